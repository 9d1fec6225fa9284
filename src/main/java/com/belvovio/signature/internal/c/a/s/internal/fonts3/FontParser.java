/*
 * Builds a FontDescriptor from a stream by taking the font name from a PostScript-style /FontName
 * entry in its text. read stores the stream in a field and calls parse, which sets the font field
 * that read then returns. Because the two calls share those fields, overlapping reads on one
 * instance would overwrite each other's state.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.MatchCollection;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.Stream2;

public class FontParser
{
	private TableRecord2 stream;
	private FontDescriptor font;

    private static PatternCompiler fontNamePattern = new PatternCompiler("\\/FontName[^\\/]*?\\/((.)*?)((\\Wdef)|(\\Wreadonly def))", 0);

    /**
	 * Performs a parsing of a specified stream and returns the first font from it.
	 *
	 * @param stream Stream to parse font from.
	 * @return Parsed font.
	 */
	public final FontDescriptor read(TableRecord2 stream)
	{
		try
        {
            this.stream = stream;
            parse();
            return this.font;
        }
        catch (MtxFormatException e)
        {
            // Format exceptions pass through unchanged; any other runtime failure is wrapped in
            // FontParsingException, which keeps the cause.
            throw e;
        }
        catch (RuntimeException e)
        {
            throw new FontParsingException("Unexpected font parsing exception", e);
        }
    }

	/**
	 * Performs the actual parsing and output collection building.
	 */
	private void parse()
    {
        String fontName = StringHelper.EMPTY;

		Stream2 sourceStream = this.stream.getStream();
		try
        {
            // The whole stream is read from its start whatever its current position, and its
            // length is cast to int to size the buffer.
            sourceStream.setPosition(0);
            byte[] buffer = new byte[(int)sourceStream.getLength()];

            sourceStream.read(buffer,0,(int)sourceStream.getLength());

            String s = Encoding2.getDefault().getString(buffer);

            // Group 1 is the text after the slash, so "/FontName /Helvetica def" yields Helvetica;
            // when nothing matches, the name stays empty.
            MatchCollection matches = fontNamePattern.match(s);

			if (matches.getCount() > 0)
			{
				fontName = matches.getMatch(0).getGroups().getGroup(1).getValue();
			}

            this.font = new FontDescriptor(fontName, fontName, 1, new QualifiedName(this.stream));
        }
        finally
        {
            // The source stream is closed only while the record still reports itself valid.
            if (this.stream != null && this.stream.isValid())
			{
				sourceStream.close();
			}
        }
    }
}
