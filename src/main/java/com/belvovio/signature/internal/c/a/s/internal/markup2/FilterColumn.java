/*
 * Reads and writes a filter column: a column id, two button flags and at most one filter child of
 * seven kinds. Attributes and children share one name table, with attribute names at indexes 0 to
 * 2 and child names at 3 to 9. A later filter child replaces an earlier one. writeTo always emits
 * colId, emits each flag only when it differs from its default, and then writes the stored filter
 * with the "ssml" string.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Specifies information about the values that a column needs to display
*/
public class FilterColumn extends XmlElementBase
{
	/**
	 * initFields does not set this, so the no-argument constructor leaves it at 0, and writeTo
	 * always writes it.
	 */
	private long colId;
	private boolean hiddenButton;
	private boolean showButton;
	private NamedValue filter;

	private static final KeywordTable filterNames = new KeywordTable("colId", "hiddenButton", "showButton",
		"filters", "top10", "customFilters", "dynamicFilter", "colorFilter", "iconFilter", "extLst");

	public FilterColumn(XmlReader reader)
	{
		initFields();

		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (filterNames.indexOf(name))
				{
					case 0:
						colId = XmlElementBase.parseLong(value);
						return true;

					case 1:
						hiddenButton = XmlConvert.toBoolean(value);
						return true;

					case 2:
						showButton = XmlConvert.toBoolean(value);
						return true;

					default:
						return false;
				}
			}
		});

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader child)
			{
				// Each branch stores the filter under its table name so writeTo can recover its
				// type from the same index.
				switch (filterNames.indexOf(reader.getLocalName()))
				{
					case 3:
						// element <filters>
						filter = new NamedValue("filters", new DateElement(reader));
						break;

					case 4:
						// element <top10>
						filter = new NamedValue("top10", new Offset(reader));
						break;

					case 5:
						// element <customFilters>
						filter = new NamedValue("customFilters", new CustomFilters(reader));
						break;

					case 6:
						//element <dynamicFilter>
						filter = new NamedValue("dynamicFilter", new ScaleLimit(reader));
						break;

					case 7:
						// element <colorFilter>
						filter = new NamedValue("colorFilter", new ColorFilter(reader));
						break;

					case 8:
						//element <iconFilter>
						filter = new NamedValue("iconFilter", new IconSetRule(reader));
						break;

					case 9:
						//element <extLst>
						filter = new NamedValue("extLst", new ExtensionList2(reader));
						break;

					default:
						return false;

				}
				return true;
			}
		});
	}

	/**
	 Initializes a new instance of the FilterColumn class.
	*/
	public FilterColumn()
	{
		initFields();
	}

	/**
	 * These defaults match the write rules: hiddenButton false and showButton true are both
	 * omitted.
	 */
	private void initFields()
	{
		hiddenButton = false;
		showButton = true;
	}

	@Override
	public void writeTo(String nodeName, XmlWriter writer, String nsPrefix)
	{
		writer.writeStartElement(nodeName, nsPrefix, null);

		writer.writeAttribute("colId", XmlConvert.toString(colId));

		// Inside this branch the flag is true, so the attribute is always written as "1". Parsing
		// a false value leaves the default, and nothing is written.
		if (hiddenButton)
		{
			writer.writeAttribute("hiddenButton", hiddenButton ? "1" : "0");
		}

		// Only a false showButton is written, always as "0". For example, showButton="0"
		// round-trips, while a true value is dropped.
		if (!showButton)
		{
			writer.writeAttribute("showButton", showButton ? "1" : "0");
		}

		if (filter != null)
		{
			// Only the reading constructor sets filter, and always with a name at indexes 3 to 9,
			// so one of these cases matches.
			switch (filterNames.indexOf(filter.getName()))
			{
				case 3:
					((DateElement) filter.getValue()).writeTo("ssml", writer, filter.getName());
					break;

				case 4:
					((Offset) filter.getValue()).writeTo("ssml", writer, filter.getName());
					break;

				case 5:
					((CustomFilters) filter.getValue()).writeTo("ssml", writer, filter.getName());
					break;

				case 6:
					((ScaleLimit) filter.getValue()).writeTo("ssml", writer, filter.getName());
					break;

				case 7:
					((ColorFilter) filter.getValue()).writeTo("ssml", writer, filter.getName());
					break;

				case 8:
					((IconSetRule) filter.getValue()).writeTo("ssml", writer, filter.getName());
					break;

				case 9:
					((ExtensionList2) filter.getValue()).writeTo("ssml", writer, filter.getName());
					break;

			}
		}

		writer.writeEndElement();
	}
}
