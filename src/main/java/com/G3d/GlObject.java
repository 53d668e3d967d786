package com.G3d;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of everything the renderer draws. glVisit draws the object now, in its own matrix;
 * drawQuater fills a rectangle in the current colour (the black bands around the centred frame).
 */
public class GlObject {

	public GlObject() {
	}

	public void draw(GL10 gl) {
	}

	public void glVisit(GL10 gl) {
		// draw translates the modelview matrix; the push and pop keep that to this object.
		gl.glPushMatrix();
		draw(gl);
		gl.glPopMatrix();
	}

	/**
	 * Corners go top-left, top-right, bottom-left, bottom-right, so the four-vertex triangle strip
	 * makes two triangles that cover the rectangle.
	 */
	public void drawQuater(GL10 gl, float left, float top, float right, float bottom) {
		final float vertexs[] = { left, top, right, top, left, bottom, right, bottom };
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexs.length * 4);
		// GL reads the floats in native byte order, but a ByteBuffer starts big-endian.
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertexs);
		((Buffer) vertexBuffer).position(0);

		// Texturing is left off after this call, so a textured draw that follows must enable it
		// again.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
