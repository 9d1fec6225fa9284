/*
 * Merges a shape into the path data of a GraphicsStateBase according to a drawOp code from 0 to 5,
 * with one method per kind of shape: a GraphicsPath2, a ready RenderTask, or a FloatRectangle. All
 * three follow the same table: 0 stores the shape outright, 1 appends, 2 prepends, 3 replaces, 4
 * subtracts and 5 unions, each working on the state's current path data and writing it back with
 * setPathData. A state counts as empty when both isPathDataNull and isGeometryDataNull are true,
 * and each mode treats that case in its own way. A drawOp outside 0 to 5 matches no case and
 * leaves the state untouched.
 */
package com.belvovio.signature.internal.c.a.a.g.operations;

import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GraphicsStateBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;

// drawOp selects how the given shape is merged into the state's path data; 0 replaces it directly.
public final class TransformOperations
{

    /**
     * Modes 1 to 5 convert the path with GeometryConverter.toPathData before merging, while mode 0
     * and the empty case of mode 1 hand the GraphicsPath2 itself to setBasePath.
     */
    public static void applyGraphicsOp(GraphicsStateBase states, int drawOp, GraphicsPath2 path)
    {
        RenderTask pathData = null;
        switch (drawOp)
        {
            case 0:
                states.setBasePath(path);
                break;
            case 1:
                // Appending to an empty state has nothing to attach to, so the path becomes the
                // base path exactly as in mode 0.
                if (states.isPathDataNull() && states.isGeometryDataNull())
                {
                    states.setBasePath(path);
                    break;
                }
                pathData = states.getPathData();
                // The same RenderTask is changed in place and then passed back through
                // setPathData; every merging branch below keeps this read, change, write-back
                // order.
                pathData.append(GeometryConverter.toPathData(path));
                states.setPathData(pathData);
                break;
            case 2:
                if (states.isPathDataNull() && states.isGeometryDataNull())
                {
                    // Unlike append, prepending to an empty state drops the path and changes
                    // nothing.
                    break;
                }
                pathData = states.getPathData();
                pathData.prepend(GeometryConverter.toPathData(path));
                states.setPathData(pathData);
                break;
            case 3:
                // An empty state starts from a new RenderTask, so replace, subtract and union
                // always store a result, even when there was no path data before.
                pathData = (states.isPathDataNull() && states.isGeometryDataNull()) ? new RenderTask() : states.getPathData();
                pathData.replace(GeometryConverter.toPathData(path));
                states.setPathData(pathData);
                break;
            case 4:
                pathData = (states.isPathDataNull() && states.isGeometryDataNull()) ? new RenderTask() : states.getPathData();
                pathData.subtract(GeometryConverter.toPathData(path));
                states.setPathData(pathData);
                break;
            case 5:
                pathData = (states.isPathDataNull() && states.isGeometryDataNull()) ? new RenderTask() : states.getPathData();
                pathData.union(GeometryConverter.toPathData(path));
                states.setPathData(pathData);
                break;
        }
    }

    /**
     * Uses the same mode table, but the argument is already path data, so there is no conversion
     * step. A null matrix is stored as is by mode 0 and by mode 1 on an empty state; every other
     * branch checks for null and then leaves the state unchanged.
     */
    public static void applyMatrixOp(GraphicsStateBase states, int drawOp, RenderTask matrix)
    {
        RenderTask pathData = null;

        switch (drawOp)
        {
            case 0:
                states.setPathData(matrix);
                break;
            case 1:
                if (states.isPathDataNull() && states.isGeometryDataNull())
                {
                    states.setPathData(matrix);
                    break;
                }
                if (matrix != null)
                {
                    pathData = states.getPathData();
                    pathData.append(matrix);
                    states.setPathData(pathData);
                }
                break;
            case 2:
                if ((states.isPathDataNull() && states.isGeometryDataNull()) || matrix == null)
                {
                    break;
                }
                pathData = states.getPathData();
                pathData.prepend(matrix);
                states.setPathData(pathData);
                break;
            case 3:
                // With a null matrix, the fresh RenderTask built here for an empty state is
                // discarded rather than stored.
                pathData = (states.isPathDataNull() && states.isGeometryDataNull()) ? new RenderTask() : states.getPathData();
                if (matrix != null)
                {
                    pathData.replace(matrix);
                    states.setPathData(pathData);
                }
                break;
            case 4:
                pathData = (states.isPathDataNull() && states.isGeometryDataNull()) ? new RenderTask() : states.getPathData();
                if (matrix != null)
                {
                    pathData.subtract(matrix);
                    states.setPathData(pathData);
                }
                break;
            case 5:
                pathData = (states.isPathDataNull() && states.isGeometryDataNull()) ? new RenderTask() : states.getPathData();
                if (matrix != null)
                {
                    pathData.union(matrix);
                    states.setPathData(pathData);
                }
                break;
        }
    }

    /**
     * Uses the same mode table for a rectangle: mode 0, and mode 1 on an empty state, wrap it as
     * the single PathFigure of a new GraphicsPath2 and set that as the base path. The other modes
     * call the rectangle variants of the RenderTask methods directly, with no GeometryConverter
     * step.
     */
    public static void applyTransformOp(GraphicsStateBase states, int drawOp, FloatRectangle rect)
    {
        RenderTask pathData = null;
        GraphicsPath2 path = null;
        switch (drawOp)
        {
            case 0:
                path = new GraphicsPath2();
                path.addChild(PathFigure.fromRectangle(rect));
                states.setBasePath(path);
                break;
            case 1:
                if (states.isPathDataNull() && states.isGeometryDataNull())
                {
                    path = new GraphicsPath2();
                    path.addChild(PathFigure.fromRectangle(rect));
                    states.setBasePath(path);
                    break;
                }
                pathData = states.getPathData();
                pathData.appendRectangle(rect);
                states.setPathData(pathData);
                break;
            case 2:
                if (states.isPathDataNull() && states.isGeometryDataNull())
                {
                    break;
                }
                pathData = states.getPathData();
                pathData.prependRectangle(rect);
                states.setPathData(pathData);
                break;
            case 3:
                pathData = (states.isPathDataNull() && states.isGeometryDataNull()) ? new RenderTask() : states.getPathData();
                pathData.replaceRectangle(rect);
                states.setPathData(pathData);
                break;
            case 4:
                pathData = (states.isPathDataNull() && states.isGeometryDataNull()) ? new RenderTask() : states.getPathData();
                // pathData is null only if getPathData returned null; in that case the subtraction
                // is skipped and null is written back through setPathData.
                if (pathData != null)
                {
                    pathData.subtractRectangle(rect);
                }
                states.setPathData(pathData);
                break;
            case 5:
                pathData = (states.isPathDataNull() && states.isGeometryDataNull()) ? new RenderTask() : states.getPathData();
                if (pathData != null)
                {
                    pathData.unionRectangle(rect);
                }
                states.setPathData(pathData);
                break;
        }
    }
}
