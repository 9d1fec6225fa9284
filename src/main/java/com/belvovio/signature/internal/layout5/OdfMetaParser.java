/*
 * Imports document properties from an ODF meta.xml part into the document's built-in and custom
 * property sets. parseMetaXml installs an XML reader on the context and passes the meta element to
 * parseMetaElements, which routes each child by its index in knownNames either to a setter or to
 * the template, statistic and user-defined helpers. Those helpers read attributes from the same
 * shared reader, so they must run while it is positioned on their element. Names that are
 * recognized but not imported raise import warnings, and unknown elements are skipped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

final class OdfMetaParser
{
	/**
	 * Delimiters used to split the text after "PT" into its hour, minute and second numbers.
	 */
	private static char[] timeUnitChars = new char[] {'H', 'M', 'S'};

	/**
	 Reads document properties from meta.xml.
	*/
	static void parseMetaXml(ReaderContext context) throws Exception
	{
		PackagePart part = context.getArchive().getPart("/meta.xml");
		// A package without meta.xml leaves every property unchanged and the context reader
		// untouched.
		if (part == null)
		{
			return;
		}
		XmlElementReader reader = new XmlElementReader(part.getStream());
		// The helpers below read through context.getReader(), so the reader must be set before
		// they are called.
		context.setReader(reader);
		ReaderContext.readVersionTags(context, "document-meta");
		while (reader.moveToNextChild("document-meta"))
		{
			if ("meta".equals(reader.getLocalName()))
			{
				parseMetaElements(context);
			}
			else
			{
				reader.skip();
			}
		}
	}

	/**
	 Parses office:meta element.
	*/
	private static void parseMetaElements(ReaderContext context)
	{
		XmlElementReader reader = context.getReader();
		BuiltInDocumentProperties p = context.getDocument().getBuiltInDocumentProperties();
		// Only the first keyword element is stored without a leading comma; every later one is
		// appended after a separator.
		boolean keywordIdxZero = true;
		while (context.getReader().moveToNextChild("meta"))
		{
			// Case values are indexes into knownNames.
			switch (knownNames.indexOf(context.getReader().getLocalName()))
			{
				case 0:
					p.setNameOfApplication(reader.readText());
					break;
				case 1:
					parseTemplate(context);
					break;
				case 2:
					p.setComments(reader.readText());
					break;
				case 3:
					p.setSubject(reader.readText());
					break;
				case 4:
					appendKeyword(p, reader.readText(), keywordIdxZero);
					keywordIdxZero = false;
					break;
				case 5:
					p.setAuthor(reader.readText());
					break;
				case 6:
					p.setLastSavedBy(reader.readText());
					break;
				case 7:
					p.setTitle(reader.readText());
					break;
				case 8:
					p.setCreationDate(NumberParser.parseDate(reader.readText()));
					break;
				case 9:
					p.setLastSavedDate(NumberParser.parseDate(reader.readText()));
					break;
				case 10:
					p.setPrintDate(NumberParser.parseDate(reader.readText()));
					break;
				case 11:
					p.setRevisionNumber(reader.readInt());
					break;
				case 12:
					// editing-duration holds an ISO 8601 duration, which is stored as whole
					// minutes.
					p.setEditingMinutes(parseDuration(reader.readText()));
					break;
				case 13:
					parseDocumentStatistic(context);
					break;
				case 14:
					parseUserDefined(context);
					break;
				// language, auto-reload, hyperlink-behaviour and printed-by are recognized but not
				// imported, so they only produce a warning.
				case 15:
				case 16:
				case 17:
				case 18:
					context.warnImportTag(1, true, "office:meta");
					break;
				// Unlisted children are skipped whole, so the loop continues at the next sibling.
				default:
					context.getReader().skip();
					break;
			}
		}
	}

	private static void appendKeyword(BuiltInDocumentProperties p, String value, boolean keywordIdxZero)
	{
		// Starting from empty keywords, the values "a" and then "b" end as "a,b", because the
		// second call adds the comma before appending.
		if (!keywordIdxZero)
		{
			p.setKeywords(StringUtil.format("{0},", p.getKeywords()));
		}
		p.setKeywords(StringUtil.format("{0}{1}", p.getKeywords(), value));
	}

	/**
	 Parses ISO 8601 duration and returns total number of minutes.
	*/
	private static int parseDuration(String duration)
	{
		// Upper-casing lets lower-case "pt", "h", "m" and "s" match the searches below, and
		// everything before "PT", including any day part, is dropped.
		duration = duration.toUpperCase();
		int ptString = StringUtil.indexOf(duration, "PT", StringComparison.ORDINAL);
		if (ptString == -1)
		{
			return 0;
		}
		duration = duration.substring(ptString + 2);
		String[] units = StringUtil.split(duration, timeUnitChars);
		ArrayList<String> values = filterNonEmpty(units);
		int hIndex = StringUtil.indexOf(duration, "H", StringComparison.ORDINAL);
		int mIndex = StringUtil.indexOf(duration, "M", StringComparison.ORDINAL);
		int sIndex = StringUtil.indexOf(duration, "S", StringComparison.ORDINAL);
		double h = getTimeComponent(units, values, 0);
		double m = getTimeComponent(units, values, 1);
		double s = getTimeComponent(units, values, 2);
		// The number of non-empty numbers picks the case, and the presence of H, M or S tells
		// which unit each number holds; for "PT1H30M" the values are 1 and 30 with H and M
		// present, giving 1*60+30 = 90.
		switch (values.size())
		{
			case 1:
				// With one number, S is tested first: "PT90S" gives (int)(90/60) = 1, "PT45M"
				// gives 45 and "PT2H" gives 120.
				if (sIndex != -1)
				{
					return (int)(h / 60.0);
				}
				if (mIndex != -1)
				{
					return (int)h;
				}
				if (hIndex != -1)
				{
					return (int)(h * 60.0);
				}
				break;
			case 2:
				if (sIndex != -1 && mIndex != -1)
				{
					return (int)(h + m / 60.0);
				}
				if (sIndex != -1 && hIndex != -1)
				{
					return (int)(h * 60.0 + m / 60.0);
				}
				if (mIndex != -1 && hIndex != -1)
				{
					return (int)(h * 60.0 + m);
				}
				break;
			case 3:
				// With all three present, "PT1H2M30S" gives 60+2+0.5, truncated to 62.
				return (int)(h * 60.0 + m + s / 60.0);
		}
		// Input without "PT", or input that matches no case, counts as zero minutes.
		return 0;
	}

	/**
	 * Dropping empty pieces makes the list size equal the count of numbers actually present, which
	 * drives the switch in parseDuration.
	 */
	private static ArrayList<String> filterNonEmpty(String[] schemaDatesAndTimes)
	{
		ArrayList<String> iso86MetaXmltDate = new ArrayList<String>();
		for (String value : schemaDatesAndTimes)
		{
			if (StringUtil2.isNotEmpty(value))
			{
				ListUtil.add(iso86MetaXmltDate, value);
			}
		}
		return iso86MetaXmltDate;
	}

	private static double getTimeComponent(String[] schemaDatesAndTimes, ArrayList<String> iso8601Date, int index)
	{
		// A component at or past the count of non-empty values yields NaN; the switch in
		// parseDuration reads only components within that count.
		if (iso8601Date.size() > index)
		{
			return NumberParser.parseDouble(schemaDatesAndTimes[index]);
		}
		else
		{
			return Double.NaN;
		}
	}

	/**
	 Parses a user-defined child of office:meta element.
	*/
	private static void parseUserDefined(ReaderContext context)
	{
		XmlElementReader reader = context.getReader();
		CustomDocumentProperties p = context.getDocument().getCustomDocumentProperties();
		String name = "";
		String valueDataType = "";
		reader.resetAttributes();
		while (reader.moveToNextAttribute())
		{
			if ("name".equals(reader.getLocalName()))
			{
				name = reader.getValue();
				// The first property with a given name wins: a repeated name returns at once,
				// without reading its value.
				if (p.contains(name))
				{
					return;
				}
			}
			else if ("value-type".equals(reader.getLocalName()))
			{
				valueDataType = reader.getValue();
			}
		}
		// user defined property must have name
		if (!StringUtil2.isNotEmpty(name))
		{
			// A missing or empty name attribute leaves name empty, so the element is reported and
			// dropped.
			context.emitWarning(1, "Empty user-defined property name, ignored.");
			return;
		}
		String value = reader.readText();
		// The value type is looked up in the same knownNames table: "date" and "time" are both
		// parsed as dates, "boolean" and "float" are converted, and any other or missing type
		// keeps the raw text.
		switch (knownNames.indexOf(valueDataType))
		{
			case 9:
			case 20:
				p.addProperty(name, NumberParser.parseDate(value));
				break;
			case 19:
				p.addProperty(name, NumberParser.parseBoolean(value));
				break;
			case 21:
				p.addProperty(name, NumberParser.parseDouble(value));
				break;
			default:
				p.addProperty(name, value);
				break;
		}
	}

	/**
	 Parses meta:template.
	*/
	private static void parseTemplate(ReaderContext context)
	{
		XmlElementReader reader = context.getReader();
		BuiltInDocumentProperties info = context.getDocument().getBuiltInDocumentProperties();
		// Only attributes of meta:template are read: href becomes the template name, while title,
		// date, actuate and type are recognized and only warned about.
		while (reader.moveToNextAttribute())
		{
			switch (knownNames.indexOf(reader.getLocalName()))
			{
				case 7:
				case 9:
				case 23:
				case 24:
					context.warnImportTag(1, false, "meta:template");
					break;
				case 22:
					info.setTemplate(reader.getValue());
					break;
				default:
					context.warnUnexpectedTag("template", reader.getLocalName());
					break;
			}
		}
	}

	/**
	 Parses meta:document-statistic.
	*/
	private static void parseDocumentStatistic(ReaderContext context)
	{
		XmlElementReader reader = context.getReader();
		BuiltInDocumentProperties info = context.getDocument().getBuiltInDocumentProperties();
		while (reader.moveToNextAttribute())
		{
			// Six counts are stored, with row-count filling lines and character-count filling
			// characters-with-spaces; the counts from cell-count through table-count get a
			// warning, and any other attribute is reported as unexpected.
			switch (knownNames.indexOf(reader.getLocalName()))
			{
				case 25:
					info.setPages(reader.getValueAsInt());
					break;
				case 26:
					info.setParagraphs(reader.getValueAsInt());
					break;
				case 27:
					info.setLines(reader.getValueAsInt());
					break;
				case 28:
					info.setWords(reader.getValueAsInt());
					break;
				case 29:
					info.setCharactersWithSpaces(reader.getValueAsInt());
					break;
				case 30:
					info.setCharacters(reader.getValueAsInt());
					break;
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
				case 39:
					context.warnImportTag(1, false, "meta:document-statistic");
					break;
				default:
					context.warnUnexpectedTag("document-statistic", reader.getLocalName());
					break;
			}
		}
	}

	/**
	 * Order matters, because every switch in this class uses positions in this table, so inserting
	 * or reordering names shifts the cases; the table mixes element names, attribute names and
	 * value types.
	 */
	private static final KeywordTable knownNames = new KeywordTable("generator", "template", "description", "subject", "keyword", "initial-creator", "creator", "title", "creation-date", "date", "print-date", "editing-cycles", "editing-duration", "document-statistic", "user-defined", "language", "auto-reload", "hyperlink-behaviour", "printed-by", "boolean", "time", "float", "href", "actuate", "type", "page-count", "paragraph-count", "row-count", "word-count", "character-count", "non-whitespace-character-count", "cell-count", "draw-count", "frame-count", "image-count", "object-count", "ole-object-count", "sentence-count", "syllable-count", "table-count");
}
