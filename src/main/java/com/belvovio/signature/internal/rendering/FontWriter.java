/*
 * Picks a writer subclass from the runtime type of a loaded font, then gives it the font and its
 * encoding. Calling save() on the result writes the font out.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorReportException;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.GlyphClosureWriter;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.SynchronizedFont;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFontWriter;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.Type1FontRewriter;
import com.belvovio.signature.internal.fontprogram.OpenTypeFont;
import com.belvovio.signature.internal.io.signing.SignatureBase;
import com.belvovio.signature.internal.io.signing.SignatureBlockWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;

public abstract class FontWriter {
    protected FontBase font;
    protected ColorSpace2 encoding;

    /**
     * The type checks run in order, so a font that matches more than one type gets the first
     * writer that fits. For example, a SynchronizedFont that is also a TrueTypeFont gets
     * GlyphClosureWriter. Any other type throws ErrorReportException before a writer exists.
     */
    public static FontWriter create(FontBase font, ColorSpace2 encoding) {
        FontWriter writer = null;
        if (TypeUtils.is(font, SynchronizedFont.class))
            writer = new GlyphClosureWriter();
        else if (TypeUtils.is(font, TrueTypeFont.class)) {
            writer = new TrueTypeFontWriter();
        } else if (TypeUtils.is(font, OpenTypeFont.class))
            writer = new Type1FontRewriter();
        else if (TypeUtils.is(font, SignatureBase.class))
            writer = new SignatureBlockWriter();
        else
            throw new ErrorReportException("Font saving error. Saving of requested font type is not supported.");
        // The fields are filled here rather than by the subclass constructors. A writer built
        // directly, without create(), has both fields null.
        writer.font = font;
        writer.encoding = encoding;
        return writer;
    }


    /**
     * Each subclass writes out font using the encoding that create() stored.
     */
    public abstract void save();

}
