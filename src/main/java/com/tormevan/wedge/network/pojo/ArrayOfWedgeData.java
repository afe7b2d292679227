/*
 * Maps an XML document whose root holds a flat run of WedgeData elements onto a list, using Simple
 * XML annotations; callers read the parsed records through getWedgeData.
 */
package com.tormevan.wedge.network.pojo;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfWedgeData", strict = false)
@NamespaceList({@Namespace(prefix = "i", reference = "http://www.w3.org/2001/XMLSchema-instance"), @Namespace(reference = "http://schemas.datacontract.org/2004/07/WedgeTestAPI")})
public class ArrayOfWedgeData {

    // Inline means there is no wrapper element, so each WedgeData child of the root becomes one
    // list entry.
    @ElementList(inline = true, entry = "WedgeData")
    private ArrayList<WedgeData> WedgeData;

    public ArrayList<WedgeData> getWedgeData() {
        return WedgeData;
    }
    public void setWedgeData(ArrayList<WedgeData> wedgeData) {
        WedgeData = wedgeData;
    }
}
