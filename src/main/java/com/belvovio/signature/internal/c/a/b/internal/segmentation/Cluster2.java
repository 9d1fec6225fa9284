/*
 * Collects feature-grid cells for one direction and keeps running statistics and lazily computed
 * bounds. Cells are added as grid indexes or as Run2 points, and each addition updates density
 * (the sum of weights) and score (their mean). getBounds gives the cell-grid rectangle and
 * getScaledBounds gives it in pixels; each is computed from the points present at its first call.
 * mergeAll and combine build new clusters from the points of others. Equality compares only the
 * point count and the density.
 */
package com.belvovio.signature.internal.c.a.b.internal.segmentation;

import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.spatial.BoundsProvider;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;

import java.util.Iterator;

class Cluster2 implements BoundsProvider {
    private int label;

    public int getLabel() {
        return this.label;
    }

    private void setLabel(int value) {
        this.label = value;
    }

    /**
     * Must equal the orientation maps' depth for BarcodeLocator.computeScores to accept the
     * cluster.
     */
    private int seed;

    public int getSeed() {
        return seed;
    }

    private void setSeed(int value) {
        seed = value;
    }

    /**
     * Width of the feature grid, used to split a cell index into x (remainder) and y (quotient).
     */
    private int columns;

    public int getColumns() {
        return columns;
    }

    private void setColumns(int value) {
        columns = value;
    }

    private GenericList<Run2> points;

    public GenericList<Run2> getPoints() {
        return points;
    }

    private void setPoints(GenericList<Run2> value) {
        points = value;
    }

    /**
     * Mean point weight, recomputed from density on every addPoint.
     */
    private double score;

    public double getScore() {
        return score;
    }

    public void setScore(double value) {
        score = value;
    }

    /**
     * Running sum of all point weights.
     */
    private double density;

    public double getDensity() {
        return density;
    }

    public void setDensity(double value) {
        density = value;
    }

    private boolean flagged;

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean value) {
        flagged = value;
    }

    private boolean merged;

    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean value) {
        merged = value;
    }

    /**
     * Bounds in grid cells, empty until getBounds or getScaledBounds first computes them.
     */
    private Rect2 bounds = Rect2.EMPTY.copy();

    /**
     * Bounds in pixels, computed once by getScaledBounds and returned as-is on later calls.
     */
    private Rect2 cachedBounds = Rect2.EMPTY.copy();

    /**
     * Grid coordinates of each point, rebuilt whenever updateBounds runs.
     */
    private GenericList<IntPoint> cells = null;

    public Cluster2(int seed, int columns, int label) {
        setSeed(seed);
        setColumns(columns);
        setLabel(label);
        setPoints(new GenericList<Run2>());
    }

    /**
     * Copies seed, columns and label but starts with no points and zero density.
     */
    public Cluster2(Cluster2 cluster) {
        setSeed(cluster.getSeed());
        setColumns(cluster.getColumns());
        setLabel(cluster.getLabel());
        setPoints(new GenericList<Run2>());
    }

    /**
     * True when value reaches the given fraction of the mean weight; for example, with score 0.8
     * and threshold 0.75, any value of at least 0.6 passes.
     */
    public boolean meetsRatio(double value, float threshold) {
        return value >= getScore() * threshold;
    }

    /**
     * Splits the grid index into coordinates; for example, with 34 columns, index 70 becomes x 2,
     * y 2, stored as start and length.
     */
    public void addPoint(int cellIndex, double score) {
        int x = cellIndex % getColumns();
        int y = cellIndex / getColumns();
        Run2 run = new Run2();
        run.setLabel(cellIndex);
        run.setWeight(score);
        run.setStart(x);
        run.setLength(y);
        addPoint(run);
    }

    public void addPoint(Run2 run) {
        getPoints().append(run);
        setDensity(getDensity() + run.getWeight());
        setScore(getDensity() / getPoints().size());
    }

    public void addPoints(BitGroupList<Run2> runs) {
        Iterator iterator = runs.getIterator();
        try {
            while (iterator.hasNext()) {
                addPoint((Run2) iterator.next());
            }
        } finally {
            // Iterators that hold resources are released explicitly.
            if (TypeHelper.isInstance(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
    }

    public Rect2 getBounds() {
        if (bounds.isEmpty()) {
            updateBounds();
        }
        return bounds;
    }

    /**
     * Scales grid bounds by the pixel width divided by columns, rounded up. For example, width
     * 1000 and 34 columns give 29.4, so k is 30, and a cell box at (2,3) of size 4x5 becomes
     * (60,90) of size 120x150.
     */
    public Rect2 getScaledBounds(int width) {
        if (!cachedBounds.isEmpty()) {
            return cachedBounds;
        }
        if (bounds.isEmpty()) {
            updateBounds();
        }
        float scale = (float) width / getColumns();
        int k = TypeHelper.castToInt(MathUtil.ceiling((double) scale), 14);
        int width2 = bounds.getWidth() * k;
        int height = bounds.getHeight() * k;
        cachedBounds = new Rect2(bounds.getX() * k, bounds.getY() * k, width2, height);
        return cachedBounds;
    }

    /**
     * List of value locations.
     * Each location is an index in a feature map.
     * X is the remainder and Y the quotient of dividing it by the map width.
     */
    public GenericList<Integer> getPointIndices() {
        GenericList<Integer> result = new GenericList<Integer>();
        Iterator iterator = getPoints().createIterator();
        try {
            while (iterator.hasNext()) {
                result.append(((Run2) iterator.next()).getLabel());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
        return result;
    }

    private void updateBounds() {
        // Starting at opposite extremes lets the first point set both the minimum and the maximum.
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        cells = new GenericList<IntPoint>();
        Iterator iterator = getPoints().createIterator();
        try {
            while (iterator.hasNext()) {
                Run2 point = (Run2) iterator.next();
                int x = point.getLabel() % getColumns();
                int y = point.getLabel() / getColumns();
                if (maxX < x) {
                    maxX = x;
                }
                if (maxY < y) {
                    maxY = y;
                }
                if (minX > x) {
                    minX = x;
                }
                if (minY > y) {
                    minY = y;
                }
                cells.append(new IntPoint(x, y));
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
        // The +1 makes the size inclusive: columns 2 through 5 give width 4.
        bounds = new Rect2(minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * Takes seed, columns and label from the first cluster, so the list must not be empty, then
     * appends every cluster's points, the first one's included, in list order.
     */
    public static Cluster2 mergeAll(GenericList<Cluster2> clusters) {
        Cluster2 result = new Cluster2(clusters.getItem(0));
        Iterator iterator = clusters.createIterator();
        try {
            while (iterator.hasNext()) {
                result.addPoints(DotNetArray.wrap(((Cluster2) iterator.next()).getPoints().toArray(new Run2[] {})));
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
        return result;
    }

    /**
     * New cluster with c1's attributes holding c1's points followed by c2's; neither input is
     * changed.
     */
    public static Cluster2 combine(Cluster2 c1, Cluster2 c2) {
        Cluster2 result = new Cluster2(c1);
        result.addPoints(DotNetArray.wrap(c1.getPoints().toArray(new Run2[] {})));
        result.addPoints(DotNetArray.wrap(c2.getPoints().toArray(new Run2[] {})));
        return result;
    }

    @Override
    public Rect2 getBoundingBox() {
        return this.getBounds();
    }

    @Override
    public boolean equals(Object obj) {
        // Two clusters count as equal when they have the same number of points and densities
        // within 0.01; labels and cell positions are not compared.
        Cluster2 other = TypeHelper.tryCast(obj, Cluster2.class);
        if (other == null) {
            return false;
        }
        if (other.getPoints().size() != this.getPoints().size()) {
            return false;
        }
        double densityDiff = other.getDensity() - this.getDensity();
        if (MathUtil.abs(densityDiff) > 0.01) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the point count alone, so clusters that are equal always share a hash.
        int hash = 17;
        hash ^= this.getPoints().size();
        return hash;
    }
}
