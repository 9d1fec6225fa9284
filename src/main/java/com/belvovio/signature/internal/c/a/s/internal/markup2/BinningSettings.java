/*
 * Holds binning settings for an XML element: an interval closure code, underflow and overflow
 * strings, and one binning choice that is either a bin size or a bin count. The reader constructor
 * first walks the attributes, then the child elements, and fills the same fields that writeElement
 * later emits; default or unset values are left out on output. The binning value is a NamedValue
 * whose name selects the child element to write. The reader constructor, createBinning and
 * writeElement must therefore all use the names "binSize" and "binCount".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public final class BinningSettings extends XmlElementBase
{
	/**
	 * Zero means no value is set, and writeElement then omits the intervalClosed attribute.
	 */
	private int intervalClosed = 0;

	public final void setIntervalClosed(int value)
	{
		this.intervalClosed = value;
	}

	private String underflow;

	public final String getUnderflow()
	{
		return this.underflow;
	}

	public final void setUnderflow(String value)
	{
		this.underflow = value;
	}

	private String overflow;

	public final String getOverflow()
	{
		return this.overflow;
	}

	public final void setOverflow(String value)
	{
		this.overflow = value;
	}

	private NamedValue binning;

	public final NamedValue getBinning()
	{
		return this.binning;
	}

	public BinningSettings()
	{
	}

	public BinningSettings(XmlReader reader)
	{
		this();
		final BinningSettings self = this;
		{
			while (reader.moveToNextAttribute())
			{
				// Namespace declarations are skipped so that they are not matched against the
				// attribute table.
				if ("xmlns".equals(reader.getAttributeName())) continue;

				// Indexes 0 to 2 are the attribute entries of the shared name table. Unknown
				// attributes fall through the switch and are ignored.
				switch (attributeNames.indexOf(this.readLocalName(reader)))
				{
					case 0: { self.intervalClosed = TabSideEnum.parse(reader.getValue()); break; }
					case 1: { self.underflow = reader.getValue(); break; }
					case 2: { self.overflow = reader.getValue(); break; }
				}
			}
			// Returns the reader from the attribute list to the element itself, so readChildren
			// starts from the element.
			reader.moveToElement();
		}

		this.readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader current)
			{
				// Child names reuse the same table, where indexes 3 and 4 are the two binning
				// choices. A later child replaces an earlier one, so only the last binSize or
				// binCount is kept.
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					case 3:
					{
						String value = reader.getAttribute("val");
						self.binning = new NamedValue("binSize", parseDouble(value));
						break;
					}
					case 4:
					{
						String value = reader.getAttribute("val");
						// The mask keeps only the low 32 bits as a long, so the count stays in 0
						// to 4294967295; for example, an int result of -1 becomes 4294967295.
						self.binning = new NamedValue("binCount", LongFormatter.parseUnsignedInt(value) & 0xffffffffL);
						break;
					}
					default:
						// Returning false leaves children this element does not know to
						// readChildren.
						return false;
				}

				return true;
			}
		});
	}

	@Override
	public void writeElement(String nameSpace, XmlWriter writer, String nodeName)
	{
		writer.writeStartElement(nameSpace, nodeName, null);
		{
			if (this.intervalClosed != 0)
			{
				writer.writeAttribute("intervalClosed", TabSideEnum.toName(this.intervalClosed));
			}

			if (this.underflow != null)
			{
				writer.writeAttribute("underflow", this.underflow);
			}

			if (this.overflow != null)
			{
				writer.writeAttribute("overflow", this.overflow);
			}

			if (this.binning != null)
			{
				// The stored name picks the child element. "binSize" is index 3 and is written as
				// a double; "binCount" is index 4 and is written as a long. Both are written under
				// the "cx" prefix whatever nameSpace was passed.
				Integer index = attributeNames.indexOf(this.binning.getName());
				switch (index)
				{
					case 3:
					{
						writer.writeStartElement("cx", "binSize", null);
						writer.writeAttribute("val", LongFormatter.formatDouble(TypeHelper.<Double>convert(this.binning.getValue(), double.class).doubleValue()));
						writer.writeEndElement();
						break;
					}
					case 4:
					{
						writer.writeStartElement("cx", "binCount", null);
						writer.writeAttribute("val", LongFormatter.formatLong(TypeHelper.<Long>convert(this.binning.getValue(), long.class).longValue()));
						writer.writeEndElement();
						break;
					}
				}

			}

		}
		writer.writeEndElement();
	}

	public final NamedValue createBinning(String name)
	{
		// Only one binning choice can exist, so callers must not call this twice on the same
		// instance.
		if (this.binning != null)
			throw new com.belvovio.signature.internal.compat.exceptions.Exception("Value already is initialized.");
		// Any name other than "binSize" or "binCount" reaches the default branch and throws,
		// including the attribute names at indexes 0 to 2.
		Integer index = attributeNames.indexOf(name);
		switch (index)
		{
			case 3:
			{
				this.binning = new NamedValue("binSize", (Double) TypeHelper.defaultValue(double.class));
				break;
			}
			case 4:
			{
				this.binning = new NamedValue("binCount", (Long) TypeHelper.defaultValue(long.class));
				break;
			}
			default:
				throw new com.belvovio.signature.internal.compat.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
		}

		return this.binning;
	}

	private static final KeywordTable attributeNames = new KeywordTable("intervalClosed", "underflow",
		"overflow", "binSize", "binCount");
}
