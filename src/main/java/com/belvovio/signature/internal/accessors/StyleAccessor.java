package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.css.CssRangeValue;
import com.belvovio.signature.internal.c.a.s.internal.styles.GlyphProvider;

/**
 * The constructor is package-private, so only classes in this package, such as
 * ShapeAccessor.getState, create instances.
 */
public class StyleAccessor extends ValueAccessorBase {
    //#region Constructors

    /**
     * Initializes a new instance of the {@link StyleAccessor} class.
     *
     * @param ownerNode The source node.
     */
    StyleAccessor(GlyphProvider ownerNode) {
        super(ownerNode);
    }

    //#endregion

    //#region Properties

    public final CssRangeValue getPadding() {
        // Each getter wraps a fresh CssRangeValue around its own id: 60, 61, 36 and 35.
        return new CssRangeValue(this.getReference(60));
    }

    public final CssRangeValue getMargin() {
        return new CssRangeValue(this.getReference(61));
    }

    //#endregion

    public final CssRangeValue getTextStyle() {
        return new CssRangeValue(this.getReference(36));
    }

    public final CssRangeValue getLineStyle() {
        return new CssRangeValue(this.getReference(35));
    }
}
