/*
 * Loads a CffFont from the first file entry of a definition by running CffFontParser over a
 * big-endian reader. It records in bytesRead how many bytes the parse consumed and maps parse
 * failures to loader exceptions.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.runtime.lib.internal.Exceptions.IO.EndOfStreamException;

class FontFileLoader extends FontLoader {
    private CffFont font;
    private FontFileEntry entry;

    public FontFileLoader() {

    }

    @Override
    public FontBase load(FontDefinition definition) {
        try {
            this.entry = definition.getSources()[0];
            this.font = new CffFont(definition);
            // bytesRead is reset before parsing and set only after the parse returns, so a failed
            // parse leaves it at zero rather than at a previous load's count.
            this.bytesRead = 0L;
            this.parse();
        } catch (EndOfStreamException ex) {
            if (FontParsingSettings.getInstance().getMode() != FontParsingSettings.Mode.Tolerant) {
                throw new CffParseException("Unexpected font parsing exception", ex);
            }
        } catch (FontLoadException ex) {
            // A FontLoadException passes through unchanged, while any other runtime failure is
            // wrapped.
            throw ex;
        } catch (RuntimeException ex) {
            throw new CffParseException("Unexpected font parsing exception", ex);
        }
        return this.font;
    }

    private void parse() {
        // Reading starts at the source's own offset, and bytesRead is the difference in position:
        // a start of 128 and an end of 4224 give 4096.
        BigEndianReader mfr = new BigEndianReader(entry.getSource(), entry.getSource().getOffset());
        try {
            long initialPos = mfr.getPosition();
            this.font = new CffFontParser(mfr, this.font).parse();
            this.bytesRead = mfr.getPosition() - initialPos;
        } finally {
            if (mfr != null) {
                mfr.dispose();
            }
        }
    }
}
