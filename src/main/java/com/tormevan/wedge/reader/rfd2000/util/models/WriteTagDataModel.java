/*
 * Holds the text entered for a tag write or access request: the target tag, its new value, memory
 * bank, offset and length, and the passwords. Every field is a String that starts as null and is
 * stored and returned by plain accessors with no parsing or checks.
 */
package com.tormevan.wedge.reader.rfd2000.util.models;

public class WriteTagDataModel  {
    String tagValue, newTagValue,bankItem,killPassword;
    String accessRWData,accessRWpassword;
    /**
     * Offset and length are kept as raw text; this class never converts them to numbers, so empty
     * or non-numeric input passes through unchanged.
     */
    String offsetText,lengthText;

    public String getAccessRWData() {
        return accessRWData;
    }

    public String getAccessRWpassword() {
        return accessRWpassword;
    }

    public String getBankItem() {
        return bankItem;
    }


    public String getKillPassword() {
        return killPassword;
    }


    public String getLengthText() {
        return lengthText;
    }


    public String getNewTagValue() {
        return newTagValue;
    }

    public String getOffsetText() {
        return offsetText;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setAccessRWData(String accessRWData) {
        this.accessRWData = accessRWData;

    }

    public void setAccessRWpassword(String accessRWpassword) {
        this.accessRWpassword = accessRWpassword;
    }

    public void setBankItem(String bankitem) {
        this.bankItem = bankitem;
    }


    public void setKillPassword(String killPassword) {
        this.killPassword = killPassword;
    }


    public void setLengthText(String lengthText) {
        this.lengthText = lengthText;
    }


    public void setNewTagValue(String newTagValue) {
        this.newTagValue = newTagValue;
    }

    public void setOffsetText(String offsetText) {
        this.offsetText = offsetText;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

}
