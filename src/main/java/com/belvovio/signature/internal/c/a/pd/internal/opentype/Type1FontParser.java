/*
 * Turns a CffFont's stream into a Type1 FontDefinition. It reads the whole stream, decodes it with
 * the default encoding and takes the name from the first /FontName entry, using it for both name
 * arguments. The stream is closed afterwards only when the source owns it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.regex.MatchCollection;

class Type1FontParser implements FontParser
{
	private CffFont source;
	private FontDefinition font;
	
	/**
	 * Group 1 lazily captures the text after the first slash that follows /FontName, up to a
	 * non-word character followed by def or readonly def.
	 */
	private static com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2 fontNamePattern =
		new com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2
			("\\/FontName[^\\/]*?\\/((.)*?)((\\Wdef)|(\\Wreadonly def))", 0);

	public Type1FontParser()
	{
		
	}
	
	@Override
	public FontDefinition parse(CffFont source)
	{
		try
		{
			this.source = source;
			init();
			readFontData();
			return font;
		}
		catch (FontException2 fex)
		{
			// Font exceptions pass through unchanged; any other runtime failure is wrapped in
			// FontParseException.
			throw fex;
		}
		catch (RuntimeException rex)
		{
			throw new FontParseException("Unexpected font parsing exception", rex);
		}
	}

	private void init()
	{
	}
	
	private void readFontData()
	{
		String name = StringHelper.EMPTY;
		Stream stream = source.getStream();
		try
		{
			stream.setPosition(0);
			byte[] fontBytes = new byte[(int)stream.getLength()];
			stream.read(fontBytes, 0, (int)stream.getLength());
			
			String content = com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper.getDefaultEncoding().getString(fontBytes);
			
			MatchCollection matches = fontNamePattern.match(content);

			// With no match, the name stays StringHelper.EMPTY.
			if (matches.getCount() > 0)
			{
				name = matches.get(0).getGroups().get(1).getValue();
			}

			font = new FontDefinition(name, name, FontFormat.Type1, new FontSource2(source));
		}
		finally
		{
			if (source != null && source.ownsStream())
			{
				stream.close();
			}
		}
	}
}
