package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.imaging.engine.drawing.Color2;
import com.belvovio.signature.internal.imaging.engine.drawing.PointF2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.imaging.engine.drawing.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointValues;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

/**
 * Represents a gradient with multiple colors.
 */
@Metadata
public final class MultiStopGradient extends PointPathShape {
    /**
     * The colors.
     */
    private final ItemList2<Color2> stops;

    /**
     * The origin.
     */
    private Color2 origin = Color2.fromKnownColorIndex164();

    /**
     * The mapping.
     */
    private PointValues mapping = BrushConverter.defaultBlend();

    /**
     * Initializes a new instance of the {@link MultiStopGradient} class.
     *
     * @param points The gradient path.
     */
    public MultiStopGradient(PointF2[] points) {
        // The base constructor rejects a null array or one with fewer than 2 points.
        super(points);
        stops = new ItemList2<Color2>();
        // One default stop is added, so getStops is never empty before setStops is called.
        stops.addItem(Color2.fromKnownColorIndex164());
    }

    /**
     * Initializes a new instance of the{@link MultiStopGradient} class.
     *
     * @param path The path.
     */
    public MultiStopGradient(GraphicsPath2 path) {
        // Built from a path, the base keeps points null and center at its initial value.
        super(path);
        stops = new ItemList2<Color2>();
        stops.addItem(Color2.fromKnownColorIndex164());
    }

    /**
     * Gets the origin color.
     */
    public Color2 getOrigin() {
        return origin;
    }

    /**
     * Sets the origin color.
     */
    public void setOrigin(Color2 value) {
        // The color is copied into the existing origin instance, so the object returned by
        // getOrigin stays the same. A null value fails at copyTo.
        value.copyTo(origin);
    }

    /**
     * Gets the stops.
     */
    public Color2[] getStops() {
        return stops.toArray(new Color2[0]);
    }

    /**
     * Sets the stops.
     */
    public void setStops(Color2[] value) {
        // A null value is rejected before the list is cleared, so the old stops stay. An empty
        // array is accepted and leaves no stops.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        stops.clear();
        stops.addRange(SystemArray.fromArray(value));
    }

    /**
     * Gets the mapping.
     */
    public PointValues getMapping() {
        return mapping;
    }

    /**
     * Sets the mapping.
     */
    public void setMapping(PointValues value) {
        // The mapping is replaced only after validateBlend returns.
        BrushConverter.validateBlend(value, "value");
        mapping = value;
    }
}
