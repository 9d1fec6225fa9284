/*
 * Groups the optional declaration and settings children of a spreadsheet body, together with one
 * chart document. These include variable, sequence and user field declarations, validations, named
 * expressions, database ranges and data pilot tables. The reading constructor stores each
 * recognized child, matched by local name, in its own field, and returns false for any other
 * child. writeTo then writes the fields that are set in a fixed order, under the text, table or
 * chart prefix. The chart is the only child that is always present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SheetContentGroup extends ElementBase {
    private VariableDeclarations variableDecls;
    private SequenceDeclarations sequenceDecls;
    private UserFieldDeclListElement userFieldDecls;
    private DdeConnectionList ddeConnectionDecls;
    private Hyperlink3 alphabeticalIndexFile;
    private SpreadsheetSettings calculationSettings;
    private ContentValidations contentValidations;
    private TableLabels labelRanges;
    private ChartDocument chart;
    private NamedExpressions namedExpressions;
    private DatabaseRangeList databaseRanges;
    private DataPilotTableList dataPilotTables;
    private DataPilotField2 consolidation;
    private DdeLinks ddeLinks;

    /**
     * The order of names here sets the case numbers in the constructor's switch. writeTo writes
     * the children in this same order, whatever order they were read in.
     */
    private static final KeywordTable childNames = new KeywordTable("variable-decls", "sequence-decls", "user-field-decls", "dde-connection-decls", "alphabetical-index-auto-mark-file", "calculation-settings", "content-validations", "label-ranges", "chart", "named-expressions", "database-ranges", "data-pilot-tables", "consolidation", "dde-links");

    public SheetContentGroup(XmlReader reader) {
        final XmlReader _reader = reader;
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Each name maps to one field, so if a child appears twice, the later one replaces
                // the earlier.
                switch (childNames.indexOf(_reader.getLocalName())) {
                    case 0:
                        variableDecls = new VariableDeclarations(_reader);
                        break;

                    case 1:
                        sequenceDecls = new SequenceDeclarations(_reader);
                        break;

                    case 2:
                        userFieldDecls = new UserFieldDeclListElement(_reader);
                        break;

                    case 3:
                        ddeConnectionDecls = new DdeConnectionList(_reader);
                        break;

                    case 4:
                        alphabeticalIndexFile = new Hyperlink3(_reader);
                        break;

                    case 5:
                        calculationSettings = new SpreadsheetSettings(_reader);
                        break;

                    case 6:
                        contentValidations = new ContentValidations(_reader);
                        break;

                    case 7:
                        labelRanges = new TableLabels(_reader);
                        break;

                    case 8:
                        chart = new ChartDocument(_reader);
                        break;

                    case 9:
                        namedExpressions = new NamedExpressions(_reader);
                        break;

                    case 10:
                        databaseRanges = new DatabaseRangeList(_reader);
                        break;

                    case 11:
                        dataPilotTables = new DataPilotTableList(_reader);
                        break;

                    case 12:
                        consolidation = new DataPilotField2(_reader);
                        break;

                    case 13:
                        ddeLinks = new DdeLinks(_reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
        // A missing chart child becomes an empty ChartDocument, so the output contains a chart
        // element even when the input had none.
        if (chart == null)
            chart = new ChartDocument();
    }

    public SheetContentGroup() {
        // An empty group starts with an empty chart and no other children.
        chart = new ChartDocument();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Each optional child is written only when it was read. The method called differs by child
        // type, but the prefix follows the child's group: text for the declarations and the index
        // file, and table for calculation settings, validations, ranges and the rest after the
        // chart.
        if (variableDecls != null)
            variableDecls.writeVariables("text", writer, "variable-decls");
        if (sequenceDecls != null)
            sequenceDecls.writeElement("text", writer, "sequence-decls");
        if (userFieldDecls != null)
            userFieldDecls.writeTo("text", writer, "user-field-decls");
        if (ddeConnectionDecls != null)
            ddeConnectionDecls.writeElement("text", writer, "dde-connection-decls");
        if (alphabeticalIndexFile != null)
            alphabeticalIndexFile.writeTo("text", writer, "alphabetical-index-auto-mark-file");
        if (calculationSettings != null)
            calculationSettings.writeTo("table", writer, "calculation-settings");
        if (contentValidations != null)
            contentValidations.writeXml("table", writer, "content-validations");
        if (labelRanges != null)
            labelRanges.writeXml("table", writer, "label-ranges");
        // The chart has no null check. Both constructors make sure chart is set.
        chart.writeTo("chart", writer, "chart");
        if (namedExpressions != null)
            namedExpressions.writeTo("table", writer, "named-expressions");
        if (databaseRanges != null)
            databaseRanges.writeTo("table", writer, "database-ranges");
        if (dataPilotTables != null)
            dataPilotTables.writeContent("table", writer, "data-pilot-tables");
        if (consolidation != null)
            consolidation.writeElement("table", writer, "consolidation");
        if (ddeLinks != null)
            ddeLinks.writeTo("table", writer, "dde-links");
        writer.writeEndElement();
    }
}
