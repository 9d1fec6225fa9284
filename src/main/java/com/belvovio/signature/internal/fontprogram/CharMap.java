/*
 * Maps characters to glyph-name keys through a GlyphNameMap that each instance creates for itself.
 * getKey looks up the name stored for a character and wraps it in a NameKey. setChar always
 * throws, so the mapping is changed through the map that getGlyphNames returns.
 */
package com.belvovio.signature.internal.fontprogram;

import com.belvovio.signature.internal.core.drawing.engine.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.codec.font.GlyphNameMap;
import com.belvovio.signature.internal.rendering.CharMapping;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.Marker;
import com.belvovio.signature.internal.rendering.NameKey;

public class CharMap implements CharMapping
{
    private Object lockE = new Object();

    private Object lockF = new Object();

    private OpenTypeFont owner;

    private Marker source;

    final void setSource(Marker value)
    {
        source = value;
    }

    CharMap(OpenTypeFont owner)
    {
        glyphNames = new GlyphNameMap();
        this.owner = owner;
    }

    private GlyphNameMap glyphNames;

    final GlyphNameMap getGlyphNames()
    {
        return glyphNames;
    }

    @Override
    public final GlyphKey getKey(char c)
    {
        // A character with no stored name gets whatever the map returns, and that value is wrapped
        // as is.
        String name = getGlyphNames().getGlyphName(c);
        return new NameKey(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setChar(int keyId, char c)
    {
        throw new NotSupportedException3();
    }
}
