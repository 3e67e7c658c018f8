/*
 * Checks Util's geometry in compass degrees: heading 0 points north and angles grow clockwise, so
 * east is 90 and west is -90.
 */
package nl.elsavan.ehi1vsb1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

	private static final double DELTA = 1e-9;
	private static final Vector2 HERE = new Vector2(100, 100);
	private static final Vector2 EAST = new Vector2(150, 100);
	private static final Vector2 WEST = new Vector2(50, 100);

	private static void assertAt(double x, double y, Vector2 actual) {
		assertEquals(x, actual.x, DELTA);
		assertEquals(y, actual.y, DELTA);
	}

	@Test
	public void projectsAlongACompassHeading() {
		// 50 units at heading 90 from (100, 100) lands at (150, 100).
		assertAt(150, 100, Util.getPosition(HERE, 90, 50));
		// A bearing of 45 degrees from a robot heading 45 points east.
		assertAt(150, 100, Util.getTargetPosition(HERE, 45, 50, 45));
	}

	@Test
	public void anglesToPointsAreCompassBearings() {
		assertEquals(90, Util.getAngleToPointDegrees(EAST, HERE), DELTA);
		assertEquals(-90, Util.getAngleToPointDegrees(WEST, HERE), DELTA);
		// Bearing 90 minus robot heading 180 gives -90.
		assertEquals(-90, Util.getRelativeAngleToPointDegrees(EAST, HERE, 180), DELTA);
		// This overload does not normalise, so -90 - 180 stays -270.
		assertEquals(-270, Util.getRelativeAngleToPointDegrees(50, 100, HERE, 180), DELTA);
		assertEquals(90, Util.getRelativeAngleToPointDegrees(50, 100, 100, 100, 180), DELTA);
	}

	@Test
	public void smallestAngleLiesFromMinus180To180() {
		// 270 wraps to -90, and -190 wraps to 170.
		assertEquals(-90, Util.getSmallestAngleDegrees(270), DELTA);
		assertEquals(170, Util.getSmallestAngleDegrees(-190), DELTA);
	}

	@Test
	public void distanceAndHitMargin() {
		// Offsets of 3 and 4 form a 3-4-5 triangle.
		assertEquals(5, Util.distanceTo(HERE, new Vector2(103, 104)), DELTA);
		// Both margins equal atan(18 / distance) in degrees: 45 at distance 18 and about 5.14 at
		// 200.
		assertEquals(45, Util.getHitMargin(HERE, new Vector2(118, 100)), DELTA);
		assertEquals(5.14, Util.getHitMargin(HERE, new Vector2(100, 300)), 0.01);
	}
}
