package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Shadow effect element. Attributes given in DrawingML units are turned into points, degrees and
 * percents on read, and converted back on write.
 */
public class ShadowEffect2 extends ElementBase {
	/**
	 * This element specifies the size of the blurring in a preset shadow.
	 * The size is given by using a radius value in EMUs.
	 */
	private double blurRadius;

	/**
	 * This element specifies the distance of a drop shadow away from an object.
	 * The distance (in EMUs) of the drop shadow is directly away from the center of the object.
	 */
	private double distance;

	/**
	 * This element specifies the direction of a drop shadow relative to an object.
	 * The direction is given by means of an angle.
	 */
	private float direction;

	/**
	 * This element specifies the horizontal size using a percentage.
	 * Setting the horizontal measurement to a negative value flip the drop shadow along the horizontal axis.
	 */
	private float scaleX;

	/**
	 * This element specifies the vertical size using a percentage.
	 * Setting the vertical measurement to a negative value flip the drop shadow along the horizontal axis.
	 */
	private float scaleY;

	/**
	 * This element specifies the horizontal skew using an angle value.
	 * The skew along the horizontal affects how the left and right sides are oriented.
	 */
	private float skewX;

	/**
	 * This element specifies the vertical skew using an angle value.
	 * The skew along the vertical affects how the top and bottom edges are oriented.
	 */
	private float skewY;

	/**
	 * This element specifies the orientation of the 'line up' of the drop shadow when fromcThe Blip Rectangle.
	 * The Blip Rectangle in question is either the rectangle of .
	 * the blip fill or the shape's bounding plane.
	 * The attrib value constraints hold data indicating points on an NSEW-type axis around the origin of the blip or shape.
	 * tl - The top-left corner
	 * t - The top edge of the shape
	 * tr - The top-right corner
	 * l - The left edge of the shape
	 * ctr - The center of the shape
	 * r - The right edge of the shape
	 * bl - The bottom-left corner
	 * b - The bottom edge of the shape
	 * br - The bottom-right corner
	 * 
	 */
	private byte alignment;

	/**
	 * This attribute when present specifies that the shadow shall rotate when the shape is rotated.
	 * rotWithShape
	 * 
	 */
	private boolean rotateWithShape;

	/**
	 * Initializes a new instance of the ShadowEffect2 class.
	 * 
	 */
	public ShadowEffect2() {
		initDefaults();
	}

	/**
	 * These defaults are exactly the values writeXml omits: zero sizes and angles, 100 percent
	 * scale, "b" alignment and rotation with the shape.
	 */
	private void initDefaults() {
		this.blurRadius = 0.0;
		this.distance = 0.0;
		this.direction = 0.0f;
		this.scaleX = 100.0f;
		this.scaleY = 100.0f;
		this.skewX = 0.0f;
		this.skewY = 0.0f;
		this.alignment = defaultAlignment;
		this.rotateWithShape = true;
	}

		/**
	 * Initializes a new instance of the ShadowEffect2 class.
	 * 
	 * @param reader The reader.
	 */
	public ShadowEffect2(XmlReader reader) {
		initDefaults();

		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handleAttribute(String attrName, String attrValue) {
				// Indices 0 to 8 of colorNames are attributes and 9 to 14 are color children. Both
				// switches depend on this order.
				switch (colorNames.indexOf(attrName)) {
					// There are 12700 EMUs per point, so blurRad="25400" is stored as 2.0.
					case 0: blurRadius = LongFormatter.parseDouble(attrValue) / 12700; return true;
					case 1: distance = LongFormatter.parseDouble(attrValue) / 12700; return true;
					// Angles arrive in 60000ths of a degree, so dir="5400000" is stored as 90.0.
					case 2: direction = LongFormatter.parseInt(attrValue) / 60000f; return true;
					// Accepts a percent string ("50%" gives 50.0) or thousandths of a percent
					// ("50000" gives 50.0).
					case 3: scaleX = (attrValue.charAt(attrValue.length() - 1) == '%')
								? (float)LongFormatter.parseDouble(StringHelper.substring(attrValue, 0, attrValue.length() - 1))
								: LongFormatter.parseLong(attrValue) / 1000f;
						return true;
					case 4: scaleY = (attrValue.charAt(attrValue.length() - 1) == '%')
								? (float)LongFormatter.parseDouble(StringHelper.substring(attrValue, 0, attrValue.length() - 1))
								: LongFormatter.parseLong(attrValue) / 1000f;
						return true;
					// Same 60000ths-of-a-degree scale as dir: kx="-600000" is stored as -10.0.
					case 5: skewX = LongFormatter.parseInt(attrValue) / 60000f; return true;
					case 6: skewY = LongFormatter.parseInt(attrValue) / 60000f; return true;
					// The anchor code is kept as the byte AlignParser returns, and compared
					// against defaultAlignment on write.
					case 7: alignment = AlignParser.parseAnchor(attrValue); return true;
					case 8: rotateWithShape = LongFormatter.parseBoolean(attrValue); return true;
					default: return false;
				}
			}
		});

		// Each color child replaces any earlier one, so only the last color child read is kept.
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handleChild(XmlReader child) {
				String localName = reader.getLocalName();

				switch (colorNames.indexOf(localName)) {
					case 9: color = new SrgbColor2Holder("scrgbClr", new SrgbColor2(reader)); break;
					case 10: color = new SrgbColor2Holder("srgbClr", new SrgbColor(reader)); break;
					case 11: color = new SrgbColor2Holder("hslClr", new HslColor3(reader)); break;
					case 12: color = new SrgbColor2Holder("sysClr", new ColorModifiers(reader)); break;
					case 13: color = new SrgbColor2Holder("schemeClr", new SchemeColor(reader)); break;
					case 14: color = new SrgbColor2Holder("prstClr", new PresetColor(reader)); break;
					default: return false;
				}
				return true;
			}
		});
	}


	/**
	 * Writes the XML representation of this element.
	 * 
	 * @param writer The writer to write XML to.
	 * @param prefix The namespace prefix to use.
	 * @param localName The local name of this element.
	 */
	@Override
	public void writeXml(String prefix, XmlWriter writer, String localName) {
		// Each attribute is written only when it differs from its default. It is converted back
		// and rounded to whole units, so 2.0 points writes blurRad="25400" and 0.0 writes nothing.
		writer.writeStartElement(prefix, localName, null);

		// 14 is the type code of the boxed double value
		if (blurRadius != 0.0)
			writer.writeAttribute("blurRad", LongFormatter.toXmlString(TypeHelper.toLong(Double.valueOf(MathUtil.round(blurRadius * 12700.0)), 14)));
		if (distance != 0.0)
			writer.writeAttribute("dist", LongFormatter.toXmlString(TypeHelper.toLong(Double.valueOf(MathUtil.round(distance * 12700.0)), 14)));
		if (direction != 0.0f)
			writer.writeAttribute("dir", LongFormatter.toXmlString(TypeHelper.toInt(Double.valueOf(MathUtil.round(direction * 60000.0f)), 14)));
		// The writer's percentUnits flag picks the "50%" form over thousandths ("50000"). A scale
		// of exactly 100 is omitted either way.
		if (scaleX != 100.0f) {
			if (writer.percentUnits)
				writer.writeAttribute("sx", StringHelper.concat(new String[]{LongFormatter.toXmlString(scaleX), "%"}));
			else
				writer.writeAttribute("sx", LongFormatter.toXmlString(TypeHelper.toInt(Double.valueOf(MathUtil.round(scaleX * 1000.0f)), 14)));
		}
		if (scaleY != 100.0f) {
			if (writer.percentUnits)
				writer.writeAttribute("sy", StringHelper.concat(new String[]{LongFormatter.toXmlString(scaleY), "%"}));
			else
				writer.writeAttribute("sy", LongFormatter.toXmlString(TypeHelper.toInt(Double.valueOf(MathUtil.round(scaleY * 1000.0f)), 14)));
		}
		if (skewX != 0.0f)
			writer.writeAttribute("kx", LongFormatter.toXmlString(TypeHelper.toInt(Double.valueOf(MathUtil.round(skewX * 60000.0f)), 14)));
		if (skewY != 0.0f)
			writer.writeAttribute("ky", LongFormatter.toXmlString(TypeHelper.toInt(Double.valueOf(MathUtil.round(skewY * 60000.0f)), 14)));
		if (alignment != defaultAlignment)
			writer.writeAttribute("algn", AlignParser.formatAnchor(alignment));
		// rotWithShape defaults to true, so it is written only when false and the value emitted is
		// always "0".
		if (!rotateWithShape) {
			writer.writeAttribute("rotWithShape", rotateWithShape ? "1" : "0");
		}

		// The color child follows all attributes and is always written with the "a" prefix. Its
		// value is cast according to the table index of its name.
		if (color != null) {
			switch (colorNames.indexOf(color.getName())) {
				case 9: ((SrgbColor2)color.getValue()).writeXml("a", writer, color.getName()); break;
				case 10: ((SrgbColor)color.getValue()).writeXml("a", writer, color.getName()); break;
				case 11: ((HslColor3)color.getValue()).writeXml("a", writer, color.getName()); break;
				case 12: ((ColorModifiers)color.getValue()).writeXml("a", writer, color.getName()); break;
				case 13: ((SchemeColor)color.getValue()).writeXml("a", writer, color.getName()); break;
				case 14: ((PresetColor)color.getValue()).writeXml("a", writer, color.getName()); break;
			}
		}

		writer.writeEndElement();
	}

	/**
	 * The default alignment is the anchor parsed from "b". algn is omitted whenever alignment
	 * equals it.
	 */
	public final static byte defaultAlignment = AlignParser.parseAnchor("b");

	/**
	 * One lookup serves attribute names (0 to 8) and color element names (9 to 14). Reordering it
	 * breaks both readers, writeXml and createColor.
	 */
	private final static KeywordTable colorNames = new KeywordTable(
		"blurRad",
		"dist",
		"dir",
		"sx",
		"sy",
		"kx",
		"ky",
		"algn",
		"rotWithShape",
		"scrgbClr",
		"srgbClr",
		"hslClr",
		"sysClr",
		"schemeClr",
		"prstClr");

	/**
	 * Null until a color child is read or createColor is called.
	 */
	private SrgbColor2Holder color;

	/**
	 * Creates a prefixed child color element instance.
	 * 
	 * @param name The name of the color element without prefix.
	 * @return Srgb color object instance.
	 */
	public final SrgbColor2Holder createColor(String name) {
		// Only one color may exist. A second call throws, even when the first color came from
		// parsing.
		if (this.color != null)
			throw new Exception("Color already is initialized.");

		// name must be an unprefixed color local name such as "srgbClr". Attribute names such as
		// "dist" also reach the error branch.
		switch (colorNames.indexOf(name)) {
			case 9: this.color = new SrgbColor2Holder("scrgbClr", new SrgbColor2()); break;
			case 10: this.color = new SrgbColor2Holder("srgbClr", new SrgbColor()); break;
			case 11: this.color = new SrgbColor2Holder("hslClr", new HslColor3()); break;
			case 12: this.color = new SrgbColor2Holder("sysClr", new ColorModifiers()); break;
			case 13: this.color = new SrgbColor2Holder("schemeClr", new SchemeColor()); break;
			case 14: this.color = new SrgbColor2Holder("prstClr", new PresetColor()); break;
			default: throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
		}

		return this.color;
	}

	/**
	 * Specifies the blurring radius of the shadow. 
	 *This element specifies the size of the blurring in a preset shadow.
	 *The size is given by using a radius value in EMUs.
	 */
	public final double getBlurRadius() {
		return this.blurRadius;
	}

	/**
	 * Specifies the blurring radius of the shadow. 
	 *This element specifies the size of the blurring in a preset shadow.
	 *The size is given by using a radius value in EMUs.
	 */
	public final void setBlurRadius(double value) {
		this.blurRadius = value;
	}

	/**
	 * Specifies the distance of the shadow from an object. 
	 *This element specifies the distance of a drop shadow away from an object.
	 *The distance (in EMUs) of the drop shadow is directly away from the center of the object.
	 */
	public final double getDistance() {
		return this.distance;
	}

	/**
	 * Specifies the distance of the shadow from an object. 
	 *This element specifies the distance of a drop shadow away from an object.
	 *The distance (in EMUs) of the drop shadow is directly away from the center of the object.
	 */
	public final void setDistance(double value) {
		this.distance = value;
	}

	/**
	 * Specifies the direction in which the shadow shall be cast. 
	 *This element specifies the direction of a drop shadow relative to an object.
	 *The direction is given by means of an angle.
	 */
	public final float getDirection() {
		return this.direction;
	}

	/**
	 * Specifies the direction in which the shadow shall be cast. 
	 *This element specifies the direction of a drop shadow relative to an object.
	 *The direction is given by means of an angle.
	 */
	public final void setDirection(float value) {
		this.direction = value;
	}

	/**
	 * Specifies the amount by which to horizontally scale the geometry of the shadow. 
	 *This element specifies the horizontal size using a percentage.
	 *Setting the horizontal measurement to a negative value flip the drop shadow along the horizontal axis.
	 */
	public final float getScaleX() {
		return this.scaleX;
	}

	/**
	 * Specifies the amount by which to horizontally scale the geometry of the shadow. 
	 *This element specifies the horizontal size using a percentage.
	 *Setting the horizontal measurement to a negative value flip the drop shadow along the horizontal axis.
	 */
	public final void setScaleX(float value) {
		this.scaleX = value;
	}

	/**
	 * Specifies the amount by which to vertically scale the geometry of the shadow. 
	 *This element specifies the vertical size using a percentage.
	 *Setting the vertical measurement to a negative value flip the drop shadow along the horizontal axis.
	 */
	public final float getScaleY() {
		return this.scaleY;
	}

	/**
	 * Specifies the amount by which to vertically scale the geometry of the shadow. 
	 *This element specifies the vertical size using a percentage.
	 *Setting the vertical measurement to a negative value flip the drop shadow along the horizontal axis.
	 */
	public final void setScaleY(float value) {
		this.scaleY = value;
	}

	/**
	 * Specifies the amount by which to horizontally skew the shadow. 
	 *This element specifies the horizontal skew using an angle value.
	 *The skew along the horizontal affects how the left and right sides are oriented.
	 */
	public final float getSkewX() {
		return this.skewX;
	}

	/**
	 * Specifies the amount by which to horizontally skew the shadow. 
	 *This element specifies the horizontal skew using an angle value.
	 *The skew along the horizontal affects how the left and right sides are oriented.
	 */
	public final void setSkewX(float value) {
		this.skewX = value;
	}

	/**
	 * Specifies the amount by which to vertically skew the shadow. 
	 *This element specifies the vertical skew using an angle value.
	 *The skew along the vertical affects how the top and bottom edges are oriented.
	 */
	public final float getSkewY() {
		return this.skewY;
	}

	/**
	 * Specifies the amount by which to vertically skew the shadow. 
	 *This element specifies the vertical skew using an angle value.
	 *The skew along the vertical affects how the top and bottom edges are oriented.
	 */
	public final void setSkewY(float value) {
		this.skewY = value;
	}

	/**
	 * Specifies the 'line up' for the shadow with respect to the bounding rectangle of the object. 
	 *This element specifies the orientation of the 'line up' of the drop shadow when fromcThe Blip Rectangle.
	 *The Blip Rectangle in question is either the rectangle of .
	 *the blip fill or the shape's bounding plane.
	 *The attrib value constraints hold data indicating points on an NSEW-type axis around the origin of the blip or shape.
	 *tl - The top-left corner
	 *t - The top edge of the shape
	 *tr - The top-right corner
	 *l - The left edge of the shape
	 *ctr - The center of the shape
	 *r - The right edge of the shape
	 *bl - The bottom-left corner
	 *b - The bottom edge of the shape
	 *br - The bottom-right corner
	 */
	public final byte getAlignment() {
		return this.alignment;
	}

	/**
	 * Specifies the 'line up' for the shadow with respect to the bounding rectangle of the object. 
	 *This element specifies the orientation of the 'line up' of the drop shadow when fromcThe Blip Rectangle.
	 *The Blip Rectangle in question is either the rectangle of .
	 *the blip fill or the shape's bounding plane.
	 *The attrib value constraints hold data indicating points on an NSEW-type axis around the origin of the blip or shape.
	 *tl - The top-left corner
	 *t - The top edge of the shape
	 *tr - The top-right corner
	 *l - The left edge of the shape
	 *ctr - The center of the shape
	 *r - The right edge of the shape
	 *bl - The bottom-left corner
	 *b - The bottom edge of the shape
	 *br - The bottom-right corner
	 */
	public final void setAlignment(byte value) {
		this.alignment = value;
	}

	/**
	 * Specifies that the shadow shall rotate with the shape. 
	 *This attribute when present specifies that the shadow shall rotate when the shape is rotated.
	 *rotWithShape
	 */
	public final boolean getRotateWithShape() {
		return this.rotateWithShape;
	}

	/**
	 * Specifies that the shadow shall rotate with the shape. 
	 *This attribute when present specifies that the shadow shall rotate when the shape is rotated.
	 *rotWithShape
	 */
	public final void setRotateWithShape(boolean value) {
		this.rotateWithShape = value;
	}

	/**
	 * Specifies the color of the shadow. 
	 */
	public final SrgbColor2Holder getColor() {
		return this.color;
	}
}
