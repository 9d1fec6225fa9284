/*
 * Holds a node's color style and resolves it. A style that is not a ColorReference is returned as
 * it is, while a reference defers to the parent's resolveStyle, which may climb further up the
 * tree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout10;

import com.belvovio.signature.internal.c.a.pd.internal.brush.ColorReference;
import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ColorSource;
import com.belvovio.signature.internal.c.a.pd.internal.brush.SolidColor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Abstract layout element with a style that may be resolved through its parent.
 */
public abstract class AbstractContainerNode extends GraphicNode implements StyleProvider {

    private ColorSource style;

    /**
     * Get the element style.
     */
    public ColorSource getStyle() {
        // The style is created lazily, so getStyle does not return null, even after
        // setStyle(null).
        if (style == null) {
            style = new SolidColor();
        }

        return style;
    }

    /**
     * Set the element style.
     */
    public void setStyle(ColorSource value) {
        style = value;
    }

    public ColorSource resolveStyle() {
        if (!(getStyle() instanceof ColorReference)) {
            return getStyle();
        }

        // When the parent does not yield a StyleProvider, a reference style resolves to null.
        StyleProvider anOwner = TypeConverter.cast(getParent(), StyleProvider.class);
        return (anOwner != null) ? anOwner.resolveStyle() : null;
    }
}
