/*
 * Manages the export end point and its header rows, which are linked by end_point_ref_id. Removing
 * an end point deletes its headers first and then the end point rows. Whenever a table ends up
 * empty, its sqlite_sequence counter is reset through DBHelper so new ids start again from 1.
 */
package com.tormevan.wedge.db.helper;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.tormevan.wedge.db.DBHelper;
import com.tormevan.wedge.db.model.ExportEndPointHeaderModel;
import com.tormevan.wedge.db.model.ExportEndPointHeaderModel_Table;
import com.tormevan.wedge.db.model.ExportEndPointModel;

import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

public class EndPointDBHelper
{
    public static void removeEndPointModel()
    {
        // Headers are removed only for the end point returned by this single-row query, while the
        // delete below clears every end point row.
        ExportEndPointModel exportEndPointModel = SQLite.select().from(ExportEndPointModel.class).querySingle();
        if(exportEndPointModel != null)
        {
            removeEndPointHeaderByEPId(exportEndPointModel.getEnd_point_id());
            SQLite.delete().from(ExportEndPointModel.class).execute();

            DBHelper.resetPrimaryKeyCount(ExportEndPointModel.class.getSimpleName());
        }
    }

    public static void removeEndPointHeaderItemById(long endPointRefId, long ep_header_id)
    {
        Where<ExportEndPointHeaderModel> delete = SQLite.delete().from(ExportEndPointHeaderModel.class)
                .where(ExportEndPointHeaderModel_Table.end_point_ref_id.is(endPointRefId));

        // -1 removes all headers of the end point
        if(ep_header_id != -1)
            delete.and(ExportEndPointHeaderModel_Table.ep_header_id.is(ep_header_id));

        delete.execute();
        // Runs after the delete so the count reflects the rows that remain.
        checkAndResetEPHeaderModel();
    }

    public static void removeEndPointHeaderByEPId(long endPointRefId)
    {
        removeEndPointHeaderItemById(endPointRefId, -1);
    }

    private static void checkAndResetEPHeaderModel()
    {
        // The counter is reset only when the table is empty. Deleting some headers leaves the
        // sequence as it was, so new ids continue after the highest one used.
        if(SQLite.selectCountOf(ExportEndPointHeaderModel_Table.ep_header_id)
                .from(ExportEndPointHeaderModel.class)
                .count() == 0)
            DBHelper.resetPrimaryKeyCount(ExportEndPointHeaderModel.class.getSimpleName());
    }

    public static void getEndPointHeaderItems(long endPointRefId, QueryTransaction.QueryResultListCallback<ExportEndPointHeaderModel> resultListener)
    {
        AsyncQuery<ExportEndPointHeaderModel> epHeaderModel = SQLite.select()
                .from(ExportEndPointHeaderModel.class)
                .where(ExportEndPointHeaderModel_Table.end_point_ref_id.is(endPointRefId))
                .async();

        // The callback has to be attached before execute(). Results arrive through the listener,
        // since this method returns nothing.
        epHeaderModel.queryListResultCallback(resultListener);
        epHeaderModel.execute();
    }

    public static ExportEndPointModel getEndPointItem()
    {
        // Returns the first end point row, or null when the table is empty.
        return SQLite.select()
                .from(ExportEndPointModel.class)
                .querySingle();
    }
}
