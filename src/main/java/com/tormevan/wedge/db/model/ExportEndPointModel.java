/*
 * Holds one row of the export end point table: an id, a name, a URL and a header check flag. Every
 * member is a plain getter or setter with no checks, and ExportEndPointModel_Table reads and
 * writes these fields to persist the row.
 */
package com.tormevan.wedge.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ExportEndPointModel extends BaseModel {

    /**
     * Stays 0 until the first insert. ExportEndPointModel_Table.updateAutoIncrement stores the
     * generated key here, and exists() treats 0 as never saved.
     */
    private long end_point_id;
    private String end_point_name;
    private String url;
    private boolean header_check_state;

    public long getEnd_point_id() {
        return end_point_id;
    }

    public String getEnd_point_name() {
        return end_point_name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHeader_check_state() {
        return header_check_state;
    }

    public void setEnd_point_id(long end_point_id) {
        this.end_point_id = end_point_id;
    }

    public void setEnd_point_name(String end_point_name) {
        this.end_point_name = end_point_name;
    }

    public void setHeader_check_state(boolean header_check_state) {
        this.header_check_state = header_check_state;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
