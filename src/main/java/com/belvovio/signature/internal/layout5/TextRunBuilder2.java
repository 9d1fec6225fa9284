/*
 * Collects the output of a ContentList rendered into this TextSink, turning each char code it
 * meets into text. Codes come from charCodeMap lookups or from runs of number characters inside
 * strings. While remainingChars is positive each code is written through NumberFormatter, using up
 * one unit of that count; after that each code is written as a single placeholder character whose
 * value is the current position, and sourceMap and targetMap record the code and stream position
 * under that position. build runs one render pass and returns the text with both maps.
 */
package com.belvovio.signature.internal.layout5;

final class TextRunBuilder2 implements TextSink
{
	private ScopedStyleMap charCodeMap;
	private FlagsProvider attributeSource;
	private int remainingChars;
	private int position;
	private StringBuilder output;
	private com.belvovio.signature.internal.document.layout.internal.CharMap sourceMap;
	private com.belvovio.signature.internal.document.layout.internal.CharMap targetMap;

	private TextRunBuilder2(ScopedStyleMap charCodeMap, FlagsProvider attributeSource, int remainingChars, int position)
	{
		this.charCodeMap = charCodeMap;
		this.attributeSource = attributeSource;
		this.remainingChars = remainingChars;
		this.position = position;
		this.output = new StringBuilder();
		this.sourceMap = new com.belvovio.signature.internal.document.layout.internal.CharMap();
		this.targetMap = new com.belvovio.signature.internal.document.layout.internal.CharMap();
	}

	static CssValueRange build(ContentList list, ScopedStyleMap charCodeMap, FlagsProvider attributeSource, int remainingChars, int position)
	{
		TextRunBuilder2 builder = new TextRunBuilder2(charCodeMap, attributeSource, remainingChars, position);
		list.render(builder);
		return new CssValueRange(builder.output.toString(), builder.sourceMap, builder.targetMap);
	}

	@Override
	public final void writeText(String text)
	{
		// The text is first resolved through attributeSource, with "" as the second argument,
		// before its number runs become codes.
		String value = this.attributeSource.getAttributeValue(text, "");
		this.appendSegments(value);
	}

	@Override
	public final void writeNumber(String number, int streamPosition)
	{
		int charCode = this.charCodeMap.getEntryValue(number);
		if (this.remainingChars > 0)
			this.appendEncoded(charCode, streamPosition);
		else
			this.appendRaw(charCode, streamPosition);
	}

	@Override
	public final void writeEntry(String id, String text, int streamPosition)
	{
		int[] charCodes = this.charCodeMap.getEntryValues(id);
		// Splits the codes at the remaining count; with 2 left and 5 codes, the first two are
		// formatted and the last three become placeholders.
		int count = Math.min(this.remainingChars, charCodes.length);
		for (int i = 0; i < count; i++)
		{
			this.appendEncoded(charCodes[i], streamPosition);
			// The separator text goes between codes in both loops but never after the last code,
			// because i is compared with the full array length.
			if (i != charCodes.length - 1)
				com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(this.output, text);
		}
		for (int i = count; i < charCodes.length; i++)
		{
			this.appendRaw(charCodes[i], streamPosition);
			if (i != charCodes.length - 1)
				com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(this.output, text);
		}
	}

	@Override
	public final void writeName(String name)
	{
		this.appendSegments(name);
	}

	private void appendSegments(String s)
	{
		int i = 0;
		// Alternates between a run of number characters, parsed as one code with stream position
		// 0, and a run of other characters, copied through unchanged.
		while (i < s.length())
		{
			int start = i;
			while (i < s.length() && com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNumberChar(s.charAt(i)))
			{
				i++;
			}
			int length;
			if ((length = i - start) > 0)
			{
				String segment;
				int charCode = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.parseInt(segment = s.substring(start, start + length));
				if (this.remainingChars > 0)
					this.appendEncoded(charCode, 0);
				else
					this.appendRaw(charCode, 0);
			}
			while (i < s.length() && !com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNumberChar(s.charAt(i)))
			{
				this.output.append(s.charAt(i));
				i++;
			}
		}
	}

	private void appendEncoded(int charCode, int streamPosition)
	{
		String value = NumberFormatter.formatNumber(charCode, streamPosition, true);
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(this.output, value);
		this.remainingChars--;
	}

	private void appendRaw(int charCode, int streamPosition)
	{
		// Each placeholder character is unique within one build as position only grows; e.g.
		// position 100 emits char 100 and maps 100 to the code in sourceMap and to streamPosition
		// in targetMap.
		this.output.append((char)this.position);

		this.sourceMap.put(this.position, charCode);
		this.targetMap.put(this.position, streamPosition);

		this.position++;
	}
}
