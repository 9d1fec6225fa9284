/*
 * Holds the formatted properties of an XSL-FO block element. init resolves borders, outline, font
 * encoding, positioning, color, an ElementStyle built from a writing-mode code, and many numbered
 * lengths, measures and integers, and the getters return them as stored. init must run before any
 * getter, because getProperty134Value, getProperty204Value and finishCursor dereference objects
 * that init creates. processElement enforces part of the block content model by remembering
 * whether a nested block has been seen. onStart and onEnd wrap the base-class hooks with visitor
 * callbacks, and the kind is computed lazily from the owner node and then cached.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.CharCursor;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.CursorFactory;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FoBlock extends com.belvovio.signature.internal.c.a.pd.internal.delegating.ElementBuilder implements FoContainer, com.belvovio.signature.internal.c.a.pd.internal.borders.TreeListener
{
	/**
	 * Set by processElement once a nested block child appears; a later fo:marker is then reported
	 * as invalid.
	 */
	private boolean nestedBlockSeen = false;
	private boolean textSeen = false;
	private com.belvovio.signature.internal.c.a.pd.internal.borders.NameValue nameValue;
	private com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineItem outlineItem;
	private com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues borderValues;
	private com.belvovio.signature.internal.c.a.pd.internal.borders.FontEncoding fontEncoding;
	private com.belvovio.signature.internal.c.a.pd.internal.borders.Positioning positioning;
	private com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3 color = new com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3();
	private com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo property89Length;
	private com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure property99Measure;
	private com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure property100Measure;
	private com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure property101Measure;
	private com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo property103Size;
	private int property111Value;
	private com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo property112Size;
	private int property113Value;
	private com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo property134Length;
	private int property180Value;
	private int property190Value;
	/**
	 * Comes from the parent's resolver, not this element's.
	 */
	private com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo parentProperty194Size;
	private int property202Value;
	private com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo property204Length;
	/**
	 * -1 means not yet computed; getKind fills it in on its first call.
	 */
	private int kind = -1;
	private int property214Value;
	private int property234Value;
	private int property200Value;
	private com.belvovio.signature.internal.c.a.pd.internal.css.model.ElementStyle elementStyle;
	/**
	 * Read from the resolver in init and returned by getColumnCount, like rowCount below by
	 * getRowCount.
	 */
	private int columnCount;
	private int rowCount;
	/**
	 * Nothing in this class changes it except setHandled.
	 */
	private boolean handled;
	
	public FoBlock(StyleValue styleValue)
	{
		super(styleValue);
	}
	
	/**
	 * Passes null to the base constructor instead of a style value.
	 */
	public FoBlock()
	{
		super(null);
	}
	
	@Override
	public int getColumnCount()
	{
		return this.columnCount;
	}
	
	@Override
	public int getRowCount()
	{
		return this.rowCount;
	}
	
	@Override
	public void init(com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver resolver)
	{
		// The base init runs before any of this element's own properties are read.
		super.init(resolver);
		this.nameValue = com.belvovio.signature.internal.c.a.pd.internal.borders.NameValue.parse(resolver);
		this.outlineItem = com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineItem.create(resolver);
		this.borderValues = new com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues(resolver);
		this.fontEncoding = com.belvovio.signature.internal.c.a.pd.internal.borders.FontEncoding.create(resolver);
		this.positioning = new com.belvovio.signature.internal.c.a.pd.internal.borders.Positioning(resolver);
		resolver.resolveValue(51).withName(getElementName()).withColor(this.color);
		this.property89Length = resolver.resolveValue(89).asLength();
		this.property99Measure = resolver.resolveValue(99).asMeasure();
		this.property100Measure = resolver.resolveValue(100).asMeasure();
		this.property101Measure = resolver.resolveValue(101).asMeasure();
		this.property103Size = resolver.resolveValue(103).asSize();
		this.property111Value = resolver.resolveValue(111).asInt();
		this.property112Size = resolver.resolveValue(112).asSize();
		this.property113Value = resolver.resolveValue(113).asInt();
		this.property134Length = resolver.resolveValue(134).asLength();
		this.property180Value = resolver.resolveValue(180).asInt();
		this.property190Value = resolver.resolveValue(190).asInt();
		// Read through the parent resolver, so a resolver whose getParent returns null makes init
		// throw a NullPointerException here.
		this.parentProperty194Size = resolver.getParent().resolveValue(194).asSize();
		this.property202Value = resolver.resolveValue(202).asInt();
		this.property204Length = resolver.resolveValue(204).asLength();
		this.property214Value = resolver.resolveValue(214).asInt();
		this.property200Value = resolver.resolveValue(200).asInt();
		this.columnCount = resolver.resolveValue(69).asInt();
		this.rowCount = resolver.resolveValue(49).asInt();
		// fromCode turns the integer from property 208 into a WritingMode, which wraps the style
		// that finishCursor later reads.
		this.elementStyle = new com.belvovio.signature.internal.c.a.pd.internal.css.model.ElementStyle(com.belvovio.signature.internal.c.a.pd.internal.css.model.WritingMode.fromCode(resolver.resolveValue(208).asInt()));
		this.property234Value = resolver.resolveValue(234).asInt();
	}
	
	@Override
	public int getKind()
	{
		// Computed only once, so ownerNode must already be set on the first call; later owner
		// changes are not seen.
		if (this.kind == -1)
		{
			// blocks owned by a spacer or a rule get kind 93
			this.kind = !(TypeConverter.isInstance(this.ownerNode, com.belvovio.signature.internal.c.a.pd.internal.formatting.FoSpacer.class) || TypeConverter.isInstance(this.ownerNode, com.belvovio.signature.internal.c.a.pd.internal.formatting.FoRule.class)) ? super.getKind() : 93;
		}
		return this.kind;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// The visitor learns of the start only after the base onStart has run.
		getVisitor().visitStart(this);
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.css.model.WritingMode finishCursor()
	{
		// Needs init to have built elementStyle; otherwise this throws a NullPointerException.
		return this.elementStyle.getFontSettings();
	}
	
	@Override
	public void onEnd()
	{
		super.onEnd();
		// Likewise, visitEnd follows the base onEnd.
		getVisitor().visitEnd(this);
	}
	
	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.borders.NameValue getNameValue()
	{
		return this.nameValue;
	}
	
	public boolean isHandled()
	{
		return this.handled;
	}
	
	public void setHandled(boolean value)
	{
		this.handled = value;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineItem getOutlineItem()
	{
		return this.outlineItem;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues getBorderValues()
	{
		return this.borderValues;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.borders.FontEncoding getFontEncoding()
	{
		return this.fontEncoding;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo getProperty89Length()
	{
		return this.property89Length;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure getProperty100Measure()
	{
		return this.property100Measure;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure getProperty101Measure()
	{
		return this.property101Measure;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure getProperty99Measure()
	{
		return this.property99Measure;
	}
	
	public int getProperty134Value()
	{
		// Unwraps the stored length to its int value; before init the field is null and this
		// throws.
		return this.property134Length.getValue();
	}
	
	public int getProperty204Value()
	{
		return this.property204Length.getValue();
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3 getColor()
	{
		return this.color;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo getProperty112Size()
	{
		return this.property112Size;
	}
	
	public int getProperty180Value()
	{
		return this.property180Value;
	}
	
	public int getProperty190Value()
	{
		return this.property190Value;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo getParentProperty194Size()
	{
		return this.parentProperty194Size;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo getProperty103Size()
	{
		return this.property103Size;
	}
	
	public int getProperty234Value()
	{
		return this.property234Value;
	}
	
	public int getProperty111Value()
	{
		return this.property111Value;
	}
	
	public int getProperty202Value()
	{
		return this.property202Value;
	}
	
	public int getProperty200Value()
	{
		return this.property200Value;
	}
	
	public int getProperty113Value()
	{
		return this.property113Value;
	}
	
	public int getProperty214Value()
	{
		return this.property214Value;
	}
	
	@Override
	public void processElement(com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator locator, String namespace, String name)
	{
		// Elements outside the XSL-FO namespace pass without checks.
		if (StringHelper.equals("http://www.w3.org/1999/XSL/Format", namespace))
		{
			if (StringHelper.equals("marker", name))
			{
				// A marker is allowed only before any nested block or text; after either it is
				// reported along with the expected content model.
				if (this.nestedBlockSeen || this.textSeen)
				{
					reportInvalid(locator, "fo:marker", "initial-property-set? (#PCDATA|%inline;|%block;)");
				}
			}
			else if (!StringHelper.equals("initial-property-set", name))
			{
				// initial-property-set was accepted silently above; any other XSL-FO name must be
				// a nested block, or it is reported as unknown.
				if (isNestedBlock(namespace, name))
				{
					this.nestedBlockSeen = true;
				}
				else
				{
					reportUnknown(locator, namespace, name);
				}
			}
		}
	}
	
	@Override
	public String getName()
	{
		return "block";
	}
	
	@Override
	public int getType()
	{
		// A fixed type code, separate from the cached kind that getKind computes.
		return 3;
	}
	
	@Override
	public CharCursor createCursor()
	{
		// The block itself supplies no characters, so the cursor is empty.
		return CursorFactory.empty();
	}
}
