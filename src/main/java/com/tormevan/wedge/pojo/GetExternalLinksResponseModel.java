package com.tormevan.wedge.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One external link of the product (for example the terms and conditions page) for one platform.
 */
public class GetExternalLinksResponseModel {

    @SerializedName("LinkName")
    private String linkName;

    @SerializedName("PlatForm")
    private String platForm;

    @SerializedName("Link")
    private String link;

    public String getLinkName() {
        return linkName;
    }

    public String getPlatForm() {
        return platForm;
    }

    public String getLink() {
        return link;
    }
}
