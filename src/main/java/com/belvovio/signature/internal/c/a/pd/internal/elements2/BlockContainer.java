/*
 * A block-level grouping element. applyAttributes captures many inherited and direct properties,
 * including a border set built from two property ids. Getters expose them, and the border getters
 * delegate to that set. While children are processed it flags the first permitted XSL-FO child.
 * When detached it declares the "marker* (%block;)+" content model only if no such child was seen,
 * then leaves the registry. Content-source lookup stops at this container when the parent is a
 * PositionedNode, and otherwise defers to the parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements2;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.font.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.font.AutoBounds;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLevel;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border4;
import com.belvovio.signature.internal.c.a.pd.internal.font.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.font.DataReference;
import com.belvovio.signature.internal.c.a.pd.internal.font.Format;
import com.belvovio.signature.internal.c.a.pd.internal.font.Length;
import com.belvovio.signature.internal.c.a.pd.internal.font.TabList;
import com.belvovio.signature.internal.c.a.pd.internal.values.Box;
import com.belvovio.signature.internal.c.a.pd.internal.values.ContentModel;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.cells.AnnotationEventArgs;
import com.belvovio.signature.internal.c.a.pd.internal.cells.BorderStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cells.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.cells.CellFactory;
import com.belvovio.signature.internal.c.a.pd.internal.cells.TableCells;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.pd.internal.layout.fo.PositionedNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The element is used to group other block-level elements together into a single
 * block so that they can be formatted or transformed as grouped block.
 */
public class BlockContainer extends FoElement
		implements BlockLevel, AnnotationEventArgs {
	protected Alignment style;
	private BlockLayout blockWidth;
	private Length blockHeight;
	protected Format background;
	private Color2 zIndex;
	private int top;
	private int bottom;
	private int left;
	private Color2 clip;
	private Border4 overflow;
	private Border4 transform;
	private Border4 margin;
	private int right;
	private ContentModel hyphenation;
	private int lineHeight;
	private int spaceAfter;
	private TableCells borderSet;
	private ContentModel floatNode;
	private int flowIndex;
	private AutoBounds keepTogether;
	/**
	 * repeating and skipped are true only when their property value equals 149 exactly. Any other
	 * value, including 0, gives false.
	 */
	private boolean repeating;
	private boolean skipped;
	private ContentModel cache;
	private int minLength;
	private int span;
	private int count;
	private int depthLevel;
	private TabList nodeRef;
	private DataReference dataRef;
	private boolean markerFound = false;

	public int getCount() {
		return count;
	}

	/**
	 * Overrides the value read from property 95. A later applyAttributes call replaces it again.
	 */
	public void setCount(int value) {
		count = value;
	}

	public TabList getNodeRef() {
		return nodeRef;
	}

	public DataReference getDataRef() {
		return dataRef;
	}

	/**
	 * Initializes a new instance of the {@link BlockContainer } class.
	 */
	public BlockContainer(ContentSource parent) {
		super(parent);
	}

	/**
	 * Creates a container with a null parent.
	 */
	public BlockContainer() {
		super(null);
	}

	@Override
	public void applyAttributes(AttributeSet2 attributes) {
		super.applyAttributes(attributes);
		// The base class applies its attributes first, and then this class reads its own.
		style = attributes.getAlignment();
		blockWidth = attributes.getBlockLayout();
		blockHeight = attributes.getLength();
		background = attributes.getFormat();
		zIndex = attributes.getInheritedProperty(17).asColor();
		top = attributes.getInheritedProperty(58).asInt();
		bottom = attributes.getInheritedProperty(59).asInt();
		keepTogether = attributes.getAutoBounds();
		left = attributes.getInheritedProperty(87).asInt();
		clip = attributes.getInheritedProperty(127).asColor();
		overflow = attributes.getInheritedProperty(131).asBorder();
		transform = attributes.getInheritedProperty(132).asBorder();
		margin = attributes.getInheritedProperty(133).asBorder();
		right = attributes.getInheritedProperty(169).asInt();
		hyphenation = attributes.getInheritedProperty(197).asContentModel();
		lineHeight = attributes.getInheritedProperty(226).asInt();
		// The border set is built from the integer values of properties 267 and 255. The border
		// getters dereference it, so they need applyAttributes to have run.
		borderSet = new TableCells(CellFactory.create(attributes.getInheritedProperty(267).asInt()),
				BorderStyle.create(attributes.getInheritedProperty(255).asInt()));
		spaceAfter = attributes.getInheritedProperty(273).asInt();
		floatNode = attributes.getProperty(269).asContentModel();
		flowIndex = attributes.getProperty(257).asInt();
		// Only an exact match with 149 counts. For example, a value of 150 gives repeating false.
		repeating = attributes.getProperty(298).asInt() == 149;
		count = attributes.getProperty(95).asInt();
		depthLevel = attributes.getProperty(70).asInt();
		skipped = attributes.getProperty(302).asInt() == 149;
		cache = attributes.getProperty(103).asContentModel();
		minLength = attributes.getProperty(245).asInt();
		span = attributes.getInheritedProperty(303).asInt();
		nodeRef = attributes.getTabList();
		dataRef = attributes.getDataReference();
	}

	@Override
	public ContentSource getContentSource() {
		// A positioned parent makes this container the content source for its descendants.
		// Otherwise the lookup walks up through the parent.
		if (TypeConverter.isInstance(parent, PositionedNode.class)) {
			return this;
		}
		return parent.getContentSource();
	}

	@Override
	public void attachListener() {
		super.attachListener();
		getRegistry().register(this);
	}

	/**
	 * Replaces the value read from property 70 in applyAttributes.
	 */
	public void setDepthLevel(int value) {
		depthLevel = value;
	}

	public int getDepthLevel() {
		return depthLevel;
	}

	@Override
	public void processElement(Event2 token, String namespace, String name) {
		if (StringHelper.isEqual("http://www.w3.org/1999/XSL/Format", namespace)) {
			if (StringHelper.isEqual("marker", name)) {
				// A marker is reported as an error only for these three style kinds. For all other
				// kinds the marker is neither reported nor marks content as found.
				if (style.kind == 1 || style.kind == 51 || style.kind == 215) {
					getErrorHandler().report(this, errorMessage);
				}
			} else if (!isPermitted("http://www.w3.org/1999/XSL/Format", name)) {
				handleUnknown(token, "http://www.w3.org/1999/XSL/Format", name);
			} else {
				// markerFound is set only by a permitted block child, and it decides whether
				// detachListener declares the content model.
				markerFound = true;
			}
		}
	}

	@Override
	public void detachListener() {
		// The content model "marker* (%block;)+" is declared only when no permitted block child
		// was seen. This happens before the container leaves the registry.
		if (!markerFound) {
			declareContent("marker* (%block;)+");
		}
		getRegistry().unregister(this);
	}

	@Override
	public boolean isBlockLevel() {
		return true;
	}

	public Alignment getStyle() {
		return style;
	}

	public Format getBackground() {
		return background;
	}

	public BlockLayout getBlockWidth() {
		return blockWidth;
	}

	public Length getBlockHeight() {
		return blockHeight;
	}

	public int getMinLength() {
		return minLength;
	}

	public ContentModel getCache() {
		return cache;
	}

	public Color2 getZIndex() {
		return zIndex;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	public int getRight() {
		return right;
	}

	public Border4 getTransform() {
		return transform;
	}

	public Border4 getMargin() {
		return margin;
	}

	public Border4 getOverflow() {
		return overflow;
	}

	public Color2 getClip() {
		return clip;
	}

	public int getSpan() {
		return span;
	}

	/**
	 * Reads the value inside the content model from property 197, so applyAttributes must have run
	 * first.
	 */
	public int getHyphenationLevel() {
		return hyphenation.getValue();
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public int getSpaceAfter() {
		return spaceAfter;
	}

	public Cell2 getBorderTop() {
		// Each border getter forwards to the TableCells built in applyAttributes.
		return borderSet.getBorderTop();
	}

	public Cell2 getBorderBottom() {
		return borderSet.getBorderBottom();
	}

	public BorderStyle getBorderStyle() {
		return borderSet.getBorderStyle();
	}

	public Cell2 getBorderLeft() {
		return borderSet.getBorderLeft();
	}

	public Cell2 getBorderRight() {
		return borderSet.getBorderRight();
	}

	public Cell2 getBorderColor() {
		return borderSet.getBorderColor();
	}

	public CellFactory getBorderWidth() {
		return borderSet.getBorderWidth();
	}

	public ContentModel getFloatNode() {
		return floatNode;
	}

	public int getFlowIndex() {
		return flowIndex;
	}

	public boolean isRepeating() {
		return repeating;
	}

	public boolean isSkipped() {
		return skipped;
	}

	public Box getLayoutBox() {
		// Returns null when no bounds were read or the bounds are empty. Callers must handle null
		// before using the box.
		if (keepTogether == null) {
			return null;
		}
		if (keepTogether.isEmpty()) {
			return null;
		}
		return keepTogether.getBounds();
	}

	@Override
	public String getNodeName() {
		return "block-container";
	}

	@Override
	public int getNodeType() {
		return 4;
	}
}
