/*
 * Walks the characters of a glyph run's text, first calling onSpanChar once per span and then
 * onPlainChar for each remaining character; subclasses supply both callbacks. Text and spans are
 * captured when the walker is built.
 */
package com.belvovio.signature.internal.foundation.rendering;

public abstract class TextWalker
{
	private String text;
	private final PathData spans;
	private final PathIndexMap spanIterator;
	
	private int charIndex;
	private int spanIndex;
	
	public TextWalker(GlyphRun glyphRun)
	{
		this.text = glyphRun.getText();
		this.spans = glyphRun.getSpans();
		// The span map is built only when the run has spans, and it uses the text length at
		// construction time.
		this.spanIterator = (this.spans == null) ? null : new PathIndexMap(this.spans, this.getText()
				.length());
	}
	
	protected String getText()
	{
		return this.text;
	}
	
	protected PathIndexMap getSpanIterator()
	{
		return this.spanIterator;
	}
	
	public void walk()
	{
		this.spanIndex = 0;
		this.charIndex = 0;
		
		int spanCount = (this.spans == null) ? 0 : this.spanIterator.getPointCount();
		while (this.spanIndex < spanCount)
		{
			this.onSpanChar(this.charIndex, this.spanIndex);
			PathData.Triple spanTriple = this.spanIterator.getStyle(this.spanIndex);
			
			// skip the characters covered by the span
			this.charIndex += (spanTriple == null) ? 0 : spanTriple.getEnd() - spanTriple.getStart();
			// Each span consumes its covered length plus one character; for example, a span from 2
			// to 5 moves charIndex on by 3 + 1 = 4, and a missing triple moves it by 1.
			this.charIndex++;
			this.spanIndex++;
		}
		// Characters left after the last span, or every character when there are no spans, go to
		// onPlainChar.
		while (this.charIndex < this.text.length())
		{
			this.onPlainChar(this.charIndex);
			this.charIndex++;
		}
	}
	
	protected abstract void onSpanChar(int charIndex, int spanIndex);
	
	protected abstract void onPlainChar(int charIndex);
}
