package com.evrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Board row r is at screen y 97 + 100 r (frame y 102 + 100 r), 100 pixels high. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	GlRecorder gl = new GlRecorder();
	Phone phone;
	Game game;

	/**
	 * Unlocks the stage (2) and taps its icon at (65 + 100 stage, 120 + 120 mode), so mode 1 stage
	 * 0 is (65,240), then waits up to 100 frames for play.
	 */
	void startStage(int mode, int stage) {
		phone = Phone.start(gl);
		game = phone.app._game;
		game.stagedata[mode][stage][2] = 2;
		phone.tap(160, 280);
		phone.tap(65 + 100 * stage, 120 + 120 * mode);
		framesUntilStage(2, 100);
	}

	void framesUntilStage(int stage, int most) {
		for (int i = 0; i < most && phone.stage() != stage; i++) {
			phone.frame();
		}
		assertEquals(stage, phone.stage());
	}

	/**
	 * Presses at the row's middle, 147 + 100 row on screen, releases dx, dy away and runs frames
	 * while the slide (stage 3) lasts, at most 30.
	 */
	void drag(int row, int dx, int dy) {
		phone.touch(MotionEvent.ACTION_DOWN, 160, 147 + 100 * row);
		phone.touch(MotionEvent.ACTION_UP, 160 + dx, 147 + 100 * row + dy);
		for (int i = 0; i < 30 && phone.stage() == 3; i++) {
			phone.frame();
		}
	}

	int shown(int row) {
		return game.jigsaw[game.girlkey[row]][row];
	}

	int count(int row) {
		int n = 0;
		while (game.jigsaw[n][row] != -1) {
			n++;
		}
		return n;
	}

	/** Slides the rows left until the first target shows (or another target is found on the way). */
	void findFirstTarget() {
		for (int c = 0; c < 3 && phone.stage() == 2; c++) {
			while (shown(c) != game.winno[0][c] && phone.stage() == 2) {
				drag(c, -60, 0);
			}
		}
		assertEquals(6, phone.stage());
	}

	/** Puts piece at place (girlkey + offset) of its row, by swapping within the row. */
	void arrange(int row, int piece, int offset) {
		// With girlkey 4, offset 1 and 6 pieces, to is 5; the piece then swaps with whatever sat
		// there.
		int to = (game.girlkey[row] + offset) % count(row);
		for (int k = 0; k < count(row); k++) {
			if (game.jigsaw[k][row] == piece) {
				game.jigsaw[k][row] = game.jigsaw[to][row];
				game.jigsaw[to][row] = piece;
			}
		}
	}

	@Test
	public void aSideDragSlidesTheRowByOnePieceWrappingAtBothEnds() {
		startStage(0, 0);
		if (shown(1) == game.winno[0][1]) {
			// Row 0 must not complete the girl on the way.
			drag(1, -60, 0);
		}
		int n = count(0);
		int first = game.jigsaw[0][0];
		gl.calls.clear();
		// A 21-pixel drag left slides one piece: mid-slide the shown piece sits at x -20 and the
		// wrapped next one at 300.
		drag(0, -21, 0);
		assertTrue(gl.calls.contains("at -20 97"));
		assertTrue(gl.calls.contains("at 300 97"));
		assertEquals(1, game.girlkey[0]);
		drag(0, 60, 0);
		assertEquals(first, shown(0));
		// Sliding right from 0 wraps to the last piece, n - 1, and left from there wraps back to
		// 0; a 20-pixel drag is too short to slide.
		drag(0, 60, 0);
		assertEquals(n - 1, game.girlkey[0]);
		drag(0, -60, 0);
		assertEquals(0, game.girlkey[0]);
		drag(0, -20, 0);
		assertEquals(0, game.girlkey[0]);
	}

	@Test
	public void anUpDragSwapsTheShownPiecesOfTwoRows() {
		startStage(1, 0);
		int upper = shown(0);
		int lower = shown(1);
		// In mode 1 an up drag on row 1 trades its shown piece with row 0's.
		drag(1, 0, -60);
		assertEquals(lower, shown(0));
		assertEquals(upper, shown(1));
	}

	@Test
	public void theDragDirectionIsTheLargerMoveAndRowSwapsStayInModesOneAndTwoInsideTheBoard() {
		startStage(1, 0);
		// Her being found already keeps every drag from ending the stage.
		game.girlindex[0] = game.winno[0][0] / 3;
		int key = game.girlkey[1];
		// (-25, 21) is mostly sideways, so the row slides; (-21, -25) is mostly up, so rows 0 and
		// 1 swap; (0, 25) swaps with row 2.
		drag(1, -25, 21);
		assertEquals((key + 1) % count(1), game.girlkey[1]);
		int upper = shown(0);
		drag(1, -21, -25);
		assertEquals(upper, shown(1));
		int lower = shown(2);
		drag(1, 0, 25);
		assertEquals(lower, shown(1));
		int top = shown(0);
		// With no row beyond the top or the bottom, these two drags change nothing.
		drag(0, 0, -60);
		drag(2, 0, 60);
		assertEquals(top, shown(0));
		assertEquals(2, phone.stage());
		assertEquals(0, game.lock_s);

		game.mode = 0;
		int middle = shown(1);
		drag(1, 0, -60);
		assertEquals(middle, shown(1));
	}

	@Test
	public void aFoundGirlLeavesTheBoardAndHerPhotoFadesIn() {
		startStage(0, 1);
		int[] before = { count(0), count(1), count(2) };
		findFirstTarget();
		int girl = game.winno[game.win_i][0] / 3;
		// Once her photo has faded in to ligh[1] near 1, each row has lost her piece, maxj
		// follows, and Gamegirl marks her found.
		framesUntilStage(2, 400);
		assertEquals(girl, game.girlindex[0]);
		assertEquals(1f, game.ligh[1], 0.02f);
		for (int c = 0; c < 3; c++) {
			assertEquals(before[c] - 1, count(c));
			assertEquals(before[c] - 1, game.maxj[c]);
			for (int k = 0; k < count(c); k++) {
				assertTrue(game.jigsaw[k][c] / 3 != girl);
			}
		}
		assertEquals(1, phone.app.readRecord("Gamegirl")[girl]);
	}

	@Test
	public void theLastGirlClearsTheStageOpensTheNextAndSaves() {
		startStage(0, 0);
		findFirstTarget();
		// This stage ends on its first girl; after 2500 ms of passtime, cleared (4) goes on to 9,
		// then to stage select (0).
		framesUntilStage(4, 400);
		gl.calls.clear();
		phone.frame();
		assertTrue(gl.calls.contains("at 40 195"));
		game.passtime -= 2500;
		phone.frame();
		assertEquals(9, phone.stage());
		framesUntilStage(0, 20);
		assertEquals(3, game.stagedata[0][0][2]);
		assertEquals(2, game.stagedata[0][1][2]);
		int[] map = phone.app.readRecord("Gamemap");
		assertEquals(3, map[0]);
		assertEquals(2, map[1]);
		assertEquals(1, map[2]);
		// The next stage of the same mode plays the mode's music again.
		phone.tap(165, 120);
		framesUntilStage(2, 100);
		assertTrue(GameHelp._sound.mPlayer.isPlaying());
	}

	@Test
	public void timeRunsOutAfterTwentyLedsAndATapLaterLeavesTheStageAsItWas() {
		startStage(0, 0);
		// Each stagetime[0] taken from Gtime lights one more led; the 20th is drawn at x 80 + 19 *
		// 8 = 232, and one more interval gives time up (8).
		for (int led = 1; led <= 20; led++) {
			game.Gtime -= game.stagetime[0];
			phone.frame();
			assertEquals(led, game.runtime);
		}
		assertTrue(gl.calls.contains("at " + (80 + 19 * 8) + " 25"));
		game.Gtime -= game.stagetime[0];
		phone.frame();
		assertEquals(8, phone.stage());
		gl.calls.clear();
		phone.frame();
		assertTrue(gl.calls.contains("at 40 195"));
		// A tap is ignored until 2500 ms of passtime have passed; then play leaves for stage
		// select, with the stage still only open (2).
		phone.tap(160, 200);
		assertEquals(8, phone.stage());
		game.passtime -= 2500;
		phone.tap(160, 200);
		assertEquals(0, phone.stage());
		assertEquals(2, game.stagedata[0][0][2]);
	}

	@Test
	public void modeTwoTimeUpShowsTheStagesOwnPicture() {
		phone = Phone.start(gl);
		game = phone.app._game;
		game.stagedata[2][2][2] = 2;
		phone.tap(160, 280);
		// (265,360) is mode 2 stage 2; changmode 5 shows the stage picture, and runtime 20 plus
		// one interval runs out the time.
		phone.tap(265, 360);
		for (int i = 0; i < 60 && game.changmode != 5; i++) {
			phone.frame();
		}
		game.runtime = 20;
		game.Gtime -= game.stagetime[2];
		phone.frame();
		phone.frame();
		assertEquals(8, phone.stage());
		java.util.List<String> names = java.util.Arrays.asList(phone.app.JPA.m_ImageFileName);
		assertTrue(phone.app.JPA._AndroidScene[names.indexOf("p26")] != null);
		assertTrue(phone.app.JPA._AndroidScene[names.indexOf("p24")] == null);
	}

	@Test
	public void pauseClosesTheGatesResumeRestartsTheClockAndMenuLeaves() {
		startStage(0, 0);
		// (40,35) pauses (10), and six frames draw the closed gates at (40,145).
		phone.tap(40, 35);
		assertEquals(10, phone.stage());
		gl.calls.clear();
		for (int i = 0; i < 6; i++) {
			phone.frame();
		}
		assertTrue(gl.calls.contains("at 40 145"));
		long paused = game.Gtime;
		// A minute taken off Gtime while paused does not count: resume at (215,285) restarts the
		// clock with no led lit.
		game.Gtime -= 60000;
		phone.tap(215, 285);
		framesUntilStage(2, 10);
		assertTrue(game.Gtime >= paused);
		assertEquals(0, game.runtime);

		phone.tap(40, 35);
		phone.tap(105, 285);
		assertEquals(Game.GAMESTATE_MAINMENU, phone.state());
	}

	@Test
	public void theSoundButtonMutesAndRestartsTheMusic() {
		startStage(0, 0);
		phone.tap(280, 35);
		assertFalse(GameHelp._sound.isEnabled());
		assertFalse(GameHelp._sound.mPlayer.isPlaying());
		gl.calls.clear();
		phone.frame();
		assertTrue(gl.calls.contains("at 250 -25"));
		phone.tap(280, 35);
		phone.frame();
		assertTrue(GameHelp._sound.isEnabled());
		assertTrue(GameHelp._sound.mPlayer.isPlaying());
	}

	@Test
	public void aMatchCountsOnlyForATargetNotFoundYet() {
		startStage(0, 1);
		for (int girl = 0; girl < 2; girl++) {
			// The same match does nothing while girlindex[0] already holds that girl, and is a
			// match (6) once it is -1.
			game.girlindex[0] = girl == 0 ? game.winno[0][0] / 3 : -1;
			arrange(0, game.winno[0][0], 1);
			arrange(1, game.winno[0][1], 0);
			arrange(2, game.winno[0][2], 0);
			drag(0, -60, 0);
			assertEquals(girl == 0 ? 2 : 6, phone.stage());
		}
	}

	@Test
	public void removingAGirlKeepsEachRowPackedAndStepsBackFromTheEnd() {
		startStage(0, 1);
		int last = count(0) - 1;
		// Example: with 6 pieces, girlkey 4 slides to 5 and after the match steps back to 4 as the
		// row drops to 5 pieces.
		game.girlkey[0] = last - 1;
		arrange(0, game.winno[0][0], 1);
		arrange(1, game.winno[0][1], 0);
		arrange(2, game.winno[0][2], 0);
		int[] before = { count(0), count(1), count(2) };
		drag(0, -60, 0);
		phone.frame();
		assertEquals(last - 1, game.girlkey[0]);
		for (int c = 0; c < 3; c++) {
			assertEquals(before[c] - 1, count(c));
			assertEquals(before[c] - 1, game.maxj[c]);
		}
	}

	@Test
	public void aRowLeftEmptyKeepsItsCursorAndTheStageGoesOn() {
		startStage(0, 0);
		// Row 2 keeps only its target, so the match empties it; its girlkey stays 0 and play still
		// reaches cleared (4).
		for (int k = 0; k < 32; k++) {
			game.jigsaw[k][2] = -1;
		}
		game.jigsaw[0][2] = game.winno[0][2];
		game.girlkey[2] = 0;
		game.maxj[2] = 1;
		arrange(0, game.winno[0][0], 1);
		arrange(1, game.winno[0][1], 0);
		drag(0, -60, 0);
		framesUntilStage(4, 400);
		assertEquals(0, game.girlkey[2]);
	}
}
