package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/// <summary>
/// A drawing shape element with SVG path data, position, style and text content.
/// </summary>
public class DrawingShape extends XmlElementBase
{
	/**
	 Contains the path description of the shape object (svg:d).
	*/
	private String pathData;
	/**
	 Contains the x-position of the shape object.
	*/
	private String x;
	/**
	 Contains the y-position of the shape object.
	*/
	private String y;
	/**
	 Contains the width of the shape object.
	*/
	private String width;
	/**
	 Contains the height of the shape object.
	*/
	private String height;
	/**
	 Specifies the viewport of the shape object (svg:viewBox).
	*/
	private String viewBox;
	/**
	 Contains the relative z-position of the shape object.
	*/
	private long zIndex;
	/**
	 Contains the identifier of the shape object.
	*/
	private String id;
	/**
	 Contains the name of the layer of the shape object.
	*/
	private String layer;
	/**
	 Contains the name of the style of the shape object.
	*/
	private String styleName;
	/**
	 Contains the class names associated with the shape object.
	*/
	private String classNames;
	/**
	 Contains the name of the presentation style of the shape object.
	*/
	private String presentationStyleName;
	/**
	 Contains the presentation class names of the shape object.
	*/
	private String presentationClassNames;
	/**
	 Contains the transform attribute.
	*/
	private String transform;
	private String name;
	/**
	 Contains the end cell address of a table shape object.
	*/
	private String endCellAddress;
	/**
	 Specifies the x-positional offset within the end table cell.
	*/
	private String endX;
	/**
	 Specifies the y-positional offset within the end table cell.
	*/
	private String endY;
	/**
	 table:table-background flag: -1 when not set, 1 for true, otherwise false.
	*/
	private byte tableBackground;
	/**
	 Specifies how the shape object is anchored; 0 when not set.
	*/
	private int anchorType;
	/**
	 Specifies the page number the shape object is anchored to.
	*/
	private long anchorPageNumber;
	/**
	 Contains the name of the text style of the shape object.
	*/
	private String textStyleName;
	/**
	 Contains a reference to the caption of the shape object.
	*/
	private String captionId;
	/**
	 Contains the title of an object.
	*/
	private String title;
	/**
	 Contains the description of an object.
	*/
	private String description;
	/**
	 Contains the event listeners of the shape object.
	*/
	private EventListeners eventListeners;
	/**
	 Contains a collection of glue points.
	*/
	private List<DrawFrame2> gluePoints;
	/**
	 Text paragraphs and lists, keyed by element name.
	*/
	private List<NamedValue> children;
	
	/**
	 * Attribute and child-element names share one table, so the switch cases depend on its order.
	 * Indexes 0–22 are attributes, 23–28 are child elements ("p" is 27 and "list" is 28).
	 * Inserting or reordering an entry breaks both the constructor and writeXml.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
		"svg:d",
		"svg:x",
		"svg:y",
		"svg:width",
		"svg:height",
		"svg:viewBox",
		"draw:z-index",
		"draw:id",
		"draw:layer",
		"draw:style-name",
		"draw:class-names",
		"presentation:style-name",
		"presentation:class-names",
		"draw:transform",
		"draw:name",
		"table:end-cell-address",
		"table:end-x",
		"table:end-y",
		"table:table-background",
		"text:anchor-type",
		"text:anchor-page-number",
		"draw:text-style-name",
		"draw:caption-id",
		"title",
		"desc",
		"event-listeners",
		"glue-point",
		"p",
		"list");
	
	/**
	 Initializes a new instance of the DrawingShape class.
	*/
	public DrawingShape()
	{
		initialize();
	}

	/**
	 Initializes a new instance of the DrawingShape class.
	
	 @param reader XML reader.
	*/
	public DrawingShape(XmlReader reader)
	{
		initialize();
		// The first pass handles attributes. Returning false leaves an unknown name to
		// parseContent. A repeated attribute overwrites the earlier value.
		parseContent(reader, new AttributeHandler()
		{
			@Override
			public boolean apply(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
						DrawingShape.this.pathData = value;
						return true;
					case 1:
						DrawingShape.this.x = value;
						return true;
					case 2:
						DrawingShape.this.y = value;
						return true;
					case 3:
						DrawingShape.this.width = value;
						return true;
					case 4:
						DrawingShape.this.height = value;
						return true;
					case 5:
						DrawingShape.this.viewBox = value;
						return true;
					case 6:
						// zIndex keeps the unset marker from initialize unless the attribute is
						// present.
						DrawingShape.this.zIndex = parseLong(value);
						return true;
					case 7:
						DrawingShape.this.id = value;
						return true;
					case 8:
						DrawingShape.this.layer = value;
						return true;
					case 9:
						DrawingShape.this.styleName = value;
						return true;
					case 10:
						DrawingShape.this.classNames = value;
						return true;
					case 11:
						DrawingShape.this.presentationStyleName = value;
						return true;
					case 12:
						DrawingShape.this.presentationClassNames = value;
						return true;
					case 13:
						DrawingShape.this.transform = value;
						return true;
					case 14:
						DrawingShape.this.name = value;
						return true;
					case 15:
						DrawingShape.this.endCellAddress = value;
						return true;
					case 16:
						DrawingShape.this.endX = value;
						return true;
					case 17:
						DrawingShape.this.endY = value;
						return true;
					case 18:
						// Any parsed value other than -1 is written back by writeXml, but only 1
						// comes out as "true".
						DrawingShape.this.tableBackground = parseByte(value);
						return true;
					case 19:
						DrawingShape.this.anchorType = AnchorTypeEnum2.parseAnchorType(value);
						return true;
					case 20:
						DrawingShape.this.anchorPageNumber = parseLong(value);
						return true;
					case 21:
						DrawingShape.this.textStyleName = value;
						return true;
					case 22:
						DrawingShape.this.captionId = value;
						return true;
					default:
						return false;
				}
			}
		});
		// The second pass handles child elements. The name is taken from the constructor's reader
		// rather than the handler argument.
		parseContent(reader, new ChildHandler()
		{
			@Override
			public boolean apply(XmlReader current)
			{
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					case 23:
						// Title text is gathered by concatenating readString results until the
						// end-element node. An empty element keeps only the first read.
						DrawingShape.this.title = reader.readString();
						if (reader.isEmptyElement())
							break;
						// node type 15 is the end element
						while (true)
						{
							if (reader.getNodeType() != 15)
							{
								reader.read();
								DrawingShape.this.title = StringHelper.concat(DrawingShape.this.title, reader.readString());
							}
							else
								break;
						}
						break;
					case 24:
						DrawingShape.this.description = reader.readString();
						if (reader.isEmptyElement())
							break;
						while (true)
						{
							if (reader.getNodeType() != 15)
							{
								reader.read();
								DrawingShape.this.description = StringHelper.concat(DrawingShape.this.description, reader.readString());
							}
							else
								break;
						}
						break;
					case 25:
						DrawingShape.this.eventListeners = new EventListeners(reader);
						break;
					case 26:
						DrawFrame2 drawFrame = new DrawFrame2(reader);
						DrawingShape.this.gluePoints.addItem(drawFrame);
						break;
					case 27:
						final OdfTextContainer text = new OdfTextContainer(reader);
						final DrawingShape drawingShape = DrawingShape.this;
						// Paragraphs and lists go into one list tagged by name, so writeXml emits
						// them in document order.
						drawingShape.children.addItem(new NamedValue("p", text));
						break;
					case 28:
						ListElement2 list = new ListElement2(reader);
						final DrawingShape drawingShape2 = DrawingShape.this;
						drawingShape2.children.addItem(new NamedValue("list", list));
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	/**
	 * Sets the "not set" markers that writeXml checks before writing optional attributes.
	 */
	private void initialize()
	{
		// 4294967295 marks an unset value
		this.zIndex = 4294967295L;
		this.tableBackground = -1;
		this.anchorType = 0;
		this.anchorPageNumber = 4294967295L;
		this.gluePoints = new List<DrawFrame2>();
		this.children = new List<NamedValue>();
	}

	/**
	 Writes this element to the specified XmlWriter.
	
	 @param prefix Prefix of element namespace.
	 @param writer XmlWriter to write to.
	 @param localName Element name.
	*/
	@Override
	public void writeXml(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// svg:d and svg:viewBox are written without a null check, unlike the other attributes.
		writer.writeAttribute("svg:d", this.pathData);
		if (this.x != null)
			writer.writeAttribute("svg:x", this.x);
		if (this.y != null)
			writer.writeAttribute("svg:y", this.y);
		if (this.width != null)
			writer.writeAttribute("svg:width", this.width);
		if (this.height != null)
			writer.writeAttribute("svg:height", this.height);
		writer.writeAttribute("svg:viewBox", this.viewBox);
		// The mask keeps the unset test to the low 32 bits. For example, 0x1FFFFFFFFL is also
		// skipped.
		if ((this.zIndex & 0xffffffffL) != 4294967295L)
			writer.writeAttribute("draw:z-index", LongFormatter.format(this.zIndex));
		if (this.id != null)
			writer.writeAttribute("draw:id", this.id);
		if (this.layer != null)
			writer.writeAttribute("draw:layer", this.layer);
		if (this.styleName != null)
			writer.writeAttribute("draw:style-name", this.styleName);
		if (this.classNames != null)
			writer.writeAttribute("draw:class-names", this.classNames);
		if (this.presentationStyleName != null)
			writer.writeAttribute("presentation:style-name", this.presentationStyleName);
		if (this.presentationClassNames != null)
			writer.writeAttribute("presentation:class-names", this.presentationClassNames);
		if (this.transform != null)
			writer.writeAttribute("draw:transform", this.transform);
		if (this.name != null)
			writer.writeAttribute("draw:name", this.name);
		if (this.endCellAddress != null)
			writer.writeAttribute("table:end-cell-address", this.endCellAddress);
		if (this.endX != null)
			writer.writeAttribute("table:end-x", this.endX);
		if (this.endY != null)
			writer.writeAttribute("table:end-y", this.endY);
		// -1 omits the attribute. 1 writes "true" and any other value writes "false".
		if (this.tableBackground != (byte)-1)
			writer.writeAttribute("table:table-background", this.tableBackground == (byte)1 ? "true" : "false");
		if (this.anchorType != 0)
			writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(this.anchorType));
		if ((this.anchorPageNumber & 0xffffffffL) != 4294967295L)
			writer.writeAttribute("text:anchor-page-number", LongFormatter.format(this.anchorPageNumber));
		if (this.textStyleName != null)
			writer.writeAttribute("draw:text-style-name", this.textStyleName);
		if (this.captionId != null)
			writer.writeAttribute("draw:caption-id", this.captionId);
		// Title and description are written as svg:title and svg:desc elements, whatever the
		// prefix of the parsed element.
		if (this.title != null)
			writeTextElement("svg", writer, "title", this.title, false);
		if (this.description != null)
			writeTextElement("svg", writer, "desc", this.description, false);
		if (this.eventListeners != null)
			this.eventListeners.writeXml("office", writer, "event-listeners");
		// Glue points are written before the text children. The iterator is disposed in finally
		// only when it implements IDisposable.
		Iterator<DrawFrame2> gluePointIterator = this.gluePoints.iterator();
		try
		{
			while (gluePointIterator.hasNext())
				gluePointIterator.next().writeXml("draw", writer, "glue-point");
		}
		finally
		{
			if (TypeHelper.isInstanceOf(gluePointIterator, IDisposable.class))
				((IDisposable)gluePointIterator).dispose();
		}
		Iterator<NamedValue> iterator = this.children.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue namedValue = iterator.next();
				// Only "p" and "list" entries are written. Any other name in children is skipped
				// silently.
				switch (DrawingShape.attributeNames.indexOf(namedValue.getName()))
				{
					case 27:
						((OdfTextContainer)namedValue.getValue()).writeXml("text", writer, namedValue.getName());
						continue;
					case 28:
						((ListElement2)namedValue.getValue()).writeXml("text", writer, namedValue.getName());
						continue;
					default:
						continue;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}
		writer.writeEndElement();
	}

	/**
	 Contains the path description of the shape object (svg:d).
	*/

	public final String getPathData()
	{
		return this.pathData;
	}

	/**
	 Contains the x-position of the shape object.
	*/

	public final String getX()
	{
		return this.x;
	}

	/**
	 Contains the y-position of the shape object.
	*/

	public final String getY()
	{
		return this.y;
	}

	/**
	 Contains the width of the shape object.
	*/

	public final String getWidth()
	{
		return this.width;
	}

	/**
	 Contains the height of the shape object.
	*/

	public final String getHeight()
	{
		return this.height;
	}

	/**
	 Specifies the viewport of the shape object (svg:viewBox).
	*/

	public final String getViewBox()
	{
		return this.viewBox;
	}

	/**
	 Contains the identifier of the shape object.
	*/

	public final String getId()
	{
		return this.id;
	}

	/**
	 Contains the name of the layer of the shape object.
	*/

	public final String getLayer()
	{
		return this.layer;
	}

	/**
	 Contains the name of the style of the shape object.
	*/

	public final String getStyleName()
	{
		return this.styleName;
	}

	/**
	 Contains the name of the presentation style of the shape object.
	*/

	public final String getPresentationStyleName()
	{
		return this.presentationStyleName;
	}

	/**
	 Contains the transform attribute.
	*/

	public final String getTransform()
	{
		return this.transform;
	}
}
