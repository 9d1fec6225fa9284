package com.belvovio.signature.internal.c.a.pd.internal.text6;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextExtractionOptions;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout4.ClusterBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout4.TextLayoutEngine;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Extracts text from the glyphs list.
/// </summary>
class ExtractedTextLayout extends TextLayoutBase {
	
	/**
	 * List of fields.
	 */
	
	/// <summary>
	/// Text extracted from the layout
	/// </summary>
	private String layoutText;
	
	/**
	 * Text is extracted once, at construction, from clusters built over the glyphs. Later setLines
	 * or setRectangle calls do not change it.
	 */
	public ExtractedTextLayout(GenericList<ContentGlyphOp> glyphs, Rectangle rect) {
		super(glyphs, rect);
		
		ClusterBuilder builder = new ClusterBuilder();
		builder.buildClusters(glyphs);
		
		this.layoutText = new TextLayoutEngine(builder.getClusters(), rect).extractText();
	}
	
	/// <summary>
	/// Initializes a new instance of the <see cref="ExtractedTextLayout"/> class.
	/// </summary>
	/// <param name="glyphs">The glyphs.</param>
	/// <param name="rect">The rectangle.</param>
	/// <param name="options">The options.</param>
	public ExtractedTextLayout(GenericList<ContentGlyphOp> glyphs, Rectangle rect, TextExtractionOptions options) {
		// Same as the other constructor, but the options are passed to the extraction engine.
		super(glyphs, rect);
		
		ClusterBuilder builder = new ClusterBuilder();
		builder.buildClusters(glyphs);
		
		this.layoutText = new TextLayoutEngine(builder.getClusters(), rect, options).extractText();
	}
	
	/// <summary>
	/// Get a text string, which is corresponded with corresponded block of text 
	/// </summary>
	/// <returns>Textual representation</returns>
	@Override
	public String getText() {
		return this.layoutText;
	}
	
	/// <summary>
	/// Returns no lines and an empty text info.
	/// </summary>
	/// <param name="indices">Indices</param>
	/// <param name="text">Authentic text string</param>
	/// <param name="autoWrap">Whether text string is already wrapped or not.</param>
	/// <param name="textInfo">Information about a current <see cref="LocalizedText"/></param>
	public ContentGlyphOp[] layoutWithoutBreaks(int[] indices, String text, boolean autoWrap, LocalizedText[] textInfo) {
		// Ignores every argument. It always yields empty text info and no lines.
		textInfo[0] = new LocalizedText();
		textInfo[0].setText(StringHelper.EMPTY);
		
		return new ContentGlyphOp[0];
	}
	
	/// <summary>
	/// Returns no lines, an empty text info, zero used length and no runs.
	/// </summary>
	/// <param name="indices">Indices</param>
	/// <param name="text">Authentic text string</param>
	/// <param name="autoWrap">Whether text string is already wrapped or not.</param>
	/// <param name="textInfo">Information about a current <see cref="LocalizedText"/></param>
	/// <param name="usedLength">used length</param>
	/// <param name="lastRun">List of runs on last line</param>
	@Override
	public ContentGlyphOp[] layoutLines(int[] indices, String text, boolean autoWrap, LocalizedText[] textInfo,
			int[] usedLength, ContentOperatorRun[][] lastRun) {
		// Fills every output slot so callers see no stale values: empty text, zero used length and
		// null runs.
		textInfo[0] = new LocalizedText();
		textInfo[0].setText(StringHelper.EMPTY);
		usedLength[0] = 0;
		lastRun[0] = null;
		
		return new ContentGlyphOp[0];
	}
	
	/**
	 * Results are returned through one-element arrays. In literal mode, length and match come from
	 * text even when no hit was found. In regex mode a failed match resets them to 0 and empty,
	 * with index -1.
	 */
	private void findMatch(String text, int start, boolean regExp, int[] index, int[] length, String[] match) {
		if (!regExp) {
			index[0] = StringHelper.indexOf(this.layoutText, text, start);
			length[0] = text.length();
			match[0] = text;
			return;
		}
		
		// The pattern is compiled from text on every call, and the search starts at start.
		Match2 matched = new Regex2(text).match(this.layoutText, start);
		if (matched.isSuccess()) {
			index[0] = matched.getIndex();
			length[0] = matched.getLength();
			match[0] = matched.getValue();
		} else {
			index[0] = -1;
			length[0] = 0;
			match[0] = StringHelper.EMPTY;
			return;
		}
	}
}
