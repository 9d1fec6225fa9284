/*
 * Holds two rendering values, an int anti-alias setting and a boolean for fractional glyph widths,
 * and registers a descriptor for each. TextContent exposes one of these objects under the
 * descriptor name StorySheet.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class RenderSettings extends DataNode {
    public final int getAntiAlias() {
        return antiAlias;
    }

    public final void setAntiAlias(int value) {
        antiAlias = value;
    }

    /**
     * Kept as an int rather than a boolean, so any int value is stored unchecked; it is 0 until
     * set.
     */
    private int antiAlias;

    public final boolean isUseFractionalGlyphWidths() {
        return useFractionalGlyphWidths;
    }

    public final void setUseFractionalGlyphWidths(boolean value) {
        useFractionalGlyphWidths = value;
    }

    private boolean useFractionalGlyphWidths;

    public RenderSettings() {
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return RenderSettings.this.getAntiAlias();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                RenderSettings.this.setAntiAlias(TypeHelper.unboxValue(value, int.class));
            }
        }, TypeHelper.typeOf(int.class), "AntiAlias", "0"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                // The boolean result is autoboxed to fit the Object-returning supplier, and the
                // setter side reverses this with TypeHelper.unboxValue.
                return RenderSettings.this.isUseFractionalGlyphWidths();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The key here is "2" while anti-alias uses "0", so keys do not follow
                // registration position.
                RenderSettings.this.setUseFractionalGlyphWidths(TypeHelper.unboxValue(value, boolean.class));
            }
        }, TypeHelper.typeOf(boolean.class), "UseFractionalGlyphWidths", "2"));

    }
}
