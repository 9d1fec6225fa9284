/*
 * Holds the layout properties shared by several formatting elements. applyAttributes reads them
 * from an attribute set once, and plain getters return them afterwards. Subclasses supply content
 * size, per-column and per-row sizes, and an inline-size computation; getInlineSize calls that
 * computation only for one particular unit. Until applyAttributes runs, every getter returns null
 * or 0. In character handling the element rejects every index and reports itself to the
 * originating handler as a single U+FFFC character.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements2;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Property;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ArrayStack;
import com.belvovio.signature.internal.c.a.pd.internal.font.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border4;
import com.belvovio.signature.internal.c.a.pd.internal.font.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.font.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.font.FontNames;
import com.belvovio.signature.internal.c.a.pd.internal.font.Language;
import com.belvovio.signature.internal.c.a.pd.internal.sources.FontSource;
import com.belvovio.signature.internal.c.a.pd.internal.values.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.text.ElementHandler;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base class for elements that carry common layout properties.
 */
public abstract class AbstractFoElement extends FoElement
		implements Property, Language, ElementNode {
	/**
	 * Built by FontNames.read from the whole attribute set rather than from one numbered property
	 * like the other fields.
	 */
	private FontNames properties;
	private BlockLayout identifier;
	private Dimension2 inlineSize;
	private int level;
	private Dimension2 blockSize;
	private Color2 layoutBox;
	private Dimension2 margin;
	private Dimension2 padding;
	private int columns;
	private int rows;
	private Dimension2 border;
	private String language;
	private Color2 anchorLink;
	private Border4 startColor;
	private Border4 endColor;
	private Background2 content;
	private int count;
	private int columnCount;
	private int rowSpan;
	private Dimension2 scope;
	private String pageLabel;
	/**
	 * Assigned only through setListener, never by applyAttributes, so it stays null until a
	 * listener is attached.
	 */
	private FontSource listener;

	/**
	 * Initializes a new instance of the AbstractFoElement class.
	 * 
	 * @param parent
	 *            Element parent.
	 */
	public AbstractFoElement(ContentSource parent) {
		super(parent);
	}

	@Override
	public void applyAttributes(AttributeSet2 attributes) {
		// Each field comes from a fixed property id. Calling this again overwrites every field
		// except listener, and overwrites pageLabel only when the feature check passes.
		properties = FontNames.read(attributes);
		identifier = attributes.getBlockLayout();
		inlineSize = attributes.getProperty(3).asDimension();
		level = attributes.getProperty(4).asInt();
		blockSize = attributes.getProperty(15).asDimension();
		layoutBox = attributes.getProperty(17).asColor();
		margin = attributes.getProperty(78).asDimension();
		padding = attributes.getProperty(80).asDimension();
		columns = attributes.getProperty(87).asInt();
		rows = attributes.getProperty(88).asInt();
		border = attributes.getProperty(115).asDimension();
		language = attributes.getProperty(122).asString();
		anchorLink = attributes.getProperty(127).asColor();
		startColor = attributes.getProperty(132).asBorder();
		endColor = attributes.getProperty(133).asBorder();
		content = attributes.getProperty(144).asBackground();
		count = attributes.getProperty(169).asInt();
		columnCount = attributes.getProperty(215).asInt();
		rowSpan = attributes.getProperty(245).asInt();
		scope = attributes.getProperty(264).asDimension();

		// pageLabel is read only when the feature is supported, otherwise it keeps its previous
		// value (null on a fresh element). A null or empty label is still stored after the warning
		// is issued.
		if (getFeatures().isSupported()) {
			pageLabel = attributes.getProperty(274).asString();
			if (StringHelper.isNullOrEmpty(pageLabel)) {
				getErrorHandler().warn(this, getNodeName(), getPropertyName());
			}
		}
	}

	public FontNames getProperties() {
		return properties;
	}

	@Override
	public String getLanguage() {
		return language;
	}

	public BlockLayout getIdentifier() {
		return identifier;
	}

	public Background2 getContent() {
		return content;
	}

	public Color2 getAnchorLink() {
		return anchorLink;
	}

	public Color2 getLayoutBox() {
		return layoutBox;
	}

	public Dimension2 getBorder() {
		return border;
	}

	public Dimension2 getPadding() {
		return padding;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getColumns() {
		return columns;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getCount() {
		return count;
	}

	public Dimension2 getScope() {
		return scope;
	}

	public Dimension2 getMargin() {
		return margin;
	}

	public Dimension2 getInlineSize() {
		// unit 9 means the size is computed by the subclass when possible
		if (inlineSize.getUnit() == 9) {
			// A subclass may return null to decline, and then the stored dimension is returned
			// unchanged.
			Dimension2 computed = computeInlineSize();
			if (computed != null) {
				return computed;
			}
		}
		// Reached for any unit other than 9, and also when computeInlineSize returned null.
		return inlineSize;
	}

	public int getLevel() {
		return level;
	}

	public Dimension2 getBlockSize() {
		return blockSize;
	}

	public int getRows() {
		return rows;
	}

	public Border4 getStartColor() {
		return startColor;
	}

	public Border4 getEndColor() {
		return endColor;
	}

	@Override
	public void setListener(FontSource listener) {
		this.listener = listener;
	}

	public FontSource getListener() {
		return listener;
	}

	public String getPageLabel() {
		return pageLabel;
	}

	/**
	 * Gets the content width.
	 */
	public abstract int getContentWidth();

	/**
	 * Gets the content height.
	 */
	public abstract int getContentHeight();

	/**
	 * Returns the size of the column with the specified index.
	 */
	public abstract int getColumnSize(int index);

	/**
	 * Returns the size of the row with the specified index.
	 */
	public abstract int getRowSize(int index);

	/**
	 * Computes the inline size.
	 */
	public abstract Dimension2 computeInlineSize();

	/**
	 * Test if handler is interested to accept a character with specified index.
	 * 
	 * @return True if element accept the character, False otherwise.
	 */
	@Override
	public boolean acceptsIndex(int index) {
		// Rejects every index, so the element never claims characters by position.
		return false;
	}

	@Override
	protected ArrayStack pushHandler(ArrayStack chain, ElementHandler originator) {
		// With a null originator nothing is reported. In both cases the chain is returned as
		// given, so no handler is pushed for this element.
		if (originator != null) {
			originator.onCharacter('\ufffc', this);
		}
		return chain;
	}
}
