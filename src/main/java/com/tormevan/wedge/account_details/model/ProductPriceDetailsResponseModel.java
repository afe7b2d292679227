/*
 * A plain price and plan record carried between components as a Parcelable. writeToParcel writes
 * its eight fields in declaration order, the Parcel constructor reads them back in that same
 * order, and CREATOR is the platform's entry point. The primitive fields cannot be null, so they
 * need no presence flags. The strings may be null, because writeString and readString carry null.
 */
package com.tormevan.wedge.account_details.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductPriceDetailsResponseModel implements Parcelable {

    public static final Creator<ProductPriceDetailsResponseModel> CREATOR = new Creator<ProductPriceDetailsResponseModel>() {
        @Override
        public ProductPriceDetailsResponseModel createFromParcel(Parcel in) {
            return new ProductPriceDetailsResponseModel(in);
        }

        @Override
        public ProductPriceDetailsResponseModel[] newArray(int size) {
            return new ProductPriceDetailsResponseModel[size];
        }
    };
    /**
     * Fields are package-private with capitalised names, so code in this package can read and
     * write them directly, bypassing the accessors.
     */
    int Id;
    String PlanName;
    int PlanId;
    String ProductCode;
    /**
     * Stored as a double; writeDouble and readDouble carry it bit for bit, so fractional amounts
     * return unchanged.
     */
    double Price;
    String DisplayName;
    String PlanDetails;
    /**
     * IsPlan is an int, not a boolean; isPlan and setPlan pass it through unchanged.
     */
    int IsPlan;

    /**
     * Must match writeToParcel field for field; adding a field to only one side misreads every
     * value after it.
     */
    protected ProductPriceDetailsResponseModel(Parcel in) {
        Id = in.readInt();
        PlanName = in.readString();
        PlanId = in.readInt();
        ProductCode = in.readString();
        Price = in.readDouble();
        DisplayName = in.readString();
        PlanDetails = in.readString();
        IsPlan = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public int getId() {
        return Id;
    }

    public String getPlanDetails() {
        return PlanDetails;
    }

    public int getPlanId() {
        return PlanId;
    }

    public String getPlanName() {
        return PlanName;
    }

    public double getPrice() {
        return Price;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public int isPlan() {
        return IsPlan;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPlan(int plan) {
        IsPlan = plan;
    }

    public void setPlanDetails(String planDetails) {
        PlanDetails = planDetails;
    }

    public void setPlanId(int planId) {
        PlanId = planId;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(Id);
        parcel.writeString(PlanName);
        parcel.writeInt(PlanId);
        parcel.writeString(ProductCode);
        parcel.writeDouble(Price);
        parcel.writeString(DisplayName);
        parcel.writeString(PlanDetails);
        parcel.writeInt(IsPlan);
    }
}
