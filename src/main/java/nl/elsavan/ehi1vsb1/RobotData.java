/*
 * Holds one robot's last scanned name, position, velocity, heading and energy, plus a position
 * predicted one tick ahead by moving velocity along heading. HTMLMachineLearning keeps these in
 * its maps and refreshes enemy entries through setData, so the same object stays shared.
 */
package nl.elsavan.ehi1vsb1;

public class RobotData {

	private final String name;
	private Vector2 position;
	private double velocity;
	private double heading;
	/**
	 * E.g. at (100, 100) with heading 90 and velocity 8 this is (108, 100); negative velocity puts
	 * it behind.
	 */
	private Vector2 nextPosition;
	private double energy;

	public RobotData(String name, double x, double y, double velocity, double heading, double energy) {
		this(name, new Vector2(x,y), velocity, heading, energy);
	}

	public RobotData(String name, Vector2 currentPos, double velocity, double heading, double energy) {
		this.name = name;
		this.position = currentPos;
		this.velocity = velocity;
		this.heading = heading;
		this.energy = energy;

		this.nextPosition = Util.getPosition(getCurrentPos(), heading, velocity);
	}

	public void setData(double x, double y, double velocity, double heading, double energy) {
		setData(new Vector2(x,y), velocity, heading, energy);
	}

	public void setData(Vector2 position, double velocity, double heading, double energy) {
		this.position = position;
		this.velocity = velocity;
		this.heading = heading;
		this.energy = energy;
		this.nextPosition = Util.getPosition(getCurrentPos(), heading, velocity);
	}

	/**
	 * Copies the other object's prediction instead of recomputing it; the name stays unchanged.
	 */
	public void setData(RobotData data) {
		this.position = data.position;
		this.velocity = data.velocity;
		this.heading = data.heading;
		this.energy = data.energy;
		this.nextPosition = data.nextPosition;

	}

	public String getName() { return name; }

	public Vector2 getCurrentPos() { return position; }

	public double getVelocity() { return velocity; }

	public double getHeading() { return heading; }

	public Vector2 getNextPosition() { return nextPosition; }

	public double getEnergy() {return energy;}
}
