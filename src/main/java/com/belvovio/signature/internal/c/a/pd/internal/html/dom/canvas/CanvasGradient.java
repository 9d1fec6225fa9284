/*
 * Canvas gradient object exposed to scripts that forwards painting, transform and type queries to
 * a linear or radial delegate chosen by the constructor used. The delegate adds each color stop to
 * this object's shared colorStops list. When a paint is requested, the delegate calls
 * buildNativeStops to turn that list into parallel position and color arrays. The owning element
 * is kept so delegates can resolve color strings against it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.SegmentCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

@DOMObjectAttribute
@DOMNameAttribute(name = "CanvasGradient")
public class CanvasGradient extends DOMObject implements ICanvasGradient, CanvasPaintSource {
    /**
     * This field and gradientDelegate hold the same delegate object, seen through its paint-source
     * and gradient interfaces.
     */
    private CanvasPaintSource gradient;
    /**
     * Holds (color, position) pairs in list order; the linear delegate appends, the radial one
     * inserts at the front with flipped positions.
     */
    private GenericList<Pair<Color3, Float>> colorStops = new GenericList<>();
    private ICanvasGradient gradientDelegate;
    private HTMLElement element;

    public GenericList<Pair<Color3, Float>> getColorStops() {
        return colorStops;
    }

    public HTMLElement getElement() {
        return element;
    }

    public CanvasGradient(double x1, double y1, double x2, double y2, HTMLElement element) {
        this.element = element;
        gradientDelegate = gradient = new LinearCanvasGradient(x1, y1, x2, y2, this);
    }

    public CanvasGradient(double x1, double y1, double r1, double x2, double y2, double r2, HTMLElement element) {
        this.element = element;
        gradientDelegate = gradient = new RadialCanvasGradient(x1, y1, r1, x2, y2, r2, this);
    }

    @Override
    public AbstractPaint toPaint() {
        return gradient.toPaint();
    }

    @Override
    public Matrix2 getTransform() {
        return gradient.getTransform();
    }

    @Override
    public void setTransform(Matrix2 value) {
        gradient.setTransform(value);
    }

    @Override
    public int getType() {
        return gradient.getType();
    }

    public SegmentCollection buildNativeStops() {
        SegmentCollection stops = new SegmentCollection();
        int stopCount = colorStops.size();
        // A single stop always gets a closing entry at 1.0, even when its own position is already
        // 1.0.
        boolean hasSingleStop = colorStops.size() == 1;
        boolean hasLastStop = false;
        if (!hasSingleStop)
            for (int i = 0; i < colorStops.size(); i++) {
                // Exact float comparison: only a position stored as exactly 1.0 counts as an end
                // stop.
                if (colorStops.get_Item(i).getValue() == 1.0f)
                    hasLastStop = true;
            }
        // an extra stop at 1.0 is appended when the gradient does not end there
        if (hasSingleStop || !hasLastStop)
            stopCount++;
        stops.setFloats(new float[stopCount]);
        stops.setSegments((Color3[]) ArrayHelper.toArray(
                ArrayHelper.createArray(TypeConverter.toTypeObject(Color3.class),
                        stopCount)
        ));
        // Stops keep list order; nothing here sorts them by position.
        for (int i = 0; i < colorStops.size(); i++) {
            stops.getFloats()[i] = colorStops.get_Item(i).getValue();
            colorStops.get_Item(i).getKey().assignFrom(stops.getSegments()[i]);
        }
        // Example: stops at 0.0 and 0.5 give stopCount 3 and positions 0.0, 0.5, 1.0, with segment
        // 2 paired with the color of the stop at index 1, the last listed stop.
        if (hasSingleStop || !hasLastStop) {
            stops.getFloats()[stopCount - 1] = 1.0f;
            colorStops.get_Item(stopCount - 2).getKey().assignFrom(stops.getSegments()[stopCount - 1]);
        }

        return stops;
    }

    @Override
    public void addColorStop(double position, String color) {
        gradientDelegate.addColorStop(position, color);
    }
}
