package com.velrevia.lib.geometry;

/**
 * An elliptical arc around a centre point with radii rx and ry, from angleStart to angleEnd
 * (radians).
 */
public class Arc {

	public Point center;
	public double rx;
	public double ry;
	public double angleStart;
	public double angleEnd;

	private final boolean direction;

	public Arc(Point center, double rx, double ry, double angleStart, double angleEnd, boolean direction) {
		this.center = center;
		this.rx = rx;
		this.ry = ry;
		this.angleStart = angleStart;
		this.angleEnd = angleEnd;
		this.direction = direction;
	}

	/**
	 * @return the point of the ellipse at the given angle (radians): (cx + rx*cos(angle), cy +
	 *         ry*sin(angle))
	 */
	public Point getPointByAngle(double angle) {
		return new Point(center.x + rx * Math.cos(angle), center.y + ry * Math.sin(angle));
	}

	/**
	 * @return true when the arc runs from angleStart in the direction of growing angles, which is
	 *         SVG's sweep-flag 1; false for falling angles (sweep-flag 0)
	 */
	public boolean getDirection() {
		return direction;
	}
}
