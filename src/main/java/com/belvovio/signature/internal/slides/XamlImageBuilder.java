/*
 * Renders one presentation shape to PNG and describes it as a XAML Image element. toXaml rejects
 * null arguments, resets the geometry fields and stores the options. applyShape then fills
 * position, size, rotation and flips, and applyPicture sets the PNG file name and bytes.
 * buildElement joins the attribute helpers into the returned string. After a call, toXamlString
 * gives that call's file name and toBytes its PNG bytes, so the results stay on the instance until
 * the next call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;

class XamlImageBuilder implements TextFormat
{
	/**
	 * Left, top, width and height hold scaled values rounded to two decimals by applyShape.
	 */
	private float m_left;

	public final float getLeft() {return m_left; }

	private void setLeft(float value) { m_left = value; }
	private float m_top;

	public final float getTop() {return m_top; }

	private void setTop(float value) { m_top = value; }
	private float m_width;

	public final float getWidth() {return m_width; }

	private void setWidth(float value) { m_width = value; }
	private float m_height;

	public final float getHeight() {return m_height; }

	private void setHeight(float value) { m_height = value; }
	private float m_rotation;

	public final float getRotation() {return m_rotation; }

	private void setRotation(float value) { m_rotation = value; }
	private boolean m_flipH;

	public final boolean isFlipH() {return m_flipH; }

	private void setFlipH(boolean value) { m_flipH = value; }
	private boolean m_flipV;

	public final boolean isFlipV() {return m_flipV; }

	private void setFlipV(boolean value) { m_flipV = value; }
	private byte[] m_bytes;

	@Override
	public final byte[] toBytes()
	{
		return m_bytes;
	}

	private void setImageData(byte[] value)
	{
		m_bytes = value;
	}

	@Override
	public final String toXamlString()
	{
		// Returns the PNG file name that applyPicture stored, not markup; it is null before the
		// first toXaml call.
		return m_xml;
	}

	private void setXml(String value)
	{
		m_xml = value;
	}

	@Override
	public final String toXaml(IShape shape, XamlOptions options)
	{
		// Both arguments are checked before any field is reset, so a null argument leaves the
		// previous call's results in place.
		if (shape == null)
		{
			throw new ArgumentNullException2(StringExtensions.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinCustomObject", "shape"}));
		}

		if (options == null)
		{
			throw new ArgumentNullException2(StringExtensions.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinCustomObject", "options"}));
		}

		setLeft(0.0F);
		setTop(0.0F);
		setWidth(0.0F);
		setHeight(0.0F);
		setRotation(0.0F);
		setFlipH(false);
		setFlipV(false);

		// options must be stored before applyShape, which reads this field.
		this.options = options;
		setXml(StringExtensions.EMPTY);
		this.applyShape(shape);
		return buildElement();
	}

	private void applyShape(IShape shape)
	{
		// Each of x, y, width and height goes through ScaleHelper.computeScaledSize with the
		// options and slide size, then is rounded to two decimals, e.g. 12.3456 becomes 12.35.
		setLeft(ScaleHelper.computeScaledSize(options, options.ql().copy(), ((SlideSize) shape.getPresentation().getSlideSize()).l0().copy(), shape.getX()));
		setLeft((float)MathUtil.roundToDigits((double)getLeft(), 2));
		setTop(ScaleHelper.computeScaledSize(options, options.ql().copy(), ((SlideSize) shape.getPresentation().getSlideSize()).l0().copy(), shape.getY()));
		setTop((float)MathUtil.roundToDigits((double)getTop(), 2));
		setWidth(ScaleHelper.computeScaledSize(options, options.ql().copy(), ((SlideSize) shape.getPresentation().getSlideSize()).l0().copy(), shape.getWidth()));
		setWidth((float)MathUtil.roundToDigits((double)getWidth(), 2));
		setHeight(ScaleHelper.computeScaledSize(options, options.ql().copy(), ((SlideSize) shape.getPresentation().getSlideSize()).l0().copy(), shape.getHeight()));
		setHeight((float)MathUtil.roundToDigits((double)getHeight(), 2));
		setRotation(shape.getRotation());
		// A flip counts only when the frame reports exactly 1.
		setFlipH(shape.getFrame().getFlipH() == 1);
		setFlipV(shape.getFrame().getFlipV() == 1);
		applyPicture(shape);
	}

	private void applyPicture(IShape shape)
	{
		// Only plain spaces are removed: a shape named "My Pic" on slide id 256 with unique id 7
		// yields Slide256MyPic_7.png.
		String tmpPictureName = StringExtensions.replace(shape.getName(), " ", "");
		tmpPictureName = StringExtensions.replace(StringExtensions.replace("Slide{SlideID}{PictureName}", "{SlideID}", LongConverter.toInvariantString(shape.getSlide().getSlideId())), "{PictureName}", tmpPictureName);
		setXml(StringExtensions.format("{0}_{1}.png", new Object[]{tmpPictureName, LongConverter.toInvariantString(shape.getUniqueId())}));

		// The stream is disposed in finally, and the bytes are stored only once the PNG save has
		// succeeded.
		MemoryStream2 stream = new MemoryStream2();
		try
		{
			((Shape) shape).rl().save(stream, ImageFormat2.png());
			setImageData(stream.toArray());
		}
		finally
		{
			if (stream != null)
			{
				stream.dispose();
			}
		}
	}

	private String buildElement()
	{
		// Attributes always appear in this fixed order; each helper returns a fragment with a
		// leading space or an empty string, so missing parts leave no gaps.
		String sourceAttribute = sourceAttribute();
		String layoutBoundsAttribute = layoutBoundsAttribute();
		String sizeRequestAttribute = sizeRequestAttribute();
		String rotationXAttribute = rotationXAttribute();
		String rotationYAttribute = rotationYAttribute();
		String rotationAttribute = rotationAttribute();
		return StringExtensions.format("<Image{0}{1}{2}{3}{4}{5}/>", new Object[]{sourceAttribute, layoutBoundsAttribute, sizeRequestAttribute, rotationXAttribute, rotationYAttribute, rotationAttribute});
	}

	private String sourceAttribute()
	{
		if (StringExtensions.isNullOrEmpty(toXamlString()))
		{
			return StringExtensions.EMPTY;
		}

		return StringExtensions.format(" Source=\"{0}\"", new Object[]{toXamlString()});
	}

	private String layoutBoundsAttribute()
	{
		// Any NaN among the four values drops the attribute. Only left and top are written, as
		// "left, top" in invariant format.
		if (SingleUtils.isNaN(getLeft()) || SingleUtils.isNaN(getTop()) || SingleUtils.isNaN(getWidth()) || SingleUtils.isNaN(getHeight()))
		{
			return StringExtensions.EMPTY;
		}

		return StringExtensions.format(" AbsoluteLayout.LayoutBounds=\"{0}, {1}\"", new Object[]{SingleUtils.format(getLeft(), CultureInfo2.getInvariant()), SingleUtils.format(getTop(), CultureInfo2.getInvariant())});
	}

	private String sizeRequestAttribute()
	{
		// Uses the same NaN test as layoutBoundsAttribute, so the two attributes appear or vanish
		// together.
		if (SingleUtils.isNaN(getLeft()) || SingleUtils.isNaN(getTop()) || SingleUtils.isNaN(getWidth()) || SingleUtils.isNaN(getHeight()))
		{
			return StringExtensions.EMPTY;
		}

		return StringExtensions.format(" WidthRequest=\"{0}\" HeightRequest=\"{1}\"", new Object[]{SingleUtils.format(getWidth(), CultureInfo2.getInvariant()), SingleUtils.format(getHeight(), CultureInfo2.getInvariant())});
	}

	private String rotationXAttribute()
	{
		// A horizontal flip is written as a 180 degree rotation about Y, and a vertical flip about
		// X.
		return isFlipV() ? " RotationX=\"180\"" : StringExtensions.EMPTY;
	}

	private String rotationYAttribute()
	{
		return isFlipH() ? " RotationY=\"180\"" : StringExtensions.EMPTY;
	}

	private String rotationAttribute()
	{
		// The emitted value is the shape rotation, so 45 is written as "45". A rotation of 0
		// omits the attribute.
		float attributeValue = getRotation();
		return (getRotation() != 0) ? StringExtensions.format(" Rotation=\"{0}\"", new Object[]{SingleUtils.format(attributeValue, CultureInfo2.getInvariant())}) : StringExtensions.EMPTY;
	}

	/**
	 * PNG file name used for the Source attribute; set by applyPicture.
	 */
	private String m_xml;
	/**
	 * Options from the latest toXaml call, read by applyShape for scaling.
	 */
	private XamlOptions options;
}
