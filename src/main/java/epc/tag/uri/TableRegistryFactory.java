package epc.tag.uri;

import app.rfid.packed.TableRegistry;
import iso.idtable.format.IdTableParser;
import iso.idtable.format.IdTableRoot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Builds the registry of ID tables that packed user memory is read and
 * written with, from the ID table file shipped with the library.
 */
class TableRegistryFactory {

    /** The ID table file, a class path resource. */
    private static final String TABLE_FILE = "/iso/idtable/format/gs1-ai-table.csv";

    /**
     * Returns a new registry holding each table of the file under its data
     * format.
     */
    static TableRegistry create () {
        TableRegistry registry = new TableRegistry();
        InputStream in = TableRegistryFactory.class.getResourceAsStream(TABLE_FILE);
        if (in == null) {
            throw new IllegalStateException("Missing ID table file " + TABLE_FILE);
        }
        try {
            for (IdTableRoot root : new IdTableParser()
                     .parse(new InputStreamReader(in, "UTF-8"), null).buildRoots()) {
                registry.putTable(root.getRootArc(), 0, root);
            }
            in.close();
        } catch (IOException | TagCodecException e) {
            throw new IllegalStateException("Unreadable ID table file " + TABLE_FILE, e);
        }
        return registry;
    }
}
