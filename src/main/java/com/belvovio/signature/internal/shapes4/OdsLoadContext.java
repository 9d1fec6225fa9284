/*
 * Shared state for one workbook load: lookup maps for styles, fonts, formulas, rows, cells, ranges
 * and sheets, the package reader, two document readers and the effective load options. Callers
 * fill the maps as they read. getStyleIndex resolves style names to pool indexes, addFormula
 * groups formula keys by name, and getWorksheetContext adds a worksheet on first use. openStream
 * needs reader to be set first, because reader starts as null.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.core.cells.platform.lang.FormulaCasting;
import com.belvovio.signature.internal.engine.core.cells.platform.lang.io.BinaryStream;

import java.util.ArrayList;
import java.util.HashMap;

class OdsLoadContext {
    Workbook workbook;
    DocumentReader primaryReader;
    DocumentReader secondaryReader;
    com.belvovio.signature.internal.engine.core.cells.archive.PackageReader reader = null;
    double zoomFactor;
    String defaultStyleName = "Default";
    HashMap styleIndexes;
    HashMap styleObjects;
    HashMap formulaMap;
    LocaleFormatTable localeFormats;
    HashMap fontMap;
    HashMap bookmarks;
    HashMap rowIndexes;
    HashMap cellMap;
    HashMap namedRanges;
    HashMap rowStyles;
    ArrayList pending;
    TemporaryStore tempStore;
    HashMap columnOrder;
    HashMap sheetMap;
    HashMap elementMap;
    OdsLoadOptions loadOptions;
    HashMap styleMap;
    HashMap rangeMap;
    HashMap columnStyles;
    String localTablePrefix = "local-table.";
    ValidationContext worksheetContext;
    int sheetCount;
    ArrayList pendingItems;

    void addFormula(String str, FormulaKey formulaKey) {
        FormulaParser formulaParser = FormulaCasting.tryCast(this.elementMap.get(str), FormulaParser.class);
        if (formulaParser == null) {
            formulaParser = new FormulaParser();
            this.elementMap.put(str, formulaParser);
        }
        // Keys that share a name are collected in one FormulaParser, created on first use.
        formulaParser.keys.add(formulaKey);
    }

    ValidationContext getWorksheetContext() {
        if (this.worksheetContext == null) {
            int index = this.workbook.getWorksheets().add();
            Worksheet worksheet = this.workbook.getWorksheets().get(index);
            // Later references use the new sheet's name plus a dot as their prefix instead of the
            // default one.
            this.localTablePrefix = worksheet.getName() + ".";
            this.worksheetContext = new ValidationContext(this, worksheet);
        }
        return this.worksheetContext;
    }

    OdsLoadContext(Workbook workbook, LoadOptions loadOptions) {
        this.workbook = workbook;
        this.zoomFactor = UnitConverter.getDpi();
        this.styleIndexes = new HashMap();
        this.styleObjects = new HashMap();
        this.formulaMap = new HashMap();
        this.localeFormats = new LocaleFormatTable();
        this.fontMap = new HashMap();
        this.bookmarks = new HashMap();
        this.rowIndexes = new HashMap();
        this.cellMap = new HashMap();
        this.namedRanges = new HashMap();
        this.rowStyles = new HashMap();
        this.pending = new ArrayList();
        this.tempStore = new TemporaryStore();
        this.columnOrder = new HashMap();
        this.sheetMap = new HashMap();
        this.elementMap = new HashMap();
        this.styleMap = new HashMap();
        // Options of another type, or null, are copied into fresh OdsLoadOptions built with 14.
        // Options of the matching type are used as given, not copied.
        if (loadOptions == null || !(loadOptions instanceof OdsLoadOptions)) {
            this.loadOptions = new OdsLoadOptions(14);
            this.loadOptions.copyFrom(loadOptions);
        } else {
            this.loadOptions = (OdsLoadOptions) loadOptions;
        }
        this.rangeMap = new HashMap();
        this.columnStyles = new HashMap();
        this.pendingItems = new ArrayList();
    }

    /**
     * true creates the primary reader with 14 and false the secondary with 6. Both run non-strict,
     * and the other reader is left unchanged.
     */
    void initDocumentWriter(boolean z) {
        if (z) {
            this.primaryReader = new DocumentReader(this.workbook, 1, false, 14, false);
            this.primaryReader.strict = false;
        } else {
            this.secondaryReader = new DocumentReader(this.workbook, 1, false, 6, false);
            this.secondaryReader.strict = false;
        }
    }

    BinaryStream openStream(String str) throws Exception {
        com.belvovio.signature.internal.engine.core.cells.archive.PackageEntry entry = this.reader.getEntry(str);
        // A missing entry gives null rather than an exception.
        if (entry == null) {
            return null;
        }
        return this.reader.openEntry(entry);
    }

    int getStyleIndex(String str) {
        // Returns 15 for a null or unknown name.
        if (str == null) {
            return 15;
        }
        Object obj = this.styleIndexes.get(str);
        if (obj == null) {
            return 15;
        }
        int intValue = ((Integer) obj).intValue();
        Style style = this.workbook.getWorksheets().getStylePool().getStyle(intValue);
        // A style that is not yet in the pool is added, and its new index replaces the old one in
        // styleIndexes so later lookups start from it.
        if (style.isPooled()) {
            return intValue;
        }
        int index = this.workbook.getWorksheets().getStylePool().addStyle(style);
        this.styleIndexes.put(str, Integer.valueOf(index));
        return index;
    }
}
