/*
 * Parses a timeline cache definition XML part into a new TimelineCacheDefinition registered in the
 * worksheets' timeline cache collection. readTimelineCache checks the root element and reads its
 * name and source attributes. It then walks the children and hands pivotTables, state and
 * timelinePivotFilter to dedicated readers that all fill the shared timelineCache field. Attribute
 * names are resolved through the static fieldIndex table, so each switch case number is a position
 * in that list.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;
import com.belvovio.signature.internal.vendor.cells.shapes4.system.collections.lookup.ElementName;

class TimelineCacheReader {
    /**
     * Read context whose workbook supplies the worksheet collection and, through it, the timeline
     * cache collection.
     */
    private WorkbookReadContext workbook;
    private TimelineCacheCollection timelineCaches;
    private WorksheetCollection worksheets;
    private String label;
    /**
     * Definition under construction; readTimelineCache creates it and every other read method
     * writes into it, so they depend on that call having run first.
     */
    private TimelineCacheDefinition timelineCache;
    private String cacheName;
    private static final /* internal */ ElementName fieldIndex;

    static {
        // Position in this list is the case label used in the attribute switches: fld is 0, name
        // is 2, startDate is 10 and sourceName is 13, so inserting or reordering entries shifts
        // every case.
        fieldIndex = new ElementName("fld", "id", "name", "description", "useWholeDay", "singleRangeFilterState", "minimalRefreshVersion", "lastRefreshVersion", "pivotCacheId", "filterType", "startDate", "endDate", "tabId", "sourceName");
    }

    /* internal */ TimelineCacheReader(WorkbookReadContext _workbook, String _cacheName, String _label) {
        this.label = _label;
        this.workbook = _workbook;
        this.cacheName = _cacheName;
        // Both collections are resolved once here; each later readTimelineCache call adds to this
        // same cache collection.
        this.worksheets = this.workbook.workbook.getWorksheets();
        this.timelineCaches = this.worksheets.getTimelineCaches();
    }

    /* internal */ void readTimelineCache(XmlPullReader xmlReader) throws Exception {
        // The definition is created and added to the collection before the root is checked, so it
        // stays registered even if checkRootElement throws or the root is empty.
        this.timelineCache = new TimelineCacheDefinition(this.timelineCaches);
        this.timelineCache.label = this.label;
        this.timelineCaches.add(this.timelineCache);
        this.checkRootElement(xmlReader);
        // An empty root returns at once, so the definition keeps only its label.
        if (xmlReader.isEmpty()) {
            return;
        }
        if ("timelineCacheDefinition".equals(xmlReader.getName()) && xmlReader.depth() == 1) {
            this.readTimelineAttributes(xmlReader);
        }
        xmlReader.enterChildren();
        while (ElementIterator.hasNextElement(xmlReader)) {
            xmlReader.moveNext();
            if ("pivotTables".equals(xmlReader.getName())) {
                this.readPivotTables(xmlReader);
                continue;
            }
            if ("state".equals(xmlReader.getName())) {
                this.readState(xmlReader);
                continue;
            }
            if ("timelinePivotFilter".equals(xmlReader.getName())) {
                this.readPivotFilter(xmlReader);
                continue;
            }
            if ("extLst".equals(xmlReader.getName())) {
                if (xmlReader.isEmpty()) continue;
                // The extension list is kept as the string readText returns rather than parsed,
                // and an empty extLst leaves the field unset.
                this.timelineCache.extensions = xmlReader.readText();
                continue;
            }
            // Unrecognized children are skipped whole so the loop resumes at the next sibling.
            xmlReader.skipElement();
        }
    }

    private void readPivotFilter(XmlPullReader xmlReader) throws Exception {
        // The filter is bound to the worksheet WorksheetLookup finds for this cache, and it
        // replaces any filter set by an earlier timelinePivotFilter element.
        Worksheet worksheet = WorksheetLookup.find(this.timelineCache);
        this.timelineCache.filter = new TimelineFilter(worksheet);
        if (xmlReader.hasAttributes()) {
            while (xmlReader.nextAttribute()) {
                // Attributes that are not in the table, or that sit at positions without a case
                // here, fall out of the switch and are ignored.
                switch (fieldIndex.indexOf(xmlReader.getName())) {
                    case 0: {
                        this.timelineCache.filter.field = xmlReader.readInt(1);
                        continue;
                    }
                    case 1: {
                        this.timelineCache.filter.id = xmlReader.readInt(1);
                        continue;
                    }
                    case 2: {
                        this.timelineCache.filter.name = xmlReader.readValue();
                        continue;
                    }
                    case 3: {
                        this.timelineCache.filter.description = xmlReader.readValue();
                        continue;
                    }
                    case 4: {
                        this.timelineCache.filter.useWholeDay = xmlReader.readBoolean(true);
                    }
                }
            }
            xmlReader.endAttributes();
        }
        // With no children the element is skipped; otherwise only autoFilter is parsed, into the
        // filter's own AutoFilter object.
        if (xmlReader.isEmpty()) {
            xmlReader.skipElement();
            return;
        }
        xmlReader.enterChildren();
        while (ElementIterator.hasNextElement(xmlReader)) {
            xmlReader.moveNext();
            if ("autoFilter".equals(xmlReader.getName())) {
                AutoFilterReader.read(xmlReader, this.timelineCache.filter.getAutoFilter());
                continue;
            }
            xmlReader.skipElement();
        }
    }

    private void readStateAttributes(XmlPullReader xmlReader, TimelineState state) throws Exception {
        if (xmlReader.isEmpty()) {
            xmlReader.skipElement();
            return;
        }
        if (xmlReader.hasAttributes()) {
            while (xmlReader.nextAttribute()) {
                // Positions 5 to 9 are the state attributes; filterType is converted from its raw
                // string by FilterTypeConverter.
                switch (fieldIndex.indexOf(xmlReader.getName())) {
                    case 5: {
                        state.singleRangeFilterState = xmlReader.readBoolean(true);
                        continue;
                    }
                    case 6: {
                        state.minimalRefreshVersion = xmlReader.readInt(1);
                        continue;
                    }
                    case 7: {
                        state.lastRefreshVersion = xmlReader.readInt(1);
                        continue;
                    }
                    case 8: {
                        state.pivotCacheId = xmlReader.readInt(1);
                        continue;
                    }
                    case 9: {
                        state.filterType = FilterTypeConverter.parse(xmlReader.getValue());
                    }
                }
            }
            xmlReader.endAttributes();
        }
    }

    private void readState(XmlPullReader xmlReader) throws Exception {
        if (xmlReader.isEmpty()) {
            xmlReader.skipElement();
            return;
        }
        // A new TimelineState replaces any earlier one, and its attributes are read from the start
        // tag before the reader enters the children.
        this.timelineCache.state = new TimelineState();
        this.readStateAttributes(xmlReader, this.timelineCache.state);
        xmlReader.enterChildren();
        while (ElementIterator.hasNextElement(xmlReader)) {
            xmlReader.moveNext();
            if ("selection".equals(xmlReader.getName())) {
                // selection and bounds both go through readRange, each into a new DateRange.
                this.timelineCache.state.selection = new DateRange();
                this.readRange(xmlReader, this.timelineCache.state.selection);
                continue;
            }
            if ("bounds".equals(xmlReader.getName())) {
                this.timelineCache.state.bounds = new DateRange();
                this.readRange(xmlReader, this.timelineCache.state.bounds);
                continue;
            }
            if ("extLst".equals(xmlReader.getName())) {
                if (xmlReader.isEmpty()) continue;
                this.timelineCache.state.extensions = xmlReader.readText();
                continue;
            }
            xmlReader.skipElement();
        }
    }

    private void readRange(XmlPullReader xmlReader, DateRange range) throws Exception {
        if (xmlReader.hasAttributes()) {
            while (xmlReader.nextAttribute()) {
                switch (fieldIndex.indexOf(xmlReader.getName())) {
                    case 10: {
                        // Dates go through DateTimeUtils.parseUtc; if an attribute is absent, that
                        // end of the range keeps the default DateRange sets.
                        range.startDate = DateTimeUtils.parseUtc(xmlReader.getValue());
                        continue;
                    }
                    case 11: {
                        range.endDate = DateTimeUtils.parseUtc(xmlReader.getValue());
                    }
                }
            }
            xmlReader.endAttributes();
        }
        // skipElement consumes the rest of the element, including any children, because a range is
        // read only from its attributes.
        xmlReader.skipElement();
    }

    private void readPivotTables(XmlPullReader xmlReader) throws Exception {
        if (xmlReader.isEmpty()) {
            xmlReader.skipElement();
            return;
        }
        xmlReader.enterChildren();
        while (ElementIterator.hasNextElement(xmlReader)) {
            xmlReader.moveNext();
            if ("pivotTable".equals(xmlReader.getName())) {
                this.readPivotTable(xmlReader);
                continue;
            }
            xmlReader.skipElement();
        }
    }

    private void readPivotTable(XmlPullReader xmlReader) throws Exception {
        // The entry is added to the list before its attributes are read, so it is kept even when
        // neither tabId nor name is present.
        PivotTableInfo info = new PivotTableInfo(this.timelineCache.getPivotTables());
        this.timelineCache.getPivotTables().add(info);
        if (xmlReader.hasAttributes()) {
            while (xmlReader.nextAttribute()) {
                switch (fieldIndex.indexOf(xmlReader.getName())) {
                    case 12: {
                        info.setTabId(xmlReader.readInt(1));
                        continue;
                    }
                    case 2: {
                        info.setName(xmlReader.readValue());
                    }
                }
            }
            xmlReader.endAttributes();
        }
        xmlReader.skipElement();
    }

    private void readTimelineAttributes(XmlPullReader xmlReader) throws Exception {
        if (xmlReader.isEmpty()) {
            xmlReader.skipElement();
            return;
        }
        if (xmlReader.hasAttributes()) {
            while (xmlReader.nextAttribute()) {
                switch (fieldIndex.indexOf(xmlReader.getName())) {
                    // Only name and sourceName are taken from the root start tag; other root
                    // attributes are ignored.
                    case 2: {
                        this.timelineCache.name = xmlReader.readValue();
                        continue;
                    }
                    case 13: {
                        this.timelineCache.sourceName = xmlReader.readValue();
                    }
                }
            }
            xmlReader.endAttributes();
        }
    }

    private void checkRootElement(XmlPullReader xmlReader) throws Exception {
        xmlReader.moveNext();
        // The first element must be timelineCacheDefinition at depth 1; anything else throws
        // CellsException with code 6.
        if (xmlReader.depth() == 1 && "timelineCacheDefinition".equals(xmlReader.getName())) {
            return;
        }
        throw new CellsException(6, "timelineCacheDefinition root element eror");
    }
}
