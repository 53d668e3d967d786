/*
 * Hosts a MyRenderer on a GLSurfaceView: the renderer is created as a field and installed in the
 * constructor, and setWindowSize and setframe pass straight through to it.
 */
package com.G3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends GLSurfaceView implements Observer {

 
  private Bitmap mBitmap;
  private float mAspectQuotient;
  private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private final Rect mRectSrc = new Rect();
  private final Rect mRectDst = new Rect();

   public MyRenderer  mRenderer=new  MyRenderer ();
  

	public ImageZoomView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // setRenderer starts the GL thread; mRenderer is already built because field initialisers run
    // right after super returns.
    setRenderer(mRenderer);

  }
 
  public void setImage(Bitmap bitmap) {

  }
  
  /**
   * The size stored here becomes the viewport and projection in onSurfaceChanged, so it should be
   * set before the surface is sized.
   */
  public void setWindowSize(int FRAME_WIDTH_,int FRAME_HEIGHT_,int[] setclip_2)
  {
	   mRenderer.setWindowSize(FRAME_WIDTH_, FRAME_HEIGHT_,setclip_2);
  }
  
  public void setframe(int value)
  {
	  mRenderer.setframe(value);
  }
  
  
  private void calculateAspectQuotient() {
  }


  

  @Override
  protected void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    
  }


  public void update(Observable o, Object arg) {
  
  }
 
 
}
