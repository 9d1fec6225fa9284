/*
 * Models a master page: five string attributes, optional header, header-left, footer, footer-left
 * and forms children, a list of styles, an ordered list of drawing shapes and an optional notes
 * child. The reading constructor routes each attribute and child through one name table. write
 * replays them in a fixed order, so groups come out regrouped rather than in input order. Shapes
 * of many classes share one list as NamedValue pairs of element name and object, and that name
 * later selects the cast when writing. createShape lets callers append an empty shape of a given
 * kind to the same list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class MasterPage2 extends com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
{
	private String styleName;
	private String displayName;
	private String pageLayoutName;
	private String drawStyleName;
	private String nextStyleName;
	private com.belvovio.signature.internal.c.a.s.internal.markup2.TextContent header;
	private com.belvovio.signature.internal.c.a.s.internal.markup2.DocumentFields headerLeft;
	private com.belvovio.signature.internal.c.a.s.internal.markup2.TextSettings footer;
	private com.belvovio.signature.internal.c.a.s.internal.markup2.FooterLeftStyle footerLeft;
	private com.belvovio.signature.internal.c.a.s.internal.markup2.FormProperties forms;
	/**
	 * Every style child in the order read; all of them are written with the style prefix, before
	 * any shape.
	 */
	private com.belvovio.signature.internal.slides.Collections.Generic.List<com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle> styles;
	/**
	 * Shapes in read or creation order. Each entry is a NamedValue whose name is one of table
	 * entries 11 to 27 and whose value is the object built for that name; write relies on this
	 * pairing for its casts.
	 */
	private com.belvovio.signature.internal.slides.Collections.Generic.List<com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue> shapes;
	private com.belvovio.signature.internal.c.a.s.internal.markup2.MasterPage notes;
	
	/**
	 * Positions matter here. Entries 0 to 4 are the attributes, 5 to 10 are the single children
	 * and styles, 11 to 27 are the shape elements, and 28 is notes. The constructor, write and
	 * createShape all switch on these indices, so inserting or moving a name shifts every case
	 * after it.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable elementNames = new com.belvovio.signature.internal.util2.KeywordTable(
		"style:name",
		"style:display-name",
		"style:page-layout-name",
		"draw:style-name",
		"style:next-style-name",
		"header",
		"header-left",
		"footer",
		"footer-left",
		"forms",
		"style",
		"rect",
		"line",
		"polyline",
		"polygon",
		"regular-polygon",
		"path",
		"circle",
		"ellipse",
		"g",
		"page-thumbnail",
		"frame",
		"measure",
		"caption",
		"connector",
		"control",
		"scene",
		"custom-shape",
		"notes");
	
	public MasterPage2(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		// The lists must exist before readChildren runs, because the child handler appends to
		// them.
		initLists();
		readAttributes(reader, new com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.AttributeHandler(){ 
		@Override
		public boolean handleAttribute(String attrName, String value)
		{
			// Only indices 0 to 4 are attributes here; a name that matches a later entry, such as
			// header, also falls through to false.
			switch (elementNames.indexOf(attrName))
			{
				case 0:
					styleName = value;
					return true;
				case 1:
					displayName = value;
					return true;
				case 2:
					pageLayoutName = value;
					return true;
				case 3:
					drawStyleName = value;
					return true;
				case 4:
					nextStyleName = value;
					return true;
			}
			return false;
		}});
		readChildren(reader, new com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.ChildHandler(){ 
		@Override
		public boolean handleElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader xmlReader)
		{
			// Single children such as header or notes are stored by assignment, so if one appears
			// twice the later occurrence replaces the earlier one; list children accumulate
			// instead.
			switch (elementNames.indexOf(reader.getLocalName()))
			{
				case 5:
				{
					header = new TextContent(reader);
				}
				break;
				case 6:
				{
					headerLeft = new DocumentFields(reader);
				}
				break;
				case 7:
				{
					footer = new TextSettings(reader);
				}
				break;
				case 8:
				{
					footerLeft = new FooterLeftStyle(reader);
				}
				break;
				case 9:
				{
					forms = new FormProperties(reader);
				}
				break;
				case 10:
				{
					OdfStyle odfStyle = new OdfStyle(reader);
					styles.addItem(odfStyle);
				}
				break;
				case 11:
				{
					GraphicProperties graphicProperties = new GraphicProperties(reader);
					// The stored name is a literal equal to table entry 11, so write lands on the
					// same case and casts back to GraphicProperties; each shape case below follows
					// this pattern with its own name and class.
					shapes.addItem(new NamedValue("rect", graphicProperties));
				}
				break;
				case 12:
				{
					DrawShape3 drawShape = new DrawShape3(reader);
					shapes.addItem(new NamedValue("line", drawShape));
				}
				break;
				case 13:
				{
					DrawShape4 drawShape = new DrawShape4(reader);
					shapes.addItem(new NamedValue("polyline", drawShape));
				}
				break;
				case 14:
				{
					DrawShape drawShape = new DrawShape(reader);
					shapes.addItem(new NamedValue("polygon", drawShape));
				}
				break;
				case 15:
				{
					DrawShapeNode drawElement = new DrawShapeNode(reader);
					shapes.addItem(new NamedValue("regular-polygon", drawElement));
				}
				break;
				case 16:
				{
					DrawingShape drawShape = new DrawingShape(reader);
					shapes.addItem(new NamedValue("path", drawShape));
				}
				break;
				case 17:
				{
					OdfShape drawShape = new OdfShape(reader);
					shapes.addItem(new NamedValue("circle", drawShape));
				}
				break;
				case 18:
				{
					DrawingShape2 graphicProperties = new DrawingShape2(reader);
					shapes.addItem(new NamedValue("ellipse", graphicProperties));
				}
				break;
				case 19:
				{
					GroupShape2 drawShape = new GroupShape2(reader);
					shapes.addItem(new NamedValue("g", drawShape));
				}
				break;
				case 20:
				{
					DrawPageElement graphicProperties = new DrawPageElement(reader);
					shapes.addItem(new NamedValue("page-thumbnail", graphicProperties));
				}
				break;
				case 21:
				{
					DrawingShape3 drawShape = new DrawingShape3(reader);
					shapes.addItem(new NamedValue("frame", drawShape));
				}
				break;
				case 22:
				{
					ShapeElement2 drawShape = new ShapeElement2(reader);
					shapes.addItem(new NamedValue("measure", drawShape));
				}
				break;
				case 23:
				{
					DrawShapeElement drawShape = new DrawShapeElement(reader);
					shapes.addItem(new NamedValue("caption", drawShape));
				}
				break;
				case 24:
				{
					ConnectorShape drawShape = new ConnectorShape(reader);
					shapes.addItem(new NamedValue("connector", drawShape));
				}
				break;
				case 25:
				{
					ControlShape drawShape = new ControlShape(reader);
					shapes.addItem(new NamedValue("control", drawShape));
				}
				break;
				case 26:
				{
					Scene3D draw3DScene = new Scene3D(reader);
					shapes.addItem(new NamedValue("scene", draw3DScene));
				}
				break;
				case 27:
				{
					OdfDrawShape drawShape = new OdfDrawShape(reader);
					shapes.addItem(new NamedValue("custom-shape", drawShape));
				}
				break;
				case 28:
				{
					notes = new MasterPage(reader);
				}
				break;
				// Any child outside entries 5 to 28 makes the handler return false and leaves
				// every field unchanged.
				default:
					return false;
			}
			return true;
		}});
	}
	
	/**
	 * A new master page starts with an empty header and footer, so write emits those two elements
	 * even when nothing else is set; the reading constructor leaves them null when the input lacks
	 * them.
	 */
	public MasterPage2()
	{
		initLists();
		header = new TextContent();
		footer = new TextSettings();
	}
	
	private void initLists()
	{
		styles = new com.belvovio.signature.internal.slides.Collections.Generic.List<com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle>();
		shapes = new com.belvovio.signature.internal.slides.Collections.Generic.List<com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue>();
	}
	
	@Override
	public void write(String nsPrefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		// Output order is fixed: attributes, header, header-left, footer, footer-left, forms, all
		// styles, all shapes, then notes. For example, an input with a shape before a style is
		// written with the style first.
		writer.writeStartElement(nsPrefix, name, null);
		// style:name and style:page-layout-name are written unconditionally, while the other three
		// attributes are left out when null.
		writer.writeAttributeString("style:name", styleName);
		if (displayName != null)
		{
			writer.writeAttributeString("style:display-name", displayName);
		}
		writer.writeAttributeString("style:page-layout-name", pageLayoutName);
		if (drawStyleName != null)
		{
			writer.writeAttributeString("draw:style-name", drawStyleName);
		}
		if (nextStyleName != null)
		{
			writer.writeAttributeString("style:next-style-name", nextStyleName);
		}
		if (header != null)
		{
			header.write("style", writer, "header");
		}
		if (headerLeft != null)
		{
			headerLeft.write("style", writer, "header-left");
		}
		if (footer != null)
		{
			footer.write("style", writer, "footer");
		}
		if (footerLeft != null)
		{
			footerLeft.write("style", writer, "footer-left");
		}
		if (forms != null)
		{
			// forms goes out under the office prefix, unlike the header and footer elements above,
			// which use style.
			forms.write("office", writer, "forms");
		}
		Iterator iterator = styles.iterator();
		try
		{
			while (iterator.hasNext())
			{
				OdfStyle style = (OdfStyle)iterator.next();
				style.write("style", writer, "style");
			}
		}
		finally
		{
			if (com.belvovio.signature.internal.c.a.s.internal.util2.TypeCheck.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		Iterator shapeIterator = shapes.iterator();
		try
		{
			while (shapeIterator.hasNext())
			{
				NamedValue shapeElement = (NamedValue)shapeIterator.next();
				// The table index of the stored name picks the cast; a name outside 11 to 27
				// matches no case, and that entry writes nothing.
				switch (elementNames.indexOf(shapeElement.getName()))
				{
					case 11:
						((GraphicProperties)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 12:
						((DrawShape3)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 13:
						((DrawShape4)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 14:
						((DrawShape)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 15:
						((DrawShapeNode)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 16:
						((DrawingShape)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 17:
						((OdfShape)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 18:
						((DrawingShape2)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 19:
						((GroupShape2)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 20:
						((DrawPageElement)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 21:
						((DrawingShape3)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 22:
						((ShapeElement2)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 23:
						((DrawShapeElement)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 24:
						((ConnectorShape)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					case 25:
						((ControlShape)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
					// scene is the only shape written with the dr3d prefix; every other case uses
					// draw.
					case 26:
						((Scene3D)shapeElement.getValue()).write("dr3d", writer, shapeElement.getName());
						break;
					case 27:
						((OdfDrawShape)shapeElement.getValue()).write("draw", writer, shapeElement.getName());
						break;
				}
			}
		}
		finally
		{
			if (com.belvovio.signature.internal.c.a.s.internal.util2.TypeCheck.isInstanceOf(shapeIterator, IDisposable.class))
			{
				((IDisposable)shapeIterator).dispose();
			}
		}
		if (notes != null)
		{
			// notes comes after all shapes and uses the presentation prefix.
			notes.write("presentation", writer, "notes");
		}
		writer.writeEndElement();
	}

	/**
	 * Builds a default-constructed shape for an element name from table entries 11 to 27, appends
	 * it so it is written after existing shapes, and returns the pair for the caller to fill. For
	 * example, createShape("circle") finds index 17 and adds ("circle", new OdfShape()). Any other
	 * name throws with the name in the message, including table names such as header or notes.
	 */
	public final NamedValue createShape(String elementName)
	{
		NamedValue shapeElement;
		switch (elementNames.indexOf(elementName))
		{
			case 11:
			{
				shapeElement = new NamedValue("rect", new GraphicProperties());
			}
			break;
			case 12:
			{
				shapeElement = new NamedValue("line", new DrawShape3());
			}
			break;
			case 13:
			{
				shapeElement = new NamedValue("polyline", new DrawShape4());
			}
			break;
			case 14:
			{
				shapeElement = new NamedValue("polygon", new DrawShape());
			}
			break;
			case 15:
			{
				shapeElement = new NamedValue("regular-polygon", new DrawShapeNode());
			}
			break;
			case 16:
			{
				shapeElement = new NamedValue("path", new DrawingShape());
			}
			break;
			case 17:
			{
				shapeElement = new NamedValue("circle", new OdfShape());
			}
			break;
			case 18:
			{
				shapeElement = new NamedValue("ellipse", new DrawingShape2());
			}
			break;
			case 19:
			{
				shapeElement = new NamedValue("g", new GroupShape2());
			}
			break;
			case 20:
			{
				shapeElement = new NamedValue("page-thumbnail", new DrawPageElement());
			}
			break;
			case 21:
			{
				shapeElement = new NamedValue("frame", new DrawingShape3());
			}
			break;
			case 22:
			{
				shapeElement = new NamedValue("measure", new ShapeElement2());
			}
			break;
			case 23:
			{
				shapeElement = new NamedValue("caption", new DrawShapeElement());
			}
			break;
			case 24:
			{
				shapeElement = new NamedValue("connector", new ConnectorShape());
			}
			break;
			case 25:
			{
				shapeElement = new NamedValue("control", new ControlShape());
			}
			break;
			case 26:
			{
				shapeElement = new NamedValue("scene", new Scene3D());
			}
			break;
			case 27:
			{
				shapeElement = new NamedValue("custom-shape", new OdfDrawShape());
			}
			break;

			default:
				throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concatAll(new String[]{"Wrong element: ", elementName}));
		}
		// Appending happens only after a case matched, so a name that throws leaves the list
		// unchanged.
		shapes.addItem(shapeElement);
		return shapeElement;
	}
	
	public final String getStyleName()
	{
		return styleName;
	}
	public final void setStyleName(String value)
	{
		styleName = value;
	}
	public final String getPageLayoutName()
	{
		return pageLayoutName;
	}
	public final void setPageLayoutName(String value)
	{
		pageLayoutName = value;
	}
	public final String getDrawStyleName()
	{
		return drawStyleName;
	}
	public final void setDrawStyleName(String value)
	{
		drawStyleName = value;
	}
	/**
	 * Returns the field itself, so entries added or removed through it change what write emits;
	 * added entries must keep the name-to-class pairing that write casts by.
	 */
	public final com.belvovio.signature.internal.slides.Collections.Generic.List<NamedValue> getShapes()
	{
		return shapes;
	}
	/**
	 * Stays null unless a notes child was read, because only the reading constructor assigns it.
	 */
	public final MasterPage getNotes()
	{
		return notes;
	}
}
