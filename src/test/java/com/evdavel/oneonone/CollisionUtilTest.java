/*
 * Pins three geometry rules: edge contact is not overlap, inside is strict, and draw order lists
 * indices by ascending value.
 */
package com.evdavel.oneonone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollisionUtilTest {

	@Test
	public void boxesOverlapOnlyPastTheirEdges() {
		assertFalse(CollisionUtil.overlaps(0, 0, 8, 8, 8, 0, 8, 8));
		assertFalse(CollisionUtil.overlaps(0, 0, 8, 8, 0, 8, 8, 8));
		assertTrue(CollisionUtil.overlaps(0, 0, 8, 8, 7, 7, 8, 8));
	}

	@Test
	public void insideMeansStrictlyWithinTheArea() {
		// The area spans x 95 to 125 and y 60 to 85, so a box starting at x 95, or one reaching
		// 125,85, touches an edge and is not inside.
		assertTrue(CollisionUtil.isInside(96, 61, 1, 1, 95, 60, 30, 25));
		assertFalse(CollisionUtil.isInside(95, 61, 1, 1, 95, 60, 30, 25));
		assertFalse(CollisionUtil.isInside(123, 83, 2, 2, 95, 60, 30, 25));
	}

	@Test
	public void drawOrderGoesBackToFront() {
		int order[] = new int[4];
		CollisionUtil.pickTopIndices(new int[] { 70, 50, 90, 66 }, order);
		// The values ascend 50, 66, 70, 90, which sit at indices 1, 3, 0, 2.
		assertArrayEquals(new int[] { 1, 3, 0, 2 }, order);
	}
}
