/*
 * Builds a GlyphMapFont from the first subtable of a font descriptor by running FontTableReader
 * over a CffStreamReader placed at the owner's offset, and maps parsing failures to
 * FontException2.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.EndOfStreamException;

public class TrueTypeFontParser extends RendererFactory {
    private GlyphMapFont result;
    private QualifiedName fontSource;

    @Override
    public Font2 render(FontDescriptor fontProgram) {
        try {
            this.fontSource = fontProgram.getSubtables()[0];
            this.result = new GlyphMapFont(fontProgram);
            loadTable();
        } catch (EndOfStreamException ignored) {
            if (FontConfig.getSettings().getMode() != 1) {
                throw new FontException2("Unexpected font parsing exception", ignored);
            }
        } catch (MtxFormatException ignored) {
            throw ignored;
        } catch (RuntimeException ignored) {
            throw new FontException2("Unexpected font parsing exception", ignored);
        }
        return result;
    }

    private void loadTable() {
        CffStreamReader reader = new CffStreamReader(this.fontSource.getOwner(), this.fontSource.getOwner().getOffset());
        try {
            // read returns the font that replaces result; the reader is disposed even if reading
            // throws.
            result = new FontTableReader(reader, result).read();
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }
}
