/*
 * Picks and configures the writer that serialises a font program to a stream. createWriter tests
 * the font's runtime type in a fixed order, builds the matching subclass, and sets the shared font
 * and output fields before returning it. write then does the subclass-specific output, and offset
 * starts at zero for each new writer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

abstract class FontWriter {
    protected FontProgram font;
    protected Stream output;
    protected long offset = 0L;

    public static FontWriter createWriter(FontProgram font, Stream output, int flags) {
        FontWriter writer = null;
        // Checks run in this order, so a font matching more than one type gets the first matching
        // writer; flags reach only the TrueType writer.
        if (font instanceof CachedFontProxy) {
            writer = new CompositeGlyphClosure();
        } else if (font instanceof TrueTypeFontProgram) {
            writer = new OpenTypeWriter();
            (TypeConverter.cast(writer, OpenTypeWriter.class)).setFlags(flags);
        } else if (font instanceof OpenTypeFont2) {
            writer = new OpenTypeFontWriter();
        } else {
            if (!(font instanceof OpenTypeFont)) {
                // Fonts of any other type are rejected here.
                throw new FontException3("Font saving error. Saving of requested font type is not supported.");
            }
            writer = new CffFontWriter();
        }

        ((FontWriter) writer).font = font;
        ((FontWriter) writer).output = output;
        return (FontWriter) writer;
    }

    public static WoffReader wrapStream(CffFont cffFont, Stream output) {
        return new WoffReader(cffFont, output);
    }

    public abstract void write();

    public long getOffset() {
        return this.offset;
    }

    public FontProgram getFont() {
        return this.font;
    }
}
