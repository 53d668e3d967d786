package com.evrelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.G3d.AndroidScene;
import com.G3d.Texture2D;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class JavaPhoneAnimationTest {

	JavaPhoneAnimation JPA;

	@Before
	public void load() {
		JPA = Phone.start().app.JPA;
	}

	/** The page-relative frame that each ComputeNextFrame call leaves next, until the descriptor ends. */
	String steps(short[] desc, int calls) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < calls; i++) {
			// The frame is recorded before the step, and "." marks a descriptor that has already
			// ended at that frame.
			s.append(JPA.GetRealFrame(desc, desc[JavaPhoneAnimation.DESC_NextFrameIndex]));
			s.append(JavaPhoneAnimation.IsEnd(desc) ? "." : " ");
			JPA.ComputeNextFrame(desc);
		}
		return s.toString();
	}

	@Test
	public void playOnceForwardHoldsEachFrameForItsDelayThenEnds() {
		// Node 6 page 2: four frames, each shown for three draws.
		short[] unlock = JPA.NewDrawDesc(0, 0, 6, 2, JavaPhoneAnimation.AnimationDir_Forward, 0, -1, 0);
		// After frame 3's three draws the descriptor reports ended and stays on frame 3.
		assertEquals("0 0 0 1 1 1 2 2 2 3 3 3 3.3.", steps(unlock, 14));
	}

	@Test
	public void playOnceBackwardStartsAtTheLastFrameAndEndsAtTheFirst() {
		// Node 7 page 0: the four gate frames, one draw each.
		short[] gates = JPA.NewDrawDesc(0, 0, 7, 0, JavaPhoneAnimation.AnimationDir_Backward, 0, -1, 0);
		// Frame 0 is shown once more before the end is reported, just as frame 3 is going forward.
		assertEquals("3 2 1 0 0.0.", steps(gates, 6));
	}

	@Test
	public void loopsRunUntilTheirLoopCountAndForeverWithoutOne() {
		short[] forever = JPA.NewDrawDesc(0, 0, 7, 0, JavaPhoneAnimation.AnimationDir_ForwardLoop, 0, -1, 0);
		assertEquals("0 1 2 3 0 1 2 3 0 ", steps(forever, 9));
		// With a limit of 0 the count still rises once per wrap (two wraps in nine steps), but the
		// animation never ends.
		assertEquals(2, JavaPhoneAnimation.GetLoopCount(forever));

		short[] twice = JPA.NewDrawDesc(0, 0, 7, 0, JavaPhoneAnimation.AnimationDir_ForwardLoop, 0, -1, 2);
		// With a limit of 2 it ends on the frame it wraps to for the second time.
		assertEquals("0 1 2 3 0 1 2 3 0.", steps(twice, 9));
	}

	@Test
	public void backAndForthTurnsAtBothEndsWithoutRepeatingThem() {
		short[] swing = JPA.NewDrawDesc(0, 0, 7, 0, JavaPhoneAnimation.AnimationDir_ForwardReverse, 0, -1, 1);
		// Each turn counts half a loop: one loop is over once it is back past the first frame.
		assertEquals("0 1 2 3 2 1 0 1.2.", steps(swing, 9));
	}

	@Test
	public void clippedDrawIsCutToTheClipAndHiddenOutsideIt() {
		// Zero offsets and a 480 frame make the scissor y simply 480 less the bottom of the rect.
		JPA.m_MiddleX = 0;
		JPA.m_MiddleY = 0;
		JPA.FRAME_HEIGHT = 480;
		// The led image is found by name, so renaming it in m_ImageFileName breaks this test.
		int led = java.util.Arrays.asList(JPA.m_ImageFileName).indexOf("led");
		// Draw rect (10,10,50,50) within the clip (30,0,100,40) is cut to (30,10,30,30).
		JPA.setclip3d(30, 0, 100, 40);
		JPA.DrawClipImage(null, 10, 10, led, 0, 0, 50, 50);
		AndroidScene sprite = JPA._AndroidScene[led];
		// Scissor rect: x, y from the bottom (480 - (10 + 30)), width, height.
		assertArrayEquals(new int[] { 30, 440, 30, 30 }, sprite.texture.clipxy);
		// The image stays where it is drawn; only its left part is cut off.
		assertEquals(10, sprite.xy[0], 0);
		assertEquals(10, sprite.xy[1], 0);

		// No overlap: only a 1x1 rect at the origin is left.
		JPA.setclip3d(200, 200, 10, 10);
		JPA.DrawClipImage(null, 10, 10, led, 0, 0, 50, 50);
		assertArrayEquals(new int[] { 0, 479, 1, 1 }, sprite.texture.clipxy);

		JPA.closeclip3d();
		JPA.DrawClipImage(null, 10, 10, led, 0, 0, 50, 50);
		// With no clip the scissor is the draw rect itself: y = 480 - (10 + 50) = 420.
		assertArrayEquals(new int[] { 10, 420, 50, 50 }, sprite.texture.clipxy);
		assertFalse(JPA.clip3d);
		assertTrue(JPA.openglcount > 0);
	}

	@Test
	public void aPowerOfTwoImageIsUploadedAndASizedDrawKeepsItsClipToItself() {
		GlRecorder recorder = new GlRecorder();
		GL10 gl = Gl10StandIn.create(recorder);
		// Both sides are 64, a power of two, as the test name requires.
		Texture2D square = new Texture2D(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), gl);
		square.setclipxy(new int[] { 1, 2, 3, 4 });
		square.draw(gl, 0, 0, 64, 64);
		assertTrue(recorder.calls.contains("clip 1 2 3 4"));
		// The scissor test must be switched off only after the draw, or later draws would stay cut
		// to (1,2,3,4).
		assertTrue(recorder.calls.indexOf("disable " + GL10.GL_SCISSOR_TEST) > recorder.calls.indexOf("draw"));
	}

	/** Appends a PNG chunk: length, type, data and CRC. */
	static void chunk(DataOutputStream png, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(data);
		png.writeInt(data.length);
		png.writeBytes(type);
		png.write(data);
		// The CRC covers the type and the data but not the length, and its low 32 bits are
		// written.
		png.writeInt((int) crc.getValue());
	}

	@Test
	public void recolouringReadsTheWholePaletteAndKeepsThePictureWhenAColourIsMissing() throws IOException {
		// A 1x1 picture with a palette of 50 colours (150 bytes): colour k is (k, 100, 200).
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream png = new DataOutputStream(bytes);
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		// Width 1, height 1, bit depth 8, colour type 3 (palette), then compression, filter and
		// interlace all 0.
		chunk(png, "IHDR", new byte[] { 0, 0, 0, 1, 0, 0, 0, 1, 8, 3, 0, 0, 0 });
		byte[] palette = new byte[150];
		for (int k = 0; k < 50; k++) {
			palette[3 * k] = (byte) k;
			palette[3 * k + 1] = 100;
			palette[3 * k + 2] = (byte) 200;
		}
		chunk(png, "PLTE", palette);
		chunk(png, "IDAT", new byte[] { 0 });
		JavaPhoneAnimation.pngbyte = bytes.toByteArray();

		JPA.change2Color(0);
		// Palette data starts at byte 41; the last colour has turned grey.
		assertEquals(49, JavaPhoneAnimation.pngbyte[41 + 3 * 49 + 1]);

		byte[] picture = JavaPhoneAnimation.pngbyte;
		// 0x123456 is in no palette entry, so pngbyte must stay the very same array.
		JPA.changRgb(0x123456, 0xffffff, 0);
		assertSame(picture, JavaPhoneAnimation.pngbyte);
	}

	@Test
	public void aVerticalGradientPaintsOneBandPerStepInsideItsRectangle() {
		Canvas canvas = new Canvas();
		// A height of 12 in steps of 5 gives bands ending at 5 and 10, and a last band cut to 12.
		JPA.DrawFillUDColorRect(canvas, 0, 0, 10, 12, 100, 100, 100, 10, 10, 10, 5);
		ShadowCanvas shadow = org.robolectric.Shadows.shadowOf(canvas);
		assertEquals(3, shadow.getRectPaintHistoryCount());
		assertEquals(5, shadow.getDrawnRect(0).bottom, 0);
		assertEquals(10, shadow.getDrawnRect(1).bottom, 0);
		assertEquals(12, shadow.getDrawnRect(2).bottom, 0);
	}
}
