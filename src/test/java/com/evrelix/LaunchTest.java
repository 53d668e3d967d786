package com.evrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void startsInTheMainMenuDrawingItAndPlayingItsMusic() {
		GlRecorder gl = new GlRecorder();
		Phone phone = Phone.start(gl);
		assertEquals(164, phone.app.JPA.m_ImageFileName.length);
		assertEquals("cover_bg", phone.app.JPA.m_ImageFileName[0]);
		assertEquals(Game.GAMESTATE_MAINMENU, phone.state());

		// Cleared so that only the next frame's calls are counted, not those made at start-up.
		gl.calls.clear();
		phone.frame();
		// Seven menu sprites (background, cover, logo, Exit, About, Start, Sound), then the four bands.
		assertEquals(7, phone.app._game.JPA.openglcount);
		// The four bands come from drawQuater, so they add draw calls but not openglcount.
		assertEquals(7 + 4, gl.count("draw"));

		assertTrue(GameHelp._sound.mPlayer.isPlaying());
		assertTrue(GameHelp._sound.mPlayer.isLooping());
		assertEquals(DataSource.toDataSource("android.resource://com.evrelix/" + Game.SOUND_FILES[1]),
				shadowOf(GameHelp._sound.mPlayer).getDataSource());

		// A new surface (the app back from the background) gets blending and no depth test again.
		phone.renderer.onSurfaceCreated(phone.gl, null);
		// Cleared after onSurfaceCreated, so the blend and depth calls checked must come from the
		// next frame.
		gl.calls.clear();
		phone.frame();
		assertTrue(gl.calls.contains("enable " + GL10.GL_BLEND));
		assertTrue(gl.calls.contains("disable " + GL10.GL_DEPTH_TEST));
	}
}
