/*
 * Writes mail merge settings as a w:mailMerge element with a nested w:odso element, emitting each
 * child in a fixed order given by the sequence of writer calls. writeMailMerge stores the settings
 * and writer context in fields that the private helpers read, so it must run before them.
 * Subclasses supply five hooks that write the data source, header source, odso data source, odso
 * options and the closing odso content at set points in that order. The context's isValid flag
 * chooses how enum values and language ids are spelled.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.ColorList;

abstract class MailMergeWriter
{
	/**
	 * Set by each writeMailMerge call that has content; an empty-settings call leaves the values
	 * from an earlier call in place.
	 */
	private MailMergeSettings settings;
	private ChartWriter context;

	protected final void writeMailMerge(MailMergeSettings mailMergeSettings, ChartWriter context) throws Exception
	{
		// Empty settings produce no element at all, not even an empty w:mailMerge.
		if (mailMergeSettings.isEmpty())
			return;

		this.settings = mailMergeSettings;
		this.context = context;
		WmlWriter writer = this.context.getRenderContext();
		writer.startElement("w:mailMerge");

		writer.writeRequiredValue("w:mainDocumentType", MailMergeTypes.mainDocumentTypeName(settings.getMainDocumentType(), context.isValid()));
		writer.writeEmptyIfTrue("w:linkToQuery", settings.getLinkToQuery());
		writer.writeRequiredValue("w:dataType", MailMergeTypes.dataSourceTypeName(settings.getDataType(), context.isValid()));
		writer.writeNonNullValue("w:connectString", settings.getConnectString());
		writer.writeStringValue("w:query", settings.getQuery());

		writeMailMergeDataSource(settings.getDataSource());
		writeHeaderSource(settings.getHeaderSource());

		writer.writeEmptyIfTrue("w:doNotSuppressBlankLines", settings.getDoNotSupressBlankLines());
		writer.writeStringValue("w:destination", MailMergeTypes.newDocumentName(settings.getDestination(), context.isValid()));
		writer.writeStringValue("w:addressFieldName", settings.getAddressFieldName());
		writer.writeStringValue("w:mailSubject", settings.getMailSubject());
		writer.writeEmptyIfTrue("w:mailAsAttachment", settings.getMailAsAttachment());
		writer.writeEmptyIfTrue("w:viewMergedData", settings.getViewMergedData());
		// The active record is left out when it is 0, and the error-check value when it is 2.
		writer.writeIntIfDifferent("w:activeRecord", settings.getActiveRecord(), 0);
		writer.writeIntIfDifferent("w:checkErrors", settings.getCheckErrors(), 2);

		writeOdsoSection();

		writer.endElement();
	}

	private void writeOdsoSection() throws Exception
	{
		WmlWriter writer = context.getRenderContext();
		writer.startElement("w:odso");

		Odso odso = settings.getOdso();

		writer.writeStringValue("w:udl", odso.getUdlConnectString());
		writer.writeStringValue("w:table", odso.getTableName());

		writeOdsoDataSource(odso.getDataSource());
		// The column delimiter is left out when it is 0.
		writer.writeIntIfDifferent("w:colDelim", odso.getColumnDelimiter(), 0);

		writeOdsoOptions(odso);

		// One w:fieldMapData element is written per mapping, in list order, after the options and
		// before the subclass's closing odso content.
		for (OdsoFieldMapData mapData : odso.getFieldMapDatas())
			writeFieldMapData(mapData, writer);

		writeOdso(odso);
		writer.endElement();
	}

	private void writeFieldMapData(OdsoFieldMapData odsoFieldMapData, WmlWriter writer)
	{
		writer.startElement("w:fieldMapData");

		writer.writeStringValue("w:type", MailMergeTypes.dbColumnName(odsoFieldMapData.getType(), context.isValid()));
		writer.writeStringValue("w:name", odsoFieldMapData.getName());
		writer.writeStringValue("w:mappedName", odsoFieldMapData.getMappedName());

		// When the context is not valid the column is always written; otherwise only when the
		// mapping has a name with text.
		if (!context.isValid() || StringUtil2.hasText(odsoFieldMapData.getName()))
			writer.writeIntValue("w:column", odsoFieldMapData.getColumn());

		// A valid context writes the language id as a language tag, otherwise as a hex string.
		writer.writeStringValue("w:lid", context.isValid()
				? ColorList.toLanguageTag(odsoFieldMapData.getLanguageId())
				: ColorList.toHexString(odsoFieldMapData.getLanguageId()));
		writer.writeEmptyIfTrue("w:dynamicAddress", odsoFieldMapData.getDynamicAddress());

		writer.endElement();
	}

	protected abstract void writeMailMergeDataSource(String value) throws Exception;
	protected abstract void writeHeaderSource(String value) throws Exception;
	protected abstract void writeOdsoDataSource(String value) throws Exception;
	protected abstract void writeOdso(Odso odso) throws Exception;
	protected abstract void writeOdsoOptions(Odso odso) throws Exception;
}
