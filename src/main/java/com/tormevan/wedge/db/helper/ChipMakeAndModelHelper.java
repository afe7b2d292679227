/*
 * Looks up chip manufacturers by MDID and chip models by TMN hex in the database. The lookups
 * return an empty string when no row matches. The load methods rebuild the static map and string
 * array in GS1DecodeHelper. Each array holds "None" at index 0, followed by names in query order.
 */
package com.tormevan.wedge.db.helper;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tormevan.wedge.db.model.ChipMakeOrManufacturer;
import com.tormevan.wedge.db.model.ChipMakeOrManufacturer_Table;
import com.tormevan.wedge.db.model.ChipModel;
import com.tormevan.wedge.db.model.ChipModel_Table;
import com.tormevan.wedge.tagdatatranslation.decode.GS1DecodeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChipMakeAndModelHelper
{
    public static ArrayList<ChipMakeOrManufacturer> getChipManufacturerList()
    {
        return (ArrayList) SQLite.select().from(ChipMakeOrManufacturer.class).queryList();
    }

    public static String getManufacturerName(String MDID)
    {
        ChipMakeOrManufacturer chipManufacturerModel = SQLite.select().from(ChipMakeOrManufacturer.class)
                .where(ChipMakeOrManufacturer_Table.mdid.is(MDID))
                .querySingle();

        // An empty string rather than null is returned when no row matches, so callers can use the
        // result directly as text.
        return chipManufacturerModel != null? chipManufacturerModel.getManufacturer(): "";
    }

    public static String getMDID(String manufacturer)
    {
        ChipMakeOrManufacturer chipManufacturerModel = SQLite.select().from(ChipMakeOrManufacturer.class)
                .where(ChipMakeOrManufacturer_Table.manufacturer.is(manufacturer))
                .querySingle();

        return chipManufacturerModel != null? chipManufacturerModel.getMdid(): "";
    }

    public static String getModelName(String TMN)
    {
        ChipModel chipModel = SQLite.select().from(ChipModel.class)
                .where(ChipModel_Table.tmnHex.is(TMN))
                .querySingle();

        return chipModel != null? chipModel.getModelName(): "";
    }

    public static void loadChipManufacturers()
    {
        // CHIP MANUFACTURERS DETERMINE BY MDID"
        ArrayList<ChipMakeOrManufacturer> chipManufacturers = getChipManufacturerList();
        // Fresh objects replace the previous ones, so entries from an earlier load do not remain.
        GS1DecodeHelper.hashMapChipManufacturer = new HashMap<>();
        // One extra slot is needed for "None". For example, three manufacturers give an array of
        // length 4, filled at indexes 1 to 3.
        GS1DecodeHelper.stringsChipManufacturer = new String[chipManufacturers.size() + 1];
        int index = 1;
        GS1DecodeHelper.stringsChipManufacturer[0] = "None";

        for (ChipMakeOrManufacturer chipManufacturer : chipManufacturers)
        {
            // If two rows share an MDID, the later one overwrites the earlier in the map, but the
            // array still lists both names.
            GS1DecodeHelper.hashMapChipManufacturer.put(chipManufacturer.getMdid(),
                    chipManufacturer.getManufacturer());
            GS1DecodeHelper.stringsChipManufacturer[index] = chipManufacturer.getManufacturer();
            index++;
        }
    }

    /**
     * The argument is matched against the manufacturer column of ChipModel. A value with no models
     * leaves an empty map and an array holding only "None".
     */
    public static void loadChipModel(String manufacturer)
    {
        List<ChipModel> chipModels = SQLite.select().from(ChipModel.class)
                .where(ChipModel_Table.manufacturer.is(manufacturer )).queryList();

        GS1DecodeHelper.hashMapChipModel = new HashMap<>();
        GS1DecodeHelper.stringsChipModel = new String[chipModels.size()+1];
        int i = 1;
        GS1DecodeHelper.stringsChipModel[0] = "None";
        for (ChipModel cm : chipModels)
        {
            GS1DecodeHelper.hashMapChipModel.put(cm.getTmnHex(), cm.getModelName());
            GS1DecodeHelper.stringsChipModel[i] = cm.getModelName();
            i++;
        }
    }
}
