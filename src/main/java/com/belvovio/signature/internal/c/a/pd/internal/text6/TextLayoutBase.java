package com.belvovio.signature.internal.c.a.pd.internal.text6;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Base for layouts that hold a list of glyph lines and a bounding rectangle. Subclasses supply the
 * text and the line layout.
 */
abstract class TextLayoutBase {
	
	/**
	 * List of fields.
	 */
	
	private GenericList<ContentGlyphOp> lines;
	/// <summary>
	/// The rectangle of the layout.
	/// </summary>
	private Rectangle rectangle;
	
	/**
	 * List of methods.
	 */
	
	public abstract String getText();
	
	/**
	 * Keeps the given references as they are, so the caller's list stays shared with this layout.
	 */
	public TextLayoutBase(GenericList<ContentGlyphOp> lines, Rectangle rectangle) {
		this.lines = lines;
		this.rectangle = rectangle;
	}
	
	/// <summary>
	/// Get lines of page layout.
	/// </summary>
	/// <returns>GenericList of lines</returns>
	protected GenericList<ContentGlyphOp> getLines() {
		// Returns the stored list itself, so changes made through it show in this layout.
		return this.lines;
	}
	
	/// <summary>
	/// Set lines of page layout.
	/// </summary>
	/// <param name="value">GenericList of lines to set</param>
	protected void setLines(GenericList<ContentGlyphOp> value) {
		this.lines = value;
	}
	
	/// <summary>
	/// Get rectangle of page layout.
	/// </summary>
	protected Rectangle getRectangle() {
		return this.rectangle;
	}
	
	/// <summary>
	/// Set rectangle of page layout.
	/// </summary>
	/// <param name="value">Rectangle to set</param>
	protected void setRectangle(Rectangle value) {
		this.rectangle = value;
	}
	
	/// <summary>
	/// Creates a set of lines in the specified block of text.
	/// </summary>
	/// <param name="indices">Indices</param>
	/// <param name="text">Authentic text string</param>
	/// <param name="autoWrap">Whether text string is already wrapped or not.</param>
	/// <param name="textInfo">Information about a current <see cref="LocalizedText"/></param>
	/// <param name="usedLenght">used length</param>
	/// <param name="lastRun">List of runs on last line</param>
	public abstract ContentGlyphOp[] layoutLines(int[] indices, String text, boolean autoWrap, LocalizedText[] textInfo, int[] usedLenght, ContentOperatorRun[][] lastRun);
}
