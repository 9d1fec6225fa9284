package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.imaging.engine.core.metafiles.geometry.PathPoint;
import com.belvovio.signature.internal.drawing.text.core.records.Viewport;

/**
 *  <p>Path data: segments, points and binary data</p>
 *
 */
public final class PathDataRecord
{
    /**
     * Segments of path
     */
    private Viewport[] pathSegments;
    /**
     * Points of path
     */
    private PathPoint[] pathPoints;
    /**
     * Binary data of path
     */
    private byte[] pathData;

    /**
     * Sets segments of path
     */
    public void setPathSegments(Viewport[] value)
    {
        // Each setter stores the array reference itself, so later changes by the caller are
        // visible here. Null is accepted.
        this.pathSegments = value;
    }

    /**
     * Sets points of path
     */
    public void setPathPoints(PathPoint[] value)
    {
        this.pathPoints = value;
    }

    /**
     * Sets binary data of path
     */
    public void setPathData(byte[] value)
    {
        this.pathData = value;
    }
}
