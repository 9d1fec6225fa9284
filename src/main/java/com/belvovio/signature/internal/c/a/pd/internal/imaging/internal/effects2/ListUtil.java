/*
 * Translates fill settings for solid colors, gradients and patterns to and from key-tagged
 * descriptor items, and converts colors and blend modes between descriptor form and model values.
 * The add methods build new descriptor items from a model object and append them to a caller's
 * list. The applySolidColorEntries, applyGradientEntries, applyPatternSection and
 * applyRangeSection methods read an existing descriptor into the model. applySolidColorSection,
 * applyGradientSection and readPatternSection write model values back into descriptor items that
 * already exist. Key dispatch in the section methods goes through a key's position in
 * RESOURCE_KEYS, so the switch case numbers and that list's order must stay in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StringAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.ColorStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.ContourFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.Gradient;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.OpacityStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.Offset;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class ListUtil
{
	private static final double normalQuartileZ = 0.67435d;
	
	/**
	 * The position of a key in this list is the case number used by the switches below: 0 "Clr ",
	 * 1 "Grad", 2 "Angl", 3 "Type", 4 "Rvrs", 5 "Dthr", 6 "Algn", 7 "Ofst", 8 "Scl ", 9 "PntT", 10
	 * "Ptrn", 11 "Lnkd", 12 "phase", 13 "Nm  ", 14 "Idnt". Inserting or reordering entries
	 * silently reroutes those cases, and trailing spaces are part of the keys.
	 */
	final public static FontFormatList RESOURCE_KEYS = new FontFormatList(
		"Clr ", "Grad", "Angl", "Type", "Rvrs", "Dthr", "Algn", "Ofst",
		"Scl ", "PntT", "Ptrn", "Lnkd", "phase", "Nm  ", "Idnt");

	/**
	 * Appends one item, a "Clr " RGB object built from the entity's color; whatever items already
	 * holds is kept ahead of it.
	 */
	public static void addSolidColorItems(Entity2 item, ObjectList<DescriptorItem> items)
	{
		ObjectList<DescriptorItem> colors = new ObjectList<DescriptorItem>();
		colors.addItem(createRgbColorSpace(item.getColor().getR(), item.getColor().getG(), item.getColor().getB()));

		items.addRange(colors);
	}

	/**
	 * Appends seven items in a fixed order: color, gradient, angle, type, reverse, dither and
	 * align. Only the color, name, stops and style come from item; the angle is written as 45.0,
	 * reverse and dither as true and align as false, whatever the settings hold.
	 */
	public static void addGradientItems(GradientFillSettings item, ObjectList<DescriptorItem> items)
	{
		ObjectList<DescriptorItem> list = new ObjectList<DescriptorItem>();
		list.addItem(createRgbColorSpace(item.getColor().getR(), item.getColor().getG(), item.getColor().getB()));
		// The gradient object is built with form "CstS" and 4096.0, and the settings' color and
		// opacity stops are passed straight to Gradient.create.
		list.addItem(Gradient.create(item.getName(), "CstS", 4096.0, item.getColorStops(), item.getOpacityStops()));

		UnitFloatValue item2 = new UnitFloatValue(new DescriptorString("Angl"));
		item2.setValue(45.0);
		list.addItem(item2);

		// The type enum uses enum type "GrdT" and takes its name from the settings' style through
		// gradientStyleName.
		list.addItem(new EnumValue(new DescriptorString("Type"), new DescriptorString("GrdT"), gradientStyleName(item.getStyle())));

		BooleanValue item3 = new BooleanValue(new DescriptorString("Rvrs"));
		item3.setValue(true);
		list.addItem(item3);

		BooleanValue item4 = new BooleanValue(new DescriptorString("Dthr"));
		item4.setValue(true);
		list.addItem(item4);

		BooleanValue item5 = new BooleanValue(new DescriptorString("Algn"));
		item5.setValue(false);
		list.addItem(item5);

		items.addRange(list);
	}

	public static void addPatternItems(ImageDataBlock item, ObjectList<DescriptorItem> items)
	{
		// The block's X and Y are converted to double to form the PointF2 location handed to
		// ImageDataBlock.create.
		items.addRange(ImageDataBlock.create(
			item.getPatternTypeName(),
			item.getColor().Clone(),
			item.getName(), 
			item.getPatternId(), 
			item.getScale(), 
			item.isLinked(), 
			new PointF2(Converter.toDouble(item.getX()), Converter.toDouble(item.getY()))));
	}

	/**
	 * Reads only the "Clr " entry (index 0) into the entity's color, and other keys are skipped.
	 * element must be an ObjectValue, or the cast throws ClassCastException.
	 */
	public static void applySolidColorEntries(Entity2 ent, DescriptorItem element)
	{
		DescriptorItem[] items = ((ObjectValue) element).getItems();
		for (DescriptorItem item : items)
		{
			String value = item.getKey().getValue();
			switch (RESOURCE_KEYS.indexOf(value))
			{
                case 0:
                    ent.setColor(ListUtil.decodeColorSection((ObjectValue) item));
                    break;
			}
		}
	}

	/**
	 * Reads a gradient descriptor back into the settings. Each entry is cast to the type its key
	 * implies, so an entry whose type doesn't match its key throws ClassCastException. Entries are
	 * applied in descriptor order, so a repeated key overwrites the earlier value.
	 */
	public static void applyGradientEntries(GradientFillSettings item, DescriptorItem element)
	{
		DescriptorItem[] items = ((ObjectValue) element).getItems();
		for (DescriptorItem item2 : items)
		{
			String rawKey = item2.getKey().getValue();
			switch (RESOURCE_KEYS.indexOf(rawKey))
			{
				case 0:
					item.setColor(decodeColorSection((ObjectValue)item2).Clone());
					break;

				case 1:
				{
					// One "Grad" entry supplies the color stops, opacity stops and name together.
					Gradient gradient = Gradient.fromElement((ObjectValue)item2);
					item.setColorStops(gradient.getColorStops().toArray(new ColorStop[0]));
					item.setOpacityStops(gradient.getOpacityStops().toArray(new OpacityStop[0]));
					item.setName(gradient.getName());
					break;
				}
				case 2:
				{
					UnitFloatValue angleValue = (UnitFloatValue) item2;
					// The angle is copied as is from the unit float value; no unit conversion
					// happens here.
					item.setAngle(angleValue.getValue());
					break;
				}
				case 3:
					// The "Type" entry is turned into a contour by ContourFactory rather than into
					// a style.
					item.setContour(ContourFactory.fromEnumValue((EnumValue)item2));
					break;

				case 4:
					item.setReverse(((BooleanValue)item2).getValue());
					break;

				case 5:
					item.setDither(((BooleanValue)item2).getValue());
					break;

				case 6:
					item.setAlign(((BooleanValue)item2).getValue());
					break;

				case 7:
				{					
					// One "Ofst" object carries both coordinates, which are stored as separate X
					// and Y offsets.
					Offset ofst = Offset.fromElement((ObjectValue)item2); 
					item.setOffsetX(ofst.getX());
					item.setOffsetY(ofst.getY());
					break;
				}
				case 8:
				{
					UnitFloatValue sclItem = (UnitFloatValue)item2;
					// Scale is narrowed to int through TypeHelper.toRoundedInt; the pattern path
					// keeps the double instead.
					item.setScale(TypeHelper.toRoundedInt(sclItem.getValue()));
					break;
				}
			}
		}
	}

	/**
	 * Writes the entity's color into the existing "Clr " object in place rather than building a
	 * new one. Components are addressed by position 0, 1 and 2 as red, green and blue, the order
	 * createRgbColorSpace produces, so the section must hold at least three DoubleValue components
	 * in that order.
	 */
	public static void applySolidColorSection(Entity2 ent, ObjectValue section)
	{
		for (DescriptorItem rawItem : section.getItems())
		{
			if (RESOURCE_KEYS.indexOf(rawItem.getKey().getValue()) == 0)
			{
				DescriptorItem[] components = ((ObjectValue) rawItem).getItems();
				// The & 0xff masks turn the signed byte channels into 0..255; for example, a byte
				// of -1 is written as 255.0.
				Color2 clr = ent.getColor();

				((DoubleValue) components[0]).setValue((double) (clr.getR() & 0xff));
				((DoubleValue) components[1]).setValue((double) (clr.getG() & 0xff));
				((DoubleValue) components[2]).setValue((double) (clr.getB() & 0xff));
			}
		}
	}

	/**
	 * Passes every child of a pattern descriptor to applyPatternEntry, in order.
	 */
	public static void applyPatternSection(ImageDataBlock item, DescriptorItem element)
	{
		DescriptorItem[] items = ((ObjectValue)element).getItems();
		for (DescriptorItem item2 : items)
		{
			applyPatternEntry(item, item2);
		}
	}

	/**
	 * Applies one pattern entry to the block. Keys 7 "Ofst" and 12 "phase" both set the offset,
	 * and "Ptrn" is a nested object whose name and id are read by applyRangeSection. Keys without
	 * a case leave the block unchanged.
	 */
	public static void applyPatternEntry(ImageDataBlock item, DescriptorItem item3)
	{
		String rawKey = item3.getKey().getValue();
		switch (RESOURCE_KEYS.indexOf(rawKey))
		{
            case 0:
                item.setColor(ListUtil.decodeColorSection((ObjectValue) item3).Clone());
                return;

            case 6:
                item.setAlign(((BooleanValue) item3).getValue());
                return;

            case 7:
            case 12:
                item.setOffset(Offset.fromElement((ObjectValue) item3));
                return;

            case 8:
                // Pattern scale keeps the full double value.
                item.setScale(((UnitFloatValue) item3).getValue());
                return;

            case 9:
                // Stores the enum's name string, not its enum type.
                item.setPatternTypeName(((EnumValue) item3).getEnumName().getValue());
                return;

            case 10:
            {
                ObjectValue rangeSection = (ObjectValue) item3;
                applyRangeSection(item, rangeSection);
                return;
            }

            case 11:
                item.setLinked(((BooleanValue) item3).getValue());
                return;
		}
	}

	/**
	 * Reads the nested "Ptrn" object: "Nm  " (13) sets the block name and "Idnt" (14) the pattern
	 * id, both from StringAnnotation values. This is the shape that createPattern builds.
	 */
	public static void applyRangeSection(ImageDataBlock item, ObjectValue rangeSection)
	{
		for (DescriptorItem item2 : rangeSection.getItems())
		{
			String rawKey = item2.getKey().getValue();
			switch (RESOURCE_KEYS.indexOf(rawKey))
			{
                // 0xd is index 13, the "Nm  " key.
                case 0xd:
                    item.setName(((StringAnnotation) item2).getValue());
                    break;

                case 14:
                    item.setPatternId(((StringAnnotation) item2).getValue());
                    break;
			}
		}
	}

	/**
	 * Writes gradient settings back into an existing descriptor by updating its items in place. It
	 * adds no items, so keys absent from the section stay absent. Both "Grad" and "Ofst" entries
	 * are handed whole to item.fillGradientElement.
	 */
	public static void applyGradientSection(GradientFillSettings item, ObjectValue gradientSection)
	{
		for (DescriptorItem rawItem : gradientSection.getItems())
		{
			switch (RESOURCE_KEYS.indexOf(rawItem.getKey().getValue()))
			{
				case 0:
				{
					ObjectValue colorSection = (ObjectValue)rawItem;
					// This uses the same positional red, green and blue write as
					// applySolidColorSection, with the same & 0xff masking.
					Color2 clr = item.getColor();

					((DoubleValue)colorSection.getItems()[0]).setValue((double)(clr.getR() & 0xff));
					((DoubleValue)colorSection.getItems()[1]).setValue((double)(clr.getG() & 0xff));
					((DoubleValue)colorSection.getItems()[2]).setValue((double)(clr.getB() & 0xff));
					break;
				}
				case 1:
				case 7:
					item.fillGradientElement((ObjectValue)rawItem);
					break;

				case 2:
				{
					UnitFloatValue angleValue = (UnitFloatValue)rawItem;
					angleValue.setValue(item.getAngle());
					break;
				}
				case 3:
				{
					EnumValue contourValue = (EnumValue)rawItem;
					// The enum name comes from the style through gradientStyleName, the mapping
					// addGradientItems also uses.
					contourValue.setEnumName(gradientStyleName(item.getStyle()));
					break;
				}
				case 4:
				{
					BooleanValue reverseValue = (BooleanValue)rawItem;
					reverseValue.setValue(item.isReverse());
					break;
				}
				case 5:
				{
					BooleanValue ditherValue = (BooleanValue)rawItem;
					ditherValue.setValue(item.isDither());
					break;
				}
				case 6:
				{
					BooleanValue alignValue = (BooleanValue)rawItem;
					alignValue.setValue(item.isAlign());
					break;
				}
				case 8:
				{
					UnitFloatValue scaleValue = (UnitFloatValue)rawItem;
					// The int scale is widened back to double for the descriptor.
					scaleValue.setValue((double)item.getScale());
					break;
				}
			}
		}
	}

	/**
	 * Writes the block's values into an existing pattern descriptor in place, with keys matched
	 * through RESOURCE_KEYS as in applyPatternEntry. The color uses positional red, green and blue
	 * writes, and the nested "Ptrn" object is filled by applyStopSection.
	 */
	public static void readPatternSection(ImageDataBlock item, ObjectValue patternSection)
	{
		for (DescriptorItem rawItem : patternSection.getItems())
		{
			String rawKey = rawItem.getKey().getValue();
			switch (RESOURCE_KEYS.indexOf(rawKey))
			{
                case 0:
                {
                    ObjectValue colorSection = (ObjectValue) rawItem;

                    ((DoubleValue) colorSection.getItems()[0]).setValue((double) (item.getColor().getR() & 0xff));
                    ((DoubleValue) colorSection.getItems()[1]).setValue((double) (item.getColor().getG() & 0xff));
                    ((DoubleValue) colorSection.getItems()[2]).setValue((double) (item.getColor().getB() & 0xff));
                    break;
                }
                case 7:
                case 12:
                    item.getRenderer().render();
                    break;

                case 8:
                    ((UnitFloatValue) rawItem).setValue(item.getScale());
                    break;

                case 9:
                    ((EnumValue) rawItem).setEnumName(new DescriptorString(item.getPatternTypeName()));
                    break;

                case 10:
                {
                    ObjectValue stopSection = (ObjectValue) rawItem;
                    applyStopSection(item, stopSection);
                    break;
                }
                case 11:
                    ((BooleanValue) rawItem).setValue(item.isLinked());
                    break;
			}
		}
	}

	/**
	 * Writes the block's name and pattern id into the nested object's "Nm  " and "Idnt"
	 * annotations, the reverse of applyRangeSection.
	 */
	private static void applyStopSection(ImageDataBlock item, ObjectValue stopSection)
	{
		for (DescriptorItem rawItem : stopSection.getItems())
		{
			String rawKey = rawItem.getKey().getValue();
			switch (RESOURCE_KEYS.indexOf(rawKey))
			{
                case 0xd:
                    ((StringAnnotation) rawItem).setValue(item.getName());
                    break;

                case 14:
                    ((StringAnnotation) rawItem).setValue(item.getPatternId());
                    break;
			}
		}
	}

	/**
	 * Builds the nested pattern object with key and class both "Ptrn", holding a name annotation
	 * and then an id annotation, the keys that applyRangeSection and applyStopSection look for.
	 */
	public static ObjectValue createPattern(String name, String id)
	{
		StringAnnotation item = StringAnnotation.create(new DescriptorString("Nm  "), name);
		StringAnnotation item2 = StringAnnotation.create(new DescriptorString("Idnt"), id);
		return new ObjectValue(new DescriptorString("Ptrn"), new DescriptorString("Ptrn"), "\0", new DescriptorItem[] { item, item2 });
	}

	/// <summary>
	/// Gets the descriptor name of the gradient style.
	/// </summary>
	/// <param name="style">The style.</param>
	public static DescriptorString gradientStyleName(int style)
	{
		// Only styles 0 to 5 have a name; any other value, negatives included, keeps
		// StringUtils.EMPTY. A new DescriptorString is returned on every call.
		String value = StringUtils.EMPTY;
		switch (style)
		{
        case 0:
            value = "Lnr ";
            break;
        case 1:
            value = "Rdl ";
            break;
        case 2:
            value = "Angl";
            break;
        case 3:
            value = "Rflc";
            break;
        case 4:
            value = "Dmnd";
            break;
        case 5:
            value = "shapeburst";
            break;
		}
		return new DescriptorString(value);
	}

	/// <summary>
	/// Reads the color section. Supported for RGB, CMYK and Grayscale data.
	/// </summary>
	/// <param name="colorSection">The color section.</param>
	public static Color2 decodeColorSection(ObjectValue colorSection)
	{
		/// RGB color: 3 items
		/// key = "Rd  "
		/// key = "Grn "
		/// key = "Bl  "
		/// CMYK color: 4 items
		/// key = "Cyn "
		/// key = "Mgnt"
		/// key = "Ylw "
		/// key = "Blck"
		/// Grayscale color: 1 item
		DescriptorItem[] items = colorSection.getItems();
		// Item count alone picks the color model: 1 is grayscale, 3 is RGB and 4 is CMYK. A count
		// of 0, 2 or more than 4 throws DescriptorException.
		if (items.length == 1)
		{
			// The gray item is read by position, not by key, and treated as a percentage. It is
			// inverted so that 0 becomes 1.0 and 100 becomes 0.0, scaled by
			// ImageSizeBlock.mapValue with the fixed bounds, rounded, and then used for all three
			// channels.
			double gr = ((DoubleValue)items[0]).getValue();
			gr = (double)Math.round(ImageSizeBlock.mapValue(0.0, 171.95925, 255.0, 1.0 - (gr / 100.0)));
			int i = TypeHelper.toRoundedInt(gr);
			return Color2.fromArgb(i,i,i);
		}
		else if (items.length == 3)
		{
			return decodeRgbSection(colorSection);
		}
		else if (items.length == 4)
		{
			return decodeCmykSection(colorSection);
		}
		else
		{
			throw new DescriptorException("Color section (DropShadow resource) must contain 3 color components for RGB or 4 color components for CMYK");
		}
	}

	/// <summary>
	/// Reads the RGB section.
	/// </summary>
	/// <param name="colorSection">The color section.</param>
	private static Color2 decodeRgbSection(ObjectValue colorSection)
	{
		// This check repeats the count test for direct calls; through decodeColorSection the count
		// is already three.
		DescriptorItem[] items = colorSection.getItems();
		if (items.length != 3)
		{
			throw new DescriptorException("RGB Color section (DropShadow resource) must contain 3 color components");
		}
		// Channels start at 255, so a channel whose key is missing keeps that value. For example,
		// items keyed "Rd  ", "Rd  ", "Bl  " leave green at 255, and red takes the value of the
		// second "Rd  ".
		int r = 255;
		int g = 255;
		int b = 255;
		for (DescriptorItem item : items)
		{
			// Every item must be a DoubleValue. Keys are compared with StringUtils.hasRawMask, and
			// items with other keys are ignored.
			DoubleValue unitFloatItem = (DoubleValue)item;
			String kv = unitFloatItem.getKey().getValue();
			if (StringUtils.hasRawMask(kv, "Rd  "))
			{
				r = TypeHelper.toRoundedInt(unitFloatItem.getValue());
			}
			else if (StringUtils.hasRawMask(kv, "Grn "))
			{
				g = TypeHelper.toRoundedInt(unitFloatItem.getValue());
			}
			else if (StringUtils.hasRawMask(kv, "Bl  "))
			{
				b = TypeHelper.toRoundedInt(unitFloatItem.getValue());
			}
		}

		// Alpha is always 255.
		return Color2.fromArgb(255, r, g, b);
	}

	/// <summary>
	/// Reads the CMYK section.
	/// </summary>
	/// <param name="colorSection">The color section.</param>
	private static Color2 decodeCmykSection(ObjectValue colorSection)
	{
		DescriptorItem[] items = colorSection.getItems();
		if (items.length != 4)
		{
			throw new DescriptorException("CMYK Color section (DropShadow resource) must contain 4 color components");
		}
		// As in the RGB path, a component whose key is missing stays 255 before conversion.
		int c = 255;
		int m = 255;
		int y = 255;
		int k = 255;

		for (DescriptorItem item : items)
		{
			DoubleValue unitFloatItem = (DoubleValue)item;
			String kv = unitFloatItem.getKey().getValue();
			if (StringUtils.hasRawMask(kv, "Cyn "))
			{
				c = TypeHelper.toRoundedInt(unitFloatItem.getValue());
			}
			else if (StringUtils.hasRawMask(kv, "Mgnt"))
			{
				m = TypeHelper.toRoundedInt(unitFloatItem.getValue());
			}
			else if (StringUtils.hasRawMask(kv, "Ylw "))
			{
				y = TypeHelper.toRoundedInt(unitFloatItem.getValue());
			}
			else if (StringUtils.hasRawMask(kv, "Blck"))
			{
				k = TypeHelper.toRoundedInt(unitFloatItem.getValue());
			}
		}

		/// Create rgb color.
		byte[] rB = new byte[] { 0 };
		// These one-element arrays act as out parameters that ColorConverter.convertCmykToRgb
		// fills.
		byte[] gB = new byte[] { 0 };
		byte[] bB = new byte[] { 0 };

		ColorConverter.convertCmykToRgb(c, m, y, k, rB, gB, bB);
		// & 0x00ff turns the signed result bytes into 0..255 channels, and alpha is fixed at 255.
		return Color2.fromArgb(255, (int)rB[0] & 0x00ff, (int)gB[0] & 0x00ff, (int)bB[0] & 0x00ff);
	}

	/**
	 * Type 1 produces a grayscale "Grsc" object with a single "Gry " percentage; every other type
	 * produces the "RGBC" object from createRgbColorSpace.
	 */
	public static ObjectValue encodeColorSpace(Color2 color, short type)
	{
		if (type == 1)
		{
			// The weights total 1.0, so white (255, 255, 255) gives 255.0 and black gives 0.0.
			double v = 0.2126 * (double)(color.getR() & 0xff)
				+ 0.7152 * (double)(color.getG() & 0xff)
				+ 0.0722 * (double)(color.getB() & 0xff);
			// The luminance is unmapped with the same bounds decodeColorSection maps with, then
			// inverted and scaled to a percentage, mirroring the grayscale decode.
			v = 1.0 - ImageSizeBlock.unmapValue(0.0, 171.95925, 255, v);
			v = v * 100.0;
			// Clamps to 0..100, so results such as -3 or 104 are stored as 0 and 100.
			double gr = v > 100 ? 100 : v < 0 ? 0 : v;

			DoubleValue uv = new DoubleValue(new DescriptorString("Gry "));
			uv.setValue(gr);
			return new ObjectValue(new DescriptorString("Clr "), new DescriptorString("Grsc"), "\0", new DescriptorItem[] { uv });
		}
		else
		{
			return createRgbColorSpace(color.getR(), color.getG(), color.getB());
		}
	}

	/**
	 * Creates the RGB color space.
	 * 
	 * @param r
	 *            The r.
	 * @param g
	 *            The g.
	 * @param b
	 *            The b.
	 * @returns RGB color space.
	 */
	public static ObjectValue createRgbColorSpace(byte r, byte g, byte b)
	{
		// Channels are masked to 0..255, so a byte of -56 is stored as 200.0. The fixed red,
		// green, blue order is what the positional color writes in applySolidColorSection,
		// applyGradientSection and readPatternSection rely on.
		DoubleValue red = new DoubleValue(new DescriptorString("Rd  "));
		red.setValue((double)(r & 0xff));
		DoubleValue green = new DoubleValue(new DescriptorString("Grn "));
		green.setValue((double)(g & 0xff));
		DoubleValue blue = new DoubleValue(new DescriptorString("Bl  "));
		blue.setValue((double)(b & 0xff));
		return new ObjectValue(new DescriptorString("Clr "), new DescriptorString("RGBC"), "\0", new DescriptorItem[] { red, green, blue });
	}

	/// <summary>
	/// Converts from enum value to blend mode code.
	/// </summary>
	/// <param name="blendModeItem">The blend mode item.</param>
	public static long blendModeToCode(EnumValue blendModeItem)
	{
		// The default is the code that codeToBlendMode maps to "Nrml", so "Nrml" and any
		// unrecognized name both yield it. Names are tested in order with StringUtils.hasRawMask,
		// and the first match wins.
		long code = 0x6e6f726d;
		String kv = blendModeItem.getEnumName().getValue();
		if (StringUtils.hasRawMask(kv, "Dslv"))
		{
			code = 0x64697373;
		}
		else if (StringUtils.hasRawMask(kv, "Drkn"))
		{
			code = 0x6461726b;
		}
		else if (StringUtils.hasRawMask(kv, "Mltp"))
		{
			code = 0x6d756c20;
		}
		else if (StringUtils.hasRawMask(kv, "CBrn"))
		{
			code = 0x69646976;
		}
		else if (StringUtils.hasRawMask(kv, "linearBurn"))
		{
			code = 0x6c62726e;
		}
		else if (StringUtils.hasRawMask(kv, "darkerColor"))
		{
			code = 0x646b436c;
		}
		else if (StringUtils.hasRawMask(kv, "Lghn"))
		{
			code = 0x6c697465;
		}
		else if (StringUtils.hasRawMask(kv, "Scrn"))
		{
			code = 0x7363726e;
		}
		else if (StringUtils.hasRawMask(kv, "CDdg"))
		{
			code = 0x64697620;
		}
		else if (StringUtils.hasRawMask(kv, "linearDodge"))
		{
			code = 0x6c646467;
		}
		else if (StringUtils.hasRawMask(kv, "lighterColor"))
		{
			code = 0x6c67436c;
		}
		else if (StringUtils.hasRawMask(kv, "Ovrl"))
		{
			code = 0x6f766572;
		}
		else if (StringUtils.hasRawMask(kv, "SftL"))
		{
			code = 0x734c6974;
		}
		else if (StringUtils.hasRawMask(kv, "HrdL"))
		{
			code = 0x684c6974;
		}
		else if (StringUtils.hasRawMask(kv, "vividLight"))
		{
			code = 0x764c6974;
		}
		else if (StringUtils.hasRawMask(kv, "linearLight"))
		{
			code = 0x6c4c6974;
		}
		else if (StringUtils.hasRawMask(kv, "pinLight"))
		{
			code = 0x704c6974;
		}
		else if (StringUtils.hasRawMask(kv, "hardMix"))
		{
			code = 0x684d6978;
		}
		else if (StringUtils.hasRawMask(kv, "Dfrn"))
		{
			code = 0x64696666;
		}
		else if (StringUtils.hasRawMask(kv, "Xclu"))
		{
			code = 0x736d7564;
		}
		else if (StringUtils.hasRawMask(kv, "blendSubtraction"))
		{
			code = 0x66737562;
		}
		else if (StringUtils.hasRawMask(kv, "blendDivide"))
		{
			code = 0x66646976;
		}
		else if (StringUtils.hasRawMask(kv, "H   "))
		{
			code = 0x68756520;
		}
		else if (StringUtils.hasRawMask(kv, "Strt"))
		{
			code = 0x73617420;
		}
		else if (StringUtils.hasRawMask(kv, "Clr "))
		{
			code = 0x636f6c72;
		}
		else if (StringUtils.hasRawMask(kv, "Lmns"))
		{
			code = 0x6c756d20;
		}
		return code;
	}

	/// <summary>
	/// Reads blend mode code and returns enum value name.
	/// </summary>
	/// <param name="code">The blend mode code.</param>
	public static String codeToBlendMode(long code)
	{
		// Each code produced by blendModeToCode maps back here to the name it came from. Code
		// 0x70617373 returns "passThrough" although blendModeToCode never yields it, and any other
		// code throws ArgumentOutOfRangeException.
		if (code == 0x6e6f726d)
		{
			return "Nrml";
		}
		else if (code == 0x6461726b)
		{
			return "Drkn";
		}
		else if (code == 0x6c697465)
		{
			return "Lghn";
		}
		else if (code == 0x68756520)
		{
			return "H   ";
		}
		else if (code == 0x73617420)
		{
			return "Strt";
		}
		else if (code == 0x636f6c72)
		{
			return "Clr ";
		}
		else if (code == 0x6c756d20)
		{
			return "Lmns";
		}
		else if (code == 0x6d756c20)
		{
			return "Mltp";
		}
		else if (code == 0x7363726e)
		{
			return "Scrn";
		}
		else if (code == 0x64697373)
		{
			return "Dslv";
		}
		else if (code == 0x6f766572)
		{
			return "Ovrl";
		}
		else if (code == 0x684c6974)
		{
			return "HrdL";
		}
		else if (code == 0x734c6974)
		{
			return "SftL";
		}
		else if (code == 0x64696666)
		{
			return "Dfrn";
		}
		else if (code == 0x736d7564)
		{
			return "Xclu";
		}
		else if (code == 0x64697620)
		{
			return "CDdg";
		}
		else if (code == 0x69646976)
		{
			return "CBrn";
		}
		else if (code == 0x6c62726e)
		{
			return "linearBurn";
		}
		else if (code == 0x6c646467)
		{
			return "linearDodge";
		}
		else if (code == 0x764c6974)
		{
			return "vividLight";
		}
		else if (code == 0x6c4c6974)
		{
			return "linearLight";
		}
		else if (code == 0x704c6974)
		{
			return "pinLight";
		}
		else if (code == 0x684d6978)
		{
			return "hardMix";
		}
		else if (code == 0x70617373)
		{
			return "passThrough";
		}
		else if (code == 0x646b436c)
		{
			return "darkerColor";
		}
		else if (code == 0x6c67436c)
		{
			return "lighterColor";
		}
		else if (code == 0x66737562)
		{
			return "blendSubtraction";
		}
		else if (code == 0x66646976)
		{
			return "blendDivide";
		}
		else
		{
			throw new ArgumentOutOfRangeException("Unsupported Blend mode");
		}
	}

	/**
	 * The private constructor blocks instantiation, so all use goes through the static members.
	 */
	private ListUtil() {}
}
