/*
 * Models a spreadsheet body element with two protection attributes and up to fifteen kinds of
 * child element. The reading constructor sends attributes and children through one keyword table:
 * positions 0 and 1 are attributes, and positions 2 to 16 are child element names. Each child kind
 * is held in its own field, except "table" children, which are collected in a list in document
 * order. writeXml writes the children back in one fixed order, whatever order they appeared in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SpreadsheetTable extends ElementBase {
    private boolean structureProtected;
    private String protectionKey;
    private TrackChanges trackChanges;
    private VariableDeclarations variableDecls;
    private SequenceDeclarations sequenceDecls;
    private UserFieldDeclListElement userFieldDecls;
    private DdeConnectionList ddeConnectionDecls;
    private Hyperlink3 alphabeticalIndexMarkFile;
    private SpreadsheetSettings calculationSettings;
    private ContentValidations contentValidations;
    private TableLabels labelRanges;
    /**
     * Every "table" child is appended here, so two table elements in the input give a list of two.
     * This list is created by initFields, which both constructors call, so it is never null when
     * reading or writing.
     */
    private List<TableElement4> tables;
    private NamedExpressions namedExpressions;
    private DatabaseRangeList databaseRanges;
    private DataPilotTableList dataPilotTables;
    private DataPilotField2 consolidation;
    private DdeLinks ddeLinks;
    /**
     * The positions in this table are the case numbers in the two switches below, so inserting or
     * reordering names shifts those cases.
     */
    private static final KeywordTable tableChildKeys = new KeywordTable("table:structure-protected", "table:protection-key", "tracked-changes", "variable-decls", "sequence-decls", "user-field-decls", "dde-connection-decls", "alphabetical-index-auto-mark-file", "calculation-settings", "content-validations", "label-ranges", "table", "named-expressions", "database-ranges", "data-pilot-tables", "consolidation", "dde-links");

    public SpreadsheetTable(final XmlReader xmlReader) {
        initFields();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                switch (tableChildKeys.indexOf(attributeName)) {
                    case 0:
                        // LongFormatter.toBoolean turns the attribute text into the flag.
                        structureProtected = LongFormatter.toBoolean(attributeValue);
                        return true;
                    case 1:
                        protectionKey = attributeValue;
                        return true;
                    // Names not at positions 0 or 1 return false, which reports the attribute as
                    // not handled.
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Each single-valued child field is overwritten if the same element appears again,
                // so the last occurrence wins. Only "table" accumulates.
                switch (tableChildKeys.indexOf(xmlReader.getLocalName())) {
                    case 2:
                        trackChanges = new TrackChanges(xmlReader);
                        break;
                    case 3:
                        variableDecls = new VariableDeclarations(xmlReader);
                        break;
                    case 4:
                        sequenceDecls = new SequenceDeclarations(xmlReader);
                        break;
                    case 5:
                        userFieldDecls = new UserFieldDeclListElement(xmlReader);
                        break;
                    case 6:
                        ddeConnectionDecls = new DdeConnectionList(xmlReader);
                        break;
                    case 7:
                        alphabeticalIndexMarkFile = new Hyperlink3(xmlReader);
                        break;
                    case 8:
                        calculationSettings = new SpreadsheetSettings(xmlReader);
                        break;
                    case 9:
                        contentValidations = new ContentValidations(xmlReader);
                        break;
                    case 10:
                        labelRanges = new TableLabels(xmlReader);
                        break;
                    case 11:
                        TableElement4 tableElement = new TableElement4(xmlReader);
                        tables.addItem(tableElement);
                        break;
                    case 12:
                        namedExpressions = new NamedExpressions(xmlReader);
                        break;
                    case 13:
                        databaseRanges = new DatabaseRangeList(xmlReader);
                        break;
                    case 14:
                        dataPilotTables = new DataPilotTableList(xmlReader);
                        break;
                    case 15:
                        consolidation = new DataPilotField2(xmlReader);
                        break;
                    case 16:
                        ddeLinks = new DdeLinks(xmlReader);
                        break;
                    // Any child name outside positions 2 to 16, including the two attribute names,
                    // returns false.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SpreadsheetTable() {
        initFields();
    }

    /**
     * Gives both constructors the same starting state: not protected, and an empty table list
     * ready for appends.
     */
    private void initFields() {
        structureProtected = false;
        tables = new List<>();
    }

    @Override
    public void writeXml(String namespace, XmlWriter writer, String elementName) {
        writer.writeStartElement(namespace, elementName, null);
        if (structureProtected) {
            writer.writeAttribute("table:structure-protected", structureProtected ? "true" : "false");
        }
        // The protection key is written on every call, including when it was never read or set.
        writer.writeAttribute("table:protection-key", protectionKey);
        if (trackChanges != null) {
            trackChanges.writeXml("table", writer, "tracked-changes");
        }
        if (variableDecls != null) {
            variableDecls.writeXml("text", writer, "variable-decls");
        }
        if (sequenceDecls != null) {
            sequenceDecls.writeXml("text", writer, "sequence-decls");
        }
        if (userFieldDecls != null) {
            userFieldDecls.writeXml("text", writer, "user-field-decls");
        }
        if (ddeConnectionDecls != null) {
            ddeConnectionDecls.writeXml("text", writer, "dde-connection-decls");
        }
        if (alphabeticalIndexMarkFile != null) {
            alphabeticalIndexMarkFile.writeXml("text", writer, "alphabetical-index-auto-mark-file");
        }
        if (calculationSettings != null) {
            calculationSettings.writeXml("table", writer, "calculation-settings");
        }
        if (contentValidations != null) {
            contentValidations.writeXml("table", writer, "content-validations");
        }
        if (labelRanges != null) {
            labelRanges.writeXml("table", writer, "label-ranges");
        }
        // Tables are written after the label ranges and before the named expressions, in the order
        // they were added to the list.
        Iterator<TableElement4> it = tables.iterator();
        try {
            while (it.hasNext()) {
                it.next().writeXml("table", writer, "table");
            }
        } finally {
            // The iterator is disposed in finally only if it implements IDisposable, so cleanup
            // still runs when a table's writeXml throws.
            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        if (namedExpressions != null) {
            namedExpressions.writeXml("table", writer, "named-expressions");
        }
        if (databaseRanges != null) {
            databaseRanges.writeXml("table", writer, "database-ranges");
        }
        if (dataPilotTables != null) {
            dataPilotTables.writeXml("table", writer, "data-pilot-tables");
        }
        if (consolidation != null) {
            consolidation.writeXml("table", writer, "consolidation");
        }
        if (ddeLinks != null) {
            ddeLinks.writeXml("table", writer, "dde-links");
        }
        writer.writeEndElement();
    }
}
