/*
 * Builds android Path outlines for drawing: a triangle arrow laid out for one of four directions,
 * and a bracket line with two wings. When mirror is set, the bracket is rotated 180 degrees inside
 * its bounds.
 */
package com.norralor.Record.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

public class ArrowPaths {

	public enum Direction {
		NORTH, SOUTH, EAST, WEST
	};	
	
	/**
	 * p is a corner of a length-by-length square, and the triangle's apex sits at the middle of
	 * one side. For example, NORTH with p = (10,50) and length 20 gives base (10,50)-(30,50) and
	 * apex (20,30). A null direction leaves a and b null, so lineTo throws.
	 */
	public static Path buildArrow(Point p, int length, Direction direction) {
		Point a = null;
		Point b = null;
		
		if (direction == Direction.NORTH) {
			a = new Point(p.x + length, p.y);
			b = new Point(p.x + length / 2, p.y - length);
		} else if (direction == Direction.EAST) {
			Point start = new Point(p.x + length, p.y);
			a = new Point(p.x + length, p.y + length);
			b = new Point(p.x, p.y + length / 2);
			// For EAST, p is reassigned so the outline starts and closes at the square's right
			// edge.
			p = start;
		} else if (direction == Direction.WEST) {
			a = new Point(p.x, p.y + length);
			b = new Point(p.x + length, p.y + length / 2);
		} else if (direction == Direction.SOUTH) {
			a = new Point(p.x + length, p.y);
			b = new Point(p.x + length / 2, p.y + length);
		}
		Path path = new Path();
		path.moveTo(p.x, p.y); // top left
		// arrow main bar
		path.lineTo(a.x, a.y);
		path.lineTo(b.x, b.y);
		// The last lineTo back to p closes the triangle outline.
		path.lineTo(p.x, p.y);
		return path;
	}

	/**
	 * With mirror false, margin is the left inset and radius the right inset. mirror swaps the two
	 * and then rotates the finished path.
	 */
	public static Path buildBracket(Rect bounds, int margin, int radius, int lWing, boolean mirror) {
		Path path = new Path();
		int min_x = radius;
		int max_x = margin;
		if (!mirror) {
			min_x = margin;
			max_x = radius;
		}
		int width = bounds.width();
		int shift = max_x - lWing;

		int cy = bounds.centerY();
		path.moveTo(min_x, cy);
		// main
		path.lineTo(width - max_x, cy);
        // arrows
		path.close();
		path.moveTo(width - max_x, cy);
		path.lineTo(width - cy - shift, lWing);

		path.moveTo(width - max_x, cy);
		path.lineTo(width - cy - shift, bounds.height() - lWing);

		// The rotation maps (x,y) to (width - x, height - y). For example, in 100x40 bounds,
		// (10,20) becomes (90,20).
		if (mirror) {
			path = rotatePath(bounds, path);
		}
		return path;
	}

	private static Path rotatePath(Rect bounds, Path path) {
		Matrix transform = new Matrix();
		transform.setRotate(180);
		transform.postTranslate(bounds.width(), bounds.height());
		// The given path is transformed in place and the same object is returned.
		path.transform(transform);
		transform.reset();
		return path;
	}
}
