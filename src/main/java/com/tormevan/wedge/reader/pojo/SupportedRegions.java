/*
 * Keeps the regions a reader supports in the order they were added, plus a parallel list of their
 * region codes.
 */
package com.tormevan.wedge.reader.pojo;

import java.util.ArrayList;

public class SupportedRegions {
    private ArrayList<String> regionDetailRetrievalList;
    private ArrayList<RegionDetailsObj> regionList;
    public SupportedRegions(){
        regionList = new ArrayList<>();
        regionDetailRetrievalList = new ArrayList<>();
    }

    /**
     * contains relies on RegionDetailsObj.equals, so a second object with a code already held is
     * dropped and neither list grows; otherwise the code and the object are appended together,
     * which keeps both lists in the same order.
     */
    public void addRegionDetail(RegionDetailsObj object){
        if(!regionList.contains(object)){
            regionDetailRetrievalList.add(object.getRegion_code());
            regionList.add(object);
        }
    }

    public RegionDetailsObj getRegionDetail(int pos){
        return regionList.get(pos);
    }

    public ArrayList<String> getRegionDetailRetrievalList() {
        return regionDetailRetrievalList;
    }

    public ArrayList<RegionDetailsObj> getRegionList() {
        return regionList;
    }

    public int length(){
        return regionList.size();
    }

    public void setRegionDetailRetrievalList(ArrayList<String> regionDetailRetrievalList) {
        this.regionDetailRetrievalList = regionDetailRetrievalList;
    }
}
