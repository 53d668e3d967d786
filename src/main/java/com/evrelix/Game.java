/*
 * Runs a picture-matching puzzle game as a state machine. m_iGameState picks the screen, and
 * inside the play screen GameRunStage picks the phase: stage select, page transition, start
 * banner, play, slide, match animation, win, lose or pause. gameAction runs the per-frame logic
 * and sound, and paintAction draws and also advances most animation phases; key and touch handlers
 * only change the fields these two read. The board is jigsaw[row][column], with three columns
 * whose shown rows are girlkey, and picture p is solved when the shown pieces are p*3, p*3+1 and
 * p*3+2. Stage unlock states and found pictures are kept in _props records written by SaveStage
 * and read by loadStage.
 */
package com.evrelix;

import android.graphics.Canvas;

public class Game extends GameHelp implements Gamenode {

	static final byte KEYSTATUS_UP = 0;
	static final byte KEYSTATUS_DOWN = 1;
	static final byte KEYSTATUS_LEFT = 2;
	static final byte KEYSTATUS_RIGHT = 3;
	static final byte KEYSTATUS_FIRE = 4;
	//游戏状态
	static final int GAMESTATE_INIT = 0;
	static final int GAMESTATE_MAINMENU = 1;
	static final int GAMESTATE_HELP = 2;
	static final int GAMESTATE_ABOUT = 3;
	static final int GAMESTATE_RANK = 6;
	static final int GAMESTATE_STAGESELECT = 8;
	static final int GAMESTATE_STAGE = 5; 
	static final int GAMESTATE_GameStop = 13; 
	static final int GAMESTATE_Gamemenu = 14; 
	static final int GAMESTATE_Err = 16; 
	static final int GAMESTATE_story = 15; 
	static final int GAMESTATE_girl = 17; 
	static final int GAMESTATE_Save = 18; 

	static final boolean DEBUG_MODE = false;

	/**
	 * Indices into a short[] draw descriptor where SetCollision stores the box's left, right, top
	 * and bottom edges; Collision reads the same four slots.
	 */
	static final int COLLISION_L = 15;
	static final int COLLISION_R = 16;
	static final int COLLISION_T = 17;
	static final int COLLISION_B = 18;
	static final int COLLISION_SIZE = 4;

	static final int OBJECTEXTDATA_SCORE = 19;
	static final int OBJECTEXTDATA_SIZE = 1;

	static final String RANK = "bbrank";
	static final int RANKCOUNT = 5;
	static final String SOUND = "snd";
	static final String VIBRATE = "vab";

	static final int TEXTNODE_WORD = 0;
	static final int TEXTNODE_STAGE = 0;
	static final int TEXTNODE_GAMEHELP = 1;
	static final int TEXTNODE_GAMEABOUT = 2;
	static final int TEXTNODE_End = 4;
	static final int TEXTNODE_RANK = 21;

	static final int TEXTWORD_STARTGAME = 0;
	static final int TEXTWORD_SOUND = 1;
	static final int TEXTWORD_VIBRATE = 2;
	static final int TEXTWORD_HELP = 3;
	static final int TEXTWORD_ABOUT = 4;
	static final int TEXTWORD_EXIT = 5;
	static final int TEXTWORD_ON = 6;
	static final int TEXTWORD_OFF = 7;
	static final int TEXTWORD_SELECT = 7;
	static final int TEXTWORD_RANK = 13;

	/**
	 * Animation engine holding layer data and text tables; every draw and every hit test in this
	 * class goes through it.
	 */
	public JavaPhoneAnimation JPA;
	playshow _props;
	int m_iPaintTitleCount;

	/** 当前游戏状态 **/
	int m_iGameState = GAMESTATE_INIT;
	/**
	 * Joins str, a space and the ON or OFF word from text table TEXTNODE_WORD, depending on OnOff.
	 */
	public String MakeOnOffString( String str , boolean OnOff )
	{
		return str + " " + ( OnOff ? JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_ON] : JPA.m_TextString[TEXTNODE_WORD][TEXTWORD_OFF] );
	}	
	//主菜显示游标位置
	int 		m_iMainMenuCur;	
	//主菜当前页首行
	int 		m_iMainMenuPageStartLine;		
	//主菜总行数
	int 		m_iMainMenuLineCount;		    
	//主菜单每页行数	
	int			m_iMainMenuPageLineCount;
	gameutil GameUtil=new gameutil();

	//额外信息
	static final int CATEXTDATA_ATTACKDELAY			= 19;
	/**
	 * Evaluates to 19 - 18 = 1.
	 */
	static final int CATEXTDATA_SIZE				= CATEXTDATA_ATTACKDELAY - 18;
	
	
	//滚动条定义						
	static final int SCROLL_VALUE					= 0;
	static final int SCROLL_MINVALUE				= 1;
	static final int SCROLL_MAXVALUE				= 2;
	static final int SCROLL_TEXTWIDTH				= 3;
	static final int SCROLL_TEXTHEIGHT				= 4;
	static final int SCROLL_LINEHEIGHT				= 5;
	static final int SCROLL_DRAWX					= 6;
	static final int SCROLL_DRAWY					= 7;	
	static final int SCROLL_LINECOUNT				= 8;
	static final int SCROLL_PAGECOUNT				= 9; 
	static final int SCROLL_PAGELINE				= 10;
	static final int SCROLL_PAGESTARTLINE			= 11;
	/**
	 * 12 slots, one past the last index.
	 */
	static final int SCROLL_SIZE					= SCROLL_PAGESTARTLINE+1;
	
	//当前滚动条
	/** 帮助滚动条 **/
	int [] 				m_HelpScroll;	
	/** 关于滚动条 **/
	int [] 				m_AboutScroll;
	/** 排行榜滚动条 **/
	int [] 				m_RankScroll;
	int []              m_StageScroll;

	int [] 				m_EndAngelScroll;
	int[] m_storyscroll;
	String[] 			m_RankText;	
	String[] m_StageText;	
	public void flushGraphics( ){}

	//每侦里执行的函数
	public void gameAction( )
	{
		// All work sits in one try, so any Throwable, including one from sound playback, is
		// dropped and the frame ends quietly.
		try{
		if( m_iGameState == GAMESTATE_MAINMENU )
		{
			actionMainMenu();
		}
		else if(m_iGameState == GAMESTATE_STAGE)
		{			
			actionStage();
			flushGraphics();
		}
		else if( m_iGameState == GAMESTATE_HELP )
		{
			actionHelp();
		}
		else if( m_iGameState == GAMESTATE_ABOUT )
		{
			actionAbout();
		}
		else if( m_iGameState == GAMESTATE_RANK )
		{
			actionRank();
			flushGraphics();
		}
		else if(m_iGameState == GAMESTATE_STAGESELECT)
		{
			flushGraphics( );
		}
		else if(m_iGameState == GAMESTATE_story)
		{
			 // The story screen requests the title track every frame; setSound ignores the
			 // repeats, so playback starts only once.
			 setSound(SOUND_TITLE,true);
			flushGraphics( );
		}
		else if(m_iGameState == GAMESTATE_GameStop)
		{
			
			flushGraphics( );
		}
		else
		{
			flushGraphics( );		
		}
	
		// setSound only records a request and clears m_bSoundPlayed; this block acts on it once
		// and then sets the flag, so the track is not restarted every frame. m_iPlaySound of -1
		// means silence, and the player is stopped once.
		if(_sound.isEnabled()){
			if(m_iPlaySound == -1)
			{
				if(!m_bSoundPlayed){
					_sound.stop();
				}
				m_bSoundPlayed = true;
			}
			else
			{
				if(!m_bSoundPlayed)
				{
					_sound.stop();

					if(m_bSoundLoop){
						_sound.play(m_iPlaySound,0,true);
					}
					else{
						_sound.play(m_iPlaySound);
					}
				}
				m_bSoundPlayed = true;
			}
		}
		}catch(Throwable Ex){}	
	}
	public void setLeftCommand( String str) {}
	public void setRightCommand( String str) {}
	
	private void FlushKey(int Npc_index)
	{
	
	}
	
	//处理用户按键
	public void keyPressed( int iKeyCode )
	{  
	    // 42 and 35 are folded to the two soft keys, so each handler checks only those two codes.
	    int iGameAction = 0;
		if (iKeyCode == 42) {iKeyCode = KEYCODE_SOFTLEFT;}
		if (iKeyCode == 35) {iKeyCode = KEYCODE_SOFTRIGHT;}
		
		    // Only the screen named by m_iGameState gets the key; states with no branch here, such
		    // as GAMESTATE_INIT, ignore keys.
		    if (m_iGameState == GAMESTATE_MAINMENU){keyMainMenu(iKeyCode,iGameAction);}else
		    if(m_iGameState == GAMESTATE_girl){keygirl(iKeyCode,iGameAction);}else
			if (m_iGameState == GAMESTATE_HELP)	{keyHelp(iKeyCode,iGameAction);}else
            if (m_iGameState == GAMESTATE_ABOUT){keyAbout(iKeyCode,iGameAction);}else
		    if( m_iGameState == GAMESTATE_RANK ){keyRank(iKeyCode,iGameAction);}else
		    if( m_iGameState == GAMESTATE_STAGE ){keyStage(iKeyCode,iGameAction);}else
		    if( m_iGameState == GAMESTATE_story ){keystory(iKeyCode,iGameAction);}else
		    if( m_iGameState == GAMESTATE_GameStop){keyStageStop(iKeyCode,iGameAction);}else
		    if( m_iGameState == GAMESTATE_Gamemenu){keyStagemenu(iKeyCode,iGameAction);}
		    
	}
	//处理用户输入弹起事件
	public void keyReleased( int iKeyCode )
	{  
	   // Only the play screen receives releases, and its handler keyReStage has an empty body.
	   int iGameAction = 0;
	
		if( m_iGameState == GAMESTATE_STAGE ){keyReStage(iKeyCode,iGameAction);}
	}
	//单击屏幕事件处理
	public void pointerPressed(int x, int y)
	{
		// On the about screen, layer 3 of node 5 acts as the back button.
		if( m_iGameState == GAMESTATE_ABOUT)
		{ 
			 if(Collision_touch(5,0,0,3,x, y, 0, 0,1))  	
			 {
			
				  this.initMainMenu();
			 }
		}
		else if( m_iGameState == GAMESTATE_MAINMENU )
		{	
			// Main-menu buttons are layers of node 1: layer 5 opens about, 7 toggles sound, 3
			// quits and 6 starts. Each uses the 15-pixel vertical margin of Collision_touch's s=1
			// mode.
			if( Collision_touch(1,0,0,5,x, y, 0, 0,1)){this.initAbout();
			}
			else if( Collision_touch(1,0,0,7,x, y, 0, 0,1))
			{
				_sound.setEnable( !_sound.isEnabled() );
				if( _sound.isEnabled())
				{
					// After sound is turned back on, the player is stopped and m_iPlaySound is
					// reset to -1. The next setSound call then differs from it, so gameAction
					// starts that track from the beginning.
					_sound.stop();
					m_bSoundPlayed    = false;
					m_iPlaySound       = -1;
		    	}
			}
			else if( Collision_touch(1,0,0,3,x, y, 0, 0,1))
			  {		
				exitgame();
			  }
			else if( Collision_touch(1,0,0,6,x, y, 0, 0,1))
			 {
				keyMainMenu(KEY_NUM5, KEY_NUM5);
			 }
		}
		else if(m_iGameState == GAMESTATE_girl)
		{
			// In the gallery, touches are ignored while a swipe is pending (lock_s 1). Layers 5, 6
			// and 3 act as previous, next and back, and a touch elsewhere records lock_x so that
			// pointerReleased can read the move as a swipe.
			if(lock_s == 0)
			{
			 if(Collision_touch(5,0,0,5,x, y, 0, 0,1)){keygirl(KEY_NUM4, KEY_NUM4);}
			 else
				if(Collision_touch(5,0,0,6,x, y, 0, 0,1)){keygirl(KEY_NUM6, KEY_NUM6);}
				else
			     if(Collision_touch(5,0,0,3,x, y, 0, 0,1)){keygirl(KEY_NUM5, KEY_NUM5);}
				else
			 {
				lock_x = x;
				lock_s = 1;
			 }
			}
	    }
		else if( m_iGameState == GAMESTATE_STAGE )
		{	int i;
		 // The sound and pause buttons work only while a puzzle is running, not on stage select
		 // or the transition.
		 if(GameRunStage != Gamechangpage &&GameRunStage != GameSelect)
		 { if(this.Collision_touch(3,0,1,1,x, y, 0, 0,1)){
			_sound.setEnable( !_sound.isEnabled() );
			if( _sound.isEnabled())
			{
				_sound.stop();
				m_bSoundPlayed    = false;
				m_iPlaySound       = -1;
		    }
			return;
		  } 
		 else
			if(this.Collision_touch(2,1,6,2,x, y, 0, 0,1))
			{ 
			  // Keeps the state to return to; pressing pause again while already paused would
			  // otherwise save Gamestop as the resume state.
			  if(GameRunStage !=Gamestop)
				{GameRunStagetemp = GameRunStage;GameRunStage =Gamestop;}

			  return;
			}
		}
			// The sound and pause buttons above return early, so a touch on them never reaches the
			// phase handling below.
			switch( GameRunStage )
			{
			  case Gamestop:
				// While paused, layer 3 sets stop to 2, which paintStage turns into the closing
				// animation before resuming; layer 1 leaves for the main menu.
				if(Collision_touch(3,4,0, 3,x, y, 0, 0,1))
				 { 
					 stop=2;
			     }
				else
				if(Collision_touch(3,4,0, 1,x, y, 0, 0,1))
				{ 
					initMainMenu();
				}
				break;
		      // After the win message has shown for 2.5 seconds, marks the stage passed and
		      // unlocks the next one in the row. If something was unlocked, Gamewin1 plays that
		      // animation before leaving.
		      case Gamewin:
				 if(System.currentTimeMillis() - passtime >= 2500)
				 {
					stagedata[mode][nextgirl][2] = 3;
					 if(nextgirl<8)
						 {
						  if(stagedata[mode][nextgirl+1][2] < 2)
						  {  stagedata[mode][nextgirl+1][2] = 2;
							unlock=JPA.NewDrawDesc(0,0,6,2,1,0, -1, 0);
						  }
						 }
					 if(unlock == null)
					 {
						 SaveStage();
						 initStage();
					 }
					 else
					 {
						 passtime = System.currentTimeMillis();
						 GameRunStage = Gamewin1;
					 }
				 }
				break;
			case GameSelect:
				// Opening the gallery compacts passgirl into passgirl1: the found picture indices
				// in order, followed by -1. For example, passgirl {0,1,0,1,0…} gives passgirl1
				// {1,3,-1,…}. show_12 indexes passgirl1.
				if(this.Collision_touch(2,0,0,5,x, y, 0, 0, 1))
				{     int count = 0;
					  show_i = 0;
					  show_12 =0;
					  for(i = 0;i <passgirl.length;i++){passgirl1[i] = -1;}
					  for(i = 0;i < passgirl.length;i++){if(passgirl[i] == 1){passgirl1[count] = i;count++;}}
					  this.m_iGameState = GAMESTATE_girl;
				 
				}
				
				else if(this.Collision_touch(5,0,0,3,x, y, 0, 0, 1)){
					// Back to the main menu; the current state is kept in m_iGameStateTemp.
					m_iGameStateTemp = m_iGameState;
					m_iGamebackmenu = true;
					initMainMenu();
	    			break;
				}

				// Taps count only when no unlock animation is playing and no row is sliding. A
				// touch outside the x range selectbg[1] to selectbg[1]+selectbg[3] cannot hit an
				// icon, and stages with a state below 2 are locked.
				if(unlock == null && lock_s == 0) {
				nextstage = false;
				for(i=0;i<3;i++)
				{  
				    for(int s=0;s<9;s++)
				    {
				    	if(x < _determined.selectbg[1] || x > _determined.selectbg[1] + _determined.selectbg[3]){continue;}
				    	if(stagedata[i][s][2] < 2){continue;}
				    	// The icon layer is offset by the stage's live position in stagedata,
				    	// which stagemov shifts. A hit makes row i the mode and column s the
				    	// nextgirl, and arms a tap-or-swipe through lock_s and lock_x.
				    	if(Collision_touch(2,0,4,0, x, y, stagedata[i][s][0], stagedata[i][s][1],1))
						 {
				    		this.mode = i;
				    		this.nextgirl = s;
						      timelock = System.currentTimeMillis();
						      this.lock_s = 1;
						      this.lock_x = x;
						      this.mov_i = i;
						      nextstage = true;
						      break;
				    	  }
				     }
				}
				// A touch that missed every icon but lies inside row strip layer i+6 can still
				// start a swipe of that row. That strip is tested with exact bounds (s=0).
				if(!nextstage)
				for(i=0;i<3;i++)
				{ if(Collision_touch(2,0,2,i+6,x, y, 0, 0,0))
				  {
				    	this.lock_s = 1;
					      this.lock_x = x;
					      this.mov_i = i;
				  }
				}
				}
				break;
			case Gameplay:
			
				// A touch on one of the three piece slots arms a drag of that slot, with lock_y
				// kept for vertical drags. Requiring lock_s 0 keeps a new drag from starting while
				// a slide runs (lock_s 2).
				if(lock_s == 0)
				{
			     for(i=0;i<3;i++)
			     { if(Collision_touch(3,0,0,i,x, y, 0, 0,1))
					  {
						  this.lock_s = 1;
						  this.lock_x = x;
						  this.lock_y = y;
						  this.mov_i = i;
				     }
			     }
				}
				break;
			case Gamechangpage:
			// Only the mode-2 preview (changmode 5) has a continue button here.
			if(mode ==2 && changmode == 5){
				if(this.Collision_touch(3,2,1,5,x, y, 0, 0,1))
				{  
					keyStage(KEY_NUM5, KEY_NUM5);
				}
		    } 
				break;
			}
		}
	}	
	
	public void pointerDragged(int x,int y)
	{
		
	}
	public void pointerReleased(int x, int y)
	{
		if(m_iGameState ==  GAMESTATE_girl)
		{  
			 if(lock_s == 1){
			  // A swipe needs more than 15 pixels. Moving the finger left shows the next picture
			  // (KEY_NUM6) and moving it right shows the previous one; a shorter move just
			  // disarms.
			  if(x < lock_x - 15 ){keygirl(KEY_NUM6, KEY_NUM6);}
			  else
			  if(x > lock_x + 15 ){keygirl(KEY_NUM4, KEY_NUM4);}
			  
			  lock_s = 0;
			 }
		}else
		if(m_iGameState ==  GAMESTATE_STAGE )
		{
			switch (GameRunStage)
			{
			 case GameLose:
				 // After a loss, a release returns to stage select only once the 2.5-second lose
				 // display has passed.
				 if(System.currentTimeMillis() - passtime >= 2500) 
				 {
					 this.initStage();
				 }
				 break;
			 case GameSelect:
				 // A move of more than 15 pixels starts a row slide (lock_s 2; mov_s 0 for left, 1
				 // for right), which stagemov carries out frame by frame. A shorter move on an
				 // icon counts as a tap and starts that stage; on a bare row it just disarms.
				 if( lock_s == 1 )
				  {  
					 if(!nextstage){
					  if(x < lock_x - 15 ){mov_s = 0;mov_v1 = 0;lock_s = 2;}
					  else
					  if(x > lock_x + 15 ){mov_s = 1;mov_v1 = 0;lock_s = 2;}
					  else
					   {lock_s = 0;}}
					 else{
						 if(x < lock_x - 15 ){mov_s = 0;mov_v1 = 0;lock_s = 2;}
						  else
						  if(x > lock_x + 15 ){mov_s = 1;mov_v1 = 0;lock_s = 2;}
						  else
						   {lock_s = 0;keyStage(KEY_NUM5, KEY_NUM5);}}
				 
				 
				  }
			     break;
			case Gameplay:
				
				
		        if( lock_s == 1 ) 
		        {
		           
		        	 // The larger of |dx| and |dy| picks the axis, and a tie counts as horizontal;
		        	 // a move must exceed 20 pixels. Example: press at (100,200) and release at
		        	 // (70,210) gives dx 30 > dy 10 and x < 80, so mov_s 0 slides left.
		        	 int dy;
				     if(y < lock_y ){dy = lock_y - y ;}else{dy = y - lock_y ;}
				     int dx;
				     if(x < lock_x ){dx = lock_x- x ;}else{dx = x - lock_x ;}
				     boolean drag_x = true;
				   if(dy > dx){drag_x = false;}        
				   if(drag_x)
					{
		        	 if( x < lock_x- 20  )
				     {
		        		 
		        		 mov_s = 0 ; mov_v1 =0; lock_s = 2; GameRunStage = Gameplaymov;
				     }else
					 if( x > lock_x + 20 )
					 {
						 mov_s = 1 ; mov_v1 =0; lock_s = 2; GameRunStage = Gameplaymov;
					 }
					 else
					 {
						 lock_s = 0;
					 }
					}
				   else
					{
					   // A vertical move swaps the slot with a neighbor, so it needs mode above 0
					   // and a neighbor on that side: up needs mov_i above 0, down needs mov_i
					   // below 2. mov_s 2 is up and 3 is down.
					   if(y <  lock_y - 20)
					     {
		   					
		        		 if(mode > 0 && mov_i > 0)
		        		 {
						 mov_s = 2 ; mov_v1 =0; lock_s = 2; GameRunStage = Gameplaymov;
		        		 }
		        		 else
		        		 {
		        			 lock_s = 0; 
		        		 }
						}
					     
					   else
					   if( y > lock_y + 20 )
					   {
					
						if(mode > 0 && mov_i < 2)
						{
						mov_s = 3 ; mov_v1 =0; lock_s = 2; GameRunStage = Gameplaymov;
						}
						else
						{
		        		 lock_s = 0;
						}
						}
					  }
		        }
	           break;
	           
			}
		}
	}
	
	/**
	 * Hit-tests a point against a layer rectangle from JPA.GetLayer, shifted by (x2,y2). With s==0
	 * the box is L[1..4] (left, top, width, height) and is exact. Otherwise it is L[2], L[3], L[6]
	 * and L[7], and s==1 widens it by 15 pixels above and below. Example with s==1: l 40, t 100, w
	 * 60, h 30 accepts x 40..100 and y 85..144.
	 */
	public boolean Collision_touch(int node, int page, int frame, int layer ,int x, int y, int x2, int y2,int s)
	 {
		 boolean C_bool = false;
		
		 short[] L = JPA.GetLayer(node , page , frame, layer );
		
		 int l,t,w,h;
		 if(s==0)
		 {
			l = L[1] +x2 ;
			t = L[2] +y2 ;
			w = L[3] ;
			h = L[4] ;
		 }
		 else
		 {
			l = L[2] +x2 ;
			t = L[3] +y2 ; 
			w = L[6] ;
			h = L[7] ;
		 }

		 if(s==1)
		 {
			 if (x >= l && x <= l + w && y >= t - 15 && y < t + h+ 15) 
			 { C_bool = true;}
		 }
		 else
		 {
			 if (x >= l && x <= l + w && y >= t && y < t + h) 
			 { C_bool = true;}
		 }
		
		 return C_bool;
	 }

	//设置碰撞框，图层类型17为碰撞层
	public boolean SetCollision(short[] DrawDesc, int iLayer, int x, int y, int frame)
	{
		// Moves the descriptor to (x,y) unless either value is -999, then takes its collision box
		// from a layer of type 17. The layer comes from the given frame, or through
		// m_SIndex[DrawDesc[6]] when frame is -1. Example: position (50,80), layer offset (4,6)
		// and size 10×20 give L 54, R 64, T 86, B 106.
		if(x != -999 && y != -999)
		{
			DrawDesc[0] = (short)x;
			DrawDesc[1] = (short)y;
		}
		if(DrawDesc[6] != -1 || frame != -1)
		{
			short[] layer;
			if(frame != -1)
			{
				layer = JPA.GetLayer(DrawDesc[2], DrawDesc[3], frame, iLayer);
			}
			else
			{
				layer = JPA.m_LayerData[JPA.m_SIndex[DrawDesc[6]] + iLayer];
			}
			if(JPA.GetLayerData(layer, 0) == 17)
			{
				DrawDesc[COLLISION_L] = (short)(DrawDesc[0] + JPA.GetLayerData(layer, 1));
				DrawDesc[COLLISION_R] = (short)(DrawDesc[COLLISION_L] + JPA.GetLayerData(layer, 3));
				DrawDesc[COLLISION_T] = (short)(DrawDesc[1] + JPA.GetLayerData(layer, 2));
				DrawDesc[COLLISION_B] = (short)(DrawDesc[COLLISION_T] + JPA.GetLayerData(layer, 4));
				return true;
			}
		}
		// Without a type-17 layer the box is inverted (left 32767, right -32768), so Collision
		// finds no overlap with any box narrower than the full short range.
		DrawDesc[COLLISION_L] = 32767;
		DrawDesc[COLLISION_R] = -32768;
		DrawDesc[COLLISION_T] = 32767;
		DrawDesc[COLLISION_B] = -32768;
		return false;
	}

	/**
	 * Inclusive overlap test on both axes, so boxes that only share an edge count as touching; for
	 * example, horizontal spans 0..10 and 10..20 pass the x test.
	 */
	public boolean Collision(short[] col1, short[] col2)
	{
		return col1[COLLISION_L] <= col2[COLLISION_R] && col1[COLLISION_R] >= col2[COLLISION_L]
				&& col1[COLLISION_T] <= col2[COLLISION_B] && col1[COLLISION_B] >= col2[COLLISION_T];
	}

	public void PaintScroll(Canvas g, String[] text, int[] scroll, boolean bPaintCur, int x, int y, int h, int color)
	{
	
	}
	
	//主菜单动作函数
	public void actionMainMenu()
	{
		 // Requests track 1, looped, every frame; setSound ignores the repeats.
		 setSound(1,true);
		flushGraphics();
	}		
	//关于动作函数
	public void actionAbout()
	{
		flushGraphics();
	}
	//排行榜动作函数
	public void actionRank()
	{
		
	}
	/**
	 * Slides column mov_i left by one frame. When the slide covers the cell width (layout[..][2]),
	 * the cursor moves to the next piece and wraps to row 0 after the last filled row. checkwin
	 * then runs and the state returns to Gameplay.
	 */
	private void playmovLEFT( Canvas g )
	{
		// Last-row case: the incoming piece is row 0, and the cursor wraps there when the slide
		// completes.
		if(girlkey[this.mov_i] == jigsaw.length - 1)
		{
			int jig = jigsaw[girlkey[this.mov_i]][this.mov_i];
			int jig2 = jigsaw[0][mov_i];
			// mov_v1 is the distance slid so far and grows by mov_v each frame; the slide ends
			// when mov_v1 + mov_v2 reaches the slot width layout[mov_i][2].
			if(this.mov_v1 + this.mov_v2 >= _determined.layout[this.mov_i][2])
			{
				 girlkey[this.mov_i] = 0;
				 lock_s = 0;
				 GameRunStage =Gameplay;	
				 JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0], _determined.layout[this.mov_i][1], 4,0 ,jigsaw[girlkey[this.mov_i]][this.mov_i]);
				 checkwin();
			}
			else
			{
				this.mov_v1+=mov_v;
				// The current piece moves left by mov_v1 while the next one enters from one slot
				// width further right.
				JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0] - mov_v1, _determined.layout[this.mov_i][1], 4,0 ,jig);
		        JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0]+ _determined.layout[this.mov_i][2] - mov_v1, _determined.layout[this.mov_i][1], 4,0 ,jig2);
		        
			}
		}
		else
		{
			int jig = jigsaw[girlkey[this.mov_i]][this.mov_i];
			int jig2 = jigsaw[girlkey[this.mov_i]+1][mov_i];
			
			 // Past the last filled row the column holds -1, so the incoming piece wraps to row 0.
			 if(jigsaw[girlkey[this.mov_i]+1][mov_i] == -1 ){jig2 = jigsaw[0][mov_i];}
			
			
			if(this.mov_v1 + this.mov_v2 >= _determined.layout[this.mov_i][2])
			{
				 if(jig2 ==  jigsaw[0][mov_i]){girlkey[this.mov_i] = 0;}else{ girlkey[this.mov_i] += 1;}
				 lock_s = 0;
				 GameRunStage =Gameplay;	
				 JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0], _determined.layout[this.mov_i][1], 4,0 ,jigsaw[girlkey[this.mov_i]][this.mov_i]);
				 checkwin();
			}
			else
			{
				this.mov_v1+=mov_v;
				JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0] - mov_v1, _determined.layout[this.mov_i][1], 4,0 ,jig);
		        JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0]+ _determined.layout[this.mov_i][2] - mov_v1, _determined.layout[this.mov_i][1], 4,0 ,jig2);
		        
			}	
		}
		// The two other slots are drawn without movement.
		for(int jkey = 0;jkey<3;jkey++)if(jkey != this.mov_i)
        {JPA.DrawFrame( g , null ,  _determined.layout[jkey][0], _determined.layout[jkey][1], 4,0 , jigsaw[girlkey[jkey]][jkey]);}
	}
	
	
	/**
	 * Mirror of playmovLEFT. It steps the column's cursor back one row, wrapping from row 0 to the
	 * last filled row, maxj[mov_i]-1. The previous piece enters from the left while the current
	 * one leaves to the right, and checkwin runs before the settled piece is drawn.
	 */
	private void playmovRight(Canvas g)
	{
	 if(girlkey[this.mov_i] == 0)
	 {
		 int jig = jigsaw[girlkey[this.mov_i]][this.mov_i];
		 int jig2 = jigsaw[maxj[mov_i] -1][mov_i];
		if(this.mov_v1 + this.mov_v2 >= _determined.layout[this.mov_i][2])
		{
			 girlkey[this.mov_i] = maxj[mov_i] -1;
			 lock_s = 0;
			 GameRunStage =Gameplay;	
			 checkwin();
			 JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0], _determined.layout[this.mov_i][1], 4,0 ,jigsaw[girlkey[this.mov_i]][this.mov_i]);
		}
		else
		{
			this.mov_v1+=mov_v;
			JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0] + mov_v1, _determined.layout[this.mov_i][1], 4,0 ,jig);
			JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0] - _determined.layout[this.mov_i][2] + mov_v1, _determined.layout[this.mov_i][1], 4,0 ,jig2);
		}
	 }
	 else
	 {
		 int jig = jigsaw[girlkey[this.mov_i]][this.mov_i];
		 int jig2 = jigsaw[girlkey[this.mov_i]-1][mov_i];
		 if(this.mov_v1 + this.mov_v2 >= _determined.layout[this.mov_i][2])
		 {
			 girlkey[this.mov_i] -= 1;
			 lock_s = 0;
			 GameRunStage =Gameplay;
			 checkwin();
			 JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0] , _determined.layout[this.mov_i][1], 4,0 ,jigsaw[girlkey[this.mov_i]][this.mov_i]);
		 }
		 else
		 {
			this.mov_v1+=mov_v;
			JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0] + mov_v1, _determined.layout[this.mov_i][1], 4,0 ,jig);
			JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0] - _determined.layout[this.mov_i][2] + mov_v1, _determined.layout[this.mov_i][1], 4,0 ,jig2);
		 }
	 }
	 
	 for(int jkey = 0;jkey<3;jkey++)if(jkey != this.mov_i)
	 {JPA.DrawFrame( g , null ,  _determined.layout[jkey][0], _determined.layout[jkey][1], 4,0 ,jigsaw[girlkey[jkey]][jkey]);}
	}
	
	/**
	 * Swaps the pieces shown in slot mov_i and the slot above it (mov_i-1) by exchanging the two
	 * jigsaw entries, so a piece can move into another column. Callers allow this only when mov_i
	 * > 0. The slide ends when mov_v1 + mov_v2 reaches the slot height layout[mov_i][3].
	 */
	private void playmovUp(Canvas g)
	{
		int jig = jigsaw[girlkey[this.mov_i]][this.mov_i];
		int jig2 = jigsaw[girlkey[this.mov_i - 1]][mov_i - 1];
	    if(this.mov_v1 + this.mov_v2 >= _determined.layout[this.mov_i][3])
	    {
	    	int wi =	jigsaw[girlkey[this.mov_i]][this.mov_i];
	    	jigsaw[girlkey[this.mov_i]][this.mov_i] = 	jigsaw[girlkey[mov_i - 1]][mov_i - 1];
	    	jigsaw[girlkey[mov_i - 1]][mov_i - 1] = wi;
	    	 lock_s = 0;
			 GameRunStage =Gameplay;	
			 for(int j = 0;j <3;j++)
			 {
			  JPA.DrawFrame( g , null ,  _determined.layout[j][0], _determined.layout[j][1], 4,0 ,jigsaw[girlkey[j]][j]);
			 }
			 
			 checkwin();
	    }
	    else
	    {
	    	this.mov_v1+=mov_v;
	    	JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0] , _determined.layout[this.mov_i][1] - mov_v1, 4,0 ,jig);
			JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i - 1][0] , _determined.layout[this.mov_i - 1][1] + mov_v1, 4,0 ,jig2);
	        for(int jkey = 0;jkey<3;jkey++)
	        {
	      	  // Still slots are found by comparing piece values with jig and jig2, not by slot
	      	  // index.
	      	  if(jigsaw[girlkey[jkey]][jkey] != jig && jigsaw[girlkey[jkey]][jkey] != jig2)
	      	  {
	      	    JPA.DrawFrame( g , null ,  _determined.layout[jkey][0], _determined.layout[jkey][1], 4,0 , jigsaw[girlkey[jkey]][jkey]);
	      	  }
	        }
	    }
	}
	/**
	 * Same as playmovUp but with the slot below (mov_i+1), which callers allow only when mov_i <
	 * 2.
	 */
	private void playmovDown(Canvas g)
	{
			
			int jig = jigsaw[girlkey[this.mov_i]][this.mov_i];
			int jig2 = jigsaw[girlkey[this.mov_i + 1]][mov_i + 1];
		    if(this.mov_v1 + this.mov_v2 >= _determined.layout[this.mov_i][3])
		    {
		    	int wi =	jigsaw[girlkey[this.mov_i]][this.mov_i];
		    	jigsaw[girlkey[this.mov_i]][this.mov_i] = 	jigsaw[girlkey[mov_i + 1]][mov_i + 1];
		    	jigsaw[girlkey[mov_i + 1]][mov_i + 1] = wi;
		    	 lock_s = 0;
				 GameRunStage =Gameplay;	
				 for(int j = 0;j <3;j++)
				 {
				  JPA.DrawFrame( g , null ,  _determined.layout[j][0], _determined.layout[j][1], 4,0 ,jigsaw[girlkey[j]][j]);
				 }
				 checkwin();
		    }
		    else
		    {
		    	this.mov_v1+=mov_v;
		    	JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i][0] , _determined.layout[this.mov_i][1] + mov_v1, 4,0 ,jig);
				JPA.DrawFrame( g , null ,  _determined.layout[this.mov_i + 1][0] , _determined.layout[this.mov_i + 1][1] - mov_v1, 4,0 ,jig2);
		        for(int jkey = 0;jkey<3;jkey++)
		        {
		      	  if(jigsaw[girlkey[jkey]][jkey] != jig2 && jigsaw[girlkey[jkey]][jkey] != jig)
		      	  {
		      	    JPA.DrawFrame( g , null ,  _determined.layout[jkey][0], _determined.layout[jkey][1], 4,0 , jigsaw[girlkey[jkey]][jkey]);
		      	  }
		        }
		    }
		
	}
	/**
	 * Runs the same match test as checkwin but without recording progress. On a match it swaps the
	 * shown piece with row 0 (row 1 when row 0 is shown) in the first column that has a second
	 * piece, so the board never starts, or continues after a removal, already solved.
	 */
	private void checkwin1(){
		boolean winkey = true;
		// Finds the first target wi in 0..maxg-1 whose three pieces are all shown; winkey ends
		// true when such a match breaks the loop.
		for(int wi=0;wi < mapgirl_1[mode][nextgirl*2];wi++)
		{
			winkey = true;
		  for(int jkey = 0;jkey<3;jkey++)
		  {
		    if(jigsaw[girlkey[jkey]][jkey] != winno[wi][jkey])
		    {
		    	winkey=false;
		    }
		  }
		  if(winkey){this.win_i = wi;break;}
		}
		if(winkey)
		{
			for(int i = 0 ; i<mapgirl_1[mode][nextgirl*2];i++)
		 	{
			   // winno[w][0] is p*3 for picture p, so dividing by 3 gives p, and a picture already
			   // in girlindex does not count again. For example, winno {21,22,23} gives picture 7.
			   if(winno[win_i][0] / 3 == girlindex[i]){winkey = false;break;}
		 	} 
	    }
		if(winkey)
		{ 
			   for(int i = 0;i <4; i++)
			   {
				   if(jigsaw[1][i] > -1){
					   // k is the shown row, or row 1 when row 0 is shown, so the swap with row 0
					   // changes which piece the cursor shows.
					   int k = girlkey[i] == 0 ? 1 : girlkey[i];
					   int wi =	jigsaw[0][i];
				    	jigsaw[0][i] =jigsaw[k][i];
				    	jigsaw[k][i] = wi;
				    	break;
				   } 
			   }
			
		}
	}
	/**
	 * Runs after each completed slide with checkwin1's test. On a new match it marks the picture
	 * in passgirl for the gallery and starts the Gamemagnify animation, after which play moves to
	 * GameRunStagenext.
	 */
	private void checkwin(){
		boolean winkey = true;
		for(int wi=0;wi < mapgirl_1[mode][nextgirl*2];wi++)
		{
			winkey = true;
		  for(int jkey = 0;jkey<3;jkey++)
		  {
		    if(jigsaw[girlkey[jkey]][jkey] != winno[wi][jkey])
		    {
		    	winkey=false;
		    }
		  }
		  if(winkey){this.win_i = wi;break;}
		}
		if(winkey)
		{
			for(int i = 0 ; i<mapgirl_1[mode][nextgirl*2];i++)
		 	{
			   if(winno[win_i][0] / 3 == girlindex[i]){winkey = false;break;}
		 	} 
	    }
		// lk counts unfilled photo slots. When exactly one is left, this match fills the last one,
		// and the message and next state (Gamewin) differ from a normal match (Gameplay).
		int lk = 0; 
		if(winkey)
		{ 
			for(int i = 0;i <mapgirl_1[mode][nextgirl*2]; i++)
			{ 
			   if(girlindex[i] == -1){lk++;}
			}
			passgirl[winno[win_i][0] / 3] = 1;
			if(lk == 1)
			{
				messagedraw= JPA.NewDrawDesc(0,0,6,0,2,0, -1, 0);
				messagedraw1= JPA.NewDrawDesc(0,0,6,1,2,0, -1, 0);
			    GameRunStagenext = Gamewin;
			    GameRunStage = Gamemagnify;
			}else
			{
				// An ordinary match saves progress at once, so the newly found picture is kept in
				// the record.
				messagedraw= JPA.NewDrawDesc(0,0,6,4,1,0, -1, 0);
				  GameRunStagenext = Gameplay;
			    GameRunStage = Gamemagnify;
		        this.SaveStage();
			}
			
		}
		
		// del1 makes actionStage run deletedata and checkwin1 exactly once on entering Gamemagnify.
		if(GameRunStage == Gamemagnify){ del1 = true;} 
	}
	public void actionStageMidi( )
	{

			switch(GameRunStage)
			{
			
			}
	}
	
	/**
	 * Slides stage-select row mov_i by one icon spacing (stage[0][0][4]) per swipe, mov_v pixels
	 * per frame, by shifting each icon's x in stagedata. The last step is cut short to land
	 * exactly: spacing 60 and mov_v 25 give moves of 25, 25, then 10. movcount[mov_i] counts icons
	 * shifted, from 0 down to -6, so a left slide stops at -6 and a right slide at 0; lock_s
	 * returns to 0 either way.
	 */
	private void stagemov()
	{ 
		if(mov_s == 0){if(movcount[mov_i] > -6){if(mov_v1 + mov_v >=   _determined.stage[0][0][4]){for(int i=0;i<9;i++){stagedata[mov_i][i][0] -= _determined.stage[0][0][4] - mov_v1;}lock_s = 0;movcount[mov_i]--;return;}mov_v1 += mov_v;for(int i=0;i<9;i++){stagedata[mov_i][i][0] -= mov_v;}}else{ lock_s = 0;}}
		else
		{
			if(movcount[mov_i] < 0){if(mov_v1 + mov_v >=   _determined.stage[0][0][4]){for(int i=0;i<9;i++){stagedata[mov_i][i][0] += _determined.stage[0][0][4] - mov_v1;}lock_s = 0;movcount[mov_i]++;return;}mov_v1 += mov_v;for(int i=0;i<9;i++){stagedata[mov_i][i][0] += mov_v;}}else{lock_s = 0;}
		}
	}
	
	
	public void actionStage()
	{
		// Outside stage select and the transition, track index mode is requested; stage select
		// keeps the player silent.
		if(GameRunStage !=GameSelect &&GameRunStage !=Gamechangpage)
			{setSound(mode, true);}
		
		switch(GameRunStage)
		{
		case GameSelect:
		  
			_sound.stop();
			m_iPlaySound = -1;
		    if(lock_s == 2){
		    stagemov();
			}
			break;
		case Gameplay: 
			// Each stagetime[mode] milliseconds adds one time bar; after 20 bars the round is lost
			// (GameLose).
			if(System.currentTimeMillis()-Gtime>= stagetime[mode]){
				Gtime = System.currentTimeMillis();
				if(runtime < 20){runtime++;}
				else{
					 passtime = System.currentTimeMillis();
					   GameRunStage = GameLose;
					   }}
		   break;
		case Gamemagnify:
			// del1 is raised by checkwin, so this block runs once per match. It resets the zoom
			// offsets nify and sets ligh[0] to 1 for the leaving pieces and ligh[1] to 0 for the
			// new photo. It then stores the found picture in the next girlindex slot, removes the
			// matched pieces and breaks any match the remaining pieces form.
			if(del1)
			{
            for(int i = 0;i < nify.length; i++)nify[i] = 0;
            ligh[0] = 1;
            ligh[1] = 0;
			girlindex[girlindex_c] = winno[win_i][0] / 3;
			girlindex_c++;
			deletedata();
			checkwin1();
			del1 = false;
			}
           break;
		}
	
		this.flushGraphics();
	}
	//帮助动作函数
	public void actionHelp()
	{
		flushGraphics();
	}
	
	public void actionStageExit()
	{
		this.flushGraphics();
	}
	/**
	 * Draws the stage grid: 3 rows of 9 icons, clipped to the strip selectbg (x, y, w, h at
	 * indices 1..4). The icon state picks the overlay: state 3 (passed) gets layer 2, state 1
	 * (locked) gets layer 1, and state 2 (unlocked) gets none. The number label sits at offset
	 * stage[0][0][2..3] from the icon.
	 */
	private void paintselect(Canvas g)
	{
		JPA.DrawFrame( g , null ,  0,0 , 2, 0, 0);
		if(GameRunStage !=Gamechangpage )
		{
		JPA.DrawFrame( g , null ,  0,0 ,2, 0, 1);
		
		}
		JPA.setclip3d(_determined.selectbg[1], _determined.selectbg[2], _determined.selectbg[3], _determined.selectbg[4]);
		for(int i = 0; i < 3; i++)
		for(int j = 0; j < 9; j++)
		{ 
			JPA.DrawLayer( g , null , stagedata[i][j][0], stagedata[i][j][1], 2, 0, i+4,0);
			if(stagedata[i][j][2] == 3)
			{JPA.DrawLayer( g , null , stagedata[i][j][0], stagedata[i][j][1], 2, 0, i+4,2);}
			else
			if(stagedata[i][j][2] == 1)
			{JPA.DrawLayer( g , null , stagedata[i][j][0], stagedata[i][j][1], 2, 0, i+4,1);}
			JPA.DrawLayer( g , null , stagedata[i][j][0]+_determined.stage[0][0][2], stagedata[i][j][1]+_determined.stage[0][0][3], 2, 2, 0, j + 1);
		}
		JPA.closeclip3d();
	}
	/**
	 * Draws the three shown pieces, overlay frame 1 of node 3, and then the photo slots. Slot i
	 * uses position photo[maxg-1-i], so the first found picture fills the last position; an empty
	 * slot draws placeholder layer maxg-1-i.
	 */
	private void paintplay(Canvas g)
	{ int maxg;
		
			  maxg = mapgirl_1[mode][nextgirl*2];
			for(int alkey = 0; alkey < 3; alkey++)
	        {
	      	 JPA.DrawFrame( g , null , _determined.layout[alkey][0], _determined.layout[alkey][1],  4,0 ,jigsaw[girlkey[alkey]][alkey]);
	        }	JPA.DrawFrame( g , null ,  0,0 ,3,0, 1);
	       for(int i=0; i < maxg;i++)
	       {
	        	if(this.girlindex[i] > -1)
	        	{
	        		JPA.DrawFrame( g , null , _determined.photo[maxg - 1- i][0], _determined.photo[maxg - 1- i][1], 4,1 ,girlindex[i]);
	        	}
	        	else
	        	{
	        		JPA.DrawLayer( g , null , 0,0 ,3,0, 4,maxg - 1- i);
	        	}
	        }
	}
	
	/**
	 * Match animation. After delay_2 frames (5, set by deletedata), the removed pieces in jigsaw1
	 * fade as ligh[0] drops from 1 by 0.01 per frame, about 100 frames. Every 4 frames nify[0..1]
	 * drop by 1 and nify[2..3] grow by 1: all pieces shift left, the top piece rises, the bottom
	 * one sinks, and the middle one stays at y-2.
	 */
	private void paintplaynify(Canvas g)
	{	
		
		
			  int maxg = mapgirl_1[mode][nextgirl*2];
			for(int alkey = 0; alkey < 3; alkey++)
	        {
	      	JPA.DrawFrame( g , null ,  _determined.layout[alkey][0], _determined.layout[alkey][1], 4,0 ,jigsaw[girlkey[alkey]][alkey]);
	        }
			if(delay_2 == 0){JPA.setligh(0, 0, 0, ligh[0]);}
			for(int jk = 0 ;jk < 3;jk++)
			{
			if(jk == 0){JPA.DrawFrame( g , null , _determined.layout[jk][0] + nify[0], _determined.layout[jk][1] + nify[1]  , 4,0 ,this.jigsaw1[jk],nify[2],nify[3],1);}
			else if(jk == 1){JPA.DrawFrame( g , null , _determined.layout[jk][0] + nify[0], _determined.layout[jk][1] - 2, 4,0 ,this.jigsaw1[jk],nify[2],nify[3],1);}
			else{JPA.DrawFrame( g , null , _determined.layout[jk][0] + nify[0], _determined.layout[jk][1] - nify[1] - 6, 4,0 ,this.jigsaw1[jk],nify[2],nify[3],1);}
			}
			if(delay_2 == 0){JPA.Closeligh();}
			if(delay_2 == 0)
			{
			if(delaynify >= 4 && ligh[0] > 0){ nify[0]-=1; nify[1]-=1;nify[2]+=1;nify[3]+=1;delaynify = 0;}
		
			 ligh[0]-=0.01;if(ligh[0] <=0.0){ligh[0]=0.0f;}delaynify++;
			}
		
			if(delay_2 > 0){delay_2--;}
			
			JPA.DrawFrame( g , null ,  0,0 ,3,0, 1);
			// Every photo slot except the newest (girlindex_c-1) is drawn normally. The newest is
			// drawn afterwards with alpha ligh[1], which rises by 0.01 per frame once the pieces
			// have faded.
			for(int i=0; i < maxg;i++)if(i != girlindex_c - 1)
	       {
	        	if(this.girlindex[i] > -1)
	        	{
	        		
	        		JPA.DrawLayer( g , null , 0,0 ,3,0, 4,maxg - 1- i);
	        		JPA.DrawFrame( g , null , _determined.photo[maxg - 1- i][0], _determined.photo[maxg - 1- i][1], 4,1 ,girlindex[i]);
	        	}
	        	else
	        	{
	        		JPA.DrawLayer( g , null , 0,0 ,3,0, 4,maxg - 1- i);
	        	}
	        }
		JPA.DrawLayer( g , null , 0,0 ,3,0, 4,maxg - 1- (girlindex_c - 1));
		JPA.setligh(0, 0, 0, ligh[1]);
		JPA.DrawFrame( g , null , _determined.photo[maxg - 1- (girlindex_c - 1)][0], _determined.photo[maxg - 1- (girlindex_c - 1)][1], 4,1 ,girlindex[girlindex_c - 1]);
		JPA.Closeligh();
		// After the removed pieces fade out and the new photo fades in fully, the timer resets and
		// play goes to GameRunStagenext.
		if(ligh[0] <= 0)
		{
		  	if(ligh[1] < 1)
			{
			  ligh[1] += 0.01;
			}
			else
			{
			   Gtime = System.currentTimeMillis(); 
			   passtime = System.currentTimeMillis(); 
		       GameRunStage = GameRunStagenext;
			}
		}
	}
	/**
	 * Removes the shown piece from each column and keeps it in jigsaw1 for the animation; rows
	 * below the cursor move up one, and maxj drops by one. Example: column {a,b,c,-1} with the
	 * cursor at row 1 becomes {a,c,-1,-1} and still shows row 1, now c.
	 */
	private void deletedata()
	{
		 delay_2 = 5;
		for(int i = 0;i < 3;i++)	
			{
			 jigsaw1[i] = jigsaw[girlkey[i]][i];
			 for(int j = girlkey[i];j < jigsaw.length - 1;j++)
			 {
				 jigsaw[j][i ] =  jigsaw[j+1][i ];
			 }
			 
			 // If the removed piece was the last one in the column, the slot under the cursor is
			 // now -1, so the cursor steps back one row; a column left empty keeps it at row 0.
			 if( jigsaw[girlkey[i]][i] == -1 && girlkey[i] > 0){girlkey[i]--;}
			 maxj[i] -= 1;
			}
	}
	/**
	 * Gallery of found pictures. show_12 indexes passgirl1, and an entry of -1 shows placeholder
	 * frame 1. girlv 0 shows the current entry. girlv 2 (next) slides the new entry in from x
	 * 320-girlvx while the old one leaves at -girlvx, and girlv 1 (previous) mirrors that. girlvx
	 * grows by 20 per frame, so a slide lasts 16 frames.
	 */
	public void paintgirl(Canvas g)
	{
		 JPA.DrawLayer( g , null ,  0,0 ,5,0, 0, 0);	 
			if(this.girlv == 0)
			{
				 if(passgirl1[show_12] > -1)
				 {
					 show_i=passgirl1[show_12];
					 // With ScreenX at 2 or more, the picture is drawn as three layers at y 0, -1
					 // and -2; otherwise it is drawn as one frame.
					 if(JPA.ScreenX >= 2)
						{
							JPA.DrawLayer( g , null ,  0 ,0 , 5, 1, show_i, 0);
							JPA.DrawLayer( g , null ,  0 ,-1,5,1, show_i, 1);
							JPA.DrawLayer( g , null ,  0 ,-2,5,1, show_i, 2);
						}
					 else
					 {
						JPA.DrawFrame( g , null ,  0 ,0 , 5, 1, show_i);
					 }
				   }
				 else{
					  JPA.DrawFrame( g , null ,  0,0 , 5, 0, 1);
				 }
				
		
			}
			else
			{
				if(this.girlv == 2){
					
					
					if(passgirl1[show_12] > -1)
					 {
						show_i = passgirl1[show_12];
						 if(JPA.ScreenX >= 2)
							{
							JPA.DrawLayer( g , null ,  320 - girlvx ,0 , 5, 1, show_i, 0);
							JPA.DrawLayer( g , null ,  320 - girlvx ,-1,5,1, show_i, 1);
							JPA.DrawLayer( g , null ,  320 - girlvx ,-2,5,1, show_i, 2);
							}
						 else
						 {
							JPA.DrawFrame( g , null ,  320 - girlvx ,0 , 5, 1, show_i);
						 }
					 }
					 else{
						  JPA.DrawFrame( g , null ,  320 - girlvx, 0, 5, 0, 1);
					 }
					if(passgirl1[show_12 - 1] > -1)
					 {
						show_i = passgirl1[show_12 - 1];
						 if(JPA.ScreenX >= 2)
							{
							JPA.DrawLayer( g , null ,  0 - girlvx ,0 , 5, 1, show_i, 0);
							JPA.DrawLayer( g , null ,  0 - girlvx ,-1,5,1, show_i, 1);
							JPA.DrawLayer( g , null ,  0 - girlvx ,-2,5,1, show_i, 2);
							}
						 else
						 {
							JPA.DrawFrame( g , null ,  0 - girlvx ,0 , 5, 1, show_i);
						 }
					 }
					 else{
						  JPA.DrawFrame( g , null ,  0- girlvx, 0, 5, 0, 1);
					 }
					
				}
				else
				{
					if(passgirl1[show_12] > -1)
					 {
						show_i = passgirl1[show_12];
						 if(JPA.ScreenX >= 2)
							{
							JPA.DrawLayer( g , null ,  girlvx - 320 ,0 , 5, 1, show_i, 0);
							JPA.DrawLayer( g , null ,  girlvx - 320 ,-1,5,1, show_i, 1);
							JPA.DrawLayer( g , null ,  girlvx - 320 ,-2,5,1, show_i, 2);
							}
						 else
						 {
							JPA.DrawFrame( g , null ,  girlvx - 320,0 , 5, 1, show_i);
						 }
					 }
					 else{
						  JPA.DrawFrame( g , null ,  girlvx- 320, 0, 5, 0, 1);
					 }
					
					if(passgirl1[show_12 + 1] > -1)
					 {
						show_i = passgirl1[show_12 + 1];
						 if(JPA.ScreenX >= 2)
							{
							JPA.DrawLayer( g , null ,  girlvx ,0 , 5, 1, show_i, 0);
							JPA.DrawLayer( g , null ,  girlvx ,-1,5,1, show_i, 1);
							JPA.DrawLayer( g , null ,  girlvx ,-2,5,1, show_i, 2);
							}
						 else
						 {
							JPA.DrawFrame( g , null ,  girlvx,0 , 5, 1, show_i);
						 }
					 }
					 else{
						  JPA.DrawFrame( g , null ,  girlvx, 0, 5, 0, 1);
					 }
				
				}
					girlvx+=20;
				if(girlvx >= 320){this.girlv= 0;}
			   }
			 
				      // Overlay layers 1 to 6 are drawn over the picture in every girlv mode.
				      JPA.DrawLayer( g , null ,  0,0 ,5,0, 0, 1);
					 JPA.DrawLayer( g , null ,  0,0 ,5, 0, 0, 2);
					 JPA.DrawLayer( g , null ,  0,0 ,5, 0, 0, 3);
					 JPA.DrawLayer( g , null ,  0,0 ,5, 0, 0, 4);
					 JPA.DrawLayer( g , null ,  0,0 ,5, 0, 0, 5);
					 JPA.DrawLayer( g , null ,  0,0 ,5, 0, 0, 6);

	}
	
	
	public void paintmark(Canvas g){
		
		
		
	}
	/**
	 * Draws one bar per elapsed tick, with bar j at x (j-1)*timew; for example, timew 8 and
	 * runtime 3 put bars at x 0, 8 and 16.
	 */
	public void painttime(Canvas g){
		
		for(int j = 1;j <= runtime;j++){
			  JPA.DrawLayer( g , null ,  0+ (j-1)*_determined.timew, 0 ,3,0, 3,0);
		   }
		
	}
	public void paintStageStop(Canvas g){
		
	
		
	}
	
	public void paintsoundstop(Canvas g)
	{   if(_sound.isEnabled() == false)
		JPA.DrawFrame( g , null ,  0,0 ,3, 0, 2);
	}
	/**
	 * Draws the current phase and, for most phases, also advances it, so phase changes depend on
	 * frames being painted.
	 */
	public void paintStage(Canvas g)
	{ 
		int maxg = mapgirl_1[mode][nextgirl*2];
	    switch( GameRunStage )
	    {
	    case GameSelect:
	    	 paintselect(g);
	    	   // The unlock animation plays over the grid and clears unlock when it ends, which
	    	   // lets taps through again.
	    	   if(unlock != null)
				 {
				   JPA.DrawDesc(g, unlock);
				   if(JavaPhoneAnimation.IsEnd(unlock))
				   {
					   unlock = null;
				   }
				 }
	    	break;
	    case Gamechangpage:
	    	// Transition steps: 0 waits for the first frame, 1 plays the page turn, 3 (mode 2
	    	// only) reveals the picture top-down, 5 shows it with the clock running until the
	    	// player continues, 6 closes it, and 4 opens the board and enters GameStart.
	    	if(changmode == 0)
	    	{  
	    	 paintselect(g);
	    	 JPA.DrawDesc(g, this.changpagedraw[1]);  
	    	 JPA.DrawFrame( g , null ,  0,0 ,2,0, 1);
	    	 JPA.DrawLayer( g , null ,  0,0 ,2,0, 0, 4);
	    	 // Step 0 ends once changpagedraw[1] reaches real frame 1.
	    	 if(JPA.GetRealFrame(changpagedraw[1], changpagedraw[1][6]) >= 1){changmode = 1;}
	    	}
	    	else
	    	if(changmode == 1)
	    	{
	    		
	    		 JPA.DrawDesc(g, this.changpagedraw[1]);  
		    	 JPA.DrawDesc(g, this.changpagedraw[0]);  	    
		    	 if(JavaPhoneAnimation.IsEnd(changpagedraw[0]))
		    	 {
		    		 if(mode == 2)
		    		 {
		    			 changmode=3;
		    			 shadow = 0;
		    		 }
		    		 else
		    		 {changmode=4;changpagedraw[1]= JPA.NewDrawDesc(0,0,7,0,  -1, 0, -1, 0);}
		    	 }
		    	 JPA.DrawLayer( g , null ,  0,0 ,2,0, 0, 4);
		    	 
	        }
	    	else
	    	if(changmode == 3)
	    	{
	    		 JPA.DrawDesc(g, this.changpagedraw[1]); 
	    		 // The picture is revealed from the top, 20 pixels more per frame; reaching
	    		 // FRAME_HEIGHT (480) takes 24 frames.
	    		 shadow += 20;
	    		 JPA.setclip3d(0,0,FRAME_WIDTH,shadow); 
	    		 if(shadow >= FRAME_HEIGHT){changmode=5; shadow = 0;Gtime = System.currentTimeMillis();}
	    		 JPA.DrawFrame( g , null ,  0,0 ,4,2, nextgirl);
	    		 JPA.closeclip3d();
		    	 JPA.DrawDesc(g, this.changpagedraw[0]);  
		    	 JPA.DrawLayer( g , null ,  0,0 ,2,0, 0, 4);
	    	}
	    	else
		    if(changmode == 5)
		    {
	    		JPA.DrawDesc(g, this.changpagedraw[1]); 
	    		JPA.DrawFrame( g , null ,  0,0 ,4,2, nextgirl);
		    	if( JavaPhoneAnimation.IsEnd(changpagedraw[0]))
		    	{ 
		    		JPA.DrawFrame( g , null ,  0,0 ,3,0, 1);
		    		 paintsoundstop(g);
		 		    painttime(g);
		    		// The clock also runs during the preview, and running out here sets lose1 so
		    		// the lose screen redraws the preview.
		    		if(System.currentTimeMillis()-Gtime>=  stagetime[mode] ){Gtime = System.currentTimeMillis();if(runtime < 20){runtime++;}else{ passtime = System.currentTimeMillis(); GameRunStage = GameLose;lose1 = true;}}
		    	}
		    	else
		    	{
		    	JPA.DrawDesc(g, this.changpagedraw[0]);  
		    	}
		    	 JPA.DrawLayer( g , null ,  0,0 ,2,0, 0, 4);
		    	 JPA.DrawLayer( g , null ,  0,0 ,3,2,1, 5);
		    }
		    else
		    if(changmode == 6)
	    	{
	    		 JPA.DrawDesc(g, this.changpagedraw[1]); 
		    		JPA.DrawLayer( g , null ,  0,0 ,2,0, 0, 4);
		    	 JPA.DrawDesc(g, this.changpagedraw[0]);  
		    	 JPA.DrawFrame( g , null ,  0,0 ,3,0, 1);
	    		 paintsoundstop(g);
	    		 painttime(g);
		    		if(JavaPhoneAnimation.IsEnd(changpagedraw[0])){changmode = 4 ;changpagedraw[1] = JPA.NewDrawDesc(0,0,7,0,  -1, 0, -1, 0);}
	    		
	    	}
	    	else
		    if(changmode == 4)
		    {
		    	 paintplay(g);
		    	  JPA.DrawDesc(g, this.changpagedraw[1]);  
		    	  // When the opening animation ends, freememt is raised, the timer restarts and
		    	  // the start banner phase begins.
		    	  if( JavaPhoneAnimation.IsEnd(changpagedraw[1]))
			    	{ 
			    	 freemem();
			    	 Gtime = System.currentTimeMillis();
		                                    GameRunStage = GameStart;
			    	}
		    	  JPA.DrawDesc(g, this.changpagedraw[0]);  
		    	 JPA.DrawLayer( g , null ,  0,0 ,2,0, 0, 4);
		    	 if(mode ==2){
		    	 JPA.DrawFrame( g , null ,  0,0 ,3,0, 1);
		    	 paintsoundstop(g);
		    	 painttime(g);
		    	 }
		    	 
		    }
	    	break;
	    case Gameplay:
	    	paintplay(g);painttime(g);
	    	paintsoundstop(g);
	    	break;
	    case Gameplaymov:
	    	 if(mov_s == 0)// 左移
	         {playmovLEFT(g); }
	         else 
	         if(mov_s == 1)// 右移
             {playmovRight(g); }
	         else 
		     if(mov_s == 2)// 上移
             {playmovUp(g); }
	         else 
		     {playmovDown(g); }
	         // The photo slots are drawn as in paintplay.
	         JPA.DrawFrame( g , null ,  0,0 ,3,0, 1);
	         for(int i=0; i < maxg;i++)
		       {
		        	if(this.girlindex[i] > -1)
		        	{
		        		JPA.DrawFrame( g , null , _determined.photo[maxg - 1- i][0], _determined.photo[maxg - 1- i][1], 4,1 ,girlindex[i]);
		        	}
		        	else
		        	{
		        		JPA.DrawLayer( g , null , 0,0 ,3,0, 4,maxg - 1- i);
		        	}
		        }
	         painttime(g);
		    	paintsoundstop(g);
	    	break;
	    case Gamewin:
	    	paintplay(g); painttime(g);
		 	// trget steps by 5 each frame and wraps to 0 after 360, and settrget applies it only
		 	// to the first message.
		 	JPA.settrget(trget);
			JPA.DrawDesc(g, messagedraw);
			JPA.closetrget();
			JPA.DrawDesc(g, messagedraw1);
		 	trget+=5;
		 	if(trget>360){trget=0;}	 	
		 	paintsoundstop(g);
		    // After 2.5 seconds the stage is marked passed (3), and the next stage in the row is
		    // unlocked (2) if it was locked. If nothing was newly unlocked, it saves and returns
		    // to stage select; otherwise Gamewin1 plays the unlock animation first.
		    if(System.currentTimeMillis() - passtime >= 2500)
			 {
				stagedata[mode][nextgirl][2] = 3;
				 if(nextgirl<8)
					 {
					  if(stagedata[mode][nextgirl+1][2] < 2)
					  {  stagedata[mode][nextgirl+1][2] = 2;
						unlock=JPA.NewDrawDesc(0,0,6,2,1,0, -1, 0);
					  }
					 }
				 if(unlock == null)
				 {
					 SaveStage();
					 initStage();
				 }
				 else
				 {
					 passtime = System.currentTimeMillis();
					 GameRunStage = Gamewin1;
				 }
			 }
		    break;
	    case GameStart:
	    	
	    	    paintplay(g);painttime(g);
	    	    paintsoundstop(g);
		    	JPA.DrawDesc(g, startdraw); 
		       // Gtime resets when the banner ends, so the banner's time does not count toward the
		       // first bar.
		       if(JavaPhoneAnimation.IsEnd(startdraw)){Gtime = System.currentTimeMillis(); GameRunStage = Gameplay;}
		    break;
	    case Gamemessage:
	    	
            paintplay(g);
            painttime(g);
            JPA.DrawDesc(g, this.messagedraw);
            
            if(JavaPhoneAnimation.IsEnd(messagedraw))
		    	{ 
		    	 
		    	   // The found picture is recorded only after the message finishes.
		    	   girlindex[girlindex_c] = winno[win_i][0] / 3;girlindex_c++;Gtime = System.currentTimeMillis(); GameRunStage = Gameplay;
		    	}paintsoundstop(g);
	    	break;
	    case GameLose:
	    	// lose1 is set only when time ran out in the mode-2 preview; in that case the preview
	    	// scene is drawn instead of the board.
	    	if(lose1 == false)
	    	{
	     paintplay(g);painttime(g);
	    	}
		   else
	    	{
		    	JPA.DrawDesc(g, this.changpagedraw[1]); 
		    	if(! JavaPhoneAnimation.IsEnd(changpagedraw[0]))
		    	{ 
		    	JPA.DrawDesc(g, this.changpagedraw[0]);
		    	}
		    	else
		    	{
		    		JPA.DrawFrame( g , null ,  0,0 ,3,0, 1);
		    		 paintsoundstop(g);
		    		 painttime(g);
		    	}
		    	// mapgirl[2] holds girl numbers starting at 23, and jigsaw() swapped the stage's
		    	// girl into slot 0, so this finds the stage picture frame.
		    	JPA.DrawFrame( g , null ,  0,0 ,4,2, mapgirl[2][0] - 23);
		    	 JPA.DrawLayer( g , null ,  0,0 ,2,0, 0, 4);
		    	 JPA.DrawLayer( g , null ,  0,0 ,3,2,1, 5);
	    	}
		    // Frame 5 of node 6 is drawn over either scene.
		    JPA.DrawFrame( g , null ,  0,0 ,6,5,0);
	    	 paintsoundstop(g);
	    	break;
	    case Gamewin1:
	    	paintplay(g); painttime(g);
	    	  JPA.DrawDesc(g, this.messagedraw); 
		    	 JPA.DrawDesc(g, this.unlock);  
		    	 if(JavaPhoneAnimation.IsEnd(unlock))
				   {
					   unlock = null;
					   SaveStage();
					   initStage();
				   }
	    	 paintsoundstop(g);
	    	break;
	    case Gamemagnify:
	    	paintplaynify(g);
			 painttime(g);
			   paintsoundstop(g);
	    	break; 
	    
	    case Gamestop:
	    	   // stop steps: 0 builds the opening animation and becomes 1. 1 plays it and shows
	    	   // the menu frame when it ends. 2, set by a touch, builds the closing animation and
	    	   // becomes 3. 3 plays it and then resumes.
	    	   if(stop == 0)
		    	{  
		    	 stopdraw = null;
		    	 stopdraw =JPA.NewDrawDesc(0,0,7,0,  1, 0, -1, 0);
		    	 stop = 1;
		    	}
		    	if(stop == 2)
		    	{
		    		
		    		 stop = 3;stopdraw = null; stopdraw =JPA.NewDrawDesc(0,0,7,0,  -1, 0, -1, 0);
		    	}
		    	 
	    	    paintplay(g);
	    	 if(stop == 1 || stop == 3)
	    	 {
	    	    JPA.DrawDesc(g, this.stopdraw); 
	    	 }
	    	 if(stop == 1){
	    	 if(JavaPhoneAnimation.IsEnd(stopdraw))
	    	   {
	    		  JPA.DrawFrame( g , null ,  0,0 ,3,4, 0);
	    	   }}
	    	 JPA.DrawFrame( g , null ,  0,0 ,3,0, 1);
	    	 painttime(g);
	    	 paintsoundstop(g);
	    	 for(int i=0; i < maxg;i++)
		       {
	    		 	// When paused mid-match, the newest photo slot is drawn empty because its
	    		 	// fade-in has not finished.
	    		 	if(GameRunStagetemp == Gamemagnify && i == girlindex_c - 1)
	    		 	{
	    		 		JPA.DrawLayer( g , null , 0,0 ,3,0, 4,maxg - 1- i);
	    		 	}
	    		 	else
		        	if(this.girlindex[i] > -1)
		        	{
		        		JPA.DrawFrame( g , null , _determined.photo[maxg - 1- i][0], _determined.photo[maxg - 1- i][1], 4,1 ,girlindex[i]);
		        	}
		        	else
		        	{
		        		JPA.DrawLayer( g , null , 0,0 ,3,0, 4,maxg - 1- i);
		        	}
		        }

	    	   if(stop == 3)
	    	 {
	    	    if(JavaPhoneAnimation.IsEnd(stopdraw))
		    	   {
	    	    	    stop = 0;
			    		freemem();
			    		// Resuming resets Gtime, so the tick that was in progress at the pause
			    		// starts over.
			    		GameRunStage = GameRunStagetemp;
			    		 Gtime = System.currentTimeMillis();
		    	   }
	    	 }
	    	break;
	    	
	    }
	}
	
	 /**
	  * Returns to stage select with a fresh clock and refills mapgirl with picture numbers, one
	  * per mapgirlmax entry: group 0 from 0, group 1 from 11, group 2 from 23. It also builds the
	  * descriptors for the page transition and the start banner that paintStage plays. The
	  * transition variant depends on whether sound is on.
	  */
	 public void initStage()
	
	{
		 this.freemem();
		  runtime = 0;
		
		lose1 = false;
	    m_iGameState = GAMESTATE_STAGE;
		GameRunStage = GameSelect;
		mov_i=0;
		lock_s=0;
		int i;
		for(i=0;i<mapgirlmax[0];i++)
		{
			this.mapgirl[0][i]=i;
		}
		for(i=0;i<mapgirlmax[1];i++)
		{    
			this.mapgirl[1][i]=i + 11;
		}
		
		for(i=0;i<mapgirlmax[2];i++)
		{    
			this.mapgirl[2][i]= i + 23;
		}
		
		if(_sound.isEnabled()){
			changpagedraw[0]= JPA.NewDrawDesc(0,0,2,1, 1, 0, -1, 0);
		}
		else
		{
			changpagedraw[0]= JPA.NewDrawDesc(0,0,2,3, 1, 0, -1, 0);
		}
		changpagedraw[1]= JPA.NewDrawDesc(0,0,7,0,  1, 0, -1, 0);
		  startdraw= JPA.NewDrawDesc(0,0,6,3, 1, 0, -1, 0);
	}
	/**
	 * Builds the board for stage nextgirl of row mode. The first maxg =
	 * mapgirl_1[mode][nextgirl*2] rows hold complete target pictures, which are also copied to
	 * winno, and rows up to mapgirl_1[mode][nextgirl*2+1] add decoys. Columns are then shuffled,
	 * pieces are swapped between columns when mode is above 0, and checkwin1 breaks any ready-made
	 * match. An error leaves the board as far as it got.
	 */
	private void jigsaw()
	{
		int [] tt = new int[3];
	    try{
		for(int jkey = 0;jkey <3; jkey++){girlkey[jkey] = 0;}	
		
		for(int i = 0;i < jigsaw.length;i++)
		{
			for(int j = 0;j < 3; j++){jigsaw[i][j] = -1;}
		}
		int maxg;
		int temp;
		int new_temp;
		// Outside mode 2, each group gets 5 passes of swap-with-random. Mode 2 instead moves the
		// stage's own picture, nextgirl, into slot 0 as the single target.
		if(mode != 2)
		{
			for(int i = 0;i < 5; i++)
			{	for(int j = 0;j < 3 ; j++)
				{
			 	for(int k = 0 ; k < mapgirlmax[j];k++)
				{  
					temp= GameUtil.getRandomInt(mapgirlmax[j]);
				   	
				   	new_temp=mapgirl[j][k];mapgirl[j][k]=mapgirl[j][temp];mapgirl[j][temp] = new_temp;
				}
				}
			}
			
		}
		else
		{
			temp = nextgirl;
			new_temp=mapgirl[2][0];mapgirl[2][0]=mapgirl[2][temp];mapgirl[2][temp] = new_temp;
		}	
		for(int i = 0;i < this.girlindex.length; i++){this.girlindex[i] = -1;}	
		
		maxg = mapgirl_1[mode][nextgirl*2];
		
		if(mode != 2)
			{
			for(int absi = 0;absi < maxg; absi++){
				// Picture p owns pieces p*3, p*3+1 and p*3+2, one per column; for example, picture
				// 4 gives 12, 13 and 14.
				jigsaw[absi][0] = (mapgirl[mode][absi]) * 3;
				jigsaw[absi][1] = (mapgirl[mode][absi]) * 3 + 1;
				jigsaw[absi][2] = (mapgirl[mode][absi]) * 3 + 2;
				winno[absi][0]=  (mapgirl[mode][absi]) * 3;
				winno[absi][1] = (mapgirl[mode][absi]) * 3 + 1; 
				winno[absi][2] = (mapgirl[mode][absi]) * 3 + 2;
				}
		    }
			else
			{
				int absi = 0;
				jigsaw[absi][0] = (mapgirl[mode][absi]) * 3;
				jigsaw[absi][1] = (mapgirl[mode][absi]) * 3 + 1;
				jigsaw[absi][2] = (mapgirl[mode][absi]) * 3 + 2;
				winno[absi][0]= (mapgirl[mode][absi]) * 3;
				winno[absi][1] = (mapgirl[mode][absi]) * 3 + 1; 
				winno[absi][2] = (mapgirl[mode][absi]) * 3 + 2;
			}
		int[] modecount = new int[3];
		modecount[mode] = maxg;
		//每列当前的拼图块数
		int[] sumw = new int[] {maxg,maxg,maxg};
		girlindex_c = 0;
		// tt[g] is the next unused picture in group g. The current group starts after its targets,
		// so decoys never repeat a target picture.
		tt[mode] = maxg;
		int     moddex = 2;
		// Each decoy row takes the next picture of a random group, or of the first group with
		// pictures left when that group is used up. It adds moddex of that picture's pieces: 2 of
		// the 3 columns normally, all 3 in mode 2, with rand picking the columns.
		for(int i= maxg ; i < mapgirl_1[mode][nextgirl*2+1];i++){
			int[] rand=randomint();
			int r = GameUtil.getRandomInt(3);
			if(tt[r] >= mapgirlmax[r])
			{
				for(int k = 0;k < 3;k++)
				{
					if(tt[k] < mapgirlmax[k]){r = k;break;}
				}
			}
			if(mode == 2){moddex = 3;}	
			for(int s=0;s<moddex;s++)
			{
			  if(rand[s] == 0){jigsaw[i][0] = (mapgirl[r][tt[r]]) * 3;
			  // swap lifts the piece written at row i up past empty slots, so each column stays
			  // filled from row 0 without gaps.
			  swap(i,0);
			  sumw[0]++;maxj[0] = sumw[0]; }
			  else 
			  if(rand[s] == 1){jigsaw[i][1] = (mapgirl[r][tt[r]]) * 3 + 1;
			  swap(i,1);
			  sumw[1]++;maxj[1] = sumw[1]; }
			  else
			  {jigsaw[i][2] = (mapgirl[r][tt[r]]) * 3 + 2;
			  swap(i,2);
			  sumw[2]++;maxj[2] = sumw[2]; }
			}
			tt[r]++;
		
		}
		
		// Shuffles each column within its filled length sumw[j], so -1 slots stay at the bottom;
		// that length is also the column's piece count maxj[j], decoy or not.
		for(int j = 0 ; j < 3;j++)
		    {
		    // maxj[j] ends up as the filled length, which the right slide uses as its wrap target.
		    maxj[j] = sumw[j];
		    for(int i=0;i < sumw[j];i++)
		    	{  
		    	      temp = GameUtil.getRandomInt(sumw[j]);
		       	
		       	     new_temp=jigsaw[i][j];
		       	     jigsaw[i][j] = jigsaw[temp][j];
		       	     jigsaw[temp][j] = new_temp;
		    	}
		    }
		
		// For mode above 0, pieces are also exchanged between columns at random within the same
		// row, which is why vertical slides are offered only then.
		if(mode > 0)
		{
		    for(int j = 0 ; j < 3;j++)
		    {
		    for(int i=0;i < sumw[j];i++)
		    	{  
		    	        int seed = GameUtil.getRandomInt(3);
		       	        if(seed !=j && jigsaw[i][seed] > -1)
		       	        {
		       	        	temp = jigsaw[i][seed];
		       	     	    jigsaw[i][seed] = jigsaw[i][j];
		       	     	    jigsaw[i][j] = temp;
		       	        }
		    	}
		    }
		}
		
	   this.checkwin1();
		    }
	 catch (Throwable e) {		
			}  
	}
	/**
	 * Moves jigsaw[i][r] up while the slot above it is -1. Example: a column filled in rows 0..2
	 * with a piece at row 5 ends with that piece at row 3.
	 */
	private void swap(int i, int r)
	{
		 for (int j = i-1; j >= 0 && jigsaw[j][r] == -1; j--) {
             jigsaw[j][r] = jigsaw[j+1][r];
             jigsaw[j+1][r] = -1;
         }
	}
	
	/**
	 * Returns a random order of 0, 1 and 2, starting from {0,1,2} and applying 15 passes of
	 * swap-with-random.
	 */
	private int[]   randomint()
	{
		int temp;
		int new_temp;
		int[] rand= new int[3];
		rand[1] = 1;rand[2] = 2;
		for( int l = 0;l < 5; l++)
		{	
			int j;
			for(j = 0;j < 3 ; j++)
			{
		 	for(int k = 0 ; k < rand.length;k++)
			{  
				temp= GameUtil.getRandomInt(rand.length);
			   	
			   	new_temp=rand[k];rand[k]=rand[temp];rand[temp] = new_temp;
			}
			}
		}
		return rand;
		
	}
	
	public static int [] SOUND_FILES = 
	{
			R.drawable.aa,
			R.drawable.menu01,
			R.drawable.game01,
			R.drawable.game02,
			R.drawable.game03,
	};
	static final int SOUND_TITLE          = 0;
	static final int SOUND_STAGESTART     = 1;
	static final int SOUND_CATATTACK      = 2;	

	static final int SOUND_MEIWAHURT      = 3;		

	static final int SOUND_STAGEWIN     = 4;	
	
	static final int SOUND_STAGELOSE     = 5;	
	

    static final int SOUND_GAMEOVER       = 6;	
	/**
	 * Track requested by setSound; -1 asks for silence.
	 */
	int    m_iPlaySound = -1;
	boolean   m_bSoundLoop ;
	/**
	 * True once gameAction has acted on the current request.
	 */
	boolean   m_bSoundPlayed ;
	/**
	 * Records a track request for gameAction to play. Only a change of index or loop flag clears
	 * m_bSoundPlayed, so calling this every frame with the same values does not restart the track.
	 */
	public void setSound(int iSoundIndex, boolean loop)
	{
		if(iSoundIndex != m_iPlaySound || m_bSoundLoop != loop )
		{
			m_iPlaySound = iSoundIndex;
			m_bSoundLoop = loop;
			m_bSoundPlayed = false;				
		}
	}
	/**
	 * Switches to the main menu and clears both soft-key labels; freemem only raises the freememt
	 * flag.
	 */
	public void initMainMenu()
	{
		this.setLeftCommand( null );
		this.setRightCommand( null );
		this.key_s = -1;
		this.freemem();
		m_iGameState = GAMESTATE_MAINMENU;
	}
	
	
	//主菜单按键事件处理
	public void keyMainMenu(int iKeyCode, int iGameAction)
	{
		int move_i;
		int s;
		for (move_i = 0; move_i < 3; move_i++)
		{
	        movcount[move_i]=0;
		}
		{
		nextgirl=0;
		for(move_i=0;move_i<3;move_i++){
			for(s=0;s<9;s++)
			{
				this.stagedata[move_i][s][0]=_determined.stage[move_i][s][0];
				this.stagedata[move_i][s][1]=_determined.stage[move_i][s][1];
			}
		}
		this.initStage();
		}
	}	
	//主菜单画图函数
	public void paintMainMenu(Canvas g)
	{	
	JPA.DrawFrame( g , null ,  0,0 , 1, 0, 0);
		// The second frame marks sound as off.
		if(!_sound.isEnabled())
		{JPA.DrawFrame( g , null ,  0,0 ,1, 0, 1);}
		
	}	
	
	//关于初始化函数
	public void initAbout()
	{
		
		m_iGameState = GAMESTATE_ABOUT;
		
	}	
	
	
	//关于画图函数
	public void paintAbout(Canvas g)
	{
		JPA.DrawFrame(g,null,0 ,0 ,8 , 0, 0);
	}	
	
	
		
	//帮助初始化函数
	public void initHelp()
	{
		
		m_iGameState = GAMESTATE_HELP;
	
	}	
	
	
	//帮助画图函数
	public void paintHelp(Canvas g)
	{   
		
		
		 
	}	
	
	//排行榜初始函数
	public void initRank()
	{
		m_iGameState = GAMESTATE_RANK;
		
	}
	
	//排行榜画图函数	
	public void paintRank(Canvas g)
	{
		
		 
	}		

	public void MakeRankText()
	{
	
	}

	public void paintstory(Canvas g)
	{
	
	}
	
	
	//使滚动条向上滚动
	public void  ScrollUp( int[] scrollData )
	{
		if( scrollData[SCROLL_PAGESTARTLINE] > scrollData[SCROLL_MINVALUE] )
		{
			scrollData[SCROLL_PAGESTARTLINE]--;
		}
	}
	
	
	//使滚动条向下滚动
	public void ScrollDown( int[] scrollData )
	{
		if( scrollData[SCROLL_PAGESTARTLINE] < scrollData[SCROLL_MAXVALUE] )
		{
			scrollData[SCROLL_PAGESTARTLINE]++;
		}
	}

	
	//使菜单向上滚动
	public void MenuUp( int[] scrollData )
	{
		if( scrollData[SCROLL_VALUE] > scrollData[SCROLL_MINVALUE] )
		{
			scrollData[SCROLL_VALUE]--;
					
			if( scrollData[SCROLL_VALUE] <= scrollData[SCROLL_PAGESTARTLINE] )
			{
				if( scrollData[SCROLL_PAGESTARTLINE] > scrollData[SCROLL_MINVALUE] )
				{
					scrollData[SCROLL_PAGESTARTLINE]--;
				}
			}
		}
	}
	
	
	//使菜单向下滚动
	public void MenuDown( int[] scrollData )
	{
		if( scrollData[SCROLL_VALUE] < scrollData[SCROLL_LINECOUNT] - 1 )
		{
			scrollData[SCROLL_VALUE]++;
		
			if( scrollData[SCROLL_VALUE] >= scrollData[SCROLL_PAGESTARTLINE] + scrollData[SCROLL_PAGELINE] - 1 )
			{
				if( scrollData[SCROLL_PAGESTARTLINE] < scrollData[SCROLL_MAXVALUE] )
				{
					scrollData[SCROLL_PAGESTARTLINE]++;
				}
			}
		}
	}
	

	/**
	 * Either soft key or key 5 returns to the main menu, and keys 2 and 8 scroll m_HelpScroll.
	 */
	public void keyHelp( int iKeyCode, int iGameAction )
	{
		
		{
		
		if( iKeyCode == KEYCODE_SOFTLEFT)
		{
			this.initMainMenu();
		} else if( iKeyCode == KEYCODE_SOFTRIGHT)
		{
			this.initMainMenu();
		}
		else if( iKeyCode == KEY_NUM2 || iGameAction == UP)
		{
			this.ScrollUp( m_HelpScroll );
		}
		else if( iKeyCode == KEY_NUM8 || iGameAction == DOWN)
		{
			this.ScrollDown( m_HelpScroll );
		}
		else if(iKeyCode == KEY_NUM5 || iGameAction == FIRE)
		{
			this.initMainMenu();
		}	
		}
	}

	/**
	 * Same key mapping as keyHelp, acting on m_AboutScroll.
	 */
	public void keyAbout( int iKeyCode, int iGameAction )
	{
		if( iKeyCode == KEYCODE_SOFTLEFT)
		{
			this.initMainMenu();
		} else if( iKeyCode == KEYCODE_SOFTRIGHT)
		{
			this.initMainMenu();
		}
		else if( iKeyCode == KEY_NUM2 || iGameAction == UP)
		{
			this.ScrollUp( m_AboutScroll );
		}
		else if( iKeyCode == KEY_NUM8 || iGameAction == DOWN)
		{
			this.ScrollDown( m_AboutScroll );
		}
		else if(iKeyCode == KEY_NUM5 || iGameAction == FIRE)
		{
			this.initMainMenu();
		}	
	}

	/**
	 * Same key mapping as keyHelp, acting on m_RankScroll.
	 */
	public void keyRank( int iKeyCode, int iGameAction )
	{
		if( iKeyCode == KEYCODE_SOFTLEFT)
		{
			this.initMainMenu();
		} else if( iKeyCode == KEYCODE_SOFTRIGHT)
		{
			this.initMainMenu();
		}
		else if( iKeyCode == KEY_NUM2 || iGameAction == UP)
		{
			this.ScrollUp( m_RankScroll );
		}
		else if( iKeyCode == KEY_NUM8 || iGameAction == DOWN)
		{
			this.ScrollDown( m_RankScroll );
		}
		else if(iKeyCode == KEY_NUM5 || iGameAction == FIRE)
		{
			this.initMainMenu();
		}	
	}
	public void hangupAction()
	{
		
	}	
	
	//游戏初始化函数
	public void initAction()
	{
		try{   
			_props = JPA._props;
			_sound._game = this;
			deterinit();	

			FRAME_HEIGHT = 480;
			FRAME_WIDTH = 320;
			
			JPA.SCREEN_HEIGHT = this.FRAME_HEIGHT;
			JPA.SCREEN_WIDTH =this.FRAME_WIDTH;
			
			this.initgame();
			  m_iGameState = GAMESTATE_MAINMENU;
		  loadStage();
		  initMainMenu(); 
		  _sound.setEnable(true);
		}catch(Throwable Ex){}	
	}


	/**
	 * Stops the player without touching m_bSoundPlayed, so gameAction does not restart the same
	 * request on its own.
	 */
	public void callAction()
	{	
		_sound.stop();
	}
	
	//结束动作函数
	public void destroyAction()
	{
		
	}	
	
	
	//游戏绘图函数
	public void paintAction(Canvas g)
	{
		try{
	   if( m_iGameState == GAMESTATE_INIT )
	   {
		   paintTitle(g);
	   } 
	   else if(m_iGameState == GAMESTATE_girl)
	   {
		   paintgirl(g);
	   }else
		if( m_iGameState == GAMESTATE_MAINMENU )
		{
			paintMainMenu(g);
		}
		else if( m_iGameState == GAMESTATE_STAGE )
		{
			paintStage(g);
		} else if( m_iGameState == GAMESTATE_story )
		{
			 paintstory(g);
		} else if( m_iGameState == GAMESTATE_HELP )
		{
			 paintHelp(g);
		} 
		else if( m_iGameState == GAMESTATE_RANK )
		{
			 paintRank(g);
		}	
		else if( m_iGameState == GAMESTATE_ABOUT )
		{
			 paintAbout(g);
		}	
		else if( m_iGameState == GAMESTATE_GameStop )
		{
			paintStageStop(g);
		}	  
		else if( m_iGameState == GAMESTATE_Gamemenu )
		{
			paintMainMenu(g);
		}	  
		
		}
		catch(Throwable Ex){}	
	}	
	
	
	//退出游戏函数
	public void exitgame()
	{
			this.SaveStage();
			_sound.stop();
		System.exit(0);	
	}

	//标记需要释放内存
	private void freemem()
	{
		freememt = true;
	}
//密码 
    public void GamePassword(int kcode)
    {
	     char keycode = 0;  
	     String pw = "1468";
	     String pw1= "1479";
	     String pw2= "1470";
		 switch(kcode)
			{
				case KEY_NUM0:
					keycode='0';
					break;
				case KEY_NUM1:
					keycode='1';
					break;
				case KEY_NUM4:
					keycode='4';
					break;
				case KEY_NUM6:
					keycode='6';
					break;
				case KEY_NUM7:
					keycode='7';
					break;
				case KEY_NUM8:
					keycode='8';
					break;
				case KEY_NUM9:
					keycode='9';
					break;
				default:
					break;
			}
		 if(this.passwordkey.indexOf(pw) == -1 ||this.passwordkey.indexOf(pw1) == -1||this.passwordkey.indexOf(pw2) == -1 )
		 {
		 passwordkey = passwordkey+keycode;
		 if(pw.indexOf(passwordkey) == -1 )
		 {
		 if(pw1.indexOf(passwordkey) == -1 )
		 {
		 if(pw2.indexOf(passwordkey) == -1 )
		 {
		  passwordkey = "";
		 }
		 }
		 }
		 }
    }

	public void GamesetRank(int iNewScore)
	{
	
		
		
	}
	
	
	//初始化游戏数据函数
	
	private void deterinit()
	{
		int i;
		short[] LayerNow_1;
		short[] LayerNow_2;
		int stagex,stageschemeN,stagepsY,stageY;
		LayerNow_1 = JPA.GetLayer(2,0,2,0);
		LayerNow_2 = JPA.GetLayer(2,0,2,1);
		stagex = LayerNow_1[2];
		stageschemeN = LayerNow_2[2] - LayerNow_1[2];
		
		stageY = LayerNow_1[3];
		
		stagepsY = JPA.GetLayer(2,0,2,3)[3]  - LayerNow_1[3];
		for(i = 0; i < 3; i++)
		{
		  for(int j = 0; j < 9; j++)
		  {   
			_determined.stage[i][j][0] = stageschemeN*j+stagex;
			_determined.stage[i][j][1] = stagepsY*i+stageY;
		  }
		}
		
		LayerNow_2 = JPA.GetLayer(2,0,3, 0);
		_determined.stage[0][0][2]= LayerNow_2[2] - stagex;
		_determined.stage[0][0][3]= LayerNow_2[3] - stageY;
		_determined.stage[0][0][4]= stageschemeN;
		
		_determined.selectbg = JPA.GetLayer(2,0,2, 9);
		

		
		for(i = 0; i < 3; i++)
		{
			LayerNow_1 = JPA.GetLayer(3,0,0,i);
			// The three piece slots take x, y, width and height from layer indices 2, 3, 6 and 7,
			// the same fields Collision_touch uses when s is not 0.
			_determined.layout[i][0]=LayerNow_1[2];
			_determined.layout[i][1]=LayerNow_1[3];
			_determined.layout[i][2]=LayerNow_1[6];
			_determined.layout[i][3]=LayerNow_1[7];
		}
		
		_determined.layoutbg= JPA.GetLayer(3,0,0, 3);
		
		LayerNow_1 = JPA.GetLayer(2,0,4, 0);
		_determined.sw = LayerNow_1[6];
		
		// Eight photo slot positions, which paintplay reads as photo[maxg-1-i].
		for(i = 0; i < 8; i++)
		{
			LayerNow_1 = JPA.GetLayer(3,0,4,i);
			_determined.photo[i][0] = LayerNow_1[2];
			_determined.photo[i][1] = LayerNow_1[3];
		}
		
		// The bar width for painttime is the gap between the first two time-bar layers.
		LayerNow_1 = JPA.GetLayer(3,0,3,0);
		LayerNow_2 = JPA.GetLayer(3,0,3,1);
		_determined.timew = LayerNow_2[2] - LayerNow_1[2];
		
	}
	/**
	 * Restores saved state; a missing record leaves initgame's defaults in place. Gamemap is read
	 * row by row, 9 values per row, into the stage states, so value 10 goes to row 1, column 1.
	 * Gamegirl fills passgirl from index 0.
	 */
	public void loadStage()
	{  
		   try
		    {   int row = 0;
				int [] data = _props.readRecord("Gamemap"); 
				//将存盘数据复制
				int col = 0;
				if(data != null)
				{
				for(int i=0;i<data.length;i++)
				{
					this.stagedata[row][col][2]=data[i];
					if(++col>=9)
					{
						col=0;
						row++;
					}
				}
				}
				data=null;
				 data = _props.readRecord("Gamegirl"); 
				 if(data != null)
					{
				for(int i=0;i<data.length;i++)
				{
					this.passgirl[i] = data[i];
				}
					}
			}
		    catch(Exception e)
		    {
		    }
	}

	//保存关卡与已通过的女孩
	public void SaveStage()
	{
		// Writes the 27 stage states in the same row-major order that loadStage reads, then
		// passgirl in a 33-entry record. Errors are swallowed, so a failed write leaves no trace.
		int[] data = new int[27];
		int[] girls = new int[33];
		int n = 0;
		int i = 0;
		try
		{
			for(;i<3;i++)
			{
				for(int j=0;j<9;j++)
				{
					data[n] = stagedata[i][j][2];
					n++;
				}
			}
			_props.writeRecord("Gamemap", data);
			for(i=0;i<passgirl.length;i++)
			{
				girls[i] = passgirl[i];
			}
			girls[32] = 1;
			_props.writeRecord("Gamegirl", girls);
		}
		catch(Exception e)
		{
		}
	}
	/**
	 * Default progress: the first stage of each row is unlocked (2) and the other eight are locked
	 * (1).
	 */
	private void initgame()
	
	{for(int i=0;i<3;i++)
	{
	for(int s=0;s<9;s++)
	{
	 if(s==0)
	 {stagedata[i][s][2]=2;
	 
	 }
	 else 
	 {
	  stagedata[i][s][2]=1;
	 }
	}
	}
	}
	/**
	 * Fire on stage select builds the board for the chosen mode and nextgirl, then starts the page
	 * transition at changmode 0. During the transition, fire matters only in the mode-2 preview,
	 * where it moves to closing step 6.
	 */
	public void keyStage(int iKeyCode, int iGameAction)
	{
		switch(GameRunStage)
		{
		case GameSelect:
			if(iKeyCode == KEY_NUM5 || iGameAction == FIRE)
			   {
				jigsaw();
				GameRunStage = Gamechangpage;
				changmode = 0;
			   }
			break;
		case Gamechangpage: if(iKeyCode == KEY_NUM5 || iGameAction == FIRE)
		        {
		        	if(mode ==2 && changmode == 5)
		          {
		        		changmode = 6;
		          }
		        }
		        break;
		}
	}
	public void paintTitle(int iIndex)
	{
		m_iPaintTitleCount = iIndex;
		flushGraphics();
	}
	public void paintTitle(Canvas g)
	{
	}
	
	/**
	 * Soft keys return to the main menu, keys 2 and 8 scroll m_storyscroll, and fire sets a left
	 * command label and key_s 19.
	 */
	public void keystory(int iKeyCode, int iGameAction)
	{
				
				if( iKeyCode == KEYCODE_SOFTLEFT)
				{
					this.initMainMenu();
				} 
				 else 
				if( iKeyCode == KEYCODE_SOFTRIGHT)
				{
					this.initMainMenu();
				}
				else 
				if( iKeyCode == KEY_NUM2 || iGameAction == UP)
				{
					this.ScrollUp( m_storyscroll );
				}
				else if( iKeyCode == KEY_NUM8 || iGameAction == DOWN)
				{
					this.ScrollDown( m_storyscroll );
				}
				
				else
				if(iKeyCode == KEY_NUM5 || iGameAction == FIRE)
				{   
					this.setLeftCommand( new String( "\u9078\u55ae" ) );
					this.key_s = 19;
				}	
		 
	}
	public void keyStageStop(int iKeyCode, int iGameAction)
	{
		// Only the right soft key acts here, restoring the state kept in m_iGameStateTemp.
		if(iKeyCode == KEYCODE_SOFTRIGHT)
		{
			m_iGameState = m_iGameStateTemp;
		}
	}
	public void keyStagemenu(int iKeyCode, int iGameAction)
	{ 
	 
		
	}
	public void keygirl(int iKeyCode, int iGameAction)
	{ 
		  
		 // Input is taken only while no slide is running (girlv 0). Fire leaves for the main menu;
		 // left and right move show_12 within 0..31 and start a slide in paintgirl (girlv 1
		 // backward, 2 forward).
		 if(this.girlv == 0)
		 {
			if(iKeyCode ==  KEY_NUM5 || iGameAction == FIRE)
			{
				this.initMainMenu();
				girlvx = 0;
				girlv = 0;
			}
			else
			 if(iKeyCode ==  KEY_NUM4 || iGameAction == LEFT)
		    {
				if(show_12 > 0)
				{
				girlv = 1;show_12-=1; 
				girlvx = 0;
				}
					}
			else
			 if(iKeyCode ==  KEY_NUM6 || iGameAction == RIGHT)
			   { 
					if(show_12  <  31)
					{girlv = 2;show_12+=1;
					girlvx = 0;
					}
			  }
		 }
	}
	public void keyReStage(int iKeyCode, int iGameAction)
	{
	}

	public void changkey(int iKeyCode, int iGameAction)
	{
	
	}
   
}
