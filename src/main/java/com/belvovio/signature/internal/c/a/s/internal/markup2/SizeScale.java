/*
 * Reads and writes a size element with two ratio children, sx and sy. The reading constructor
 * matches children by local name and builds each RatioElement from the reader. The parameterless
 * constructor creates both with their defaults. writeElements writes sx then sy under the fixed
 * "a" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * The size class
 * 
 */
public class SizeScale extends ElementBase
{
	private RatioElement scaleX;
	private RatioElement scaleY;
	
	public SizeScale(final XmlReader reader)
	{
		readChildren(reader, new ChildHandler() { @Override public boolean handle(XmlReader childReader)
		{
			// Matching uses the local name, so the child's prefix is ignored. A repeated sx or sy
			// replaces the one read earlier.
			switch (attributeNames.indexOf(reader.getLocalName()))
			{
			case 0:
				scaleX = new RatioElement(reader);
				break;
			case 1:
				scaleY = new RatioElement(reader);
				break;
			default:
				return false;
			}
			return true;
		}});
	}
	
	/**
	 * Both ratios are created here so that writeElements always has two to write.
	 */
	public SizeScale()
	{
		this.scaleX = new RatioElement();
		this.scaleY = new RatioElement();
	}
	
	private static final KeywordTable attributeNames = new KeywordTable(
		"sx", "sy");
	
	@Override
	public void writeElements(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		
		// The output order is fixed, sx before sy, whatever order the input used.
		this.scaleX.writeElements("a", writer, "sx");
		this.scaleY.writeElements("a", writer, "sy");
		
		writer.writeEndElement();
	}
	
	//- Properties ----------------------------------------------------------
	
	public final RatioElement getScaleX() { return this.scaleX; }
	public final RatioElement getScaleY() { return this.scaleY; }
}
