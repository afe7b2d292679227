package com.tormevan.wedge;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's MediaPlayer prepares only the files a test describes, so MediaPlayer.create gives
 * null for the CS108 helper's beeps in res/raw, which a device plays. This stands for a device that
 * plays them: every file is a sound (of no length). It is set for all tests in
 * robolectric.properties, because the app's start brings in the TSL helper and the first screen
 * that asks for the reader helper then makes the CS108 helper.
 */
@Implements(MediaPlayer.class)
public class ShadowBeepMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null) {
            addMediaInfo(dataSource, new MediaInfo());
        }
        super.doSetDataSource(dataSource);
    }
}
