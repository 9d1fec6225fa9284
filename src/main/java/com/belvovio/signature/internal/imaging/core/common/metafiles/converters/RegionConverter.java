/*
 * Builds a RenderTask from the first member of a Group2 whose index matches one of four recognized
 * values, optionally applying a transform. Two of those values give an empty task that only begins
 * or only ends a group. The rectangle value wraps the member's rectangle, and the path value
 * rebuilds the linked path through PathConverter. The identity branch and the transformed branch
 * differ only in that the second transforms the rectangle or path before returning.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.imaging.engine.core.graphics.drawing.Matrix2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.records4.Group2;
import com.belvovio.signature.internal.c.a.a.g.records4.Link;
import com.belvovio.signature.internal.c.a.a.g.records4.Node2;
import com.belvovio.signature.internal.c.a.a.g.records4.Snapshot;

/**
 * 
 * Region converter.
 */
public final class RegionConverter {

    /**
     * 
     * Converts a region to a render task.
     */
    public static RenderTask convertRegion(Group2 region, Matrix2 transform) {

        // A null region is rejected with an exception rather than a null result.
        if (region == null) {
            throw new ArgumentNullException2("region");
        }

        Node2[] actions = region.getMembers();
        // An empty member list gives null, while a non-empty list with no recognized member gives
        // an empty RenderTask.
        if (actions.length == 0) {
            return null;
        }

        if (transform == null || transform.isIdentity()) {
            for (int i = 0; i < actions.length; i++) {
                // Only the first member with a recognized index decides the result; unrecognized
                // members before it are skipped, and members after it are never looked at.
                switch (actions[i].getIndex()) {
                    // These two index values give a task that only begins or only ends a group,
                    // with no geometry.
                    case 268435458:
                        {
                            RenderTask action = new RenderTask();
                            action.beginGroup();
                            return action;
                        }
                    case 268435459:
                        {
                            RenderTask action = new RenderTask();
                            action.endGroup();
                            return action;
                        }
                    case 268435456: // rectangle node
                        {
                            // The target is cast to Snapshot based on the index alone, so a target
                            // of another type throws ClassCastException.
                            Snapshot fillRegionAction = (Snapshot)actions[i].getTarget();
                            return new RenderTask(GeometryConverter.toRectangleF(fillRegionAction.getMatrix()));
                        }
                    case 268435457: // path node
                        {
                            Link fillPathAction = (Link)actions[i].getTarget();
                            GraphicsPath2 path = PathConverter.createPath(fillPathAction.getTarget());
                            return GeometryConverter.toPathData(path);
                        }
                }
            }


            return new RenderTask();
        }
        else {
            for (int i = 0; i < actions.length; i++) {
                switch (actions[i].getIndex()) {
                    case 268435458:
                        {
                            RenderTask action = new RenderTask();
                            action.beginGroup();
                            return action;
                        }
                    case 268435459:
                        {
                            RenderTask action = new RenderTask();
                            action.endGroup();
                            return action;
                        }
                    case 268435456: // rectangle node
                        {
                            Snapshot fillRegionAction = (Snapshot)actions[i].getTarget();
                            // The rectangle is converted to float first and then mapped through
                            // the transform.
                            return new RenderTask(transform.transform(GeometryConverter.toRectangleF(fillRegionAction.getMatrix())));
                        }
                    case 268435457: // path node
                        {
                            Link fillPathAction = (Link)actions[i].getTarget();
                            GraphicsPath2 path = PathConverter.createPath(fillPathAction.getTarget());
                            // The path is transformed in place before it is converted to path
                            // data.
                            path.transformChildren(transform);
                            return GeometryConverter.toPathData(path);
                        }
                }
            }

            return new RenderTask();
        }
    }




}
