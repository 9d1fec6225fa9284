/*
 * Builds a FontDefinition for a Type 1 font by decoding the whole stream as text and using the
 * name after /FontName as both the family and the font name. The name stays empty when the pattern
 * finds no match. FontLoadException passes through unchanged, and any other runtime failure is
 * wrapped in FontParsingException.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.regex2.RegexMatch2;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class Type1FontParser implements FontParser
{
	public Type1FontParser()
	{
	}

	@Override
	public FontDefinition parse(FontSource2 source)
	{
		try
		{
			this.source = source;
			this.readHeader();
			this.parseFontName();
			return this.font;
		}
		catch (FontLoadException e)
		{
			throw e;
		}
		catch (RuntimeException e)
		{
			throw new FontParsingException("Unexpected font parsing exception", e);
		}
    }

    private void readHeader()
    {
    }

    private void parseFontName()
    {
        String fontName = StringFormatter.Empty;
        Stream str = this.source.getStream();
        try
        {
            str.setPosition(0);
            byte[] array = new byte[(int) str.getLength()];
            str.read(array, 0, (int) str.getLength());
            String strFont = Encoding2.getTextEncoding().getString(array);
            RegexMatch2 match = fontNamePattern.matches(strFont);
            if (match.getCount() > 0)
            {
                fontName = match.get(0).getGroups().get(1).getValue();
            }
            font = new FontDefinition(fontName, fontName, FontFormat.Type1, new FontFileEntry(this.source));
        }
        finally
        {
            // The stream is closed only when the source owns it; otherwise it is left open for its
            // owner.
            if (source != null && this.source.isStreamOwner())
            {
                str.close();
            }
        }
    }

    private FontSource2 source;
	private FontDefinition font;
	/**
	 * Group 1 takes the shortest text after the slash that comes before " def" or " readonly def",
	 * so "/FontName /Foo readonly def" gives "Foo".
	 */
	private static RegexUtil fontNamePattern = new RegexUtil("\\/FontName[^\\/]*?\\/((.)*?)((\\Wdef)|(\\Wreadonly def))",
			0);
}
