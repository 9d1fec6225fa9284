package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharClass;

/**
 * Decomposes the source text, orders combining chars by class, then recombines them.
 */
final class BidiReorderer extends CharWriterBase
{
	private CharStateTracker output;
	private boolean decompose;
	private boolean hasRtl;
	private StringBuilder buffer = new StringBuilder();

	BidiReorderer(StringArrayCursor source, CharStateTracker output)
	{
		super(source);
		this.output = output;
		this.decompose = true;
	}

	/**
	 Decomposes the source chars into the writer and, when chars of a non-zero class
	 were seen, combines them again.
	 */
	@Override
	final void write()
	{
		appendRuns();
		if (hasRtl && writer.getLength() != 0)
		{
			reorderRuns();
		}
	}

	/**
	 * A char of class 0 is always appended at the end and acts as a barrier. A char of non-zero
	 * class moves left only past chars of a greater class, so chars of equal class keep their
	 * source order.
	 */
	private void appendRuns() // decompose each source char and insert it ordered by its class
	{
		for (int i = 0; i < source.getLength(); i++)
		{
			buffer.setLength(0);
			decompose(decompose, source.charAt(i), buffer);
			for (int j = 0; j < buffer.length(); j++)
			{
				char c = buffer.charAt(j);
				output.accept(c);

				int charClass;
				if ((charClass = CharClass.classOf(c)) != 0)
				{
					hasRtl = true;
				}
				int k = writer.getLength();
				if (charClass != 0)
				{
					// Example: with classes [0, 230] already written, a char of class 220 is
					// inserted before the 230 and after the 0.
					while (k > 0 && (CharClass.classOf(writer.charAt(k - 1)) > charClass))
					{
						k--;
					}
				}

				writer.insert(k, c, i);
			}
		}
	}

	// recursively expands a char into its decomposition
	private static void decompose(boolean compat, char c, StringBuilder builder)
	{
		String s;
		if ((s = CharClass.decomposeChar(c)) != null && (!compat || CharClass.kindOf(c) == 0))
		{
			for (int i = 0; i < s.length(); i++)
			{
				decompose(compat, s.charAt(i), builder);
			}
		}
		else
		{
			builder.append(c);
		}
	}

	/**
	 * Chars that are not combined are copied down to index curr, and combined ones drop out, so
	 * the writer can only shrink. Index 0 is never moved.
	 */
	private void reorderRuns()
	{
		// combine each char with the last starter where possible, compacting the rest in place
		int curr = 1, runStart = 0;
		char prev;
		int prevClass = CharClass.classOf(prev = writer.charAt(0));
		// 256 keeps prevClass < curClass false for any smaller class, so nothing is combined into
		// a leading non-starter.
		if (prevClass != 0)
		{
			prevClass = 256;
		}
		for (int i = 1; i < writer.getLength(); i++)
		{
			char cur, d;
			int curClass = CharClass.classOf(cur = writer.charAt(i));
			if (CharClass.kindOf(d = CharClass.combine(prev, cur)) == 0 && d != '\uffff' && (prevClass < curClass || prevClass == 0))
			{
				writeChar(d, runStart);
				prev = d;
			}
			else
			{
				if (curClass == 0)
				{
					runStart = curr;
					prev = cur;
				}
				prevClass = curClass;
				writer.setChar(curr, cur);
				curr++;
			}
		}
		writer.flush();
	}
}
