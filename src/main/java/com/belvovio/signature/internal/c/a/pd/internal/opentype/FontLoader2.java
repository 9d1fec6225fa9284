/*
 * Loads a font program from the first source of a FontDefinition. It creates an OpenTypeFont,
 * replaces it with the one CffFontBuilder builds from the source stream, and records how many
 * bytes the build consumed in parsedLength. Parse failures are wrapped in FontLoadException,
 * except in Tolerant mode for IOException2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;

class FontLoader2 extends FontReader {
    private OpenTypeFont font;
    private FontSource2 source;

    public FontLoader2() {
    }

    @Override
    public FontProgram load(FontDefinition definition) {
        try {
            source = definition.getSources()[0];
            font = new OpenTypeFont(definition);
            // Reset before parsing, so a build that throws leaves parsedLength at 0.
            this.parsedLength = 0;
            parseFontTable();
        } catch (IOException2 ex) {
            // it's allowed to ignore loading exceptions through settings
            if (FontParseSettings.getSettings().getMode() != FontParseSettings.ParseMode.Tolerant)
                throw new FontLoadException("Unexpected font parsing exception", ex);
        } catch (FontException2 e) {
            // Caught ahead of the RuntimeException clause, so it propagates unwrapped.
            throw e;
        } catch (RuntimeException e) {
            throw new FontLoadException("Unexpected font parsing exception", e);
        }

        // After a tolerated IOException2 this is still the OpenTypeFont created before parsing
        // began.
        return font;
    }

    private void parseFontTable() {
        OffsetStreamReader binReader = new OffsetStreamReader(source.getStream(), source.getStream().getLength());

        try {
            long start = binReader.getPosition();
            this.font = new CffFontBuilder(binReader, font).build();
            // The length is the number of bytes the reader advanced during the build.
            this.parsedLength = binReader.getPosition() - start;
        } finally {
            if (binReader != null) {
                binReader.dispose();
            }
        }
    }
}
