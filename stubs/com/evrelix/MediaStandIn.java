package com.evrelix;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the phone's audio media: tells Robolectric's MediaPlayer that each sound of
 * Game.SOUND_FILES is a playable one-second clip, so that MediaPlayer.create returns a player.
 */
public class MediaStandIn {

	public static void register() {
		for (int id : Game.SOUND_FILES) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.evrelix/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}
}
