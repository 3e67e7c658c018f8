package nl.elsavan.ehi1vsb1;

import robocode.ScannedRobotEvent;

public class Util {

	public static Vector2 getTargetPosition(ScannedRobotEvent e, Vector2 currentPos, double currentHeading) {
		return getTargetPosition(currentPos, e.getBearing(), e.getDistance(), currentHeading);
	}

	/**
	 * Translates the relative position of another robot to an absolute position.
	 *
	 * @param currentPos Current position of your own robot.
	 * @param targetAngle Bearing from your own robot to the targeted robot.
	 * @param distance Distance between your own robot and the targeted robot.
	 * @param currentHeading Heading of your own robot.
	 * @return Absolute position of the other robot.
	 */
	public static Vector2 getTargetPosition(Vector2 currentPos, double targetAngle, double distance, double currentHeading) {

		// Converts the bearing relative to our own heading into an absolute angle.
		double angle = targetAngle + currentHeading;

		// Gets the target's absolute position
		return getPosition(currentPos, angle, distance);
	}

	/**
	 * Robocode headings run clockwise from north, so sin gives the X change and cos gives the Y
	 * change. For example, angle 90 with distance 100 gives dX 100 and dY 0.
	 */
	public static Vector2 getPosition(Vector2 currentPos, double angle, double distance) {

		// Gets the change in X-coordinate.
		double dX = Math.sin(angle / 180 * Math.PI) * distance;

		// Gets the change in Y-coordinate.
		double dY = Math.cos(angle / 180 * Math.PI) * distance;

		// Sets changes to current position.
		double targetX = currentPos.x + dX;
		double targetY = currentPos.y + dY;

		// Gets the target's absolute position
		return new Vector2(targetX, targetY);
	}

	public static double getRelativeAngleToPointDegrees(Vector2 targetPos, Vector2 currentPos, double heading) {
		return (getAngleToPointDegrees(targetPos, currentPos) - heading) % 360;
	}

	public static double getRelativeAngleToPointDegrees(double targetX, double targetY, Vector2 currentPos, double heading) {
		return (getAngleToPointDegrees(targetX, targetY, currentPos) - heading);
	}

	public static double getRelativeAngleToPointDegrees(double targetX, double targetY, double currentX, double currentY, double heading) {
		return getSmallestAngleDegrees(getAngleToPointDegrees(targetX, targetY, currentX, currentY) - heading);
	}

	/**
	 * Gets the angle between 2 robots.
	 *
	 * @param targetPos Target robot's current position.
	 * @param currentPos Your own robot's current position.
	 * @return Degrees from target.
	 */
	public static double getAngleToPointDegrees(Vector2 targetPos, Vector2 currentPos) {
		return getAngleToPointDegrees(targetPos.x, targetPos.y, currentPos.x, currentPos.y);
	}

	public static double getAngleToPointDegrees(double x, double y, Vector2 currentPos) {
		return getAngleToPointDegrees(new Vector2(x,y), currentPos);
	}

	/**
	 * dX and dY run from this robot to the target, so atan2(dX, dY) gives a compass bearing: a
	 * target due east gives 90.
	 */
	public static double getAngleToPointDegrees(double targetX, double targetY, double currentX, double currentY) {
		// Gets difference in X-axis.
		double dX = targetX - currentX;

		// Gets difference in Y-axis.
		double dY = targetY - currentY;

		// Gets degrees between bots (-180 to 180).
		double angleToTargetDegrees = Math.atan2(dX, dY) / Math.PI * 180;

		while (angleToTargetDegrees < -180) {
			angleToTargetDegrees += 360;
		}

		return angleToTargetDegrees;
	}

	/**
	 * Normalises an angle to the range -180 up to, but not including, 180. For example, 270 gives
	 * (450 % 360) - 180 = -90. The loop first lifts the value to at least -180, because Java's %
	 * keeps the sign of a negative operand.
	 */
	public static double getSmallestAngleDegrees(double angle) {
		while (angle < -180) {
			angle += 360;
		}

		return (angle + 180) % 360 - 180;
	}

	public static double distanceTo(Vector2 currentPos, Vector2 targetPos) {
		return Math.hypot(currentPos.x - targetPos.x, currentPos.y - targetPos.y);
	}

	/**
	 * Angle covered by half of a 36-unit robot body at this distance. For example, a distance of
	 * 18 gives 45 degrees and a distance of 200 gives about 5.1 degrees.
	 */
	public static double getHitMargin(Vector2 currentPos, Vector2 targetPos) {
		// Distance to point
		double distance = distanceTo(currentPos, targetPos);

		// Angle of safety
		return Math.atan2(18, distance) * 180 / Math.PI;
	}
}
