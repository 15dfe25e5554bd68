/*
 * Holds one route polyline on the integer grid RouteFile uses. Points are first gathered in a
 * Vector with a growing bounding rectangle; compact then packs them into an interleaved x,y array.
 * Only bounds and that array are serialized, with coordinates written as differences from the
 * previous point.
 */
package com.teltavel.raytrace;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class RouteSegment implements Serializable {
	private Vector points = new Vector();
	private Rectangle bounds;
	private int[] coords;
	
	/**
	 * The first point gives a zero-size rectangle; later points widen it by union.
	 */
	void addPoint(Point point) {
		// Add the point to the end
		if (bounds == null)
			bounds = new Rectangle(point.x, point.y, 0, 0);
		else
			bounds.add(new Rectangle(point.x, point.y, 0, 0));
		
		points.add(point);
	}
	
	// save the relative differences between the x and y points
	private void writeObject(ObjectOutputStream out)
			throws IOException {
        int[] local = copyCoords();
        out.writeObject(bounds);
		int c = local.length/2;
		
		// Runs backwards so each difference uses the unchanged previous value: [10,20, 13,25,
		// 11,30] becomes [10,20, 3,5, -2,5].
		for (int i=c-1; i > 0; i--) {
			local[i*2] -= local[i*2 - 2];
			local[i*2+1] -= local[i*2+1 - 2];
		}
		
		out.writeObject(local);
	}

    /**
     * Must read in the order writeObject wrote; forward running sums rebuild the absolute values.
     */
    private void readObject(ObjectInputStream stream) throws java.io.IOException, ClassNotFoundException {
        bounds = (Rectangle) stream.readObject();
        coords = (int[])stream.readObject();
		int c = coords.length/2;
        for (int i = 1; i < c; i ++) {
			coords[i*2] += coords[i*2 - 2];
			coords[i*2+1] += coords[i*2+1 - 2];
		}

    }
	

	/**
	 * Must run before copyCoords or serialization, which need coords set; it also empties points.
	 */
	public void compact() {
		Object[] pa = points.toArray();
		coords = new int[pa.length * 2];
		
		for (int i=0; i < pa.length; i++) {
			coords[i*2] = ((Point)pa[i]).x;
			coords[i*2 + 1] = ((Point)pa[i]).y;
		}
		
		points.removeAllElements();
	}
	
	public int[] copyCoords() {
		// A fresh copy, so callers cannot change the stored coordinates.
		int c[] = new int[coords.length];
		
		System.arraycopy(coords, 0, c, 0, coords.length);
		
		return c;
	}
	
	public Rectangle getBounds() {return bounds;}

}
