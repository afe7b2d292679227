/*
 * Describes one RFID reader, filled from JSON by Gson through the @Expose and @SerializedName keys
 * and passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * share a fixed layout that follows neither the field declaration order nor the getter order. That
 * layout puts the ids first, then the descriptive strings, the two tri-state Booleans, lastUsed,
 * and the audit fields last. Nullable Integers are written as a presence byte plus an int, and
 * each nullable Boolean as a single byte. RfidDeviceAdapter reads modelNo, firmware, isLicensed
 * and lastUsed from it to build each list row.
 */
package com.tormevan.wedge.account_details.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RfidDevice implements Parcelable {

    /**
     * Public static CREATOR that the framework uses to rebuild RfidDevice objects and arrays from
     * a parcel.
     */
    public static final Creator<RfidDevice> CREATOR = new Creator<RfidDevice>() {
        @Override
        public RfidDevice createFromParcel(Parcel in) {
            return new RfidDevice(in);
        }

        @Override
        public RfidDevice[] newArray(int size) {
            return new RfidDevice[size];
        }
    };
    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("UserId")
    private Integer userId;
    @Expose
    @SerializedName("ProductId")
    private Integer productId;
    @Expose
    @SerializedName("Provider")
    private String provider;

    @Expose
    @SerializedName("SerialNo")
    private String serialNo;

    /**
     * A Boolean, so an absent value stays distinct from false; RfidDeviceAdapter treats null the
     * same as false.
     */
    @Expose
    @SerializedName("IsLicensed")
    private Boolean isLicensed;

    @Expose
    @SerializedName("ModelNo")
    private String modelNo;
    @Expose
    @SerializedName("Firmware")
    private String firmware;
    @Expose
    @SerializedName("Protocol")
    private String protocol;
    @Expose
    @SerializedName("Region")
    private String region;
    @Expose
    @SerializedName("IsRestricted")
    private Boolean isRestricted;
    /**
     * A string form from its own JSON key, stored separately from isRestricted; nothing in this
     * class keeps the two in step.
     */
    @Expose
    @SerializedName("strIsRestricted")
    private String strIsRestricted;


    @Expose
    @SerializedName("CreatedBy")
    private Integer createdBy;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    @Expose
    @SerializedName("UpdatedBy")
    private Integer updatedBy;
    @Expose
    @SerializedName("UpdatedDate")
    private String updatedDate;
    @Expose
    @SerializedName("Comments")
    private String comments;
    /**
     * Kept as the raw string from the JSON. RfidDeviceAdapter parses it with the
     * "yyyy-MM-dd'T'HH:mm:ss.S" pattern when it displays the row.
     */
    @Expose
    @SerializedName("LastUsed")
    private String lastUsed;

    /**
     * Mirrors writeToParcel step for step. productId is read before userId, as it is written, even
     * though userId is declared first. Moving any read shifts all the fields after it.
     */
    protected RfidDevice(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            productId = null;
        } else {
            productId = in.readInt();
        }
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        provider = in.readString();
        protocol = in.readString();
        firmware = in.readString();
        serialNo = in.readString();
        modelNo = in.readString();
        region = in.readString();
        byte tmpIsRestricted = in.readByte();
        // Byte 0 restores null. Any other byte becomes true only when it equals 1, so the 2
        // written for false decodes back to false.
        isRestricted = tmpIsRestricted == 0 ? null : tmpIsRestricted == 1;
        byte tmpIsLicensed = in.readByte();
        isLicensed = tmpIsLicensed == 0 ? null : tmpIsLicensed == 1;
        lastUsed = in.readString();

        strIsRestricted = in.readString();
        comments = in.readString();
        if (in.readByte() == 0) {
            createdBy = null;
        } else {
            createdBy = in.readInt();
        }
        createdDate = in.readString();
        if (in.readByte() == 0) {
            updatedBy = null;
        } else {
            updatedBy = in.readInt();
        }
        updatedDate = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields are file descriptors.
        return 0;
    }


    public String getComments() {
        return comments;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFirmware() {
        return firmware;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsRestricted() {
        return isRestricted;
    }

    public String getLastUsed() {
        return lastUsed;
    }

    /**
     * Named getLicensed, not getIsLicensed like the restricted accessor; callers such as
     * RfidDeviceAdapter use this name.
     */
    public Boolean getLicensed() {
        return isLicensed;
    }

    public String getModelNo() {
        return modelNo;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProvider() {
        return provider;
    }

    public String getRegion() {
        return region;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getStrIsRestricted() {
        return strIsRestricted;
    }

    public Integer getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsRestricted(Boolean restricted) {
        isRestricted = restricted;
    }

    public void setLastUsed(String lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setLicensed(Boolean licensed) {
        isLicensed = licensed;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setStrIsRestricted(String strIsRestricted) {
        this.strIsRestricted = strIsRestricted;
    }

    public void setUpdatedBy(Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * The flags argument is not used. Each field is written exactly once, in the order the Parcel
     * constructor reads it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        if (productId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(productId);
        }
        if (userId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(userId);
        }
        parcel.writeString(provider);
        parcel.writeString(protocol);
        parcel.writeString(firmware);
        parcel.writeString(serialNo);
        parcel.writeString(modelNo);
        parcel.writeString(region);
        // Nullable booleans: 0 = null, 1 = true, 2 = false
        parcel.writeByte((byte) (isRestricted == null ? 0 : isRestricted ? 1 : 2));
        // For example, a false isLicensed writes byte 2, and a null isRestricted on the line above
        // writes byte 0.
        parcel.writeByte((byte) (isLicensed == null ? 0 : isLicensed ? 1 : 2));
        parcel.writeString(lastUsed);
        parcel.writeString(strIsRestricted);
        parcel.writeString(comments);
        if (createdBy == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(createdBy);
        }
        // Audit dates are plain strings, so they need no presence byte, while the Integer audit
        // ids around them each carry one.
        parcel.writeString(createdDate);
        if (updatedBy == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(updatedBy);
        }
        parcel.writeString(updatedDate);
    }
}
