/*
 * Sets up a full-screen portrait activity that scales a 320 by 480 area by 1 or 2 to fit the
 * screen and centers it. The scale and offsets go into a JavaPhoneAnimation that is shared with
 * Game and the ImageZoomView renderer. Image resource ids are looked up from the animation's file
 * names so bitmaps can be loaded by index later. Key and touch input is forwarded to Game, with
 * touch points mapped back into the unscaled area. Integer arrays are kept in SharedPreferences as
 * a length key plus numbered value keys.
 */
package com.evrelix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.G3d.GlObject;
import com.G3d.ImageZoomView;

import java.io.InputStream;

public class playshow extends Activity {
	public ImageZoomView view3d;
	JavaPhoneAnimation JPA;
	Game _game = new Game();
	public static final String jAniName = "android.jAni";
	int FRAME_WIDTH,
	 FRAME_HEIGHT, FRAME_WIDTH_1, FRAME_HEIGHT_1,
			m_MiddleX, m_MiddleY, m_iGameState;
	int ImageId[];

	boolean Sret, stop;
	String count, debugs;
	int DebugNumber;
	static final String PREFS_NAME = "MyPrefsFileD";
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	float value[] = new float[3];
	private PowerManager mPowerManager;
	private WakeLock mWakeLock;
	private boolean ifLocked = false;

	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		editor = settings.edit();
		FRAME_WIDTH = dm.widthPixels;
		FRAME_HEIGHT = dm.heightPixels;
		JPA = new JavaPhoneAnimation(playshow.this);
		JPA.LoadAni(jAniName);
		// The scale is 2 only when both sides are large enough: 720x1280 gives 2, while 480x800 or
		// 640x900 give 1.
		if (FRAME_WIDTH >= 640 && FRAME_HEIGHT >= 960) {
			JPA.ScreenX = JPA.ScreenY = 2;
		} else {
			JPA.ScreenX = JPA.ScreenY = 1;
		}
		_game.JPA = JPA;
		JPA.FRAME_HEIGHT = FRAME_HEIGHT;
		JPA.FRAME_WIDTH = FRAME_WIDTH;
		// These offsets center the scaled area. For 720x1280 at scale 2, m_MiddleY = (1280-960)/2
		// = 160 and m_MiddleX = (720-640)/2 = 40. They go negative on screens smaller than
		// 320x480.
		JPA.m_MiddleY = (FRAME_HEIGHT - (int) JPA.ScreenY * 480) / 2;
		JPA.m_MiddleX = (FRAME_WIDTH - (int) JPA.ScreenX * 320) / 2;

		view3d = (ImageZoomView) findViewById(R.id.zoomview);
		int MyImagePoint[] = { JPA.m_MiddleX, JPA.m_MiddleY, 0, 0 };
		view3d.setWindowSize(FRAME_WIDTH
,
				FRAME_HEIGHT
, MyImagePoint);
		// initId sizes its array from JPA.m_Image, so it has to follow LoadAni.
		initId();
		view3d.mRenderer.runningScene_ = JPA._AndroidScene;
		JPA.opengl_v = new int[JPA.m_Image.length][8];
		for (int t = 0; t < 4; t++) {
			view3d.mRenderer.obj[t] = new GlObject();
		}
		// This replaces the Game built at field initialization. Only this instance gets initAction
		// and is handed to the renderer.
		_game = new Game();
		_game.JPA = JPA;
		_game.initAction();
		view3d.mRenderer._game = _game;
	}

	public void loadimage(int index) {
		Context mcontext = getApplicationContext();
		// initId must already have run, and index must lie within JPA.m_Image.
		JPA.m_Image[index] = readBitMap(mcontext, ImageId[index]);
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// If the stream cannot be decoded, decodeStream returns null, and that null is stored as
		// the bitmap.
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (Exception e) {
		}
		return bmp;
	}

	public void initId() {
		ImageId = new int[JPA.m_Image.length];
		for (int t = 0; t < ImageId.length; t++) {
			// getIdentifier returns 0 when no drawable has that name.
			ImageId[t] = getResources().getIdentifier(JPA.m_ImageFileName[t],
					"drawable", getPackageName());
		}
	}

	public void writeok() {
		editor.commit();
	}

	// Stores the count under "<name>0" and the values under "<name>Load:1..n"
	public void writeRecord(String fileName, int[] records) {
		try {
			// For example, writeRecord("s", {5,7}) stores s0=2, sLoad:1=5 and sLoad:2=7. On an
			// exception, only its text is kept in debugs.
			editor.putInt(fileName + 0, records.length);
			int tt = 1;
			for (int i = 0; i < records.length; i++) {
				count = fileName + "Load:" + (tt++);
				editor.putInt(count, records[i]);
			}
			writeok();
		} catch (Exception e) {
			debugs = e.toString();
		}
	}

	public int[] readRecord(String fileName) {
		int d[] = null;
		try {
			// A missing or zero count gives null rather than an empty array. Missing value keys
			// read as 0.
			int max = settings.getInt(fileName + 0, 0);
			if (max > 0) {
				d = new int[max];
				int tt = 1;
				for (int i = 0; i < d.length; i++) {
					String key = fileName + "Load:" + (tt++);
					d[i] = settings.getInt(key, 0);
				}
			}
		} catch (Exception e) {
			debugs = e.toString();
			d = null;
		}
		return d;
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		try {
			// Every key is consumed by returning true, so the back key reaches only exitgame and
			// not the default finish.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				_game.exitgame();
				break;
			default:
				_game.keyPressed(keyCode);
				break;
			}
		} catch (Exception e) {
		}
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		float com_x, com_y;
		com_y = event.getY() - JPA.m_MiddleY;
		com_x = event.getX() - JPA.m_MiddleX;
		// Maps screen pixels into the unscaled area: at scale 2 with offset 40, a raw x of 240
		// becomes (240-40)/2 = 100.
		int cpu_y = (int) (com_y / JPA.ScreenY);
		int cpu_x = (int) (com_x / JPA.ScreenX);
		try {
			// While lock_s is 2, touches are dropped but still reported as handled.
			if (_game.lock_s == 2) {
				return true;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				_game.pointerPressed(cpu_x, cpu_y);
				break;
			case MotionEvent.ACTION_UP:
				_game.pointerReleased(cpu_x, cpu_y);
				break;
			case MotionEvent.ACTION_MOVE:
				_game.pointerDragged(cpu_x, cpu_y);
				break;
			}
		} catch (Exception e) {
		}
		return true;
	}

}
