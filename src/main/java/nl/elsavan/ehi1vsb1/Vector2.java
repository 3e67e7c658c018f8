package nl.elsavan.ehi1vsb1;

/**
 * A point or offset on the battlefield.
 */
public class Vector2 {

	/**
	 * Both fields are final, so a shared instance never changes after construction.
	 */
	public final double x;
	public final double y;

	public Vector2(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
