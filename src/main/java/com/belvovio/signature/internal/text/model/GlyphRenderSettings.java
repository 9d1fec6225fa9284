/*
 * Holds two primitive rendering options, an int and a boolean, and registers both with the
 * DataNode property registry, so they can be read and written by name. Because the fields are
 * primitives, they default to 0 and false, and they can never be null.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;

public class GlyphRenderSettings extends DataNode {
    private int antiAlias;
    private boolean useFractionalGlyphWidths;

    public final int getAntiAlias() {
        return this.antiAlias;
    }
    public final void setAntiAlias(int value) {
        this.antiAlias = value;
    }

    public final boolean getUseFractionalGlyphWidths() {
        return this.useFractionalGlyphWidths;
    }
    public final void setUseFractionalGlyphWidths(boolean value) {
        this.useFractionalGlyphWidths = value;
    }

    public GlyphRenderSettings() {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                // The int is autoboxed to Integer so that it fits the Object-returning closure.
                return GlyphRenderSettings.this.getAntiAlias();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 // The incoming Object is converted through TypeUtils.castTo rather than a plain
                 // cast. Every int and boolean property in this package takes the same route.
                 GlyphRenderSettings.this.setAntiAlias(TypeUtils.castTo(value, int.class));
            }
        }, TypeUtils.getRuntimeType(int.class), "AntiAlias", "0"));

        // The last string argument is the literal 2, not a count of earlier registrations. It goes
        // to DataProperty exactly as written.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return GlyphRenderSettings.this.getUseFractionalGlyphWidths();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 GlyphRenderSettings.this.setUseFractionalGlyphWidths(TypeUtils.castTo(value, boolean.class));
            }
        }, TypeUtils.getRuntimeType(boolean.class), "UseFractionalGlyphWidths", "2"));

    }
}
