/*
 * PathProcessor that splits segments with ShapeGrouper, groups them by proximity using its
 * grouping parameters and cancellation check, and recognizes a group by merging and then
 * estimating. getDelegate hands out a new instance that shares the check.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.List;

public class ClusterStrategy implements PathProcessor {
    protected AbortCheck config;
    protected ShapeGrouper.GroupingParams state;

    /**
     * Keeps what state.copy() returns instead of the caller's object.
     */
    public ClusterStrategy(AbortCheck config, ShapeGrouper.GroupingParams state) {
        this.config = config;
        this.state = state.copy();
    }

    public ClusterStrategy(ClusterStrategy other) {
        this.config = other.config;
        this.state = other.state.copy();
    }

    @Override
    public List<List<ResultMerger>> splitStrokes(List<ResultMerger> lines) {
        return ShapeGrouper.groupAll(lines);
    }

    @Override
    public List<List<ResultMerger>> splitGroups(List<ResultMerger> clusters) {
        return ShapeGrouper.groupByProximity(clusters, this.state, this.config);
    }

    /**
     * Same steps as BaseGrouper.evaluate. An empty group throws through merge.
     */
    @Override
    public BarcodeResult recognize(List<ResultMerger> group, ByteBitmap2 image) {
        BarcodeResult scanResult = BarcodeMath.merge(group);
        BarcodeMath.estimate(scanResult, image, 1);
        return scanResult;
    }

    @Override
    public AbortCheck getOptions() {
        return this.config;
    }

    /**
     * Each call builds a new processor with the same config and a further copy of the grouping
     * state.
     */
    @Override
    public PathProcessor getDelegate() {
        return new ClusterStrategy(this);
    }
}
