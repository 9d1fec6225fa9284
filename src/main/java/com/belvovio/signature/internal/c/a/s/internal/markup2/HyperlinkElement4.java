/*
 * Reads and writes a hyperlink area element with nine attributes (link target, link type, target
 * frame, show mode, name, no-href flag, two coordinates and a radius) plus optional title,
 * description and event-listener children. Enumerated attributes are stored as int codes through
 * their mapper classes, while the coordinates and radius are kept as raw strings. writeElement
 * omits the optional attributes that still hold their defaults and always emits the three
 * coordinate attributes. It then writes the title and description as svg text elements and the
 * event listeners under the office prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class HyperlinkElement4 extends XmlElementBase
{
	public HyperlinkElement4(final XmlReader reader)
	{
		this.initDefaults();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
					{
						href = value;
						return true;
					}
					case 1:
					{
						linkType = SimpleFieldType.parseSimpleFieldType(value);
						return true;
					}
					case 2:
					{
						targetFrameName = value;
						return true;
					}
					case 3:
					{
						show = ReplaceModes.parse(value);
						return true;
					}
					case 4:
					{
						// The qualified field reference is needed because the handler's name
						// parameter shadows the field.
						HyperlinkElement4.this.name = value;
						return true;
					}
					case 5:
					{
						noHref = NoHrefTable.toIndex(value);
						return true;
					}
					case 6:
					{
						cx = value;
						return true;
					}
					case 7:
					{
						cy = value;
						return true;
					}
					case 8:
					{
						radius = value;
						return true;
					}
					default:
						return false;
				}
			}
		});
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader element)
			{
				// Children are looked up in the same table as attributes; only indices 9 to 11 are
				// child names.
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					case 9:
					{
						// Text may arrive in several pieces, so the first readString result is
						// kept and each later piece is appended until the end tag is reached; an
						// empty element stops after the first read.
						title = reader.readString();
						if (reader.isEmptyElement())
						{
							break;
						}
						// 15 is the end-element node type
						while (reader.getNodeType() != 15)
						{
							reader.read();
							title = StringHelper.concat(title, reader.readString());
						}
						break;
					}
					// Description text is gathered in the same piecewise way as the title.
					case 10:
					{
						description = reader.readString();
						if (reader.isEmptyElement())
						{
							break;
						}
						while (reader.getNodeType() != 15)
						{
							reader.read();
							description = StringHelper.concat(description, reader.readString());
						}
						break;
					}
					case 11:
					{
						eventListeners = new EventListeners(reader);
						break;
					}
					default:
						return false;

				}
				return true;
			}
		});
	}

	public HyperlinkElement4()
	{
		this.initDefaults();
	}

	/**
	 * These defaults match the values writeElement treats as unset, so a new element, or one read
	 * without these attributes, writes none of xlink:type, xlink:show or draw:nohref.
	 */
	private void initDefaults()
	{
		linkType = SIMPLE_TYPE;
		show = 0;
		noHref = 0;
	}

	public static final int SIMPLE_TYPE = SimpleFieldType.parseSimpleFieldType("simple");

	private String href;

	private int linkType;

	private String targetFrameName;

	private int show;

	private String name;

	private int noHref;

	private String cx;

	private String cy;

	private String radius;

	private String title;

	private String description;

	private EventListeners eventListeners;

	/**
	 * Attributes are matched by their qualified names at indices 0 to 8, and child elements by
	 * local name at 9 to 11.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("xlink:href", "xlink:type",
			"office:target-frame-name", "xlink:show", "office:name", "draw:nohref", "svg:cx", "svg:cy",
			"svg:r", "title", "desc", "event-listeners");

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		if (href != null)
		{
			writer.writeAttribute("xlink:href", href);
		}
		if (linkType != SIMPLE_TYPE)
		{
			writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(linkType));
		}
		if (targetFrameName != null)
		{
			writer.writeAttribute("office:target-frame-name", targetFrameName);
		}
		if (show != 0)
		{
			writer.writeAttribute("xlink:show", ReplaceModes.format(show));
		}
		if (this.name != null)
		{
			writer.writeAttribute("office:name", this.name);
		}
		if (noHref != 0)
		{
			writer.writeAttribute("draw:nohref", NoHrefTable.toName(noHref));
		}
		// Unlike the other attributes, the coordinates and radius are written without a null
		// check, so they are emitted on every call.
		writer.writeAttribute("svg:cx", this.cx);
		writer.writeAttribute("svg:cy", this.cy);
		writer.writeAttribute("svg:r", this.radius);
		if (title != null)
		{
			writeTextElement("svg", writer, "title", title, false);
		}
		if (description != null)
		{
			writeTextElement("svg", writer, "desc", description, false);
		}
		if (eventListeners != null)
		{
			eventListeners.writeElement("office", writer, "event-listeners");
		}
		writer.writeEndElement();
	}
}
