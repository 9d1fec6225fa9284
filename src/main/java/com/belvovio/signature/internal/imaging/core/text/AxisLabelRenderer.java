/*
 * Lays out styled text runs inside a rectangle and draws them through a RenderContext3. The
 * constructor copies each run into a TextItem list, and measure then rewrites that list in place.
 * It splits runs at newlines into line items, at whitespace into word and space items, and
 * optionally at far-east characters, then measures every piece. layoutItems flows the pieces into
 * wrapped rows, alignRows and alignColumns shift them by the horizontal and vertical codes in
 * offset, and adjustOverlaps lowers short words in rows of mixed height. render calls measure
 * itself only when measure has not completed, then draws each word item.
 */
package com.belvovio.signature.internal.imaging.core.text;

import java.util.ArrayList;
import com.belvovio.signature.internal.c.a.c.a.css.FontDescriptor;
import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;
import com.belvovio.signature.internal.c.a.c.a.css.FontUtils;
import com.belvovio.signature.internal.imaging.core.text.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.imaging.core.text.platform.system.text.regex.Regex;
import com.belvovio.signature.internal.imaging.core.text.platform.system.text.regex.RegexMatches;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;

/**
 * Splits text runs into lines, words and spaces, lays them out inside a rectangle and draws them.
 */
class AxisLabelRenderer
{

	/**
	 * Set by measure, or by render when measure already ran; every measurement and draw goes
	 * through it, so no layout method can run before measure has stored it.
	 */
	private RenderContext3 context;
	/**
	 * Passed unchanged to every MathUtils2.measureString call and replaced by each measure or
	 * render call.
	 */
	private boolean fitText = false;

	/**
	 * Layout rectangle: rows wrap at its right edge and alignColumns places the text within its
	 * height. measure returns an empty rectangle when its width or height is zero or negative.
	 */
	private RectangleF2 bounds;
	/**
	 * getOffsetX chooses the horizontal shift (0 none, 1 half the free width, any other value all
	 * of it). getOffsetY chooses the vertical one (0 none, 2 all of the free height, any other
	 * value half). Both are also copied into a StringFormat2 in measure.
	 */
	private IntPoint offset;
	/**
	 * Default font, used only to measure the letter "A" for lineHeight; each item carries its own
	 * font for measuring and drawing.
	 */
	private Font2 font;
	// Height of "A" in the default font, scaled by scaleY
	private float lineHeight;
	/**
	 * Multiplier applied to every measured width, including the prefix widths in splitToWidth.
	 */
	private float scaleX;
	/**
	 * Multiplier applied to every measured height, to lineHeight and to the vertical shift in
	 * adjustOverlaps.
	 */
	private float scaleY;
	
	/**
	 * Raw list of TextItem, filled by the constructor and then split, re-measured and repositioned
	 * in place by measure; indices shift whenever a piece is inserted or removed.
	 */
	private ArrayList items;

	/**
	 * Set only at the end of a measure call that laid items out, so render skips its own measure
	 * after that; the early empty returns leave it false.
	 */
	private boolean measured = false;
	/**
	 * Set only by render just before it calls measure; while true, layoutItems finishes with
	 * alignAllLines.
	 */
	private boolean autoBounds = false;
	/**
	 * Enables positionLine, and the extra alignRows pass in render when offsetX is 0.
	 */
	private boolean positionLines = false;
	
	/**
	 * When non-null, enables splitFarEast in splitItems and lets resolveFont switch far-east text
	 * to getFarEastName when that font is available.
	 */
	TextOptions textOptions;
	/**
	 * Gates only the adjustment of the last row in adjustOverlaps; earlier rows are adjusted
	 * regardless.
	 */
	boolean adjustSpacing = true;
	boolean disabled = false;
	/**
	 * Receives one warning with code 0 each time resolveFont replaces an unavailable font.
	 */
	IWarningCallback warningCallback;
	
	/**
	 * When false, a word that follows a space item is placed on the current row even if it
	 * overflows; see layoutItems.
	 */
	boolean wrapWords = true;
	

	/**
	 * Converts the PlotArea into a RectangleF2 from its x, y, width and height, then delegates
	 * with unit scales. wrapWords is set afterwards, once the items have been copied.
	 */
	public AxisLabelRenderer(PlotArea bounds, IntPoint format, RunCollection items, Font2 defaultFont, boolean positionLines, boolean wrapWords) {
		this(new RectangleF2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()), format, items, defaultFont, positionLines);
		this.wrapWords = wrapWords;
	}

	/**
	 * Same conversion as above, with wrapWords left at true.
	 */
	public AxisLabelRenderer(PlotArea bounds, IntPoint format, RunCollection items, Font2 defaultFont, boolean positionLines) {
		this(new RectangleF2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()), format, items, defaultFont, positionLines);
	}

	/**
	 * Uses 1.0 for both scales, so measured sizes are taken as they come.
	 */
	public AxisLabelRenderer(RectangleF2 bounds, IntPoint offset, RunCollection items, Font2 defaultFont, boolean positionLines) {
		this(bounds, offset, items, defaultFont, positionLines, 1.0f, 1.0f);
	}


	/**
	 * Wraps each TextRun in a new TextItem built from the run's getters, so later inserts and
	 * removals act on this.items and not on the RunCollection. Nothing is measured yet.
	 */
	public AxisLabelRenderer(RectangleF2 bounds, IntPoint offset, RunCollection items, Font2 defaultFont, boolean positionLines, float scaleX, float scaleY) {
		this.bounds = bounds;
		this.offset = offset;
		this.items = new ArrayList();
		for (int i = 0; i < items.getCount(); i++) {
			TextRun item = items.get(i);
			ListUtil.add(
					this.items, 
					new TextItem(item.getName(), item.getLineStyle(), item.getColor(), item.getOutline(), item.getType()));			
		}
		this.font = defaultFont;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.positionLines = positionLines;
	}

	/**
	 * Returns the box around all word and space items after layout, in the coordinates of bounds;
	 * line items are left out. Order matters: context and fitText must be stored before splitItems
	 * measures, and lineHeight before layoutItems uses it as the fallback row advance. A bounds
	 * without area, or an empty item list, returns RectangleF2.empty() without laying anything
	 * out.
	 */
	public RectangleF2 measure(RenderContext3 context, boolean fitText) throws Exception {
		this.context = context;
		this.fitText = fitText;

		if (!this.hasArea()) {
			return RectangleF2.empty();
		}

		this.lineHeight = this.context.createLayer("A", this.font).getHeight() * this.scaleY;
		
		if ((this.items == null) || this.items.size() <= 0) {
			return RectangleF2.empty();
		} /* end if */

		StringFormat2 format = new StringFormat2();
		format.setAlignment(this.offset.getOffsetX());
		format.setLineAlignment(this.offset.getOffsetY());
				
		// Must precede layout, because layoutItems reads the styleInfo size that splitItems
		// attaches to every piece.
		this.splitItems(this.items);
		
		// Each branch runs layoutItems first, since the align methods only move boxes it has set.
		// Horizontal shifting comes before vertical, and adjustOverlaps runs last in every branch.
		if (this.offset.getOffsetY() == 0) {
			if (this.offset.getOffsetX() == 0)
			{
				this.layoutItems(this.items);
				this.adjustOverlaps(this.items);
			}
			else if (this.offset.getOffsetX() == 1)
			{
				this.layoutItems(this.items);
				// full=true moves each row by half its free width, centring it.
				this.alignRows(this.items, this.bounds, true);
				this.adjustOverlaps(this.items);
			}
			else
			{
				this.layoutItems(this.items);
				// full=false moves each row by all of its free width, ending it at the right edge.
				this.alignRows(this.items, this.bounds, false);
				this.adjustOverlaps(this.items);
			} /* end if */
		}
		else if (this.offset.getOffsetY() == 2) {
			if (this.offset.getOffsetX() == 0)
			{
				this.layoutItems(this.items);
				// full=false shifts everything down by all of the free height.
				this.alignColumns(this.items, false);
				this.adjustOverlaps(this.items);
			}
			else if (this.offset.getOffsetX() == 1)
			{
				this.layoutItems(this.items);
				this.alignRows(this.items, this.bounds, true);
				this.alignColumns(this.items, false);
				this.adjustOverlaps(this.items);
			}
			else
			{
				this.layoutItems(this.items);
				this.alignRows(this.items, this.bounds, false);
				this.alignColumns(this.items, false);
				this.adjustOverlaps(this.items);
			}
		}
		else if (this.offset.getOffsetX() == 0)
		{
			this.layoutItems(this.items);
			// full=true shifts everything down by half the free height.
			this.alignColumns(this.items, true);
			this.adjustOverlaps(this.items);
		}
		else if (this.offset.getOffsetX() == 1)
		{
			this.layoutItems(this.items);
			this.alignRows(this.items, this.bounds, true);
			this.alignColumns(this.items, true);
			this.adjustOverlaps(this.items);
		}
		else
		{
			this.layoutItems(this.items);
			this.alignRows(this.items, this.bounds, false);
			this.alignColumns(this.items, true);
			this.adjustOverlaps(this.items);
		} /* end if */

		float left = 0f;
		float top = 0f;
		float bottom = 0f;
		float right = 0f;
		
		boolean first = true;
		// Space items count toward the box, so a row that ends in spaces widens it. If no word or
		// space item exists, all four edges stay 0.
		for (int i = 0; i < this.items.size(); i++) {
			TextItem item = (TextItem) items.get(i);
			if ((item.getKind() == TextItem.KIND_WORD /*2*/) || (item.getKind() == TextItem.KIND_WORD_SPLIT /*1*/)) {
				if (first)
				{
					left = item.bounds.getLeft();
					top = item.bounds.getTop();
					right = item.bounds.getRight();
					bottom = item.bounds.getBottom();
					first = false;
				}
				else
				{
					if (item.bounds.getLeft() < left)
					{
						left = item.bounds.getLeft();
					} /* end if */
					if (item.bounds.getTop() < top)
					{
						top = item.bounds.getTop();
					} /* end if */
					if (item.bounds.getRight() > right)
					{
						right = item.bounds.getRight();
					} /* end if */
					if (item.bounds.getBottom() > bottom)
					{
						bottom = item.bounds.getBottom();
					} /* end if */
				} /* end if */
			} /* end if */
		} /* end for */
		
		this.measured = true;
		// Only width and height go through MathUtils2.roundUp; left and top keep their fractional
		// values. Example: left 10.2 and right 55.5 give roundUp(45.3) as the width.
		int width = MathUtils2.roundUp(right - left);
		int height = MathUtils2.roundUp(bottom - top);		
		return new RectangleF2(left, top, width, height);
	}
	
	/**
	 * Puts every item back at the bounds origin, then runs measure if it has not yet completed,
	 * with autoBounds set so that layoutItems also calls alignAllLines. Only KIND_WORD items are
	 * drawn; space and line items only take up room. Each word is drawn with the font resolveFont
	 * picks for its text.
	 */
	public void render(RenderContext3 context, boolean fitText) throws Exception {
		this.fitText = fitText;
		
		for (TextItem item : (ArrayList<TextItem>) this.items) {
			item.bounds.setX(this.bounds.getX());
			item.bounds.setY(this.bounds.getY());
		} /* end for */

		RectangleF2 area = this.bounds;
		if (!this.measured) {
			this.autoBounds = true;	
			area = this.measure(context, fitText);
		} else {
			this.context = context;
		} /* end if */

		// Shifts each row right by the area's width minus the row's width. area is this.bounds
		// when measure ran earlier, otherwise the box measure just returned, so rows narrower than
		// that box end at its right edge.
		if (this.positionLines && this.offset.getOffsetX() == 0) {
			this.alignRows(items, area, false);
		} /* end if */
		
		for (int i = 0; i < this.items.size(); i++) {
			TextItem item = (TextItem) items.get(i);
			if (item.getKind() == TextItem.KIND_WORD /*2*/) {
				Font2 f = this.fontOf(item);
				float height = this.measureHeight(f);
				
				// Family metrics are in design units; dividing by getEmHeight and multiplying by
				// the rounded height gives lengths in box units. Example: height 20 with ascent
				// 800 of em 1000 gives 16.
				float ascent = height * f.getFamily().getAscent(f.getUnit()) / f.getFamily().getEmHeight(f.getUnit());
				float descent = height * f.getFamily().getDescent(f.getUnit()) / f.getFamily().getEmHeight(f.getUnit());
				float lineSpacing = height * f.getFamily().getLineSpacing(f.getUnit()) / f.getFamily().getEmHeight(f.getUnit());
				
				float leading = (lineSpacing - ascent - descent);			
				// The box top is raised by half the extra line spacing and then lowered by the
				// ascent, which gives the baseline y; only raised or lowered text uses it.
				float baseline = (item.bounds.getY() - ((lineSpacing - height)/2)) + ascent;
				
				StringFormat2 format = new StringFormat2(StringFormat2.defaultFormat());

				StyleFlags style = item.getStyleFlags();
				
				// Plain words are drawn with the resolved font at the box's top-left; every other
				// style goes through the case and size changes below.
				if (style.isPlain()) {
					this.context.drawStringFormatted(item.getText(), f, new SolidBrush2(item.getColor()), item.bounds.getLocation(), format);
				} else {
					String text = item.getText();
					// Thin and thick styles draw the text in upper case; the stored item text is
					// left as it is.
					if (style.isThin() || style.isThick() ) {
						text = text.toUpperCase();
					} /* end if */

					// The size comes from the item's own font and the family from the resolved
					// font. Hairline enlarges the size by 1.2, and doubled or dash-dotted shrinks
					// it to 0.7, so 10 becomes 12 or 7.
					float size = item.getFont().getSize();
					if (style.isHairline())
					{
						size *= 1.2f;
					}
					else if ((style.isDoubled() || style.isDashDotted()))
					{
						size *= 0.7f;
					} /* end if */
			
					Font2 itemFont = new Font2(f.getFamily(), size, item.getFont().getUnit());
					PointF2 point = new PointF2(item.bounds.getLocation().getX(), item.bounds.getLocation().getY());
			
					// A non-zero angle sets y to baseline minus the resized font's ascent minus
					// angle/100 times height. Example: baseline 30, ascent 8, angle 33 and height
					// 20 give 30 - 8 - 6.6 = 15.4; a negative angle lowers the text instead.
					if (style.getAngle() != 0.0D)
					{
						float baselineOffset = 0f;
						float itemHeight = this.measureHeight(itemFont);
						ascent = itemHeight * itemFont.getFamily().getAscent(itemFont.getUnit()) / itemFont.getFamily().getEmHeight(itemFont.getUnit());
						descent = itemHeight * itemFont.getFamily().getDescent(itemFont.getUnit()) / itemFont.getFamily().getEmHeight(itemFont.getUnit());
						lineSpacing = itemHeight * itemFont.getFamily().getLineSpacing(itemFont.getUnit()) / itemFont.getFamily().getEmHeight(itemFont.getUnit());
							baselineOffset = ascent;
							leading = (lineSpacing - ascent - descent);
			
						point.setY(baseline - baselineOffset - (float) ((style.getAngle() / 100.0D) * height));
					} /* end if */
					this.context.drawStringFormatted(text, itemFont, new SolidBrush2(item.getColor()), point, format);
				} /* end if */
			} /* end if */
		} /* end for */
	}
	
	/**
	 * Resolves on every call from the item's current text and font, so the result can differ from
	 * the font stored on the item.
	 */
	private Font2 fontOf(TextItem item) throws Exception {
		return this.resolveFont(item.getText(), item.getFont());
	}

	/**
	 * With textOptions set, text containing any far-east char switches to the far-east name
	 * whenever the registry reports that font available for the text. If it is not available, the
	 * code falls through to the second check. If the registry reports the given font unavailable,
	 * a replacement keeps size and unit and is marked substituted. An available font is returned
	 * as passed.
	 */
	private Font2 resolveFont(String text, Font2 font) throws Exception {
		Font2 runFont = font;
		if (this.hasTextOptions() && containsFarEast(text) && FontRegistry.getInstance().isAvailable(this.textOptions.getFarEastName(), runFont.getUnit(), text)) {
			runFont = new FontDescriptor(this.textOptions.getFarEastName(), runFont.getSize(), runFont.getUnit()).markSubstituted(true);
			
		} else if (!FontRegistry.getInstance().isAvailable(runFont.getName(), runFont.getUnit(), text)) {
			// Fallback order: FontNameResolver's substitute, else the name from the registry's
			// findEntry, else the unchanged name. The warning is still raised when the name ends
			// up unchanged.
			String fontName = runFont.getName();
			String substitute = new FontNameResolver().findSubstitute(fontName, runFont.getUnit(), text);
			if (substitute == null) {
				final FontEntry entry = FontRegistry.getInstance().findEntry(runFont.getUnit(), text);
				if (entry != null) {
					fontName = entry.getName();
				} /* end if */
			} else {
				fontName = substitute;
			} /* end if */
			runFont = new FontDescriptor(fontName, runFont.getSize(), runFont.getUnit()).markSubstituted(true);
			if (this.warningCallback != null) {
				this.warningCallback.warning(new WarningInfo(0, FontUtils.substitutionMessage(runFont)));
			} /* end if */
		} /* end if */
		
		return runFont;
	}
	
	
	/**
	 * Zero or negative width or height means nothing can be placed.
	 */
	private boolean hasArea() {
		if (this.bounds.getWidth() <= 0 || this.bounds.getHeight() <= 0) {
			return false;
		} else {
			return true;
		} /* end if */
	}

	private boolean hasTextOptions() {
		return this.textOptions != null;
	}

	/**
	 * Stops at the first far-east char; an empty string gives false, and text must be non-null.
	 */
	static boolean containsFarEast(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (isFarEast(text.charAt(i))) {
				return true;
			} /* end if */
		} /* end for */
		return false;
	}

	/**
	 * Each UTF-16 code unit is tested on its own against three inclusive ranges. A character
	 * stored as a surrogate pair falls in none of them.
	 */
	static boolean isFarEast(char c) {
		if ((c >= 0x2E80 && c <= 0x9FFF) ||
				(c >= 0xF900 && c <= 0xFAFF) ||
				(c >= 0xFF00 && c <= 0xFFEF)) {
			return true;
		} else {
			return false;
		} /* end if */
	}

	/**
	 * Rewrites items in place in three passes (newlines, whitespace, then optionally far-east
	 * runs), and finally stores a scaled size in every item's styleInfo. Each pass inserts the
	 * pieces before the split item while stepping i past them. It then removes the split item and
	 * steps i back, so the outer loop resumes with the next unsplit item.
	 */
	private void splitItems(ArrayList items) throws Exception {
		
		// Split into lines
		Regex lineTokenizer = new Regex("\\n");
		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.get(i);

			// Only texts that split into more than one piece are replaced. Every piece becomes
			// KIND_WORD, with a KIND_LINE item of empty text between neighbours. Example: "a\n\nb"
			// gives a, line, line, b, since an empty middle piece adds no word.
			String[] split = lineTokenizer.split(item.getText());
			if (split.length > 1) {
				for (int j = 0; j < split.length; j++) {

					if (!"".equals(split[j])) {
						items.add(i, new TextItem(split[j], item.getFont(), item.getColor(), item.getStyleFlags(), TextItem.KIND_WORD));
						i++;
					} else if ("".equals(split[j]) && j == split.length - 1) {
						// A trailing empty piece ends the loop before another line item is added,
						// so "ab\n" yields the word ab and then one line item.
						break;
					} /* end if */

					if (j != split.length - 1) {
						items.add(i, new TextItem("", item.getFont(), item.getColor(), item.getStyleFlags(), TextItem.KIND_LINE));
						i++;
					} /* end if */
				} /* end for */
				items.remove(i);
				i--;
			} /* end if */
		} /* end for */

		
		// Now split words and keep spaces separate.
		Regex whiteSpaceTokenizer = new Regex("(\\s){1,}");
		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.get(i);

			// Each run of whitespace becomes one space item holding that run, and the text around
			// it becomes word items. Example: " ab  cd" gives space " ", word "ab", space "  ",
			// word "cd". No empty word comes before a leading match, and items without whitespace,
			// such as line items, stay as they are.
			RegexMatches tokens = whiteSpaceTokenizer.match(item.getText());
			if (tokens.getCount() > 0) {
				int position = 0;
				for (int j = 0; j < tokens.getCount(); j++) {
					if (tokens.getMatch(j).getIndex() > position) {
						String text = item.getText().substring(position, position + (tokens.getMatch(j).getIndex() - position));
						
						items.add(i, new TextItem(text, item.getFont(), item.getColor(), item.getStyleFlags(), TextItem.KIND_WORD));
						i++;
					}
					items.add(i, new TextItem(tokens.getMatch(j).getValue(), item.getFont(), item.getColor(), item.getStyleFlags(), TextItem.KIND_WORD_SPLIT));
					i++;
					position = (tokens.getMatch(j).getIndex() + tokens.getMatch(j).getValue().length());
					// The tail after the last match is added only when at least one char remains,
					// so trailing whitespace produces no empty word.
					if (j == tokens.getCount()-1 && position <= item.getText().length()-1) {
						String text = item.getText().substring(position, position + (item.getText().length() - position));  
						items.add(i, new TextItem(text, item.getFont(), item.getColor(), item.getStyleFlags(), TextItem.KIND_WORD));
						i++;
					}
				}
				items.remove(i);
				i--;
			}
		} 

		// Far-east splitting runs after whitespace splitting, so it only sees single words.
		if (this.hasTextOptions()) {
			this.splitFarEast(items);
		}

		// The format is built with trailing-space measuring flags but is not used further.
		StringFormat2 format = new StringFormat2();
		int formatFlags = 2048;
		format.setFlags(formatFlags);

		// Now measure each piece.
		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.get(i);

			SizeF3 size;
			// Line items measure the letter "A" in their own unresolved font, which gives them a
			// one-line height. Every other piece is measured in the font resolveFont picks for its
			// text.
			if (item.getKind() == TextItem.KIND_LINE /*0*/) {
				size = MathUtils2.measureString(this.context, this.fitText, "A", item.getFont());
			} else {
				size = MathUtils2.measureString(this.context, this.fitText, item.getText(), this.fontOf(item));
			}
			
			// styleInfo holds the scaled size that layout, alignment and the overlap pass all read
			// as the piece's size.
			size.setWidth(size.getWidth() * this.scaleX);
			size.setHeight(size.getHeight() * this.scaleY);
			item.styleInfo = size;	
		} /* end for */
		
	}

	/**
	 * Breaks each non-empty word containing far-east chars into alternating pieces: each maximal
	 * far-east stretch and each stretch of other chars becomes its own word item. Example, with X
	 * and Y far-east: "abXYde" becomes ab, XY, de, and the split item is removed. A word with no
	 * far-east char stays in place. A word made only of far-east chars is replaced by one item
	 * carrying the resolved font.
	 */
	private void splitFarEast(ArrayList items) throws Exception {
		// Now split into runs on FarEast  characters.
		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.get(i);
			if (item.getKind() != TextItem.KIND_WORD || item.getText() == null ||
					item.getText().length() <= 0) {
				continue;
			} /* end if */

			String runText = "";
			boolean farEastBefore = false;
			boolean farEastAfter = false;
			boolean itemsChanged = false;
			Font2 runFont = item.getFont();

			for (int j = 0; j < item.getText().length(); j++) {
				char c = item.getText().charAt(j);
				farEastAfter = false;
				boolean farEast = isFarEast(c);
			
				// A far-east char ends the pending run of other chars, which is inserted before
				// the split item with its own resolved font.
				if (runText.length() > 0 && ( farEast == true || farEastBefore == true ) ) {
					farEastAfter = true;
					runFont = this.resolveFont(runText, item.getFont());
					TextItem newItem = new TextItem(runText, runFont, item.getColor(), item.getStyleFlags(), TextItem.KIND_WORD);
					items.add(i++, newItem);
					runText = Character.toString(c);
				} /* end if */

				// Collects the far-east stretch that starts here. On the first other char, j steps
				// back one, so the outer j++ reaches that char again.
				if (farEast ) {
					runText = Character.toString(c);
					for (j++; j < item.getText().length(); j++) {
						c = item.getText().charAt(j);
						if (!isFarEast(c) ) {
							j--;
							break;
						} /* end if */
						runText += c;
					} /* end for */


					runFont = this.resolveFont(runText, item.getFont());
					TextItem newItem = new TextItem(runText, runFont, item.getColor(), item.getStyleFlags(), TextItem.KIND_WORD);
					items.add(i++, newItem);
					farEast = true;
					farEastAfter = true;
					runText = "";
				}

				if (farEast ) {
					itemsChanged = true;
				} else {
					runText += c;
				} /* end if */
				farEastBefore = farEastAfter;
				farEastAfter = false;
			} /* end for */

			// Catch any that didn't break
			if (runText.length() > 0 && runText.length() < item.getText().length()) {
				// Reached only when something was split off earlier; if the leftover run equals
				// the whole text, nothing changed.
				runFont = this.resolveFont(runText, item.getFont());
				TextItem newItem = new TextItem(runText, item.getFont(), item.getColor(), item.getStyleFlags(), TextItem.KIND_WORD);
				items.add(i++, newItem);
				itemsChanged = true;
			} /* end if */

			// Removing the split item and stepping i back makes the loop continue with the item
			// after the new pieces.
			if (itemsChanged ) {
				runText = "";
				items.remove(i);
				i--;
			} /* end if */
		} /* end for */
	}

	/**
	 * Returns {head, tail}, where head is the longest prefix whose scaled width stays within
	 * width, measuring one more char at each step. Example: prefixes of "abcd" measuring 10, 20
	 * and 30 against width 25 give "ab" and "cd". If the first char alone is too wide, head is
	 * empty and tail is the whole text; if the whole text fits, both entries stay null. Null or
	 * empty text gives two empty strings, and a single char is returned whole without measuring.
	 */
	private String[] splitToWidth(String text, float width, Font2 f) throws Exception {
		if (text == null || text.length() < 1) {
			return new String[] { "", "" };
		} else if (text.length() == 1 ) {
			return new String[] { text, "" };
		} /* end if */
		
		String[] result = new String[2];
		for (int i = 1; i <= text.length(); i++) {
			String sub = text.substring(0, 0 + i);
			float measuredWidth = MathUtils2.measureString(this.context, this.fitText, sub, f).getWidth() * this.scaleX;
			if (measuredWidth > width) {
				result[0] = text.substring(0, 0 + (i-1));
				result[1] = text.substring(i-1);
				break;
			}
		}
		return result;
	}

	/**
	 * Flows items left to right from the top-left of bounds, giving each a box and wrapping at the
	 * right edge. point is the pen. maxHeight is the tallest piece on the current row, with
	 * -Float.MAX_VALUE meaning none yet, and each wrap moves y down by it or otherwise by
	 * lineHeight. A word too wide for the row is cut with splitToWidth, and the head is inserted
	 * before it, sized to the remaining width. The shortened word is re-measured, scaled and
	 * handled in a later iteration.
	 */
	private void layoutItems(ArrayList items) throws Exception {
		PointF2 point = this.bounds.getLocation();
		float maxHeight = -Float.MAX_VALUE;

		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.get(i);
			// Free width left on the current row; it equals the full width while the pen is at the
			// left edge.
			float remainingWidth = bounds.getRight() - point.getX();
			// A line item spans the full row width at the current y and returns the pen to the
			// left edge. When it moves y, the distance is the row's tallest piece, or its own
			// height on a row with none.
			if (item.getKind() == TextItem.KIND_LINE) {
				item.bounds = new RectangleF2(this.bounds.getX(), point.getY(), this.bounds.getWidth(), item.styleInfo.getHeight());
				point.setX(this.bounds.getLocation().getX());

				TextItem previous = null;
				if(i > 0) {
					previous = (TextItem) items.get(i-1);
				}

				// When the row holds something and ends in a space, y moves only if scanning back
				// finds a word before an item at the left edge. When the row is empty or the
				// previous item is not a space, y always moves.
				if (remainingWidth != bounds.getRight() - bounds.getLeft()  &&
						previous != null && previous.getKind() == TextItem.KIND_WORD_SPLIT) {
					int index = i-1;
					boolean lineBeforeFound = false;
					while (i > 0) {
						TextItem lookback = (TextItem) items.get(index);
						if (lookback.getKind() == TextItem.KIND_WORD /*2*/) {
							lineBeforeFound = true;
							break;
						} else if (lookback.bounds.getX() == this.bounds.getX()) {
							break;
						} /* end if */
						index--;
					} /* end while */
					if (lineBeforeFound) {
						point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? item.styleInfo.getHeight() : maxHeight));
					} /* end if */
				} else {
					point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? item.styleInfo.getHeight() : maxHeight));
				} /* end if */
				maxHeight = -Float.MAX_VALUE;
			} else if (item.getKind() == TextItem.KIND_WORD_SPLIT /*1*/) {
				// Spaces never raise maxHeight. A space that fits is placed. One that overflows
				// while width is left is cut to the remaining width and ends the row. With exactly
				// no width left it gets zero width, and only x returns to the left edge while y
				// stays.
				if (item.styleInfo.getWidth() <= remainingWidth) {
					item.bounds.setLocation(point);
					item.bounds.setSize(item.styleInfo);
					point.setX(point.getX() + item.styleInfo.getWidth());
				} else if (remainingWidth != 0.0f ) {
					item.styleInfo.setWidth(remainingWidth);
					item.bounds.setLocation(point);
					item.bounds.setSize(item.styleInfo);
					point.setX(bounds.getX() );
					point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
					maxHeight = -Float.MAX_VALUE;
				} else {
					item.styleInfo.setWidth(remainingWidth);
					item.bounds.setLocation(point);
					item.bounds.setSize(item.styleInfo);
					point.setX(bounds.getX() );
					maxHeight = -Float.MAX_VALUE;
				} /* end if */
				
			} else if (item.getKind() == TextItem.KIND_WORD /*2*/) {
				TextItem previous = null;
				TextItem next = null;					
				if(i > 0) {
					previous = (TextItem) items.get(i-1);
				}
				if(i+1 < items.size()) {
					next = (TextItem) items.get(i+1);
				}
				
				// A word after a space starts a group. The group is that word plus any directly
				// following word items, such as pieces from splitFarEast, and it is kept on one
				// row when the total fits.
				if (previous != null && previous.getKind() == TextItem.KIND_WORD_SPLIT /*1*/) {
					if (item.styleInfo.getWidth() <= remainingWidth || !wrapWords) {
						float currentWidth = item.styleInfo.getWidth();

						// Collect the following words as long as they fit on the line.
						int j = (i+1);
						while (j < items.size() && next.getKind() == TextItem.KIND_WORD) {
							next = (TextItem) items.get(j);
							if (next.getKind() == TextItem.KIND_WORD ) {
								currentWidth += (next.styleInfo.getWidth());
								if (currentWidth > remainingWidth) {
									break;
								} /* end if */
							} else {
								break;
							} /* end if */
							j++;
						} /* end while */

						// The sum still includes the word that stopped the scan, so the group fits
						// only when every word up to and including it fits. With wrapWords false,
						// items i to j-1 are placed anyway. i jumps to j-1, so the outer loop
						// continues after the group.
						if (currentWidth <= remainingWidth || !wrapWords) {
							for (int k = i; k < j; k++) {
								next = (TextItem) items.get(k);
								next.bounds.setLocation(point);
								next.bounds.setSize(next.styleInfo);
								if (maxHeight < next.styleInfo.getHeight()) {
									maxHeight = next.styleInfo.getHeight();
								} /* end if */
								point.setX(point.getX() + next.styleInfo.getWidth());
							} /* end for */
							i = (j-1);
							continue;
						} /* end if */

						// Reached only when the group exceeds the row by less than 0.0001: it is
						// placed as fitting, and y moves by the last placed item's height.
						if (java.lang.Math.abs(currentWidth - remainingWidth) < 0.0001 ) {
							for (int  k = i; k < j; k++) {
								next = (TextItem) items.get(k);
								next.bounds.setLocation(point);
								next.bounds.setSize(next.styleInfo);
								if (maxHeight < next.styleInfo.getHeight()) {
									maxHeight = next.styleInfo.getHeight();
								} /* end if */
								point.setX(point.getX() + next.styleInfo.getWidth());
							} /* end for */
							i = (j-1);
							point.setY(point.getY() + next.styleInfo.getHeight());
							maxHeight = -Float.MAX_VALUE;
							continue;
						} /* end if */

						// With the pen at the left edge, the group is wider than a whole row, so
						// its words are placed one by one. A word that overflows after others
						// wraps to a new row. A word wider than the row on its own is cut at the
						// full bounds width, and the head keeps the width that remained before it.
						if (point.getX() == bounds.getX() ) {
							for (; i < j; i++) {
								TextItem lastItem = (TextItem) items.get(i);
								remainingWidth -= (lastItem.styleInfo.getWidth());
								if (remainingWidth < 0.0f ) {
									if (point.getX() != bounds.getX() ) {
										point.setX(bounds.getX() );
										point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
										maxHeight = -Float.MAX_VALUE;
										// The break leaves i on the word that did not fit.
										break;
									} /* end if */

									Font2 lastItemFont = this.fontOf(lastItem);
									String[] split = this.splitToWidth(lastItem.getText(), bounds.getWidth(), lastItemFont);
									TextItem newItem = new TextItem(split[0], lastItemFont, lastItem.getColor(), item.getStyleFlags(), TextItem.KIND_WORD);
									newItem.bounds = new RectangleF2(point, new SizeF3(remainingWidth + lastItem.styleInfo.getWidth(), lastItem.styleInfo.getHeight()));
									newItem.styleInfo = newItem.bounds.getSize();
									items.add(i, newItem);
									lastItem.setText(split[1]);
									lastItem.styleInfo = MathUtils2.measureString(this.context, this.fitText, lastItem.getText(), lastItemFont);
									lastItem.styleInfo.setWidth(lastItem.styleInfo.getWidth() * this.scaleX);
									lastItem.styleInfo.setHeight(lastItem.styleInfo.getHeight() * this.scaleY);

									if (maxHeight < lastItem.styleInfo.getHeight()) {
										maxHeight = lastItem.styleInfo.getHeight();
									} /* end if */
									point.setX (bounds.getX() );
									point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
									maxHeight = -Float.MAX_VALUE;
								} /* end if */
								lastItem.bounds.setLocation(point);
								lastItem.bounds.setSize(lastItem.styleInfo);
								if (maxHeight < lastItem.styleInfo.getHeight()) {
									maxHeight = lastItem.styleInfo.getHeight();
								} /* end if */
								point.setX(point.getX() + lastItem.styleInfo.getWidth());
							} /* end for */
							// After a full pass i equals j, and this step makes the outer loop go
							// on at j. After the break it makes the loop retry the wrapped word on
							// the new row.
							i--;

						} else {
							// A group that starts mid-row and does not fit wraps to a new row and
							// is retried there, since i-- cancels the outer i++.
							point.setX (bounds.getX() );
							point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
							maxHeight = -Float.MAX_VALUE;
							i--;
							continue;
						} /* end if */
					} else {
						// A single word after a space that does not fit moves to a new row first,
						// with maxHeight seeded from the word. It is then placed, placed and
						// wrapped, or cut to the new row's full width.
						point.setX (bounds.getX() );
						point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
						maxHeight = item.styleInfo.getHeight();

						remainingWidth = this.bounds.getRight() - point.getX();
						if (item.styleInfo.getWidth() < remainingWidth) {
							item.bounds.setLocation(point);
							item.bounds.setSize(item.styleInfo);
							point.setX(point.getX() + item.styleInfo.getWidth());
						} else if (java.lang.Math.abs(item.styleInfo.getWidth() - remainingWidth) < 0.0001 ) {
							item.bounds.setLocation(point);
							item.bounds.setSize(item.styleInfo);
							point.setX(bounds.getX() );
							point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
							maxHeight = -Float.MAX_VALUE;
						} else {
							Font2 lastItemFont = this.fontOf(item);
							String[] split = splitToWidth(item.getText(), remainingWidth, lastItemFont);
							
							// The pen is at the left edge here, so an empty head or tail only
							// advances y.
							if (point.getX() == this.bounds.getX() &&  split.length == 2 &&
									("".equals(split[0]) || "".equals(split[1]))) {
								point.setX(bounds.getX() );
								point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
								maxHeight = -Float.MAX_VALUE;
							} else if ("".equals(split[0]) ) {
								i--;
								if (maxHeight < item.styleInfo.getHeight()) {
									maxHeight = item.styleInfo.getHeight();
								} /* end if */
							} else {
								// The head takes the rest of the row as its box and is inserted at
								// i, which pushes the word to i+1. The outer i++ then reaches the
								// shortened word as a word that follows a word.
								TextItem newItem = new TextItem(split[0], lastItemFont, item.getColor(), item.getStyleFlags(), TextItem.KIND_WORD);
								newItem.bounds = new RectangleF2(point, new SizeF3(remainingWidth, item.styleInfo.getHeight()));
								newItem.styleInfo = newItem.bounds.getSize();
								items.add(i, newItem);
								item.setText(split[1]);
								item.styleInfo = MathUtils2.measureString(this.context, this.fitText, item.getText(), lastItemFont);
								item.styleInfo.setWidth(item.styleInfo.getWidth() * this.scaleX);
								item.styleInfo.setHeight(item.styleInfo.getHeight() * this.scaleY);

								if (maxHeight < item.styleInfo.getHeight()) {
									maxHeight = item.styleInfo.getHeight();
								} /* end if */
								point.setX(bounds.getX() );
								point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
								maxHeight = -Float.MAX_VALUE;
							} /* end if */
						} /* end if */
					} /* end if */
				} else {
					
					// A word not preceded by a space (the first item, or one after a line or
					// another word) is placed when it is strictly narrower than the free width.
					if (item.styleInfo.getWidth() < remainingWidth) {
						item.bounds.setLocation(point);
						item.bounds.setSize(item.styleInfo);
						if (maxHeight < item.styleInfo.getHeight()) {
							maxHeight = item.styleInfo.getHeight();
						} /* end if */
						point.setX(point.getX() + item.styleInfo.getWidth());
					} else if (java.lang.Math.abs(item.styleInfo.getWidth() - remainingWidth) < 0.0001) {
						// A word matching the free width within 0.0001 fills the row, which then
						// wraps.
						item.bounds.setLocation(point);
						item.bounds.setSize(item.styleInfo);
						if (maxHeight < item.styleInfo.getHeight()) {
							maxHeight = item.styleInfo.getHeight();
						} /* end if */
						point.setX(point.getX() + item.styleInfo.getWidth());
						point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
						maxHeight = -Float.MAX_VALUE;

						// Join subsequent line
						if (next != null && next.getKind() == TextItem.KIND_LINE) {
							// A line item right after a full row gets a zero-width box on the new
							// row and is skipped with i++, so the break does not add a second
							// advance.
							next.bounds = new RectangleF2(this.bounds.getX(), point.getY(), 0.0f, lineHeight);
							point.setX(bounds.getX());
							i++;
						} /* end if */
					} else {
						// Otherwise the word is cut to the free width. At the left edge an empty
						// head or tail only advances y. Elsewhere an empty head means nothing
						// fits, so i-- retries the word on the next row. Any other cut inserts the
						// head at i and leaves the re-measured tail for the next iteration.
						String[] split = this.splitToWidth(item.getText(), remainingWidth, this.fontOf(item));
						if (point.getX() == bounds.getX() && split.length == 2 &&
								("".equals(split[0]) || "".equals(split[1]))) {
							point.setX(bounds.getX());
							point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
							maxHeight = -Float.MAX_VALUE;
						} else {
							if ("".equals(split[0])) {
								i--;
								if (maxHeight < item.styleInfo.getHeight()) {
									maxHeight = item.styleInfo.getHeight();
								} /* end if */
							} else {
								TextItem newItem = new TextItem(split[0], item.getFont(), item.getColor(), item.getStyleFlags(), TextItem.KIND_WORD);
								newItem.bounds = new RectangleF2(point, new SizeF3(remainingWidth, item.styleInfo.getHeight()));
								newItem.styleInfo = newItem.bounds.getSize();
								items.add(i, newItem);
								item.setText(split[1]);
								item.styleInfo = MathUtils2.measureString(this.context, this.fitText, item.getText(), this.fontOf(item));
								item.styleInfo.setWidth(item.styleInfo.getWidth() * this.scaleX);
								item.styleInfo.setHeight(item.styleInfo.getHeight() * this.scaleY);

								if (maxHeight < item.styleInfo.getHeight()) {
									maxHeight = item.styleInfo.getHeight();
								} /* end if */
							} /* end if */
							point.setX(bounds.getX());
							point.setY(point.getY() + (maxHeight == -Float.MAX_VALUE ? lineHeight : maxHeight));
							maxHeight = -Float.MAX_VALUE;
						} /* end if */
					} /* end if */
				} /* end if */
			} /* end if */
		} /* end for */
		// Only render's own measure call sets autoBounds, so direct measure calls skip line
		// packing.
		if (this.autoBounds) {
			this.alignAllLines(items);
		} /* end if */
	}

	/**
	 * Shifts every row horizontally by its free width within measureBox: all of it when full is
	 * false, half when full is true. A word or space item lower than the previous one starts a new
	 * row. Line items are left out of that test and of the width, but are shifted with their row.
	 * Trailing spaces are subtracted from a row's width, except the row's first item. Example: box
	 * 200, words totalling 120 and a trailing space of 10 give width 120 and offset 80, or 40 when
	 * full.
	 */
	private void alignRows(ArrayList items, RectangleF2 measureBox, boolean full) {
		float rowWidth = 0.0f;
		int rowStart = 0;
		// Float.MAX_VALUE keeps the first item from closing a row.
		float y = Float.MAX_VALUE;
		
		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.get(i);
			
			if (item.getKind() == TextItem.KIND_LINE) {
				continue;
			} /* end if */
			
			if (item.bounds.getY() > y) {
				// Process complete row.
				for (int j = (i-1); j > rowStart; j--) {
					TextItem lastItem = (TextItem) items.get(j);
					if (lastItem.getKind() == TextItem.KIND_WORD) {
						break;
					} else if (lastItem.getKind() == TextItem.KIND_WORD_SPLIT) {
						rowWidth -= (lastItem.styleInfo.getWidth());
					} /* end if */
				} /* end for */

				float offset = 0.0f;
				if (full ) {
					offset = (measureBox.getWidth() - rowWidth) / 2.0f;
				} else {
					offset = (measureBox.getWidth() - rowWidth);
				} /* end if */
				for (int j = rowStart; j < i; j++) {
					TextItem item2 = (TextItem) items.get(j);
					item2.bounds.setX(item2.bounds.getX() + offset);
				} /* end for */

				rowStart = i;
				rowWidth = 0.0f;
			} /* end if */

			rowWidth += (item.styleInfo.getWidth());
			y = item.bounds.getY();
		} /* end for */

		// A Split could be at the end
		for (int j = (items.size() - 1); j > rowStart; j--) {
			TextItem lastItem = (TextItem) items.get(j);
			if (lastItem.getKind() == TextItem.KIND_WORD) {
				break;
			} else if (lastItem.getKind() == TextItem.KIND_WORD_SPLIT) {
				rowWidth -= (lastItem.styleInfo.getWidth());
			} /* end if */
		} /* end for */

		// The last row is closed here the same way, since no lower item ends it inside the loop.
		float offset = 0.0f;
		if (full ) {
			offset = (measureBox.getWidth() - rowWidth) / 2.0f; 
		} else {
			offset = (measureBox.getWidth() - rowWidth);
		} /* end if */
		for (int j = rowStart; j < items.size(); j++) {
			TextItem item = (TextItem) items.get(j);
			item.bounds.setX(item.bounds.getX() + offset);
		} /* end for */
	}

	/**
	 * Lowers shorter words so their baselines meet the tallest word's. maxHeight tracks the
	 * smallest word height in the row, minHeight the largest, and lastItem the tallest word. In a
	 * row of mixed heights, each word whose box height plus the 1.0 tolerance is below the tallest
	 * moves down by (tallest ascent - its ascent - tallest leading) * scaleY. Example: tallest
	 * ascent 16 and leading 3 against a shorter ascent of 8 gives 5 * scaleY. Space items keep
	 * their y.
	 */
	private void adjustOverlaps(ArrayList items) throws Exception {
		int rowStart = 0;
		float overlap = 1.0f;
		float maxHeight = Float.MAX_VALUE;
		float minHeight = -Float.MAX_VALUE;
		float y = Float.MAX_VALUE;
		TextItem lastItem = null;

		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.get(i);

			if (item.getKind() != TextItem.KIND_WORD) {
				continue;
			} /* end if */

			if (item.bounds.getY() > y) {
				if (maxHeight != minHeight) {
					Font2 f = this.fontOf(lastItem);
					float lastItemHeight = this.measureHeight(f);
					float lastItemAscent = lastItemHeight * f.getFamily().getAscent(f.getUnit()) / f.getFamily().getEmHeight(f.getUnit());
					float lastItemDescent = lastItemHeight * f.getFamily().getDescent(f.getUnit()) / f.getFamily().getEmHeight(f.getUnit());
					float lineSpacing = lastItemHeight * f.getFamily().getLineSpacing(f.getUnit()) / f.getFamily().getEmHeight(f.getUnit());
					
					// Leading is line spacing minus ascent and descent, all taken from the tallest
					// word's font.
					float leading = lineSpacing - lastItemAscent - lastItemDescent;

					for (int j = rowStart; j < i; j++) {
						TextItem lookup = (TextItem) items.get(j);
						if (lookup.getKind() == TextItem.KIND_WORD && lookup.bounds.getHeight() + overlap < minHeight) {
							Font2 f2 = this.fontOf(lookup);
							float lookupHeight = this.measureHeight(f2);
							float lookupDescent = lookupHeight * f2.getFamily().getDescent(f2.getUnit()) / f2.getFamily().getEmHeight(f2.getUnit());
							float lookupAscent = lookupHeight * f2.getFamily().getAscent(f2.getUnit()) / f2.getFamily().getEmHeight(f2.getUnit());
							float lookupLineSpacing = lookupHeight * f2.getFamily().getLineSpacing(f2.getUnit()) / f2.getFamily().getEmHeight(f2.getUnit());
							
							float lookupLeading = lookupLineSpacing - lookupAscent - lookupDescent;
								
							lookup.bounds.setY(lookup.bounds.getY() + ((lastItemAscent- lookupAscent - leading) * this.scaleY));
						} /* end if */
					} /* end for */
				} /* end if */
				
				rowStart = i;
				maxHeight = Float.MAX_VALUE;
				minHeight = -Float.MAX_VALUE;
			} /* end if */

			y = item.bounds.getY();
			
			if (item.styleInfo.getHeight() < maxHeight) {
				maxHeight = item.styleInfo.getHeight();
			} /* end if */
			
			if (item.styleInfo.getHeight() > minHeight) {
				minHeight = item.styleInfo.getHeight();
				lastItem = item;
			} /* end if */
		} /* end for */

		// The last row has no following row to trigger the adjustment, so it is handled here;
		// unlike earlier rows, it is adjusted only when adjustSpacing is true.
		if (maxHeight != minHeight && maxHeight != Float.MAX_VALUE && minHeight != -Float.MAX_VALUE &&
		lastItem != null && this.adjustSpacing) {
			Font2 f = this.fontOf(lastItem);
			float lastItemHeight = this.measureHeight(f);
			float lastItemAscent = lastItemHeight * f.getFamily().getAscent(f.getUnit()) / f.getFamily().getEmHeight(f.getUnit());
			float lastItemDescent = lastItemHeight * f.getFamily().getDescent(f.getUnit()) / f.getFamily().getEmHeight(f.getUnit());
			float lineSpacing = lastItemHeight * f.getFamily().getLineSpacing(f.getUnit()) / f.getFamily().getEmHeight(f.getUnit());
			
			float leading = lineSpacing - lastItemAscent - lastItemDescent;

			for (int i = rowStart; i < items.size(); i++) {
				TextItem lookup = (TextItem) items.get(i);
				if (lookup.getKind() == TextItem.KIND_WORD && lookup.bounds.getHeight() + overlap < minHeight) {
					Font2 f2 = this.fontOf(lookup);
					float lookupHeight = this.measureHeight(f2);
					float lookupDescent = lookupHeight * f2.getFamily().getDescent(f2.getUnit()) / f2.getFamily().getEmHeight(f2.getUnit());
					float lookupAscent = lookupHeight * f2.getFamily().getAscent(f2.getUnit()) / f2.getFamily().getEmHeight(f2.getUnit());
					float lookupLineSpacing = lookupHeight * f2.getFamily().getLineSpacing(f2.getUnit()) / f2.getFamily().getEmHeight(f2.getUnit());
					
					float lookupLeading = lookupLineSpacing - lookupAscent - lookupDescent;
					

					lookup.bounds.setY(lookup.bounds.getY() + ((lastItemAscent - lookupAscent - leading) * this.scaleY));
				} /* end if */
			} /* end for */
		} /* end if */
	}

	/**
	 * Shifts every item down so the text block sits at the bottom of bounds (full false) or in its
	 * middle (full true). It walks items from the end, summing each row's tallest height into
	 * passedWidth. A drop in y closes a row. A line item also closes one, adding the tallest
	 * height when a word follows it, or lineHeight otherwise. Example: bounds height 100 and rows
	 * of 20 and 15 give 35 and offset 65, or 32.5 when full.
	 */
	private void alignColumns(ArrayList items, boolean full) {
		float passedWidth = 0.0f;
		float maxHeight = -Float.MAX_VALUE;
		float y = -Float.MAX_VALUE;
		String fontFace = "";
		
		for (int i = (items.size() - 1); i >= 0; i--) {
			TextItem item = (TextItem) items.get(i);
			if (item.getKind() == TextItem.KIND_LINE) {
				if (i < (items.size() - 1)) {
					TextItem spaceItem = (TextItem) items.get(i+1);
					if (spaceItem.getKind() == TextItem.KIND_WORD) {
						passedWidth += maxHeight;
					} else {
						passedWidth += lineHeight;
					} /* end if */
				} /* end if */
				maxHeight = -Float.MAX_VALUE;
				y = -Float.MAX_VALUE;
			} else if (item.getKind() == TextItem.KIND_WORD) {
				if (item.bounds.getY() < y) {
					passedWidth += maxHeight;
					maxHeight = -Float.MAX_VALUE;
				} /* end if */
				
				y = item.bounds.getY();
				if (item.styleInfo.getHeight() > maxHeight) {
					maxHeight = item.styleInfo.getHeight();
					fontFace = item.getFont().getName();
				} /* end if */
			
			} else if (item.getKind() == TextItem.KIND_WORD_SPLIT) {
			} /* end if */
		} /* end for */
		// Adds the topmost row, which no earlier item closes.
		if (maxHeight != -Float.MAX_VALUE ) {
			passedWidth += maxHeight;
 		} /* end if */
		
		float offset = 0.0f;
		if (full) {
			TextItem firstItem = (TextItem) items.get(0);
			TextItem lastItem = (TextItem) items.get(items.size() - 1);			
			
			offset = (this.bounds.getHeight() - passedWidth) / 2.0f; 
		} else {
			offset = (this.bounds.getHeight() - passedWidth); 
		} /* end if */

		for (int i = (items.size() - 1); i >= 0; i--) {
			TextItem item = (TextItem) items.get(i);
			item.bounds.setY(item.bounds.getY() + offset);
		} /* end for */
	}

	/**
	 * Cuts items into rows and hands each non-empty row to positionLine. A row ends where a
	 * non-line item sits lower than the one before it, or at a line item, which belongs to neither
	 * row. The final range is always passed, since positionLine does nothing with an empty range.
	 */
	private void alignAllLines(ArrayList items) {
		float y = Float.MAX_VALUE;
		int rowStart = 0, rowEnd = 0;

		for (int i = 0; i < items.size(); i++) {
			TextItem item = (TextItem) items.get(i);

			if (item.getKind() != TextItem.KIND_LINE) {
				if (item.bounds.getY() > y) {
					rowEnd = (i-1);
					if (rowEnd >= rowStart) {
						this.positionLine(items, rowStart, rowEnd);
					} /* end if */
					rowStart = i;
				} /* end if */
				y = item.bounds.getY();
			} else {
				rowEnd = (i-1);
				if (rowEnd >= rowStart) {
					this.positionLine(items, rowStart, rowEnd);
				} /* end if */
				rowStart = i +1;
				y = item.bounds.getY();
			} /* end if */
		} /* end for */

		this.positionLine(items, rowStart, (items.size()-1));
	}

	/**
	 * When positionLines is set, packs a row's items edge to edge from the left of bounds, using
	 * each box's width. Trailing non-word items are dropped first. The loop runs from the last
	 * word down to start, so later items in the list receive smaller x.
	 */
	private void positionLine(ArrayList items, int start, int end) {
		if (this.positionLines) {
			TextItem item;
			float x = this.bounds.getLeft();
			
			// Skip trailing items that are not words.
			int count = end;
			while (true) {
				if (!(count >= start && count >= 0)) {
					break;
				}
				
				item = (TextItem) items.get(count);
				if (item.getKind() == TextItem.KIND_WORD /*2*/) {
					break;
				}
				count--;
			}

			for (int i = count; i >= start && i >= 0; i--) {
				item = (TextItem) items.get(i);
				item.bounds.setX(x);
				x += item.bounds.getWidth();
			}
		} /* end if */
	}

	/**
	 * Rounds the page setup's measured height for f up to a whole number, so 13.2 becomes 14.0.
	 * All ascent, descent and line-spacing ratios are scaled by this height.
	 */
	private float measureHeight(Font2 f) {
		return  (int)Math.ceil(this.context.getPageSetup().measure(f));
	}

}
