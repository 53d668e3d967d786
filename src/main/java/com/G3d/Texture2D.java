/*
 * Wraps one GL texture made from a Bitmap padded to power-of-two sides; maxU and maxV give the
 * share of the padded texture holding the image, so draws sample only that part. The bitmap lives
 * only until bind uploads it, then it is recycled. Each draw builds a quad from mWidth and mHeight
 * scaled by ScreenX and ScreenY, translates it to x, y and draws it as a triangle strip,
 * optionally cut by a one-shot scissor rectangle set through setclipxy.
 */
package com.G3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Texture2D {

	/**
	 * Stay 1.0 when both sides are already powers of two.
	 */
	private float maxU = 1.0f;
	private float maxV = 1.0f;
	public int mWidth;
	public int mHeight;
	private int mPow2Width;
	private int mPow2Height;
	private Bitmap mBitmap = null;
	private int textureId = 0;
	
	
	
	/**
	 * Scale factors from image pixels to quad size; they default to 0, which gives a zero-size
	 * quad until set.
	 */
	public float ScreenX;
	public float ScreenY;
	
	/**
	 * Added to the quad only by the five-argument draw.
	 */
	public float ADDW; //split size addition fix number
	public float ADDH;
	
	public float trget;
	public float trget1;
	
	/**
	 * One-shot: each draw clears it after use.
	 */
	public boolean clip3d=false;
	
	/**
	 * Passed to glScissor as x, y, width, height in window pixels, which GL counts from the
	 * bottom-left corner.
	 */
	public int[] clipxy=new int[4];
	
	public boolean lighOn=false;

	public float[] lighxy=new float[4];
	
	
	/**
	 * Must run with a current GL context because bind uploads right away.
	 */
	public Texture2D(Bitmap bmp, GL10 gl) 
	{
	

		mWidth = bmp.getWidth();
		mHeight = bmp.getHeight();
		mPow2Height = pow2(mHeight);
		mPow2Width = pow2(mWidth);
	
		// When both sides are already powers of two, a copy of the bitmap is uploaded as it is.
		if(mWidth==mPow2Width&&mHeight==mPow2Height)
		{
			mBitmap = bmp.copy(Bitmap.Config.ARGB_8888, false);
		}
		else
		{
			// A 100x60 bitmap pads to 128x64, giving maxU 0.78125 and maxV 0.9375.
			maxU = (float) mWidth / (float) mPow2Width;
			maxV = (float) mHeight / (float) mPow2Height;

	    // Always ARGB_8888, unlike loadimage which uses RGB_565 for opaque sources.
	    mBitmap = Bitmap.createBitmap(mPow2Width, mPow2Height,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mBitmap);
		// Drawing at 0,0 puts the image in the padded bitmap's top-left, where texture coordinates
		// start.
		canvas.drawBitmap(bmp, 0, 0, null);
		}
		bind(gl);
	}
	

	/**
	 * Resetting textureId lets a later bind generate and upload a new texture; mBitmap is normally
	 * already null after bind.
	 */
	public void deleteTexture(GL10 gl) 
	{
		if (textureId != 0) 
		{
			int gl_i[] = {textureId};
			
			
			gl.glDeleteTextures(1,gl_i, 0);
			
		
            
            textureId = 0;
		}
		
		///bmp
		if (mBitmap != null)
		{

			if(!mBitmap.isRecycled()){
				mBitmap.recycle();
			}
			mBitmap=null;
		}
		

	}
	
	/**
	 * Frees only the bitmap; any GL texture stays allocated.
	 */
	public void delete() 
	{

		if (mBitmap != null)
		{

			if(!mBitmap.isRecycled()){
				mBitmap.recycle();
			}
			mBitmap=null;
		}
		

	}
	
	/**
	 * Takes the floor of log2 and doubles once if that power is too small: 100 gives 6, 64 is
	 * below 100, so 128; 64 gives 64. A floor that lands one short for an exact power is caught by
	 * the second branch.
	 */
	public static int pow2(int size)
	{
		int small = (int) (Math.log(size) / Math.log(2));
		return (1 << small) >= size ? (1 << small) : (1 << (small + 1));

	}

	
		/**
		 * The upload happens only when textureId is 0, as after deleteTexture; with a live id,
		 * bind just rebinds the old texture and the new bitmap stays in mBitmap.
		 */
		public void loadimage(Bitmap bmp,GL10 gl)
	{
		
			mWidth = bmp.getWidth();
			mHeight = bmp.getHeight();
			mPow2Height = pow2(mHeight);
			mPow2Width = pow2(mWidth);
		
			if(mWidth!=mPow2Width||mHeight!=mPow2Height)
			{
		
			maxU = (float) mWidth / (float) mPow2Width;
			maxV = (float) mHeight / (float) mPow2Height;

	    // Opaque sources use the 16-bit RGB_565 format, translucent ones ARGB_8888.
	    mBitmap = Bitmap.createBitmap(mPow2Width, mPow2Height,(bmp.hasAlpha()) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);	
	
		Canvas canvas = new Canvas(mBitmap);
		
		canvas.drawBitmap(bmp, 0, 0, null);
			}
			else
			{
				mBitmap = bmp.copy(bmp.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, false);
			}
			bind(gl);
	}

	public void bind(GL10 gl)
	{
		// Upload happens once per texture id; the padded bitmap is recycled right after, so
		// rebinding needs loadimage after deleteTexture.
		if (textureId == 0)
		{
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			textureId = textures[0];

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// Uploads level 0 at the padded size, so the unused border is part of the texture.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
			mBitmap.recycle();
			mBitmap=null;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
	/**
	 * glTranslatef alters the current modelview matrix and is not undone here, so the caller must
	 * reset or save the matrix between draws.
	 */
	public void draw(GL10 gl, float x, float y)
	{




		float startX = 0;
		float startY = 0;
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		if(clip3d){

	    gl.glEnable(GL10.GL_SCISSOR_TEST);
	   
		}

		bind(gl);
    
		// Corners run top-left, top-right, bottom-left, bottom-right, matching textureCoor so the
		// strip maps the image the right way up.
		final float vertexs[] = {// Vertices according to faces
		startX, startY, startX + mWidth*ScreenX, startY, startX,
		startY+mHeight*ScreenY , startX + mWidth*ScreenX,
		startY+mHeight*ScreenY};

		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexs.length * 4 * 2);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertexs);
		((Buffer) vertexBuffer).position(0);

		final float textureCoor[] = {// Mapping coordinates for the vertices
		0.0f, 0f, maxU, 0f, 0f, maxV, maxU, maxV};

		ByteBuffer vbb1 = ByteBuffer
				.allocateDirect(textureCoor.length * 4 * 2);
		vbb1.order(ByteOrder.nativeOrder());
		FloatBuffer coordBuffer = vbb1.asFloatBuffer();
		coordBuffer.put(textureCoor);
		((Buffer) coordBuffer).position(0);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coordBuffer);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		
		if(clip3d){
		
		gl.glScissor(clipxy[0], clipxy[1], clipxy[2], clipxy[3]);
		}
		gl.glTranslatef(x, y, 0);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		if(clip3d){
		    gl.glDisable(GL10.GL_SCISSOR_TEST);
		}
		
		clip3d=false;
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	

		}
	
	/**
	 * width and height do not shape the quad; its size comes from mWidth times ScreenX plus ADDW,
	 * and likewise for height.
	 */
	public void draw(GL10 gl, float x, float y,float width,float height)
	{
		
		
		float startX = 0;
		float startY = 0;
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		if(clip3d){
			
	    gl.glEnable(GL10.GL_SCISSOR_TEST);
	   
		}

		bind(gl);

		
		final float vertexs[] = {// Vertices according to faces
		startX, startY, startX + mWidth*ScreenX+ADDW, startY, startX,
		startY+mHeight*ScreenY+ADDH , startX + mWidth*ScreenX+ADDW,
		startY+mHeight*ScreenY+ADDH};

		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexs.length * 4 * 2);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertexs);
		((Buffer) vertexBuffer).position(0);

		final float textureCoor[] = {// Mapping coordinates for the vertices
		0.0f, 0f, maxU, 0f, 0f, maxV, maxU, maxV};
		
		ByteBuffer vbb1 = ByteBuffer
				.allocateDirect(textureCoor.length * 4 * 2);
		vbb1.order(ByteOrder.nativeOrder());
		FloatBuffer coordBuffer = vbb1.asFloatBuffer();
		coordBuffer.put(textureCoor);
		((Buffer) coordBuffer).position(0);

		gl.glTranslatef(x, y, 0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coordBuffer);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		if(clip3d){
		gl.glScissor(clipxy[0], clipxy[1], clipxy[2], clipxy[3]);
		}
		// Drawing uses the pointers and translation set above, so their order among themselves
		// does not change the result.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		if(clip3d){
		    gl.glDisable(GL10.GL_SCISSOR_TEST);
		}
		clip3d=false;
		
		
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	
	}

	/**
	 * Keeps the array reference; AndroidScene.setclip passes a fresh copy.
	 */
	public void setclipxy(int[] xy) {
		
		clip3d=true;
		clipxy=xy;
		
		
	}
	
	/**
	 * Keeps the array reference and sets lighOn; AndroidScene.setligh passes a fresh copy.
	 */
	public void setlighxy(float[] xy) {
		
		lighOn=true;
		
		lighxy=xy;
		
		
	}
	
	
	

}
