/*
 * Loads a binary animation description from a classpath resource and plays it back through OpenGL
 * textures or an Android Canvas. LoadAni fills one shared index table (m_SIndex/m_EIndex) that
 * maps nodes to pages, pages to frames and frames to layer records in m_LayerData, plus per-frame
 * delay and flag bytes. A caller builds a short[] descriptor with NewDrawDesc, then each tick
 * calls DrawDesc, which draws the frame at DESC_NextFrameIndex through DrawFrameS and DrawLayer
 * and then advances it with ComputeNextFrame. Image layers reach DrawClipImage, which has
 * LoadImage fetch a bitmap through the playshow callback, upload it as an AndroidScene texture and
 * draw it with the stored GL10 handle. Helpers also rewrite palette bytes of an image buffer with
 * CRC repair, ease values with Slide, test box overlap and set GL tint and blending.
 */
package com.evrelix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.G3d.AndroidScene;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class JavaPhoneAnimation 
{
	/**
	 * Progress marker written during LoadAni: it steps through small values (briefly holding the
	 * picture count) as blocks are read and is set to 100 once the whole stream parsed, so after a
	 * failed load it shows roughly where reading stopped.
	 */
	public int Runcount;
	public static final boolean ZIP_MODE= false;
	public static final boolean DEBUG_CHECK = false;
	String debug_s;

	// 碰撞区域数组的下标
	static final int COLLISION_L = 0;
	static final int COLLISION_R = 1;
	static final int COLLISION_T = 2;
	static final int COLLISION_B = 3;

	// 动画描述文件
	// 文件中存放了图片,文字,本地图片数组,
	// 本地文字数组,动画描述数据和SIndex,EIndex,FrameDelayCount,FrameProcValue数组

	// 动画描述,分为层,帧,页,节点
	// 层:
	// 最基本的动画单元,一个层可以显示一幅图片某一部分,
	// 所有动画都是由一个或多个层组成
	// 帧:
	// 就是一帧包括多个层
	// 页:
	// 一页包括多个帧
	// 节点:
	// 一个节点包括多个页
	
	public static final int AnimationDir_Forward =			0x0001;// 正向播放一遍停止
	public static final int AnimationDir_ForwardLoop =		0x0002;// 正向循环播放
	public static final int AnimationDir_ForwardReverse =	0x0004;// 正向循环播放来回播放
	/**
	 * The backward values are the negatives of the forward ones, and ComputeNextFrame tests both
	 * with the same masks: in two's complement -1 & 1 is 1, -2 & 1 is 0 but -2 & 2 is 2, and -4
	 * gives 0 for both masks, so each backward mode takes the same branch as its forward twin.
	 */
	public static final int AnimationDir_Backward =		   -0x0001;// 逆向播放一遍停止
	public static final int AnimationDir_BackwardLoop =	   -0x0002;// 逆向循环播放
	public static final int AnimationDir_BackwardReverse = -0x0004;// 逆向循环播放来回播放
	/**
	 * Passed as iDir to ChangeDrawDescPage, it keeps whatever direction the descriptor already
	 * holds instead of overwriting DESC_Dir.
	 */
	public static final int AnimationDir_TheSame = 65535;
	
	String[] m_ImageFileName;					// 图片文件名,不含后缀名
	/**
	 * 资源文件的路径
	 */
	public static final String PngPath="/res/drawable/";
	/**
	 * One table serves three levels: m_SIndex[node] is the table index of that node's first page
	 * entry, m_SIndex[pageEntry] the index of its first frame entry, and m_SIndex[frameEntry] the
	 * index of its first layer in m_LayerData; the matching m_EIndex entry holds the last index,
	 * inclusive.
	 */
	short[] m_SIndex;				// 动画文件中读取,节点,页,帧,帧数量索引表
	short[] m_EIndex;				// 动画文件中读取,节点,页,帧,帧数量索引表
	/**
	 * Table index of the first frame entry; the frame-keyed arrays m_FrameDelayCount and
	 * m_FrameProcValue are read at (frame entry index - this value). Example: if m_SIndex[0] is 1
	 * and m_SIndex[1] is 3, frame entry 7 uses element 4.
	 */
	int m_FrameStartIndex;					// 动画文件中读取,帧开始索引
	/**
	 * Each row is one layer record; element 0 holds the type in its low 10 bits and, outside the
	 * 0x0400 reference form, a link position in its top 6 bits (see GetLayerData). Rows whose
	 * stored length was 0 stay null.
	 */
	short[][] m_LayerData;					// 动画文件中读取,动画层动画数据

	
	/**
	 * Slot indices into a descriptor of DESC_SIZE shorts. Frame positions are kept both as offsets
	 * within the page (DESC_NextFrame) and as absolute table indices (the FrameIndex slots);
	 * DESC_End is 0 on a fresh start, -1 once a one-shot run or direction 0 stopped, and otherwise
	 * counts loop wraps (+2) and turns (+1).
	 */
	public static final byte DESC_DrawX = 0;
	public static final byte DESC_DrawY = 1;
	public static final byte DESC_Node = 2;
	public static final byte DESC_Page = 3;
	public static final byte DESC_NextFrame = 4;
	public static final byte DESC_PageIndex = 5;
	public static final byte DESC_CurrentFrameIndex = 6;
	public static final byte DESC_NextFrameIndex = 7;
	public static final byte DESC_MinFrameIndex = 8;
	public static final byte DESC_MaxFrameIndex = 9;
	public static final byte DESC_DelayCount = 10;
	public static final byte DESC_Dir = 11;
	public static final byte DESC_FrameCount = 12;
	public static final byte DESC_End = 13;
	public static final byte DESC_LoopCount = 14;
	public static final int DESC_SIZE = 15;

	/**
	 * Static, so while true it freezes ComputeNextFrame for every instance and every descriptor at
	 * once.
	 */
	public static boolean m_bEnablePause = false;

	/**
	 * Parallel to _AndroidScene and m_ImageFileName, all sized by the picture count in block 1 of
	 * the file. After LoadImage uploads a bitmap into the matching scene it recycles it and clears
	 * this slot.
	 */
	public Bitmap[] m_Image;			// 内存中的图片
	public AndroidScene[] _AndroidScene;
	
	/**
	 * Frame size copied into each new AndroidScene and used by DrawClipImage to turn a top-left y
	 * into the bottom-up y of the GL clip rectangle.
	 */
	public int FRAME_WIDTH=0;
	public int FRAME_HEIGHT=0;

	
	private Bitmap image;
	int imagelength;
	int[] ImageSize;
	/**
	 * GL handle used for every texture upload, draw and delete in this class; it has to be set
	 * before LoadImage, the draw calls or the Free*Image methods run.
	 */
	public GL10 gl;
	/**
	 * Counts calls to the eight-argument DrawClipImage, incremented even when openglmode is false;
	 * nothing here resets it.
	 */
	public int openglcount;
	/**
	 * Multipliers applied in DrawClipImage to layer positions and clip sizes, X to horizontal and
	 * Y to vertical values, before m_MiddleX and m_MiddleY are added.
	 */
	float ScreenX,ScreenY;
	
	public int m_MiddleX;
	public int m_MiddleY;
	
	public boolean movpageend;
	/**
	 * Stamped into each new AndroidScene as its page, which FreeAllImageA compares to decide which
	 * textures to keep; the value 3 also makes LoadImage request a garbage collection after each
	 * upload.
	 */
	public int pageindex;
	BitmapDrawable newbitmap;
	Bitmap resizebitmap;	
	/**
	 * Used by the Canvas drawing in DrawBrickImage, DrawFillRect and DrawFillUDColorRect when mode
	 * is true; positions and sizes are both multiplied.
	 */
	public float scale_x;
	public float scale_y;
	/**
	 * Copied into the texture by DrawClipImage just before glVisit; settrget sets it and
	 * closetrget sets -1.
	 */
	public int trget;
	
	
	/**
	 * 屏幕大小
	 */
	int SCREEN_LEFT=0;
	int SCREEN_TOP=0;
	int SCREEN_WIDTH=240;
	int SCREEN_HEIGHT=320;
	
	
	public boolean printstop=false;
	public boolean m_bChangeHair=false;
	Matrix matrix=new Matrix();
	boolean Allmode =false;
	boolean mode=false;
	/**
	 * When true, the eight-argument DrawClipImage intersects each destination with clipxy, stored
	 * as {x, y, w, h} in unscaled layer units; setclip3d turns it on and closeclip3d off.
	 */
	boolean clip3d=false;
	int[] clipxy=new int[4];
	/**
	 * The eight-argument DrawClipImage draws through OpenGL only while this is true; its clip and
	 * scaling maths runs either way.
	 */
	boolean openglmode=true;
	public boolean free=false;
	public int no_chang=0;
	public int[][] opengl_v;
	public int[][][] pagemovx=new int[2][9][3];
	public int[] screen=new int[4];
	public int movpage_s=0; 
	int movpageUP=1;
	int movpageDOWN=2;
	int movpageLEFT=3;
	int movpageRIGHT=4;
	
	
    /**
     * Keeps the playshow object that LoadImage asks to produce a bitmap for an image slot.
     */
    public JavaPhoneAnimation(playshow ME) 
    {
		_props=ME;
	}
    /**
     * 动画读取
     * @param path
     * @return 读取成功返回true,失败返回false
     */
	public boolean LoadAni(String path) 
	{
		// Reads a short block count, then that many blocks, each opened by a one-byte id: 1 image
		// names, 2 text tables, 3 the node/page/frame index tables, 4 per-frame delays, 5
		// per-frame flag bytes, 6 layer records. Any exception, including an absent resource or a
		// truncated stream, gives false, and arrays filled by earlier blocks stay assigned.
		boolean iResult = false;
		DataInputStream di = null;
		InputStream is = null;
		
		Runcount=1;
		try 
		{
			Runcount=2;
			// The path starts with a slash, so it is resolved from the classpath root under
			// PngPath; an absent resource yields null and the first readShort then throws, ending
			// in false.
			is=getClass().getResourceAsStream(PngPath + path);
			Runcount=3;
			// 实际数据流
			di = new DataInputStream(is);
			Runcount=4;

			// 读取层描述
			for (short sFuncCount = di.readShort(); sFuncCount > 0; sFuncCount--) 
			{
				byte byfunc = di.readByte();

				// 读取图片列表
				if (byfunc == 1) 
				{
					Runcount=4;
					short sPictureCount = di.readShort();// 图片的个数
					Runcount=sPictureCount;
					m_ImageFileName = new String[sPictureCount];
					Runcount=6;
					m_Image = new Bitmap[sPictureCount];
					_AndroidScene=new AndroidScene[sPictureCount];
					Runcount=7;

					// 读图片描述 图片路径和名称
					for (int i = 0; i < sPictureCount; i++) 
					{
						m_ImageFileName[i] = "";
						short sLength = di.readShort();
						while (sLength > 0) 
						{
							// Each name byte becomes one char, so names are read as single-byte
							// text, unlike the readUTF strings of block 2; a name shorter than 4
							// chars makes the suffix cut below throw and the load fail.
							m_ImageFileName[i] += ((char) di.readByte());
							sLength--;
						}

						// 去掉后缀名
						m_ImageFileName[i] = m_ImageFileName[i].substring(0,m_ImageFileName[i].length() - 4);
					}
				}
				//读取字串表
				if (byfunc == 2) 
				{
					Runcount=5;
					short sTextCount = di.readShort();// 字符串表个数
					m_TextString = new String[sTextCount][];
					for (int u = 0; u < sTextCount; u++) 
					{
						short sLineCount = di.readShort();// 行数
						m_TextString[u] = new String[sLineCount];
						for (int v = 0; v < sLineCount; v++) 
						{
							// readUTF expects a two-byte length followed by modified UTF-8 bytes.
							m_TextString[u][v] = di.readUTF();
						}
					}
				}

				// 读取节点,页,帧索引表
				if (byfunc == 3) 
				{
					Runcount=6;
					short sLength = di.readShort();// #m_SIndex
					m_SIndex = new short[sLength];
					for (int i = 0; i < sLength; i++) 
					{
						m_SIndex[i] = di.readShort();
					}
	
					sLength = di.readShort();// 最后帧索引
					m_EIndex = new short[sLength];
					for (int i = 0; i < sLength; i++) 
					{
						m_EIndex[i] = di.readShort();
					}
					// m_SIndex[0] is node 0's first page entry, and looking that entry up gives
					// the first frame entry; m_SIndex needs more than m_SIndex[0] entries or this
					// index throws and the load fails.
					m_FrameStartIndex = m_SIndex[m_SIndex[0]];
				}

				// 读取更新帧计数表
				if (byfunc == 4) 
				{
					Runcount=7;
					short sLength = di.readShort();
					m_FrameDelayCount = new byte[sLength];
					di.read(m_FrameDelayCount);
				}

				// 读取更新帧标志位
				if (byfunc == 5) 
				{
					Runcount=8;
					short sLength = di.readShort();
					m_FrameProcValue = new byte[sLength];
					di.read(m_FrameProcValue);
				}

				// 读取描述信息
				if (byfunc == 6) 
				{
					Runcount=9;
					short sLayerCount = di.readShort();
					m_LayerData = new short[sLayerCount][];
					for (int i = 0; i < sLayerCount; i++) 
					{
						short sLength = di.readShort();
						// A zero or negative length leaves the row null, and DrawLayer returns at
						// once on a null row.
						if (sLength > 0) 
						{
							m_LayerData[i] = new short[sLength];
							for (int j = 0; j < sLength; j++) 
							{
								m_LayerData[i][j] = di.readShort();
							}
						}
					}
				}
			}
			
			// A block count of 0 also reports success, with every table left null.
			iResult = true;
			Runcount=100;
		} catch (Exception e) {
			// 读取失败时返回false
		} finally {
			// Only the underlying stream is closed; the DataInputStream holds no resource of its
			// own.
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
		
		return iResult;
	}

	/**
	 * Per-frame flag bytes from block 5, indexed like m_FrameDelayCount and read through
	 * GetProcValue and GetNextProcValue.
	 */
	byte[] m_FrameProcValue;
	public static final int AnimationDir_None=0;

	
	/**
	 * Per-frame delay in ticks from block 4, indexed by frame entry minus m_FrameStartIndex;
	 * ComputeNextFrame leaves a frame once its count is reached.
	 */
	byte[] m_FrameDelayCount;
	public void Free() 
	{
		// Drops the references to the loaded tables and the bitmap array without recycling bitmaps
		// or deleting textures; FreeAllImage has to run first if those must be released, since it
		// reads m_Image.length and fails once m_Image is null.
		m_ImageFileName = null;
		m_TextString = null;
		m_SIndex = null;
		m_EIndex = null;
		m_FrameDelayCount = null;
		m_FrameProcValue = null;
		m_LayerData = null;
		m_Image = null;		
	}
	
	public boolean LoadImage(int iIndex) 
	{
		// Reports whether slot iIndex holds a CPU bitmap. When it holds none and no texture exists
		// yet, playshow.loadimage is asked to fill m_Image[iIndex]; that bitmap is uploaded into a
		// new AndroidScene, then recycled and cleared, so a successful upload returns false. GL
		// callers therefore test _AndroidScene instead of this result, and a slot that already has
		// a texture is left alone.
		boolean iResult = false;
		iResult=(m_Image[iIndex] != null);
		if (iResult == false) 
		{
			try
			{
				if(_AndroidScene[iIndex]==null)
				{	
					_props.loadimage(iIndex)	;
					if(m_Image[iIndex] != null)
					{
						loadtext2D(iIndex,m_Image[iIndex],0,0,0,0,0,1);
						if (m_Image[iIndex] != null) 
	   	 				{
	   	 					if (!m_Image[iIndex].isRecycled()) 
	   	 					{
	   	 						m_Image[iIndex].recycle();
	   	 					}
	   	 					m_Image[iIndex] = null;
	   	 				}
						if(pageindex==3)
							System.gc();
					}
				}
				
			}
			catch (Exception e) 
			{
	
			}
			iResult = (m_Image[iIndex] != null);
		}
		return iResult;
	}

	
	public void LoadAllImage() 
	{
		// Needs LoadAni to have read the image list; the name count matches the length of m_Image
		// and _AndroidScene.
		for (int i = 0; i < m_ImageFileName.length; i++) 
		{
			LoadImage(i);
		}
	}
	
	public void FreeImage(int iIndex) 
	{
		// Deletes the GL texture and recycles any bitmap, clearing both slots, so the next
		// LoadImage on this index loads and uploads the image again.
		if(_AndroidScene[iIndex]!=null)
		{
			_AndroidScene[iIndex].texture.deleteTexture(gl);
			_AndroidScene[iIndex]=null;
		}
			
		if (m_Image[iIndex] != null) 
		{
			if(!m_Image[iIndex].isRecycled())
				m_Image[iIndex].recycle();
			m_Image[iIndex] = null;
		}
	}
	public void FreeAllImageA(int aa,int bb)
	{
		// Recycles every bitmap, but deletes only textures whose scene page differs from both aa
		// and bb, so scenes stamped with either page value stay uploaded. Example: with aa 1 and
		// bb 2, a scene created while pageindex was 2 survives.
		for (int i = 0; i < m_Image.length; i++) 
		{
			if (m_Image[i] != null) 
			{
				if(!m_Image[i].isRecycled())
					m_Image[i].recycle();
				m_Image[i] = null;
			}
			if(_AndroidScene[i]!=null&&_AndroidScene[i].page!=aa&&_AndroidScene[i].page!=bb)
			{
				_AndroidScene[i].texture.deleteTexture(gl);
				_AndroidScene[i]=null;
			}
		}
		System.gc();
	}
	public void FreeAllImage() 
	{
		// Releases every bitmap and every texture, then requests a garbage collection; later draws
		// upload images again through LoadImage.
		int i;
		for (i = 0; i < m_Image.length; i++) 
		{
			if (m_Image[i] != null) 
			{
				if(!m_Image[i].isRecycled())
					m_Image[i].recycle();
				m_Image[i] = null;
			}
			if(_AndroidScene[i]!=null)
			{
				_AndroidScene[i].texture.deleteTexture(gl);
				_AndroidScene[i]=null;
			}
		}
		System.gc();
	}
	
	public short[] NewDrawDesc(int iX, int iY, int iNode, int iPage, int iDir,
			int iMinFrame, int iMaxFrame, int iLoopCount) {
		// DESC_CurrentFrameIndex starts at -1 because no frame has been drawn yet, so GetProcValue
		// is meaningful only after the first DrawDesc. The new array's DESC_Dir is 0, so passing
		// AnimationDir_TheSame leaves it 0 and IsEnd reports the descriptor as ended.
		short[] DrawDesc = new short[DESC_SIZE];
		DrawDesc[DESC_DrawX] = (short) iX;
		DrawDesc[DESC_DrawY] = (short) iY;
		DrawDesc[DESC_Node] = (short) iNode;
		DrawDesc[DESC_CurrentFrameIndex] = -1;
		if (!ChangeDrawDescPage(DrawDesc, iPage, iDir, iMinFrame, iMaxFrame,
				iLoopCount)) {
			return null;
		}
		return DrawDesc;
	}

	public short[] NewDrawDescExt(int iX, int iY, int iNode, int iPage,
			int iDir, int iMinFrame, int iMaxFrame, int iLoopCount,
			int ExtDataCount) {
		// Same as NewDrawDesc but leaves ExtDataCount extra slots after DESC_SIZE for the caller's
		// own per-descriptor data; nothing in this class reads or writes them.
		short[] DrawDesc = new short[DESC_SIZE + ExtDataCount];
		DrawDesc[DESC_DrawX] = (short) iX;
		DrawDesc[DESC_DrawY] = (short) iY;
		DrawDesc[DESC_Node] = (short) iNode;
		DrawDesc[DESC_CurrentFrameIndex] = -1;
		if (!ChangeDrawDescPage(DrawDesc, iPage, iDir, iMinFrame, iMaxFrame,
				iLoopCount)) {
			return null;
		}
		return DrawDesc;
	}

	public boolean ChangeDrawDescPage(short[] DrawDesc, int iPage, int iDir,
			int iMinFrame, int iMaxFrame, int iLoopCount) {
		// Moves a descriptor onto page iPage of its node and restarts it, resetting the delay,
		// frame and end counters and replacing the loop limit. Example: for a page whose frame
		// entries run from 6 to 8, iMinFrame 0, iMaxFrame -1 and a forward direction give
		// NextFrame 0, MinFrameIndex 6, MaxFrameIndex 8 and NextFrameIndex 6; a backward direction
		// starts at the maximum instead.
		int iNode = DrawDesc[DESC_Node];

		DrawDesc[DESC_Page] = (short) iPage;
		DrawDesc[DESC_PageIndex] = (short) (m_SIndex[iNode] + iPage);
		if (iDir != AnimationDir_TheSame) {
			DrawDesc[DESC_Dir] = (short) iDir;
		}
		DrawDesc[DESC_DelayCount] = 0;
		DrawDesc[DESC_FrameCount] = 0;
		DrawDesc[DESC_LoopCount] = (short) iLoopCount;

		// A negative minimum also becomes the last frame offset, not 0, so passing -1 for both
		// narrows the range to the last frame alone.
		if (iMinFrame < 0) {
			iMinFrame = m_EIndex[DrawDesc[DESC_PageIndex]]
					- m_SIndex[DrawDesc[DESC_PageIndex]];
		}

		if (iMaxFrame < 0) {
			iMaxFrame = m_EIndex[DrawDesc[DESC_PageIndex]]
					- m_SIndex[DrawDesc[DESC_PageIndex]];
		}

		// Direction 0 counts as forward here and starts at the minimum.
		if (DrawDesc[DESC_Dir] >= 0) {
			DrawDesc[DESC_NextFrame] = (short) iMinFrame;
		} else {
			DrawDesc[DESC_NextFrame] = (short) iMaxFrame;
		}
		DrawDesc[DESC_MinFrameIndex] = (short) (m_SIndex[DrawDesc[DESC_PageIndex]] + iMinFrame);
		DrawDesc[DESC_MaxFrameIndex] = (short) (m_SIndex[DrawDesc[DESC_PageIndex]] + iMaxFrame);
		DrawDesc[DESC_NextFrameIndex] = (short) (m_SIndex[DrawDesc[DESC_PageIndex]] + DrawDesc[DESC_NextFrame]);

		DrawDesc[DESC_End] = 0;
		return true;
	}

	
	boolean lighOn;

	public void DrawClipImage(Canvas canvas, double FiX, int iY, int iImage,
			int iClipX, int iClipY, int iClipW, int iClipH, int iw, int ih, int mode) {		
				// Draws image iImage as a whole texture in scene mode 1, storing the extra width
				// iw and height ih on the texture; this form sets no clip rectangle and no xy on
				// the scene and ignores clip3d.
				int iX = (int) (FiX);
				iClipX = (int) (iClipX * ScreenX);
				iX = (int) (iX * ScreenX);
				iClipW = (int) (iClipW * ScreenX);
				iY = (int) (iY * ScreenY);
				iX += m_MiddleX;
				iY += m_MiddleY;
				iClipH = (int) (iClipH * ScreenY);
				iClipY = (int) (iClipY * ScreenY);
				
					LoadImage(iImage);
					if (_AndroidScene[iImage] != null) 
	     				{
						 _AndroidScene[iImage].texture.ScreenX = ScreenX;
						 _AndroidScene[iImage].texture.ScreenY = ScreenY;
						 _AndroidScene[iImage].mode=1;
						 _AndroidScene[iImage].texture.ADDH=ih;
						 _AndroidScene[iImage].texture.ADDW=iw;
						 _AndroidScene[iImage].glVisit(gl);
	     				}
	}
	
	public void DrawClipImage(Canvas canvas, double FiX, int iY, int iImage,
			int iClipX, int iClipY, int iClipW, int iClipH) 
	{	
				// Draws the rectangle (iClipX, iClipY, iClipW, iClipH) of image iImage with its
				// top-left at (FiX, iY) in layer units. With clip3d on, the destination is first
				// intersected with clipxy; the result is then scaled by ScreenX/ScreenY, shifted
				// by m_MiddleX/m_MiddleY and handed to the image's AndroidScene as a bottom-up GL
				// clip plus the position where the whole image must sit.
				int iX = (int) (FiX);
				int[] NowClip=new int[4];
				int[] NowClip1=new int[4];
				int[] NewClip=new int[4];
				if(clip3d)
				{
					NowClip[0]=iX;
					NowClip[1]=iY;
					NowClip[2]=iClipW;
					NowClip[3]=iClipH;
					// 与clipxy求交集,不相交时只保留1x1的区域
					int[] aa=new int[4];
					int[] bb=new int[4];
					// aa and bb hold {left, right, y + h, y} of the destination and of clipxy; the
					// test below finds no overlap when one lies wholly left of, right of, above or
					// below the other.
					aa[0]=NowClip[0];
					aa[1]=NowClip[0]+NowClip[2];
					aa[2]=NowClip[1]+NowClip[3];
					aa[3]=NowClip[1];
					bb[0]=clipxy[0];
					bb[1]=clipxy[0]+clipxy[2];
					bb[2]=clipxy[1]+clipxy[3];
					bb[3]=clipxy[1];
					if((aa[0]>bb[1]||aa[1]<bb[0]||aa[2]<bb[3] || aa[3] > bb[2]))
					{
						NewClip[0]=0;
						NewClip[1]=0;
						NewClip[2]=1;
						NewClip[3]=1;
					}
					else
					{
						// Example: destination (10, 20, 50, 40) and clipxy (30, 0, 100, 50)
						// overlap; the new rectangle has x 30, y 20, width 60 - 30 = 30 and height
						// 50 - 20 = 30, and iClipX grows by 20.
						if(NowClip[0]>clipxy[0])
							NewClip[0]=NowClip[0];
						else
							NewClip[0]=clipxy[0];
						if(NowClip[1]>clipxy[1])
							NewClip[1]=NowClip[1];
						else
							NewClip[1]=clipxy[1];
						if(aa[1]<bb[1])
							NewClip[2]=aa[1]-NewClip[0];
						else
							NewClip[2]=bb[1]-NewClip[0];
						if(aa[2]<bb[2])
							NewClip[3]=aa[2]-NewClip[1];
						else
							NewClip[3]=bb[2]-NewClip[1];
						// The image keeps its place: the part cut off on the left or top moves the
						// clip origin inside the image by the same amount.
						iClipX+=NewClip[0]-NowClip[0];
						iClipY+=NewClip[1]-NowClip[1];
					}
					// In the no-overlap case iClipX and iClipY keep their values and the 1x1
					// rectangle sits at the layer origin.
					iX=NewClip[0];
					iY=NewClip[1];
					iClipW=NewClip[2];
					iClipH=NewClip[3];
					
				}
				// Scaling and centring come after the intersection, so clipxy is compared in
				// unscaled layer units.
				iClipX = (int) (iClipX * ScreenX);
				iX = (int) (iX * ScreenX);
				iClipW = (int) (iClipW * ScreenX);
				iY = (int) (iY * ScreenY);
				iX += m_MiddleX;
				iY += m_MiddleY;
				iClipH = (int) (iClipH * ScreenY);
				iClipY = (int) (iClipY * ScreenY);

				if(openglmode)
				{
					// The return value is not used; drawing depends only on whether a texture
					// scene exists for the image.
					LoadImage(iImage);
					if (_AndroidScene[iImage] != null) 
	     				{
						 _AndroidScene[iImage].texture.trget=trget;
						 if(clip3d)
						 {
								NowClip[0]=iX;
								// GL clip rectangles are measured from the bottom edge, so y
								// becomes FRAME_HEIGHT - (top + height). Example: FRAME_HEIGHT
								// 480, top 100 and height 50 give 330.
								NowClip[1]=this.FRAME_HEIGHT-(iClipH+iY);
								NowClip[2]=iClipW;
								NowClip[3]=iClipH;
								_AndroidScene[iImage].setclip(NowClip);
						 }
						 else
						 {
								NowClip1[0]=iX;
								NowClip1[1]=this.FRAME_HEIGHT-(iClipH+iY);
								NowClip1[2]=iClipW;
								NowClip1[3]=iClipH;
								_AndroidScene[iImage].setclip(NowClip1);
						 }
						 // Placing the image at the draw point minus the clip origin puts the
						 // clipped part exactly on the draw point. Example: clip x 40 drawn at
						 // screen x 100 places the image's left edge at 60.
						 _AndroidScene[iImage].xy[0]=iX-iClipX;
						 _AndroidScene[iImage].xy[1]=iY-iClipY;
						 _AndroidScene[iImage].texture.ScreenX = ScreenX;
						 _AndroidScene[iImage].texture.ScreenY = ScreenY;
						 _AndroidScene[iImage].glVisit(gl);
	     				}
				}
				openglcount++;
	}

	public void DrawBrickImage(Canvas canvas, int iDrawX, int iDrawY,
			int iImage, int iClipX, int iClipY, int iClipW, int iClipH,
			int iCountX, int iCountY) 
	{

		// Tiles the clip rectangle of a bitmap iCountX by iCountY times on a Canvas, stepping
		// right by the clip width and down by the clip height. It needs m_Image[iImage] to be
		// held, that is LoadImage returning true.
		if (!LoadImage(iImage)) 
		{
			return;
		}

		if (canvas == null) 
		{
			return;
		}

		int i = iDrawX;
		int y;
		int x;
		int iOrgDrawX = iDrawX;

		for (y = 0; y < iCountY; y++) 
		{
			i = iOrgDrawX;
			for (x = 0; x < iCountX; x++) 
			{
				int w = m_Image[iImage].getWidth();
				int h = m_Image[iImage].getHeight();

				// The clip is shrunk to fit the bitmap and the shrunk size also sets the step: a
				// clip 80 wide at x 50 on a 100-wide bitmap becomes 50 wide and tiles advance by
				// 50.
				if (iClipW + iClipX > w) 
				{
					iClipW = w - iClipX;
				}
				if (iClipH + iClipY > h) 
				{
					iClipH = h - iClipY;
				}

				// Each tile copies its region into a new bitmap; in mode the copy is scaled by
				// scale_x and scale_y, and the draw position, which advances in unscaled units, is
				// scaled to match.
				if (mode) 
				{
					Matrix matrix = new Matrix();
					matrix.postScale(scale_x, scale_y);
					resizebitmap = null;
					resizebitmap = Bitmap.createBitmap(m_Image[iImage], iClipX,
							iClipY, iClipW, iClipH, matrix, true);
				} 
				else 
				{
					resizebitmap = null;
					resizebitmap = Bitmap.createBitmap(m_Image[iImage], iClipX,
							iClipY, iClipW, iClipH);
				}
				
				if (mode)
				{					
					canvas.drawBitmap(resizebitmap,i *scale_x,iDrawY *scale_y,null);
				}
				else
				{
					canvas.drawBitmap(resizebitmap, i, iDrawY, null);
				}

				i += iClipW;
			}
			iDrawY += iClipH;
		}
	}

	String[][] m_TextString;
	
	public void DrawString(Canvas canvas, String Text, int iDrawX, int iDrawY,
			int iDrawMode, int iDrawCount, int iColor1, int iColor2) 
	{
		// Draws Text in iColor1 over iDrawCount offset copies in iColor2 that form a shadow or
		// outline. Bits 0-2 of iDrawMode pick one of eight directions in DrawWay, bit 3 doubles
		// the step, and bits 4-7 pick the pattern: 0x00 a trail along the direction, 0x10 that
		// trail drawn twice one x step apart, 0x20 four copies left, up, right and down. Text size
		// is fixed at 14.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(14);
		if(canvas == null)
			return;
		
		final int[][] DrawWay = {
				{ /* 右 */1, /* 下 */1, },
				{ 0, /* 下 */1, },
				{ /* 左 */-1, /* 下 */1, },
				{ /* 左 */-1, 0, },
				{ /* 左 */-1, /* 上 */-1, },
				{ 0, /* 上 */-1, },
				{ /* 右 */1, /* 上 */-1, },
				{ /* 右 */1, 0, }, };

		int iIncX, iIncY, iXAdd, iIncYCount, iIncXCount, iShiftCount;
		iIncX = DrawWay[iDrawMode & 0x0007][0];
		iIncY = DrawWay[iDrawMode & 0x0007][1];
		iXAdd = iIncX;

		if ((iDrawMode & 0x0008) != 0) 
		{
			iIncX <<= 1;
			iIncY <<= 1;
		}

		// Copies are drawn from the farthest out inwards. Example: mode 0x01 picks (0, 1), and
		// count 2 draws copies at y + 2 and y + 1 before the main text at y.
		iIncXCount = iDrawCount * iIncX;
		iIncYCount = iDrawCount * iIncY;
		iShiftCount = iDrawCount;
		int iDrawType;
		paint.setColor(iColor2);
		while (iShiftCount > 0) 
		{
			int i, i1 = 0;
			i = iDrawX + iDrawCount;
			i1 = iDrawY + iDrawCount;
			iDrawType = (iDrawMode & 0x00F0);
			if (iDrawType == 0x0000) 
			{
				i = iDrawX + iIncXCount;
				i1 = iDrawY + iIncYCount;
				canvas.drawText(Text, i, i1, paint);
			} 
			else if (iDrawType == 0x0010) 
			{
				i = iDrawX + iIncXCount;
				i1 = iDrawY + iIncYCount;
				canvas.drawText(Text, i, i1, paint);

				i = iDrawX + iIncXCount + iXAdd;
				i1 = iDrawY + iIncYCount;
				canvas.drawText(Text, i, i1, paint);
			} 
			else if (iDrawType == 0x0020) 
			{
				i = iDrawX - iIncXCount;
				i1 = iDrawY;
				canvas.drawText(Text, i, i1, paint);

				i = iDrawX;
				i1 = iDrawY - iIncYCount;
				canvas.drawText(Text, i, i1, paint);

				i = iDrawX + iIncXCount;
				i1 = iDrawY;
				canvas.drawText(Text, i, i1, paint);

				i = iDrawX;
				i1 = iDrawY + iIncYCount;
				canvas.drawText(Text, i, i1, paint);
			}

			iShiftCount--;
			iIncXCount -= iIncX;
			iIncYCount -= iIncY;
		}

		paint.setColor(iColor1);
		paint.setTextSize(14);
		canvas.drawText(Text, iDrawX, iDrawY, paint);
	}

	public void DrawText(Canvas canvas, String[] Strings, int iDrawX,
			int iDrawY, int iStartRow, int iRowCount, int iDrawMode,
			int iDrawCount, int iColor1, int iColor2, int iAlign) 
	{
		if (canvas == null || Strings == null) {
			return;
		}

		int iEndRow;
		if (iRowCount <= 0) {
			iEndRow = iStartRow + Strings.length;
		} else {
			iEndRow = iStartRow + iRowCount;
		}

		for (int iRow = iStartRow; iRow < iEndRow && iRow < Strings.length; iRow++) {
		}
	}

	public void DrawFillRect(Canvas canvas, int iDrawX, int iDrawY, int iDrawW,
			int iDrawH, int iColor) 
	{
		if(canvas != null)
		{
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 设置画笔的锯齿效果
		// Adding 0xff000000 sets an opaque alpha byte on a colour given as 0xRRGGBB, e.g. 0x00FF00
		// becomes 0xFF00FF00.
		paint.setColor(iColor + 0xff000000);
		paint.setStyle(Paint.Style.FILL);
		if (mode) 
		{
			canvas.drawRect(iDrawX * scale_x, iDrawY * scale_y, iDrawX
					* scale_x + iDrawW * scale_x, iDrawY * scale_y + iDrawH
					* scale_y, paint);
		} 
		else 
		{
			canvas.drawRect(iDrawX, iDrawY, iDrawX + iDrawW, iDrawY + iDrawH,
					paint);
		}
		}
	}

	public void DrawFillUDColorRect(Canvas canvas, int iDrawX, int iDrawY,
			int iDrawW, int iDrawH, int iColorR, int iColorG, int iColorB,
			int iIncR, int iIncG, int iIncB, int iIncH) 
	{
		// Fills the area with horizontal bands iIncH high in alpha 100, stepping the colour by
		// iIncR, iIncG and iIncB per band. A band is skipped while any channel is outside 0 to
		// 255, but the colour still steps. The last band is cut to fit: height 25 with iIncH 10
		// gives bands of 10, 10 and 5. iIncH must be positive for the loop to end.
		int iEndY = iDrawY + iDrawH;
		for (; iDrawY < iEndY; iDrawY += iIncH) {
			if (iColorR >= 0 && iColorG >= 0 && iColorB >= 0 && iColorR <= 255
					&& iColorG <= 255 && iColorB <= 255) 
			{
				Paint paint = new Paint();
				paint.setAntiAlias(true);// 设置画笔的锯齿效果
				paint.setARGB(100, iColorR, iColorG, iColorB);
				if (mode) 
				{
					canvas.drawRect(iDrawX * scale_x, iDrawY * scale_y, iDrawX
							* scale_x + iDrawW * scale_x, iDrawY * scale_y
							+ Math.min(iIncH, iEndY - iDrawY) * scale_y, paint);
				} 
				else 
				{
					canvas.drawRect(iDrawX, iDrawY, iDrawX + iDrawW, iDrawY
							+ Math.min(iIncH, iEndY - iDrawY), paint);
				}
			}
			
			iColorR += iIncR;
			iColorG += iIncG;
			iColorB += iIncB;
		}
	}

	public void DrawFillLRColorRect(Canvas canvas, int iDrawX, int iDrawY,
			int iDrawW, int iDrawH, int iColorR, int iColorG, int iColorB,
			int iIncR, int iIncG, int iIncB, int iIncW) 
	{
		int iEndX = iDrawX + iDrawW;
		for (; iDrawX < iEndX; iDrawX += iIncW) 
		{
			iColorR += iIncR;
			iColorG += iIncG;
			iColorB += iIncB;
		}
	}

	public void DrawNodeRect(Canvas canvas, int iDrawX, int iDrawY, int iDrawW,
			int iDrawH, int iColor) 
	{
		int iEndX = iDrawX + iDrawW + iDrawH;
		int x = iDrawX - iDrawH;
		for (; x < iEndX; x += 2) {
		}
	}
	
	public void DrawHorizonRect(Canvas canvas, int iDrawX, int iDrawY,
			int iDrawW, int iDrawH, int iColor, int iInc) 
	{
		int iEndY = iDrawY + iDrawH;
		int iEndX = iDrawX + iDrawW;

		for (; iDrawY < iEndY; iDrawY += iInc) 
		{
		}
	}

	public void DrawHorizonColorRect(Canvas canvas, int iDrawX, int iDrawY,
			int iDrawW, int iDrawH, int iColorR, int iColorG, int iColorB,
			int iIncR, int iIncG, int iIncB, int iInc) 
	{
		int iEndY = iDrawY + iDrawH;
		int iEndX = iDrawX + iDrawW;

		for (; iDrawY < iEndY; iDrawY += iInc) 
		{
			iColorR += iIncR;
			iColorG += iIncG;
			iColorB += iIncB;
		}
	}

	public void DrawVerticalRect(Canvas canvas, int iDrawX, int iDrawY,int iDrawW, int iDrawH, int iColor, int iInc) 
	{

		int iEndY = iDrawY + iDrawH;
		int iEndX = iDrawX + iDrawW;

		for (; iDrawX < iEndX; iDrawX += iInc) 	{
		}
	}

	public void DrawVerticalColorRect(Canvas canvas, int iDrawX, int iDrawY,
			int iDrawW, int iDrawH, int iColorR, int iColorG, int iColorB,
			int iIncR, int iIncG, int iIncB, int iInc) 
	{
		int iEndY = iDrawY + iDrawH;
		int iEndX = iDrawX + iDrawW;

		for (; iDrawX < iEndX; iDrawX += iInc) 
		{
			iColorR += iIncR;
			iColorG += iIncG;
			iColorB += iIncB;
		}

	}

	public short GetLayerData(short[] Layer, int iIndex) 
	{
		// Returns element iIndex of a layer record, following links. A record whose element 0 is
		// 0x0400 is a pure reference to m_LayerData[Layer[1]]. Otherwise index 0 yields the type
		// (low 10 bits), and the top 6 bits give a link position n: indices below n come from this
		// record, and index n or more is looked up the same way in the record whose m_LayerData
		// index is stored at Layer[n]. Example: Layer[0] 0x0C01 gives type 1 and n 3; index 2
		// reads Layer[2], index 5 goes to m_LayerData[Layer[3]].
		short value = 0;
		if (Layer[0] == 0x0400)
		{
			value = (GetLayerData(m_LayerData[Layer[1]], iIndex));
		} 
		else
		{
			if (iIndex == 0) 
			{
				value = (short) (Layer[0] & 0x03FF);
			} 
			else 
			{
				int iLinkNum = (Layer[0] & 0xFC00) >> 10;
				if (iLinkNum == 0 || iIndex < iLinkNum) 
				{
					value = (Layer[iIndex]);
				} else 
				{
					value = (GetLayerData(m_LayerData[Layer[iLinkNum]], iIndex));
				}
			}
		}
		return value;
	}

	public void DrawLayer(Canvas canvas, short[] DrawDesc, double iX, int iY, short[] Layer) 
	{
		// Draws one layer record at offset (iX, iY). A 0x0400 record redirects to the referenced
		// record, following chains; type 1 is an image clip drawn through DrawClipImage with the
		// record's own position added to the offset. Element 0 is compared whole, so a record
		// carrying link bits matches none of these types.
		if (Layer == null) 
		{
			return;
		}

		if (Layer[0] == 0x0400) {
			DrawLayer(canvas, DrawDesc, iX, iY, m_LayerData[Layer[1]]);
		} else if (Layer[0] == 1) // 图片层
		{
			int iImage, iDrawX, iDrawY, iClipX, iClipY, iClipW, iClipH;

			// Image record layout: [1] image slot, [2] and [3] draw offset, [4] to [7] clip x, y,
			// width and height.
			iImage = Layer[1];

			iDrawX = Layer[2];
			iDrawY = Layer[3];
			iClipX = Layer[4];
			iClipY = Layer[5];
			iClipW = Layer[6];
			iClipH = Layer[7];

			DrawClipImage(canvas, iX + iDrawX, iY + iDrawY, iImage, iClipX,
					iClipY, iClipW, iClipH);
		} else if (Layer[0] == 2)
		{
			short iColor, iDotType, iDrawX, iDrawY, iClipLeft, iClipTop, iClipRight, iClipBottom, iAngel;
			iColor = Layer[1];
			iDotType = Layer[2];

			iDrawX = Layer[3];
			iDrawY = Layer[4];

			iClipLeft = Layer[5];
			iClipTop = Layer[6];
			iClipRight = Layer[7];
			iClipBottom = Layer[8];
			iAngel = Layer[9];

		} else if (Layer[0] == 4) // 文本层
		{
			int iTextIndex, iEColor1, iEColor2, iStartRow, iRowCount, iDotType, iDrawX, i2Color1, i2Color2, i2Color3, iColor1, iColor2;
			iTextIndex = Layer[1];
			iEColor1 = Layer[2];
			iEColor2 = Layer[3];
			iStartRow = Layer[4];
			iRowCount = Layer[5];
			iDotType = Layer[6];
			iDrawX = Layer[7];
			i2Color1 = Layer[8];
			i2Color2 = Layer[9];
			i2Color3 = Layer[10];
			// Two 24-bit colours are packed in three shorts: the upper parts come from [8] and
			// [9], their low bytes from the two halves of [10]. Example: [8] 0x1234 and [10]
			// 0x5678 give iColor1 0x123478, while iColor2 takes 0x56 as its low byte.
			iColor1 = (i2Color1 << 8) + (i2Color3 & 0xff);
			iColor2 = (i2Color2 << 8) + ((i2Color3 & 0xff00) >> 8);

			// Returns when the text index lies past the loaded table; with no table loaded the
			// check is skipped.
			if (m_TextString != null && iTextIndex >= m_TextString.length) {
				return;
			}

		} else if (Layer[0] == 5)
		{
			short iNode, iPage, iDrawX, iDrawY, iDir, iMinFrame, iMaxFrame, iLoopCount;
			int i2Color1, i2Color2, i2Color3, iColor1, iColor2;

			iNode = Layer[1];
			iPage = Layer[2];
			iDrawX = Layer[3];
			iDrawY = Layer[4];
			iDir = Layer[5];
			iMinFrame = Layer[6];
			iMaxFrame = Layer[7];
			i2Color1 = Layer[8];
			i2Color2 = Layer[9];
			i2Color3 = Layer[10];
			iColor1 = (i2Color1 << 8) + (i2Color3 & 0xff);
			iColor2 = (i2Color2 << 8) + ((i2Color3 & 0xff00) >> 8);
			iLoopCount = Layer[11];

		} else if (Layer[0] == 0x10) {
			short iLeft, iTop;
			int iWidth, iHeight;

			iLeft = Layer[1];
			iTop = Layer[2];
			// Width and height share element 3, low byte width and high byte height; 0x2010 gives
			// width 16 and height 32.
			iWidth = Layer[3] & 0xff;
			iHeight = (Layer[3] >> 8) & 0xff;

		} else if (Layer[0] == 0x11) {
			short iLeft, iTop, iWidth, iHeight, iCount;

			iLeft = Layer[1];
			iTop = Layer[2];
			iWidth = Layer[3];
			iHeight = Layer[4];
			iCount = (short) (Layer[5] & 0xff);
			int iIncX;
			iIncX = (Layer[5] >> 8) & 0xff;

		} else if (Layer[0] == 0x12) {
			short iScale, iColor;

			iScale = Layer[1];
			iColor = (short) (Layer[2] & 0xff);

		} else if (Layer[0] == 0x13) {
			short iScale, iColor;

			iScale = Layer[1];
			iColor = (short) (Layer[2] & 0xff);

		} else if (canvas != null) 
		{
			if (Layer[0] == 6) 
			{
				short iLeft, iTop, iWidth, iHeight;
				int iColor;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColor = (Layer[5] << 8) + Layer[6];
			} else if (Layer[0] == 7) {
				short iLeft, iTop, iWidth, iHeight, iInc;
				int iColorR, iColorG, iColorB;
				byte iIncR, iIncG, iIncB;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				// Each colour element packs a start value in its low byte and a signed step in its
				// high byte. Example: element 0xFE80 gives start 128 and step -2.
				iColorR = Layer[5] & 0xFF;
				iColorG = Layer[6] & 0xFF;
				iColorB = Layer[7] & 0xFF;
				iIncR = (byte) ((Layer[5] >> 8) & 0xFF);
				iIncG = (byte) ((Layer[6] >> 8) & 0xFF);
				iIncB = (byte) ((Layer[7] >> 8) & 0xFF);
				iInc = Layer[8];
			} else if (Layer[0] == 8) 
			{
				short iLeft, iTop, iWidth, iHeight, iInc;
				int iColorR, iColorG, iColorB;
				byte iIncR, iIncG, iIncB;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColorR = Layer[5] & 0xFF;
				iColorG = Layer[6] & 0xFF;
				iColorB = Layer[7] & 0xFF;
				iIncR = (byte) ((Layer[5] >> 8) & 0xFF);
				iIncG = (byte) ((Layer[6] >> 8) & 0xFF);
				iIncB = (byte) ((Layer[7] >> 8) & 0xFF);
				iInc = Layer[8];
			} else if (Layer[0] == 9) {
				short iLeft, iTop, iWidth, iHeight;
				int iColor;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColor = (Layer[5] << 8) + Layer[6];
			} else if (Layer[0] == 10) {
				short iLeft, iTop, iWidth, iHeight, iParam;
				int iColor;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColor = (Layer[5] << 8) + Layer[6];
				iParam = Layer[7];
			} else if (Layer[0] == 11) {
				short iLeft, iTop, iWidth, iHeight, iInc;
				int iColorR, iColorG, iColorB;
				byte iIncR, iIncG, iIncB;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColorR = Layer[5] & 0xFF;
				iColorG = Layer[6] & 0xFF;
				iColorB = Layer[7] & 0xFF;
				iIncR = (byte) ((Layer[5] >> 8) & 0xFF);
				iIncG = (byte) ((Layer[6] >> 8) & 0xFF);
				iIncB = (byte) ((Layer[7] >> 8) & 0xFF);
				iInc = Layer[8];
			} else if (Layer[0] == 12) {
				short iLeft, iTop, iWidth, iHeight, iParam;
				int iColor;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColor = (Layer[5] << 8) + Layer[6];
				iParam = Layer[7];
			} else if (Layer[0] == 13) {
				short iLeft, iTop, iWidth, iHeight, iInc;
				int iColorR, iColorG, iColorB;
				byte iIncR, iIncG, iIncB;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColorR = Layer[5] & 0xFF;
				iColorG = Layer[6] & 0xFF;
				iColorB = Layer[7] & 0xFF;
				iIncR = (byte) ((Layer[5] >> 8) & 0xFF);
				iIncG = (byte) ((Layer[6] >> 8) & 0xFF);
				iIncB = (byte) ((Layer[7] >> 8) & 0xFF);
				iInc = Layer[8];
			}
		}
	}

	public void DrawLayer(Canvas canvas, short[] DrawDesc, double iX, int iY,short[] Layer, int iw, int ih, int mode) 
	{
		// Same record handling as the five-argument DrawLayer, but image layers go to the
		// whole-texture DrawClipImage with iw, ih and mode, so their clip values and clip3d do not
		// apply.
		if (Layer == null) 
		{
			return;
		}

		if (Layer[0] == 0x0400) {
			DrawLayer(canvas, DrawDesc, iX, iY, m_LayerData[Layer[1]], iw, ih,
					mode);
		} else if (Layer[0] == 1) // 图片层
		{
			int iImage, iDrawX, iDrawY, iClipX, iClipY, iClipW, iClipH;

			iImage = Layer[1];

			iDrawX = Layer[2];
			iDrawY = Layer[3];
			iClipX = Layer[4];
			iClipY = Layer[5];
			iClipW = Layer[6];
			iClipH = Layer[7];

			DrawClipImage(canvas, iX + iDrawX, iY + iDrawY, iImage, iClipX,
					iClipY, iClipW, iClipH, iw, ih, mode);
		} else if (Layer[0] == 2)
		{
			short iColor, iDotType, iDrawX, iDrawY, iClipLeft, iClipTop, iClipRight, iClipBottom, iAngel;
			iColor = Layer[1];
			iDotType = Layer[2];

			iDrawX = Layer[3];
			iDrawY = Layer[4];

			iClipLeft = Layer[5];
			iClipTop = Layer[6];
			iClipRight = Layer[7];
			iClipBottom = Layer[8];
			iAngel = Layer[9];

		} else if (Layer[0] == 4) // 文本层
		{
			int iTextIndex, iEColor1, iEColor2, iStartRow, iRowCount, iDotType, iDrawX, i2Color1, i2Color2, i2Color3, iColor1, iColor2;
			iTextIndex = Layer[1];
			iEColor1 = Layer[2];
			iEColor2 = Layer[3];
			iStartRow = Layer[4];
			iRowCount = Layer[5];
			iDotType = Layer[6];
			iDrawX = Layer[7];
			i2Color1 = Layer[8];
			i2Color2 = Layer[9];
			i2Color3 = Layer[10];
			iColor1 = (i2Color1 << 8) + (i2Color3 & 0xff);
			iColor2 = (i2Color2 << 8) + ((i2Color3 & 0xff00) >> 8);
		
			if (m_TextString != null && iTextIndex >= m_TextString.length) {
				return;
			}

		} else if (Layer[0] == 5)
		{
			short iNode, iPage, iDrawX, iDrawY, iDir, iMinFrame, iMaxFrame, iLoopCount;
			int i2Color1, i2Color2, i2Color3, iColor1, iColor2;

			iNode = Layer[1];
			iPage = Layer[2];
			iDrawX = Layer[3];
			iDrawY = Layer[4];
			iDir = Layer[5];
			iMinFrame = Layer[6];
			iMaxFrame = Layer[7];
			i2Color1 = Layer[8];
			i2Color2 = Layer[9];
			i2Color3 = Layer[10];
			iColor1 = (i2Color1 << 8) + (i2Color3 & 0xff);
			iColor2 = (i2Color2 << 8) + ((i2Color3 & 0xff00) >> 8);
			iLoopCount = Layer[11];

		} else if (Layer[0] == 0x10) {
			short iLeft, iTop;
			int iWidth, iHeight;

			iLeft = Layer[1];
			iTop = Layer[2];
			iWidth = Layer[3] & 0xff;
			iHeight = (Layer[3] >> 8) & 0xff;

		} else if (Layer[0] == 0x11) {
			short iLeft, iTop, iWidth, iHeight, iCount;

			iLeft = Layer[1];
			iTop = Layer[2];
			iWidth = Layer[3];
			iHeight = Layer[4];
			iCount = (short) (Layer[5] & 0xff);
			int iIncX;
			iIncX = (Layer[5] >> 8) & 0xff;

		} else if (Layer[0] == 0x12) {
			short iScale, iColor;

			iScale = Layer[1];
			iColor = (short) (Layer[2] & 0xff);

		} else if (Layer[0] == 0x13) {
			short iScale, iColor;

			iScale = Layer[1];
			iColor = (short) (Layer[2] & 0xff);

		} else if (canvas != null) {
			if (Layer[0] == 6) {
				short iLeft, iTop, iWidth, iHeight;
				int iColor;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColor = (Layer[5] << 8) + Layer[6];
			} else if (Layer[0] == 7) {
				short iLeft, iTop, iWidth, iHeight, iInc;
				int iColorR, iColorG, iColorB;
				byte iIncR, iIncG, iIncB;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColorR = Layer[5] & 0xFF;
				iColorG = Layer[6] & 0xFF;
				iColorB = Layer[7] & 0xFF;
				iIncR = (byte) ((Layer[5] >> 8) & 0xFF);
				iIncG = (byte) ((Layer[6] >> 8) & 0xFF);
				iIncB = (byte) ((Layer[7] >> 8) & 0xFF);
				iInc = Layer[8];
			} else if (Layer[0] == 8) {
				short iLeft, iTop, iWidth, iHeight, iInc;
				int iColorR, iColorG, iColorB;
				byte iIncR, iIncG, iIncB;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColorR = Layer[5] & 0xFF;
				iColorG = Layer[6] & 0xFF;
				iColorB = Layer[7] & 0xFF;
				iIncR = (byte) ((Layer[5] >> 8) & 0xFF);
				iIncG = (byte) ((Layer[6] >> 8) & 0xFF);
				iIncB = (byte) ((Layer[7] >> 8) & 0xFF);
				iInc = Layer[8];
			} else if (Layer[0] == 9) {
				short iLeft, iTop, iWidth, iHeight;
				int iColor;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColor = (Layer[5] << 8) + Layer[6];
			} else if (Layer[0] == 10) {
				short iLeft, iTop, iWidth, iHeight, iParam;
				int iColor;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColor = (Layer[5] << 8) + Layer[6];
				iParam = Layer[7];
			} else if (Layer[0] == 11) {
				short iLeft, iTop, iWidth, iHeight, iInc;
				int iColorR, iColorG, iColorB;
				byte iIncR, iIncG, iIncB;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColorR = Layer[5] & 0xFF;
				iColorG = Layer[6] & 0xFF;
				iColorB = Layer[7] & 0xFF;
				iIncR = (byte) ((Layer[5] >> 8) & 0xFF);
				iIncG = (byte) ((Layer[6] >> 8) & 0xFF);
				iIncB = (byte) ((Layer[7] >> 8) & 0xFF);
				iInc = Layer[8];
			} else if (Layer[0] == 12) {
				short iLeft, iTop, iWidth, iHeight, iParam;
				int iColor;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColor = (Layer[5] << 8) + Layer[6];
				iParam = Layer[7];
			} else if (Layer[0] == 13) {
				short iLeft, iTop, iWidth, iHeight, iInc;
				int iColorR, iColorG, iColorB;
				byte iIncR, iIncG, iIncB;
				iLeft = Layer[1];
				iTop = Layer[2];
				iWidth = Layer[3];
				iHeight = Layer[4];
				iColorR = Layer[5] & 0xFF;
				iColorG = Layer[6] & 0xFF;
				iColorB = Layer[7] & 0xFF;
				iIncR = (byte) ((Layer[5] >> 8) & 0xFF);
				iIncG = (byte) ((Layer[6] >> 8) & 0xFF);
				iIncB = (byte) ((Layer[7] >> 8) & 0xFF);
				iInc = Layer[8];
			}
		}
	}

	public void DrawFrameS(Canvas canvas, short[] DrawDesc, double iX, int iY,int iFrameSIndex) 
	{
		// Draws the layers of one frame entry from m_SIndex to m_EIndex inclusive, in increasing
		// m_LayerData index.
		for (int i = m_SIndex[iFrameSIndex]; i <= m_EIndex[iFrameSIndex]; i++) 
		{
			DrawLayer(canvas, DrawDesc, iX, iY, m_LayerData[i]);
		}
	}
	
	public void DrawFrameS(Canvas canvas, short[] DrawDesc, double iX, int iY,int iFrameSIndex, int iw, int ih, int mode) 
	{
		for (int i = m_SIndex[iFrameSIndex]; i <= m_EIndex[iFrameSIndex]; i++) 
		{
			DrawLayer(canvas, DrawDesc, iX, iY, m_LayerData[i], iw, ih, mode);
		}
	}

	public void DrawDesc(Canvas canvas, short[] DrawDesc) 
	{
		// Draws the next frame at the stored position, records it as the current frame, then
		// advances. The order matters: GetProcValue reads DESC_CurrentFrameIndex and so reports
		// the frame just drawn, while GetNextProcValue reports the one the advance picked.
		DrawFrameS(canvas, DrawDesc, DrawDesc[DESC_DrawX],DrawDesc[DESC_DrawY], DrawDesc[DESC_NextFrameIndex]);
		DrawDesc[DESC_CurrentFrameIndex] = DrawDesc[DESC_NextFrameIndex];
		ComputeNextFrame(DrawDesc);
	}

	public void DrawDesc(Canvas canvas, short[] DrawDesc, int iShiftX, int iShiftY) 
	{

		// The shift applies to this draw only; the descriptor's stored position is unchanged.
		DrawFrameS(canvas, DrawDesc, DrawDesc[DESC_DrawX] + iShiftX,
				DrawDesc[DESC_DrawY] + iShiftY, DrawDesc[DESC_NextFrameIndex]);
		DrawDesc[DESC_CurrentFrameIndex] = DrawDesc[DESC_NextFrameIndex];
		ComputeNextFrame(DrawDesc);
	}
	
	public void DrawDesc(Canvas canvas, short[] DrawDesc, int iShiftX,int iShiftY, int iShiftW, int iShiftH, int mode) 
	{
		DrawFrameS(canvas, DrawDesc, DrawDesc[DESC_DrawX] + iShiftX,DrawDesc[DESC_DrawY] + iShiftY, DrawDesc[DESC_NextFrameIndex],
				iShiftW, iShiftH, mode);
		DrawDesc[DESC_CurrentFrameIndex] = DrawDesc[DESC_NextFrameIndex];
		ComputeNextFrame(DrawDesc);
	}

	public void DrawDesc(Canvas canvas, short[] DrawDesc, boolean bDraw,
			boolean bPause) {
		// bDraw false skips drawing and leaves the current frame as it was; bPause true skips the
		// advance, so the same frame can be drawn again on the next tick.
		if (bDraw) {
			DrawFrameS(canvas, DrawDesc, DrawDesc[DESC_DrawX],
					DrawDesc[DESC_DrawY], DrawDesc[DESC_NextFrameIndex]);
			DrawDesc[DESC_CurrentFrameIndex] = DrawDesc[DESC_NextFrameIndex];
		}

		if (!bPause) {
			ComputeNextFrame(DrawDesc);
		}
	}

	public boolean ComputeNextFrame(short[] DrawDesc) {
		// Advances a descriptor by one tick and returns false when paused globally, already ended,
		// or ending in this call. Each tick raises DESC_DelayCount, and the frame moves only once
		// that reaches the next frame's delay byte, so a delay of 3 keeps a frame for three ticks
		// and 0 or 1 moves every tick. DESC_LoopCount is not checked here; callers use IsEnd for
		// it.
		if (m_bEnablePause) 
		{
			return false;
		}

		boolean bResult = true;

		// Saturates at 32767 so the short does not wrap.
		if (DrawDesc[DESC_FrameCount] < 32767) {
			DrawDesc[DESC_FrameCount]++;
		}

		if (DrawDesc[DESC_End] < 0) // 已播放结束
		{
			return false;
		}

		DrawDesc[DESC_DelayCount]++;
		// Uses the delay of the frame about to be shown, indexed relative to m_FrameStartIndex.
		if (m_FrameDelayCount[DrawDesc[DESC_NextFrameIndex] - m_FrameStartIndex] <= DrawDesc[DESC_DelayCount]) 
		{
			DrawDesc[DESC_DelayCount] = 0;

			// Positive directions step forward; past the maximum the masks separate one-shot
			// (value 1), loop (value 2) and the remaining back-and-forth mode.
			if (DrawDesc[DESC_Dir] > 0) {
				DrawDesc[DESC_NextFrameIndex]++;
				if (DrawDesc[DESC_NextFrameIndex] > DrawDesc[DESC_MaxFrameIndex]) {
					if ((DrawDesc[DESC_Dir] & AnimationDir_Forward) != 0) {
						DrawDesc[DESC_NextFrameIndex] = DrawDesc[DESC_MaxFrameIndex];
						DrawDesc[DESC_End] = -1;
						return false;
					} else if ((DrawDesc[DESC_Dir] & AnimationDir_ForwardLoop) != 0) {
						DrawDesc[DESC_NextFrameIndex] = DrawDesc[DESC_MinFrameIndex];
						if (DrawDesc[DESC_End] < 32766) {
							// Each full loop adds 2 to DESC_End, so GetLoopCount and IsEnd recover
							// the loop count as DESC_End >> 1; the cap at 32766 keeps the short
							// from wrapping negative, which would read as "ended".
							DrawDesc[DESC_End] += 2;
						}
					} // 正向到头后再倒回向回放
					else {
						// Turning restarts one frame inside the range so the end frame is not
						// shown twice in a row; with a single-frame range the clamp keeps it on
						// that frame. Each turn adds 1 to DESC_End, so one round trip adds 2.
						DrawDesc[DESC_Dir] = (short) (-DrawDesc[DESC_Dir]);
						DrawDesc[DESC_NextFrameIndex] = (short) (DrawDesc[DESC_MaxFrameIndex] - 1);
						if (DrawDesc[DESC_NextFrameIndex] < DrawDesc[DESC_MinFrameIndex]) {
							DrawDesc[DESC_NextFrameIndex] = DrawDesc[DESC_MinFrameIndex];
						}

						if (DrawDesc[DESC_End] < 32767) {
							DrawDesc[DESC_End] += 1;
						}
					}
				}
			} else {
				if (DrawDesc[DESC_Dir] >= 0) // 没有播放方向
				{
					DrawDesc[DESC_End] = -1;
					bResult = false;
				} else {
					// Backward directions reuse the forward masks; see the AnimationDir constants.
					DrawDesc[DESC_NextFrameIndex]--;
					if (DrawDesc[DESC_NextFrameIndex] < DrawDesc[DESC_MinFrameIndex]) {
						if ((DrawDesc[DESC_Dir] & AnimationDir_Forward) != 0) {
							DrawDesc[DESC_NextFrameIndex] = DrawDesc[DESC_MinFrameIndex];
							DrawDesc[DESC_End] = -1;
							bResult = false;
						} else if ((DrawDesc[DESC_Dir] & AnimationDir_ForwardLoop) != 0) {
							DrawDesc[DESC_NextFrameIndex] = DrawDesc[DESC_MaxFrameIndex];
							if (DrawDesc[DESC_End] < 32767) {
								DrawDesc[DESC_End] += 2;
							}
						} else // 逆向到头后再正向回放
						{
							DrawDesc[DESC_Dir] = (short) (-DrawDesc[DESC_Dir]);
							DrawDesc[DESC_NextFrameIndex] = (short) (DrawDesc[DESC_MinFrameIndex] + 1);
							if (DrawDesc[DESC_NextFrameIndex] > DrawDesc[DESC_MaxFrameIndex]) {
								DrawDesc[DESC_NextFrameIndex] = DrawDesc[DESC_MaxFrameIndex];
							}

							if (DrawDesc[DESC_End] < 32767) {
								DrawDesc[DESC_End] += 1;
							}
						}
					}
				}
			}
		}

		return bResult;
	}

	public void DrawFrame(Canvas canvas, short[] DrawDesc, double iDrawX,int iDrawY, int iNode, int iPage, int iFrame) 
	{
		// Draws a frame chosen by node, page and frame offset without reading or changing any
		// descriptor. Example: if node 0's page entries start at 1 and m_SIndex[2] is 6, node 0,
		// page 1, frame 2 draws frame entry 8.
		int iFrameIndex = m_SIndex[m_SIndex[iNode] + iPage] + iFrame;
		DrawFrameS(canvas, DrawDesc, iDrawX, iDrawY, iFrameIndex);
	}
	
	public void DrawFrame(Canvas canvas, short[] DrawDesc, double iDrawX, int iDrawY, int iNode, int iPage, int iFrame, int iw, int ih,
			int mode) 
	{
		int iFrameIndex = m_SIndex[m_SIndex[iNode] + iPage] + iFrame;
		DrawFrameS(canvas, DrawDesc, iDrawX, iDrawY, iFrameIndex, iw, ih, mode);
	}

	public void DrawLayer(Canvas canvas, short[] DrawDesc, double iDrawX, int iDrawY, int iNode, int iPage, int iFrame, int iLayer) 
	{
		// Three chained lookups in m_SIndex turn node, page and frame into a frame entry and then
		// a layer index, and only that layer is drawn.
		int iLayerIndex = m_SIndex[m_SIndex[m_SIndex[iNode] + iPage] + iFrame]+ iLayer;
		DrawLayer(canvas, DrawDesc, iDrawX, iDrawY, m_LayerData[iLayerIndex]);
	}
	
	public void DrawLayer(Canvas canvas, short[] DrawDesc, double iDrawX, int iDrawY, int iNode, int iPage, int iFrame, int iLayer, int iw, int ih,int mode) 
	{
		int iLayerIndex = m_SIndex[m_SIndex[m_SIndex[iNode] + iPage] + iFrame]+ iLayer;
		DrawLayer(canvas, DrawDesc, iDrawX, iDrawY, m_LayerData[iLayerIndex], iw, ih, mode);
	}

	public int GetProcValue(short[] DrawDesc) {
		// Flag byte of the frame last drawn; a new descriptor holds -1 here, so call this only
		// after a DrawDesc.
		return m_FrameProcValue[DrawDesc[DESC_CurrentFrameIndex]
				- m_FrameStartIndex];
	}

	public int GetNextProcValue(short[] DrawDesc) {
		return m_FrameProcValue[DrawDesc[DESC_NextFrameIndex]
				- m_FrameStartIndex];
	}

	public int GetNextFrameDelayCount(short[] DrawDesc) {
		return m_FrameDelayCount[DrawDesc[DESC_NextFrameIndex]
				- m_FrameStartIndex];
	}

	public int GetMaxNode() {
		// Highest node index, taken as one less than node 0's first page entry.
		return m_SIndex[0] - 1;
	}

	public int GetMaxPage(int iNode) {
		// Highest page offset of the node, as m_EIndex is inclusive: pages at entries 1 to 3 give
		// 2.
		return m_EIndex[iNode] - m_SIndex[iNode];
	}

	public int GetMaxFrame(int iNode, int iPage) {
		int iPageIndex = m_SIndex[iNode] + iPage;
		return m_EIndex[iPageIndex] - m_SIndex[iPageIndex];
	}

	public int GetLayerCount(int iNode, int iPage, int iFrame) {
		int iFrameIndex = m_SIndex[m_SIndex[iNode] + iPage] + iFrame;
		// Adds 1 because the end index is inclusive: layers 10 to 12 count 3.
		return m_EIndex[iFrameIndex] - m_SIndex[iFrameIndex] + 1;
	}

	public int GetRealFrame(short[] DrawDesc, int iFrameIndex) {
		// Turns an absolute frame entry into an offset within the descriptor's page, e.g. entry 8
		// on a page starting at 6 gives 2.
		return iFrameIndex - m_SIndex[DrawDesc[DESC_PageIndex]];
	}

	public short[] GetLayer(int iNode, int iPage, int iFrame, int iLayer) 
	{
		// Resolves only one level of 0x0400 reference, whereas DrawLayer follows chains.
		int iLayerIndex = m_SIndex[m_SIndex[m_SIndex[iNode] + iPage] + iFrame]+ iLayer;
		short[] Layer = m_LayerData[iLayerIndex];
		if (Layer[0] == 0x0400) {
			Layer = m_LayerData[Layer[1]];
		}
		return Layer;
	}

	public static boolean IsEnd(short[] DrawDesc) {
		// Direction 0 counts as ended; one-shot directions (1 and -1) end once DESC_End is
		// negative; otherwise a loop count of 0 or less never ends, and a positive count ends once
		// DESC_End >> 1 reaches it. Example: loop count 3 in loop mode ends after the third wrap,
		// when DESC_End is 6; in back-and-forth mode a turn adds 1, so the count is in round
		// trips.
		return DrawDesc[DESC_Dir] == 0 ? true
				: (DrawDesc[DESC_Dir] & AnimationDir_Forward) != 0 ? DrawDesc[DESC_End] < 0
						: DrawDesc[DESC_LoopCount] <= 0 ? false
								: (DrawDesc[DESC_End] >> 1) >= DrawDesc[DESC_LoopCount];
	}

	public static int GetLoopCount(short[] DrawDesc) {
		// Completed loops for running descriptors; a stopped one-shot descriptor with DESC_End -1
		// reports 1, and a fresh one 0.
		return DrawDesc[DESC_End] > 0 ? (DrawDesc[DESC_End] >> 1)
				: -DrawDesc[DESC_End];
	}

	/**
	 * Image bytes edited in place by changRgb and change2Color; static, so every instance shares
	 * the one buffer.
	 */
	static byte[] pngbyte;
	/**
	 * Filled by imageRGBConvertInit and read by updateCRC, so that init has to run before any
	 * recolouring.
	 */
	static int[] crcTable = new int[256];
	
	/**
	 * 
	 * @param image 传入的图片byte
	 * @param R 要改变的色R
	 * @param G 要改变的色G
	 * @param B 要改变的色B
	 * @param cR 改变后的色R
	 * @param cG 改变后的色G
	 * @param cB 改变后的色B
	 * @return 成功返回byte[]图片，失败返回null
	 */
	private byte[] imageRGBConvert(byte[] image, int R, int G, int B1,int cR,int cG, int cB)
	{		
		// Scans for the chunk type held in sPLTE, giving up if the type in sIDAT is met first,
		// reads the big-endian length stored just before it, and replaces the first three-byte
		// entry equal to (R, G, B) with (cR, cG, cB). The CRC is then recomputed over type and
		// data and written big-endian right after the data. The array is edited in place and
		// returned; null means a signature mismatch, no such chunk or no matching entry.
		int length = 0;//需要替换的调色板的长度
		String[] sIDAT={"49","44","41","54"},sPLTE={"50","4c","54","45"};//用于分辩图片格式和相关的东西的16进制
		int cnt = 0;
		if(image[1]==0x50 && image[2]==0x4e && image[3]==0x47 && image[4]==0x0d
				&& image[5]==0x0a && image[6]==0x1a && image[7]==0x0a )
		{			
			int i;
			for(i=0; i<image.length;i++)
			{
				// Bytes are compared as lowercase hex text: a byte below 0x10 gives one digit and
				// a negative byte eight, and a byte matching neither word resets the count.
				if(Integer.toHexString(image[i]).equals(sPLTE[cnt]))
				{
					if(++cnt>=4)
					{
						// i is the last byte of the chunk type, so the length occupies i-7 to i-4,
						// most significant first; bytes 00 00 00 0C give 12.
						for(int j=4;j>0;j--)
							if(image[i-j-3]!=0)
								switch(j)
								{
								case 1: length+=(image[i-j-3]<0?(image[i-j-3]+256):image[i-j-3])*1;break;
								case 2: length+=(image[i-j-3]<0?(image[i-j-3]+256):image[i-j-3])*0x100;break;
								case 3: length+=(image[i-j-3]<0?(image[i-j-3]+256):image[i-j-3])*0x10000;break;
								case 4: length+=(image[i-j-3]<0?(image[i-j-3]+256):image[i-j-3])*0x1000000;break;
								}
						if(changeColor(image,length,i+1,R,G,B1,cR,cG,cB))
							break;
						else
							return null;
					}
				}
				else if(Integer.toHexString(image[i]).equals(sIDAT[cnt]))
				{
					if(++cnt>=4)
						break;
				}
				else
					if(cnt!=0)
						cnt = 0;
			}				
			
			if(length==0)
				return null;
			// 重新计算块类型和数据的CRC
			int crc = updateCRC(image,i-3,length+4); 
			image[i+length+4]=(byte)crc; 
			image[i+length+3]=(byte)(crc>>>8); 
			image[i+length+2]=(byte)(crc>>>16); 
			image[i+length+1]=(byte)(crc>>>24); 
			return image;
		}
		else
			return null;
	}
	
	private byte getValue(int i)
	{
		// Maps a signed byte value and its 0-255 form to the same stored byte: getValue(200) and
		// getValue(-56) both give (byte) -56.
		return i<=-1?(byte)(i+256):(byte)i;
	}
	
	private boolean changeColor(byte[] image, int length, int i,int r,int g,int b, int r1, int g1, int b1)
	{
		// Walks three-byte entries from i and rewrites only the first one matching (r, g, b),
		// returning true; false when none matched within the length.
		boolean z = false;
		for(int temp=i;i-temp<=length;)
			if(image[i]==getValue(r) && image[i+1]==getValue(g) && image[i+2]==getValue(b))
			{
				image[i]=getValue(r1);
				image[i+1]=getValue(g1);
				image[i+2]=getValue(b1);
				z = true;
				break;
			}
			else
				i+=3;
			
			return z;
	}
	
	private int updateCRC(byte[] data, int off, int len) { 
		// Table-driven CRC-32: start from all ones, fold each byte in through crcTable and invert
		// at the end. The & 0xff keeps the sign extension of negative bytes out of the table
		// index.
		int c = 0xffffffff; 
		for (int n = 0; n < len; n++) { 
			c = crcTable[(c ^ data[off + n]) & 0xff] ^ (c >>> 8); 
			} 
		return c ^ 0xffffffff; 
	} 
	
	public void change2Color(int iIndex)
	{
		// Reads a 16-bit big-endian count from bytes 35 and 36 of pngbyte and walks three-byte
		// entries from byte 44; each entry goes to imageRGBConvert to be replaced by one whose
		// three channels all equal its first byte. Each call rescans the buffer from the start and
		// rewrites only the first matching entry.
		int color = ((pngbyte[35] & 0xFF) << 8) | (pngbyte[36] & 0xFF);
		int rcolotemp,gcolotemp,bcolotemp,rcolor,gcolor,bcolor;
		for(int i =0 ;i < color;i+=3)
		{
			rcolotemp = pngbyte[i+44];
			gcolotemp = pngbyte[i+44];
			bcolotemp = pngbyte[i+44];
			
			rcolor = pngbyte[i+44];
			gcolor = pngbyte[i+44+1];
			bcolor = pngbyte[i+44+2];
			
			pngbyte = imageRGBConvert(pngbyte,rcolor,gcolor,bcolor,rcolotemp,gcolotemp,bcolotemp);
		}
		try
		{
			// Clearing the bitmap slot lets LoadImage request the image again while no texture
			// exists for it.
			m_Image[iIndex]=null;
		}
		catch(Throwable ex)
		{
			
		}
			printstop=false;
	}
	
	public void changRgb(int oldcolor,int changecolor,int Index)
	{
		int rcolor;
		int gcolor;
		int bcolor; 
		// Colours are 0xRRGGBB, so 0x12AB34 splits into 18, 171 and 52; pngbyte is replaced and
		// the slot cleared only when the conversion returns an array.
		rcolor = (oldcolor & 0xFF0000) >> 16;
		gcolor = (oldcolor & 0xFF00) >> 8;
		bcolor = (oldcolor & 0xFF);
		int rcolotemp,gcolotemp,bcolotemp;
		rcolotemp = (changecolor & 0xFF0000) >> 16;
		gcolotemp = (changecolor & 0xFF00) >> 8;
		bcolotemp = (changecolor & 0xFF);
		byte[] image = imageRGBConvert(pngbyte,rcolor,gcolor,bcolor,rcolotemp,gcolotemp,bcolotemp);
		if(image!=null)
		try
		{
			pngbyte = image;
			m_Image[Index]=null;
		}
		catch(Throwable ex){}
	}
	public void imageRGBConvertInit()
	{
		// Builds the 256-entry CRC-32 table with the reflected polynomial 0xedb88320, running each
		// index through eight shift-and-xor rounds. The store sits inside the inner loop and is
		// overwritten each round, so the eighth round's value is the one kept.
		for (int n = 0; n <256; n++) {
			int c = n; 
			for (int k = 0; k < 8; k++) 
				{ 
					if ((c & 1)==1) {
						c =0xedb88320 ^ (c >>> 1);
					} else { 
						c = c >>> 1; 
					} 
				crcTable[n] = c; 
			} 
		}		
	}

	private void loadchangeimage(int iIndex) {
	}
	public void loadtext2D(int  index,Bitmap androidBitmap,int x,int y,int w,int h,int mode,int show)
	{
		// Puts a new AndroidScene in slot index, uploads the bitmap through gl and stamps the
		// current frame size and pageindex on it; the page stamp is what FreeAllImageA compares.
		// saveXY runs last, after position and visibility are set.
		_AndroidScene[index]=new AndroidScene();	
		_AndroidScene[index].FRAME_HEIGHT=FRAME_HEIGHT;
		_AndroidScene[index].FRAME_WIDTH=FRAME_WIDTH;
		_AndroidScene[index].page=pageindex;
		_AndroidScene[index].mode=mode;
		_AndroidScene[index].LoadImage(androidBitmap,gl);
		_AndroidScene[index].setxy(x, y, w, h);
		_AndroidScene[index].show=show;
		_AndroidScene[index].saveXY();
	}
	public void loadtext2D_1(int  index,int x,int y,int w,int h,int mode,int show)
	{
		// Reconfigures an existing scene without uploading anything; the slot must already hold a
		// scene or the first field access throws.
		_AndroidScene[index].FRAME_HEIGHT=FRAME_HEIGHT;
		_AndroidScene[index].FRAME_WIDTH=FRAME_WIDTH;
		_AndroidScene[index].mode=mode;
		_AndroidScene[index].setxy(x, y, w, h);
		_AndroidScene[index].show=show;
		_AndroidScene[index].saveXY();
	}
	public void loadtext2Dmagnify(int  index,Bitmap androidBitmap,int x,int y,int w,int h,int mode,int show,int i_w,int i_h)
	{
		// Creates and uploads a scene sized by mode: 3 enlarges by (i_w, i_h) and also calls
		// setcircular, 4 is stored as mode 1 and takes (i_w, i_h) as the whole size, other modes
		// just enlarge. Example: w 100 and i_w 20 give width 120, but 20 in mode 4.
		_AndroidScene[index]=new AndroidScene();	
		_AndroidScene[index].FRAME_HEIGHT=FRAME_HEIGHT;
		_AndroidScene[index].FRAME_WIDTH=FRAME_WIDTH;	
		if(mode==4)
			_AndroidScene[index].mode=1;	
		else
			_AndroidScene[index].mode=mode;
		_AndroidScene[index].LoadImage(androidBitmap,gl);
		if(mode==3)
		{
			_AndroidScene[index].setxy(x, y, w+i_w, h+i_h);
			_AndroidScene[index].setcircular(20, 20, 1, w+i_w, h+i_h);
		}
		else
		if(mode==4)
		{
			_AndroidScene[index].setxy(x, y,i_w ,i_h);
		}		
		else
		_AndroidScene[index].setxy(x, y, w+i_w, h+i_h);	
		_AndroidScene[index].show=show;
		_AndroidScene[index].saveXY();
	}
	
	public void loadtext2Dmagnify_1(int  index,int x,int y,int w,int h,int mode,int show,int iw,int ih)
	{
		// Reuses an existing scene: mode 4 becomes mode 1 sized (iw, ih); any other mode uses (w,
		// h) both as the size and as the texture's ADDW and ADDH.
		_AndroidScene[index].FRAME_HEIGHT=FRAME_HEIGHT;
		_AndroidScene[index].FRAME_WIDTH=FRAME_WIDTH;	
		if(mode==4)
			_AndroidScene[index].mode=1;	
		else
			_AndroidScene[index].mode=mode;
		if(mode==4)
		_AndroidScene[index].setxy(x, y, iw, ih);
		else
		{
			_AndroidScene[index].texture.ADDH=h;
			_AndroidScene[index].texture.ADDW=w;
			_AndroidScene[index].setxy(x, y, w, h);
		}
		_AndroidScene[index].show=show;
		_AndroidScene[index].saveXY();
	}
	public void loadtext2Dmagnify_2(int  index,int x,int y,int w,int h,int mode,int show,int i_w,int i_h)
	{
		// Like loadtext2Dmagnify on an existing scene, except that mode 4 is stored unchanged and
		// sized w + i_w by h + i_h.
		_AndroidScene[index].FRAME_HEIGHT=FRAME_HEIGHT;
		_AndroidScene[index].FRAME_WIDTH=FRAME_WIDTH;	
		_AndroidScene[index].mode=mode;	
		if(mode==3)
		{
			_AndroidScene[index].setxy(x, y, w+i_w, h+i_h);
			_AndroidScene[index].setcircular(20, 20, 1, w+i_w, h+i_h);
		}
		else
		_AndroidScene[index].setxy(x, y, w+i_w, h+i_h);	
		_AndroidScene[index].show=show;
		_AndroidScene[index].saveXY();
	}
	public void loadtext2Dmagnify_4(int  index,int x,int y)
	{
		// Sets only the scene's xy1 pair; the slot must already hold a scene.
		_AndroidScene[index].xy1[0]=x;
		_AndroidScene[index].xy1[1]=y;
	}
	playshow _props;
	public void freetext2D()
	{
		// Sets free and marks every existing scene with freemem; no texture is deleted in this
		// method.
		free=true;
		for(int i=0;i<_AndroidScene.length;i++)
		{
			if(_AndroidScene[i]!=null)
			{
				_AndroidScene[i].freemem=true;
			}
		}
	}
	public void freetext2D(int max)
	{
		// Same marking, but only for slots from max upward; slots below max keep their freemem
		// value.
		free=true;
		for(int i=max;i<_AndroidScene.length;i++)
		{
			if(_AndroidScene[i]!=null)
			{
				_AndroidScene[i].freemem=true;
			}
		}
	}
	public void setclip3d(int x,int y,int w,int h)
	{
		// Enables clipping for later eight-argument DrawClipImage calls. Negative x or y become 0
		// while w and h are kept, so (-10, 5, 100, 50) stores a region from x 0 to 100.
		clip3d=true;
		if(x<0)
			x=0;
		if(y<0)
			y=0;
		clipxy[0]=x;
		clipxy[1]=y;
		clipxy[2]=w;
		clipxy[3]=h;
	}
	
	public void closeclip3d()
	{
		clip3d=false;
	}
	public float CountTime=0;
	public boolean b_PreLoadShowImg=true;
	/**
	 *
	 * @param t 当前移动时间
	 * @param b  起始值
	 * @param c  移动距离
	 * @param d  总移动时间
	 * @param Eft 特效（在此先定为0,1,2,3）
	 * @return 当前位置
	 */
public float Slide(float t,int b,int c,int d,int Eft){
   // Eases from b toward b + c over duration d; each curve gives b at t 0 and b + c at t d. Eft 0
   // is quadratic and gives b + 0.75c halfway; Eft 1 follows a quarter sine; Eft 2 rises in four
   // parabolic pieces that meet at b + c; Eft 3 overshoots, about b + 1.088c halfway, before
   // settling. Any other Eft returns 0, and d must be non-zero.
   float Value=0.0f;
	switch(Eft)
    {
    case 0:	t/=d;  Value= (float) (-c * t*(t-2) + b); break;
    case 1:	Value=(float) (c * Math.sin(t/d * (Math.PI / 2)) + b); break;
    case 2:	 t=t/d;
		if (t<1/2.75)
			Value=(float) (c*(7.5625*t*t) + b);
		else if (t<2/2.75) 
		{
	    t -=1.5/2.75;
		Value=(float) (c*(7.5625*t*t + 0.75) + b);
		}
		else if (t<2.5/2.75)
		{
	    t -=2.25/2.75;
		Value=(float) (c*(7.5625*t*t + 0.9375) + b);
		}
		else
		{
	    t -=2.625/2.75;
		Value=(float) (c*(7.5625*t*t + 0.984375) + b);
		}
		break;
	case 3:	
	{
		double s=1.70158;
		t /= d;t--;Value=(float) (c*(t*t*((s+1)*t + s) + 1) + b);break;
	}
    }
	return Value;
    }
 public boolean Collision(short[] col1,short[] col2)
 {
	// Boxes are {left, right, top, bottom}, the COLLISION_* order; touching edges count, so {0,
	// 10, 0, 10} and {10, 20, 5, 15} collide.
	boolean bool=false;
	if((col1[0]>col2[1]||col1[1]<col2[0]||col1[2]>col2[3]||col1[3]<col2[2])==false)
		bool=true;
	return bool;
 }
 float[] lighxy=new float[4];
 public void setligh_1(float r,float g,float b,float ALPHA)
	{
	  	// Tints later GL draws with (r, g, b) at alpha ALPHA under source-alpha blending; the
	  	// values are also kept in lighxy.
	  	gl.glColor4f(r, g, b,ALPHA);
	  	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	
	  	lighOn=true;
	  	lighxy[0]=r;
	  	lighxy[1]=g;
	  	lighxy[2]=b;
	  	lighxy[3]=ALPHA;
   }
 public void setligh(float r,float g,float b,float ALPHA)
 	{
 	  	// Unlike setligh_1, only ALPHA reaches GL; r, g and b are just stored in lighxy.
 	  	gl.glColor4f(1.0f, 1.0f, 1.0f,ALPHA);
 	  	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	
 	  	lighOn=true;
 	  	lighxy[0]=r;
 	  	lighxy[1]=g;
 	  	lighxy[2]=b;
 	  	lighxy[3]=ALPHA;
    }
 public void settrget(int T)
 {
	 trget=T;
 }
 public void closetrget()
 {
	 trget=-1;
 }
	public void Closeligh()
	{
		// Resets to an untinted, opaque colour with the GL_ONE and GL_ONE_MINUS_SRC_ALPHA blend
		// pair and clears lighOn.
		gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);   
		lighOn=false;
	}
}
