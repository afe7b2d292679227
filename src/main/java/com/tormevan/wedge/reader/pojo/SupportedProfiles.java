/*
 * Keeps an ordered list of link profiles, skipping any profile on add that equals one already
 * held; reads go by position.
 */
package com.tormevan.wedge.reader.pojo;

import java.util.ArrayList;

public class SupportedProfiles {
    private ArrayList<LinkProfileObj> profileList;

    public SupportedProfiles(){
        profileList = new ArrayList<>();
    }

    public void addLinkProfile(LinkProfileObj linkProfile){
        if(!profileList.contains(linkProfile)){
            profileList.add(linkProfile);
        }
    }

    /**
     * Throws IndexOutOfBoundsException when pos is outside 0 to length()-1.
     */
    public LinkProfileObj getProfileDetail(int pos){
        return profileList.get(pos);
    }

    public int length(){return profileList.size();}

}
