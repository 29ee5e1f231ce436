package com.velrevia.lib.geometry;

/**
 * A point in the plane.
 */
public class Point {

	public double x;
	public double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
