/*
 * Acts as the paint server for an SVG pattern element, turning its content into a brush. Attribute
 * values are reached through the getter map from createAttributeMap and the typed accessors below
 * it. renderPattern first resolves the tile rectangle according to patternUnits. It then lays out
 * and renders the element into an in-memory image at the style's resolution. Finally it wraps the
 * resulting bytes in a PathElement whose transform positions, transforms and scales the tile.
 * Every disposable it creates is released in finally blocks, in reverse order of creation.
 */
package com.belvovio.signature.internal.pd.internal.svg.gradient;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.PathElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPatternElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGValueType;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Size;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.ImageRenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.SvgRenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.SvgTreeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.TextRoot;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Object represents <![CDATA[<pattern>]]> element.
 */
public class PatternPainter extends SvgPaintServer<SVGPatternElement> {
	public  PatternPainter(SVGPatternElement element)
	{
		super(element);
	}

	@Override
	protected int getFlags() {
		return 2;
	}

	@Override
	public int getPaintType()
	{
		// Reports PaintType.Pattern, the code 2.
		return PaintType.Pattern;
	}

	@Override
	public Brush2 renderPattern(ComputedStyle state, float limit)
	{
		float x;
		float y;
		float width;
		float height;

		// 2: objectBoundingBox
		if(getPatternUnits() == 2)
		{
			// Percentages are taken of the viewport size. Any other length is converted to px and
			// then multiplied by the viewport dimension, so a plain 0.25 on a 400-wide viewport
			// gives x = 100, the same as 25%.
			x = getX().getUnitType() == SVGLength.SVG_LENGTHTYPE_PERCENTAGE ? (getX().getValue() / 100 * state.getViewport().getSize().getWidth()) : (float)LengthConverter.convert(this.getX()).getValue(UnitType.PX) * state.getViewport().getSize().getWidth();
			y = getY().getUnitType() == SVGLength.SVG_LENGTHTYPE_PERCENTAGE ? (getY().getValue() / 100 * state.getViewport().getSize().getHeight()) : (float)LengthConverter.convert(this.getY()).getValue(UnitType.PX) * state.getViewport().getSize().getHeight();
			width = getWidth().getUnitType() == SVGLength.SVG_LENGTHTYPE_PERCENTAGE ? (getWidth().getValue() / 100 * state.getViewport().getSize().getWidth()) : (float)LengthConverter.convert(this.getWidth()).getValue(UnitType.PX) * state.getViewport().getSize().getWidth();
			height = getHeight().getUnitType() == SVGLength.SVG_LENGTHTYPE_PERCENTAGE ? (getHeight().getValue() / 100 * state.getViewport().getSize().getHeight()) : (float)LengthConverter.convert(this.getHeight()).getValue(UnitType.PX) * state.getViewport().getSize().getHeight();
		}
		// 1: userSpaceOnUse
		else if(getPatternUnits() == 1)
		{
			// Non-percentage lengths are used directly in px, so width 10 stays 10. Percentages
			// still scale by the viewport, so 50% of 400 gives 200.
			x = getX().getUnitType() == SVGLength.SVG_LENGTHTYPE_PERCENTAGE ? (getX().getValue() / 100 * state.getViewport().getSize().getWidth()) : (float)LengthConverter.convert(this.getX()).getValue(UnitType.PX);
			y = getY().getUnitType() == SVGLength.SVG_LENGTHTYPE_PERCENTAGE ? (getY().getValue() / 100 * state.getViewport().getSize().getHeight()) : (float)LengthConverter.convert(this.getY()).getValue(UnitType.PX);
			width = getWidth().getUnitType() == SVGLength.SVG_LENGTHTYPE_PERCENTAGE ? (getWidth().getValue() / 100 * state.getViewport().getSize().getWidth()) : (float)LengthConverter.convert(this.getWidth()).getValue(UnitType.PX);
			height = getHeight().getUnitType() == SVGLength.SVG_LENGTHTYPE_PERCENTAGE ? (getHeight().getValue() / 100 * state.getViewport().getSize().getHeight()) : (float)LengthConverter.convert(this.getHeight()).getValue(UnitType.PX);
		}
		else
		{
			// Any patternUnits value other than 1 or 2 yields no brush.
			return null;
		}

		// A zero-sized tile yields no brush. This check also keeps the effective-DPI division
		// below from dividing by zero.
		if(width == 0 || height == 0)
		{
			return null;
		}

		// The image is rendered at the style's horizontal and vertical resolution, which the scale
		// factors below are derived from.
		ImageRenderingOptions options = new ImageRenderingOptions();
		options.setVerticalResolution(state.getVerticalResolution());
		options.setHorizontalResolution(state.getHorizontalResolution());
		MemoryStream2 stream = new MemoryStream2();
		try
		{
			ImageRenderer imageRenderer = new ImageRenderer(options, stream);
			try
			{
				SvgRenderContext svgContext = SvgRenderContext.create(imageRenderer.getDocument(), this.getElement().nodeDocument);
				try
				{
					SvgTreeRenderer svgRenderer = new SvgTreeRenderer(svgContext);
					// The pattern element is laid out with the caller's style into a box of the
					// tile's width and height before anything is drawn.
					TextRoot layout = svgRenderer.layoutElementWithState(this.getElement(), state, new Size(TypeConverter.convert(width, 13), TypeConverter.convert(height, 13)), true);

					RenderContext2 renderContext = RenderContext2.create(imageRenderer, this.getElement().nodeDocument);
					try
					{
						// The render context is disposed in a finally block, and the stream's
						// bytes are read only after that.
						layout.render(renderContext);
					}
					finally
					{
						if (renderContext != null) renderContext.dispose();
					}

					byte[] bytes = stream.toByteArray();

					// Resolution is taken relative to 96 DPI, so 192 DPI gives a factor of 2.0.
					double scaleHorizontal = (state.getHorizontalResolution().getValue(UnitType.DPI) / 96.0);
					double scaleVertical = (state.getVerticalResolution().getValue(UnitType.DPI) / 96.0);

					// The device pixel size is rounded. A tile width of 10.3 at factor 2.0 becomes
					// round(20.6) = 21.
					int renderWidth = TypeConverter.convert(MathHelper.round(scaleHorizontal * width), 14);
					int renderHeight = TypeConverter.convert(MathHelper.round(scaleVertical * height), 14);

					// The DPI is recomputed from the rounded size so the brush matches the pixels
					// actually produced: 21 / 10.3 * 96 ≈ 195.7 rather than 192.
					float effectiveDpiX = renderWidth / width * 96;
					float effectiveDpiY = renderHeight / height * 96;

					// This converts device pixels to 72-per-inch units. With the example above, 72
					// / 195.7 ≈ 0.368.
					float scaleX = 72 / effectiveDpiX;
					float scaleY = 72 / effectiveDpiY;

					// The brush carries the rendered bytes and the limit passed in by the caller.
					PathElement pathElement = new PathElement(bytes);
					pathElement.setLimit(limit);

					pathElement.setTransform(new AffineMatrix());
					// Transform steps are applied in a fixed order. The tile origin (x, y) is
					// translated first, and only when the element has no viewBox attribute. Each
					// patternTransform entry follows in list order, then the resolution scale,
					// then the skews.
					if(getAttribute("viewBox") == null)
					{
						pathElement.getTransform().translate(x, y);
					}

					for (SVGTransform transform : this.getPatternTransform())
					{
						pathElement.getTransform().multiply(transform.getMatrix().Matrix);
					}

					pathElement.getTransform().scale(scaleX, scaleY);
					// The shear values are read from the matrix after scaling. shearX is read
					// before skewX changes the matrix, and shearY is read after it.
					pathElement.getTransform().skewX(LengthConverter.convertAngle(pathElement.getTransform().getShearX()));
					pathElement.getTransform().skewY(LengthConverter.convertAngle(pathElement.getTransform().getShearY()));

					return pathElement;
				}
				finally
				{
					// svgContext, imageRenderer and stream are released in this order even though
					// the brush is being returned. The brush holds its own copy of the bytes from
					// toByteArray, taken before these finally blocks run.
					if (svgContext != null) svgContext.dispose();
				}
			}
			finally
			{
				imageRenderer.dispose();
			}
		}
		finally
		{
			stream.dispose();
		}
	}

	/**
	 * Each pattern attribute name maps to a getter on the element. The typed accessors below look
	 * entries up by these exact names and cast the result, so a key and its getter type must
	 * agree.
	 */
	@Override
	protected Dictionary2<String, ValueGetter<SVGPatternElement, SVGValueType>> createAttributeMap()
	{
		Dictionary2<String, ValueGetter<SVGPatternElement, SVGValueType>> attributes = new Dictionary2<String, ValueGetter<SVGPatternElement, SVGValueType>>();
		attributes.addItem("x", new ValueGetter<SVGPatternElement, SVGValueType>() {
			@Override
			public SVGValueType get(SVGPatternElement object) {
				return object.getX();
			}
		});
		attributes.addItem("y", new ValueGetter<SVGPatternElement, SVGValueType>() {
			@Override
			public SVGValueType get(SVGPatternElement object) {
				return object.getY();
			}
		});
		attributes.addItem("width", new ValueGetter<SVGPatternElement, SVGValueType>() {
			@Override
			public SVGValueType get(SVGPatternElement object) {
				return object.getWidth();
			}
		});
		attributes.addItem("height", new ValueGetter<SVGPatternElement, SVGValueType>() {
			@Override
			public SVGValueType get(SVGPatternElement object) {
				return object.getHeight();
			}
		});
		attributes.addItem("viewBox", new ValueGetter<SVGPatternElement, SVGValueType>() {
			@Override
			public SVGValueType get(SVGPatternElement object) {
				return object.getViewBox();
			}
		});
		attributes.addItem("preserveAspectRatio", new ValueGetter<SVGPatternElement, SVGValueType>() {
			@Override
			public SVGValueType get(SVGPatternElement object) {
				return object.getPreserveAspectRatio();
			}
		});
		attributes.addItem("patternTransform", new ValueGetter<SVGPatternElement, SVGValueType>() {
			@Override
			public SVGValueType get(SVGPatternElement object) {
				return object.getPatternTransform();
			}
		});
		attributes.addItem("patternUnits", new ValueGetter<SVGPatternElement, SVGValueType>() {
			@Override
			public SVGValueType get(SVGPatternElement object) {
				return object.getPatternUnits();
			}
		});
		attributes.addItem("patternContentUnits", new ValueGetter<SVGPatternElement, SVGValueType>() {
			@Override
			public SVGValueType get(SVGPatternElement object) {
				return object.getPatternContentUnits();
			}
		});
		return attributes;
	}

	/**
	 * Each length accessor casts the mapped value to SVGAnimatedLength and returns its animated
	 * value, so animation takes precedence over the base attribute.
	 */
	public SVGLength getX()
	{
		return ((SVGAnimatedLength) this.getAttributeValue("x")).getAnimVal();
	}

	public SVGLength getY()
	{
		return ((SVGAnimatedLength)this.getAttributeValue("y")).getAnimVal();
	}

	public SVGLength getWidth()
	{
		return ((SVGAnimatedLength)this.getAttributeValue("width")).getAnimVal();
	}

	public SVGLength getHeight()
	{
		return ((SVGAnimatedLength)this.getAttributeValue("height")).getAnimVal();
	}

	public SVGRect getViewBox()
	{
		return ((SVGAnimatedRect)this.getAttributeValue("viewBox")).getAnimVal();
	}

	public SVGPreserveAspectRatio getPreserveAspectRatio()
	{
		return ((SVGAnimatedPreserveAspectRatio)this.getAttributeValue("preserveAspectRatio")).getAnimVal();
	}

	public SVGTransformList getPatternTransform()
	{
		return ((SVGAnimatedTransformList)this.getAttributeValue("patternTransform")).getAnimVal();
	}

	/**
	 * renderPattern compares this against 1 (userSpaceOnUse) and 2 (objectBoundingBox).
	 */
	public int getPatternUnits()
	{
		return ((SVGAnimatedEnumeration)this.getAttributeValue("patternUnits")).getAnimVal().intValue();
	}

	/**
	 * Reads patternContentUnits as an int, in the same way as getPatternUnits.
	 */
	public int getPatternContentUnits()
	{
		return ((SVGAnimatedEnumeration)this.getAttributeValue("patternContentUnits")).getAnimVal().intValue();
	}
}
