/*
 * Holds what a glyph render needs: the font, its tables, an optional parent context and a
 * coefficient array set by callers. Glyph lookups go through the glyph operand's source.
 */
package com.belvovio.signature.internal.c.a.a.g.render;

import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.CommandOperand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.Source;
import com.belvovio.signature.internal.c.a.a.g.tables.FontTables;

/**
 * The render context.
 */
public class RenderContext2 {
    /**
     * Null until setCoefficients; the array is stored by reference, not copied.
     */
    private double[] coefficients;
    private CommandOperand glyphData;
    private FontTables transform;
    private RenderContext2 parent = null;
    private TrueTypeFont context;

    public RenderContext2(CommandOperand glyph, TrueTypeFont renderer, FontTables style) {
        glyphData = glyph;
        transform = style;
        context = renderer;
    }

    public Source getDefaultGlyph() {
        return glyphData.getSource();
    }

    /**
     * Every id yields the same operand source here, the same as getDefaultGlyph;
     * CachedRenderContext overrides both to look ids up.
     */
    public Source getGlyph(int glyphId) {
        return glyphData.getSource();
    }

    public final FontTables getTransform() {
        return transform;
    }

    public final TrueTypeFont getContext() {
        return context;
    }

    public final double[] getCoefficients() {
        return coefficients;
    }

    public final void setCoefficients(double[] value) {
        coefficients = value;
    }

    public final RenderContext2 getParent() {
        return parent;
    }

    public final void setParent(RenderContext2 value) {
        parent = value;
    }
}
