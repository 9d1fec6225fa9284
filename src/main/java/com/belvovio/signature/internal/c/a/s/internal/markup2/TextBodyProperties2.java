/*
 * Models text body properties: four text margins, vertical text type, anchor, anchor centring and
 * horizontal overflow from attributes, plus optional border lines, a cell3D element, one fill
 * choice and an extension list from child elements. Both constructors set the defaults first, so
 * an attribute missing from the XML keeps its default, and writeTo writes an attribute only when
 * its value differs from that default, which keeps absent attributes absent on a round trip.
 * Margins are held in points and converted from and to EMUs at 12700 per point. Child elements are
 * written in one fixed order (lnL, lnR, lnT, lnB, lnTlToBr, lnBlToTr, cell3D, fill, extLst),
 * whatever order they were read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.lib.core.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.MathUtil;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.Xml.XmlReader;

/**	
	<summary>Represents textbox or shape properties.</summary>
*/
public class TextBodyProperties2 extends ElementBase
{
	/**
	 * Margins are in points; initDefaults gives the values used when no attribute is present.
	 */
	private double marginLeft;
	private double marginRight;
	private double marginTop;
	private double marginBottom;
	private byte vertical;
	private byte anchor;
	private boolean anchorCenter;
	private byte horizontalOverflow;
	private LineProperties leftLine;
	private LineProperties rightLine;
	private LineProperties topLine;
	private LineProperties bottomLine;
	private LineProperties topLeftToBottomRightLine;
	private LineProperties bottomLeftToTopRightLine;
	private DefaultChartPart cell3D;
	/**
	 * Holds at most one fill, stored with its element name so writeTo and createFillProperties can
	 * tell the concrete type.
	 */
	private NamedValue fillProperties;
	private ExtensionList4 extensionList;

	/**
		Default <b>vert</b> attribute property.
	*/
	public static final byte DEFAULT_VERTICAL = TextDirection.parse("horz");

	/**
		Default<b>anchor</b> attribute property.
	*/
	public static final byte DEFAULT_ANCHOR = TextAlignment5.parseAlignment("t");

	/**
		Default <b>horzOverflow</b> attribute property.
	*/
	public static final byte DEFAULT_HORZ_OVERFLOW = OverflowKind.parseOverflow("clip");
	/**
	 * Indices 0 to 7 are attributes and 8 to 21 child elements, with 15 to 20 being the fill
	 * kinds; the switches in the reader constructor, writeTo and createFillProperties depend on
	 * these positions.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
		"marL",
		"marR",
		"marT",
		"marB",
		"vert",
		"anchor",
		"anchorCtr",
		"horzOverflow",
		"lnL",
		"lnR",
		"lnT",
		"lnB",
		"lnTlToBr",
		"lnBlToTr",
		"cell3D",
		"noFill",
		"solidFill",
		"gradFill",
		"blipFill",
		"pattFill",
		"grpFill",
		"extLst");

	/**
		Gets left text margin in points.
	*/
	public final double getMarginLeft()
	{
		return marginLeft;
	}
	/**
		Sets left text margin in points.
	*/
	public final void setMarginLeft(double value)
	{
		marginLeft=value;
	}

	/**
		Gets right text margin in points.
	*/
	public final double getMarginRight()
	{
		return marginRight;
	}
	/**
		Sets right text margin in points.
	*/
	public final void setMarginRight(double value)
	{
		marginRight=value;
	}

	/**
		Gets top text margin in points.
	*/
	public final double getMarginTop()
	{
		return marginTop;
	}
	/**
		Sets top text margin in points.
	*/
	public final void setMarginTop(double value)
	{
		marginTop=value;
	}

	/**
		Gets bottom text margin in points.
	*/
	public final double getMarginBottom()
	{
		return marginBottom;
	}
	/**
		Sets bottom text margin in points.
	*/
	public final void setMarginBottom(double value)
	{
		marginBottom=value;
	}

	/**
		Gets text vertical type.
	*/
	public final byte getVertical()
	{
		return vertical;
	}
	/**
		Sets text vertical type.
	*/
	public final void setVertical(byte value)
	{
		vertical=value;
	}

	/**
		Gets text anchor type.
	*/
	public final byte getAnchor()
	{
		return anchor;
	}
	/**
		Sets text anchor type.
	*/
	public final void setAnchor(byte value)
	{
		anchor=value;
	}

	/**
		Determines whether the text is centered.
	*/
	public final boolean isAnchorCenter()
	{
		return anchorCenter;
	}

	/**
		Determines whether the text is centered.
	*/
	public final void setAnchorCenter(boolean value)
	{
		anchorCenter=value;
	}

	/**
		Gets text horizontal overflow behavior.
	*/
	public final byte getHorizontalOverflow()
	{
		return horizontalOverflow;
	}
	/**
		 Sets text horizontal overflow behavior.
	*/
	public final void setHorizontalOverflow(byte value)
	{
		horizontalOverflow=value;
	}

	/**
		Gets text left side border.
	*/
	public final LineProperties getLeftLine()
	{
		// Returns null while no lnL element has been read or created; the other line getters
		// behave the same for their elements.
		return leftLine;
	}

	/**
		Gets text right side border.
	*/
	public final LineProperties getRightLine()
	{
		return rightLine;
	}

	/**
		Gets text top line border.
	*/
	public final LineProperties getTopLine()
	{
		return topLine;
	}

	/**
		Gets text bottom line border.
	*/
	public final LineProperties getBottomLine()
	{
		return bottomLine;
	}

	/**
		Gets the top-left to bottom-right diagonal border.
	*/
	public final LineProperties getTopLeftToBottomRightLine()
	{
		return topLeftToBottomRightLine;
	}

	/**
		Gets the bottom-left to top-right diagonal border.
	*/
	public final LineProperties getBottomLeftToTopRightLine()
	{
		return bottomLeftToTopRightLine;
	}

	/**
		Gets 3D orientation element.
	*/
	public final DefaultChartPart getCell3D()
	{
		return cell3D;
	}

	/**
		Gets shape fill properties.
	*/
	public final NamedValue getFillProperties()
	{
		return fillProperties;
	}

	/**
		Gets extension list element.
	*/
	public final CopyableElement getExtensionList()
	{
		return extensionList;
	}

	public TextBodyProperties2(final XmlReader reader)
	{
		// Defaults are set before reading so that only attributes present in the XML override
		// them.
		initDefaults();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean onAttribute(String name, String value)
			{
				// margins are stored in EMUs, 12700 EMUs per point
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						// Example: marL="91440" gives 91440 / 12700.0 = 7.2 points, the default,
						// so writeTo later leaves the attribute out.
						marginLeft=LongFormatter.parseLong(value)/12700.0;
						return true;
					case 1:
						marginRight=LongFormatter.parseLong(value)/12700.0;
						return true;
					case 2:
						marginTop=LongFormatter.parseLong(value)/12700.0;
						return true;
					case 3:
						marginBottom=LongFormatter.parseLong(value)/12700.0;
						return true;
					case 4:
						vertical=TextDirection.parse(value);
						return true;
					case 5:
						anchor=TextAlignment5.parseAlignment(value);
						return true;
					case 6:
						anchorCenter=LongFormatter.parseBoolean(value);
						return true;
					case 7:
						horizontalOverflow=OverflowKind.parseOverflow(value);
						return true;
				}
				// Child element names (indices 8 and up) and unknown attributes fall through to
				// false.
				return false;
			}
		});
		// An empty element has no children and no end tag, so reading on would run into content
		// that follows it.
		if (reader.isEmptyElement())
		{
			return;
		}
		// isRead is set when a child reader has already advanced to the next node (cell3D and
		// skip); the loop then tests that node instead of calling read() again, which would step
		// over it. The other child constructors leave it false, so read() moves past their
		// element.
		boolean isRead = false;
		// The loop stops at the end element whose local name matches this element's, or at end of
		// input.
		String startName = reader.getLocalName();
		// node type 15 is an end element, 1 is an element
		while ((isRead && !reader.isEof() || reader.read()) && !(reader.getNodeType() == 15 && StringHelper.areEqual(reader.getLocalName(), startName)))
		{
			isRead = false;
			// Nodes of any other type are passed over by the next read().
			switch (reader.getNodeType())
			{
				case 1:
					switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
					{
						case 8:
							leftLine= new LineProperties(reader);
							break;
						case 9:
							rightLine= new LineProperties(reader);
							break;
						case 10:
							topLine= new LineProperties(reader);
							break;
						case 11:
							bottomLine= new LineProperties(reader);
							break;
						case 12:
							topLeftToBottomRightLine= new LineProperties(reader);
							break;
						case 13:
							bottomLeftToTopRightLine= new LineProperties(reader);
							break;
						case 14:
							cell3D= new DefaultChartPart(reader);
							isRead = true;
							break;
						case 15:
							// The six fill elements share fillProperties, so when several are
							// present the last one read wins.
							fillProperties= new NamedValue("noFill", new MainNamespaceElement(reader));
							break;
						case 16:
							fillProperties= new NamedValue("solidFill", new ColorElement3(reader));
							break;
						case 17:
							fillProperties= new NamedValue("gradFill", new GradientFillProperties(reader));
							break;
						case 18:
							fillProperties= new NamedValue("blipFill", new BlipFill(reader));
							break;
						case 19:
							fillProperties= new NamedValue("pattFill", new PatternFill(reader));
							break;
						case 20:
							fillProperties= new NamedValue("grpFill", new GenericElement6(reader));
							break;
						case 21:
							extensionList= new ExtensionList4(reader);
							break;
						default:
							// Unknown child elements are skipped together with their subtree.
							reader.skip();
							isRead = true;
							break;
					}
					break;
			}
		}
	}
	/**
		Initializes a new instance.
	*/
	public TextBodyProperties2()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		// 7.2 and 3.6 points correspond to 91440 and 45720 EMUs.
		marginLeft = 7.2;
		marginRight = 7.2;
		marginTop = 3.6;
		marginBottom = 3.6;
		vertical = DEFAULT_VERTICAL;
		anchor = DEFAULT_ANCHOR;
		anchorCenter = false;
		horizontalOverflow = DEFAULT_HORZ_OVERFLOW;
	}
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// Exact double comparison works for values read from XML: 91440 / 12700.0 yields the same
		// double as the literal 7.2.
		if (marginLeft != 7.2)
		{
			// Converts points back to EMUs with round-half-to-even, e.g. 10.0 points becomes
			// 127000.
			writer.writeAttribute("marL", LongFormatter.format(TypeHelper.convert(MathUtil.roundToEven(marginLeft*12700.0), 14)));
		}
		if (marginRight != 7.2)
		{
			writer.writeAttribute("marR", LongFormatter.format(TypeHelper.convert(MathUtil.roundToEven(marginRight*12700.0), 14)));
		}
		if (marginTop != 3.6)
		{
			writer.writeAttribute("marT", LongFormatter.format(TypeHelper.convert(MathUtil.roundToEven(marginTop*12700.0), 14)));
		}
		if (marginBottom != 3.6)
		{
			writer.writeAttribute("marB", LongFormatter.format(TypeHelper.convert(MathUtil.roundToEven(marginBottom*12700.0), 14)));
		}
		if (vertical != DEFAULT_VERTICAL)
		{
			writer.writeAttribute("vert", TextDirection.format(vertical));
		}
		if (anchor != DEFAULT_ANCHOR)
		{
			writer.writeAttribute("anchor", TextAlignment5.formatAlignment(anchor));
		}
		if (anchorCenter)
		{
			// This branch only runs when anchorCenter is true, so "1" is always what gets written.
			writer.writeAttribute("anchorCtr", (anchorCenter)  ? "1" : "0");
		}
		if (horizontalOverflow != DEFAULT_HORZ_OVERFLOW)
		{
			writer.writeAttribute("horzOverflow", OverflowKind.formatOverflow(horizontalOverflow));
		}
		if (leftLine != null)
		{
			leftLine.writeTo("a", writer, "lnL");
		}
		if (rightLine != null)
		{
			rightLine.writeTo("a", writer, "lnR");
		}
		if (topLine != null)
		{
			topLine.writeTo("a", writer, "lnT");
		}
		if (bottomLine != null)
		{
			bottomLine.writeTo("a", writer, "lnB");
		}
		if (topLeftToBottomRightLine != null)
		{
			topLeftToBottomRightLine.writeTo("a", writer, "lnTlToBr");
		}
		if (bottomLeftToTopRightLine != null)
		{
			bottomLeftToTopRightLine.writeTo("a", writer, "lnBlToTr");
		}
		if (cell3D != null)
		{
			cell3D.writeTo("a", writer, "cell3D");
		}
		// The stored name selects the cast; noFill goes through writeContent, gradFill and grpFill
		// through writeElement, the rest through writeTo.
		if (fillProperties != null)
		{
			switch (ATTRIBUTE_NAMES.indexOf(fillProperties.getName()))
			{
				case 15:
					((MainNamespaceElement)fillProperties.getValue()).writeContent("a", writer, fillProperties.getName());
					break;
				case 16:
					((ColorElement3)fillProperties.getValue()).writeTo("a", writer, fillProperties.getName());
					break;
				case 17:
					((GradientFillProperties)fillProperties.getValue()).writeElement("a", writer, fillProperties.getName());
					break;
				case 18:
					((BlipFill)fillProperties.getValue()).writeTo("a", writer, fillProperties.getName());
					break;
				case 19:
					((PatternFill)fillProperties.getValue()).writeTo("a", writer,  fillProperties.getName());
					break;
				case 20:
					((GenericElement6)fillProperties.getValue()).writeElement("a", writer, fillProperties.getName());
					break;
			}
		}
		if (extensionList != null)
		{
			extensionList.writeTo("a", writer, "extLst");
		}
		writer.writeEndElement();
	}
	/**
		Creates left side border.
	*/
	public final LineProperties createLeftLine()
	{
		// Each border may exist once; a second create call throws instead of replacing the
		// existing object, which the first call returned for the caller to configure.
		if (leftLine != null)
		{
			throw new Exception("Only one <lnL> element can be added.");
		}
		leftLine = new LineProperties();
		return leftLine;
	}

	/**
		Creates right side border.
	*/
	public final LineProperties createRightLine()
	{
		if (rightLine != null)
		{
			throw new Exception("Only one <lnR> element can be added.");
		}
		rightLine = new LineProperties();
		return rightLine;
	}

	/**
		Creates top line border.
	*/
	public final LineProperties createTopLine()
	{
		if (topLine != null)
		{
			throw new Exception("Only one <lnT> element can be added.");
		}
		topLine = new LineProperties();
		return topLine;
	}

	/**
		Creates bottom line border.
	*/
	public final LineProperties createBottomLine()
	{
		if (bottomLine != null)
		{
			throw new Exception("Only one <lnB> element can be added.");
		}
		bottomLine = new LineProperties();
		return bottomLine;
	}

	/**
		Creates the top-left to bottom-right diagonal border.
	*/
	public final LineProperties createTopLeftToBottomRightLine()
	{
		if (topLeftToBottomRightLine != null)
		{
			throw new Exception("Only one <lnTlToBr> element can be added.");
		}
		topLeftToBottomRightLine = new LineProperties();
		return topLeftToBottomRightLine;
	}

	/**	
		Creates the bottom-left to top-right diagonal border.
	*/
	public final LineProperties createBottomLeftToTopRightLine()
	{
		if (bottomLeftToTopRightLine != null)
		{
			throw new Exception("Only one <lnBlToTr> element can be added.");
		}
		bottomLeftToTopRightLine = new LineProperties();
		return bottomLeftToTopRightLine;
	}

	/**	
		Sets 3D orientation element.
	*/
	public final void setCell3D(NamespaceDeclarations value)
	{
		// The cast throws ClassCastException unless value is a DefaultChartPart; null clears the
		// element, so writeTo omits it.
		cell3D= (DefaultChartPart)value;
	}

	/**
		Sets extension list element.
	*/
	public final void setExtensionList(CopyableElement value)
	{
		// Likewise requires an ExtensionList4, and null removes the element from the output.
		extensionList= (ExtensionList4)value;
	}

	/**
		Initializes fill properties with specified element.
	*/
	public final NamedValue createFillProperties(String name)
	{
		// Only one fill is allowed; once set, whether read from XML or created here, this throws.
		if (fillProperties != null)
		{
			throw new Exception("FillProperties already is initialized.");
		}
		switch (ATTRIBUTE_NAMES.indexOf(name))
		{
			case 15:	// noFill	
				fillProperties = new NamedValue("noFill", new MainNamespaceElement());
				break;
			case 16:	// solidFill
				fillProperties = new NamedValue("solidFill", new ColorElement3());
				break;
			case 17:	// gradFill
				fillProperties = new NamedValue("gradFill", new GradientFillProperties());
				break;
			case 18:	// blipFill
				fillProperties = new NamedValue("blipFill", new BlipFill());
				break;
			case 19:	// pattFill
				fillProperties = new NamedValue("pattFill", new PatternFill());
				break;
			case 20:	// grpFill
				fillProperties = new NamedValue("grpFill", new GenericElement6());
				break;
			default:
				// Names outside indices 15 to 20, including other table entries such as "lnL", are
				// rejected.
				throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
		}
		return fillProperties;
	}
}
