package com.evrelix;

public interface Gamenode {
	
	
	/*KNOT_XXXX  节点编号*/	
	int Node_cover= 1 ;//封面，游戏菜单
	int Node_stage= 2 ;//游戏选关
	int Node_gameplay= 3 ;//游戏进行 
	int Node_slidephoto= 4 ;//过关图片滑动
	int Node_girl= 5 ;//人物头像展示  
	int Node_message= 6 ;//过关提示
	/**
	 * Shares value 6 with Node_message, so the two cannot be told apart.
	 */
	int Node_spade= 6 ;//过关提示
	
	int Node_changepage = 7 ;

	
	
	//手机机型
	int K_0 = 16;
	int K_NUM9 = 14;
	int K_9 = 20;
	int K_5 =19;
	
	
	int G_Up =0 ;
	int G_Down =1 ;
	int G_Left =2 ;
	int G_Right =3 ;
	
	int K_NUMAll = 99 ;
	
	
	//释意
	int K_Up =G_Up ;
	int K_Down =G_Down ;
	int K_Left =G_Left ;
	int K_Right =G_Right ;
	
	
	int K_Fire =4 ;
	
	//模拟器
	int CanvasUP =1 ;
	int CanvasDOWN =2 ;	
	int CanvasLEFT =3 ;
	int CanvasRIGHT =4;
	
	int COLLISION_SIZE =4 ;
	
	int cerebrate = 3;
	
	
	//游戏 状态
	int GameSelect =0 ;//选关，选择，恢复，暂定
	int Gamechangpage =1 ;
	int Gameplay =2 ;//正常
	int Gameplaymov =3 ;//正常
	int Gamewin =4 ;//赢
	int Gamemessage =5 ;//提示
	int Gamemagnify =6 ;//放大
	int GameStart =7;//开始
	int GameLose =8;//输
	int Gamewin1 =9;//选第一关
	int Gamestop = 10 ;//暂停
	
	//return some key
	int S_covert =2;//封面
	int S_run =1;
	int S_Lose =53;//失败
	
	int S_distinctively_10=47;
	
	//选卡-失败-带刷新
	int S_distinctively_10A = 48 ;
	//选卡-失败-不带刷新
	int S_distinctively_99 = 49 ;
	//过关补充显示图标
	int S_distinctively_20= 45 ;				
	int S_distinctively_20A= 46 ;				
			
	//导入矿石
	int S_distinctively_4=50;
	
	//人物解锁		
	int S_distinctively_5=51;
	
	//玩机帮助
	int S_distinctively_11 = 52 ;
	
	
	/**
	 * Key codes in Android KeyEvent numbering. UP through FIRE are the DPAD codes and KEY_NUM0 is
	 * 7.
	 */
	int  UP = 19 ;
	int  DOWN = 20;
	int  LEFT = 21 ;
	int  RIGHT = 22 ;
	int  FIRE =23;
	
	int KEYCODE_SOFTLEFT=59;
	int KEYCODE_SOFTRIGHT=60;

	/**
	 * KEY_NUM9 equals K_0 at 16, and KEY_NUM7 equals K_NUM9 at 14, so keep these sets apart when
	 * matching.
	 */
	int KEY_NUM0 = 7 ;
	int KEY_NUM1 = 8 ;
	int KEY_NUM2 = 9 ;
	int KEY_NUM3 = 10;
	int KEY_NUM4 = 11;
	int KEY_NUM5 = 12;
	int KEY_NUM6 = 13;
	int KEY_NUM7 = 14;
	int KEY_NUM8 = 15;
	int KEY_NUM9 = 16;
	
	
	//揭露  释意
	int image_X =  2;
	int image_Y = 3;
	int image_W = 6;
	int image_H = 7;
	
	//打码 
	int oblong_X = 1;
	int oblong_Y = 2;
	int oblong_W = 3;
	int oblong_H = 4;
	
	
	
	
}
