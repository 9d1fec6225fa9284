/*
 * Writes a timeline cache definition as XML. The output is a declaration, then the root element
 * with its namespace, name and source-name attributes, then the linked pivot tables and the state
 * element. An optional timelinePivotFilter and any stored raw XML follow, and then the writer is
 * closed. The hasSelection field links writeState to renderPath: writeState records whether the
 * filter type is a date filter, and renderPath writes the filter element only in that case. Null
 * or empty names become empty attribute values, and empty raw text is skipped.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.StringUtil;

class PivotCacheDefinitionWriter extends AbstractPathRenderer {
    private Worksheet2 cache;
    /**
     * Set by writeState and read afterwards by renderPath, so its value is only meaningful once
     * writeState has run.
     */
    private boolean hasSelection;

    PivotCacheDefinitionWriter(Worksheet2 cache) {
        hasSelection = false;
        this.cache = cache;
    }

    @Override
    void renderPath(XmlWriter writer) throws Exception {
        // The header must come straight after the root start element, because it adds attributes
        // before any child element opens.
        writer.writeDeclaration(true);
        writer.writeStartElement("timelineCacheDefinition");
        writeHeader(writer);
        writePivotTables(writer);
        writeState(writer);
        // This check depends on hasSelection, which writeState has just set.
        if (hasSelection)
            writeTimelineFilter(writer);
        if (!isBlank(cache.rawContent))
            writer.writeRaw(cache.rawContent);
        writer.writeEndElement();
        writer.writeEndDocument();
        // The writer is closed here, so the caller cannot write anything after this method.
        writer.close();
    }

    private void writeTimelineFilter(XmlWriter writer) throws Exception {
        TimelineFilter timelineFilter = cache.timelineFilter;
        writer.writeStartElement("timelinePivotFilter");
        writer.writeAttribute("fld", Convert2.toStringValue(timelineFilter.fieldId));
        writer.writeAttribute("id", Convert2.toStringValue(timelineFilter.id));
        writer.writeAttribute("name", timelineFilter.name);
        writer.writeAttribute("description", timelineFilter.description);
        writer.writeAttribute("useWholeDay", timelineFilter.useWholeDay ? "1" : "0");
        BitmapTypeNames.writeRange(writer, timelineFilter.dateRange, true);
        writer.writeEndElement();
    }

    private void writeState(XmlWriter writer) throws Exception {
        writer.writeStartElement("state");
        CopyableSettings state = cache.state;
        writer.writeAttribute("singleRangeFilterState", state.hidden ? "1" : "0");
        writer.writeAttribute("minimalRefreshVersion", Convert2.toStringValue(state.startIndex));
        writer.writeAttribute("lastRefreshVersion", Convert2.toStringValue(state.endIndex));
        writer.writeAttribute("pivotCacheId", Convert2.toStringValue(state.outlineLevel));
        // The value 55 is written as "unknown". Any other value is given whatever text
        // ConditionCounter.describe returns.
        if (state.width == 55)
            writer.writeAttribute("filterType", "unknown");
        else
            writer.writeAttribute("filterType", ConditionCounter.describe(state.width));
        // For date filters the selection range is left out of the state and the
        // timelinePivotFilter element is written later instead.
        hasSelection = DateFormatHelper.isDateFilter(state.width);
        if (!hasSelection && state.fillFormat != null)
            writeDateRange(writer, state.fillFormat, "selection");
        // The bounds element is always written, unlike the optional selection.
        writeDateRange(writer, state.lineFormat, "bounds");
        // Non-empty text is inserted as raw XML inside the state element.
        if (!isBlank(state.name))
            writer.writeRaw(state.name);
        writer.writeEndElement();
    }

    private void writeDateRange(XmlWriter writer, FileTimes state, String name) throws Exception {
        writer.writeStartElement(name);
        writer.writeAttribute("startDate", DateFormatHelper.format(state.created));
        writer.writeAttribute("endDate", DateFormatHelper.format(state.modified));
        writer.writeEndElement();
    }

    private void writePivotTables(XmlWriter writer) throws Exception {
        // With no pivot tables, no pivotTables wrapper element is written at all.
        int count = cache.getPivotTables().getCount();
        if (count > 0) {
            writer.writeStartElement("pivotTables");
            for (int i = 0; i < count; ++i) {
                writer.writeStartElement("pivotTable");
                writer.writeAttribute("tabId", Convert2.toStringValue(cache.getPivotTables().getItem(i).getTabId()));
                writer.writeAttribute("name", blankToEmpty(cache.getPivotTables().getItem(i).getName()));
                writer.writeEndElement();
            }
            writer.writeEndElement();
        }
    }

    private boolean isBlank(String text) {
        return StringUtil.isEmpty(text);
    }

    private String blankToEmpty(String value) {
        // Maps both null and empty strings to "", so attributes always get a value.
        return isBlank(value) ? "" : value;
    }

    private void writeHeader(XmlWriter writer) throws Exception {
        // The same namespace is bound as the default namespace and as the x15 prefix.
        String namespace = OpenXmlNamespaces.microsoftSpreadsheetNamespace2010;
        writer.writeAttribute("xmlns", namespace);
        writer.writeAttribute("xmlns:x15", namespace);
        writer.writeAttribute("name", blankToEmpty(cache.name));
        writer.writeAttribute("sourceName", blankToEmpty(cache.sourceName));
    }
}
