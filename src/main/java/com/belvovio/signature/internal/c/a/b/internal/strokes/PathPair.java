package com.belvovio.signature.internal.c.a.b.internal.strokes;

import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every mutator below recomputes the bounds. Adding to starts or stops directly leaves startBounds
 * and stopBounds stale.
 */
public class PathPair {

    /** Starts box union */

    public List<BarcodeResult> starts = new ArrayList<BarcodeResult>();

    /** Stops box union */
    public List<BarcodeResult> stops = new ArrayList<BarcodeResult>();

    /** Pair starts bounds */
    public Quad startBounds = null;

    /** Pair ends bounds */
    public Quad stopBounds = null;

    /**
     * startBounds pairs the starts' start box with the stops' end box; stopBounds pairs the
     * starts' end box with the stops' start box.
     */
    protected void computeBounds() {
        PointPair2 startStartsBox = ShapeMatcher.boundsOfStarts(starts);
        PointPair2 startStopsBox = ShapeMatcher.boundsOfEnds(starts);
        PointPair2 stopStartsBox = ShapeMatcher.boundsOfStarts(stops);
        PointPair2 stopStopsBox = ShapeMatcher.boundsOfEnds(stops);

        startBounds = GeometryUtils.pairCenterQuad(startStartsBox, stopStopsBox);
        stopBounds = GeometryUtils.pairCenterQuad(startStopsBox, stopStartsBox);
    }

    /**
     * Initialize an instance of the {@link PathPair} class.
     */
    public PathPair(List<BarcodeResult> starts, List<BarcodeResult> stops) {
        // Only this constructor checks for empty unions. The elements are copied into this pair's
        // own lists; the caller's lists are not kept.
        if (starts.size() <= 0 || stops.size() <= 0) {
            throw new ArgumentException2("Start and Stop unions must have at least one element.");
        }

        this.starts.addAll(starts);
        this.stops.addAll(stops);
        computeBounds();
    }

    /**
     * Initialize an instance of the {@link PathPair} class.
     */
    public PathPair(BarcodeResult start, BarcodeResult stop) {
        this.starts.add(start);
        this.stops.add(stop);
        computeBounds();
    }

    /**
     * Initialize an instance of the {@link PathPair} class.
     */
    public PathPair(PathPair pair) {
        // Each element becomes a new BarcodeResult, so the copy does not share result objects with
        // the source pair.
        for (int i = 0; i < pair.starts.size(); i++) {
            starts.add(new BarcodeResult(pair.starts.get(i)));
        }
        for (int i = 0; i < pair.stops.size(); i++) {
            stops.add(new BarcodeResult(pair.stops.get(i)));
        }

        computeBounds();
    }

    /**
     * Add start strokes to start union
     */
    public void addStarts(List<BarcodeResult> list) {
        starts.addAll(list);
        computeBounds();
    }

    /**
     * Add stop strokes to stop union
     */
    public void addStops(List<BarcodeResult> list) {
        stops.addAll(list);
        computeBounds();
    }

    /**
     * Add start stroke to start union
     */
    public void addStart(BarcodeResult start) {
        starts.add(start);
        computeBounds();
    }

    /**
     * Add stop stroke to stop union
     */
    public void addStop(BarcodeResult stop) {
        stops.add(stop);
        computeBounds();
    }
}
