/*
 * Groups descriptive text fields (name, publisher, version, source URL, email) with a list of
 * RegisteredMaskDesigners. Each of those carries manufacturer details, an mdid string and a list
 * of ChipModel entries. Every field is plain state set through setters, and no method checks or
 * transforms a value.
 */
package com.tormevan.wedge.network.pojo;

import com.tormevan.wedge.db.model.ChipModel;

import java.util.ArrayList;

public class GS1ChipMakeModeResponseModel {
    private String email;
    private String name;
    private String publisher;
    private ArrayList<RegisteredMaskDesigners> registeredMaskDesigners;
    private String sourceUrl;
    private String version;

    /**
     * Non-static inner class, so creating one directly needs an enclosing
     * GS1ChipMakeModeResponseModel instance, as in outer.new RegisteredMaskDesigners().
     */
    public class RegisteredMaskDesigners {
        private ArrayList<ChipModel> chips;
        private String manufacturer;
        private String manufacturerUrl;
        private String mdid;

        /**
         * Returns the stored list itself rather than a copy, so edits through it change this
         * object; it is null until setChips runs.
         */
        public ArrayList<ChipModel> getChips() {
            return chips;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getManufacturerUrl() {
            return manufacturerUrl;
        }

        public String getMdid() {
            return mdid;
        }

        public void setChips(ArrayList<ChipModel> chips) {
            this.chips = chips;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setManufacturerUrl(String manufacturerUrl) {
            this.manufacturerUrl = manufacturerUrl;
        }

        public void setMdid(String mdid) {
            this.mdid = mdid;
        }
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPublisher() {
        return publisher;
    }

    /**
     * Returns the live list, which is null until setRegisteredMaskDesigners is called, so callers
     * that iterate it should check first.
     */
    public ArrayList<RegisteredMaskDesigners> getRegisteredMaskDesigners() {
        return registeredMaskDesigners;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setRegisteredMaskDesigners(ArrayList<RegisteredMaskDesigners> registeredMaskDesigners) {
        this.registeredMaskDesigners = registeredMaskDesigners;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
