/*
 * An OpenTypeFont that carries metrics only: each method that would reach the font program or a
 * glyph outline throws CodecFormatException. Names and measurements come from the inherited
 * FontMetrics2, which checks for this class and falls back to 1000 units and a default matrix.
 */
package com.belvovio.signature.internal.fontprogram;

import com.belvovio.signature.internal.imaging.codec.font.FontProgram;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.imaging.codec.common.CodecFormatException;
import com.belvovio.signature.internal.rendering.CharMapping;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;

/**
 * Font that provides metrics only, without glyph retrieval
 */
public class MetricFont extends OpenTypeFont
{
    MetricFont(ContentCommand definition)
    {
        super(definition);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FontProgram getTableData()
    {
        // Inherited methods that go through getTableData, such as OpenTypeFont's getName and
        // getGlyphByIndex, throw here as well; getName is overridden below to avoid that path.
        throw new CodecFormatException("Metric font doesn't support glyphs retrieval");
    }

    /**
     * Gets character mapping
     */
    @Override
    public CharMapping getCharMap()
    {
        return super.getCharMap();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName()
    {

        // The cast holds because the inherited getMetrics creates a FontMetrics2. The result is
        // whatever setFontName last stored, or null before that.
        return ((FontMetrics2)getMetrics()).getFontName();
    }

    /**
     * Not supported
     *
     * @param name    Glyph name
     * @param context Rendering context
     * @return Always throws CodecFormatException
     */
    @Override
    public GlyphLayout getGlyphByName(String name, GlyphRenderContext context)
    {
        throw new CodecFormatException("Metric font doesn't support glyphs retrieval");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GlyphLayout getGlyph(GlyphKey key, GlyphRenderContext context)
    {
        throw new CodecFormatException("Metric font doesn't support glyphs retrieval");
    }
}
