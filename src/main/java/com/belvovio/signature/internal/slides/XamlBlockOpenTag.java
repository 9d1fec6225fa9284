/*
 * Builds the opening markup for a block from a shape: the constructor validates its inputs, scales
 * the shape's position and size through ScaleHelper and stores them, and toString fills the
 * caller's tag template with a Margin attribute and an optional Rotation attribute.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class XamlBlockOpenTag
	implements IBlockTag
{
	/**
	 * These values are set only by private setters during construction, so they stay fixed
	 * afterwards; width and height are exposed through getters but never enter the built tag.
	 */
	private float _marginLeft;
	private void setMarginLeft(float value) {_marginLeft = value;}
	public final float getMarginLeft() {return _marginLeft;}

	private float _marginTop;
	private void setMarginTop(float value) {_marginTop = value;}
	public final float getMarginTop() {return _marginTop;}

	private float _width;
	private void setWidth(float value) {_width = value;}
	public final float getWidth() {return _width;}

	private float _height;
	private void setHeight(float value) {_height = value;}
	public final float getHeight() {return _height;}

	private float _rotation;
	private void setRotation(float value) {_rotation = value;}
	public final float getRotation() {return _rotation;}

	/**
	 * Rebuilds the text on every call from the stored values; nothing is cached.
	 */
	@Override
	public String toString()
	{
		return buildTag();
	}

	private XamlOptions _options;
	private String _blockOpenTag;

	public XamlBlockOpenTag(IShape autoshape, XamlOptions options, String blockOpenTag)
	{
		if (autoshape == null)
		{
			String msg = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinBlockOpenTag", "shape"});
			throw new ArgumentException2(msg);
		}
		if (options == null)
		{
			String msg = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinBlockOpenTag", "options"});
			throw new ArgumentException2(msg);
		}
		// An empty template is rejected as well as null, because buildTag uses it as a format
		// string.
		if (StringHelper.isNullOrEmpty(blockOpenTag))
		{
			String msg = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinBlockOpenTag", "blockOpenTag"});
			throw new ArgumentException2(msg);
		}
		setMarginLeft(0);
		setMarginTop(0);
		setWidth(0);
		setHeight(0);
		setRotation(0);
		_options = options;
		_blockOpenTag = blockOpenTag;
		// Runs only after _options is assigned, since every scaling call in initFromShape reads
		// it.
		initFromShape(autoshape);
	}

	private void initFromShape(IShape autoshape)
	{
		// Each of the four values is scaled with the same inputs, the text-style width and the
		// slide's point width, with only the shape coordinate passed last differing, then rounded
		// to two decimal digits, e.g. 12.3456 becomes 12.35.
		setMarginLeft(ScaleHelper.computeScaledSize(_options, _options.getTextStyles().getWidth(), ((SlideSize)autoshape.getPresentation().getSlideSize()).getPointSize().getWidth(), autoshape.getX()));
		setMarginLeft((float)MathUtil.roundToDigits(getMarginLeft(), 2));

		setMarginTop(ScaleHelper.computeScaledSize(_options, _options.getTextStyles().getWidth(), ((SlideSize)autoshape.getPresentation().getSlideSize()).getPointSize().getWidth(), autoshape.getY()));
		setMarginTop((float)MathUtil.roundToDigits(getMarginTop(), 2));

		setHeight(ScaleHelper.computeScaledSize(_options, _options.getTextStyles().getWidth(), ((SlideSize)autoshape.getPresentation().getSlideSize()).getPointSize().getWidth(), autoshape.getHeight()));
		setHeight((float)MathUtil.roundToDigits(getHeight(), 2));

		setWidth(ScaleHelper.computeScaledSize(_options, _options.getTextStyles().getWidth(), ((SlideSize)autoshape.getPresentation().getSlideSize()).getPointSize().getWidth(), autoshape.getWidth()));
		setWidth((float)MathUtil.roundToDigits(getWidth(), 2));

		// Rotation is copied as is, without scaling or rounding.
		setRotation(autoshape.getRotation());
	}

	private String buildTag()
	{
		String marginAttribute = marginAttribute();
		String rotationAttribute = rotationAttribute();
		String otherAttributes = StringHelper.format("{0}{1}", new Object[]{marginAttribute, rotationAttribute});
		// The template must hold a {0} placeholder, which receives the joined attributes; margins
		// 12.5 and 30 with rotation 0 insert ' Margin="12.5, 30"'.
		return StringHelper.format(_blockOpenTag, new Object[]{otherAttributes});
	}

	private String marginAttribute()
	{
		// Invariant culture keeps a period as the decimal separator whatever the default locale.
		return StringHelper.format(" Margin=\"{0}, {1}\"", new Object[]{SingleUtils.toString(getMarginLeft(), CultureInfo2.getInvariantCulture()), SingleUtils.toString(getMarginTop(), CultureInfo2.getInvariantCulture())});
	}

	private String rotationAttribute()
	{
		// A rotation of exactly zero adds nothing, so an unrotated block carries only the Margin
		// attribute.
		return getRotation() != 0? StringHelper.format(" Rotation=\"{0}\"", new Object[]{SingleUtils.toString(getRotation(), CultureInfo2.getInvariantCulture())}) : StringHelper.EMPTY;
	}
}
