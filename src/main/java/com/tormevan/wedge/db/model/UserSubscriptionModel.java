/*
 * Holds a user's subscription as Gson reads it: start and end dates, a billing cycle count, a
 * trial flag and trial end date, a customer name, a list of plans and a details string. Each field
 * uses the JSON key given in its @SerializedName. The accessors only store and return values.
 */
package com.tormevan.wedge.db.model;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.tormevan.wedge.pojo.PlanObj;

import java.util.ArrayList;
import java.util.Date;

public class UserSubscriptionModel extends BaseModel {

    /**
     * Has no annotation, so its JSON key is user_id itself; it stays 0 when that key is absent.
     */
    private long user_id;

    @SerializedName("StDate")
    private Date st_date;

    @SerializedName("EndDate")
    private Date ed_date;

    /**
     * The JSON key must match exactly as written, BillingCyles included; when the key is missing,
     * the int keeps its default of 0.
     */
    @SerializedName("BillingCyles")
    private int billing_cycles;

    /**
     * Held as an int read from IsTrail rather than a boolean, so callers compare its numeric
     * value.
     */
    @SerializedName("IsTrail")
    private int trial_state;

    @SerializedName("TrailEndDate")
    private Date trial_end_date;

    @SerializedName("CustomerName")
    private String customer_name;

    /**
     * Gson fills this from a JSON array of PlanObj objects; it stays null when PlanDetails is
     * absent.
     */
    @SerializedName("PlanDetails")
    private ArrayList<PlanObj> plan_list;

    @SerializedName("SubscriptionDetails")
    private String subscription_details;


    public int getBilling_cycles() {
        return billing_cycles;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public Date getSt_date() {
        return st_date;
    }

    public Date getEd_date() {
        return ed_date;
    }

    public ArrayList<PlanObj> getPlan_list() {
        return plan_list;
    }

    public String getSubscription_details() {
        return subscription_details;
    }

    public Date getTrial_end_date() {
        return trial_end_date;
    }

    public int getTrial_state() {
        return trial_state;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setBilling_cycles(int billing_cycles) {
        this.billing_cycles = billing_cycles;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setEd_date(Date ed_date) {
        this.ed_date = ed_date;
    }

    public void setPlan_list(ArrayList<PlanObj> plan_list) {
        this.plan_list = plan_list;
    }

    public void setSt_date(Date st_date) {
        this.st_date = st_date;
    }

    public void setSubscription_details(String subscription_details) {
        this.subscription_details = subscription_details;
    }

    public void setTrial_end_date(Date trial_end_date) {
        this.trial_end_date = trial_end_date;
    }

    public void setTrial_state(int trial_state) {
        this.trial_state = trial_state;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
