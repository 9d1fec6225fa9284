/*
 * Lists the fonts contained in a TrueType collection. getFonts reads the header: a "ttcf" tag
 * compared without case, a fixed value it skips, a font count and that many 32-bit offsets. For
 * each offset it copies the source, points the copy at that offset and loads a font definition,
 * keeping only those that load. The reader is disposed on every path, FontException propagates
 * unchanged, and other runtime exceptions are wrapped in BaseEffect.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.ported.runtime.core.system.collections.Generic.List;

public class TtcFontCollection implements FontProvider
{
    private FontSource2 source;

    private static final String TTC_TAG = "ttcf";

    public TtcFontCollection(FontSource2 source)
    {
        this.source = source;
    }

    public TtcFontCollection(String path)
    {
        this.source = new FontPathSource(path);
    }

    @Override
    public FontDefinition[] getFonts()
    {
        try
        {
            List<FontDefinition> fonts = new List<FontDefinition>();

            FontDataReader reader = new FontDataReader(source);

            try
            {
                String ttcLabel = reader.readEncodedString(4, "us-ascii");

                if (StringFormatter.compare(ttcLabel, TtcFontCollection.TTC_TAG, true) != 0)
                    throw new BaseEffect("Incorrect TTC file header.");

                // Read only to advance past the field; the value is not used.
                reader.readFixed();
                long numFonts = reader.readUInt32();

                List<Long> offsetList = new List<Long>();

                // The mask treats the count as unsigned 32-bit.
                for (long n = 0; n < (numFonts & 0xffffffffL); n++)
                    offsetList.addItem(reader.readUInt32());

                long[] offsets = new long[offsetList.size()];

                for (int i = 0; i < offsets.length; i++)
                    offsets[i] = offsetList.get_Item(i);

                for (int i = 0; i < offsets.length; i++)
                {
                    // The offset is set on a copy rather than on this.source.
                    FontSource2 fntSrc = (FontSource2)this.source.copy();
                    fntSrc.setOffset(offsets[i]);

                    FontFileEntry entry = new AlternateScan(i, FontConstants.getTtcExtension(), fntSrc, offsets[i] & 0xffffffffL);
                    FontDefinition fontDef = new FontLoader().load(entry.getSource());

                    // Fonts that fail to load as a null result are skipped; kept fonts are
                    // recorded with the TTF format.
                    if (fontDef != null)
                        fonts.addItem(new FontDefinition(fontDef.getPostScriptNameObj(), fontDef.getFullNameObj(), FontFormat.TTF, entry));
                }

            }
            finally
            {
                if (reader != null)
                {
                    reader.dispose();
                }
            }

            return fonts.toArray(new FontDefinition[0]);
        }

        catch (FontException ex)
        {
            // Caught first so that the RuntimeException handler below does not wrap it.
            throw ex;
        }
        catch (RuntimeException ex)
        {
            throw new BaseEffect("Unexpected font parsing exception", ex);
        }

    }
}
