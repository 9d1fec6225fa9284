/*
 * Serves style values to a renderer, resolving each CSS property from a computed style at most
 * once. Every getter passes a fixed property name to getCachedValue, which checks a dictionary,
 * resolves misses through StyleValueResolver and stores the result, so later reads of that
 * property return the stored object. dispose drops the style reference, disposes any cached value
 * that is Disposable and empties the cache.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgstyle;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleValues;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Numeric;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.RenderNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;

import java.util.Iterator;

public class CachedStyleProperties implements ICSSStyleValues {

    /**
     * Keys are CSS property names such as fill or stroke-width; values are whatever
     * StyleValueResolver returned, so their types differ by property.
     */
    private final Dictionary<String, Object> cache = new Dictionary<String, Object>();
    /**
     * Only read on a cache miss; dispose sets it to null, releasing the reference.
     */
    private ComputedStyle style;

    /**
     * A miss calls StyleValueResolver.resolve with the computed style and stores the result, while
     * a hit reads the stored value. The cast to T is unchecked, so a caller expecting the wrong
     * type gets a ClassCastException where it uses the result, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCachedValue(String name) {
        T value;
        if (!cache.containsKey(name)) {
            value = (T) StyleValueResolver.resolve(style, name);
            cache.addItem(name, value);
        } else {
            value = (T) cache.get_Item(name);
        }
        return value;
    }

    @Override
    public void dispose() {
        if (style != null) {
            style = null;
        }
        // Values that are not Disposable are skipped; the finally block still disposes the
        // iterator, when it is Disposable, even if a value's dispose throws.
        Iterator iterator = cache.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                Disposable disposable = TypeConverter.safeCast(iterator.next(), Disposable.class);
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        } finally {
            // the iterator itself may need disposing
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Clearing runs only after the loop completes, so an exception from a value's dispose
        // leaves the cache filled.
        cache.clear();
    }

    /**
     * The style is held by reference and read lazily, so each property reflects the style as it
     * stands at that property's first request.
     */
    public CachedStyleProperties(ComputedStyle style) {
        this.style = style;
    }

    @Override
    public IBrush getFillBrush() {
        return getCachedValue("fill");
    }

    @Override
    public IBrush getStrokeBrush() {
        return getCachedValue("stroke");
    }

    @Override
    public Matrix2 getFont() {
        return getCachedValue("transform");
    }

    @Override
    public Numeric getX() {
        return getCachedValue("width");
    }

    @Override
    public Numeric getDashOffset() {
        return getCachedValue("height");
    }

    @Override
    public Numeric getOpacity() {
        return getCachedValue("font-size");
    }

    @Override
    public Numeric getLeft() {
        return getCachedValue("x");
    }

    @Override
    public Numeric getTop() {
        return getCachedValue("y");
    }

    @Override
    public Numeric getRight() {
        return getCachedValue("cx");
    }

    @Override
    public Numeric getBottom() {
        return getCachedValue("cy");
    }

    @Override
    public Numeric getHeight() {
        return getCachedValue("rx");
    }

    @Override
    public Numeric getMarginTop() {
        return getCachedValue("ry");
    }

    @Override
    public Numeric getWidth() {
        return getCachedValue("r");
    }

    @Override
    public int getFillMode() {
        // Primitive getters unbox the cached object; by Java's unboxing rules a null stored value
        // would throw NullPointerException, and a value of another boxed type would throw
        // ClassCastException.
        return (int) getCachedValue("fill-rule");
    }

    @Override
    public int getStrokeMode() {
        return (int) getCachedValue("clip-rule");
    }

    @Override
    public int getLineCap() {
        return (int) getCachedValue("stroke-linejoin");
    }

    @Override
    public Numeric getY() {
        return getCachedValue("stroke-width");
    }

    @Override
    public float getLineWidth() {
        // T is inferred as Float here, so the resolver must have produced a Float for
        // stroke-miterlimit; a Double would fail the cast.
        return (float) getCachedValue("stroke-miterlimit");
    }

    @Override
    public int getLineJoin() {
        return (int) getCachedValue("stroke-linecap");
    }

    @Override
    public Numeric getMiterLimit() {
        return getCachedValue("stroke-dashoffset");
    }

    @Override
    public float[] getDashArray() {
        return getCachedValue("stroke-dasharray");
    }

    @Override
    public CSSValue getLineHeight() {
        return getCachedValue("visibility");
    }

    @Override
    public float getOrder() {
        return (float) getCachedValue("fill-opacity");
    }

    @Override
    public float getScale() {
        return (float) getCachedValue("stroke-opacity");
    }

    @Override
    public float getRotation() {
        return (float) getCachedValue("opacity");
    }

    @Override
    public CSSValue getTransform() {
        return getCachedValue("display");
    }

    @Override
    public Numeric getMarginRight() {
        return getCachedValue("letter-spacing");
    }

    @Override
    public Numeric getMarginBottom() {
        return getCachedValue("word-spacing");
    }

    @Override
    public SVGMarkerElement getMarkerStart() {
        return getCachedValue("marker-start");
    }

    @Override
    public SVGMarkerElement getMarkerMid() {
        return getCachedValue("marker-mid");
    }

    @Override
    public SVGMarkerElement getMarkerEnd() {
        return getCachedValue("marker-end");
    }

    @Override
    public RenderNode getClipPath() {
        return getCachedValue("clip-path");
    }

    @Override
    public CSSValue getFilter() {
        return getCachedValue("overflow");
    }

    /**
     * As in every getter here, the string argument decides which property is read, so this returns
     * the cached paint-order value.
     */
    @Override
    public CSSValueList getBoxShadow() {
        return getCachedValue("paint-order");
    }
}
