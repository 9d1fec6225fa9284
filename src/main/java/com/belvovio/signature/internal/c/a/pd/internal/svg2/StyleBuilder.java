/*
 * Writes an inline style attribute through an SvgWriter: begin opens style=" after making sure a
 * space precedes it, each property method appends a name:value; declaration, and end closes the
 * quote and returns the writer so element output can continue in the same chain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

public class StyleBuilder
{
	private SvgWriter writer;

	public StyleBuilder(SvgWriter writer)
	{
		this.writer = writer;
	}

	public StyleBuilder write(String value)
	{
		writer.write(value);
		return this;
	}

	public StyleBuilder write(String format, Object... args)
	{
		writer.write(format, args);
		return this;
	}

	public StyleBuilder begin()
	{
		writer.space(true);

		write("style=\"");
		return this;
	}

	public SvgWriter end()
	{
		write("\"");
		return writer;
	}


	/**
	 * The color text comes from SvgWriter.writeColor: a # followed by the formatted red, green and
	 * blue parts.
	 */
	public StyleBuilder fill(DrColor color)
	{
		writer.write("fill:").writeColor(color).write(";");
		return this;
	}

	public StyleBuilder stroke(DrColor color)
	{
		writer.write("stroke:").writeColor(color).write(";");
		return this;
	}

	public StyleBuilder stroke(String value)
	{
		writer.write("stroke:").write("none").write(";");
		return this;
	}

	public StyleBuilder fontSize(float fontSize)
	{
		writer.write("font-size:").write(fontSize).write(";");
		return this;
	}

	/**
	 * The family name is wrapped in single quotes so a name with spaces stays one CSS value.
	 */
	public StyleBuilder fontFamily(String fontFamily)
	{
		writer.write("font-family:'").write(fontFamily).write("';");
		return this;
	}

	public StyleBuilder fontStyle(String fontStyle)
	{
		writer.write("font-style:").write(fontStyle).write(";");
		return this;
	}

	public StyleBuilder fontWeight(String fontWeight)
	{
		writer.write("font-weight:").write(fontWeight).write(";");
		return this;
	}
}
