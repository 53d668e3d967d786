package com.evrelix;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.G3d.MyRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone around the game: starts playshow under Robolectric, gives its renderer
 * the GL stand-in (surface created and sized, then a frame about every 16 ms) and hands it touches
 * and keys. Run as the start, it plays the events of the system property "events"
 * ("tap 160 280;wait 500;key 4") and prints a line after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	public playshow app;
	public MyRenderer renderer;
	public GL10 gl;
	/** The status that Game ended the app with, or null while it runs. */
	public static Integer exitStatus;

	public static Phone start() {
		return start(new Gl10StandIn());
	}

	public static Phone start(Gl10StandIn driver) {
		exitStatus = null;
		// System.exit would end the test JVM: the game's exit is trapped and its status kept.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				for (StackTraceElement e : new Throwable().getStackTrace()) {
					if (e.getClassName().equals(Game.class.getName())) {
						exitStatus = status;
						throw new SecurityException("exit " + status);
					}
				}
			}
		});
		MediaStandIn.register();
		Phone phone = new Phone();
		phone.gl = Gl10StandIn.create(driver);
		phone.app = Robolectric.buildActivity(playshow.class).setup().get();
		phone.renderer = phone.app.view3d.mRenderer;
		phone.renderer.onSurfaceCreated(phone.gl, null);
		phone.renderer.onSurfaceChanged(phone.gl, phone.app.FRAME_WIDTH, phone.app.FRAME_HEIGHT);
		phone.frame();
		return phone;
	}

	public void frame() {
		// Frames are drawn only when a test calls this, not on a render thread as on a phone.
		renderer.onDrawFrame(gl);
	}

	/** Draws frames about every 16 ms for ms milliseconds (at least one). */
	public void frames(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			long next = System.currentTimeMillis() + 16;
			frame();
			long rest = next - System.currentTimeMillis();
			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
					return;
				}
			}
		} while (System.currentTimeMillis() < end);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		app.onTouchEvent(event);
		event.recycle();
		frame();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void key(int code) {
		// Only the key-down is delivered; a phone follows it with a key-up, which the app never
		// gets here.
		app.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frame();
	}

	public int state() {
		return app._game.m_iGameState;
	}

	public int stage() {
		return app._game.GameRunStage;
	}

	/** Plays one event ("down X Y", "move X Y", "up X Y", "tap X Y", "key CODE", "wait MS"). */
	public void play(String event) {
		String[] w = event.trim().split("\\s+");
		if (w[0].equals("down")) {
			touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
		} else if (w[0].equals("move")) {
			touch(MotionEvent.ACTION_MOVE, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
		} else if (w[0].equals("up")) {
			touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
		} else if (w[0].equals("tap")) {
			tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
		} else if (w[0].equals("key")) {
			key(Integer.parseInt(w[1]));
		} else if (w[0].equals("wait")) {
			frames(Long.parseLong(w[1]));
		} else {
			throw new IllegalArgumentException("unknown event: " + event);
		}
	}

	@Test
	public void play() {
		Phone phone = start();
		System.out.println("start -> " + phone.line());
		for (String event : System.getProperty("events", "").split(";")) {
			if (event.trim().isEmpty()) {
				continue;
			}
			phone.play(event);
			if (exitStatus != null) {
				System.out.println(event.trim() + " -> exit " + exitStatus);
				return;
			}
			System.out.println(event.trim() + " -> " + phone.line());
		}
	}

	String line() {
		return "state " + state() + " stage " + stage() + " sprites " + app._game.JPA.openglcount;
	}
}
