/*
 * Turns a set of glyph lines into one searchable string and maps search hits in that string back
 * to the lines that drew them. The constructor runs buildText, which clusters the lines, groups
 * each cluster's characters by rounded x position and records in glyphsByIndex which glyph sits at
 * each string position; the result becomes the source text of layoutText. layoutParagraph then
 * either finds a literal or regex target in that text and returns runs through lastRun, or, with
 * no target, returns the lines lying inside the layout rectangle. glyphsByIndex is filled only by
 * the constructor, so all searches depend on it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text6;

import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout4.ClusterBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout4.TextCluster;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/// <summary>
/// A paragraph (block) of text.
/// </summary>
public class ParagraphLayout extends TextLayoutBase {
	
	/**
	 * Per-character record made by groupGlyphsByX and completed by buildText, which sets index
	 * once the character is placed in the built text.
	 */
	private static class GlyphInfo {
		
		/**
		 * List of fields.
		 */
		
		private char character;
		/**
		 * Horizontal extent used both for the rectangle fit test and for the gap that decides when
		 * buildText inserts a space.
		 */
		private double width;
		/**
		 * Position of this character in the built text; it is also the glyphsByIndex key.
		 */
		private int index;
		/**
		 * Index of the owning line in getLines, used by collectLinesInRange to return whole lines.
		 */
		private int groupIndex;
		/**
		 * Character position within the owning line's text, copied into runs as their style index.
		 */
		private int styleIndex;
		
		/**
		 * List of methods.
		 */
		
		public final char getCharacter() {
			return this.character;
		}
		
		public final void setCharacter(char value) {
			this.character = value;
		}
		
		public final double getWidth() {
			return this.width;
		}
		
		public final void setWidth(double value) {
			this.width = value;
		}
		
		public final int getIndex() {
			return this.index;
		}
		
		public final void setIndex(int value) {
			this.index = value;
		}
		
		public final int getGroupIndex() {
			return this.groupIndex;
		}
		
		public final void setGroupIndex(int value) {
			this.groupIndex = value;
		}
		
		public final int getStyleIndex() {
			return this.styleIndex;
		}
		
		public final void setStyleIndex(int value) {
			this.styleIndex = value;
		}
	}
	
	/**
	 * List of fields.
	 */
	
	private double margin = 0.1;
	/**
	 * Holds the built text as its source text; getText returns its processed form.
	 */
	private LocalizedText layoutText = new LocalizedText();
	/**
	 * Scratch value overwritten for each line in groupGlyphsByX.
	 */
	private int blockIndex;
	/**
	 * Keys are positions in the built text; inserted spaces and line breaks have no entry.
	 */
	private GenericDictionary<Integer, GlyphInfo> glyphsByIndex = new GenericDictionary<Integer, GlyphInfo>();
	
	/**
	 * List of methods.
	 */
	
	public ParagraphLayout(GenericList<ContentGlyphOp> lines, Rectangle rect) {
		super(lines, rect);
		
		String collected = buildText(lines, rect);
		this.layoutText.setSourceText(collected);
	}
	
	/// <summary>
	/// Get a text string, which is corresponded a lines in corresponded block of text 
	/// </summary>
	/// <returns>Textual representation</returns>
	@Override
	public String getText() {
		return this.layoutText.getProcessedText();
	}
	
	/// <summary>
	/// Not supported by this layout.
	/// </summary>
	@Override
	public ContentGlyphOp[] layoutLines(int[] indexes, String text, boolean autoWrap, LocalizedText[] textInfo,
			int[] usedLength, ContentOperatorRun[][] lastRun) {
		throw new NotSupportedException3();
	}
	
	/**
	 * A null return means matches were found and lastRun[0] holds one run per match; a non-null
	 * array means no match or no target text.
	 */
	final ContentGlyphOp[] layoutParagraph(String text, boolean autoWrap, Regex2 regex, LocalizedText[] textInfo,
			ContentOperatorRun[][] lastRun) {
		if (!StringHelper.isNullOrEmpty(text)) {
			LocalizedText fragment = new LocalizedText();
			fragment.setText(text);
			
			// With autoWrap the regex path is tried first and the literal search only runs when it
			// finds nothing.
			if (autoWrap) {
				textInfo[0] = null;
				Regex2 pattern;
				if (regex != null) {
					pattern = regex;
				} else {
					pattern = new Regex2(text, 8);
				}
				// The run array is sized to the match count, so zero matches makes fillRuns return
				// null and the code falls through to the literal search.
				lastRun[0] = fillRuns(pattern, new ContentOperatorRun[pattern
						.matches(this.layoutText.getSourceText()).getCount()]);
				
				if (lastRun[0] != null) {
					return null;
				}
			}
			
			// Search the text and detect indexes
			textInfo[0] = null;
			lastRun[0] = createRuns(text);
			if (lastRun[0] != null) {
				return null;
			}
			
			// Target text given but not found: an empty text info and no lines.
			textInfo[0] = new LocalizedText();
			textInfo[0].setText(StringHelper.EMPTY);
			lastRun[0] = null;
			return new ContentGlyphOp[0];
		}
		
		// This compares references, so only the shared empty rectangle instance skips the
		// geometric filter and returns every line.
		if (this.getRectangle() == Rectangle.getEmpty()) {
			textInfo[0] = new LocalizedText();
			textInfo[0].setText(this.getText());
			lastRun[0] = null;
			return this.getLines().toArray(new ContentGlyphOp[0]);
		}
		
		// Return lines where at least 50% of height is located in block 
		GenericList<ContentGlyphOp> list = layoutParagraph();
		
		textInfo[0] = new LocalizedText();
		textInfo[0].setText(this.getText());
		lastRun[0] = null;
		return list.toArray(new ContentGlyphOp[0]);
	}
	
	/// <summary>
	/// Returns null if the text is not found.
	/// </summary>
	/// <param name="text"></param>
	private ContentOperatorRun[] createRuns(String text) {
		// Occurrences do not overlap; each run's style index comes from the glyph at the
		// occurrence start and its lines from the span of the text.
		GenericList<Integer> indexes = findOccurrences(text);
		if (indexes.size() == 0)
			return null;
		
		ContentOperatorRun[] lastRun = new ContentOperatorRun[indexes.size()];
		for (int i = 0; i < lastRun.length; i++) {
			lastRun[i] = new ContentOperatorRun();
			LocalizedText fragment = new LocalizedText();
			fragment.setSourceText(text);
			
			GlyphInfo info = this.glyphsByIndex.get_Item(indexes.get_Item(i));
			
			lastRun[i] = new ContentOperatorRun();
			lastRun[i].setText(fragment);
			lastRun[i].setStyleIndex(info.getStyleIndex());
			lastRun[i].setGlyphs(collectLinesInRange(indexes.get_Item(i), indexes.get_Item(i) + text.length()));
		}
		
		return lastRun;
	}
	
	private GenericList<Integer> findOccurrences(String text) {
		GenericList<Integer> list = new GenericList<Integer>();
		// Each following search starts just past the previous hit, so in "aaa" the text "aa" is
		// found only at 0.
		int position = StringHelper.indexOf(this.layoutText.getSourceText(), text, (short) 4);
		while (position != -1) {
			list.addItem(position);
			position = StringHelper.indexOf(this.layoutText.getSourceText(), text, position + text.length(),
					(short) 4);
		}
		
		return list;
	}
	
	/// <summary>
	/// Returns null if there are no matches.
	/// </summary>
	/// <param name="regex"></param>
	/// <param name="lastRun"></param>
	private ContentOperatorRun[] fillRuns(Regex2 regex, ContentOperatorRun[] lastRun) {
		// A zero-length array stands for no matches, which the caller reads as a cue to try the
		// literal search.
		if (lastRun.length == 0)
			return null;
		
		for (int i = 0; i < lastRun.length; i++) {
			lastRun[i] = new ContentOperatorRun();
			// Matches are recomputed for every run and the i-th one taken, keeping runs in match
			// order.
			Match2 match = regex.matches(this.layoutText.getSourceText()).get(i);
			LocalizedText fragment = new LocalizedText();
			fragment.setSourceText(match.getValue());
			
			// A match may begin at an inserted space or line break, which has no glyph record; the
			// first collected glyph within the match is used instead.
			int first = match.getIndex();
			while (first < match.getIndex() + match.getLength()
					&& !this.glyphsByIndex.containsKey(Integer.valueOf(first)))
				first++;
			// When the match covers only inserted characters no glyph is found and the run keeps
			// its default style index.
			GlyphInfo info = this.glyphsByIndex.containsKey(Integer.valueOf(first))
					? this.glyphsByIndex.get_Item(Integer.valueOf(first)) : null;
			
			lastRun[i] = new ContentOperatorRun();
			lastRun[i].setText(fragment);
			if (info != null)
				lastRun[i].setStyleIndex(info.getStyleIndex());
			lastRun[i].setGlyphs(collectLinesInRange(match.getIndex(), match.getIndex() + match.getLength()));
		}
		
		return lastRun;
	}
	
	/**
	 * The second argument is an exclusive end position, not a length; each line appears once, in
	 * the order its first character is met.
	 */
	private ContentGlyphOp[] collectLinesInRange(int start, int length) {
		GenericList<Integer> groups = new GenericList<Integer>();
		for (int i = start; i < length; i++) {
			if (this.glyphsByIndex.containsKey(Integer.valueOf(i))
					&& !groups.containsItem(this.glyphsByIndex.get_Item(Integer.valueOf(i)).getGroupIndex()))
				groups.addItem(this.glyphsByIndex.get_Item(Integer.valueOf(i)).getGroupIndex());
		}
		
		ContentGlyphOp[] lines = new ContentGlyphOp[groups.size()];
		for (int i = 0; i < groups.size(); i++)
			lines[i] = this.getLines().get_Item(groups.get_Item(i));
		
		return lines;
	}
	
	/// <summary>
	/// Retrieves a list of lines in corresponding block of text
	/// </summary>
	/// <returns>GenericList of lines</returns>
	private GenericList<ContentGlyphOp> layoutParagraph() {
		GenericList<ContentGlyphOp> list = new GenericList<ContentGlyphOp>();
		Iterator iterator = this.getLines().iterator();
		try {
			while (iterator.hasNext()) {
				ContentGlyphOp line = (ContentGlyphOp) iterator.next();
				String trimmed = StringHelper.trim(line.getLocalizedText().getSourceText(), new char[0]);
				// Bounds span from the first character to the last non-trimmed one, or just the
				// first character for an all-blank line.
				double[] bbox = line.getBounds(0, trimmed.length() > 0 ? trimmed.length() - 1 : 0, false);
				
				double height = bbox[3] - bbox[1];
				// The font scales the height into an offset that raises the bottom edge; without a
				// font 30% of the height is used, so a 12-unit line gives 3.6 before rounding.
				double scaled = line.getTextState().getFont() != null ? line.getTextState().getFont().scale(height)
						: (height * 0.3);
				scaled = MathHelper.round(scaled);
				
				// The box is widened by margin on every side and its bottom moved up by scaled, so
				// only the upper part of the glyph box takes part in the test.
				Rectangle bound = new Rectangle(bbox[0] - margin, bbox[1] - margin + scaled, bbox[2] + margin, bbox[3]
						+ margin);
				Rectangle interMarginsPageRect = this.getRectangle().intersect(bound);
				// A line is kept when at least half of that box height overlaps the layout
				// rectangle.
				if (interMarginsPageRect != null && interMarginsPageRect.getHeight() >= bound.getHeight() / 2.0) {
					list.addItem(line);
				}
			}
		} finally {
			// Iterators that implement Disposable are released even if the loop throws; the same
			// pattern repeats in each loop below.
			if (TypeConverter.isInstance(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		
		return list;
	}
	
	/// <summary>
	/// Build text representation from glyphs
	/// </summary>
	/// <param name="glyphs">List of glyphs</param>
	/// <param name="rect">Rectangle</param>
	/// <returns>Text, part of which is located in the block.</returns>
	private String buildText(GenericList<ContentGlyphOp> glyphs, Rectangle rect) {
		TextBuilder2 builder = new TextBuilder2();
		int globalIndex = 0;
		ClusterBuilder builderD = new ClusterBuilder();
		builderD.buildClusters(glyphs);
		for (int i = 0, n = builderD.getClusters().length; i < n; i++) {
			TextCluster cluster = builderD.getClusters()[i];
			if (cluster.getLines().size() == 0)
				continue;
			
			GenericDictionary<Double, GenericList<GlyphInfo>> groups = groupGlyphsByX(cluster.collectItems());
			// Reset per cluster so the first character of each cluster never gets a leading space.
			double previousEnd = -Double.MAX_VALUE;
			Iterator iterator = groups.iterator();
			try {
				while (iterator.hasNext()) {
					KeyValuePair2 group = (KeyValuePair2) iterator.next();
					double x = (Double) group.getKey();
					Iterator glyphIterator = ((GenericList) group.getValue()).iterator();
					try {
						while (glyphIterator.hasNext()) {
							GlyphInfo info = (GlyphInfo) glyphIterator.next();
							// With an empty rectangle every character is taken; otherwise its
							// extent must fall within the rectangle's horizontal edges widened by
							// margin.
							if (rect.isEmpty()
									|| (x >= rect.getLLX() - margin && x + info.getWidth() <= rect.getURX() + margin)) {
								// A space is inserted before a non-space, non-ideographic
								// character that starts past previousEnd; for example a glyph at
								// x=10 of width 2 sets previousEnd to 14, so a next glyph at x=15
								// gets a space and one at x=13 does not.
								if (previousEnd != -Double.MAX_VALUE && info.getCharacter() != ' '
										&& !CharClassifier.isIdeographic((int) info.getCharacter()) && x > previousEnd) {
									builder.append(' ');
									builder.append(info.getCharacter());
									
									// The inserted space takes one position, so globalIndex must
									// move with it to stay aligned with the built text.
									globalIndex++;
								} else
									builder.append(info.getCharacter());
								
								// Twice the width is allowed before a gap counts as a word break.
								previousEnd = x + info.getWidth() * 2;
								
								info.setIndex(globalIndex);
								this.glyphsByIndex.addItem(Integer.valueOf(globalIndex), info);
								globalIndex++;
							}
						}
					} finally {
						if (TypeConverter.isInstance(glyphIterator, Disposable.class)) {
							((Disposable) glyphIterator).dispose();
						}
					}
				}
			} finally {
				if (TypeConverter.isInstance(iterator, Disposable.class)) {
					((Disposable) iterator).dispose();
				}
			}
			
			// Clusters are separated by a two-character line break, and globalIndex skips both
			// positions.
			if (i != n - 1) {
				builder.append("\r\n");
				globalIndex += 2;
			}
		}
		
		return builder.toString();
	}
	
	private GenericDictionary<Double, GenericList<GlyphInfo>> groupGlyphsByX(GenericList<ContentGlyphOp> lines) {
		GenericDictionary<Double, GenericList<GlyphInfo>> groups = new GenericDictionary<Double, GenericList<GlyphInfo>>();
		Iterator iterator = lines.iterator();
		try {
			while (iterator.hasNext()) {
				ContentGlyphOp line = (ContentGlyphOp) iterator.next();
				int index = 0;
				this.blockIndex = indexOfLine(line);
				
				for (int i = 0; i < line.getLocalizedText().getProcessedText().length(); i++, index++) {
					// Rounding to two decimals makes characters with almost the same x share one
					// group.
					double x = MathHelper.round(line.getX(i), 2);
					// The value from getY over the single character i is stored as the glyph
					// width.
					double width = line.getY(i, i, false);
					
					if (!groups.containsKey(x)) {
						GenericList<GlyphInfo> list = new GenericList<GlyphInfo>();
						GlyphInfo gi = new GlyphInfo();
						gi.setCharacter(line.getLocalizedText().getProcessedText().charAt(i));
						gi.setWidth(width);
						gi.setGroupIndex(this.blockIndex);
						gi.setStyleIndex(index);
						list.addItem(gi);
						
						groups.addItem(Double.valueOf(x), list);
					} else {
						GlyphInfo gi = new GlyphInfo();
						gi.setCharacter(line.getLocalizedText().getProcessedText().charAt(i));
						gi.setWidth(width);
						gi.setGroupIndex(this.blockIndex);
						gi.setStyleIndex(index);
						groups.get_Item(Double.valueOf(x)).addItem(gi);
					}
				}
			}
		} finally {
			if (TypeConverter.isInstance(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		
		return groups;
	}
	
	/**
	 * Matches by reference, so an equal but different line object gives -1.
	 */
	private int indexOfLine(ContentGlyphOp line) {
		for (int i = 0; i < this.getLines().size(); i++) {
			if (this.getLines().get_Item(i) == line)
				return i;
		}
		
		return -1;
	}
}
