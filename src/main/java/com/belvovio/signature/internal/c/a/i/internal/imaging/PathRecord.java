/*
 * Holds an optional anchor point and an array of points, and writes them as a byte-count field
 * followed by each point's X and Y as ints. getDataSize supplies that count, so it and writeTo
 * must agree on which points are written.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.image.processing.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public final class PathRecord {
    private PathPoint anchor;
    private PathPoint[] points;

    /**
     * Counts 8 bytes, two ints, per written point and leaves out the count field itself: an anchor
     * and three points give 8 + 24 = 32.
     */
    public int getDataSize() {
        int result = 0;
        if (this.anchor != null) {
            result += 8;
        }
        if (this.points != null) {
            result += this.points.length * 8;
        }
        return result;
    }

    public PathPoint getAnchor() {
        return this.anchor;
    }

    public void setAnchor(PathPoint value) {
        this.anchor = value;
    }

    public PathPoint[] getPoints() {
        return this.points;
    }

    public void setPoints(PathPoint[] value) {
        this.points = value;
    }

    public static PathRecord copyOf(PathRecord pathRecord) {
        return pathRecord == null ? null : pathRecord.deepCopy();
    }

    /**
     * Builds new PathPoint objects for the points but shares the anchor object; points must be
     * set, since their length sizes the new array.
     */
    public final PathRecord deepCopy() {
        PathPoint[] resultedPoints = new PathPoint[points.length];
        PathRecord result = new PathRecord();
        result.anchor = this.anchor;
        result.points = resultedPoints;

        for (int i = 0; i < resultedPoints.length; i++) {
            PathPoint point = this.points[i];
            resultedPoints[i] = new PathPoint();
            resultedPoints[i].setX(point.getX());
            resultedPoints[i].setY(point.getY());
        }

        return result;
    }

    /**
     * Writes the count, then the anchor, then each point, X before Y; a null anchor or point array
     * is skipped, as getDataSize assumes.
     */
    public void writeTo(StreamContainer streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        streamContainer.write(BitConverter2.intToBytes(this.getDataSize()));
        if (anchor != null) {
            streamContainer.write(BitConverter2.intToBytes(anchor.getX()));
            streamContainer.write(BitConverter2.intToBytes(anchor.getY()));
        }
        if (this.points != null) {
            for (PathPoint point : this.points) {
                streamContainer.write(BitConverter2.intToBytes(point.getX()));
                streamContainer.write(BitConverter2.intToBytes(point.getY()));
            }
        }
    }
}
