/*
 * Combines picture elements that touch or nearly touch into single composite pictures. groupBlocks
 * walks the node list, and buildCluster seeds a cluster from each picture. extendCluster grows
 * that cluster by collecting the nodes inside its bounds inflated by SCALE_FACTOR, repeating until
 * no new node is found. mergeCluster draws every picture of a cluster onto one bitmap placed at
 * the cluster's minimum corner, which computeBounds supplies. The input list is rewritten in place
 * so that it holds only the merged results.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout;

import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class BlockGrouper {
    /**
     * Amount passed to Rectangle2.inflate on both axes when a cluster grows, so nodes lying just
     * outside the current bounds are picked up.
     */
    private static final float SCALE_FACTOR = (float) 2;

    /**
     * Elements with empty bounds never seed a cluster. Non-pictures and pictures that gather no
     * neighbour produce no entry, so they are absent from nodes afterwards.
     */
    public static void groupBlocks(com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeList2 nodes) {
        com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeList2 merged = new com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeList2();
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef element = (com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef) it.next();
            if (!element.getItem().getBounds().isEmpty()) {
                com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2 cluster = buildCluster(element, nodes);
                // A count of 0 means the seed was not a picture, and 1 means the seed found no
                // neighbour; neither has anything to merge.
                if (cluster.count() > 1) {
                    merged.add(mergeCluster(cluster));
                    cluster.resetAll();
                }
            }
        }
        // Clearing waits until iteration ends, because buildCluster reads nodes while the iterator
        // is still open.
        nodes.clear();
        nodes.addAll(merged);
    }

    public static com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2 buildCluster(com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef element, com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeList2 nodes) {
        com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2 cluster = new com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2();
        if (((com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement) TypeConverter.convert(element.getItem(), com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement.class)) != null) {
            cluster.add(element);
            extendCluster(cluster, nodes);
        }
        return cluster;
    }

    // Keeps adding the nodes that lie within the slightly inflated cluster bounds until nothing new is found.
    private static void extendCluster(com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2 cluster, com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeList2 nodes) {
        // Bounds are recomputed from the whole cluster on every call, so each newly added node
        // widens the search area for the next round.
        Rectangle2 bounds = Rectangle2.inflate(cluster.computeBounds().copy(), SCALE_FACTOR, SCALE_FACTOR).copy();
        // If inflating pushes the left or top edge below zero, that edge is set to 0.
        if (bounds.getX() < 0.0f) {
            bounds.setX(0.0f);
        }
        if (bounds.getY() < 0.0f) {
            bounds.setY(0.0f);
        }
        // Recursion stops once addAll reports that selectWithin added nothing new; each round that
        // finds something adds one level of depth.
        if (cluster.addAll(nodes.selectWithin(bounds.copy(), false))) {
            extendCluster(cluster, nodes);
        }
    }

    private static com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement mergeCluster(com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2 cluster) {
        Rectangle2 bounds = cluster.computeBounds().copy();
        FloatPoint origin = computeBounds(cluster).copy();
        // The bitmap size is the cluster size truncated to whole units with a floor of 10, so
        // bounds of 4.7 by 30 give a 10 by 30 bitmap.
        Bitmap2 bitmap = new Bitmap2(MathHelper.max(((int) bounds.getWidth()) * 1, 10), MathHelper.max(((int) bounds.getHeight()) * 1, 10));
        bitmap.setResolution(1.0f, 1.0f);
        GraphicsContext graphics = GraphicsContext.forBitmap(bitmap);
        Iterator it = cluster.iterator();
        while (it.hasNext()) {
            com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement picture = (com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement) TypeConverter.convert(((com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef) it.next()).getItem(), com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement.class);
            if (picture != null) {
                Bitmap2 part = new Bitmap2(new MemoryStream2(picture.getContent()));
                part.setResolution(1.0f, 1.0f);
                // Each part is drawn at its distance from the minimum corner, so with origin (2,3)
                // a picture at (12,5) lands at (10,2).
                graphics.drawBitmapAt(part, ((float) MathHelper.abs(picture.getLocation().getX() - origin.getX())) * 1.0f, ((float) MathHelper.abs(picture.getLocation().getY() - origin.getY())) * 1.0f);
            }
        }
        // The merged element takes the minimum corner as its location and the unrounded cluster
        // size, while the bitmap itself may be larger because of the 10-unit floor.
        return new com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement(new ImageNode(origin.copy(), new SizeF2(bounds.getSize().getWidth() * 1.0f, bounds.getSize().getHeight() * 1.0f), bitmap));
    }

    /**
     * Returns the per-axis minimum of the item locations, so (5,3) and (2,8) give (2,3); the
     * result is a point, not a rectangle. The cluster must not be empty, and the sort reorders it
     * in place.
     */
    private static FloatPoint computeBounds(com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2 cluster) {
        cluster.sortAscending(0);
        FloatPoint minimum = cluster.elementAt(0).getItem().getLocation().copy();
        Iterator it = cluster.iterator();
        while (it.hasNext()) {
            com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef element = (com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef) it.next();
            if (minimum.getX() > element.getItem().getLocation().getX()) {
                minimum.setX(element.getItem().getLocation().getX());
            }
            if (minimum.getY() > element.getItem().getLocation().getY()) {
                minimum.setY(element.getItem().getLocation().getY());
            }
        }
        return minimum;
    }
}
