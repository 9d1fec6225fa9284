package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/// 
/// Holds the <b>&lt;p:cNvPr&gt;</b>, <b>&lt;p:cNvCxnSpPr&gt;</b> and <b>&lt;p:nvPr&gt;</b> child elements.
/// 
public class NonVisualShapeProperties extends ShapeElement
{
	private NonVisualProperties2 nonVisualDrawingProps;
	private ConnectionShapeProperties connectorProps;
	private NvPr applicationProps;

        /**
         * Index order matches the switch cases: 0 cNvPr, 1 cNvCxnSpPr, 2 nvPr.
         */
        private static final KeywordTable childNames = new KeywordTable(new String[] { "cNvPr", "cNvCxnSpPr", "nvPr" });
        
	/// 
	/// Initializes a new instance of the <see cref="NonVisualShapeProperties"/> class.
	/// 
	/// <param name="xmlReader">The XML reader.</param>
	public NonVisualShapeProperties(XmlReader xmlReader)
	{
		readChildren(xmlReader, new ChildHandler() {
				@Override
				public boolean handle(XmlReader child)
				{
					switch (NonVisualShapeProperties.childNames.indexOf(xmlReader.getLocalName()))
					{
						case 0:
							{
								// A repeated child replaces the earlier one; only the last is
								// kept.
								nonVisualDrawingProps = new NonVisualProperties2(xmlReader);

								break;
							}
						
						case 1:
							{
								connectorProps = new ConnectionShapeProperties(xmlReader);

								break;
							}
						
						case 2:
							{
								applicationProps = new NvPr(xmlReader);

								break;
							}
						
						default:
							return false;
					}

					return true;
				}
			});
	}

	/// 
	/// Initializes a new instance of the <see cref="NonVisualShapeProperties"/> class.
	/// 
	public NonVisualShapeProperties()
	{
		// All three children are created here because write calls them without null checks.
		nonVisualDrawingProps = new NonVisualProperties2();
		connectorProps = new ConnectionShapeProperties();
		applicationProps = new NvPr();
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

		// Precondition: all three children are non-null. An instance read from XML that lacks one
		// of them leaves that field null. The order is fixed as cNvPr, cNvCxnSpPr, nvPr.
		nonVisualDrawingProps.write("p", xmlWriter, "cNvPr");
		connectorProps.write("p", xmlWriter, "cNvCxnSpPr");
		applicationProps.write("p", xmlWriter, "nvPr");

		xmlWriter.writeEndElement();
	}

	/**
	 * Returns the cNvPr child, whatever the override's name suggests.
	 */
	@Override
	public NonVisualProperties2 getFillProperties()
	{
		return nonVisualDrawingProps;
	}

	/**
	 * Returns the cNvCxnSpPr child.
	 */
	@Override
	public ConnectionShapeProperties getEffectProperties()
	{
		return connectorProps;
	}

	/// 
	/// Gets the <b>&lt;p:nvPr&gt;</b> element.
	/// 
	/// The <b>&lt;p:nvPr&gt;</b> element.
	@Override
	public NvPr getShapeProperties()
	{
		return applicationProps;
	}
}
