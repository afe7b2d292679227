package com.tormevan.wedge.network.pojo;

/**
 * Each setter's parameter shares its field's name, so dropping this. would assign the parameter to
 * itself and leave the field unchanged. No setter checks its value.
 */
public class SaveDeviceDetailsRequestModel {


    /**
     * CustomerId is a long, so it holds values beyond the int range that StatusId accepts.
     */
    private long CustomerId;
    private String Description;
    /**
     * IsPurchasedFromUs is an int flag rather than a boolean; like StatusId it reads 0 until set.
     */
    private int IsPurchasedFromUs;
    private String Manufacturer;
    private String Model;
    private String ProductKey;
    private String SerialNumber;
    private int StatusId;

    /**
     * @return The CustomerId
     */
    public long getCustomerId() {
        return CustomerId;
    }

    /**
     * @param CustomerId The CustomerId
     */
    public void setCustomerId(long CustomerId) {
        this.CustomerId = CustomerId;
    }

    /**
     * @return The Description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param Description The Description
     */
    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * @return The IsPurchasedFromUs
     */
    public int getIsPurchasedFromUs() {
        return IsPurchasedFromUs;
    }

    /**
     * @param IsPurchasedFromUs The IsPurchasedFromUs
     */
    public void setIsPurchasedFromUs(int IsPurchasedFromUs) {
        this.IsPurchasedFromUs = IsPurchasedFromUs;
    }

    /**
     * @return The Manufacturer
     */
    public String getManufacturer() {
        return Manufacturer;
    }

    /**
     * @param Manufacturer The Manufacturer
     */
    public void setManufacturer(String Manufacturer) {
        this.Manufacturer = Manufacturer;
    }

    /**
     * @return The Model
     */
    public String getModel() {
        return Model;
    }

    /**
     * @param Model The Model
     */
    public void setModel(String Model) {
        this.Model = Model;
    }

    /**
     * @return The ProductKey
     */
    public String getProductKey() {
        return ProductKey;
    }

    /**
     * @param ProductKey The ProductKey
     */
    public void setProductKey(String ProductKey) {
        this.ProductKey = ProductKey;
    }

    /**
     * @return The SerialNumber
     */
    public String getSerialNumber() {
        return SerialNumber;
    }

    /**
     * @param SerialNumber The SerialNumber
     */
    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    /**
     * @return The StatusId
     */
    public int getStatusId() {
        return StatusId;
    }

    /**
     * @param StatusId The StatusId
     */
    public void setStatusId(int StatusId) {
        this.StatusId = StatusId;
    }
}
