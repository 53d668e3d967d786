/*
 * Drives a Game from the GL thread. Each onDrawFrame frees images if asked, sets blend state once
 * per surface, clears, runs the game's logic and paint steps, then draws four obj quads along the
 * frame margins set by m_MiddleX and m_MiddleY. The projection maps FRAME_WIDTH by FRAME_HEIGHT
 * pixels with y 0 at the top. Sceneframe is an ordering of page numbers, where setframe moves a
 * page to the last slot.
 */
package com.G3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.evrelix.Game;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer implements GLSurfaceView.Renderer {


	public AndroidScene[] runningScene_;
	
	 public int[] Sceneframe;
	 public Game	  _game;
	 Bitmap androidBitmap_1;
	 Canvas mCanvas;
	 
	public int[] setclip;
	public int FRAME_WIDTH;
	public int FRAME_HEIGHT;
	
	
	public int showindex=-1;
	public int lockshow=1;
	boolean initone=false;
	
	public GlObject[] 	 obj=new GlObject[4];
	
	/**
	 * Nothing is drawn until _game is set; every obj slot must be assigned, as the array starts
	 * with nulls.
	 */
	public void onDrawFrame(GL10 gl) {
		
	    try {
	  	
			if (_game != null) {
				

			
    			if (_game.freememt) {
    				
    
    		  	 // Runs on the GL thread, where freeing textures is possible, and the flag is
    		  	 // cleared so it happens once.
    		  	 _game.JPA.FreeAllImage();
    				

    			  	_game.freememt = false;	
    				
    			}
				

				
		      if(!gl_init)
		      {
		        // Premultiplied alpha blending is set once per surface here, and depth test turned
		        // off, overriding what onSurfaceCreated enabled.
		        gl.glEnable(GL10.GL_BLEND);
		        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		        gl.glDisable(GL10.GL_DEPTH_TEST);
		        gl_init=true;
		      }
		      
		      //清除
		      gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		      gl.glLoadIdentity();
		      //初始化项目必要信息
		      try {
		
				// A failure in game logic is logged and painting still goes ahead this frame.
				_game.gameAction();
		      } catch (IllegalStateException e) {
		
				e.printStackTrace();
		      }
		      //画图
		      _game.JPA.openglcount=0;
		      _game.JPA.gl=gl;
		      _game.paintAction(mCanvas);
	
			
		      _game.JPA.setligh_1(0,0,0,1);
	
		
		      // The four calls share the frame edges and differ by the m_MiddleX and m_MiddleY
		      // insets; with FRAME_WIDTH 800 and m_MiddleX 40 the third starts at x 760.
		      obj[0].drawQuater(gl, 0, 0, FRAME_WIDTH, _game.JPA.m_MiddleY);
	
 		      obj[1].drawQuater(gl, 0, 0, _game.JPA.m_MiddleX, FRAME_HEIGHT);
		     
		      obj[2].drawQuater(gl, FRAME_WIDTH-_game.JPA.m_MiddleX, 0, FRAME_WIDTH, FRAME_HEIGHT);
		     
		      obj[3].drawQuater(gl, 0,FRAME_HEIGHT-_game.JPA.m_MiddleY, FRAME_WIDTH, FRAME_HEIGHT);
		 
		
		      _game.JPA.Closeligh();
		      count=_game.JPA.openglcount;
			}
	    }catch (Throwable e) {
          // Any other failure is logged and all images freed, so the next frame starts with none
          // loaded.
          e.printStackTrace();
          _game.JPA.FreeAllImage();
      }
	  

	}
	




	public void onSurfaceChanged(GL10 gl, int width, int height) {

			 // Uses the stored frame size, not the surface's width and height; gluOrtho2D with
			 // bottom FRAME_HEIGHT and top 0 puts y 0 at the top edge.
			 gl.glViewport(0, 0, FRAME_WIDTH, FRAME_HEIGHT);
			 gl.glMatrixMode(GL10.GL_PROJECTION);
			 gl.glLoadIdentity();
		      GLU.gluOrtho2D(gl, 0f, FRAME_WIDTH, FRAME_HEIGHT, 0f);
			  gl.glMatrixMode(GL10.GL_MODELVIEW);
			  gl.glLoadIdentity();

	}

	
	public long lShowTitleTime;
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
				GL10.GL_NICEST);

		gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
		gl.glShadeModel(GL10.GL_SMOOTH);

		  gl.glClearDepthf(1.0f);
		  gl.glEnable(GL10.GL_DEPTH_TEST);
		  gl.glDepthFunc(GL10.GL_LEQUAL);
		  // Resetting gl_init makes a recreated surface get blending again, and that first frame
		  // also turns off the depth test enabled here.
		  gl_init=false;
		 
	}
	  
	 public void loadbmp(Bitmap bmp)
	 {
		 androidBitmap_1=bmp;
	 }
	 public void setScene(int page_1){

		    // Starts with the identity order 0..page_1-1.
		    Sceneframe=new int[page_1];
		   
		    for(int i=0;i<Sceneframe.length;i++)
		    {
		    	Sceneframe[i]=i;
		    }
		    
	 }
	   public void glVisit(GL10 gl){
				
			}
	   
	   public void setframeinit() {

		    for(int i=0;i<Sceneframe.length;i++)
		    {
		    	Sceneframe[i]=-1;
		    }
		    
	 }
	 /**
	  * Finds the page, shifts later entries left and puts the page last: [0,1,2,3] with page 1
	  * becomes [0,2,3,1]. A page already last leaves the array as is. A missing page keeps start
	  * at 0, so slot 0 is dropped: [-1,-1,-1] with page 5 becomes [-1,-1,5].
	  */
	 public void setframe(int page){
		  
		    int start=0;
		  
			for(int i=0;i<Sceneframe.length;i++)
		    {
		    	if(Sceneframe[i]==page)
		    	{
		    		start=i;   	
		    		break;
		    	}
		       
		    }
			
			if(start==(Sceneframe.length-1))
			{
				return;
			}
			else
		    {
		     for(int i=start+1;i<Sceneframe.length;i++)
		     {
		    	 Sceneframe	[i-1]=Sceneframe	[i];
		     }
			}
		   Sceneframe[Sceneframe	.length-1]=page;
	}
	 
	 
	 int count;
	 
	 boolean gl_init;
	 
	 public void setWindowSize(int width, int height,int[] setclip_2) {
		 
	
					FRAME_WIDTH=width;
					FRAME_HEIGHT=height;
					// Keeps the caller's array itself, not a copy.
					setclip=setclip_2;			
	}

	 public void freemem2d() {
		 
	 }
	
}
