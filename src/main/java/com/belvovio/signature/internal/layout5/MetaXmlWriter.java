/*
 * Writes the meta.xml entry of an OpenDocument package from the document's built-in and custom
 * properties. The constructor opens the entry through the writer context. write then emits the
 * root, then an office:meta element holding the built-in properties followed by a
 * meta:user-defined element for each custom property of a supported type, and then ends the
 * document. Optional values such as comments, subject, keywords, template, dates and editing time
 * are skipped when they are empty or unset.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Iterator;

final class MetaXmlWriter
{
	// Fields
	private WriterContext context;
	private OpenDocumentXmlWriter writer;

	// Constructors and Destructors
	MetaXmlWriter(WriterContext context) throws Exception
	{
		this.context = context;
		this.writer = context.openEntry("/meta.xml");
	}

	// Methods
final void  write() throws Exception
	{
		this.writer.writeMetaRoot(this.context);
		this.writer.startElement("office:meta");
		this.writeDocumentProperties();
		this.writeCustomProperties();
		this.writer.endElement("office:meta");
		this.writer.endDocument();
	}

private void  writeDocumentProperties() throws Exception
	{
		BuiltInDocumentProperties properties = this.context.getDocument().getBuiltInDocumentProperties();
		// The generator value is one of two fixed names, chosen by the export-generator-name save
		// option.
		this.writer.writeAttributeValue("meta:generator", this.context.getSaveOptions().getExportGeneratorName() ? "Aspose.Words for Java 23.6.0" : "Aspose.Words");
		// Title, initial creator and creator are written without the empty check that guards
		// comments and subject.
		this.writer.writeAttributeValue("dc:title", properties.getTitle());
		if (StringUtil2.hasValue(properties.getComments()))
			this.writer.writeAttributeValue("dc:description", properties.getComments());
		if (StringUtil2.hasValue(properties.getSubject()))
			this.writer.writeAttributeValue("dc:subject", properties.getSubject());
		this.writeKeywords(properties);
		this.writer.writeAttributeValue("meta:initial-creator", properties.getAuthor());
		// Each date is written only when the named built-in property holds a RevisionDate that
		// differs from RevisionDate.UNSET.
		this.writeDateProperty("CreateTime", "meta:creation-date");
		this.writer.writeAttributeValue("dc:creator", properties.getLastSavedBy());
		this.writeDateProperty("LastSavedTime", "dc:date");
		this.writeDateProperty("LastPrinted", "meta:print-date");
		this.writeTemplate(properties);
		this.writeEditingInfo(properties);
		this.writeDocumentStatistics(properties);
	}

private void  writeDocumentStatistics(BuiltInDocumentProperties properties)
	{
		this.writer.writeAttributeElement("meta:document-statistic", "meta:page-count", properties.getPages(), "meta:paragraph-count", properties.getParagraphs(), "meta:row-count", properties.getLines(), "meta:word-count", properties.getWords(), "meta:character-count", properties.getCharactersWithSpaces(), "meta:non-whitespace-character-count", properties.getCharacters());
	}

private void  writeKeywords(BuiltInDocumentProperties properties)
	{
		if (!StringUtil2.hasValue(properties.getKeywords()))
			return;
		// Each comma-separated piece becomes its own meta:keyword value, so a list of three
		// keywords yields three values.
		java.lang.String[] splits = StringUtil.split(properties.getKeywords(), (char) ',');
		for (int i = 0; i < splits.length; i++)
			this.writer.writeAttributeValue("meta:keyword", splits[i]);
	}

private void  writeEditingInfo(BuiltInDocumentProperties properties)
	{
		this.writer.writeIntAttribute("meta:editing-cycles", properties.getRevisionNumber());
		java.lang.String duration;
		// formatDuration returns null for zero or negative minutes, so hasValue fails and no
		// editing duration is written.
		if (StringUtil2.hasValue(duration = formatDuration(properties.getTotalEditingTime())))
			this.writer.writeAttributeValue("meta:editing-duration", duration);
	}

private void  writeTemplate(BuiltInDocumentProperties properties) throws Exception
	{
		if (!StringUtil2.hasValue(properties.getTemplate()))
			return;
		java.lang.String name;
		// Skipped when the name cannot be resolved or equals "normal" ignoring case; otherwise the
		// original template string, not the resolved name, becomes the link target.
		if (((name = ExtensionMapper.resolveTemplateName(properties.getTemplate())) == null) || StringUtil.equalsWithComparison(name, "normal", StringComparison.ORDINAL_IGNORE_CASE))
			return;
		this.writer.writeAttributeElement("meta:template", "xlink:href", properties.getTemplate(), "xlink:type", "simple");
	}

/**
 * Builds "PT" followed by the hours part and then the minutes part from a total in minutes. For
 * example, 135 gives quotient 2 and remainder 15, while 60 gives quotient 1 and drops the minutes
 * part because it is zero.
 */
private static java.lang.String  formatDuration(int minutes)
	{
		if (minutes <= 0)
			return null;
		long minutesLong = minutes;
		java.lang.String minutesStr = formatDurationPart(minutesLong % (long) 60, (char) 77);
		java.lang.String hoursStr = formatDurationPart(minutesLong / (long) 60, (char) 72);
		return StringUtil.format("PT{0}{1}", hoursStr, minutesStr);
	}

private static java.lang.String  formatDurationPart(long quantity, char units)
	{
		// A zero part becomes an empty string, so that unit is left out of the result.
		if (quantity == (long) 0)
			return "";
		return StringUtil.format("{0}{1}", quantity, (char) units);
	}

private void  writeDateProperty(java.lang.String propName, java.lang.String xmlName)
	{
		DocumentProperty property;
		// Properties whose value is not a RevisionDate are ignored without writing anything.
		if (!((property = this.context.getDocument().getBuiltInDocumentProperties().get(propName)).getValue() instanceof RevisionDate))
			return;
		RevisionDate dt;
		if (!RevisionDate.isEqual(dt = property.getDate(), RevisionDate.UNSET))
			this.writer.writeAttributeValue(xmlName, NumberParser.formatDate(dt));
	}

private void  writeCustomProperties()
	{
		DocumentProperty prop;
		java.lang.Object value;
		java.lang.String text;
		for (Iterator<DocumentProperty> iterator = this.context.getDocument().getCustomDocumentProperties().iterator(); iterator.hasNext(); )
		{
			prop = iterator.next();
			value = prop.getValue();
			// Only type codes 0 to 4 are converted, to boolean, date, double, integer and string
			// text in that order; any other type skips the property and writes no element.
			switch (prop.getType())
			{
				case (byte) 0:
					text = NumberParser.formatBoolean((Boolean) value);
					break;
				case (byte) 1:
					text = NumberParser.formatDate((RevisionDate) value);
					break;
				case (byte) 2:
					text = NumberParser.formatDouble((double) value);
					break;
				case (byte) 3:
					text = NumberParser.formatInteger((Integer) value);
					break;
				case (byte) 4:
					text = (java.lang.String) value;
					break;
				default:
					continue;
			}
			this.writer.startElement("meta:user-defined");
			this.writer.writeAttribute("meta:name", prop.getName());
			// The value type comes from the same type code, and the converted text becomes the
			// element content.
			this.writer.writeAttribute("meta:value-type", AlignmentConverter.toValueType(prop.getType()));
			this.writer.writeText(text);
			this.writer.endElement("meta:user-defined");
		}
	}
}
