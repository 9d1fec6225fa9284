/*
 * Converts font descriptions between the markup font face type and FontData, in both directions.
 * toFontData reads typeface, charset, pitch family and a hex panose string, and packs the panose
 * into ten bytes. populateFont writes a stored font's name back, then writeFontData turns the ten
 * bytes into a hex string and copies pitch family and charset. populateFontFromSupplier calls the
 * supplier only when there is a stored font.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class FontDataConverter
{
    public static FontData toFontData(FontFace3 font)
    {
        // A null font gives a FontData built from a null name only.
        if (font == null)
            return new FontData((String) null);

        byte[] data = null;
        String panose = font.getPanose();
        // A null or empty panose leaves data null, so FontData receives no panose bytes.
        if (panose != null && !"".equals(panose))
        {
            data = new byte[10];

            for (int i = 0; i < data.length; i++)
            {
                // Each byte takes two characters, high nibble first, so "2B" gives (2 << 4) + 11 =
                // 43. The string needs at least 20 characters or charAt throws, and characters
                // past the 20th are ignored. Pairs above 7F wrap negative in the byte cast, so
                // "FF" becomes -1.
                data[i] = (byte)(((hexDigitValue(panose.charAt(i * 2)) & 0xFF) << 4) + (hexDigitValue(panose.charAt(i * 2 + 1)) & 0xFF));
            }
        }

        return new FontData(font.getTypeface(), font.getCharset(), font.getPitchFamily(), 0, data);
    }

    /**
     * Accepts 0-9, A-F and a-f; every other character throws, including those between '9' and 'A'.
     */
    private static byte hexDigitValue(char digit)
    {
        if (digit <= '9')
        {
            if (digit >= '0')
            {
                return (byte)(digit - '0');
            }
            throw new com.belvovio.signature.internal.slides.exceptions.Exception("Not hex value.");
        }
        if (digit <= 'F')
        {
            if (digit >= 'A')
            {
                return (byte)(digit - 'A' + 10);
            }
            throw new com.belvovio.signature.internal.slides.exceptions.Exception("Not hex value.");
        }
        if (digit >= 'a' && digit <= 'f')
        {
            return (byte)(digit - 'a' + 10);
        }
        throw new com.belvovio.signature.internal.slides.exceptions.Exception("Not hex value.");
    }

    public static void populateFontFromSupplier(IFontData storedFont, ValueProvider<FontFace3> supplier)
    {
        if (storedFont == null)
            return;

        // The supplier is invoked only here, so a null stored font never calls it.
        populateFont(storedFont, supplier.invoke());
    }

    public static void populateFont(IFontData storedFont, FontFace3 targetFont)
    {
        if (storedFont == null)
        {
            targetFont.setTypeface("");
            return;
        }

        String typeface = storedFont.getFontName();
        if (typeface == null)
        {
            typeface = "";
        }

        targetFont.setTypeface(typeface);
        // The cast requires the stored font to be a FontData; any other IFontData implementation
        // throws ClassCastException.
        writeFontData((FontData)storedFont, targetFont);
    }

    private static void writeFontData(FontData sourceFont, FontFace3 targetFont)
    {
        byte[] data = sourceFont.getData();
        if (data != null)
        {
            // Runs only when bytes exist and reads indexes 0 to 9, so a shorter array throws. When
            // data is null, the target's existing panose is left untouched.
            String panose = StringHelper.format("{0:x2}{1:x2}{2:x2}{3:x2}{4:x2}{5:x2}{6:x2}{7:x2}{8:x2}{9:x2}",
                    data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8], data[9]);

            targetFont.setPanose(panose);
        }

        targetFont.setPitchFamily(sourceFont.getPitchAndFamily());
        targetFont.setCharset(sourceFont.getCharSet());
    }
}
