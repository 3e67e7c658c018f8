/*
 * Checks RobotData's one-tick prediction, and that setData takes over the scan's position objects
 * by reference instead of copying them.
 */
package nl.elsavan.ehi1vsb1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RobotDataTest {

	@Test
	public void predictsThePositionOneTickAhead() {
		// Heading 90 is east, so speed 8 moves x from 100 to 108 and leaves y unchanged.
		Vector2 next = new RobotData("a", 100, 100, 8, 90, 50).getNextPosition();
		assertEquals(108, next.x, 1e-9);
		assertEquals(100, next.y, 1e-9);
	}

	@Test
	public void setDataUpdatesTheSameObjectInPlace() {
		RobotData tracked = new RobotData("a", 100, 100, 8, 90, 50);
		RobotData scan = new RobotData("a", 200, 300, -4, 180, 20);
		tracked.setData(scan);
		assertSame(scan.getCurrentPos(), tracked.getCurrentPos());
		assertSame(scan.getNextPosition(), tracked.getNextPosition());
		assertEquals(20, tracked.getEnergy(), 0);
	}
}
