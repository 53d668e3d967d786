/*
 * Wraps a single MediaPlayer that loads Game.SOUND_FILES entries with the context in _game._props,
 * so _game must be assigned before setEnable or play. SoundON gates both play methods, and
 * setEnable(true) starts entry 0 looping at once.
 */
package com.evrelix;

import android.media.MediaPlayer;

/**
 * Plays one MediaPlayer at a time. Each play call creates a new player and releases the previous
 * one.
 */
public class Sound {

	public Game _game;

	public MediaPlayer mPlayer;

	boolean SoundON = true;

	public void stop() {
		if (mPlayer != null)
			mPlayer.stop();
	}

	public void setEnable(boolean isSoundEnabled) {

		SoundON = isSoundEnabled;

		if (SoundON) {
			if (mPlayer != null)
				mPlayer.release();
			mPlayer = MediaPlayer.create(_game._props, Game.SOUND_FILES[0]);

			mPlayer.start();

			mPlayer.setLooping(true);

		} else {
			stop();
		}
	}

	/**
	 * Needs mPlayer already created by setEnable or play.
	 */
	public void setVolume(int getvolume) {
		mPlayer.setVolume(getvolume, getvolume);
	}

	public void createSound(String[] SOUND_FILES) {

	}

	public boolean isEnabled() {
		return SoundON;
	}

	/**
	 * t is never read; repeat sets looping after playback has started.
	 */
	public void play(int id, int t, boolean repeat) {
		if (SoundON) {
			if (mPlayer != null)
				mPlayer.release();
			mPlayer = MediaPlayer.create(_game._props, Game.SOUND_FILES[id]);
			mPlayer.start();

			mPlayer.setLooping(repeat);
		}

	}

	public void play(int id) {
		if (SoundON) {
			if (mPlayer != null)
				mPlayer.release();
			mPlayer = MediaPlayer.create(_game._props, Game.SOUND_FILES[id]);
			mPlayer.start();

			mPlayer.setLooping(false);
		}

	}
}
