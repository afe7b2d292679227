/*
 * Holds one add-on mapping that Gson reads from JSON, with each @Expose field taking its value
 * from the named key, and lets it travel between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must walk the same fields in the same order. Each nullable Integer is
 * sent as a presence byte: 0 for null, or 1 followed by the int. Strings go through writeString
 * and readString, which carry null themselves. CREATOR is how the platform rebuilds instances from
 * a parcel, and the getters and setters read and write fields without checks.
 */
package com.tormevan.wedge.account_details.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MappedAddOn implements Parcelable {

    /**
     * Must be a public static field named CREATOR, because the framework looks it up by that name
     * when unparcelling.
     */
    public static final Creator<MappedAddOn> CREATOR = new Creator<MappedAddOn>() {
        @Override
        public MappedAddOn createFromParcel(Parcel in) {
            return new MappedAddOn(in);
        }

        @Override
        public MappedAddOn[] newArray(int size) {
            return new MappedAddOn[size];
        }
    };
    @Expose
    @SerializedName("MappedId")
    private Integer mappedId;
    @Expose
    @SerializedName("AddOnId")
    private Integer addOnId;
    @Expose
    @SerializedName("AddOnName")
    private String addOnName;
    /**
     * Typed as Object, so Gson accepts whatever JSON shape arrives for the end date, and callers
     * must check its runtime type before use.
     */
    @Expose
    @SerializedName("AddOnEndDate")
    private Object addOnEndDate;
    @Expose
    @SerializedName("AddOnAssignedDate")
    private String addOnAssignedDate;
    @Expose
    @SerializedName("PackageType")
    private Integer packageType;
    @Expose
    @SerializedName("TypeId")
    private Integer typeId;
    @Expose
    @SerializedName("Value")
    private String value;
    @Expose
    @SerializedName("Price")
    private Integer price;
    @Expose
    @SerializedName("DisplayName")
    private String displayName;
    @Expose
    @SerializedName("PropertyName")
    private String propertyName;
    /**
     * Kept as an Integer, so callers compare it against numbers rather than testing it as a
     * boolean.
     */
    @Expose
    @SerializedName("IsExpired")
    private Integer isExpired;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A presence byte of 0 leaves the
     * field null and consumes no int; otherwise the next int is read. For example, a null mappedId
     * and an addOnId of 7 are written as byte 0, byte 1, int 7, and read back the same way.
     * Reordering either side shifts every later field.
     */
    protected MappedAddOn(Parcel in) {
        if (in.readByte() == 0) {
            mappedId = null;
        } else {
            mappedId = in.readInt();
        }
        if (in.readByte() == 0) {
            addOnId = null;
        } else {
            addOnId = in.readInt();
        }
        addOnName = in.readString();
        addOnAssignedDate = in.readString();
        if (in.readByte() == 0) {
            packageType = null;
        } else {
            packageType = in.readInt();
        }
        if (in.readByte() == 0) {
            typeId = null;
        } else {
            typeId = in.readInt();
        }
        value = in.readString();
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readInt();
        }
        displayName = in.readString();
        propertyName = in.readString();
        if (in.readByte() == 0) {
            isExpired = null;
        } else {
            isExpired = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields are file descriptors.
        return 0;
    }


    public String getAddOnAssignedDate() {
        return addOnAssignedDate;
    }

    public Object getAddOnEndDate() {
        return addOnEndDate;
    }

    public Integer getAddOnId() {
        return addOnId;
    }

    public String getAddOnName() {
        return addOnName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getIsExpired() {
        return isExpired;
    }

    public Integer getMappedId() {
        return mappedId;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public Integer getPrice() {
        return price;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getValue() {
        return value;
    }

    public void setAddOnAssignedDate(String addOnAssignedDate) {
        this.addOnAssignedDate = addOnAssignedDate;
    }

    public void setAddOnEndDate(Object addOnEndDate) {
        this.addOnEndDate = addOnEndDate;
    }

    public void setAddOnId(Integer addOnId) {
        this.addOnId = addOnId;
    }

    public void setAddOnName(String addOnName) {
        this.addOnName = addOnName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIsExpired(Integer isExpired) {
        this.isExpired = isExpired;
    }

    public void setMappedId(Integer mappedId) {
        this.mappedId = mappedId;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The flags argument is not used. The write order here is the contract the Parcel constructor
     * depends on.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (mappedId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mappedId);
        }
        if (addOnId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(addOnId);
        }
        // Strings need no presence byte because writeString records null on its own.
        parcel.writeString(addOnName);
        parcel.writeString(addOnAssignedDate);
        if (packageType == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(packageType);
        }
        if (typeId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(typeId);
        }
        parcel.writeString(value);
        if (price == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(price);
        }
        parcel.writeString(displayName);
        parcel.writeString(propertyName);
        if (isExpired == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(isExpired);
        }
    }
}
