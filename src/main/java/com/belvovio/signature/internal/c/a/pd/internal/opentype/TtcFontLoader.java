/*
 * Reads a TrueType Collection. It checks the ttcf header, reads the table of per-font offsets, and
 * parses each font from a stream cloned from the source and seeked to its offset. Each font that
 * parses to a definition is returned as a TTF FontDefinition backed by a TtcFontSource that holds
 * its position in the collection. FontException passes through unchanged, and any other runtime
 * exception is wrapped in FontLoadException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.util.ArrayList;
import java.util.List;

public class TtcFontLoader implements FontSource3 {
    private FontDataStream stream;

    private static final String TTC_TAG = "ttcf";

    public TtcFontLoader(FontDataStream stream) {
        this.stream = stream;
    }

    public TtcFontLoader(String fontName) {
        this.stream = new FontDescriptorReader(fontName);
    }

    @Override
    public FontDefinition[] loadFonts() {
        try {
            GenericList<FontDefinition> definitions = new GenericList<>();
            FontDataReader reader = new FontDataReader(this.stream);
            try {
                String tag = reader.readStringWithEncoding(TTC_TAG.length(), "us-ascii");
                // A header that does not match ttcf fails the load before any offsets are read.
                if (StringHelper.compare(tag, TTC_TAG, true) != 0) {
                    throw new FontLoadException("Incorrect TTC file header.");
                }
                // version major and minor
                reader.readFixed();
                // Masking treats the uint32 font count as unsigned.
                long numFonts = reader.readUInt32() & 0xffffffffL;
                List<Long> offsets = new ArrayList<Long>();

                for (long n = 0; n < numFonts; n++) {
                    offsets.add((long) reader.readUInt32());
                }

                for (int i = 0; i < offsets.size(); i++) {
                    long fontOffset = offsets.get(i);
                    // Each font gets its own stream from cloneStream, positioned at its offset,
                    // and that stream stays with the font source.
                    FontDataStream fontStream = (FontDataStream) this.stream.cloneStream();
                    fontStream.seek(fontOffset);
                    FontSource fontSource = new TtcFontSource(i, FontConstants.getTtcExtension(), fontStream, fontOffset & 0xffffffffL);

                    FontDefinition fontDefinition = new TrueTypeFontParser().parse(fontSource.getFontData());
                    // Fonts for which the parser returns null are skipped, so the result can have
                    // fewer entries than numFonts.
                    if (fontDefinition != null) {
                        definitions.addItem(new FontDefinition(fontDefinition.getBaseNameRef(), fontDefinition.getFullNameRef(), FontFormat.TTF, fontSource));
                    }
                }
            } finally {
                if (reader != null) {
                    // The reader is disposed on every path, including a failed header check.
                    reader.dispose();
                }
            }

            FontDefinition[] result = new FontDefinition[0];
            return (FontDefinition[]) definitions.toArray(result);
        } catch (FontException fontException) {
            // Rethrowing here keeps font errors unwrapped; only other runtime exceptions reach the
            // wrapping handler below.
            throw fontException;
        } catch (RuntimeException e) {
            throw new FontLoadException("Unexpected font parsing exception", e);
        }
    }
}
