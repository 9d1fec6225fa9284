/*
 * Reads the attributes of a VML fill from the options reader. Each known name is mapped, by its
 * index in the keyword table, to numeric shape attributes, with colors, pairs, sizes and gradient
 * stops parsed into typed values. Unknown and unsupported names produce warnings instead of
 * failing. A gradient fill type also enables a second pass over fill elements that can override
 * the fill type.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class VmlShapeImporter extends AttributeReaderBase
{
	/**
	 * Case labels in importAttributes are positions in this list, so reordering or inserting names
	 * changes the mapping. The last two names are matched only against the fill type value in the
	 * second pass.
	 */
	private static final KeywordTable VML_ATTRIBUTE_NAMES = new KeywordTable("id","src","title","opacity","color","color2","opacity2","aspect","origin","position","size","recolor","rotate","angle","colors","focusposition","focussize","method","focus","type","detectmouseclick","href","althref","on","gradientCenter","gradientUnscaled");

	// Reads the VML fill attributes into shape attributes.
	static void importAttributes(ShapeBase shape, DocumentHost docHost)
	{
		OoxmlAttributeReader vmlAttr = docHost.getOptions();
		boolean readGradientStops = false;

		while (vmlAttr.moveNext())
		{
			String val = vmlAttr.getValue();
			switch (VML_ATTRIBUTE_NAMES.indexOf(vmlAttr.getLocalName()))
			{
				// title sets 391 only when it is not already present, so an earlier value wins.
				case 2:
					if (!shape.getAttributes().hasAttr(391))
						shape.setShapeAttr(391, val);
					break;
				// id and src both store the value as the shape's name in the options' name table.
				case 0:
				case 1:
					docHost.getOptions().getShapeNames().put(shape, val);
					break;
				case 3:
					setStringAttr(shape, 386, val);
					break;
				case 4:
					shape.setShapeAttr(385, ColorParser.parseColor(val));
					break;
				case 5:
					// color2 sets 387 and can also set 418 from an rgb function and 420 from a
					// shade adjustment; a shade of zero is treated as none.
					shape.setShapeAttr(387, ColorParser.parseColor(val));

					Color2 color2;
					if ((color2 = ColorParser.parseRgbFunction(val)) != null)
					{
						shape.setShapeAttr(418, color2);
					}

					int shade;
					if ((shade = ColorParser.parseShadeAdjustment(val)) != 0)
					{
						shape.setShapeAttr(420, shade);
					}
					break;
				case 6:
					setStringAttr(shape, 388, val);
					break;
				case 7:
					shape.setShapeAttr(405, EnumConverter2.parseEnum(val));
					break;
				case 8:
					setPairAttrs(shape, 408, 409, val);
					break;
				case 9:
					setPairAttrs(shape, 410, 411, val);
					break;
				// size and focussize are accepted and ignored, with no warning.
				case 10:
				case 16:
					break;
				case 11:
					setSizeAttr(shape, 441, val);
					break;
				case 12:
					setSizeAttr(shape, 442, val);
					break;
				case 13:
					setStringAttr(shape, 395, val);
					break;
				case 14:
					shape.setShapeAttr(407, parseGradientStops(val));
					break;
				case 15:
					setPairAttrs(shape, 397,
						398, val);
					setPairAttrs(shape, 399,
						400, val);
					break;
				case 17:
					// Only "linear sigma" maps to a non-zero focus method.
					if ("linear sigma".equals(val))
					{
						shape.setShapeAttr(412, 0x40000000 + 11);
					}
					else
					{
						shape.setShapeAttr(412, 0);
					}
					break;
				case 18:
					setTextAttr(shape, 396, val);
					break;
				case 19:
					// Only the exact types gradient and gradientRadial enable the follow-up pass.
					shape.setShapeAttr(384, EnumConverter2.parseFillType(val));
					if ("gradientRadial".equals(val) || "gradient".equals(val))
					{
						readGradientStops = true;
					}
					break;
				case 20:
					setSizeAttr(shape, 447, val);
					break;
				case 21:
					// href and althref warn with code 1, while unknown names warn with 65536.
					vmlAttr.warn(1, 4,
						StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", vmlAttr.getLocalName()));
					break;
				case 22:
					vmlAttr.warn(1, 4,
						StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", vmlAttr.getLocalName()));
					break;
				case 23:
					shape.setShapeAttr(443, vmlAttr.isOn());
					break;
				default:
					vmlAttr.warn(65536, 4,
						StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", vmlAttr.getLocalName()));
					break;
			}
		}

		// Loops while the reader reports a fill element. A type of gradientCenter sets fill type 5
		// and gradientUnscaled sets 10; any other type keeps the fill type parsed earlier.
		if (readGradientStops)
		{
			while (vmlAttr.hasElement("fill"))
			{
				String type = vmlAttr.getAttributeOrDefault("type", "");
				switch (VML_ATTRIBUTE_NAMES.indexOf(type))
				{
					case 24:
						shape.setShapeAttr(384, 5);
						break;
					case 25:
						shape.setShapeAttr(384, 10);
						break;
				}
			}
		}
	}

	/**
	 * Returns null for the whole list if any stop position is not fixed, so one such stop discards
	 * all of them. Example: "0 red;1 blue" gives two stops, each with a DistanceValue position and
	 * a parsed color.
	 */
	private static IndexedPair[] parseGradientStops(String val)
	{
		// Stops are separated by ';', each given as "<position> <color>".
		String[] stopStrings = StringUtil.split(val, ';');
		IndexedPair[] gradientStops = new IndexedPair[stopStrings.length];

		for (int i = 0; i < stopStrings.length; ++i)
		{
			String[] stopAndColor = StringUtil.split(stopStrings[i], ' ');
			DistanceValue distVal = new DistanceValue(stopAndColor[0]);

			if (!distVal.isFixed())
			{
				return null;
			}

			IndexedPair gradientStop = new IndexedPair();
			// mode takes the stop position and payload takes its color.
			gradientStop.mode = distVal.getFixedValue();
			gradientStop.payload = ColorParser.parseColor(stopAndColor[1]);

			gradientStops[i] = gradientStop;
		}

		return gradientStops;
	}
}
