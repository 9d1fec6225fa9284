/*
 * Models a diagram definition element with two attributes and six kinds of child elements, read
 * from an XmlReader and written to an XmlWriter. The reading constructor first sets defaults, then
 * routes attributes by name to uniqueId and minVer, then routes children by local name to three
 * lists and three single-valued fields. writeElement always uses the dgm prefix and its namespace,
 * ignoring the caller's schemePrefix. It emits attributes only when they differ from their
 * defaults, then writes children in a fixed order that does not depend on the order they were
 * read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

///
///<summary>Diagram definition element of the diagram namespace.</summary>
///
public class DiagramDefinition3 extends ElementBase
{
	private String uniqueId;
	private String minVer;
	private List<LanguageElement2> titles;
	private List<LangValue> descriptions;
	private CategoryList catLst;
	private Scene3D2 scene3d;
	private List<DiagramShapeProperties> styleLabels;
	private ExtensionList4 extLst;
	
	/**
	 * Indices 0 and 1 are attribute names and 2 through 7 are child local names; the case labels
	 * in both handlers depend on this order, so inserting a name shifts them all.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("uniqueId", "minVer", "title", "desc", "catLst", "scene3d", "styleLbl", "extLst");
	
	public DiagramDefinition3(final XmlReader reader)
	{
		this.initDefaults();
		
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:  uniqueId = value; return true;
					case 1:  minVer = value; return true;
					default:
						return false;
				}
			}
		});
		
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader child)
			{
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
				{
					case 2:
						{
							final LanguageElement2 item = new LanguageElement2(reader);
							titles.addItem(item);
						}
						return true;
					case 3:
						{
							final LangValue item = new LangValue(reader);
							descriptions.addItem(item);
						}
						return true;
					case 4:
						// Single-valued children are overwritten, so when catLst, scene3d or
						// extLst repeats, only the last one read is kept.
						catLst = new CategoryList(reader);
						return true;
					case 5:
						scene3d = new Scene3D2(reader);
						return true;
					case 6:
						{
							final DiagramShapeProperties item = new DiagramShapeProperties(reader);
							styleLabels.addItem(item);
						}
						return true;
					case 7:
						extLst = new ExtensionList4(reader);
						return true;
						
					default:
						return false;
				}
			}
		});
	}
	
	public DiagramDefinition3()
	{
		this.initDefaults();
	}
	
	private void initDefaults()
	{
		// These defaults double as skip markers in writeElement: an empty uniqueId and a minVer
		// equal to the diagram namespace URI are not written.
		uniqueId = "";
		minVer = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
		titles = new List<LanguageElement2>();
		descriptions = new List<LangValue>();
		styleLabels = new List<DiagramShapeProperties>();
	}
	
	///
	///<summary>Writes the contents of this element to the specified <c>writer</c> with the "dgm" prefix; <c>schemePrefix</c> is not used.</summary>
	///
	@Override
	public void writeElement(String schemePrefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement("dgm", elementName, "http://schemas.openxmlformats.org/drawingml/2006/diagram");
		// Declares the a prefix for the drawingml main namespace only when no prefix for it is
		// already in scope, so a declaration made by an enclosing element is not repeated.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
			writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
		
		if (!"".equals(uniqueId))
			writer.writeAttributeString("uniqueId", uniqueId);
		if (!"http://schemas.openxmlformats.org/drawingml/2006/diagram".equals(minVer))
			writer.writeAttributeString("minVer", minVer);
		
		// Each list is walked with a plain iterator, which the finally block disposes if it
		// implements IDisposable, even when a child write throws.
		Iterator iterator = titles.iterator();
		try
		{
			while (iterator.hasNext())
			{
				((LanguageElement2) iterator.next()).writeElement("dgm", writer, "title");
			}
		}
		finally
		{
			// release the iterator if it holds resources
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		Iterator iterator1 = descriptions.iterator();
		try
		{
			while (iterator1.hasNext())
			{
				((LangValue) iterator1.next()).writeElement("dgm", writer, "desc");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator1, IDisposable.class))
				((IDisposable) iterator1).dispose();
		}
		if (catLst != null)
			catLst.writeElement("dgm", writer, "catLst");
		if (scene3d != null)
			scene3d.writeElement("dgm", writer, "scene3d");
		Iterator iterator2 = styleLabels.iterator();
		try
		{
			while (iterator2.hasNext())
			{
				((DiagramShapeProperties) iterator2.next()).writeElement("dgm", writer, "styleLbl");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator2, IDisposable.class))
				((IDisposable) iterator2).dispose();
		}
		if (extLst != null)
			extLst.writeElement("dgm", writer, "extLst");
		
		writer.writeEndElement();
	}
	
	public final String getUniqueId() { return uniqueId; }
	
	public final CategoryList getCatLst() { return catLst; }
	
	public final Scene3D2 getScene3d() { return scene3d; }
	
	public final DiagramShapeProperties[] getStyleLabels()
	{
		return styleLabels.toArray(new DiagramShapeProperties[0]);
	}
}
