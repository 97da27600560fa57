package dorrario.textpic.gestures;

/**
 * A point, such as the one halfway between two touches that AppUtils.midpoint returns.
 */
public class MidPoint {
	public double x;
	public double y;

	/**
	 * Replaces both coordinates at once, so one instance can be reused.
	 */
	public void set(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
