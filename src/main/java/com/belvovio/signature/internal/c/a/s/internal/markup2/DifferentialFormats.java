/*
 * Reads a table of differential formatting records: an optional count attribute and a list of dxf
 * children, each parsed into a CellFormat. One keyword table serves both passes, but the attribute
 * handler accepts only index 0 and the child handler only index 1, so an attribute named "dxf" or
 * a child named "count" is refused. writeXml emits the count only when it differs from the unset
 * marker, followed by the records in read order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class DifferentialFormats extends XmlElementBase
{
	/// Number of Differential Formatting Records Contained Within This Differential Formatting Table
	private long count;
	/// Differential Formatting Record
	private List<CellFormat> dxfs;

	private static final KeywordTable attributeNames = new KeywordTable(
		"count",
		"dxf");

	public DifferentialFormats(XmlReader reader)
	{
		resetFields();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String _name, String _value)
			{
				switch (attributeNames.indexOf(_name))
				{
					case 0:
						// The count is stored as read and is not checked against the number of dxf
						// children.
						DifferentialFormats.this.count = XmlElementBase.parseLong(_value);
						return true;
				}
				return false;
			}
		});

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					case 1:
						CellFormat cellFormat = new CellFormat(reader);
						DifferentialFormats.this.dxfs.addItem(cellFormat);
						return true;
				}
				return false;
			}
		});
	}

	public DifferentialFormats()
	{
		resetFields();
	}

	private void resetFields()
	{
		// 0xFFFFFFFF marks an unset count
		this.count = 4294967295L;
		dxfs = new List<CellFormat>();
	}

	@Override
	public void writeXml(String _prefix, XmlWriter writer, String _name)
	{
        writer.writeStartElement(_prefix, _name, null);
		// Only the low 32 bits are compared, so a count parsed as 4294967295 is treated the same
		// as an unset one and omitted.
		if ((this.count & 0xffffffffL) != 4294967295L)
			writer.writeAttribute("count", LongFormatter.format(this.count));

		Iterator iterator = dxfs.iterator();
		try
		{
			while (iterator.hasNext())
				((CellFormat) iterator.next()).writeXml("ssml", writer, "dxf");
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}

		writer.writeEndElement();
	}
}
