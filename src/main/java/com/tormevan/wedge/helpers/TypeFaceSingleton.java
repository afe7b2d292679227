/*
 * Maps a font name to a bundled asset path by comparing it, ignoring case, with two string
 * resources, and loads each Typeface from assets only once. Results are cached in a static map
 * keyed by the name exactly as passed in, so both an unknown name and a missing context yield
 * null.
 */
package com.tormevan.wedge.helpers;

import android.content.Context;
import android.graphics.Typeface;

import com.tormevan.wedge.R;
import com.tormevan.wedge.utils.Utility;

import java.util.HashMap;

/**
 * Loads typefaces from assets and caches them by font name
 */
public class TypeFaceSingleton {


    //Font
    private static final String FONT_AWESOME = "fonts/fontawesome-webfont.ttf";
    private static final String FONT_ENTYPO = "fonts/entypo.ttf";

    /**
     * Keyed by the caller's spelling, so "FA" and "fa" resolve to the same path but are cached as
     * separate entries.
     */
    private static HashMap<String,Typeface> font_hash_map = new HashMap<>();


    /**
     * returns font path by valid name or null
     *
     * @param name name of font
     * @return font path
     */
    private static String getFontPathByName(String name, Context context) {
        if (name.equalsIgnoreCase(context.getString(R.string.font_fa))) {
            return FONT_AWESOME;
        }

        if (name.equalsIgnoreCase(context.getString(R.string.font_entypo))) {
            return FONT_ENTYPO;
        }

        // Any name matching neither resource returns null, which makes getTypeFace return null.
        return null;
    }

    public static Typeface getTypeFace(String font_name, Context context) {
        if (Utility.checkNonEmptyStringWithLength(font_name) && context != null) {

            String font_path = getFontPathByName(font_name, context);
            if (Utility.checkNonEmptyStringWithLength(font_path)) {

                Typeface font_face;
                // The first call for a name reads the asset; later calls return the cached
                // instance.
                if (font_hash_map.containsKey(font_name)) {
                    font_face = font_hash_map.get(font_name);
                } else {
                    font_face = Typeface.createFromAsset(context.getAssets(), font_path);
                    font_hash_map.put(font_name,font_face);
                }

                return font_face;
            }
        }

        return null;
    }

}
