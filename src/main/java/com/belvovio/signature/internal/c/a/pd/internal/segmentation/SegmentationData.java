/*
 * Collects foreground and background seed points, seed rectangles and labelled regions for
 * segmenting a RasterImage3, then hands them on by installing a ClusteringOptions as the handler.
 * segment optionally reloads state through loadFrom and merges the stored seeds with samples and
 * seeds from an existing ClusteringOptions handler. It then replaces the handler with a new object
 * holding the merged data. loadFrom empties regions, rebuilds the region mask and initialized
 * flag, fills rect from the image when it is empty, and passes the image and this object to
 * ListUtil.apply.
 */
package com.belvovio.signature.internal.c.a.pd.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Mask;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cannypipeline.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cannypipeline.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;
import java.util.List;

/**
 * Seeds, boundaries, and bookkeeping for segmentation on a {@link RasterImage3}.
 */
public class SegmentationData extends ExtendedElement {

    /**
     * Final and updated in place. setRect writes into it through CloneTo rather than replacing it,
     * so getRect always returns this same object.
     */
    private final Rectangle2 rect;
    private Point2[] foregroundSeeds;
    private Point2[] backgroundSeeds;
    private Rectangle2[] regions;
    private ObjectList<Region2> regionSet;
    private boolean autoSeed;
    private Mask mask;
    private boolean initialized;

    public SegmentationData() {
        this.rect = new Rectangle2();
        // Connectivity starts at 4 for every new instance.
        this.setConnectivity(4);
    }

    public final Point2[] getForegroundSeeds() {
        return this.foregroundSeeds;
    }

    public final void setForegroundSeeds(Point2[] value) {
        this.foregroundSeeds = value;
    }

    public final Point2[] getBackgroundSeeds() {
        return this.backgroundSeeds;
    }

    public final void setBackgroundSeeds(Point2[] value) {
        this.backgroundSeeds = value;
    }

    public final Rectangle2[] getRegions() {
        return this.regions;
    }

    public final void setRegions(Rectangle2[] value) {
        this.regions = value;
    }

    /**
     * Converts through ObjectList.toJava on each call. setRegionList converts back with fromJava
     * and replaces regionSet.
     */
    public final List<Region2> getRegionList() {
        return ObjectList.toJava(this.regionSet);
    }

    public final ObjectList<Region2> getRegionSet() {
        return this.regionSet;
    }

    public final void setRegionList(List<Region2> value) {
        this.regionSet = ObjectList.fromJava(value);
    }

    public final void setRegionSet(ObjectList<Region2> value) {
        this.regionSet = value;
    }

    public final boolean isAutoSeed() {
        return this.autoSeed;
    }

    public final void setAutoSeed(boolean value) {
        this.autoSeed = value;
    }

    public final Mask getMask() {
        return this.mask;
    }

    public final void setMask(Mask value) {
        this.mask = value;
    }

    public final Rectangle2 getRect() {
        return this.rect;
    }

    public final void setRect(Rectangle2 value) {
        value.CloneTo(this.rect);
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Regions are reset to an empty array on every load. Rect is filled only while it equals
     * Rectangle2.getEmpty(), so a rect set earlier survives repeated loads.
     */
    public final void loadFrom(RasterImage3 image) {
        this.regions = new Rectangle2[0];
        this.refreshState();
        if (Rectangle2.op_Equality(this.rect, Rectangle2.getEmpty())) {
            this.setRect(image.getBounds());
        }

        ListUtil.apply(image, this);
    }

    /**
     * With autoSeed off, the image argument is not read. Seeds then come only from the stored
     * arrays and the current handler.
     */
    public final void segment(RasterImage3 image) {
        if (this.autoSeed) {
            this.loadFrom(image);
        }

        // Background seeds become samples index 0 and foreground seeds index 1, the same order in
        // which existing samples are read just below.
        ObjectList backgroundSeeds = new ObjectList();
        ObjectList foregroundSeeds = new ObjectList();
        // Starts from regions, which is an empty array after loadFrom. It is replaced only by a
        // non-empty seed array from an existing ClusteringOptions handler.
        Rectangle2[] sampleSeeds = this.getRegions();
        if (this.getBackgroundSeeds() != null) {
            backgroundSeeds.addRange(this.getBackgroundSeeds());
        }

        if (this.getForegroundSeeds() != null) {
            foregroundSeeds.addRange(this.getForegroundSeeds());
        }

        // A null result sends control to the else branch, which installs a ClusteringOptions with
        // default settings.
        ClusteringOptions clusteredSeeds = Entity2.tryCast(this.getHandler(), ClusteringOptions.class);
        if (clusteredSeeds != null) {
            // Existing samples are appended after the stored seeds. For example, two stored
            // background points and three in samples[0] give five background points. A samples
            // array of length 1 adds background points only.
            if (clusteredSeeds.getSamples() != null) {
                if (clusteredSeeds.getSamples().length > 0) {
                    backgroundSeeds.addRange(clusteredSeeds.getSamples()[0]);
                }

                if (clusteredSeeds.getSamples().length > 1) {
                    foregroundSeeds.addRange(clusteredSeeds.getSamples()[1]);
                }
            }

            if (clusteredSeeds.getSeeds() != null && clusteredSeeds.getSeeds().length > 0) {
                sampleSeeds = clusteredSeeds.getSeeds();
            }

            // A new object replaces the handler instead of editing the old one, so the earlier
            // ClusteringOptions keeps its own samples and seeds. Iterations, fuzziness, centroids
            // and epsilon are carried across.
            ClusteringOptions kmeans = new ClusteringOptions();
            this.setHandler(kmeans);
            kmeans.setSamples(new Point2[][]{(Point2[]) backgroundSeeds.toArray(new Point2[0]), (Point2[]) foregroundSeeds.toArray(new Point2[0])});
            kmeans.setSeeds(sampleSeeds);
            kmeans.setMaxIterations(clusteredSeeds.getMaxIterations());
            kmeans.setFuzziness(clusteredSeeds.getFuzziness());
            kmeans.setCentroids(clusteredSeeds.getCentroids());
            kmeans.setEpsilon(clusteredSeeds.getEpsilon());
        } else {
            // Reached when the handler is not a ClusteringOptions. It is replaced, and the new
            // object keeps fuzziness 2, epsilon 1.0E-5, 20 iterations and null centroids.
            clusteredSeeds = new ClusteringOptions();
            this.setHandler(clusteredSeeds);
            clusteredSeeds.setSamples(new Point2[][]{(Point2[]) backgroundSeeds.toArray(new Point2[0]), (Point2[]) foregroundSeeds.toArray(new Point2[0])});
            clusteredSeeds.setSeeds(sampleSeeds);
        }
    }

    /**
     * Creates regionSet when null, sets initialized once a region labelled 0 is found, and
     * rebuilds the mask from the region list. Initialized is only ever set to true here, so a true
     * value from an earlier call is kept even when no label-0 region remains.
     */
    private void refreshState() {
        if (this.regionSet == null) {
            this.regionSet = new ObjectList();
        }

        Iterator iterator = this.regionSet.iterator();

        try {
            while (true) {
                // The loop ends at the first label-0 region or at the end of the list. Regions
                // with other labels are skipped by continue, and an element that is not a Region2
                // throws ClassCastException.
                if (iterator.hasNext()) {
                    Region2 region = (Region2) iterator.next();
                    // label 0 is ObjectKind.HUMAN
                    if (region.getLabel() != 0) {
                        continue;
                    }

                    this.initialized = true;
                }

                break;
            }
        } finally {
            // Runs in finally, so a Disposable iterator is released even when next or the cast
            // throws.
            if (Entity2.isOfType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        // Runs after the scan and receives the whole regionSet, not only label-0 regions.
        this.setMask(EntityData.createMask(this.regionSet));
    }
}
