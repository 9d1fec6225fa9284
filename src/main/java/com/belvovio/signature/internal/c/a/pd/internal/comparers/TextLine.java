/*
 * Holds one line of text copied from a TextPortion at construction: text, width, order, ascent,
 * font metrics, bounds, colours, rendering settings and copies of its fragment lists. Lines are
 * compared for equivalence by style and order, and for equality, which also consults the current
 * export options about rendering settings. buildSpacing turns the distance from a start position
 * to this line's width into spaces or a tab, measuring one space in the line's font and carrying
 * rounding error between calls. A comparator orders lines by width.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.export.ExportContext;
import com.belvovio.signature.internal.c.a.pd.internal.pageexport.ExportOptions;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class TextLine {
	public TextLine(TextPortion portion, int lineOrder) {
		text = portion.getText();
		index = portion.getFontId();
		setVisible(portion.getCompact());
		width = portion.getSize().getWidth();
		order = lineOrder;
		ascent = portion.getAscent();
		owner = portion.getCurrentFragment();
		font = portion.getFontMetrics();
		portion.getBoundsRect().copyTo(bounds);
		foreground = portion.getForeground();
		background = portion.getFillColor();
		splittable = portion.isActive();
		renderingSettings = portion.getSource().getBounds();
		spaceWidth = portion.computeSize();
		wrapped = portion.getOverflowed();
		scale = portion.getScale2();
		spacing = portion.getReferenceWidth();
		// New LinkedLists, so adding or removing fragments in the portion's lists later does not
		// change this line's lists, though the fragments themselves are shared.
		lineItems = new LinkedList<NodeList2.Fragment>(portion.getLeftFragments());
		spanItems = new LinkedList<NodeList2.Fragment>(portion.getRightFragments());
		// The font metrics for the text are given sharedOrigin; if its width then exceeds the
		// bounds width, the bounds size replaces it, so it starts no wider than the bounds.
		portion.getFontMetrics().withText(portion.getText()).withOrigin(sharedOrigin);
		if (sharedOrigin.getWidth() > bounds.getSize().getWidth()) {
			bounds.getSize().copyTo(sharedOrigin);
		}
	}

	/**
	 * Declared after the constructor but initialized before its body runs, since Java runs field
	 * initializers first, so the constructor can use it.
	 */
	private SizeF2 sharedOrigin = SizeF2.Empty.duplicate();
	public FloatListBuilder getItemList() {
		return itemList;
	}

	private FloatListBuilder itemList = new FloatListBuilder();
	private boolean visible = false;
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = value;
	}

	private boolean wrapped = false;
	public boolean isWrapped() {
		return wrapped;
	}

	public void setWrapped(boolean value) {
		wrapped = value;
	}

	private float spacing = 0.0f;
	float getSpacing() {
		return spacing;
	}

	private float scale = 1.0f;
	public float getScale() {
		return scale;
	}

	public void setScale(float value) {
		scale = value;
	}

	private NodeList2.Fragment owner = null;
	public NodeList2.Fragment getOwner() {
		return owner;
	}

	public boolean isEqualTo(Object other) {
		TextLine line;
		if ((line = TypeConverter.tryCast(other, TextLine.class)) != null) {
			if (!this.isEquivalentTo(line)) {
				return false;
			} else {
				ExportOptions options;
				// With compact export or mode 0, rendering settings are compared with
				// CanvasResource.areEqual; in any other mode two lines are equal only if both have
				// none. ExportContext.getCurrent() must return a context here.
				return (options = ExportContext.getCurrent().getOptions()).isCompact() || options.getMode() == 0 ? CanvasResource.areEqual(this.getRenderingSettings(), line.getRenderingSettings()) : this.getRenderingSettings() == null && line.getRenderingSettings() == null;
			}
		} else {
			return false;
		}
	}

	public boolean isEquivalentTo(TextLine other) {
		// Compares order, font, baseline, font name and style, both colours, the wrapped flag and
		// scale, but not text, width or bounds; baseline and scale use FloatUtil.isEqual instead
		// of ==.
		return getOrder() == other.getOrder() && LineBuilder.areEqual(getFont(), other.getFont()) && FloatUtil.isEqual(getBaseline(), other.getBaseline()) && StringHelper.areEqual(getFontName(), other.getFontName()) && getFontStyle() == other.getFontStyle() && DrColor.op_Equality(foreground, other.foreground) && DrColor.op_Equality(background, other.getBackground()) && isWrapped() == other.isWrapped() && FloatUtil.isEqual(scale,other.scale);
	}

	public static Comparator<TextLine> getOrderComparator() {
		return new TextLine.LineOrderComparator();
	}

	private float leftIndent = 0.0f;
	public float getLeftIndent() {
		return leftIndent;
	}

	public void setLeftIndent(float value) {
		this.leftIndent = value;
	}

	private String text;
	public String getText() {
		return text;
	}

	public void setText(String value) {
		this.text = value;
	}

	private float width;
	public float getWidth() {
		return width;
	}

	private int order;
	public int getOrder() {
		return order;
	}

	private float ascent;
	public float getAscent() {
		return ascent;
	}

	public void setAscent(float value) {
		this.ascent = value;
	}

	private float baseline;
	public float getBaseline() {
		return baseline;
	}

	public void setBaseline(float value) {
		this.baseline = value;
	}

	private String fontName;
	public String getFontName() {
		return fontName;
	}

	private TextStyle font = null;
	public TextStyle getFont() {
		return font;
	}

	private int fontStyle;
	public int getFontStyle() {
		return fontStyle;
	}

	private Rectangle2 bounds = new Rectangle2();
	public Rectangle2 getBounds() {
		return bounds;
	}

	private DrColor foreground;
	public DrColor getForeground() {
		return foreground;
	}

	private DrColor background;
	public DrColor getBackground() {
		return background;
	}

	private CanvasResource renderingSettings = null;
	public CanvasResource getRenderingSettings() {
		return renderingSettings;
	}

	public SizeF2 getSharedOrigin() {
		return sharedOrigin;
	}

	public void linkOrigin(SizeF2 target) {
		target.copyTo(sharedOrigin);
	}

	public void setRenderingSettings(CanvasResource value) {
		this.renderingSettings = value;
	}

	/**
	 * carry[0] is read and updated: it accumulates the gap minus the width of the spaces emitted,
	 * so later calls make up for earlier rounding. A limit of -1 puts no cap on rounding up, and a
	 * nonzero allowTabs lets a gap over two spaces become a tab recorded in tabStops.
	 */
	public String buildSpacing(float start, float limit, float[] carry, FloatListBuilder tabStops, float tabOffset, int allowTabs) {
		TextBuilder2 builder = new TextBuilder2();
		float gap = this.getWidth() - start;
		float space = this.computeSpaceWidth();
		// A pending carry is folded in only when both the gap alone and the gap plus carry exceed
		// 0.6 of a space, so a gap too small for one space leaves the carry for later.
		if (gap / space > 0.6F && (carry[0] + gap) / space > 0.6F) {
			gap += carry[0];
			carry[0] = 0.0F;
		}

		double spaces = gap / space;
		if (spaces > 2.0D && 0 != allowTabs) {
			tabStops.addItem(new float[]{this.getWidth(), this.getWidth() - tabOffset, (float) spaces});
			carry[0] = 0.0F;
			return "\t";
		} else {
			int count = 0;
			// 0.6000000238418579 is 0.6F widened to double; a fractional remainder above it rounds
			// the count up.
			if (spaces > 0.6000000238418579D) {
				int whole = (int) MathHelper.floor(spaces);
				if (FloatUtil.isEqual(limit, -1.0F)) {
					count = spaces - (double) whole > 0.6000000238418579D ? whole + 1 : whole;
				} else {
					// Round up only while the extra space still fits before the limit
					count = spaces - (double) whole > 0.6000000238418579D && space * (whole + 1) + this.getWidth() + this.getSharedOrigin().getWidth() < limit ? whole + 1 : whole;
				}

				for (int i = 0; i < count; ++i) {
					builder.append(' ');
				}
			}

			if (gap > 0.0F) {
				// Example: width 19, start 10 and space 4 give a gap of 9, or 2.25 spaces; without
				// tabs 2 spaces are emitted and carry goes from 0 to 1. A next gap of 2.5 takes
				// that carry to become 3.5, or 0.875 spaces, which rounds up to one space and
				// leaves carry at -0.5.
				carry[0] -= (float) count * space - gap;
			}

			return builder.toString();
		}
	}

	/**
	 * Maps the Bold bit (2) to 1 and the Italic bit (4) to 2 for SystemFontMapper.createFont, used
	 * only when font is null, with getBaseline() as its second argument; the result is the
	 * measured width of a single space.
	 */
	public float computeSpaceWidth() {
		int style = 0;
		if ((this.getFontStyle() & 2) == 2) {
			style |= 1;
		}

		if ((this.getFontStyle() & 4) == 4) {
			style |= 2;
		}

		return (this.font == null ? SystemFontMapper.getInstance().createFont(this.getFontName(), this.getBaseline(), style) : this.font).withText(" ").measureWidth();
	}

	private float rightIndent = 0.0f;
	public float getRightIndent() {
		return rightIndent;
	}

	public void setRightIndent(float value) {
		this.rightIndent = value;
	}

	private float spaceWidth = 0.0f;
	public float getSpaceWidth() {
		return spaceWidth;
	}

	public void setSpaceWidth(float value) {
		this.spaceWidth = value;
	}

	private boolean splittable = true;
	boolean isSplittable() {
		return this.splittable;
	}

	void setSplittable(boolean value) {
		this.splittable = value;
	}

	private List<NodeList2.Fragment> lineItems;
	public List<NodeList2.Fragment> getLineItems() {
		return lineItems;
	}

	public int index;

	private List<NodeList2.Fragment> spanItems;
	public List<NodeList2.Fragment> getSpanItems() {
		return spanItems;
	}

	private static class LineOrderComparator implements Comparator {
		public int compareLines(TextLine first, TextLine second) {
			float secondKey = 0.0F;
			float firstKey = 0.0F;
			if (first != null && second != null) {
				firstKey = first.getWidth();
				secondKey = second.getWidth();
			} else {
				PictureElement picture;
				if (first == null) {
					if ((picture = TypeConverter.tryCast(first, PictureElement.class)) == null) {
						throw new ArgumentException3("Please report exception. TextLine flow output failed.");
					}

					firstKey = picture.getBounds().getTop();
				} else {
					firstKey = first.getWidth();
				}

				if (second == null) {
					if ((picture = TypeConverter.tryCast(second, PictureElement.class)) == null) {
						throw new ArgumentException3("Please report exception. TextLine flow output failed.");
					}

					secondKey = picture.getBounds().getTop();
				} else {
					secondKey = second.getWidth();
				}
			}

			// Lines whose widths GeometryUtil.nearlyEqual treats as equal compare as 0; otherwise
			// the smaller width sorts first.
			return GeometryUtil.nearlyEqual(firstKey, secondKey) ? 0 : (firstKey < secondKey ? -1 : 1);
		}

		public int compare(Object first, Object second) {
			return this.compareLines((TextLine) first, (TextLine) second);
		}
	}
}
