package com.evrelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Screen y is the frame's y less 5. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	GlRecorder gl = new GlRecorder();
	Phone phone;
	Game game;

	@Before
	public void start() {
		phone = Phone.start(gl);
		game = phone.app._game;
	}

	/**
	 * Runs at most 20 frames while girlv is non-zero and fails if it still is, so each gallery
	 * turn has settled before the next input.
	 */
	void framesUntilStill() {
		for (int i = 0; i < 20 && game.girlv != 0; i++) {
			phone.frame();
		}
		assertEquals(0, game.girlv);
	}

	@Test
	public void aboutShowsItsScreenAndBackOrKeyFiveReturns() {
		phone.tap(160, 370);
		assertEquals(Game.GAMESTATE_ABOUT, phone.state());
		gl.calls.clear();
		phone.frame();
		assertEquals(2, phone.app.JPA.openglcount);
		// The About screen's back button sits at (40,445).
		phone.tap(40, 445);
		assertEquals(Game.GAMESTATE_MAINMENU, phone.state());
		phone.tap(160, 370);
		// Key code 12 is KEYCODE_5; it leaves About as the back button does.
		phone.key(12);
		assertEquals(Game.GAMESTATE_MAINMENU, phone.state());
	}

	@Test
	public void theSoundButtonStopsTheMusicShowsMutedAndRestartsIt() {
		MediaPlayer menuMusic = GameHelp._sound.mPlayer;
		phone.tap(40, 440);
		assertFalse(GameHelp._sound.isEnabled());
		assertFalse(GameHelp._sound.mPlayer.isPlaying());
		gl.calls.clear();
		phone.frame();
		// The Muted button: row 40 of the system sheet at (10, 425).
		assertTrue(gl.calls.contains("at 10 " + (420 - 40)));
		// A second tap turns sound back on, and after one frame the menu track plays again.
		phone.tap(40, 440);
		phone.frame();
		assertTrue(GameHelp._sound.mPlayer.isPlaying());
		assertEquals(DataSource.toDataSource("android.resource://com.evrelix/" + Game.SOUND_FILES[1]),
				shadowOf(GameHelp._sound.mPlayer).getDataSource());
		// Each new track releases the player before it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState());
		// Sound can be switched off before anything has played.
		new Sound().setEnable(false);
	}

	@Test
	public void exitAndTheBackKeySaveStopTheMusicAndEndTheApp() {
		// Mode 1 stage 0 lands at index 1 * 9 + 0 = 9 of the Gamemap record written on exit.
		game.stagedata[1][0][2] = 3;
		phone.tap(280, 440);
		// Phone's security manager trapped Game's System.exit and kept its status 0.
		assertEquals(Integer.valueOf(0), Phone.exitStatus);
		assertFalse(GameHelp._sound.mPlayer.isPlaying());
		assertEquals(3, phone.app.readRecord("Gamemap")[9]);

		// A fresh Phone is needed since the first app has exited; key code 4 is KEYCODE_BACK,
		// which saves the found girls as well.
		phone = Phone.start(gl);
		phone.app._game.passgirl[4] = 1;
		phone.key(4);
		assertEquals(Integer.valueOf(0), Phone.exitStatus);
		assertEquals(1, phone.app.readRecord("Gamegirl")[4]);
	}

	@Test
	public void theGalleryShowsFoundGirlsFirstAndTurnsWithinItsPages() {
		// Girls 5 and 2 are marked found; passgirl1 lists found girls in index order with -1 after
		// them, so {2, 5, -1}.
		game.passgirl[5] = 1;
		game.passgirl[2] = 1;
		// (160,280) opens stage select, and (270,445) the gallery from there.
		phone.tap(160, 280);
		phone.tap(270, 445);
		assertEquals(Game.GAMESTATE_girl, phone.state());
		assertArrayEquals(new int[] { 2, 5, -1 }, java.util.Arrays.copyOf(game.passgirl1, 3));
		phone.tap(280, 445);
		framesUntilStill();
		assertEquals(1, game.show_12);
		// A 16-pixel drag left turns forward, while the 15-pixel drag right below leaves the page
		// at 2.
		phone.touch(MotionEvent.ACTION_DOWN, 200, 200);
		phone.touch(MotionEvent.ACTION_UP, 184, 200);
		assertEquals(2, game.show_12);
		framesUntilStill();
		phone.touch(MotionEvent.ACTION_DOWN, 200, 200);
		phone.touch(MotionEvent.ACTION_UP, 215, 200);
		assertEquals(2, game.show_12);
		gl.calls.clear();
		phone.frame();
		// A page of a girl not found yet.
		assertTrue(gl.calls.contains("at 0 " + (75 - 50)));
		// Key code 11 (KEYCODE_4) and the (120,445) button each turn back one page; at page 0
		// another turn back stays there.
		phone.key(11);
		framesUntilStill();
		phone.tap(120, 445);
		framesUntilStill();
		assertEquals(0, game.show_12);
		phone.key(11);
		assertEquals(0, game.show_12);
		// 32 presses of key code 13 (KEYCODE_6) from page 0 stop at 31, the last page.
		for (int page = 1; page <= 32; page++) {
			phone.key(13);
			framesUntilStill();
		}
		assertEquals(31, game.show_12);
		phone.key(12);
		assertEquals(Game.GAMESTATE_MAINMENU, phone.state());
		phone.tap(160, 280);
		phone.tap(270, 445);
		phone.tap(40, 445);
		assertEquals(Game.GAMESTATE_MAINMENU, phone.state());
	}

	@Test
	public void progressSurvivesARestart() {
		// Stage 0 cleared (3), stage 1 open (2) and girl 7 found are saved by the back key and
		// read back by the next start, with stage 2 still locked (1).
		game.stagedata[0][0][2] = 3;
		game.stagedata[0][1][2] = 2;
		game.passgirl[7] = 1;
		phone.key(4);

		phone = Phone.start(gl);
		game = phone.app._game;
		assertEquals(3, game.stagedata[0][0][2]);
		assertEquals(2, game.stagedata[0][1][2]);
		assertEquals(1, game.stagedata[0][2][2]);
		assertEquals(1, game.passgirl[7]);
		phone.tap(160, 280);
		gl.calls.clear();
		phone.frame();
		// Stage 1's icon at x 30 shows the cleared mark, clip row 140 of its sheet.
		assertTrue(gl.calls.contains("at 30 " + (85 - 140)));
		phone.tap(270, 445);
		gl.calls.clear();
		phone.frame();
		// Girl 8's gallery page: her three pieces.
		assertEquals(7, game.passgirl1[0]);
		assertTrue(gl.calls.contains("at 0 75"));
	}

	@Test
	public void recordsReadBackAsWrittenAndEmptyOrMissingOnesAsNull() {
		// A missing record and an empty one both read as null, and a second write replaces the
		// whole record rather than only its first values.
		assertNull(phone.app.readRecord("none"));
		phone.app.writeRecord("empty", new int[0]);
		assertNull(phone.app.readRecord("empty"));
		phone.app.writeRecord("map", new int[] { 3, 2, 1 });
		phone.app.writeRecord("map", new int[] { 4 });
		assertArrayEquals(new int[] { 4 }, phone.app.readRecord("map"));
	}

	@Test
	public void savedStagesFillRowsOfNine() {
		// Index 9 maps to mode 1 stage 0 and 26 = 2 * 9 + 8 to mode 2 stage 8; unset entries stay
		// 0.
		int[] map = new int[27];
		map[9] = 3;
		map[26] = 2;
		phone.app.writeRecord("Gamemap", map);
		game.loadStage();
		assertEquals(3, game.stagedata[1][0][2]);
		assertEquals(2, game.stagedata[2][8][2]);
		assertEquals(0, game.stagedata[0][0][2]);
	}
}
