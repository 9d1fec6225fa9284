/*
 * Decides whether a Shape is one closed path of four straight edges that alternate between
 * constant-x and constant-y. A move-to stores the start at index 0, each line-to adds a vertex
 * through addPoint, and a close adds a closing edge back to the start when needed. Shared
 * PathState carries the vertex count and the orientation of the previous edge, which lets addPoint
 * enforce the alternation. Any curve segment, a second subpath or a fifth edge fails at once.
 */
package com.belvovio.signature.internal.lib.shared.core.internal.geometry;

import java.awt.Shape;
import java.awt.geom.PathIterator;

public class PathShapeChecker 
{
	
	/**
	 * Index 0 holds the start point and indices 1 to 4 hold edge endpoints; count is the number of
	 * edges added so far, and flag records whether the last edge kept x constant.
	 */
	private static class PathState
	{
		int count = 0;
		boolean flag = false;
		double[] xs = new double[5];
		double[] ys = new double[5];
		
	}
	
    /**
     * Returns true if the shape is a closed path of four straight segments that
     * alternate between vertical and horizontal.
     */
    public static boolean isClosedQuad(Shape shape) 
    {
    	// One tolerance applies to both axes, for orientation tests and for the closure check
    	// alike.
    	double DIFF_LIM = 0.01;
    	
		PathState state = new PathState();
		
		PathIterator pathIterator = shape.getPathIterator(null);
		double[] coords = new double[6];
		while (!pathIterator.isDone())
		{
			int type = pathIterator.currentSegment(coords);
			switch (type)
			{
				case PathIterator.SEG_MOVETO:
					// A move-to after edges have been added means a second subpath, which rules
					// the shape out.
					if (state.count > 0)
						return false;
					state.xs[0] = coords[0];
					state.ys[0] = coords[1];
					break;
					
				case PathIterator.SEG_LINETO:
					if (!addPoint(coords[0], coords[1], state, DIFF_LIM))
						return false;
					break;
					
				case PathIterator.SEG_QUADTO:
				case PathIterator.SEG_CUBICTO:
					return false;
				
				case PathIterator.SEG_CLOSE:
					// The closing edge is added only when the last vertex is not already at the
					// start, so an explicit final line-to back to the start is not counted twice.
					if (state.count <= 0 || !GeometryUtil.arePointsClose(state.xs[state.count], state.ys[state.count], state.xs[0], state.ys[0], DIFF_LIM))
					{
						if (!addPoint(state.xs[0], state.ys[0], state, DIFF_LIM))
							return false;
					}
					break;
					
				default:
					break;
			}
			
			pathIterator.next();
		}
		
		// Closure is checked again here because a path with no SEG_CLOSE can still end at its
		// start.
		if (state.count == 4)
		{
			return GeometryUtil.arePointsClose(state.xs[state.count], state.ys[state.count], state.xs[0], state.ys[0], DIFF_LIM);
		}
		
		return false;
    }


	private static boolean addPoint(double x, double y, PathState state, double DIFF_LIM) 
	{
		state.count++;
		
		// A fifth edge fails; this check also keeps the index inside the five-slot arrays.
		if (state.count >= 5)
			return false;
		
		state.xs[state.count] = x;
		state.ys[state.count] = y;
		
		boolean flagX = isCloseX(state.xs[state.count], state.ys[state.count], state.xs[state.count - 1], state.ys[state.count - 1], DIFF_LIM);
		boolean flagY = isCloseY(state.xs[state.count], state.ys[state.count], state.xs[state.count - 1], state.ys[state.count - 1], DIFF_LIM);
		
        // An edge that changes both x and y is diagonal. A zero-length edge passes this check,
        // because both flags are true.
        if (!flagX && !flagY)
        	return false;
        // Two consecutive edges with the same orientation fail. For example, the edges
        // (0,0)->(10,0)->(10,5)->(0,5)->(0,0) give flagX false, true, false, true, so they
        // alternate and the shape is accepted.
        if (state.count > 1 && flagX == state.flag)
        	return false;
        
        state.flag = flagX;
        return true;
	}


	private static boolean isCloseX(double x, double y, double cx, double cy, double DIFF_LIM) 
	{
        return Math.abs(x - cx) <= DIFF_LIM;
	}

    private static boolean isCloseY(double x, double y, double cx, double cy, double DIFF_LIM) 
    {
        return Math.abs(y - cy) <= DIFF_LIM;
    }
}
