/*
 * Builds a document table from the result of a data-source query that the field's switches
 * describe. buildResult asks the document's field-database provider for a data table using the \d,
 * \c and \s values. It trims that table to the \f to \t record range and writes one row per
 * record, with a heading row first when \h is present. The nested StyleApplier then maps the \l
 * format number to a table style and copies that style's base and conditional attributes onto the
 * table's rows, cells, paragraphs and runs, filtered by bit flags parsed from \b. Every getter and
 * setter goes through getFieldProperties, so the stored switch text is the only input buildResult
 * reads.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.ref.Ref;
import com.belvovio.signature.internal.layout5.ref.RefInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FieldDatabase extends Field implements SwitchAware {
    /**
     * Has four outcomes: null when the document has no field-database provider, an error text when
     * the provider returns no data table, a table result when at least one record survives the
     * range filter, and an empty text result otherwise.
     */
    @Override
    final FieldResult2 buildResult() throws Exception {
        IFieldDatabaseProvider fieldDatabaseProvider = getStart().getDocumentRoot().getFieldOptions().getFieldDatabaseProvider();
        if (fieldDatabaseProvider == null) {
            return null;
        }

        // Besides the \d, \c and \s switch values, the provider also receives this field.
        FieldDatabaseDataTable dataTable = fieldDatabaseProvider.getQueryResult(getFileName(), getConnection(), getQuery(), this);
        if (dataTable == null) {
            return new BoldTextWriter(this, "Error! Cannot open data source.");
        }

        // A null table here means the record range left no rows, and that is the only case that
        // reaches the empty-text result below.
        final Table table = createTable(dataTable);
        if (table != null) {
            // The node range starts and ends at the same table, so the result covers exactly this
            // one table.
            return new CalendarData(this, new TableResult(new NodeRange3(table, table)), false);
        }

        return new CalendarData(this, "");
    }

    /**
     * Rows are appended in the provider's row order after the optional heading row. Styling has to
     * come last, because StyleApplier walks the rows, cells, paragraphs and runs that already
     * exist; rows added after applyTableStyle would get no style attributes.
     */
    private Table createTable(FieldDatabaseDataTable dataTable) throws Exception {
        // From here on only the filtered table is used, both for the emptiness check and for the
        // rows.
        FieldDatabaseDataTable db = filterRecords(dataTable);

        if (db.getRows().size() == 0) {
            return null;
        }

        Table table = new Table(getStart().getDocument());
        if (getInsertHeadings()) {
            addHeadingRow(db, table);
        }

        for (FieldDatabaseDataRow row : db.getRows()) {
            addDataRow(row, table);
        }

        applyTableStyle(table);
        return table;
    }

    /**
     * Parses the \f and \t switch texts with NumberParser and passes them to RowSelector as the
     * first and last record numbers; RowSelector returns the table that is actually written.
     */
    private FieldDatabaseDataTable filterRecords(FieldDatabaseDataTable db) {
        return RowSelector.selectRows(db,
                NumberParser.parseInt(getFirstRecord()),
                NumberParser.parseInt(getLastRecord()));

    }

    private static void addHeadingRow(FieldDatabaseDataTable db, Table table) {
        addRow(table, db.getColumnNames());
    }

    private static void addDataRow(FieldDatabaseDataRow row, Table table) {
        addRow(table, row.getValues());
    }

    /**
     * Each cell gets exactly one paragraph holding one run, so the style walk later finds one
     * paragraph and one run per cell. A null text becomes an empty run rather than a missing one.
     * The cell count of a row equals the array length, so the heading row and the data rows can
     * differ in width if the provider's arrays do.
     */
    private static void addRow(Table table, String[] cellTexts) {
        Row row = new Row(table.getDocument());
        table.getRows().add(row);
        for (String cellText : cellTexts) {
            Cell cell = new Cell(table.getDocument());
            row.getCells().add(cell);

            Paragraph paragraph = new Paragraph(cell.getDocument());
            cell.getParagraphs().add(paragraph);

            paragraph.getRuns().add(new Run(cell.getDocument(), cellText != null ? cellText : ""));
        }
    }

    /**
     * A style is looked up only when \b parses to a nonzero value and \l is a key of
     * fieldSwitchMap (1 to 42). For example, \l "3" with \b "32" looks up identifier 113.
     * Otherwise style stays null, and StyleApplier only clears formatting and sets the width.
     */
    private void applyTableStyle(Table table) throws Exception {
        int tableFormat = getTableFormatFlags();
        int formatAttributes = getFormatAttributeFlags();

        TableStyle style = null;
        RefInt refInt = new RefInt(0);
        if (formatAttributes != 0 && ObjectUtil.tryGetValue(fieldSwitchMap, tableFormat, refInt)) {
            int styleId = refInt.get();
            FieldDatabase database = this;
            style = (TableStyle) getStart().getDocument().getStyles().getByIdentifier(styleId, true);
        }

        // Called even with a null style, so the clearing and width rules still apply to unstyled
        // tables.
        StyleApplier.apply(table, style, tableFormat, formatAttributes);
    }

    /**
     * \b holds the format attribute bits that StyleApplier tests with hasFlag;
     * getFormatAttributeFlags turns this text into that int.
     */
    public String getFormatAttributes() {
        FieldArgs fieldProperties = this.getFieldProperties();
        String name = "\\b";
        FieldArgs fieldArgs = fieldProperties;
        return fieldArgs.getStringValue(name, false);
    }
    /**
     * The \b, \f, \l and \t setters store through setIntValue, while \c, \d and \s use setSwitch;
     * all the getters read the values back as strings.
     */
    public void setFormatAttributes(String value) throws Exception {
        this.getFieldProperties().setIntValue("\\b", value);
    }
    public String getConnection() {
        FieldArgs fieldProperties = this.getFieldProperties();
        String name = "\\c";
        FieldArgs fieldArgs = fieldProperties;
        return fieldArgs.getStringValue(name, false);
    }
    public void setConnection(String value) throws Exception {
        this.getFieldProperties().setSwitch("\\c", value);
    }
    public String getFileName() {
        FieldArgs fieldProperties = this.getFieldProperties();
        String name = "\\d";
        FieldArgs fieldArgs = fieldProperties;
        return fieldArgs.getStringValue(name, false);
    }
    public void setFileName(String value) throws Exception {
        this.getFieldProperties().setSwitch("\\d", value);
    }
    public String getFirstRecord() {
        FieldArgs fieldProperties = this.getFieldProperties();
        String name = "\\f";
        FieldArgs fieldArgs = fieldProperties;
        return fieldArgs.getStringValue(name, false);
    }
    public void setFirstRecord(String value) throws Exception {
        this.getFieldProperties().setIntValue("\\f", value);
    }
    /**
     * \h carries no value: only whether its name is present in the field properties matters.
     */
    public boolean getInsertHeadings() {
        return this.getFieldProperties().containsName("\\h");
    }
    public void setInsertHeadings(boolean value) throws Exception {
        this.getFieldProperties().removeSwitch("\\h", value);
    }
    /**
     * \l holds the table format number. It selects the style identifier in fieldSwitchMap and also
     * the format-specific branches inside StyleApplier.
     */
    public String getTableFormat() {
        FieldArgs fieldProperties = this.getFieldProperties();
        String name = "\\l";
        FieldArgs fieldArgs = fieldProperties;
        return fieldArgs.getStringValue(name, false);
    }
    public void setTableFormat(String value) throws Exception {
        this.getFieldProperties().setIntValue("\\l", value);
    }
    /**
     * Like \h, \o is read by presence only.
     */
    public boolean getInsertOnceOnMailMerge() {
        return this.getFieldProperties().containsName("\\o");
    }
    public void setInsertOnceOnMailMerge(boolean value) throws Exception {
        this.getFieldProperties().removeSwitch("\\o", value);
    }
    public String getQuery() {
        FieldArgs fieldProperties = this.getFieldProperties();
        String name = "\\s";
        FieldArgs fieldArgs = fieldProperties;
        return fieldArgs.getStringValue(name, false);
    }
    public void setQuery(String value) throws Exception {
        this.getFieldProperties().setSwitch("\\s", value);
    }
    public String getLastRecord() {
        FieldArgs fieldProperties = this.getFieldProperties();
        String name = "\\t";
        FieldArgs fieldArgs = fieldProperties;
        return fieldArgs.getStringValue(name, false);
    }
    public void setLastRecord(String value) throws Exception {
        this.getFieldProperties().setIntValue("\\t", value);
    }
    /**
     * A result of Integer.MIN_VALUE from NumberParser is treated as no value and becomes 0, and a
     * 0 here makes applyTableStyle skip the style lookup.
     */
    private int getFormatAttributeFlags() {
        int value = NumberParser.parseInt(getFormatAttributes());
        return value != Integer.MIN_VALUE ? value : 0;
    }
    /**
     * Uses the same fallback for \l. Format 0 is not a key of fieldSwitchMap, and
     * StyleApplier.apply clears direct formatting for it.
     */
    private int getTableFormatFlags() {
        int value = NumberParser.parseInt(getTableFormat());
        return value != Integer.MIN_VALUE ? value : 0;
    }
    /**
     * Entry order matters: getSwitchType works on positions, so \h and \o must stay at indexes 0
     * and 1 and the value switches at 2 to 8.
     */
    private static final KeywordTable switchSymbols = new KeywordTable("\\h",
        "\\o",
        "\\b",
        "\\c",
        "\\d",
        "\\f",
        "\\l",
        "\\s",
        "\\t"
    );

    /**
     * Returns 1 for \h and \o, the two switches read by presence, 2 for the seven switches that
     * carry a value, and 0 for any key not in switchSymbols.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String key) {
        switch (switchSymbols.indexOf(key)) {
            case 0:
            case 1:
                return 1;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return 2;
            default:
                return 0;
        }
    }

    // Table format number -> identifier of the table style to apply
    private static Map<Integer, Integer> fieldSwitchMap = new HashMap<Integer, Integer>();

    static {
        // The map is a fixed offset, format n to identifier n + 110, e.g. 1 to 111 and 42 to 152;
        // any other format gets no style.
        fieldSwitchMap.put(1, 111);
        fieldSwitchMap.put(2, 112);
        fieldSwitchMap.put(3, 113);
        fieldSwitchMap.put(4, 114);
        fieldSwitchMap.put(5, 115);
        fieldSwitchMap.put(6, 116);
        fieldSwitchMap.put(7, 117);
        fieldSwitchMap.put(8, 118);
        fieldSwitchMap.put(9, 119);
        fieldSwitchMap.put(10, 120);
        fieldSwitchMap.put(11, 121);
        fieldSwitchMap.put(12, 122);
        fieldSwitchMap.put(13, 123);
        fieldSwitchMap.put(14, 124);
        fieldSwitchMap.put(15, 125);
        fieldSwitchMap.put(16, 126);
        fieldSwitchMap.put(17, 127);
        fieldSwitchMap.put(18, 128);
        fieldSwitchMap.put(19, 129);
        fieldSwitchMap.put(20, 130);
        fieldSwitchMap.put(21, 131);
        fieldSwitchMap.put(22, 132);
        fieldSwitchMap.put(23, 133);
        fieldSwitchMap.put(24, 134);
        fieldSwitchMap.put(25, 135);
        fieldSwitchMap.put(26, 136);
        fieldSwitchMap.put(27, 137);
        fieldSwitchMap.put(28, 138);
        fieldSwitchMap.put(29, 139);
        fieldSwitchMap.put(30, 140);
        fieldSwitchMap.put(31, 141);
        fieldSwitchMap.put(32, 142);
        fieldSwitchMap.put(33, 143);
        fieldSwitchMap.put(34, 144);
        fieldSwitchMap.put(35, 145);
        fieldSwitchMap.put(36, 146);
        fieldSwitchMap.put(37, 147);
        fieldSwitchMap.put(38, 148);
        fieldSwitchMap.put(39, 149);
        fieldSwitchMap.put(40, 150);
        fieldSwitchMap.put(41, 151);
        fieldSwitchMap.put(42, 152);
    }

    /**
     * Writes a table style onto a built table in a fixed sequence: optional clearing, width setup,
     * the flags stored as attribute 4140, the base style, then each conditional style. Every write
     * goes through setLocalValue and overwrites the previous value, so a later step wins wherever
     * steps overlap.
     */
    static final class StyleApplier
    {
        /**
         * Built once in the static block and only read afterward; every apply call shares it.
         */
        private static StyleRuleTable styleRules;
        static {
            styleRules = new StyleRuleTable();
            // \b bit 1 unlocks the table-level and cell-level keys listed under it, bit 2 adds
            // cell key 3170, and bit 4 adds the run keys. Run key 160 needs bits 2 and 4 together.
            // Each setConditions call creates a new varargs array, and the add calls chained after
            // it append to that array's list.
            styleRules.setConditions(1)
                    .addTableAttributes(4050, 4060, 4070, 4080, 4090, 4100)
                    .addTableAttributes(4020, 4300, 4310, 4320)
                    .addTableAttributes(4340)
                    .addTableAttributes(4290)
                    .addCellAttributes(3110, 3120, 3130, 3140, 3200, 3210)
                    .addCellAttributes(3150, 3160);
            styleRules.setConditions(2)
                    .addCellAttributes(3170);
            styleRules.setConditions(4)
                    .addRunAttributes(60, 70, 250, 260, 120);
            styleRules.setConditions(2, 4)
                    .addRunAttributes(160);
        }

        /**
         * The entries are conditional style types applied left to right. Both orders apply banding
         * types 4 to 7 first and corner types 8 to 11 last. They differ only in whether first/last
         * row (0, 2) come before first/last column (1, 3). For a top-left cell styled by both 0
         * and 1, type 1 wins under the default order and type 0 wins under the alternate order.
         */
        private static int[] defaultOrder = new int[] { 4, 6, 5, 7, 0, 2, 1, 3, 8, 9, 10, 11 };
        private static int[] alternateOrder = new int[] { 4, 6, 5, 7, 1, 3, 0, 2, 8, 9, 10, 11 };

        static void apply(Table table, TableStyle tableStyle, int tableFormat, int formatFlags) throws Exception {
            // Format 0, or \b bit 1 or bit 2, wipes the attributes at every level before anything
            // is copied.
            if (tableFormat == 0 || hasFlag(formatFlags, 1) || hasFlag(formatFlags, 2)) {
                clearDirectFormatting(table);
            }

            // Bit 16 gives auto width with auto-fit; otherwise the table is fixed at 100 percent
            // without auto-fit. This runs before the null-style return, so unstyled tables get it
            // too.
            if (hasFlag(formatFlags, 16)) {
                table.setPreferredWidth(PreferredWidth.AUTO);
                table.setAllowAutoFit(true);
            } else {
                table.setPreferredWidth(PreferredWidth.fromPercent(100));
                table.setAllowAutoFit(false);
            }

            if (tableStyle == null) {
                return;
            }

            // The raw \b flags are stored as attribute 4140, both in the border attributes and as
            // a table attribute value.
            table.getBorderAttrs().setLocalValue(4140, formatFlags);
            table.setAttrValue(4140, formatFlags);

            applyConditionalStyles(table, tableStyle, tableFormat, formatFlags);
        }

        /**
         * Visits the table, then each row, cell, paragraph and run, and empties the attribute set
         * at each level.
         */
        private static void clearDirectFormatting(Table table) {
            table.getBorderAttrs().clear();

            for (Row row : table.getRows()) {
                row.getBorderAttrs().clear();
                for (Cell cell : row.getCells()) {
                    cell.getCellAttrs().clear();
                    for (Paragraph paragraph : cell.getParagraphs()) {
                        paragraph.getParagraphAttributes().clear();
                        for (Run run : paragraph.getRuns()) {
                            run.getRunAttributes().clear();
                        }
                    }
                }
            }
        }

        /**
         * Copies the base style onto every element first; conditional styles then overwrite
         * selected rows and cells. A conditional style with no attributes is skipped before its
         * case is reached.
         */
        private static void applyConditionalStyles(Table table, TableStyle tableStyle, int tableFormat, int formatFlags) {
            TableStyleSource tableSource = new TableStyleSource(tableStyle);
            applyToTable(tableSource, table, formatFlags);

            for (int conditionalStyleType : getConditionalTypes(tableFormat)) {
                ConditionalStyle conditionalStyle = tableStyle.getConditionalStyles().getByConditionalStyleType(conditionalStyleType);
                if (!conditionalStyle.hasAttributes()) {
                    continue;
                }

                ConditionalStyleSource condSource = new ConditionalStyleSource(conditionalStyle);
                switch (conditionalStyleType) {
                    case 0:
                        if (hasFlag(formatFlags, 32)) {
                            applyToRow(condSource, table.getFirstRow(), formatFlags);
                        }
                        break;
                    case 2:
                        if (hasFlag(formatFlags, 64)) {
                            applyToRow(condSource, table.getLastRow(), formatFlags);
                        }
                        break;
                    case 1:
                        if (hasFlag(formatFlags, 128)) {
                            for (Row row : table.getRows()) {
                                // For formats 33 and 34, odd-indexed rows keep their own value for
                                // key 3140 instead of taking the first-column style's value; every
                                // other row and format takes all keys.
                                int[] exceptions = !MathUtils.isEven(row.getIndex()) && isHeaderAffected(tableFormat)
                                        ? new int[] { 3140 }
                                        : new int[] { };
                                applyToCell(condSource, row.getFirstCell(), formatFlags, exceptions);
                            }
                        }
                        break;
                    case 3:
                        if (hasFlag(formatFlags, 256)) {
                            for (Row row : table.getRows()) {
                                applyToCell(condSource, row.getLastCell(), formatFlags);
                            }
                        }
                        break;
                    // Types 4 and 6 split the rows into two bands, because for a given index
                    // isRowMatch returns true for exactly one of odd = true and odd = false. The
                    // one exception is a last row excluded by bit 64, which neither band gets.
                    case 4: {
                        int tableLook = tableStyle.getBorderAttrs().getTableLook();
                        int rowCount = table.getRows().getCount();
                        for (int i = 0; i < rowCount; i++) {
                            if (isRowMatch(i, tableLook, true, rowCount, formatFlags, tableFormat)) {
                                applyToRow(condSource, table.getRows().get(i), formatFlags);
                            }
                        }
                        break;
                    }
                    // Takes the cells at indexes 0, 2, 4 and so on in every row, while type 7
                    // takes indexes 1, 3 and so on. Neither type checks a \b bit.
                    case 5:
                        for (Row row : table.getRows()) {
                            for (int i = 0; i < row.getCells().getCount(); i += 2) {
                                applyToCell(condSource, row.getCells().get(i), formatFlags);
                            }
                        }
                        break;
                    case 6: {
                        int tableLook = tableStyle.getBorderAttrs().getTableLook();
                        int rowCount = table.getRows().getCount();
                        for (int i = 0; i < rowCount; i++) {
                            if (isRowMatch(i, tableLook, false, rowCount, formatFlags, tableFormat)) {
                                applyToRow(condSource, table.getRows().get(i), formatFlags);
                            }
                        }
                        break;
                    }
                    case 7:
                        for (Row row : table.getRows()) {
                            for (int i = 1; i < row.getCells().getCount(); i += 2) {
                                applyToCell(condSource, row.getCells().get(i), formatFlags);
                            }
                        }
                        break;
                    // The bit that corner types 8 to 11 need depends on the format family. For
                    // example, type 8 under format 1 needs bit 32, while type 9 under format 11
                    // needs bit 256.
                    case 8:
                        if (hasFlag(formatFlags, getConditionalFlag(tableFormat, conditionalStyleType))) {
                            applyToCell(condSource, table.getFirstRow().getFirstCell(), formatFlags);
                        }
                        break;
                    case 9:
                        if (hasFlag(formatFlags, getConditionalFlag(tableFormat, conditionalStyleType))) {
                            applyToCell(condSource, table.getFirstRow().getLastCell(), formatFlags);
                        }
                        break;
                    case 10:
                        if (hasFlag(formatFlags, getConditionalFlag(tableFormat, conditionalStyleType))) {
                            applyToCell(condSource, table.getLastRow().getFirstCell(), formatFlags);
                        }
                        break;
                    case 11:
                        if (hasFlag(formatFlags, getConditionalFlag(tableFormat, conditionalStyleType))) {
                            applyToCell(condSource, table.getLastRow().getLastCell(), formatFlags);
                        }
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
            }
        }

        /**
         * True only for formats 33 and 34, which make type 1 skip key 3140 on odd rows.
         */
        private static boolean isHeaderAffected(int tableFormat) {
            switch (tableFormat) {
                case 33:
                case 34:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * The last row is left out of banding when bit 64 is set, unless the format is 29, 31, 33,
         * 34 or 35. Otherwise the band number is (i + tableLook - 1) / tableLook in integer
         * division, and a row matches when the evenness of the band equals odd. With tableLook 2,
         * rows 0 to 5 give bands 0, 1, 1, 2, 2, 3, so odd = true matches rows 0, 3 and 4. A
         * tableLook of 0 throws ArithmeticException in the division.
         */
        private static boolean isRowMatch(int i, int tableLook, boolean odd, int rowCount, int formatFlags, int tableFormat) {
            if (i == rowCount - 1 && hasFlag(formatFlags, 64)) {
                switch (tableFormat) {
                    case 29:
                    case 31:
                    case 33:
                    case 34:
                    case 35:
                        break;
                    default:
                        return false;
                }
            }

            if (odd == MathUtils.isEven((i + tableLook - 1) / tableLook)) {
                return true;
            }

            return false;
        }

        /**
         * Formats 9 and 39 use the alternate order; every other format uses the default order.
         */
        private static int[] getConditionalTypes(int tableFormat) {
            switch (tableFormat) {
                case 9:
                case 39:
                    return alternateOrder;
                default:
                    return defaultOrder;
            }
        }

        /**
         * Picks one of three flag mappings for corner types 8 to 11: a header mapping for formats
         * 4 and 5, a column mapping for the ten listed formats, and a row mapping for all the
         * rest.
         */
        private static int getConditionalFlag(int tableFormat, int conditionalStyleType) {
            switch (tableFormat) {
                case 4:
                case 5:
                    return getHeaderFlag(conditionalStyleType);
                case 11:
                case 12:
                case 13:
                case 20:
                case 21:
                case 22:
                case 32:
                case 33:
                case 34:
                case 39:
                    return getColumnFlag(conditionalStyleType);
                default:
                    return getRowFlag(conditionalStyleType);
            }
        }

        /**
         * Left corners (8, 10) need bit 128 and right corners (9, 11) need bit 256; any other type
         * throws.
         */
        private static int getColumnFlag(int conditionalStyleType) {
            switch (conditionalStyleType) {
                case 8:
                case 10:
                    return 128;
                case 9:
                case 11:
                    return 256;
                default:
                    throw new IllegalArgumentException();
            }
        }

        /**
         * Top corners (8, 9) need bit 32 and bottom corners (10, 11) need bit 64; any other type
         * throws.
         */
        private static int getRowFlag(int conditionalStyleType) {
            switch (conditionalStyleType) {
                case 8:
                case 9:
                    return 32;
                case 10:
                case 11:
                    return 64;
                default:
                    throw new IllegalArgumentException();
            }
        }

        /**
         * Type 11 returns 0, and hasFlag with mask 0 is always true. So under formats 4 and 5 the
         * bottom-right cell is always styled when that conditional style has attributes.
         */
        private static int getHeaderFlag(int conditionalStyleType) {
            switch (conditionalStyleType) {
                case 8:
                    return 32;
                case 9:
                    return 256;
                case 10:
                    return 64;
                case 11:
                    return 0;
                default:
                    throw new IllegalArgumentException();
            }
        }

        /**
         * The table's and each row's border attributes read source 0. The exceptions array is
         * passed down unchanged to every row, cell, paragraph and run.
         */
        private static void applyToTable(AttributeSource attrSource, Table table, int formatFlags, int... exceptions) {
            applyAttrs(formatFlags, table.getBorderAttrs(), attrSource, 0, exceptions);
            for (Row row : table.getRows()) {
                applyAttrs(formatFlags, row.getBorderAttrs(), attrSource, 0, exceptions);
                applyToRow(attrSource, row, formatFlags, exceptions);
            }
        }

        private static void applyToRow(AttributeSource attrSource, Row row, int formatFlags, int... exceptions) {
            for (Cell cell : row.getCells()) {
                applyToCell(attrSource, cell, formatFlags, exceptions);
            }
        }

        /**
         * Cells read source 1. Paragraphs and runs both read source 2, so paragraph attributes are
         * filled from the style's run attributes using the run rule keys.
         */
        private static void applyToCell(AttributeSource attrSource, Cell cell, int formatFlags, int... exceptions) {
            applyAttrs(formatFlags, cell.getCellAttrs(), attrSource, 1, exceptions);
            for (Paragraph paragraph : cell.getParagraphs()) {
                applyToParagraph(attrSource, paragraph, formatFlags, exceptions);
            }
        }

        private static void applyToParagraph(AttributeSource attrSource, Paragraph paragraph, int formatFlags, int... exceptions) {
            applyAttrs(formatFlags, paragraph.getParagraphAttrs(), attrSource, 2, exceptions);
            for (Run run : paragraph.getRuns()) {
                applyToRun(attrSource, run, formatFlags, exceptions);
            }
        }

        private static void applyToRun(AttributeSource attrSource, Run run, int formatFlags, int... exceptions) {
            applyAttrs(formatFlags, run.getRunAttributes(), attrSource, 2, exceptions);
        }

        /**
         * Copies only the keys that styleRules unlocks for these flags at this level, skips any
         * key in exceptions, and skips keys whose style value is null, which leaves the target's
         * value in place. For example, flags 4 on a run copy keys 60, 70, 250, 260 and 120.
         * Without bit 8, each value first goes through resolveShading.
         */
        private static void applyAttrs(int formatFlags, InheritableAttributes target, AttributeSource attrSource, int attrPrSource, int... exceptions) {
            InheritableAttributes source = attrSource.getSource(attrPrSource);
            if (source == null) {
                return;
            }

            for (int attrKey : styleRules.getAttributes(formatFlags, attrPrSource)) {
                if (ArrayUtil.contains(exceptions, attrKey)) {
                    continue;
                }

                Object value = source.getLocalValue(attrKey);
                if (value == null) {
                    continue;
                }

                if (!hasFlag(formatFlags, 8)) {
                    value = resolveShading(value);
                }

                target.setLocalValue(attrKey, value);
            }
        }

        // Returns the fixed color, shading or border for the value, or the value itself
        private static Object resolveShading(Object value) {
            // Each helper returns null only for a null argument, so the first cast that yields a
            // value decides the replacement; any value of another type is returned as it is.
            if (makeOpaque(ObjectUtil.castTo(value, Color2.class)) != null) {
                return makeOpaque(ObjectUtil.castTo(value, Color2.class));
            }
            if (fixShading(ObjectUtil.castTo(value, Shading.class)) != null) {
                return fixShading(ObjectUtil.castTo(value, Shading.class));
            }
            if (fixBorder(ObjectUtil.castTo(value, Border.class)) != null) {
                return fixBorder(ObjectUtil.castTo(value, Border.class));
            }
            return value;
        }

        /**
         * A color for which isSafe returns true is kept. Any other color becomes grey with its
         * alpha kept: 192 grey if any channel is at least 192, else 128 grey. For example, (a,
         * 200, 10, 10) becomes (a, 192, 192, 192) and (a, 100, 150, 50) becomes (a, 128, 128,
         * 128).
         */
        private static Color2 makeOpaque(Color2 color) {
            if (color == null) {
                return null;
            }

            if (color.isSafe()) {
                return color;
            }

            if (isLightColor(color)) {
                return new Color2(color.getAlpha(), 192, 192, 192);
            } else {
                return new Color2(color.getAlpha(), 128, 128, 128);
            }
        }

        private static Shading fixShading(Shading shading) {
            if (shading == null) {
                return null;
            }

            // With texture 1, a shading whose two colors are both AUTO or DEFAULT_COLOR is kept.
            // Otherwise a deep clone gets texture 6 when both colors are light and texture 9 when
            // they are not, and each color that is not a default becomes AUTO. Cloning leaves the
            // style's own shading untouched.
            if (shading.getTexture() == 1) {
                if (isDefaultColor(shading.getForeColor()) && isDefaultColor(shading.getBackColor())) {
                    return shading;
                }

                Shading result = shading.deepClone();
                result.setTexture(isLightColor(result.getForeColor()) && isLightColor(result.getBackColor())
                        ? 6
                        : 9);

                if (!isDefaultColor(result.getForeColor())) {
                    result.setForeColor(Color2.AUTO);
                }

                if (!isDefaultColor(result.getBackColor())) {
                    result.setBackColor(Color2.AUTO);
                }

                return result;
            }

            // For any other texture, each color of a cloned shading goes through makeOpaque unless
            // both colors pass isSafe.
            if (shading.getForeColor().isSafe() && shading.getBackColor().isSafe()) {
                return shading;
            }

            Shading result = shading.deepClone();
            result.setForeColor(makeOpaque(result.getForeColor()));
            result.setBackColor(makeOpaque(result.getBackColor()));
            return result;
        }

        /**
         * Only the color of the border changes, and only on a copy made by cloneAttr.
         */
        private static Border fixBorder(Border border) {
            if (border == null) {
                return null;
            }

            if (border.getColorInfo().isSafe()) {
                return border;
            }

            Border result = border.cloneAttr();
            result.setColorInfo(makeOpaque(result.getColorInfo()));

            return result;
        }

        private static boolean isDefaultColor(Color2 color) {
            return Color2.colorEquals(color, Color2.AUTO) || Color2.colorEquals(color, Color2.DEFAULT_COLOR);
        }

        /**
         * One channel at 192 or above is enough, e.g. (0, 0, 200) counts as light.
         */
        private static boolean isLightColor(Color2 color) {
            return color.getRed() >= 192 || color.getGreen() >= 192 || color.getBlue() >= 192;
        }

        /**
         * Every bit of mask must be set in access; a mask of 0 always passes.
         */
        private static boolean hasFlag(int access, int mask) {
            return (access & mask) == mask;
        }

        /**
         * An empty flags array returns true.
         */
        private static boolean hasAllFlags(int access, int[] flags) {
            for (int flag : flags) {
                if (!hasFlag(access, flag)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Hands applyAttrs the base table style's attribute sets by level index.
         */
        static final class TableStyleSource implements AttributeSource {
            private TableStyle tableStyle;

            TableStyleSource(TableStyle tableStyle) {
                this.tableStyle = tableStyle;
            }

            @Override
            public final InheritableAttributes getSource(int attrPrSource) {
                switch (attrPrSource) {
                    case 0:
                        return tableStyle.getBorderAttrs();
                    case 1:
                        return tableStyle.getCellAttrs();
                    case 2:
                        return tableStyle.getRunAttributes();
                    default:
                        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: attrPrSource");
                }
            }
        }

        /**
         * Same level mapping as TableStyleSource, read from one conditional style, so applyAttrs
         * treats base and conditional styles alike.
         */
        static final class ConditionalStyleSource implements AttributeSource {
            private ConditionalStyle conditionalStyle;

            ConditionalStyleSource(ConditionalStyle conditionalStyle) {
                this.conditionalStyle = conditionalStyle;
            }

            @Override
            public final InheritableAttributes getSource(int attrPrSource) {
                switch (attrPrSource) {
                    case 0:
                        return conditionalStyle.getBorderAttrs();
                    case 1:
                        return conditionalStyle.getCellAttrs();
                    case 2:
                        return conditionalStyle.getRunAttributes();
                    default:
                        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: attrPrSource");
                }
            }
        }

        /**
         * Level index 0 is table and row border attributes, 1 is cell attributes, and 2 is the run
         * attributes used for paragraphs and runs.
         */
        interface AttributeSource
        {
            InheritableAttributes getSource(int attrPrSource);
        }

        /**
         * Keeps one map per level. Each map is keyed by a condition array and holds the attribute
         * keys that become eligible when all of that array's flags are set.
         */
        static final class StyleRuleTable {
            private Map<int[], ArrayList<Integer>> tableRules;
            private Map<int[], ArrayList<Integer>> runRules;
            private Map<int[], ArrayList<Integer>> cellRules;
            /**
             * setConditions sets this cursor, and the add methods file keys under it, so
             * setConditions must be called before any add call.
             */
            private int[] currentFlags;

            private StyleRuleTable() {
                this.tableRules = new HashMap<int[], ArrayList<Integer>>();
                this.runRules = new HashMap<int[], ArrayList<Integer>>();
                this.cellRules = new HashMap<int[], ArrayList<Integer>>();
            }

            /**
             * Collects the keys of every condition array that the flags fully satisfy. For
             * example, flags 6 at level 2 gives 60, 70, 250, 260 and 120 from {4} plus 160 from
             * {2, 4}. HashMap iteration leaves the order of the result unspecified.
             */
            final Iterable<Integer> getAttributes(int cnfStyleFlags, int attrPrSource) {
                ArrayList<Integer> attrKeys = new ArrayList<Integer>();

                Map<int[], ArrayList<Integer>> ruleMap = this.getRuleMap(attrPrSource);
                for (int[] conditions : ruleMap.keySet()) {
                    if (hasAllFlags(cnfStyleFlags, conditions)) {
                        for (Integer attrKey : ruleMap.get(conditions)) {
                            attrKeys.add(attrKey);
                        }
                    }
                }

                return attrKeys;
            }

            final StyleRuleTable setConditions(int... flags) {
                this.currentFlags = flags;
                return this;
            }

            final StyleRuleTable addTableAttributes(int... attrKeys) {
                return this.addAttributes(0, attrKeys);
            }

            final StyleRuleTable addRunAttributes(int... attrKeys) {
                return this.addAttributes(2, attrKeys);
            }

            final StyleRuleTable addCellAttributes(int... attrKeys) {
                return this.addAttributes(1, attrKeys);
            }

            /**
             * int[] keys in a HashMap compare by identity, so only the very array held in
             * currentFlags finds its existing list again. An equal but separate array starts a new
             * list.
             */
            private StyleRuleTable addAttributes(int attrPrSource, int[] attrKeys) {
                Map<int[], ArrayList<Integer>> map = getRuleMap(attrPrSource);
                ArrayList<Integer> val = null;
                Ref<ArrayList<Integer>> valueRef = new Ref<ArrayList<Integer>>(val);
                boolean tmpRes = ObjectUtil.tryGetValue(map, this.currentFlags, valueRef);
                val = valueRef.get();
                if (!tmpRes) {
                    val = new ArrayList<Integer>();
                    ObjectUtil.putValue(map, this.currentFlags, val);
                }

                for (int i : attrKeys) {
                    val.add(i);
                }

                return this;
            }

            /**
             * The level index maps 0 to table rules, 1 to cell rules and 2 to run rules, the same
             * indexes that the attribute sources use.
             */
            private Map<int[], ArrayList<Integer>> getRuleMap(int attrPrSource) {
                switch (attrPrSource) {
                    case 0:
                        return this.tableRules;
                    case 1:
                        return this.cellRules;
                    case 2:
                        return this.runRules;
                    default:
                        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: attrPrSource");
                }
            }
        }
    }
}
