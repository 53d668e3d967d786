/*
 * Holds the state that a game screen shares, with no methods of its own. The static fields VOLUME,
 * GAMERATE, the stage selections and the single Sound instance are shared by every instance and
 * subclass. The instance fields hold per-game arrays for stages, jigsaw pieces, timers and lock
 * positions. Many of those arrays are allocated with fixed sizes at construction, while the short
 * arrays such as messagedraw start as null.
 */
package com.evrelix;

public abstract class GameHelp {

	public static final String jAniName = "/png/android.jAni";

	boolean nextstage;

	boolean del1;

	int delay_2;

	int trget;

	// 音量
	public static int VOLUME = 100;

	// 帧频
	public static int GAMERATE = 100;

	public static int m_Stagepoint = -1;

	/**
	 * Created once when the class loads; its _game field must be set before setEnable or play is
	 * called, since both read _game._props.
	 */
	public static Sound _sound = new Sound();

	byte GameRunStage = 0;

	public static int m_iGameStateTemp = 0;

	public static boolean m_iGamebackmenu = false;

	public static boolean keyBlck = false;

	public static int select_m_Stagepoint = 0;

	public static boolean select_m_Stagemenu = false;

	public boolean Gamemenukey = false;

	public String passwordkey = "";

	public byte GameDelay = 0;

	static final String MAXSTAGE = "gunmaxstagenm";

	long Gtime;

	byte GameRunStagenext;

	short messagedraw[];

	short messagedraw1[];

	short startdraw[];

	/**
	 * Only the outer array of two is allocated; both inner arrays start as null.
	 */
	short changpagedraw[][] = new short[2][];

	short stopdraw[];

	int stop;

	long passtime;

	public int lock_s;

	long timelock;

	long locktime;

	short unlock[];

	int lock_x;

	int lock_y;

	// 帧数
	int runtime;

	int FRAME_WIDTH;

	int FRAME_HEIGHT;

	static final int GRASSESWIDTH = 5;

	static int m_RankScroll[];

	static final int MAPGRIDWIDTH = 30;

	int show_12 = 0;

	int show_i = 0;

	boolean lose1;

	public boolean freememt;

	int stagedata[][][] = new int[3][9][4];

	int movcount[] = new int[3];

	int mov_i;

	int mov_s;

	int mov_v = 20;

	int mov_v1 = 0;

	int mode = 0;

	int mapgirlmax[] = { 11, 12, 9 };

	int mapgirl[][] = new int[3][12];

	int mapgirl_1[][] = {
			{ 1, 5, 3, 8, 3, 12, 5, 12, 5, 18, 6, 22, 6, 25, 8, 28, 8, 32 },
			{ 1, 5, 3, 8, 3, 12, 5, 15, 5, 18, 6, 22, 6, 25, 8, 28, 8, 32 },
			{ 1, 5, 1, 8, 1, 12, 1, 15, 1, 18, 1, 22, 1, 25, 1, 28, 1, 32 } };

	int jigsaw[][] = new int[32][3];

	int jigsaw1[] = new int[3];

	int shadow;

	int changmode = 0;

	int girlindex[] = new int[8];

	int girlindex_c;

	int[] girlkey = new int[3];

	int[] girlkey_1 = new int[3];

	int nextgirl;

	int girlv;

	int girlvx;

	int mov_v2 = 30;

	byte GameRunStagetemp;

	int maxj[] = new int[3];

	int winno[][] = new int[8][3];

	int win_i = 0;

	/**
	 * Three values, matching the three rows of mapgirlmax, mapgirl_1 and stagedata.
	 */
	int[] stagetime = { 4000, 5000, 2000 };

	int[] passgirl = new int[32];

	int[] passgirl1 = new int[32];

	int key_s = -1;

	int delaynify;

	int[] nify = new int[4];

	float[] ligh = new float[2];

	boolean debug = false;

	determined _determined = new determined();

}
