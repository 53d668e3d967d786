/*
 * Checks stage select, opened from the main menu by (160,280): stage places and states, drawing
 * clipped to the panel, row scrolling, starting stages in each mode, back, and how boards are
 * dealt. stagedata[mode][stage] holds x, y and a state read as 1 locked, 2 open, 3 cleared.
 */
package com.evrelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screen y is the frame's y less 5 (a 320x470 screen centres the 320x480 frame). */
@RunWith(RobolectricTestRunner.class)
public class StageSelectTest {

	GlRecorder gl = new GlRecorder();
	Phone phone;
	Game game;

	@Before
	public void openStageSelect() {
		phone = Phone.start(gl);
		game = phone.app._game;
		phone.tap(160, 280);
	}

	void framesUntilStage(int stage) {
		for (int i = 0; i < 200 && phone.stage() != stage; i++) {
			phone.frame();
		}
		assertEquals(stage, phone.stage());
	}

	/**
	 * Swipes along a row at screen y 180 + 120 row, then runs ten frames for the scroll to finish.
	 */
	void swipe(int row, int fromX, int toX) {
		phone.touch(MotionEvent.ACTION_DOWN, fromX, 180 + 120 * row);
		phone.touch(MotionEvent.ACTION_UP, toX, 180 + 120 * row);
		for (int i = 0; i < 10; i++) {
			phone.frame();
		}
	}

	@Test
	public void startOpensTheStagesWithFirstOfEachRowOpenNumberedAndClippedToThePanel() {
		assertEquals(Game.GAMESTATE_STAGE, phone.state());
		assertEquals(0, phone.stage());
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 9; j++) {
				// Stage j of mode i sits at (30 + 100 j, 90 + 120 i); only the first of each row
				// starts open.
				assertArrayEquals(new int[] { 30 + 100 * j, 90 + 120 * i, j == 0 ? 2 : 1, 0 }, game.stagedata[i][j]);
			}
		}
		game.stagedata[0][0][2] = 3;
		gl.calls.clear();
		phone.frame();
		// Stage 1: its icon, the cleared mark (clip row 140 of stage_misc) and its number 1 (row 20 of numb).
		assertTrue(gl.calls.contains("at 30 " + (85 - 140)));
		assertTrue(gl.calls.contains("at 55 " + (110 - 20)));
		// Stage 2 is locked (clip row 70) and shows 2.
		assertTrue(gl.calls.contains("at 130 " + (85 - 70)));
		assertTrue(gl.calls.contains("at 155 " + (110 - 40)));
		// Columns 4 to 9 lie right of the panel: icon, mark and number are each cut to nothing.
		assertEquals(6 * 3 * 3, gl.count("clip 0 474 1 1"));
	}

	@Test
	public void aSwipeScrollsTheRowOneColumnWithinSixAndAShortMoveIsATap() {
		// A 16-pixel swipe left scrolls row 1 one column (stage 1 from x 130 to 30) and leaves row
		// 0; a 15-pixel one counts as a tap and does nothing.
		swipe(1, 215, 199);
		assertEquals(-1, game.movcount[1]);
		assertEquals(130 - 100, game.stagedata[1][1][0]);
		assertEquals(130, game.stagedata[0][1][0]);

		swipe(1, 215, 200);
		assertEquals(-1, game.movcount[1]);
		assertEquals(0, game.lock_s);

		// Scrolling right stops at column 0.
		swipe(1, 100, 250);
		assertEquals(0, game.movcount[1]);
		assertEquals(130, game.stagedata[1][1][0]);
		swipe(1, 100, 250);
		assertEquals(0, game.movcount[1]);

		// Seven left swipes stop at -6, putting stage 9 at 30 + 800 - 600 = 230.
		for (int k = 0; k < 7; k++) {
			swipe(1, 250, 100);
		}
		assertEquals(-6, game.movcount[1]);
		assertEquals(30 + 800 - 600, game.stagedata[1][8][0]);
	}

	@Test
	public void aLockedStageDoesNothingAndAnOpenOneStartsThroughGatesHudAndReady() {
		// (165,120) is mode 0 stage 1, still locked, so nothing starts.
		phone.tap(165, 120);
		phone.frame();
		assertEquals(0, phone.stage());

		// (65,240) opens mode 1 stage 0: starting (1) shows page 1 of changpagedraw[0], then gates
		// (7) lead to play (2).
		phone.tap(65, 240);
		assertEquals(1, phone.stage());
		assertEquals(1, game.mode);
		assertEquals(0, game.nextgirl);
		assertEquals(1, game.changpagedraw[0][JavaPhoneAnimation.DESC_Page]);
		framesUntilStage(7);
		framesUntilStage(2);
	}

	@Test
	public void withSoundOffTheMutedHudSlidesIn() {
		// Back to the menu, mute, and back to stage select; key code 12 (KEYCODE_5) then starts a
		// stage with page 3 of changpagedraw[0].
		phone.tap(40, 445);
		phone.tap(40, 440);
		assertFalse(GameHelp._sound.isEnabled());
		phone.tap(160, 280);
		phone.key(12);
		assertEquals(1, phone.stage());
		assertEquals(3, game.changpagedraw[0][JavaPhoneAnimation.DESC_Page]);
	}

	@Test
	public void modeTwoShowsTheStagePictureWithItsClockUntilContinue() {
		// (65,360) is mode 2 stage 0; changmode 5 shows its picture over the board with a Continue
		// button, while the clock already runs.
		phone.tap(65, 360);
		assertEquals(2, game.mode);
		for (int i = 0; i < 60 && game.changmode != 5; i++) {
			phone.frame();
		}
		assertEquals(5, game.changmode);
		gl.calls.clear();
		phone.frame();
		// The picture p24 over the board, and the Continue button.
		assertTrue(gl.calls.contains("at 0 97"));
		assertTrue(gl.calls.contains("at 110 415"));
		game.Gtime -= game.stagetime[2];
		phone.frame();
		assertEquals(1, game.runtime);

		// Continue at (160,437) plays the picture back out (changmode 4, backward) before play.
		phone.tap(160, 437);
		assertEquals(4, game.changmode);
		assertEquals(JavaPhoneAnimation.AnimationDir_Backward, game.changpagedraw[1][JavaPhoneAnimation.DESC_Dir]);
		framesUntilStage(2);
	}

	@Test
	public void backReturnsToTheMainMenu() {
		phone.tap(40, 445);
		assertEquals(Game.GAMESTATE_MAINMENU, phone.state());
	}

	@Test
	public void theBoardHoldsEveryTargetAndPacksEachRow() {
		// Many deals: a row that gets no decoy must still count its pieces in maxj.
		for (int deal = 0; deal < 100 * 27; deal++) {
			int mode = deal / 9 % 3;
			int stage = deal % 9;
			{
				game.mode = mode;
				game.nextgirl = stage;
				game.initStage();
				game.keyStage(12, 12);
				int[] count = new int[3];
				java.util.Set<Integer> pieces = new java.util.HashSet<Integer>();
				for (int c = 0; c < 3; c++) {
					// Each row must be packed: maxj equals its piece count and every later slot is
					// -1; in mode 0 a piece sits in row piece % 3.
					while (count[c] < 32 && game.jigsaw[count[c]][c] != -1) {
						int piece = game.jigsaw[count[c]][c];
						pieces.add(piece);
						if (mode == 0) {
							assertEquals(c, piece % 3);
						}
						count[c]++;
					}
					assertEquals(count[c], game.maxj[c]);
					for (int k = count[c]; k < 32; k++) {
						assertEquals(-1, game.jigsaw[k][c]);
					}
				}
				int targets = game.mapgirl_1[mode][stage * 2];
				// Every target's three pieces, winno[t][0] + 0, 1 and 2, must be on the board.
				for (int t = 0; t < targets; t++) {
					for (int c = 0; c < 3; c++) {
						assertTrue(pieces.contains(game.winno[t][0] + c));
					}
				}
				// Three pieces a target; a decoy has two (three in mode 2).
				int rows = game.mapgirl_1[mode][stage * 2 + 1];
				// With 2 targets among 5 groups in mode 0 that is 3 * 2 + 2 * 3 = 12 pieces; in
				// mode 2, 15.
				assertEquals(mode == 2 ? 3 * rows : 3 * targets + 2 * (rows - targets), count[0] + count[1] + count[2]);
			}
		}
	}
}
