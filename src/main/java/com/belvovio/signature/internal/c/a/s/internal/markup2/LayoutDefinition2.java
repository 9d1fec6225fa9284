/*
 * Reads a diagram layout definition: a type attribute and a revision, then any number of param
 * children and one optional extension list, and writes them back in that order with the "dgm"
 * prefix for children. One keyword table serves both passes, attributes at indices 0 and 1 and
 * children at 2 and 3, so each handler only answers to its own half.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class LayoutDefinition2 extends ElementBase
{
	private int type;
	private long revision;
	private List<ValueElement10> params;
	private ExtensionList4 extLst;
	
	private static final KeywordTable keys = new KeywordTable("type", "rev", "param", "extLst");
	
	public LayoutDefinition2(final XmlReader reader)
	{
		initialize();
		readAttributes(reader,
			new AttributeHandler() { 
				@Override
				public boolean handle(String name, String value) {
					switch (keys.indexOf(name))
					{
					case 0:
						type = DiagramLayoutTypes.parse(value);
						return true;
					case 1:
						revision = parseUnsignedInt(value);
						return true;
					}
					return false;	
				}});
		readChildren(reader,
			new ChildHandler() {
				@Override
				public boolean handle(XmlReader current)
				{
					switch (keys.indexOf(reader.getLocalName()))
					{
					case 2:
						final ValueElement10 param = new ValueElement10(reader);
						params.addItem(param);
						break;
					case 3:
						// A later extLst child replaces an earlier one, while params accumulate.
						extLst = new ExtensionList4(reader);
						break;
					default:
						return false;
					}
					return true;
				}});		
	}
	public LayoutDefinition2()
	{
		initialize();
	}
	private void initialize()
	{
		type = 0;
		revision = 0;
		// params starts empty so the child handler can append to it and getParams returns an empty
		// array when none were read.
		params = new List<ValueElement10>();
	}
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		// The type attribute is written every time, including when it still holds the default 0.
		writer.writeAttribute("type", DiagramLayoutTypes.format(type));
		// Only the low 32 bits are tested, so a revision of 0 leaves out the rev attribute and 7
		// writes rev="7".
		if ((revision & 0xffffffffL) != 0L)
			writer.writeAttribute("rev", LongFormatter.formatUnsigned(revision));
		Iterator iterator = params.iterator();
		try {
			while (iterator.hasNext()) {
				((ValueElement10) iterator.next()).writeTo("dgm", writer, "param");
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		if (extLst != null)
			extLst.writeTo("dgm", writer, "extLst");
		writer.writeEndElement();
	}
	/**
	 * Gets the diagram layout type.
	 * 
	 * @return The diagram layout type.
	 */
	public final int getType()
	{
		return type;
	}
	/** 
	 * Gets the parameters.
	 * 
	 * @return The parameters.
	 */
	public final ValueElement10[] getParams()
	{
		return params.toArray(new ValueElement10[0]);
	}
}
