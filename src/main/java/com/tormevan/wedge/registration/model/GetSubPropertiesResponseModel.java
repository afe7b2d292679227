/*
 * Describes a plan, with its name and its start and end dates kept as strings, along with a list
 * of PropertiesBean entries that each hold ids, names, a default value and two int fields. No
 * field here carries @SerializedName, so Gson, which this package's other models use, would match
 * JSON keys to these capitalised field names exactly. Renaming any field therefore renames its
 * key.
 */
package com.tormevan.wedge.registration.model;

import java.util.List;

public class GetSubPropertiesResponseModel {

    /**
     * Dates stay as unparsed strings, so callers must parse them in whatever format the server
     * sends.
     */
    private String StartDate;
    private String EndDate;
    private String PlanName;
    /**
     * Gson leaves this null, not an empty list, when the JSON has no Properties key, so check for
     * null before iterating.
     */
    private List<PropertiesBean> Properties;

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getPlanName() {
        return PlanName;
    }

    public List<PropertiesBean> getProperties() {
        return Properties;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public void setPlanName(String PlanName) {
        this.PlanName = PlanName;
    }

    public void setProperties(List<PropertiesBean> Properties) {
        this.Properties = Properties;
    }

    public static class PropertiesBean {

        /**
         * Each int field reads 0 when its key is missing from the JSON, so a real 0 cannot be told
         * apart from an absent value.
         */
        private int PropertyId;
        private String PropertyName;
        private int TypeId;
        private String Name;
        private String DefaultValue;
        private int IsActive;
        private int IsDeleted;

        public int getPropertyId() {
            return PropertyId;
        }

        public String getPropertyName() {
            return PropertyName;
        }

        public int getTypeId() {
            return TypeId;
        }

        public String getName() {
            return Name;
        }

        public String getDefaultValue() {
            return DefaultValue;
        }

        public int getIsActive() {
            return IsActive;
        }

        public int getIsDeleted() {
            return IsDeleted;
        }

        public void setPropertyId(int PropertyId) {
            this.PropertyId = PropertyId;
        }

        public void setPropertyName(String PropertyName) {
            this.PropertyName = PropertyName;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setDefaultValue(String DefaultValue) {
            this.DefaultValue = DefaultValue;
        }

        public void setIsActive(int IsActive) {
            this.IsActive = IsActive;
        }

        public void setIsDeleted(int IsDeleted) {
            this.IsDeleted = IsDeleted;
        }
    }
}
