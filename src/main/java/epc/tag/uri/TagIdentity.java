package epc.tag.uri;

import app.rfid.packed.TableRegistry;
import iso.idtable.format.IdTableRoot;

/**
 * The OID of a data element of packed user memory, such as
 * "urn:oid:1.0.15961.9.10": an ID table's root OID and the element's arc.
 */
public class TagIdentity {

    /** The registry the OIDs are looked up in. */
    private static TableRegistry registry;

    private IdTableRoot table;
    private int elementId;

    private TagIdentity (IdTableRoot table, int elementId) {
        this.table = table;
        this.elementId = elementId;
    }

    /**
     * Returns the identity of an OID URI.
     *
     * @throws ErrorInfo if no ID table holds the OID
     */
    public static synchronized TagIdentity fromUri (String uri)
        throws ErrorInfo {
        if (registry == null) {
            registry = TableRegistryFactory.create();
        }
        int dot = uri.lastIndexOf('.');
        IdTableRoot table = dot < 0 ? null : registry.findTableByRootOid(uri.substring(0, dot));
        int id = -1;
        if (table != null && uri.substring(dot + 1).matches("[0-9]{1,9}")) {
            id = Integer.parseInt(uri.substring(dot + 1));
        }
        if (id < 0 || table.findEntry(id) == null) {
            throw new TagCodecException(uri + " is not a known OID", "TagIdentity.0", uri);
        }
        return new TagIdentity(table, id);
    }

    /** Returns the ID table that holds this OID. */
    public IdTableRoot getTable () {
        return table;
    }

    /** Returns the last arc of the OID. */
    public int getElementId () {
        return elementId;
    }

    /** Returns the OID URI. */
    public String toUri () {
        return table.getUrn() + "." + elementId;
    }

    @Override
    public boolean equals (Object obj) {
        return obj instanceof TagIdentity && toUri().equals(((TagIdentity) obj).toUri());
    }

    @Override
    public int hashCode () {
        return toUri().hashCode();
    }
}
