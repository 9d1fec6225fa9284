package com.belvovio.signature.internal.regions;

import com.belvovio.signature.internal.point.ShortPoint;

import java.util.List;

/**
 * Structure returned from traceFromPixel(..) method
 */
public class TracePath {
    /// List of points of the traced region
    public List<ShortPoint> path;

    /// Points of other colors adjacent to the region
    public List<ShortPoint> border;
}
