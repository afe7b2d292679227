/*
 * Holds one user's account fields for Gson and DBFlow's BaseModel. Fields marked with
 * @SerializedName are read and written under the given JSON keys, such as UserId for user_id.
 * Unannotated fields use their own names as keys. Getters and setters only store and return
 * values, with no checks.
 */
package com.tormevan.wedge.db.model;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class User extends BaseModel{

    @SerializedName("UserId")
    private long user_id;
    @SerializedName("Email")
    private String email;
    @SerializedName("Phone")
    private String phone_no;
    @SerializedName("FirstName")
    private String first_name;
    @SerializedName("LastName")
    private String last_name;

    /**
     * These fields have no annotation, so their JSON keys are the field names exactly, leading
     * capitals included, for example LoginId and CompanyName.
     */
    private String LoginId;
    private String Password;
    private String CompanyName;
    /**
     * These are boxed Integers, so they stay null when their key is absent from the JSON, unlike
     * the primitive user_id, which stays 0.
     */
    private Integer UserRoleId;
    private Integer IsActive;
    private Integer IsDeleted;
    private Integer IsAdmin;

    public String getCompanyName() {
        return CompanyName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public Integer getIsActive() {
        return IsActive;
    }

    public Integer getIsAdmin() {
        return IsAdmin;
    }

    public Integer getIsDeleted() {
        return IsDeleted;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLoginId() {
        return LoginId;
    }

    public String getPassword() {
        return Password;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public Integer getUserRoleId() {
        return UserRoleId;
    }

    /**
     * Returns the primitive value, so a user read without a UserId key reports 0.
     */
    public long getUser_id() {
        return user_id;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setIsActive(Integer isActive) {
        IsActive = isActive;
    }

    public void setIsAdmin(Integer isAdmin) {
        IsAdmin = isAdmin;
    }

    public void setIsDeleted(Integer isDeleted) {
        IsDeleted = isDeleted;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setUserRoleId(Integer userRoleId) {
        UserRoleId = userRoleId;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
