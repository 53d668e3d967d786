/*
 * Checks two firealgorithm1 helpers: airline gives whole distances (5 for legs 3 and 4, 100 along
 * one axis), and aiming at its own place yields a zero step.
 */
package com.G3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FireAlgorithmTest {

	firealgorithm1 fire = new firealgorithm1();

	@Test
	public void distancesComeOutWholeNearAndFar() {
		assertEquals(5, fire.airline(0, 3, 0, 4));
		assertEquals(100, fire.airline(0, 100, 0, 0));
	}

	@Test
	public void aimingAtItsOwnPlaceStandsStill() {
		int[] xy = new int[2];
		fire.InitAimingBulletFP(5, 5, 5, 5, xy, 4);
		assertArrayEquals(new int[] { 0, 0 }, xy);
	}
}
