/*
 * Holds a chart line's formatting as values under the integer keys 0 to 10 in a property store,
 * and turns those values into a StrokeStyle for drawing. The keys hold width, miter limit,
 * compound style, end cap, alignment, dash, join, start arrow head, end arrow head, fill and
 * extensions. buildLine resolves a style from the shape context and installs it as the store's
 * node. It then reads the fill, width, compound positions, caps, alignment, join, dash and arrow
 * heads into the stroke. Setters that touch an arrow head or the fill first store a local fill or
 * arrow head, then change it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

class LineFormat3 extends ChartElement implements LineFormat2
{
	/**
	 * The store's node starts as the shared defaults and is replaced by copyPropertiesFrom;
	 * getProperty, hasProperty and getPropertyValue all read through it.
	 */
	private ObjectList properties;

	/**
	 * Boundary fractions from 0 to 1 handed to the stroke by applyCompoundStyle;
	 * tripleCompoundPositions is used for compound style 1.
	 */
	private static float[] tripleCompoundPositions;

	private static float[] singleCompoundPositions;

	private static float[] thinThickPositions;

	private static float[] thickThinPositions;

	private static float[] multiCompoundPositions;

	/**
	 * Lower bound that resolveWidth applies when its flag is false.
	 */
	private static double minimumWidth;

	/**
	 * Shared fallback wrapping DefaultValues2, set as the node of every new store.
	 */
	private static StyleHolder defaults;

	LineFormat3()
	{
		// Every new instance starts with no values of its own and the shared defaults as its node.
		this.properties = new DefaultsBase();
		this.properties.setNode(LineFormat3.defaults);
	}

	/**
	 * Returns null when the resolved fill draws nothing. Passing true for b skips the clamp to
	 * minimumWidth. Arrow heads are positioned only when present.
	 */
	public final StrokeStyle buildLine(final ShapeContext2 shapeContext2, final boolean b) throws Exception
	{
		final LineFormat3 resolveStyle = shapeContext2.getStyleRef().resolveStyle(shapeContext2);
		// The resolved style receives this line's fill source before its store becomes this
		// object's node.
		resolveStyle.getFill().setFill(this.getFill().getFill());
		this.copyPropertiesFrom(resolveStyle);
		// This object's fill wins; the resolved style's fill is the fallback, and NoEffectFill is
		// used when both are null.
		final Drawable resolveFill = this.resolveFill(shapeContext2, resolveStyle);
		if (resolveFill.isEmpty())
		{
			return null;
		}
		final double resolveWidth = this.resolveWidth(resolveStyle, b);
		final StrokeStyle strokeStyle = new StrokeStyle(resolveFill, (float)resolveWidth);
		this.applyCompoundStyle(strokeStyle);
		this.applyEndCaps(strokeStyle);
		this.applyAlignment(strokeStyle);
		this.applyJoinStyle(strokeStyle);
		this.getDashSettings().setPositions(strokeStyle);
		// Width divided by 12700 gives points, so the default 9525 becomes 0.75.
		strokeStyle.getHashStore().setLoadFactor((float)(resolveWidth / 12700.0));
		if (this.getStartArrowHead() != null)
		{
			this.getStartArrowHead().setPositions(strokeStyle);
		}
		if (this.getEndArrowHead() != null)
		{
			this.getEndArrowHead().setPositions(strokeStyle);
		}
		return strokeStyle;
	}

	/**
	 * The copy's store is replaced by the parent of this store. Fill, dash, both arrow heads and
	 * extensions are then stored as fresh copies when hasProperty reports them. Keys 0 to 4 and 6
	 * are not copied one by one.
	 */
	public final LineFormat3 deepCopy()
	{
		final LineFormat3 lineFormat = new LineFormat3();
		if (this.properties != null)
		{
			lineFormat.properties = this.properties.getParent();
		}
		if (this.hasProperty(9))
		{
			final FillFormat2 property;
			final FillFormat2 fill = property = this.getFill().copy();
			final LineFormat3 lineFormat2;
			final LineFormat3 lineFormat3 = lineFormat2 = lineFormat;
			final int key = 9;
			final Object obj = property;
			lineFormat2.setProperty(key, obj);
		}
		if (this.hasProperty(5))
		{
			final DashFormat property2;
			final DashFormat copy = property2 = this.getDashSettings().copy();
			final LineFormat3 lineFormat4;
			final LineFormat3 lineFormat5 = lineFormat4 = lineFormat;
			final int key2 = 5;
			final Object obj2 = property2;
			lineFormat4.setProperty(key2, obj2);
		}
		if (this.hasProperty(7))
		{
			final CloneableStyleNode2 startHead;
			final CloneableStyleNode2 copy2 = startHead = (CloneableStyleNode2)this.getStartArrowHead().copy();
			final LineFormat3 lineFormat6;
			final LineFormat3 lineFormat7 = lineFormat6 = lineFormat;
			final int key3 = 7;
			final Object obj3 = startHead;
			lineFormat6.setProperty(key3, obj3);
		}
		if (this.hasProperty(8))
		{
			final ElementCopy endHead;
			final ElementCopy endHeadCopy = endHead = (ElementCopy)this.getEndArrowHead().copy();
			final LineFormat3 lineFormat8;
			final LineFormat3 lineFormat9 = lineFormat8 = lineFormat;
			final int key4 = 8;
			final Object obj4 = endHead;
			lineFormat8.setProperty(key4, obj4);
		}
		if (this.hasProperty(10))
		{
			lineFormat.setExtensions(this.getExtensionsCopy());
		}
		return lineFormat;
	}

	/**
	 * Equal only for the same class and equal values under all eleven keys; the loop stops at the
	 * first mismatch.
	 */
	@Override
	public boolean equals(final Object o)
	{
		if (o == this)
		{
			return true;
		}
		if (!ObjectUtil.sameClass(this, o))
		{
			return false;
		}
		final LineFormat3 other = (LineFormat3)o;
		boolean b = true;
		int n;
		final int[] array;
		final int[] array2 = array = new int[] { 0, 1, 2, 3, 4, 5, 6,
				7, 8, 9, 10 };
		final int length = array.length;
		int n2 = 0;
		while (true)
		{
			n = n2;
			if (n >= length)
			{
				break;
			}
			final int key = array2[n];
			b &= ObjectUtil.equal(this.getProperty(key), other.getProperty(key));
			if (!b)
			{
				break;
			}
			++n2;
		}
		return b;
	}

	/**
	 * XOR of the hash codes of the non-null values under keys 0 to 10; a null value adds nothing,
	 * so an instance with no values hashes to 0.
	 */
	@Override
	public int hashCode()
	{
		int n = 0;
		int n2;
		final int[] array;
		final int[] array2 = array = new int[] { 0, 1, 2, 3, 4, 5, 6,
				7, 8, 9, 10 };
		final int length = array.length;
		int n3 = 0;
		while (true)
		{
			n2 = n3;
			if (n2 >= length)
			{
				break;
			}
			final int n4 = array2[n2];
			Object o = this.getProperty(n4);
			if (o != null)
			{
				n ^= o.hashCode();
			}
			++n3;
		}
		return n;
	}

	/**
	 * No-op when no fill is readable.
	 */
	public final void setParent(final ColorSpec parent)
	{
		if (this.getFill() != null)
		{
			this.getFill().setParent(parent);
		}
	}

	final Object getProperty(final int key)
	{
		return this.properties.getOrNull(key);
	}

	final boolean hasProperty(final int key)
	{
		return this.properties.isSet(key);
	}

	/**
	 * Only this object's store changes; its node becomes a CloneableValue2 wrapping the other
	 * line's store.
	 */
	final void copyPropertiesFrom(final LineFormat3 lineFormat)
	{
		this.properties.setNode(new CloneableValue2(lineFormat.properties));
	}

	private void setProperty(final int key, final Object value)
	{
		this.properties.set(key, value);
	}

	/**
	 * Uses get, unlike getProperty, which uses getOrNull.
	 */
	private Object getPropertyValue(final int key)
	{
		return this.properties.get(key);
	}

	final void remove(final int key)
	{
		this.properties.remove(key);
	}

	/**
	 * Acts only when getProperty(9) is null; getFill must still return a fill, since its type
	 * decides the new fill's class. Type 0 gives an image fill, 1 a gradient, 4 a solid fill, and
	 * 5 or any other type a shading holder. The new fill takes over the current fill's source.
	 */
	private void ensureFill()
	{
		Object o;
		if ((o = this.getProperty(9)) == null)
		{
			switch (this.getFill().getType6())
			{
				case 0:
				{
					o = new ImageFill();
					break;
				}
				case 1:
				{
					o = new GradientFill();
					break;
				}
				case 5:
				{
					o = new ShadingHolder();
					break;
				}
				case 4:
				{
					o = new SolidFill();
					break;
				}
				default:
				{
					o = new ShadingHolder();
					break;
				}
			}
			// The shape width moves from 0 to the current weight before the new local fill is
			// stored.
			final double weight = this.getWeight();
			this.adjustShapeWidth(0.0, weight);
			((FillFormat2)o).setFill(this.getFill().getFill());
			final Object property = o;
			final LineFormat3 lineFormat;
			final LineFormat3 lineFormat2 = lineFormat = this;
			final int key = 9;
			final Object o2 = property;
			lineFormat.setProperty(key, o2);
		}
	}

	private void applyAlignment(final StrokeStyle strokeStyle)
	{
		strokeStyle.setAlignment(this.isAlignedCenter() ? 1 : 0);
	}

	/**
	 * The miter limit goes to the stroke only when key 1 is set on this store.
	 */
	private void applyJoinStyle(final StrokeStyle strokeStyle)
	{
		final LineFormat3 lineFormat;
		final LineFormat3 lineFormat2 = lineFormat = this;
		strokeStyle.setJoin(TableUtil.toJoinType(lineFormat.getJoinType()));
		if (this.hasProperty(1))
		{
			strokeStyle.setWidth((float)this.getMiterLimit());
		}
	}

	private Drawable resolveFill(final ShapeContext2 shapeContext2, final LineFormat3 lineFormat) throws Exception
	{
		FillFormat2 fillFormat2;
		if ((fillFormat2 = this.getFill()) == null && lineFormat != null)
		{
			fillFormat2 = lineFormat.getFill();
		}
		if (fillFormat2 == null)
		{
			fillFormat2 = new NoEffectFill();
		}
		return fillFormat2.createShading2(shapeContext2);
	}

	/**
	 * The caller must pass a non-null lineFormat, because hasProperty is called on it first. The
	 * style's width is used if it has key 0, otherwise 9525. This object's own width replaces it
	 * when this object has key 0. Example: neither has key 0, so the result is 9525, and it is
	 * raised to minimumWidth only if b is false and 9525 is smaller.
	 */
	private double resolveWidth(final LineFormat3 lineFormat, final boolean b)
	{
		final LineFormat3 lineFormat2;
		final LineFormat3 lineFormat3 = lineFormat2 = lineFormat;
		double n = lineFormat.hasProperty(0) ? lineFormat2.getWidthEmu() : 9525.0;
		double n2;
		if (lineFormat3 != null && !this.hasProperty(0))
		{
			n2 = n;
		}
		else
		{
			n2 = this.getWidthEmu();
		}
		n = n2;
		if (!b && n < LineFormat3.minimumWidth)
		{
			n = LineFormat3.minimumWidth;
		}
		return n;
	}

	/**
	 * End cap 0 sets both caps and the line cap to 2, cap 1 sets both caps to 1 and the line cap
	 * to 0, and cap 2 sets all three to 0. Any other value throws before the hash store is
	 * touched.
	 */
	private void applyEndCaps(final StrokeStyle strokeStyle)
	{
		switch (this.getEndCapType())
		{
			case 1:
			{
				strokeStyle.setStartCap(1);
				strokeStyle.setEndCap(1);
				strokeStyle.setLineCap(0);
				break;
			}
			case 2:
			{
				strokeStyle.setStartCap(0);
				strokeStyle.setEndCap(0);
				strokeStyle.setLineCap(0);
				break;
			}
			case 0:
			{
				strokeStyle.setStartCap(2);
				strokeStyle.setEndCap(2);
				strokeStyle.setLineCap(2);
				break;
			}
			default:
			{
				throw new IllegalArgumentException();
			}
		}
		strokeStyle.getHashStore().setCapacity(toLineCap(this.getEndCapType()));
	}

	/**
	 * Maps 0 to 2, 1 to 0 and 2 to 1; any other value throws.
	 */
	private static int toLineCap(final int n)
	{
		switch (n)
		{
			case 0:
			{
				return 2;
			}
			case 1:
			{
				return 0;
			}
			case 2:
			{
				return 1;
			}
			default:
			{
				throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
			}
		}
	}

	/**
	 * Style 0 uses two boundaries, styles 1 to 3 use four and style 4 uses six; any other value
	 * throws.
	 */
	private void applyCompoundStyle(final StrokeStyle strokeStyle)
	{
		switch (this.getCompoundStyle())
		{
			case 0:
			{
				strokeStyle.setPositions(LineFormat3.singleCompoundPositions);
				break;
			}
			case 1:
			{
				strokeStyle.setPositions(LineFormat3.tripleCompoundPositions);
				break;
			}
			case 2:
			{
				strokeStyle.setPositions(LineFormat3.thinThickPositions);
				break;
			}
			case 3:
			{
				strokeStyle.setPositions(LineFormat3.thickThinPositions);
				break;
			}
			case 4:
			{
				strokeStyle.setPositions(LineFormat3.multiCompoundPositions);
				break;
			}
			default:
			{
				throw new IllegalArgumentException();
			}
		}
	}

	/**
	 * The line counts as off only when a fill exists and its type is 3, so a null fill reads as
	 * on.
	 */
	@Override
	public final boolean getOn()
	{
		return this.getFill() == null || this.getFill().getType6() != 3;
	}

	/**
	 * The fill source is captured first, so it survives the fill swap. Turning on removes the
	 * local key 9 only when the current fill is type 3. Turning off shrinks the shape width from
	 * the weight to 0 unless the line was already off, then stores a NoEffectFill carrying the old
	 * source.
	 */
	@Override
	public final void setOn(final boolean b)
	{
		final FillFormat3 source = (this.getFill() != null) ? this.getFill().getFill() : null;
		if (b)
		{
			if (this.getFill() != null && this.getFill().getType6() == 3)
			{
				this.properties.remove(9);
				if (this.getFill() != null)
				{
					this.getFill().setFill(source);
				}
			}
		}
		else
		{
			if (this.getFill() != null && this.getFill().getType6() != 3)
			{
				final double weight = this.getWeight();
				this.adjustShapeWidth(weight, 0.0);
			}
			final NoEffectFill newFill = new NoEffectFill();
			final NoEffectFill noEffectFill;
			final NoEffectFill offFill = noEffectFill = newFill;
			final LineFormat3 lineFormat;
			final LineFormat3 lineFormat2 = lineFormat = this;
			final int key = 9;
			final Object obj = noEffectFill;
			lineFormat.setProperty(key, obj);
			this.getFill().setFill(source);
		}
	}

	@Override
	public final double getWeight()
	{
		// width is kept in EMUs, 12700 per point
		return this.getWidthEmu() / 12700.0;
	}

	/**
	 * Negative weights throw, and zero is allowed. The shape width follows the change only while
	 * the line is on, and the stored width is the normalized value.
	 */
	@Override
	public final void setWeight(final double n)
	{
		if (n < 0.0)
		{
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
		}
		if (this.getOn())
		{
			this.adjustShapeWidth(this.getWeight(), n);
		}
		this.setWidthEmu(ObjectUtil.normalize(n));
	}

	/**
	 * Nothing happens without a fill whose source is a Shape. When no fill is stored locally and
	 * the fill read is not the default NoEffectFill instance, image shapes are skipped.
	 */
	final void adjustShapeWidth(final double n, final double n2)
	{
		if (this.getFill() == null)
		{
			return;
		}
		final Shape shape;
		if ((shape = ObjectUtil.as(this.getFill().getFill(), Shape.class)) == null)
		{
			return;
		}
		final NoEffectFill noEffectFill = (NoEffectFill)DefaultValues2.getInstance().getProperty(9);
		final boolean b = this.getProperty(9) == null && !ObjectUtil.same(this.getFill(), noEffectFill);
		if (!b || !shape.isImage())
		{
			ListParagraphInfo.adjustWidth(shape, n, n2);
		}
	}

	@Override
	public final Color2 getStartArrow()
	{
		return this.getFill().getForeColor();
	}

	@Override
	public final void setStartArrow(final Color2 color)
	{
		// ensureFill runs first, so the color is written to a fill stored on this object.
		this.ensureFill();
		this.getFill().setForeColor(color);
	}

	@Override
	public final Color2 getEndArrow()
	{
		return this.getFill().getBackColor();
	}

	@Override
	public final void setEndArrow(final Color2 color)
	{
		this.ensureFill();
		// Only fill types 4 and 1 take a back color; for other types the call has no effect after
		// ensureFill.
		if (this.getFill().getType6() == 4 || this.getFill().getType6() == 1)
		{
			this.getFill().setBackColor(color);
		}
	}

	@Override
	public final int getDashStyle()
	{
		// Returns 0 unless the dash type is 1.
		if (this.getDashSettings().getDashType() == 1)
		{
			return ((CustomDash)this.getDashSettings()).getDashStyle();
		}
		return 0;
	}

	@Override
	public final void setDashStyle(final int dashStyle)
	{
		// Whatever this branch does, the method ends by storing a new CustomDash with the given
		// style under key 5.
		if (this.hasProperty(5) && this.getDashSettings().getDashType() == 1)
		{
			((CustomDash)this.getDashSettings()).setDashStyle(dashStyle);
		}
		final CustomDash customDash;
		final CustomDash customDash2 = customDash = new CustomDash();
		customDash2.setDashStyle(dashStyle);
		final CustomDash customDash3 = customDash;
		final LineFormat3 lineFormat;
		final LineFormat3 lineFormat2 = lineFormat = this;
		final int key = 5;
		final Object obj = customDash3;
		lineFormat.setProperty(key, obj);
	}

	@Override
	public final int getJoinStyle()
	{
		return this.getJoinType();
	}

	@Override
	public final void setJoinStyle(final int joinType)
	{
		this.setJoinType(joinType);
	}

	@Override
	public final int getEndCap()
	{
		return this.getEndCapType();
	}

	@Override
	public final void setEndCap(final int endCapType)
	{
		this.setEndCapType(endCapType);
	}

	@Override
	public final int getLineStyle()
	{
		return this.getCompoundStyle();
	}

	@Override
	public final void setLineStyle(final int compoundStyle)
	{
		this.setCompoundStyle(compoundStyle);
	}

	@Override
	public final int getStartArrowType()
	{
		return this.getStartArrowHead().getType();
	}

	@Override
	public final void setStartArrowType(final int type)
	{
		// Stores a copy of the readable start head under key 7 when none is set there, so the
		// change lands on this object's own head.
		this.ensurePropertySet(7);
		this.getStartArrowHead().setType(type);
	}

	@Override
	public final int getStartArrowWidth()
	{
		return this.getStartArrowHead().getWidth();
	}

	@Override
	public final void setStartArrowWidth(final int width)
	{
		this.ensurePropertySet(7);
		this.getStartArrowHead().setWidth(width);
	}

	@Override
	public final int getStartArrowLength()
	{
		return this.getStartArrowHead().getLength();
	}

	@Override
	public final void setStartArrowLength(final int length)
	{
		this.ensurePropertySet(7);
		this.getStartArrowHead().setLength(length);
	}

	@Override
	public final int getEndArrowType()
	{
		return this.getEndArrowHead().getType();
	}

	@Override
	public final void setEndArrowType(final int type)
	{
		// Same as the start head, using key 8.
		this.ensurePropertySet(8);
		this.getEndArrowHead().setType(type);
	}

	@Override
	public final int getEndArrowWidth()
	{
		return this.getEndArrowHead().getWidth();
	}

	@Override
	public final void setEndArrowWidth(final int width)
	{
		this.ensurePropertySet(8);
		this.getEndArrowHead().setWidth(width);
	}

	@Override
	public final int getEndArrowLength()
	{
		return this.getEndArrowHead().getLength();
	}

	@Override
	public final void setEndArrowLength(final int length)
	{
		this.ensurePropertySet(8);
		this.getEndArrowHead().setLength(length);
	}

	/**
	 * Handles only keys 7 and 8; any other unset key is left alone.
	 */
	private void ensurePropertySet(final int key)
	{
		if (this.hasProperty(key))
		{
			return;
		}
		switch (key)
		{
			case 7:
			{
				final CloneableStyleNode2 startHead;
				final CloneableStyleNode2 copy = startHead = (CloneableStyleNode2)this.getStartArrowHead().copy();
				final LineFormat3 lineFormat;
				final LineFormat3 lineFormat2 = lineFormat = this;
				final int key2 = key;
				final Object obj = startHead;
				lineFormat.setProperty(key2, obj);
				break;
			}
			case 8:
			{
				final ElementCopy endHead;
				final ElementCopy endHeadCopy = endHead = (ElementCopy)this.getEndArrowHead().copy();
				final LineFormat3 lineFormat3;
				final LineFormat3 lineFormat4 = lineFormat3 = this;
				final int key3 = key;
				final Object obj2 = endHead;
				lineFormat3.setProperty(key3, obj2);
				break;
			}
		}
	}

	@Override
	public final double getOpacity()
	{
		return this.getFill().getOpacity();
	}

	@Override
	public final void setOpacity(final double opacity)
	{
		// Accepts 0 to 1 inclusive.
		if (opacity < 0.0 || opacity > 1.0)
		{
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
		}
		this.ensureFill();
		final Shape shape;
		// When the fore color is NONE and the source is a Shape whose properties have a style
		// reference, the foreground takes that style's shading source before the opacity is
		// stored.
		if (Color2.isSameColor(this.getFill().getForeColor(), Color2.NONE) && (shape = ObjectUtil.as(this.getFill().getFill(),
				Shape.class)) != null)
		{
			final ShapeFormatInfo shapeFormat2;
			final ShapeFormatInfo shapeFormat = shapeFormat2 = (ShapeFormatInfo)shape.getShapeProperties();
			if (shapeFormat2.getStyleRef() != null)
			{
				this.getFill().setForegroundProperty(shapeFormat.getStyleRef().getShading().getSource());
			}
		}
		this.getFill().setOpacity(opacity);
	}

	@Override
	public final byte[] getImageBytes() throws Exception
	{
		return this.getFill().getImageBytes();
	}

	@Override
	public final int getLineFillType()
	{
		// An image fill with a TileFill gives 2 and any other image fill gives 3; type 4 gives 1,
		// and every other type gives 0.
		switch (this.getFill().getType6())
		{
			case 0:
			{
				if (((ImageFill)this.getFill()).getFillInfo() instanceof TileFill)
				{
					return 2;
				}
				return 3;
			}
			case 4:
			{
				return 1;
			}
			case 5:
			{
				return 0;
			}
			default:
			{
				return 0;
			}
		}
	}

	@Override
	public final void setLineFillType(final int n)
	{
		// Mirrors getLineFillType: 2 builds a tiled image fill, 3 a stretched one, 1 a solid fill,
		// and any other value a shading holder. The new fill gets no source from the old one.
		FillFormat2 fillFormat2;
		switch (n)
		{
			case 2:
			{
				final ImageFill imageFill;
				final ImageFill imageFill2 = imageFill = new ImageFill();
				imageFill2.setFillInfo(new TileFill());
				fillFormat2 = imageFill;
				break;
			}
			case 3:
			{
				final ImageFill imageFill3;
				final ImageFill imageFill4 = imageFill3 = new ImageFill();
				imageFill4.setFillInfo(new StretchFill());
				fillFormat2 = imageFill3;
				break;
			}
			case 1:
			{
				fillFormat2 = new SolidFill();
				break;
			}
			default:
			{
				fillFormat2 = new ShadingHolder();
				break;
			}
		}
		final FillFormat2 fillFormat3 = fillFormat2;
		final LineFormat3 lineFormat;
		final LineFormat3 lineFormat2 = lineFormat = this;
		final int key = 9;
		final Object obj = fillFormat3;
		lineFormat.setProperty(key, obj);
	}

	@Override
	public final FillFormat2 getStrokeFill()
	{
		return this.getFill();
	}

	@Override
	public final void setStrokeFill(final FillFormat2 property)
	{
		final LineFormat3 lineFormat;
		final LineFormat3 lineFormat2 = lineFormat = this;
		final int key = 9;
		final FillFormat2 obj = property;
		lineFormat.setProperty(key, obj);
	}

	@Override
	public ExtensionList<XmlNodeInfo> getExtensions()
	{
		return (ExtensionList<XmlNodeInfo>)this.getPropertyValue(10);
	}

	@Override
	public void setExtensions(final ExtensionList<XmlNodeInfo> xmlNodeInfoExtensionList)
	{
		this.setProperty(10, xmlNodeInfoExtensionList);
	}

	final FillFormat2 getFill()
	{
		return (FillFormat2)this.getPropertyValue(9);
	}

	final void setFill(final FillFormat2 obj)
	{
		this.setProperty(9, obj);
	}

	final double getWidthEmu()
	{
		// Unboxes the stored value, so key 0 must resolve to a Double.
		return (double)this.getPropertyValue(0);
	}

	final void setWidthEmu(final double n)
	{
		this.setProperty(0, n);
	}

	final double getMiterLimit()
	{
		return (double)this.getPropertyValue(1);
	}

	final void setMiterLimit(final double n)
	{
		this.setProperty(1, n);
	}

	final int getCompoundStyle()
	{
		return (int)this.getPropertyValue(2);
	}

	final void setCompoundStyle(final int i)
	{
		this.setProperty(2, i);
	}

	final int getEndCapType()
	{
		return (int)this.getPropertyValue(3);
	}

	final void setEndCapType(final int i)
	{
		this.setProperty(3, i);
	}

	final boolean isAlignedCenter()
	{
		return (boolean)this.getPropertyValue(4);
	}

	final void setAlignedCenter(final boolean b)
	{
		this.setProperty(4, b);
	}

	final DashFormat getDashSettings()
	{
		return (DashFormat)this.getPropertyValue(5);
	}

	final void setDashSettings(final DashFormat obj)
	{
		this.setProperty(5, obj);
	}

	final int getJoinType()
	{
		return (int)this.getPropertyValue(6);
	}

	final void setJoinType(final int i)
	{
		this.setProperty(6, i);
	}

	final CloneableStyleNode2 getStartArrowHead()
	{
		return (CloneableStyleNode2)this.getPropertyValue(7);
	}

	final void setStartArrowHead(final CloneableStyleNode2 obj)
	{
		this.setProperty(7, obj);
	}

	final ElementCopy getEndArrowHead()
	{
		return (ElementCopy)this.getPropertyValue(8);
	}

	final void setEndArrowHead(final ElementCopy obj)
	{
		this.setProperty(8, obj);
	}

	final int getPropertyCount()
	{
		return this.properties.getCount();
	}

	final boolean hasWidth()
	{
		return this.hasProperty(0);
	}

	final boolean hasJoinType()
	{
		return this.hasProperty(6);
	}

	static
	{
		// Each array rises from 0 to 1; the values in between mark the band boundaries, for
		// example 0.6 and 0.8 for the thin-thick style.
		LineFormat3.tripleCompoundPositions = new float[] { 0.0f,
				0.33333334f, 0.6666667f, 1.0f };
		LineFormat3.singleCompoundPositions = new float[] { 0.0f,
				1.0f };
		LineFormat3.thinThickPositions = new float[] { 0.0f, 0.6f,
				0.8f, 1.0f };
		LineFormat3.thickThinPositions = new float[] { 0.0f, 0.2f,
				0.4f, 1.0f };
		LineFormat3.multiCompoundPositions = new float[] { 0.0f,
				0.16666667f, 0.33333334f, 0.6666667f, 0.8333333f, 1.0f };
		LineFormat3.minimumWidth = ObjectUtil.normalize(0.14);
		LineFormat3.defaults = new CloneableValue2(DefaultValues2.getInstance());
	}
}
