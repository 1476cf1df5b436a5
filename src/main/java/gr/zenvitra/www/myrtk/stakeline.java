package gr.zenvitra.www.myrtk;

import android.graphics.Point;

public class stakeline {
	/**
	 * The cross product divided by the length of AB gives the distance to the infinite line.
	 * Example: A(0,0), B(4,0), P(1,3) gives 12/4 = 3. If A equals B, it divides by zero.
	 */
	public double pointToLineDistance(Point A, Point B, Point P) {
	    double normalLength = Math.sqrt((B.x - A.x) * (B.x - A.x) + (B.y - A.y) * (B.y - A.y));
	    return Math.abs((P.x - A.x) * (B.y - A.y) - (P.y - A.y) * (B.x - A.x)) / normalLength;
	}
	
	/**
	 * The lines are treated as unbounded, and integer division truncates the result. Example:
	 * (0,0)-(2,2) and (0,2)-(2,0) give Den -8 and the point (1,1).
	 */
	public Point intersection(int x1,int y1,int x2,int y2, int x3,int y3,int x4,int y4) {
	    int Ux = x1 - x2;
	    int Uy = y1 - y2;

	    int Vx = x3 - x4;
	    int Vy = y3 - y4;

	    int Den = (Ux * Vy) - (Uy * Vx);
	    if (Den == 0) {
	     // The lines are parallel (or close enough to it).
	     return null;
	    }

	    // Cross products of the end points of each line
	    int Cu = (x1 * y2) - (y1 * x2);
	    int Cv = (x3 * y4) - (y3 * x4);

	    int Px = (Vx * Cu - Ux * Cv) / Den;
	    int Py = (Vy * Cu - Uy * Cv) / Den;

	    return  new Point(Px, Py);
	}

}
