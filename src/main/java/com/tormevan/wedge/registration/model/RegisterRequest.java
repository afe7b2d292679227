/*
 * Holds a registration payload of names, email, mobile number, company, product key and a numeric
 * access code. It can travel three ways: to JSON through Gson's @SerializedName keys, through an
 * Android Parcel between components, and through DBFlow by way of its BaseModel parent. The Parcel
 * constructor and writeToParcel must read and write the same seven values with the same types and
 * in the same order, and that order differs from the order the fields are declared in.
 */
package com.tormevan.wedge.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class RegisterRequest extends BaseModel implements Parcelable {

    /**
     * Required by Parcelable, so the platform can rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<RegisterRequest> CREATOR = new Creator<RegisterRequest>() {
        @Override
        public RegisterRequest createFromParcel(Parcel source) {
            return new RegisterRequest(source);
        }

        @Override
        public RegisterRequest[] newArray(int size) {
            return new RegisterRequest[size];
        }
    };
    @SerializedName("LastName")
    private String LastName;
    @SerializedName("MobileNo")
    private String MobileNo;
    @SerializedName("EmailId")
    private String EmailId;
    @SerializedName("FirstName")
    private String FirstName;
    @SerializedName("ProductKey")
    private String ProductKey;
    /**
     * Because it is a long, Gson writes it as a JSON number and any leading zeros are lost, so a
     * typed 00123 is stored and sent as 123.
     */
    @SerializedName("AccessCode")
    private long AccessCode;
    @SerializedName("CompanyName")
    private String CompanyName;

    public RegisterRequest() {
    }

    protected RegisterRequest(Parcel in) {
        // Reads in the same order writeToParcel writes: four strings, the product key, the long
        // access code, then the company name. A new field must be added at the same position in
        // both methods.
        this.FirstName = in.readString();
        this.LastName = in.readString();
        this.EmailId = in.readString();
        this.MobileNo = in.readString();
        this.ProductKey = in.readString();
        this.AccessCode = in.readLong();
        this.CompanyName = in.readString();
    }

    public long getAccessCode() {
        return AccessCode;
    }

    public void setAccessCode(long accessCode) {
        AccessCode = accessCode;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    /**
     * The accessors are named Mobile, while both the field and its JSON key are MobileNo.
     */
    public String getMobile() {
        return MobileNo;
    }

    public void setMobile(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FirstName);
        dest.writeString(this.LastName);
        dest.writeString(this.EmailId);
        dest.writeString(this.MobileNo);
        dest.writeString(this.ProductKey);
        dest.writeLong(this.AccessCode);
        dest.writeString(this.CompanyName);
    }
}
