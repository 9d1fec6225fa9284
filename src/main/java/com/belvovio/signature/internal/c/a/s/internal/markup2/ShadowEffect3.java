/*
 * Reads a preset shadow effect: a preset name, a distance and a direction, plus one colour child
 * of six possible kinds, and writes them back. Distance and direction are converted on read into
 * the units named by the getters and converted back with rounding on write. The colour is kept as
 * a NamedValue pairing the element name with its parsed object, and writeTo and createColor use
 * that name to pick the concrete type.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShadowEffect3 extends ElementBase
{
	/**
	 * Not set by initialize, so it keeps Java's default 0 until a prst attribute is read or
	 * setPreset is called.
	 */
	private int preset;
	private double distance;
	private float direction;
	private NamedValue color;
	
	/**
	 * Indices 0 to 2 are attributes and 3 to 8 are colour elements; writeTo and createColor switch
	 * on the same indices, so all three switches must stay in step with this order.
	 */
	private static final KeywordTable keys = new KeywordTable(
		"prst",
		"dist",
		"dir",
		"scrgbClr",
		"srgbClr",
		"hslClr",
		"sysClr",
		"schemeClr",
		"prstClr");
	
	public ShadowEffect3(final XmlReader reader)
	{
		initialize();
		readAttributes(reader,
			new AttributeHandler() { 
				@Override
				public boolean handle(String name, String value) {
					switch (keys.indexOf(name))
					{
					case 0:
						preset = ShadowPreset.parseShadow(value);
						return true;
					case 1:
						// A raw distance of 25400 becomes 2.0 here.
						distance = LongFormatter.parseLong(value) / 12700.;
						return true;
					case 2:
						// A raw direction of 5400000 becomes 90.0 here.
						direction = LongFormatter.parseInt(value) / 60000f;
						return true;
					}
					return false;	
				}});
		readChildren(reader,
			new ChildHandler() {
				@Override
				public boolean handle(XmlReader current)
				{
					switch (keys.indexOf(reader.getLocalName()))
					{
					// Each colour child replaces any earlier one, so only the last colour read is
					// kept.
					case 3:
						color = new NamedValue("scrgbClr", new SrgbColor2(reader));
						break;
					case 4:
						color = new NamedValue("srgbClr", new SrgbColor(reader));
						break;
					case 5:
						color = new NamedValue("hslClr", new HslColor3(reader));
						break;
					case 6:
						// sysClr is parsed as ColorModifiers, and writeTo casts it back to that
						// same type.
						color = new NamedValue("sysClr", new ColorModifiers(reader));
						break;
					case 7:
						color = new NamedValue("schemeClr", new SchemeColor(reader));
						break;
					case 8:
						color = new NamedValue("prstClr", new PresetColor(reader));
						break;
					default:
						return false;
					}
					return true;
				}});
	}
	public ShadowEffect3()
	{
		initialize();
	}
	private void initialize()
	{
		distance = 0;
		direction = 0;
	}
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);	
		// The preset is written every time, even when it was never read.
		writer.writeAttribute("prst", ShadowPreset.formatShadow(preset));
		// A distance of 2.0 becomes 25400; the product is passed through MathUtil.roundToEven
		// before conversion, and zero leaves the attribute out.
		if (distance != 0.0)
			writer.writeAttribute("dist", LongFormatter.format(TypeHelper.toInt64(Double.valueOf(MathUtil.roundToEven(distance * 12700.0)), 14)));
		// A direction of 90.0 becomes 5400000; zero leaves the attribute out.
		if (direction != 0.0F)
			writer.writeAttribute("dir", LongFormatter.format(TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(direction * 60000.0F)), 14)));
		if (color != null)
			switch (keys.indexOf(color.getName()))
			{
			case 3:
				((SrgbColor2)color.getValue()).writeTo("a", writer, color.getName());
				break;
			case 4:
				((SrgbColor)color.getValue()).writeTo("a", writer, color.getName());
				break;
			case 5:
				((HslColor3)color.getValue()).writeTo("a", writer, color.getName());
				break;
			case 6:
				((ColorModifiers)color.getValue()).writeTo("a", writer, color.getName());
				break;
			case 7:
				((SchemeColor)color.getValue()).writeTo("a", writer, color.getName());
				break;
			case 8:
				((PresetColor)color.getValue()).writeTo("a", writer, color.getName());
				break;
			}
		writer.writeEndElement();
	}
	public final NamedValue createColor(final String name)
	{
		// Only one colour may be created; a second call throws, including when a colour was
		// already read from input.
		if (color != null)
			throw new Exception("Color already is initialized.");
		switch (keys.indexOf(name))
		{
		case 3:
			color = new NamedValue("scrgbClr", new SrgbColor2());
			break;
		case 4:
			color = new NamedValue("srgbClr", new SrgbColor());
			break;
		case 5:
			color = new NamedValue("hslClr", new HslColor3());
			break;
		case 6:
			color = new NamedValue("sysClr", new ColorModifiers());
			break;
		case 7:
			color = new NamedValue("schemeClr", new SchemeColor());
			break;
		case 8:
			color = new NamedValue("prstClr", new PresetColor());
			break;
		default:
			// Names outside the colour entries, including prst, dist and dir, reach this branch
			// and throw.
			throw new Exception(StringHelper.concat(new String[] {"Wrong element: ", name}));
		}
		// The returned NamedValue holds a fresh colour object for the caller to fill in; it is
		// also stored, so writeTo will emit it.
		return color;
	}
	/**
	 * Gets the shadow preset.
	 * 
	 * @return The shadow preset.
	 */
	public final int getPreset()
	{
		return preset;
	}
	/**
	 * Sets the shadow preset.
	 * 
	 * @param value The shadow preset.
	 */
	public final void setPreset(final int value)
	{
		preset = value;
	}
	/**
	 * Gets the shadow distance, in points.
	 * 
	 * @return The shadow distance, in points.
	 */	
	public final double getDistance()
	{
		return distance;
	}
	/**
	 * Sets the shadow distance, in points.
	 * 
	 * @param value The shadow distance, in points.
	 */	
	public final void setDistance(final double value)
	{
		distance = value;
	}
	/**
	 * Gets the direction, in degrees.
	 * 
	 * @return The direction, in degrees.
	 */
	public final float getDirection()
	{
		return direction;
	}
	/**
	 * Sets the direction, in degrees.
	 * 
	 * @param value The direction, in degrees.
	 */
	public final void setDirection(final float value)
	{
		direction = value;
	}
	/**
	 * Gets shadow color.
	 * 
	 * @return Shadow color.
	 */
	public final NamedValue getColor()
	{
		return color;
	}
}
