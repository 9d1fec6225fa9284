package com.belvovio.signature.internal.svg.dom;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.svg2.Svg;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Data to be used for SvgElement.
 */
public class SvgElementData {
    /**
     * The unset length
     */
    public static float unsetLength = -1.0f;
    /**
     * The unset opacity
     */
    public static float unsetOpacity = -1.0f;

    /**
     * The element
     */
    public SvgElement element;
    /**
     * The text content
     */
    public String textContent = StringHelper.empty;
    /**
     * The class name
     */
    public String className = StringHelper.empty;
    /**
     * The style text
     */
    public String styleText = StringHelper.empty;

    /**
     * Finds the first child of the element that is an svg element.
     *
     * @return The svg child, or null if there is none.
     */
    public final Svg findFirstChild() {
        // Children are visited in the order the child list's iterator yields them, so "first"
        // means first in that order.
        Iterator<KeyValuePair<Integer, SvgElement>> iterator = this.element.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<Integer, SvgElement> child = iterator.next();
                if (TypeHelper.isInstance(child.getValue(), Svg.class)) {
                    // Returns on the first match; later svg children are never examined.
                    return (Svg) child.getValue();
                }
            }
            return null;
        } finally {
            // Runs on both the early return and the null return, and disposes the iterator only
            // when it implements IDisposable.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
