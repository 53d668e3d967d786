/*
 * Holds one textured image whose rectangle is kept in xy as x, y, width, height, and draws it each
 * frame through Texture2D according to mode. draw either releases the texture when freemem is set
 * or, while show is 1, draws at xy's position (mode 0), passes the whole rectangle (mode 1), grows
 * it toward full frame first (mode 2, which turns itself into mode 1 when done) or moves it along
 * a looping path with xy1 added as an offset (mode 3). xytemp is a backup rectangle written by
 * saveXY, restored by loadXY and guarded by checkScreenOver. FRAME_WIDTH and FRAME_HEIGHT must be
 * set before the zoom and bounds logic gives sensible results.
 */
package com.G3d;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class AndroidScene extends GlObject {

	public  Texture2D texture;

	public int FRAME_WIDTH;
	public int FRAME_HEIGHT;

	public Bitmap bmp;
	public int page;
	public int  mode;
	public long locktime;
	
	public boolean  lock;
	firealgorithm1 _firealgorithm=new firealgorithm1();
	public float[] xy=new float[4];
	public float[] xy1=new float[4];
	public float[] xytemp=new float[4];
	
	
	
	public int show=0;
	
	public int mov_type=0;
	
	
	float[] circular_r=new float[12];
	
	//x+y+r1+r2+speed+cur_speed+time+cur_time
	
	float[] circularXY=new float[2];

	
	public boolean chang=false;
	public boolean freemem=false;
	/**
	 * Texture2D uploads the bitmap in its constructor, so this must run on the thread with the
	 * current GL context.
	 */
	public void LoadImage(Bitmap bmp,GL10 gl) {
		texture = new Texture2D(bmp, gl);


	}

	@Override
	public void draw(GL10 gl) 
	{
		
		// Releasing takes the whole frame and nothing is drawn; clearing the flag makes the
		// release happen once.
		if(freemem==true)
		{
			
			texture.deleteTexture(gl);
			freemem=false;
		}
		else	if (show == 1) 
		{
			
			if(mode==0)
			{
				texture.draw(gl, xy[0], xy[1]);
			}
			else if(mode==1)
			{
				texture.draw(gl, xy[0], xy[1],xy[2], xy[3]);	
			}
			else if(mode==2)
			{
				
				 // Growth happens before the draw, so each frame shows the rectangle already
				 // enlarged by this step.
				 Automagnify();
				texture.draw(gl, xy[0], xy[1],xy[2], xy[3]);	
		
				
			}
			else if(mode==3)//xy path
			{
				// paintcircular rewrites xy's position; xy1 is added only at draw time and never
				// stored back into xy.
				paintcircular();
				texture.draw(gl, xy[0]+xy1[0], xy[1]+xy1[1], xy[2],xy[3]);
		
			}

			
			// lock clears itself once more than 50 ms have passed since setlocktime, but only
			// while show is 1, so a hidden scene keeps its lock.
			if(lock==true)
			{
				if(System.currentTimeMillis()-locktime>50)
				{
					lock=false;
				}
			}
			

			
		} 
		
	}
	/**
	 * circular_r[5] counts frames down and, on reaching zero, is reloaded from circular_r[4] and
	 * theta advances one degree. With the speed of 1 set by setcircular, the first call drops 1 to
	 * 0 and the second reloads and advances, so theta moves every second frame. While theta is in
	 * (90, 270] every fourth degree shrinks width and height by 1, floored at circular_r[8] and
	 * [9]; elsewhere every fourth degree grows them by 1 with no cap.
	 */
	private void paintcircular() {
		
		if(circular_r[5]==0)
		{
			circular_r[5]=circular_r[4]; //speed
			
			
			theta++;
			if(theta>=360)
			{
				theta-=360;
			}
			
			// Fills circularXY from the stored start point, the two path extents and theta; the
			// result replaces xy's position.
			_firealgorithm.MoveLoopingBullet(circularXY, circular_r[0], circular_r[1], circular_r[2],  circular_r[3], theta);
			
			xy[0]= circularXY[0];
			xy[1]= circularXY[1];
			
			if(theta>90&&theta<=270)
			{
				if(theta%4==0)
				{
					xy[2]--;
					xy[3]--;
					if(xy[2]<circular_r[8])
					{
						xy[2]=circular_r[8];
					}
					if(xy[3]<circular_r[9])
					{
						xy[3]=circular_r[9];
					}
				}
				
				
			}
			else
			{
				if(theta%4==0)
				{
					xy[2]++;
					xy[3]++;
				}
			}
		}
		else
		{
			circular_r[5]--;
			
			
		}
		
	}
	
	
	/**
	 * Whole-degree angle kept in 0..359 by paintcircular; setcircular starts it at 270.
	 */
	int theta;
	

	/**
	 * Each call adds 19 to width and 15 to height and recentres on the frame: with a 480x320 frame
	 * and 100x80, it becomes 119x95 at x 180.5, y 112.5. Height is clamped alone; once width
	 * reaches the frame the rectangle snaps to full frame, is saved and mode becomes 1 so growth
	 * stops.
	 */
	public void Automagnify() {
		if (xy[2] < FRAME_WIDTH)// 最大化ながら
		{

			xy[2] += 19;
			xy[3] += 15;
			xy[0] = FRAME_WIDTH / 2 - xy[2] / 2.0f;
			xy[1] = FRAME_HEIGHT / 2 - xy[3] / 2.0f;

			if (xy[3] >= FRAME_HEIGHT)
				xy[3] = FRAME_HEIGHT;
			if (xy[2] >= FRAME_WIDTH) {
				xy[0] = 0;
				xy[1] = 0;
				xy[2] = FRAME_WIDTH;
				xy[3] = FRAME_HEIGHT;
				saveXY();
				mode = 1;
			}
		}
	}

	public void freemem(GL10 gl){
	}

	public void setxy(int x, int y, int width, int height) {
	
		xy[0]=x;
		xy[1]=y;
		xy[2]=width;
		xy[3]=height;
	}

	public boolean Collision(float x, float y) {
		boolean is_in = false;
		float nX = xy[0];
		float nY = xy[1];
		float nWidth = xy[2];
		float nHeight = xy[3];
		
		
		// Left and right edges both count as inside, the bottom edge does not.
		if (x >= nX && x <= nX + nWidth && y >= nY && y < nY + nHeight) {
			// inside
			is_in = true;
		}
		return is_in;
	}

	public void saveXY() {
	System.arraycopy(xy, 0, xytemp, 0, xy.length);
	
	}

	/**
	 * Only modes 0 and 1 restore, so a zoom or path in progress is not overwritten. A saved
	 * rectangle at least as wide (or tall) as the frame is pulled back to x (or y) 0 if it sits
	 * right of (or below) the origin.
	 */
	public void loadXY() {
		if (mode < 2) {
			

			if (xytemp[2] >= FRAME_WIDTH) {
			
				if(xytemp[0]>0)
			{
				xytemp[0]=0;
			}
			}
			
			if (xytemp[3] >= FRAME_HEIGHT){
				if(xytemp[1]>0)
			{
				xytemp[1]=0;
			}
			}
			System.arraycopy(xytemp, 0, xy, 0, xytemp.length);
			
			
		}

	}

	public void setlocktime() {
		
		locktime = System.currentTimeMillis();
	}

	/**
	 * mov_type 1 saves xy if it fits inside the frame, or if it is larger but covers the whole
	 * frame with no edge inside it. mov_type 2 saves only when width stays within
	 * FRAME_WIDTH/2..FRAME_WIDTH*2 and height within the matching range. Both reset mov_type to 0,
	 * so each setting is checked once.
	 */
	public void checkScreenOver() 
	{
		/// mov type   0  always 1. left right up down moving 2 zoom in out
		if (mov_type == 1) {
			//大き過ぎなければ
			if (!(xy[3] > FRAME_HEIGHT || xy[2] > FRAME_WIDTH))
			{
				saveXY();
			}
			
			//大きくても画面を覆っていれば
			else if (!((xy[0]>0 || xy[1]>0) || (xy[0] + xy[2] < FRAME_WIDTH || xy[1]
					+ xy[3] < FRAME_HEIGHT))) {
				saveXY();
			}

			mov_type = 0;
		} else if (mov_type == 2) {
			

			// FRAME_WIDTH / 2 is integer division, so an odd width of 481 gives a lower bound of
			// 240.
			if (xy[2] > FRAME_WIDTH * 2) {
				
			} else if ( xy[2] < FRAME_WIDTH / 2){
				
			} else if (xy[3] >  FRAME_HEIGHT * 2){
			
			} else if ( xy[3] < FRAME_HEIGHT / 2){
				
			} else {
				saveXY();
			}
				
			
			mov_type = 0;

		}

	
	}

	public void newimage(Bitmap bitmap,GL10 gl) 
	{
		
		 texture.loadimage(bitmap, gl);
		 
	
		
	}

	/**
	 * Copies the first four values so later edits to the caller's array do not reach the texture;
	 * the array needs at least four elements.
	 */
	public void setligh(float[] xy)
	{
		if(xy==null)return;
		if(texture==null)return;
		float[] 	templist=new float[4];
		System.arraycopy(xy, 0, templist, 0, 4);
		texture.setlighxy(templist);
	}
	/**
	 * The copied rectangle applies to the next Texture2D draw only, because each draw clears
	 * clip3d.
	 */
	public void setclip(int[] xy)
	{
		if(xy==null)return;
		if(texture==null)return;
		int[] 	templist=new int[4];
		System.arraycopy(xy, 0, templist, 0, 4);
		texture.setclipxy(templist);
	}

	/**
	 * Runs only while circular_r[2] is zero, so repeated calls keep the current path. It records
	 * xy's current position as the start point, x and y as the path extents, sets the size to the
	 * minimums, speed and countdown to 1, and theta to 270.
	 */
	public void setcircular(int x, int y, int time, int min_x, int min_y) {
		if(circular_r[2]==0)
		{
			xy[2]=min_x;
			xy[3]=min_y;
			circular_r[2]=x;
			circular_r[3]=y;
			circular_r[0]=xy[0];
			circular_r[1]=xy[1];
			circular_r[4]=1;
			circular_r[5]=1;
			circular_r[6]=0;
			circular_r[7]=0;
			circular_r[8]=min_x;
			circular_r[9]=min_y;
			theta=270;
		}

		
	}

	
}
