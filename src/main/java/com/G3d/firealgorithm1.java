package com.G3d;

public class firealgorithm1 {
    int dtemp = 999;
    int theta = 0;

    /*
	 * 计算向量数组
	 */

    void InitDirectedBullet(int theta,int []Vxy) {

        // Sixteen fixed integer velocities in clockwise order starting straight up, where y grows
        // downward. Their lengths are only roughly equal.
        int Vxy16[][] = {
            {
                0,-3
            }, {
                1,-3
            }, {
                2,-2
            }, {
                3,-1
            },
            {
                3,0
            }, {
                3,1
            }, {
                2,2
            }, {
                1,3
            },
            {
                0,3
            }, {
                -1,3
            }, {
                -2,2
            }, {
                -3,1
            },
            {
                -3,0
            }, {
                -3,-1
            }, {
                -2,-2
            }, {
                -1,-3
            },
        };

        // Maps the angle to one of 16 sectors of 22.5 degrees each, for example theta 90 gives
        // 90*16/360 = 4, the {3,0} vector. Integer division truncates rather than rounds.
        int dir = theta * 16 / 360;

        // Angles of 360 and above wrap to sector 0 here. A negative theta still gives a negative
        // index and throws.
        if (dir >= Vxy16.length)
        {
            dir = 0;
        }
        Vxy[0] = Vxy16[dir][0];
        Vxy[1] = Vxy16[dir][1];
    }


    /*
	 * 计算从 (ex,ey) 朝 (mx,my) 移动的速度 XY (整型速度, 不越过目标点)
	 */
    void InitAimingBulletFP(int mx, int my, int ex, int ey,int[] xy, int speed) {
    	
		// These start values are always overwritten by the velocity at the end.
		xy[0] = ex;
		xy[1] = ey;
		int vx= 1;
        int vy = 1;

        int dx = 0;
        int dy = 0;

        if (mx >= ex) {
            dx = mx - ex;
        }
        else {
            dx = ex- mx;
        }

        if (my >= ey) {
            dy = my - ey;
        }
        else {
            dy = ey- my;
        }

        int d;

        if (dx >= dy) {
            d = dx;
        }
        else {
            d = dy;
        }

        // Scales the step so the longer axis moves by speed and the shorter one keeps the ratio.
        // For example dx 10, dy 5 and speed 4 give vx 4, vy 2. d is 0 when both points coincide,
        // and the step is then 0.
        vx = d == 0 ? 0 : ((mx - ex) * speed / d);
        vy = d == 0 ? 0 : ((my - ey) * speed / d);

        // 限制速度, 不越过目标点
        if (ex < mx) {
            if (ex + vx > mx) {
                vx = mx - ex;
            }
        }
        else if (ex > mx && ex + vx < mx) {
            vx = mx - ex;
        }

        if (ey < my) {
            if (ey + vy > my) {
                vy = my - ey;
            }
        }
        else if (ey > my && ey + vy < my) {
            vy = my - ey;
        }

        xy[0] = vx;
        xy[1] = vy;
        // Keeps the last Chebyshev distance for callers to read.
        dtemp=d;

    }

    /*
	 * xy 输出坐标, cx, cy 中心, r X轴 半径, r1 Y轴 半径, theta 角度
	 */
    void MoveLoopingBullet(float[] xy, float cx, float cy,float r, float r1,float theta) {
    	
        // 角度转弧度的因数
        float a =0.017453292f;
        
        a = a * theta;
        
        xy[0] = (float)(cx + r * Math.cos(a));
        xy[1] = (float)(cy + r1 * Math.sin(a));
        
    }

    void MoveDirectedBullet(int[] Vxy, int theta,int lastspeed) {

    }

    void MoveDirectedBullet(int[] Vxy,int[] Vxy1, int speed, int type) {

    }

    public void Bezier(int[][] Vxy,int t) {

        if (t <= 100)
        {
            for (int i = 0; i < 2; ++i)
            {
                // Quadratic Bezier with t in percent from 0 to 100. Rows 0 and 1 are the end
                // points, row 2 is the control point, and row 3 receives the result. Larger t is
                // ignored and row 3 stays unchanged. Products grow by about 10^6 per coordinate,
                // so large coordinates can overflow int.
                int a1 = (Vxy[0][i]) * 100 * ((100 - t) *
                    (100 - t));
                a1 /= 10000;
                int a2 = (Vxy[1][i]) * 100 * (t * t);
                a2 /= 10000;
                int a3 = (Vxy[2][i]) * 100 * 200 / 100;
                int a4 = t * (100 - t);
                a3 = a3 * a4 / 10000;

                if (i == 0)
                {
                    Vxy[3][0] = ((a1 + a2 + a3) / 100);
                }
                else
                {
                    Vxy[3][1] = ((a1 + a2 + a3) / 100);
                }
            }
        }
     }

    int sqrt(int a) {
        int i, j, k, t,s;

        // Searches for the root of a*100, which gives one decimal digit of extra precision. The
        // answer is the largest i with i*i <= s, found by binary search. For a = 0 the loop
        // never runs and 1 is returned.
        s = a * 100;
        
        i = 1;

        // 上限
        j = s / 2;

        while (i + 1 < j) {

            k = i + j;

            t = k / 2 + k % 2;

            if ((long) t * t <= s)
            {

                i = t;
            }
            else
            {
                j = t;
            }
        }
        return i;
    }


    public int airline(int x1, int x2, int y1, int y2) {
        int x = x2 - x1;
        x *= x;

        int y = y2 - y1;
        y *= y;

        // The squared sum is multiplied by 100 inside sqrt, and a large distance overflows int.
        return this.sqrt(x + y)/10;
    }

}
