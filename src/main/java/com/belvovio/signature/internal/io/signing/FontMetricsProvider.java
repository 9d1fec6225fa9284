/*
 * Supplies metrics for a SignatureBase from its default glyph set options. Units per em come from
 * the horizontal scale of the font matrix and are cached after the first nonzero result. When the
 * base class gives a zero advance width, the font's own glyph lookup supplies one.
 */
package com.belvovio.signature.internal.io.signing;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.model.ProcessingOptions;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.rendering.GlyphComponent;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.GlyphMetrics2;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.rendering.IntKey;

public class FontMetricsProvider extends GlyphMetrics2 {
    private SignatureBase font;
    private long unitsPerEm;
    private Object unitsLock = new Object();

    FontMetricsProvider(SignatureBase font) {
        this.font = font;
    }

    @Override
    public GlyphComponent getMatrix() {
        // Prefers the default glyph set's weights and otherwise uses
        // ProcessingOptions.defaultWeights; parsing must already have set the default glyph set.
        return this.font.getDefaultGlyphSet().getOptions().weights != null ? this.font.getDefaultGlyphSet().getOptions().weights : ProcessingOptions.defaultWeights;
    }

    @Override
    public long getUnitsPerEm() {
        // Computed as the reciprocal of the matrix x scale, so a scale of 0.001 gives 1000; a
        // result of 0 equals the unset value, so it is recomputed on later calls.
        if (this.unitsPerEm == 0) {
            synchronized (this.unitsLock) {
                if (this.unitsPerEm == 0) {
                    this.unitsPerEm = TypeUtils.toLong(1.0d / getMatrix().getScaleX());
                }
            }
        }
        return this.unitsPerEm;
    }

    @Override
    public double getAdvanceWidth(GlyphKey glyphId, GlyphRenderContext context) {
        double width = super.getAdvanceWidth(glyphId, context);
        // A zero width triggers the fallback: the glyph is built through lookupGlyph and its minX,
        // which getGlyphByIndex seeds from the glyph set's limits scale, is returned; a null glyph
        // leaves the result at zero.
        if (width == 0.0d) {
            GlyphLayout glyph = this.font.lookupGlyph(glyphId, context);
            if (glyph != null) {
                return glyph.getMinX();
            }
        }
        return width;
    }

    @Override
    public int getGlyphAdvance(GlyphKey key) {
        // Integer keys are hashed through NumberFormatter.hash on their value; any other key uses
        // its own hashCode.
        IntKey idKey = TypeUtils.tryCast(key, IntKey.class);
        if (idKey != null) {
            return NumberFormatter.hash(idKey.getValue());
        }
        return key.hashCode();
    }
}
