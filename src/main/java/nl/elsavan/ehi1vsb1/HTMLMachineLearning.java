/*
 * Controls a team robot that patrols back and forth along axis-aligned lines while spinning its
 * radar, sorts each scanned robot into allies or enemies by name, and keeps a gun target and a
 * separate ram target chosen by lowest energy. Scans fill the two maps. Each pass of the run loop
 * re-picks targets, may enter a ramming loop, aims, fires unless an ally is in line, steers off
 * walls and commits everything with execute. Deaths remove entries and clear target references.
 */
package nl.elsavan.ehi1vsb1;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;

public class HTMLMachineLearning extends TeamRobot implements Serializable {

	/**
	 * Enemies by name; entries are updated in place, so currentTarget and ramTarget, which point
	 * into this map, see fresh scan data.
	 */
	private Map<String, RobotData> targets;
	/**
	 * Teammates by name, including this robot itself; entries are replaced with new objects on
	 * each scan.
	 */
	private Map<String, RobotData> allies;
	private RobotData currentTarget;
	/**
	 * Distance in pixels from a wall at which onTooCloseToWall starts turning.
	 */
	private int wallDistance = 200;
	/**
	 * Degrees turned per tick when near a wall.
	 */
	private double driftValue = 60.0;
	/**
	 * Weak enemy to drive into; only assigned in setCurrentTarget and only cleared in
	 * onRobotDeath.
	 */
	private RobotData ramTarget;

	public HTMLMachineLearning() {
		targets = new HashMap<>();
		allies = new HashMap<>();
	}

	@Override
	public void run() {
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);

		int direction = 1;
		int traveled = 0;

		// Squares the heading to a multiple of 90, e.g. heading 100 turns left 10 to 90, so the
		// edge checks below can test heading quadrants.
		turnLeft(getHeading() % 90);

		while (true) {
			setTurnRadarLeft(45);
			setAhead(1000 * direction);

			// Velocity is negative when backing up, so this counts signed distance; the compound
			// assignment truncates the sum to int each time.
			traveled += getVelocity();

			// && binds tighter than ||, so the edge checks apply only when moving forward; at
			// speed 8 the robot reverses after 13 ticks (104 > 100).
			if (Math.abs(traveled) > 100 || direction > 0 && ((getHeading() < 45 || getHeading() > 315) && getY() > 550 ||
					getHeading() > 135 && getHeading() < 225 && getY() < 50 ||
					getHeading() > 45 && getHeading() < 135 && getX() > 750 ||
					getHeading() > 225 && getHeading() < 315 && getX() < 50)) {
				direction *= -1;
				traveled = 0;
			}
			// currentTarget stays null until the first enemy scan, so the robot only patrols until
			// then.
			if (currentTarget != null) {
				setCurrentTarget();
				if (ramTarget != null && ramTarget.getEnergy() < 35 && getEnergy() > 35 && closestHealthyAllyToTarget()){

					// ramFinish blocks this loop, so patrolling stops until the ram target's
					// scanned energy reaches 35 or it dies.
					ramFinish();
					out.println("good");
				}
				aimAtTarget();
				tryFire();
			}

			onTooCloseToWall();

			execute();
		}
	}
	/**
	 * Example: own distance 200 and another healthy ally at 150 gives false; with no allies stored
	 * the start value stays and the result is false.
	 */
	private boolean closestHealthyAllyToTarget(){
		// Start value larger than any battlefield distance. The allies include this robot itself,
		// so the check below passes when no other ally with more than 15 energy is closer.
		double closestDistance = 100000;
		for (final RobotData robot : allies.values()) {
			double distance = Util.distanceTo(robot.getCurrentPos(), ramTarget.getCurrentPos());
			if(distance < closestDistance && robot.getEnergy() > 15){
				closestDistance = distance;
			}
		}
		double myDist = Util.distanceTo(getCurrentPos(), ramTarget.getCurrentPos());
		if(closestDistance >= myDist - 3 && closestDistance <= myDist + 3) {
			out.println("true?");
			return true;
		}
		out.println("false");
		return false;
	}

	/**
	 * Drives at ramTarget while its last known energy stays below 35, still aiming and firing at
	 * currentTarget. Each pass re-picks targets, so ramTarget can switch to another weak enemy;
	 * execute lets onRobotDeath clear it, which the null check turns into an exit.
	 */
	private void ramFinish() {
		while(ramTarget != null && ramTarget.getEnergy() < 35){

			setTurnRadarRight(45);
			setCurrentTarget();
			aimAtTarget();
			tryFire();

			// Sets the full gap as distance so the robot keeps closing in while turning.
			setAhead(Util.distanceTo(getCurrentPos(), ramTarget.getCurrentPos()));

			double relativeAngle = Util.getRelativeAngleToPointDegrees(ramTarget.getCurrentPos(), getCurrentPos(), getHeading());
			double smallestAngle = Util.getSmallestAngleDegrees(relativeAngle);

			out.println("Sean: " + smallestAngle);

			// A negative angle means the target is to the left; turnLeft takes a positive amount,
			// so the sign is flipped.
			if(smallestAngle <= 0) {
				smallestAngle *= -1;
				setTurnLeft(smallestAngle);
			} else {
				setTurnRight(smallestAngle);
			}

			// Within 5 degrees the turn is cancelled so the robot drives straight.
			if(Math.abs(getTurnRemaining()) < 5) setTurnRight(0);

			execute();
			if(ramTarget == null) return;
		}
		// Restores a gun target if a death during the ram left none.
		if(currentTarget == null) {
			setCurrentTarget();
		}
	}

	/**
	 * Example: energies A 20, B 50, C 80 give lowest A and second B; A is below 35, so it becomes
	 * ramTarget and the gun moves to B. With only A left both targets are A.
	 */
	private void setCurrentTarget() {
		RobotData lowest = null;
		RobotData secondLowest = null;

		for (final RobotData target : targets.values()){
			// With a single enemy this always selects it.
			if(lowest == null || (targets.size() == 1 || target.getEnergy() < lowest.getEnergy())){
				secondLowest = lowest;
				lowest = target;
			} else {
				if(secondLowest == null || target.getEnergy() < secondLowest.getEnergy()){
					secondLowest = target;
				}
			}
		}
		currentTarget = lowest;
		if(currentTarget != null && currentTarget.getEnergy() < 35) {
			ramTarget = currentTarget;
			currentTarget = secondLowest == null ? lowest : secondLowest;
		}

	}

	/**
	 * Turns the gun the short way toward the target's last position, then holds it once the
	 * remaining turn is inside the hit margin, about 5 degrees at 200 pixels.
	 */
	private void aimAtTarget() {
		if(currentTarget == null) return;
		System.out.println("aiming at target");
//		Get angle to target
		double angle = Util.getRelativeAngleToPointDegrees(currentTarget.getCurrentPos(), getCurrentPos(),getGunHeading());
		setTurnGunRight(Util.getSmallestAngleDegrees(angle));

//		Get margins to target
		double margin = Util.getHitMargin(getCurrentPos(), currentTarget.getNextPosition());

//		If the turn remaining is smaller than the margin, set the turnrate to 0
		if(Math.abs(getGunTurnRemaining()) < margin){
			setTurnGunRight(0);
		}
	}

	/**
	 * Holds fire if the gun heading falls within the hit margin of any other ally's predicted
	 * position, so shots do not go toward teammates.
	 */
	private void tryFire() {
//		Should fire check
		boolean canFire = true;

		for (final RobotData ally : allies.values()){
			// Skips this robot by name and compares the gun's angle off each ally's predicted
			// position with that ally's hit margin.
			if(!ally.getName().equals(getName()) && Math.abs(Util.getSmallestAngleDegrees(getGunHeading() - Util.getAngleToPointDegrees(ally.getNextPosition(), getCurrentPos())))
					<= Math.abs(Util.getSmallestAngleDegrees(Util.getHitMargin(getCurrentPos(), ally.getNextPosition())))){
				canFire = false;
			}
		}
		if(canFire) setFire(3);
	}

	@Override
	public void onScannedRobot(ScannedRobotEvent e) {
		// Absolute position from the bearing plus this robot's heading.
		Vector2 targetPos = Util.getTargetPosition(e, getCurrentPos(), getHeading());
		RobotData data = new RobotData(e.getName(), targetPos, e.getVelocity(), e.getHeading(), e.getEnergy());


		// This robot's own state, so that closestHealthyAllyToTarget counts it among the allies.
		allies.put(getName(), new RobotData(getName(), getCurrentPos(), getVelocity(), getHeading(), getEnergy()));
		// Any name containing "HTML" counts as an ally.
		if(e.getName().contains("HTML")){
			allies.put(e.getName(), data);

		} else {
			if (!targets.containsKey(e.getName())) {
				targets.put(e.getName(), data);
			} else {
				// Updated in place so existing target references keep current data.
				targets.get(e.getName()).setData(data);
			}

			// The first enemy seen becomes the target, which unlocks the targeting steps in run.
			if (currentTarget == null){
				currentTarget = targets.get(e.getName());
			}
		}
	}

	@Override
	public void onRobotDeath(RobotDeathEvent e) {
		targets.remove(e.getName());
		if (currentTarget != null && currentTarget.getName().equals(e.getName())) {
			currentTarget = null;
		}
		if (ramTarget != null && ramTarget.getName().equals(e.getName())) {
			ramTarget = null;
		}
		allies.remove(e.getName());
	}

	/**
	 * Headings run 0 north, 90 east. The first matching branch wins, so in a corner only one turn
	 * is set; e.g. x 100 with heading 300 turns right toward north.
	 */
	public void onTooCloseToWall() {

		//Left wall
		if ((getX() <= wallDistance) &&
				(getHeading() >= 270)) {
			setTurnRight(driftValue);

			//Bottom wall
		} else if ((getY() <= wallDistance) &&
				(getHeading() <= 270) &&
				(getHeading() >= 180)) {
			setTurnRight(driftValue);

			//Right wall
		} else if ((getX() >= getBattleFieldWidth() - wallDistance) &&
				(getHeading() >= 90) &&
				(getHeading() <= 180)) {
			setTurnRight(driftValue);

			//Top wall
		} else if ((getY() >= getBattleFieldHeight() - wallDistance) &&
				(getHeading() <= 90)) {
			setTurnRight(driftValue);

			//Left wall, heading the other way
		} else if ((getX() <= wallDistance) &&
				(getHeading() <= 270) &&
				(getHeading() >= 180)) {
			setTurnLeft(driftValue);

			//Bottom wall, heading the other way
		} else if ((getY() <= wallDistance) &&
				(getHeading() <= 180) &&
				(getHeading() >= 90)) {
			setTurnLeft(driftValue);

			//Right wall, heading the other way
		} else if ((getX() >= getBattleFieldWidth() - wallDistance) &&
				(getHeading() <= 90)) {
			setTurnLeft(driftValue);

			//Top wall, heading the other way
		} else if ((getY() >= getBattleFieldHeight() - wallDistance) &&
				(getHeading() >= 270)) {
			setTurnLeft(driftValue);
		}
	}

	private Vector2 getCurrentPos() {
		return new Vector2(getX(), getY());
	}
}
