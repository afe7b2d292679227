package com.tormevan.wedge.network.pojo;

/**
 * Every setter parameter has its field's own name, so the this. prefix is what writes the field;
 * without it the parameter is assigned to itself.
 */
public class GetProductIdResponseModel {

    private String DisplayName;
    private int Id;
    /**
     * IsPlan is kept as a String, so callers compare text rather than test a boolean.
     */
    private String IsPlan;
    private String PlanDetails;
    private int PlanId;
    private String PlanName;
    /**
     * Price is an int, so only whole values are held; the int fields read 0 until set.
     */
    private int Price;
    private String ProductCode;

    /**
     * @return The DisplayName
     */
    public String getDisplayName() {
        return DisplayName;
    }

    /**
     * @param DisplayName The DisplayName
     */
    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    /**
     * @return The Id
     */
    public int getId() {
        return Id;
    }

    /**
     * @param Id The Id
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    /**
     * @return The IsPlan
     */
    public String getIsPlan() {
        return IsPlan;
    }

    /**
     * @param IsPlan The IsPlan
     */
    public void setIsPlan(String IsPlan) {
        this.IsPlan = IsPlan;
    }

    /**
     * @return The PlanDetails
     */
    public String getPlanDetails() {
        return PlanDetails;
    }

    /**
     * @param PlanDetails The PlanDetails
     */
    public void setPlanDetails(String PlanDetails) {
        this.PlanDetails = PlanDetails;
    }

    /**
     * @return The PlanId
     */
    public int getPlanId() {
        return PlanId;
    }

    /**
     * @param PlanId The PlanId
     */
    public void setPlanId(int PlanId) {
        this.PlanId = PlanId;
    }

    /**
     * @return The PlanName
     */
    public String getPlanName() {
        return PlanName;
    }

    /**
     * @param PlanName The PlanName
     */
    public void setPlanName(String PlanName) {
        this.PlanName = PlanName;
    }

    /**
     * @return The Price
     */
    public int getPrice() {
        return Price;
    }

    /**
     * @param Price The Price
     */
    public void setPrice(int Price) {
        this.Price = Price;
    }

    /**
     * @return The ProductCode
     */
    public String getProductCode() {
        return ProductCode;
    }

    /**
     * @param ProductCode The ProductCode
     */
    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

}
