/*
 * Provides integer rectangle tests and a helper that ranks array entries, used for hit checks and
 * for ordering sprites by depth.
 */
package com.evdavel.oneonone;

class CollisionUtil {

	public CollisionUtil() {
	}

	/**
	 * Edges that only touch do not count, because every comparison is strict.
	 */
	public static boolean overlaps(int obj1X, int obj1Y, int obj1Width,
			int obj1Height, int obj2X, int obj2Y, int obj2Width, int obj2Height) {
		boolean result = false;
		if (obj1X < obj2X + obj2Width && obj1X + obj1Width > obj2X
				&& obj1Y < obj2Y + obj2Height && obj1Y + obj1Height > obj2Y) {
			result = true;
		}
		return result;
	}

	/**
	 * This test is strict too: obj1 must sit at least one pixel in from every side of obj2.
	 */
	public static boolean isInside(int obj1X, int obj1Y, int obj1Width,
			int obj1Height, int obj2X, int obj2Y, int obj2Width, int obj2Height) {

		if (obj1X > obj2X && obj1X + obj1Width < obj2X + obj2Width
				&& obj1Y > obj2Y && obj1Y + obj1Height < obj2Y + obj2Height) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Overwrites the chosen entries of values with -999 as it goes, and needs at least four
	 * entries. The index of the largest value lands in result[3] and the fourth largest in
	 * result[0].
	 */
	public static void pickTopIndices(int[] values, int[] result) {
		for (int k = 3; k >= 0; k--) {
			int max = indexOfMax(values);
			values[max] = -999;
			result[k] = max;
		}
	}

	/**
	 * Ties go to the lowest index, since only a strictly larger value replaces the current best.
	 */
	public static int indexOfMax(int[] values) {
		int maxIndex = 0;
		int maxValue = values[0];
		for (int i = 1; i < values.length; i++) {
			if (values[i] > maxValue) {
				maxValue = values[i];
				maxIndex = i;
			}
		}
		return maxIndex;
	}
}
