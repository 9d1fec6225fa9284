/*
 * Turns a tree of raw contours into a list of closed contours whose offset points and nodes are
 * pulled back until they stop crossing each other. The constructor collects closed contours
 * depth-first and measures a median ray length. One hundredth of that median is the step used by
 * every later pass. Points are clipped at crossings and capped at the median, then each contour is
 * prepared, node positions are blended from two clipping passes, and two loops shrink flagged
 * nodes one step at a time until nothing moves. The private enumerators flatten all contours into
 * one sequence that every pass walks.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.compat.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

// Processed contour.
class ProcessedContour implements IGenericEnumerable<Contour2>
{
    // Gets all points.
    public final IGenericEnumerable<ContourPoint> getPoints()
    {
        // Each call wraps the live contour list, so the sequence reflects points as they are at
        // iteration time, including points that earlier passes have already moved.
        return new PointEnumerable(this.contours);
    }

    // Gets all nodes.
    public final IGenericEnumerable<ContourNode> getNodes()
    {
        // Like getPoints, the returned sequence is built fresh on each iteration, so contours
        // prepared after this call are still seen.
        return new NodeEnumerable(this.contours);
    }

    /**
     Initializes a new instance of the class.

     @param contour Raw contour.
     @param mergeDistance Merge distance.
     */
    public ProcessedContour(Contour contour, float mergeDistance)
    {
        // Open contours are skipped here, but their children are still searched, so a closed
        // contour nested inside an open one is kept.
        this.collectContours(contour, mergeDistance);
        // Every later pass needs at least one contour, and medianDistance in particular needs at
        // least one point, so an input tree with no closed contour is rejected here.
        if (this.contours.size() == 0)
        {
            throw new InvalidOperationException("Invalid data in the ProcessedContour.");
        }

        // The median is measured on the unmodified geometry, before any point is clipped. This
        // makes the step and the distance cap depend only on the input and on the merge distance.
        float median = this.medianDistance();
        // For example, a median of 20 gives a step of 0.2. Every clip, pull-back and shrink below
        // moves by this amount.
        float step = median / 100;
        // The order matters here. Offsets are clipped first, then capped at the median, and only
        // then are the contours prepared. The node passes that follow read node data, so they must
        // run after prepareContours.
        this.resolveIntersections(step);
        this.limitDistances(median);
        this.prepareContours();
        this.smoothNodes();
        // Inward crossings are settled first, and overlaps between offset edges are settled
        // afterwards. Both loops share shrinkNodes and the intersected flag, and each one resets
        // the flag before it starts.
        this.markIntersections(step);
        this.removeOverlaps(step);
    }

    // Collects closed contours recursively.
    private void collectContours(Contour contour, float mergeDistance)
    {
        // A contour is added before its children, so the list is in pre-order. The first entry is
        // the shallowest closed contour found first, and getBounds relies on that entry.
        if (contour.isClosed())
        {
            this.contours.addItem(new Contour2(contour, mergeDistance));
        }

        Iterator childIterator = contour.getChildren().iterator();
        try
        {
            while (childIterator.hasNext())
            {
                this.collectContours((Contour) childIterator.next(), mergeDistance);
            }
        }
        finally
        {
            // Disposal runs in the finally block, so it happens even when building a Contour2
            // throws. It applies only when the iterator implements IDisposable.
            if (TypeHelper.isInstanceOf(childIterator, IDisposable.class))
            {
                ((IDisposable) childIterator).dispose();
            }
        }
    }

    // Prepares contours.
    private void prepareContours()
    {
        Iterator<Contour2> contourIterator = this.contours.iterator();
        try
        {
            while (contourIterator.hasNext())
            {
                Contour2 contour = contourIterator.next();
                // Each contour is prepared once. Because this runs after limitDistances, prepare
                // sees the final clipped point positions.
                contour.prepare();
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(contourIterator, IDisposable.class))
            {
                ((IDisposable) contourIterator).dispose();
            }
        }
    }

    // Resolves self intersections.
    private void resolveIntersections(float step)
    {
        // For every point, this tests a segment running from its base point to one step beyond its
        // current point. The segment is checked against every base-point edge of every contour.
        // Edges are formed cyclically, so index n-1 pairs with index 0.
        Iterator<ContourPoint> pointIterator = this.getPoints().iterator();
        try
        {
            while (pointIterator.hasNext())
            {
                ContourPoint point = pointIterator.next();
                Iterator<Contour2> intersectorIterator = this.contours.iterator();
                try
                {
                    while (intersectorIterator.hasNext())
                    {
                        Contour2 intersector = intersectorIterator.next();
                        // The cast assumes getPoints returns the list itself, so that edges can be
                        // indexed by position.
                        List<ContourPoint> edges = (List<ContourPoint>)(intersector.getPoints());
                        for (int index = 0; index < edges.size(); ++index)
                        {
                            ContourPoint prev = edges.get_Item(index);
                            ContourPoint next = edges.get_Item((index + 1) % edges.size());
                            // The two edges that touch this point are skipped, because the point's
                            // own ray always meets them at its base.
                            if (point == prev || point == next)
                            {
                                continue;
                            }

                            Vector2 intersection = new Vector2();
                            // The tested segment is extended by one step so that a crossing lying
                            // exactly at the current point is still caught.
                            Vector2 translation = Vector2.multiply(point.getDirection(), step).Clone();
                            Vector2[] outVector = new Vector2[]{intersection};
                            // The end of the segment is read from point.getPoint() on each edge.
                            // After a hit shortens the point, later edges are tested against the
                            // shorter segment, so the point ends up limited by the nearest
                            // crossing.
                            boolean is_intersected = MathHelper.segmentIntersection(point.getBasePoint().Clone(), Vector2.add(point.getPoint(), translation).Clone(), prev.getBasePoint().Clone(), next.getBasePoint().Clone(), outVector);
                            outVector[0].copyTo(intersection);
                            if (is_intersected)
                            {
                                // The point is set one step short of the crossing. For example,
                                // with direction (1,0), a step of 0.2 and a crossing at (5,0), the
                                // point becomes (4.8,0).
                                point.setPoint(Vector2.subtract(intersection, translation).Clone());
                            }
                        }
                    }
                }
                finally
                {
                    if (TypeHelper.isInstanceOf(intersectorIterator, IDisposable.class))
                    {
                        ((IDisposable) intersectorIterator).dispose();
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(pointIterator, IDisposable.class))
            {
                ((IDisposable) pointIterator).dispose();
            }
        }

        // Move overlapped points.
        Iterator<Contour2> contourIterator = this.contours.iterator();
        // The second phase checks each base edge of each contour against every offset edge,
        // meaning edges between current points, in all contours. Any offset edge that still
        // crosses a base edge is pulled inward.
        try
        {
            while (contourIterator.hasNext())
            {
                Contour2 contour = contourIterator.next();
                List<ContourPoint> edges = (List<ContourPoint>)(contour.getPoints());
                for (int index = 0; index < edges.size(); ++index)
                {
                    ContourPoint point1 = edges.get_Item(index);
                    ContourPoint point2 = edges.get_Item((index + 1) % edges.size());

                    Iterator<Contour2> intersectorIterator = this.contours.iterator();
                    try
                    {
                        while (intersectorIterator.hasNext())
                        {
                            Contour2 intersector = intersectorIterator.next();
                            List<ContourPoint> intersectorEdges = (List<ContourPoint>)(intersector.getPoints());
                            for (int intersectorIndex = 0; intersectorIndex < intersectorEdges.size(); ++intersectorIndex)
                            {
                                ContourPoint intersectedPoint1 = intersectorEdges.get_Item(intersectorIndex);
                                ContourPoint intersectedPoint2 = intersectorEdges.get_Item((intersectorIndex + 1) % intersectorEdges.size());

                                // An offset edge that shares a point with the base edge is
                                // skipped, because the two always meet at that shared point.
                                if (point1 == intersectedPoint1 || point1 == intersectedPoint2)
                                {
                                    continue;
                                }

                                if (point2 == intersectedPoint1 || point2 == intersectedPoint2)
                                {
                                    continue;
                                }

                                Vector2 intersection = new Vector2();
                                Vector2[] outVector = new Vector2[]{intersection};
                                // This loop retries until the offset edge no longer crosses the
                                // base edge. The output vector is not read here, because only the
                                // yes-or-no result is needed.
                                while (MathHelper.segmentIntersection(intersectedPoint1.getPoint().Clone(), intersectedPoint2.getPoint().Clone(), point1.getBasePoint().Clone(), point2.getBasePoint().Clone(), outVector))
                                {
                                    // Only the endpoint with the larger distance moves. On a tie,
                                    // the second endpoint is chosen.
                                    ContourPoint maxPoint = intersectedPoint1.getDistance() > intersectedPoint2.getDistance() ? intersectedPoint1 : intersectedPoint2;
                                    // For example, a distance of 3 and a step of 0.5 give a delta
                                    // of 2.5, so the point is moved to its base plus 2.5 times its
                                    // direction. Once the distance drops below one step, the delta
                                    // is negative and the loop stops, even if the edges still
                                    // cross.
                                    float delta = maxPoint.getDistance() - step;
                                    if (delta < 0)
                                    {
                                        break;
                                    }

                                    Vector2 nextBasePoint = Vector2.add(maxPoint.getBasePoint(), Vector2.multiply(maxPoint.getDirection(), delta)).Clone();
                                    // If the new position equals the current one exactly, another
                                    // round would change nothing. Breaking here keeps the loop
                                    // from spinning forever on a crossing that cannot be removed.
                                    if (maxPoint.getPoint().getX() == nextBasePoint.getX() && maxPoint.getPoint().getY() == nextBasePoint.getY())
                                    {
                                        break;
                                    }
                                    else
                                    {
                                        maxPoint.setPoint(nextBasePoint.Clone());
                                    }
                                }
                            }
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(intersectorIterator, IDisposable.class))
                        {
                            ((IDisposable) intersectorIterator).dispose();
                        }
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(contourIterator, IDisposable.class))
            {
                ((IDisposable) contourIterator).dispose();
            }
        }
    }

    // Smooths nodes.
    private void smoothNodes()
    {
        IGenericEnumerable<ContourNode> nodes = this.getNodes();
        // The whole three-step smoothing is repeated twice. Each round rebuilds primary and
        // secondary, starting from the contour points.
        for (int index = 0; index < 2; ++index)
        {
            Iterator<ContourNode> nodeIterator = nodes.iterator();
            try
            {
                while (nodeIterator.hasNext())
                {
                    ContourNode node = nodeIterator.next();
                    // Nodes are expected to be valid here. This is checked through Debug2 rather
                    // than through a thrown exception.
                    Debug2.assertTrue(node.isValid());
                    // The primary position starts at the node's contour point. It is then cut back
                    // to the nearest crossing with edges between neighbouring nodes' contour
                    // points, skipping the two edges that touch this node.
                    node.setPrimary(node.getContourPoint().getPoint().Clone());
                    Iterator<Contour2> intersectorIterator = this.contours.iterator();
                    try
                    {
                        while (intersectorIterator.hasNext())
                        {
                            Contour2 intersector = intersectorIterator.next();
                            List<ContourNode> edges = (List<ContourNode>)(intersector.getNodes());
                            for (int edgeIndex = 0; edgeIndex < edges.size(); ++edgeIndex)
                            {
                                ContourNode intersectedNode1 = edges.get_Item(edgeIndex);
                                ContourNode intersectedNode2 = edges.get_Item((edgeIndex + 1) % edges.size());
                                if (node == intersectedNode1 || node == intersectedNode2)
                                {
                                    continue;
                                }

                                Vector2 intersection = new Vector2();
                                Vector2[] outVector = new Vector2[]{intersection};
                                // The segment end is read from node.getPrimary() on each edge, so
                                // every hit shortens the segment for the edges that follow, and
                                // the nearest crossing wins.
                                boolean is_intersected = MathHelper.segmentIntersection(node.getContourPoint().getBasePoint().Clone(), node.getPrimary().Clone(), intersectedNode1.getContourPoint().getPoint().Clone(), intersectedNode2.getContourPoint().getPoint().Clone(), outVector);
                                outVector[0].copyTo(intersection);
                                if (is_intersected)
                                {
                                    node.setPrimary(intersection.Clone());
                                }
                            }
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(intersectorIterator, IDisposable.class))
                        {
                            ((IDisposable) intersectorIterator).dispose();
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(nodeIterator, IDisposable.class))
                {
                    ((IDisposable) nodeIterator).dispose();
                }
            }

            Iterator<ContourNode> secondNodeIterator = nodes.iterator();
            try
            {
                while (secondNodeIterator.hasNext())
                {
                    ContourNode node = secondNodeIterator.next();
                    Debug2.assertTrue(node.isValid());
                    // The secondary position clips the same ray against edges between neighbouring
                    // nodes' primary positions. For that reason, this pass must run only after all
                    // primaries of this round are set.
                    node.setSecondary(node.getContourPoint().getPoint().Clone());
                    Iterator<Contour2> intersectorIterator = this.contours.iterator();
                    try
                    {
                        while (intersectorIterator.hasNext())
                        {
                            Contour2 intersector = intersectorIterator.next();
                            List<ContourNode> edges = (List<ContourNode>)(intersector.getNodes());
                            for (int edgeIndex = 0; edgeIndex < edges.size(); ++edgeIndex)
                            {
                                ContourNode intersectedNode1 = edges.get_Item(edgeIndex);
                                ContourNode intersectedNode2 = edges.get_Item((edgeIndex + 1) % edges.size());
                                if (node == intersectedNode1 || node == intersectedNode2)
                                {
                                    continue;
                                }

                                Vector2 intersection = new Vector2();
                                Vector2[] outVector = new Vector2[]{intersection};
                                // This mirrors the primary clipping, except that the edges being
                                // tested are the primaries of other nodes instead of their contour
                                // points.
                                boolean is_intersected = MathHelper.segmentIntersection(node.getContourPoint().getBasePoint().Clone(), node.getSecondary().Clone(), intersectedNode1.getPrimary().Clone(), intersectedNode2.getPrimary().Clone(), outVector);
                                outVector[0].copyTo(intersection);
                                if (is_intersected)
                                {
                                    node.setSecondary(intersection.Clone());
                                }
                            }
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(intersectorIterator, IDisposable.class))
                        {
                            ((IDisposable) intersectorIterator).dispose();
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(secondNodeIterator, IDisposable.class))
                {
                    ((IDisposable) secondNodeIterator).dispose();
                }
            }

            Iterator<ContourNode> blendNodeIterator = nodes.iterator();
            try
            {
                while (blendNodeIterator.hasNext())
                {
                    ContourNode node = blendNodeIterator.next();
                    // The weight gives the secondary 60 percent and the primary 40 percent. For
                    // example, a primary of (0,0) and a secondary of (10,0) give a position of
                    // (6,0).
                    float cl = 0.6f;
                    node.setPosition(Vector2.add(Vector2.multiply(node.getPrimary(), 1 - cl), Vector2.multiply(node.getSecondary(), cl)).Clone().Clone());
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(blendNodeIterator, IDisposable.class))
                {
                    ((IDisposable) blendNodeIterator).dispose();
                }
            }
        }
    }

    // Marks intersected nodes and shrinks them.
    private void markIntersections(float step)
    {
        // Flags left over from earlier work are cleared first, so that shrinkNodes acts only on
        // the crossings found below.
        Iterator<ContourNode> resetIterator = this.getNodes().iterator();
        try
        {
            while (resetIterator.hasNext())
            {
                ContourNode node = resetIterator.next();
                node.setIntersected(false);
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(resetIterator, IDisposable.class))
            {
                ((IDisposable) resetIterator).dispose();
            }
        }

        // Each round flags nodes whose ray, from the base point to the current point, crosses an
        // edge between other nodes' current points. The flagged nodes are then shrunk by one step.
        // This repeats until a shrink pass moves nothing.
        boolean complete = false;
        while (!complete)
        {
            Iterator<ContourNode> nodeIterator = this.getNodes().iterator();
            try
            {
                while (nodeIterator.hasNext())
                {
                    ContourNode node = nodeIterator.next();
                    ContourPoint point1 = node.getContourPoint();
                    Iterator<Contour2> contourIterator = this.contours.iterator();
                    try
                    {
                        while (contourIterator.hasNext())
                        {
                            Contour2 contourB = contourIterator.next();
                            List<ContourNode> edges = (List<ContourNode>)(contourB.getNodes());
                            for (int index = 0; index < edges.size(); ++index)
                            {
                                ContourNode nodeB1 = edges.get_Item(index);
                                ContourNode nodeB2 = edges.get_Item((index + 1) % edges.size());
                                // An edge that has this node as one of its ends is ignored.
                                // Without this, every node would flag itself through its own
                                // edges.
                                if (node == nodeB1 || node == nodeB2)
                                {
                                    continue;
                                }

                                ContourPoint point2 = nodeB1.getContourPoint();
                                ContourPoint point3 = nodeB2.getContourPoint();
                                Vector2 intersection = new Vector2();
                                Vector2[] outVector = new Vector2[]{intersection};
                                boolean is_intersected = MathHelper.segmentIntersection(point1.getBasePoint().Clone(), point1.getPoint().Clone(), point2.getPoint().Clone(), point3.getPoint().Clone(), outVector);
                                outVector[0].copyTo(intersection);
                                if (is_intersected)
                                {
                                    node.setIntersected(true);
                                    // This break only leaves the edge loop of the current contour.
                                    // The remaining contours are still tested, but any further hit
                                    // just sets the same flag again.
                                    break;
                                }
                            }
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(contourIterator, IDisposable.class))
                        {
                            ((IDisposable) contourIterator).dispose();
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(nodeIterator, IDisposable.class))
                {
                    ((IDisposable) nodeIterator).dispose();
                }
            }

            // The loop stops when shrinkNodes reports that no node moved. Flagged nodes whose
            // distance is at most one step have their flag cleared but do not count as moved.
            complete = !this.shrinkNodes(step);
        }
    }

    // Removes self overlaps.
    private void removeOverlaps(float step)
    {
        // The flags are cleared again, because markIntersections may leave flags on nodes it
        // visited last.
        Iterator<ContourNode> resetIterator = this.getNodes().iterator();
        try
        {
            while (resetIterator.hasNext())
            {
                ContourNode node = resetIterator.next();
                node.setIntersected(false);
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(resetIterator, IDisposable.class))
            {
                ((IDisposable) resetIterator).dispose();
            }
        }

        // Each round looks for offset edges, between current points, that cross offset edges
        // elsewhere. For every crossing, all four end nodes are flagged and shrunk by one step.
        // The rounds repeat until a shrink pass moves nothing.
        boolean complete = false;
        while (!complete)
        {
            Iterator<Contour2> contourAIterator = this.contours.iterator();
            try
            {
                while (contourAIterator.hasNext())
                {
                    Contour2 contourA = contourAIterator.next();
                    List<ContourNode> edges = (List<ContourNode>)(contourA.getNodes());
                    for (int indexA = 0; indexA < edges.size(); ++indexA)
                    {
                        ContourNode nodeA1 = edges.get_Item(indexA);
                        ContourNode nodeA2 = edges.get_Item((indexA + 1) % edges.size());
                        // An edge whose two ends are both already flagged in this round is not
                        // tested again, since finding another crossing could not add a flag.
                        if (nodeA1.isIntersected() && nodeA2.isIntersected())
                        {
                            continue;
                        }

                        ContourPoint point1 = nodeA1.getContourPoint();
                        ContourPoint point2 = nodeA2.getContourPoint();

                        boolean foundIntersection = false;
                        Iterator<Contour2> contourBIterator = this.contours.iterator();
                        try
                        {
                            while (contourBIterator.hasNext())
                            {
                                Contour2 contourB = contourBIterator.next();
                                List<ContourNode> intersectedEdges = (List<ContourNode>)(contourB.getNodes());
                                for (int indexB = 0; indexB < intersectedEdges.size(); ++indexB)
                                {
                                    ContourNode nodeB1 = intersectedEdges.get_Item(indexB);
                                    ContourNode nodeB2 = intersectedEdges.get_Item((indexB + 1) % intersectedEdges.size());

                                    // Edges that share a node with edge A are skipped, because
                                    // adjacent edges always meet at that shared node.
                                    if (nodeA1 == nodeB1 || nodeA1 == nodeB2)
                                    {
                                        continue;
                                    }

                                    if (nodeA2 == nodeB1 || nodeA2 == nodeB2)
                                    {
                                        continue;
                                    }

                                    ContourPoint point3 = nodeB1.getContourPoint();
                                    ContourPoint point4 = nodeB2.getContourPoint();
                                    Vector2 intersection = new Vector2();
                                    Vector2[] outVector = new Vector2[]{intersection};
                                    boolean is_intersected = MathHelper.segmentIntersection(point1.getPoint().Clone(), point2.getPoint().Clone(), point3.getPoint().Clone(), point4.getPoint().Clone(), outVector);
                                    outVector[0].copyTo(intersection);
                                    if (is_intersected)
                                    {
                                        nodeA1.setIntersected(true);
                                        nodeA2.setIntersected(true);
                                        nodeB1.setIntersected(true);
                                        nodeB2.setIntersected(true);
                                        // Only the first crossing found for edge A is recorded.
                                        // The break here, together with the check after the inner
                                        // loop, moves on to the next A edge.
                                        foundIntersection = true;
                                        break;
                                    }
                                }

                                if (foundIntersection)
                                {
                                    break;
                                }
                            }
                        }
                        finally
                        {
                            if (TypeHelper.isInstanceOf(contourBIterator, IDisposable.class))
                            {
                                ((IDisposable) contourBIterator).dispose();
                            }
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(contourAIterator, IDisposable.class))
                {
                    ((IDisposable) contourAIterator).dispose();
                }
            }

            // shrinkNodes clears every flag it handles, so each round starts with no flags set.
            complete = !this.shrinkNodes(step);
        }
    }

    // Shrinks intersection nodes.
    private boolean shrinkNodes(float step)
    {
        // The method returns true when at least one flagged node was actually moved. Both shrink
        // loops use this value to decide whether to run another round.
        boolean any = false;
        Iterator<ContourNode> nodeIterator = this.getNodes().iterator();
        try
        {
            while (nodeIterator.hasNext())
            {
                ContourNode node = nodeIterator.next();
                if (!node.isIntersected())
                {
                    continue;
                }

                // The flag is cleared even when the node cannot shrink, so a node that is already
                // short enough is not retried forever.
                node.setIntersected(false);
                ContourPoint point = node.getContourPoint();
                // For example, a distance of 2 and a step of 0.5 move the node to its base plus
                // 1.5 times its direction. A distance of 0.3 gives -0.2, so the node stays where
                // it is.
                float nextLength = point.getDistance() - step;
                if (nextLength > 0)
                {
                    node.setPosition(Vector2.add(point.getBasePoint(), Vector2.multiply(point.getDirection(), nextLength)).Clone().Clone());
                    any = true;
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(nodeIterator, IDisposable.class))
            {
                ((IDisposable) nodeIterator).dispose();
            }
        }

        return any;
    }

    // Gets median distance.
    private float medianDistance()
    {
        // Each ray starts this far out along the point's direction. A ray that crosses no edge
        // therefore adds the length of this whole segment to the list.
        float maxDistance = 99999.99f;
        List<Float> medianDistances = new List<Float>();
        Iterator<ContourPoint> pointIterator = this.getPoints().iterator();
        try
        {
            while (pointIterator.hasNext())
            {
                ContourPoint point = pointIterator.next();
                // The far point is recomputed from the base point for every point, so clipping
                // done for one point never carries over to the next.
                Vector2 farPoint = Vector2.add(point.getBasePoint(), Vector2.multiply(point.getDirection(), maxDistance)).Clone();
                Iterator<Contour2> contourIterator = this.contours.iterator();
                try
                {
                    while (contourIterator.hasNext())
                    {
                        Contour2 contour = contourIterator.next();
                        List<ContourPoint> edges = (List<ContourPoint>)(contour.getPoints());
                        for (int index = 0; index < edges.size(); ++index)
                        {
                            ContourPoint prev = edges.get_Item(index);
                            ContourPoint next = edges.get_Item((index + 1) % edges.size());
                            // The edges that touch the point itself are skipped, because its ray
                            // starts at their shared base.
                            if (point == prev || point == next)
                            {
                                continue;
                            }

                            Vector2 intersection = new Vector2();
                            Vector2[] outVector = new Vector2[]{intersection};
                            boolean is_intersected = MathHelper.segmentIntersection(point.getBasePoint().Clone(), farPoint.Clone(), prev.getBasePoint().Clone(), next.getBasePoint().Clone(), outVector);
                            outVector[0].copyTo(intersection);
                            if (is_intersected)
                            {
                                // Moving the far point to each hit shortens the ray for the edges
                                // that follow, so the recorded length is the distance to the
                                // nearest base edge.
                                intersection.copyTo(farPoint);
                            }
                        }
                    }
                }
                finally
                {
                    if (TypeHelper.isInstanceOf(contourIterator, IDisposable.class))
                    {
                        ((IDisposable) contourIterator).dispose();
                    }
                }

                // One length is recorded per point, taken after every edge of every contour has
                // been tested.
                medianDistances.addItem(Vector2.subtract(farPoint, point.getBasePoint()).getLength());
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(pointIterator, IDisposable.class))
            {
                ((IDisposable) pointIterator).dispose();
            }
        }

        medianDistances.sort();
        // There must be at least one point. With an empty list, the even branch would read indexes
        // 0 and -1.
        int medianIndex = medianDistances.size() / 2;
        // An odd count takes the middle element, and an even count averages the two middle ones.
        // For example, [1,3,5] gives 3, and [1,3,5,7] gives (5+3)/2 = 4.
        return medianDistances.size() % 2 == 1
            ? medianDistances.get_Item(medianIndex)
            : (medianDistances.get_Item(medianIndex) + medianDistances.get_Item(medianIndex - 1)) / 2;
    }

    // Limits distances.
    private void limitDistances(float maxDistance)
    {
        Iterator<ContourPoint> pointIterator = this.getPoints().iterator();
        try
        {
            while (pointIterator.hasNext())
            {
                ContourPoint point = pointIterator.next();
                // Points at or below the cap are left alone, so this only ever shortens a point
                // along its own direction.
                if (point.getDistance() > maxDistance)
                {
                    // For example, with a cap of 20, a point whose distance is 35 is moved to its
                    // base plus 20 times its direction.
                    point.setPoint(Vector2.add(point.getBasePoint(), Vector2.multiply(point.getDirection(), maxDistance)).Clone());
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(pointIterator, IDisposable.class))
            {
                ((IDisposable) pointIterator).dispose();
            }
        }
    }

    // Contours.
    private List<Contour2> contours = new List<Contour2>();

    @Override
    public final IGenericEnumerator<Contour2> iterator()
    {
        // The contour list's own enumerator is returned, so iterating this object yields the
        // collected contours in pre-order.
        return this.contours.iterator();
    }

    // Gets the bounds.
    // @value The bounds.
    public final Bounds getBounds()
    {
        // Only the first collected contour's source is consulted. The bounds of later contours do
        // not affect the result.
        return this.contours.size() > 0 ? this.contours.get_Item(0).getSource().getBounds() : null;
    }

    // Gets a value indicating whether this instance is empty.
    // @value <c>true</c> if this instance is empty; otherwise, <c>false</c>.
    public final boolean isEmpty()
    {
        // The constructor throws when no closed contour is collected, so a fully constructed
        // instance has at least one contour.
        return this.contours.size() == 0;
    }

	/**
	 * Holds only the contour sequence and creates a new PointEnumerator on each iterator call, so
	 * separate iterations never share a position.
	 */
	private static class PointEnumerable implements IGenericEnumerable<ContourPoint>
	{
	    // Enumerable that provides an enumerator that loops through the collection.
	    public PointEnumerable(IGenericEnumerable<Contour2> contours)
	    {
	        this.contours = contours;
	    }
	
	    private IGenericEnumerable<Contour2> contours;
	
	    @Override
	    public final IGenericEnumerator<ContourPoint> iterator()
	    {
	        return new PointEnumerator(this.contours);
	    }
	}
	
	// Point enumerator.
	private static class PointEnumerator implements IGenericEnumerator
	{
	
	
	    /**
	     Creates a new instance of the class.
	
	     @param contourCollection Collection of contours.
	     */
	    public PointEnumerator(IGenericEnumerable<Contour2> contourCollection)
	    {
	        if (contourCollection == null)
	        {
	            throw new ArgumentNullException("contourCollection");
	        }
	
	        // The contour enumerator is taken once, at construction. Contours added afterwards are
	        // picked up only after a reset.
	        this.contourEnumerator = contourCollection.iterator();
	    }
	
	    /**
	     * This is the iterator over the points of the contour being walked. It stays null until
	     * the first hasNext call.
	     */
	    private IGenericEnumerator<ContourPoint> currentPoint;
	
	    // Enumerator over the contours.
	    private IGenericEnumerator<Contour2> contourEnumerator;
	
	    // Moves on to the next contour's points once the current ones are exhausted.
	    @Override
	    public final boolean hasNext()
	    {
	        // hasNext changes state, so callers must call it before each next. Calling next
	        // without it can run past the end of the current contour.
	        if (this.currentPoint != null && this.currentPoint.hasNext())
	        {
	            return true;
	        }
	
	        if (this.contourEnumerator.hasNext())
	        {
	            // When a contour is switched in, true is returned without checking whether that
	            // contour has any points, so every contour is expected to contain at least one.
	            this.currentPoint = this.contourEnumerator.next().getPoints().iterator().Clone();
	            // The result of this call is ignored. The method returns true either way once a
	            // new contour is loaded.
	            this.currentPoint.hasNext();
	            return true;
	        }
	
	        return false;
	    }
	
	    // Sets the enumerator to its initial position, which is before the first element in the collection.
	    @Override
	    public final void reset()
	    {
	        // After a reset the next hasNext call starts again from the first contour, which
	        // requires the underlying contour enumerator to support reset.
	        this.currentPoint = null;
	        this.contourEnumerator.reset();
	    }
	
	    // Gets the element in the collection at the current position of the enumerator.
	    // @return The element in the collection at the current position of the enumerator.
	    public final ContourPoint currentPoint()
	    {
	        if (this.currentPoint == null)
	        {
	            return null;
	        }
	
	        // This advances the inner iterator, so each call moves on one point. Calling it twice
	        // skips a point.
	        return this.currentPoint.next();
	    }
	
	    /**
	     * Nothing is held that needs releasing. The IDisposable checks in the passes simply call
	     * this empty method.
	     */
	    @Override
	    public final void dispose()
	    {
	    }
	
	    @Override
	    public void remove() {
           throw new UnsupportedOperationException();
        }

        /**
         * The element comes back as a raw Object because the class implements the raw
         * IGenericEnumerator type. The typed wrapper casts it back to ContourPoint.
         */
        @Override
        public Object next() {
            return currentPoint();
        }

    }
	
    /**
     * This mirrors PointEnumerable for nodes and creates a fresh NodeEnumerator on every
     * iteration.
     */
    private static class NodeEnumerable implements IGenericEnumerable<ContourNode>
    {
        // Enumerable that provides an enumerator that loops through the collection.
        public NodeEnumerable(IGenericEnumerable<Contour2> contours)
        {
            this.contours = contours;
        }
    
        private IGenericEnumerable<Contour2> contours;
    
        @Override
        public final IGenericEnumerator<ContourNode> iterator()
        {
            return new NodeEnumerator(this.contours);
        }
    }
    
    // Node enumerator.
    private static class NodeEnumerator implements IGenericEnumerator
    {
    
    
        /**
         Creates a new instance of the class.
    
         @param contourCollection Collection of contours.
         */
        public NodeEnumerator(IGenericEnumerable<Contour2> contourCollection)
        {
            if (contourCollection == null)
            {
                throw new ArgumentNullException("contourCollection");
            }
    
            this.contourEnumerator = contourCollection.iterator();
        }
    
        /**
         * This is the node iterator of the contour being walked. It stays null until hasNext first
         * loads a contour.
         */
        private IGenericEnumerator<ContourNode> currentNode;
    
        // Enumerator over the contours.
        private IGenericEnumerator<Contour2> contourEnumerator;
    
        // Moves on to the next contour's nodes once the current ones are exhausted.
        @Override
        public final boolean hasNext()
        {
            // The rules from PointEnumerator apply here as well. Call hasNext before each next,
            // because it is what moves on to the next contour.
            if (this.currentNode != null && this.currentNode.hasNext())
            {
                return true;
            }
    
            if (this.contourEnumerator.hasNext())
            {
                // The following contour is loaded without a size check, so each contour is
                // expected to have at least one node.
                this.currentNode = this.contourEnumerator.next().getNodes().iterator().Clone();
                this.currentNode.hasNext();
                return true;
            }
    
            return false;
        }
    
        // Sets the enumerator to its initial position, which is before the first element in the collection.
        @Override
        public final void reset()
        {
            this.currentNode = null;
            this.contourEnumerator.reset();
        }
    
        // Gets the element in the collection at the current position of the enumerator.
        // @return The element in the collection at the current position of the enumerator.
        public final ContourNode currentNode()
        {
            if (this.currentNode == null)
            {
                return null;
            }
    
            // Each call advances the node iterator by one, so the current node cannot be read
            // twice.
            return this.currentNode.next();
        }
    
        /**
         * There is nothing to release. The callers' dispose calls are harmless here.
         */
        @Override
        public final void dispose()
        {
        }
    
        @Override
        public void remove() {
           throw new UnsupportedOperationException();
        }
    
        /**
         * This returns the node as a raw Object. It yields null if hasNext has not yet loaded a
         * contour.
         */
        @Override
        public Object next() {
            return currentNode();
        }
    }
	}
