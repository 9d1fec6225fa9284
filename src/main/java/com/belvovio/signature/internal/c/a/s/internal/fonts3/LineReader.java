package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

/**
 Line reader.
 */
public class LineReader extends ContentParser
{
	private String text;

	private TextBuilder2 builder;

	/**
	 Initializes new instance of <see cref="T:LineReader"/>
	 @param data The data.
	 @param parent The parent.
	 */
	public LineReader(FontStreamState data, ContentParser parent)
	{
		super(data, parent);
		// Empty lines are reported too.
		setAllowEmpty(true);
		// With no start pattern, a line starts wherever scanning is. It ends at CRLF, CR or LF,
		// with CRLF listed ahead of the single-byte endings.
		startPatterns = new byte[0][];
		endPatterns = new byte[][]{
				Encoding2.getDefault().getBytes("\r\n"),
				Encoding2.getDefault().getBytes("\r"),
				Encoding2.getDefault().getBytes("\n")};
		builder = new TextBuilder2();
	}

	/**
	 Gets string.
	 @return The string.
	 */
	public final String getText()
	{
		return text;
	}

	@Override
	public void reset()
	{
		text = null;
		// A fresh builder keeps text from the previous line from carrying into the next.
		builder = new TextBuilder2();
		super.reset();
	}

	@Override
	protected boolean matchStartPattern(int index, byte[][] PRef, int[] LenRef)
	{
		// Always matches, with an empty pattern at the current index.
		LenRef[0] = index;
		PRef[0] = new byte[0];
		return true;
	}

	@Override
	protected void advance(int size)
	{
		// remember the character
		builder.append(Encoding2.getDefault().getString(new byte[] {data[size]}));
		super.advance(size);
	}

	@Override
	protected void notifyListener()
	{
		// don't forget to set the text
		text = builder.toString();
		super.notifyListener();
	}
}
