/*
 * Ties a span of a content source, from start to end, to an origin offset and an integer value, so
 * that the value can later be written back into that source. The runtime type of the source
 * decides what getText, writeValue and toString do, with a separate branch for each kind of source
 * they recognize. Equality and hashing look only at source identity and the two bounds, so origin
 * and value play no part.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.TextBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.AbstractFoElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.BinaryContent;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.CharacterElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.FormatContext;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.IntContent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class SourceRange
{
	private final ContentSource source;
	private int origin;
	private int start;
	private int end;
	private int value;

	public SourceRange(ContentSource source, int start, int end)
	{
		// This form sets origin equal to start and value to -1, so a later writeValue on a text
		// buffer passes a range that begins at 0.
		this(source, start, start, end, -1);
	}

	public SourceRange(ContentSource source, int origin, int start, int end, int value)
	{
		this.source = source;
		this.origin = origin;
		this.start = start;
		this.end = end;
		this.value = value;
	}

	public ContentSource getSource()
	{
		return this.source;
	}

	private int getOrigin()
	{
		return this.origin;
	}

	public int getStart()
	{
		return this.start;
	}

	public int getEnd()
	{
		return this.end;
	}

	private int getValue()
	{
		return this.value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	/**
	 * No bounds check is made, so the result is negative when end comes before start.
	 */
	public int getLength()
	{
		return this.end - this.start;
	}

	public String getText()
	{
		if (this.source instanceof TextBuffer)
		{
			// The whole content view is returned here, not only the start..end slice.
			return ((TextBuffer) this.source).getContentView().toString();
		}
		if (this.source instanceof CharacterElement)
		{
			return StringHelper.fromChars(new char[]
			{
				((CharacterElement) this.source).getCharacter()
			});
		}
		// Any other kind of source, including a null source, yields null.
		return null;
	}

	// Pushes the stored value back into the source; text buffers take the range relative to the origin.
	public void writeValue()
	{
		// Text-buffer offsets become relative to origin: with origin 10, start 12 and end 15, the
		// buffer receives 2 and 5. A source that matches none of the branches is left unchanged.
		if (this.source instanceof TextBuffer)
		{
			((TextBuffer) this.source).setRangeCode(this.value, this.start - this.origin, this.end - this.origin);
		}
		else if (this.source instanceof CharacterElement)
		{
			((CharacterElement) this.source).setCharCode(this.value);
		}
		else if (this.source instanceof IntContent)
		{
			((IntContent) this.source).setValue(this.value);
		}
		else if (this.source instanceof AbstractFoElement)
		{
			((AbstractFoElement) this.source).setValue(this.value);
		}
		else if (this.source instanceof FormatContext)
		{
			((FormatContext) this.source).setValue(this.value);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof SourceRange)
		{
			SourceRange other = (SourceRange) o;
			// Sources are compared by reference rather than with equals, so two ranges over a null
			// source can still be equal.
			if (other.getSource() != this.source)
			{
				return false;
			}
			if (other.getStart() != this.start)
			{
				return false;
			}
			if (other.getEnd() != this.end)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// A null source hashes as 0, so the bounds alone then determine the result.
		int hash = this.source != null ? this.source.hashCode() : 0;
		// The shifts and xors wrap on int overflow, which does no harm to a hash.
		int mixed = (hash ^ this.start) + (hash << 19);
		return (mixed ^ this.end) + (mixed << 11);
	}

	@Override
	public String toString()
	{
		TextBuilder2 builder = new TextBuilder2();
		// Single-character tag identifying the kind of source.
		int typeCode;
		if (this.source instanceof TextBuffer)
		{
			typeCode = 84;
		}
		else if (this.source instanceof CharacterElement)
		{
			typeCode = 67;
		}
		else if (this.source instanceof BinaryContent)
		{
			typeCode = 66;
		}
		else if (this.source instanceof IntContent)
		{
			typeCode = 35;
		}
		else if (this.source instanceof AbstractFoElement)
		{
			typeCode = 71;
		}
		else if (this.source instanceof FormatContext)
		{
			typeCode = 76;
		}
		else
		{
			// This fallback tag also covers a null source.
			typeCode = 63;
		}
		// The tag comes first, followed by the bounds, the origin and the value, each in brackets.
		builder.append((char) typeCode);
		builder.append(StringHelper.concat(new String[]
		{
			"[",
			IntParser.toString(this.start),
			",",
			IntParser.toString(this.end),
			"][",
			IntParser.toString(this.origin),
			"](",
			IntParser.toString(this.value),
			")"
		}));
		return builder.toString();
	}
}
