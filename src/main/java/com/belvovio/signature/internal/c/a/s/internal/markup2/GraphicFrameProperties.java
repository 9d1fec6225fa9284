package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/// 
/// Holds the <b>&lt;a:graphicFrameLocks&gt;</b> and <b>&lt;a:extLst&gt;</b> child elements. 
/// 
public class GraphicFrameProperties extends ElementBase
{
	private ShapeLocks4 graphicFrameLocks;
	private ExtensionList4 extensionList;

        /**
         * Index order matches the switch cases: 0 graphicFrameLocks, 1 extLst.
         */
        private static final KeywordTable childNames = new KeywordTable(new String[] { "graphicFrameLocks", "extLst" });
	
	/// 
	/// Initializes a new instance of the <see cref="GraphicFrameProperties"/> class.
	/// 
	/// <param name="xmlReader">The XML reader.</param>
	public GraphicFrameProperties(XmlReader xmlReader)
	{
		readChildren(xmlReader, new ChildHandler() {
				@Override
				public boolean handle(XmlReader child)
				{
					switch (GraphicFrameProperties.childNames.indexOf(xmlReader.getName()))
					{
						case 0:
							{
								// A repeated child replaces the earlier one, so only the last
								// occurrence is kept.
								graphicFrameLocks = new ShapeLocks4(xmlReader);

								break;
							}
						
						case 1:
							{
								extensionList = new ExtensionList4(xmlReader);

								break;
							}
						
						default:
							// Unknown children return false so that readChildren deals with them.
							return false;
					}

					return true;
				}
			});

	}

	/// 
	/// Initializes a new instance of the <see cref="GraphicFrameProperties"/> class.
	/// 
	public GraphicFrameProperties()
	{
	}

	/// 
	/// Writes the element structure.
	/// 
	/// <param name="prefix">The element prefix.</param>
	/// <param name="xmlWriter">The XML writer.</param>
	/// <param name="name">The element name.</param>
	@Override
	public void write(String prefix, XmlWriter xmlWriter, String name)
	{
		xmlWriter.writeStartElement(prefix, name, null);

		// Both children are optional and are written only when present, locks always before
		// extLst.
		if (graphicFrameLocks != null)
			graphicFrameLocks.write("a", xmlWriter, "graphicFrameLocks");
		if (extensionList != null)
			extensionList.write("a", xmlWriter, "extLst");

		xmlWriter.writeEndElement();
	}

	/// 
	/// Creates and returns the graphic frame locks description.
	/// 
	/// Only one <b>&lt;a:graphicFrameLocks&gt;</b> element is allowed.
	/// 
	/// Created and added the graphic frame locks description.
	public final ShapeLocks4 createGraphicFrameLocks()
	{
		// This also throws when the locks were read from XML, not only when created here.
		if (graphicFrameLocks != null)
			throw new Exception("Only one <graphicFrameLocks> element can be added.");

		graphicFrameLocks = new ShapeLocks4();

		return graphicFrameLocks;
	}

	/// 
	/// Sets the <b>&lt;a:extLst&gt;</b> extension list.
	/// 
	/// <param name="value">The shape extension list.</param>
	public final void setExtensionList(CopyableElement value)
	{
		// The value must be an ExtensionList4 or null; any other CopyableElement throws
		// ClassCastException.
		extensionList = (ExtensionList4) value;
	}

	/// 
	/// Gets the graphic frame locks description.
	/// 
	/// The graphic frame locks description.
	public final ShapeLocks4 getGraphicFrameLocks()
	{
		return graphicFrameLocks;
	}

	/// 
	/// Gets the <b>&lt;a:extLst&gt;</b> extension list.
	/// 
	/// The shape extension list.
	public final CopyableElement getExtensionList()
	{
		return extensionList;
	}
}
