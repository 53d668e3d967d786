/*
 * Plain holder of stage, layout and photo tables, with no methods.
 */
package com.evrelix;

public class determined {
	int stage[][][] = new int[3][9][5];
	int layout[][] = new int[3][4];
	int photo[][] = new int[8][2];

	short layoutbg[];

	short selectbg[];

	int sw;
	int timew;
}
