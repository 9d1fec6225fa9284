package com.belvovio.signature.internal.codec.core.i.internal.vectorshapes;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.InitialFillRuleRecord;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.LengthRecord;
import com.belvovio.signature.internal.codec.core.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.c.a.i.internal.curves.VectorPathResource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.codec.core.i.system.collections.Generic.List;

/**
 * Vector shape
 */
public class VectorShape {
    /**
     * Color stays at its default unless setColor is called; loading paths does not set it.
     */
    private Color color = new Color();
    private List<VectorSubpath> paths;
    private int version;
    private boolean disabled;
    private boolean notLinked;
    private boolean inverted;
    private boolean fillStartsWithAllPixels;

    /**
     * Initializes a new instance of the VectorShape class.
     *
     * @param vectorPathResource The resource.
     * @param canvasSize         Size of the canvas.
     */
    public VectorShape(VectorPathResource vectorPathResource, Size canvasSize) {
        loadPaths(vectorPathResource, canvasSize);
    }

    /**
     * Gets a value indicating whether [fill starts with all pixels].
     *
     * @return true if [fill starts with all pixels]; otherwise, false.
     */
    public final boolean isFillStartsWithAllPixels() {
        return this.fillStartsWithAllPixels;
    }

    /**
     * Gets the paths.
     *
     * @return the paths.
     */
    public final List<VectorSubpath> getPaths() {
        return this.paths;
    }

    /**
     * Gets the color.
     *
     * @return the color.
     */
    public final Color getColor() {
        return this.color.Clone();
    }

    /**
     * Sets the color.
     *
     * @param value The value.
     */
    public final void setColor(Color value) {
        this.color = value.Clone();
    }

    /**
     * Gets the version.
     *
     * @return the version.
     */
    public final int getVersion() {
        return this.version;
    }

    /**
     * Sets the version.
     *
     * @param value The value.
     */
    public final void setVersion(int value) {
        this.version = value;
    }

    /**
     * Gets a value indicating whether this instance is disabled.
     *
     * @return true if this instance is disabled; otherwise, false.
     */
    public final boolean isDisabled() {
        return this.disabled;
    }

    /**
     * Sets a value indicating whether this instance is disabled.
     *
     * @param value true if this instance is disabled; otherwise, false.
     */
    public final void setDisabled(boolean value) {
        this.disabled = value;
    }

    /**
     * Gets a value indicating whether this instance is not linked.
     *
     * @return true if this instance is not linked; otherwise, false.
     */
    public final boolean isNotLinked() {
        return this.notLinked;
    }

    /**
     * Gets a value indicating whether this instance is inverted.
     *
     * @return true if this instance is inverted; otherwise, false.
     */
    public final boolean isInverted() {
        return this.inverted;
    }

    /**
     * Sets a value indicating whether this instance is inverted.
     *
     * @param value true if this instance is inverted; otherwise, false.
     */
    public final void setInverted(boolean value) {
        this.inverted = value;
    }

    /**
     * Loads the paths.
     *
     * @param vectorPathResource The resource.
     * @param canvasSize         Size of the canvas.
     */
    private void loadPaths(VectorPathResource vectorPathResource,
                           Size canvasSize) {
        List<VectorSubpath> pathList = new List<VectorSubpath>();

        LengthRecord subPath = null;
        InitialFillRuleRecord fillRule = null;
        List<BezierKnotRecord> bezierKnotRecords = new List<BezierKnotRecord>();

        // Records are grouped by position. Each length record starts a new subpath, and the knot
        // records after it belong to that subpath until the next length record. Other record types
        // are skipped.
        for (VectorPathRecord vectorRecord : vectorPathResource.getPaths()) {
            if (TypeHelper.isOfType(vectorRecord, LengthRecord.class)) {
                // Pending knots are flushed under the previous length record before the new one
                // takes over. A length record with no knots produces no subpath.
                if (bezierKnotRecords.size() > 0) {
                    pathList.addItem(new VectorSubpath(subPath, bezierKnotRecords, canvasSize));
                    // Clearing is fine because the VectorSubpath constructor has already built its
                    // own segments from these records.
                    bezierKnotRecords.clear();
                }
                subPath = (LengthRecord) vectorRecord;
            } else if (TypeHelper.isOfType(vectorRecord, BezierKnotRecord.class)) {
                bezierKnotRecords.addItem((BezierKnotRecord) vectorRecord);
            } else if (TypeHelper.isOfType(vectorRecord, InitialFillRuleRecord.class)) {
                // If several initial fill rule records occur, the last one wins.
                fillRule = (InitialFillRuleRecord) vectorRecord;
            }
        }

        // Knots after the final length record are flushed here, since no later length record
        // triggers it.
        if (bezierKnotRecords.size() > 0) {
            pathList.addItem(new VectorSubpath(subPath, bezierKnotRecords, canvasSize));
            bezierKnotRecords.clear();
        }

        // Without an initial fill rule record, the fill does not start with all pixels.
        if (fillRule != null) {
            this.fillStartsWithAllPixels = fillRule.isFillStartsWithAllPixels();
        } else {
            this.fillStartsWithAllPixels = false;
        }

        this.paths = pathList;

        this.version = vectorPathResource.getVersion();
        this.notLinked = vectorPathResource.isNotLinked();
        this.disabled = vectorPathResource.isDisabled();
        this.inverted = vectorPathResource.isInverted();
    }
}
