/*
 * Holds spreadsheet calculation settings: five boolean flags, a null year, and optional null-date
 * and iteration children. setDefaults runs first in both constructors. The reading constructor
 * then overrides these from "table:" attributes and two children. writeTo writes each flag only
 * where it differs from its default, except case sensitivity.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SpreadsheetSettings extends XmlElementBase {
    // Fields
    private boolean caseSensitive;
    private boolean precisionAsShown;
    private boolean searchCriteriaMustApplyToWholeCell;
    private boolean automaticFindLabels;
    private boolean useRegularExpressions;
    private long nullYear;
    private CellValueProperties nullDate;
    private IterationProperties iteration;
    /**
     * Entries 0 to 5 are prefixed attribute names matched against the full attribute name; entries
     * 6 and 7 are unprefixed because children are looked up by local name.
     */
    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "table:case-sensitive",
            "table:precision-as-shown",
            "table:search-criteria-must-apply-to-whole-cell",
            "table:automatic-find-labels",
            "table:use-regular-expressions",
            "table:null-year",
            "null-date",
            "iteration");

    public SpreadsheetSettings(final XmlReader reader) {
        setDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(attrName)) {
                    case 0:
                        caseSensitive = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        precisionAsShown = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        searchCriteriaMustApplyToWholeCell = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        automaticFindLabels = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        useRegularExpressions = LongFormatter.parseBoolean(value);
                        return true;
                    case 5:
                        // Stored as a long; writeTo compares only its low 32 bits with 1930.
                        nullYear = XmlElementBase.parseLong(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // Local-name matching lets "table:null-date" and "table:iteration" match entries 6
                // and 7 whatever their prefix, and a repeated child replaces the earlier one.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 6:
                        nullDate = new CellValueProperties(reader);
                        return true;
                    case 7:
                        iteration = new IterationProperties(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public SpreadsheetSettings() {
        setDefaults();
    }

    /**
     * caseSensitive defaults to true. writeTo emits it either way.
     */
    private void setDefaults() {
        caseSensitive = true;
        precisionAsShown = false;
        searchCriteriaMustApplyToWholeCell = true;
        automaticFindLabels = true;
        useRegularExpressions = true;
        // This value must stay in step with the comparison in writeTo, which omits the attribute
        // for 1930.
        nullYear = 1930;
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        writer.writeAttribute("table:case-sensitive", caseSensitive ? "true" : "false");
        // Each remaining flag is written only when it differs from its setDefaults value:
        // precisionAsShown when true, and the other three when false.
        if (precisionAsShown) writer.writeAttribute("table:precision-as-shown", precisionAsShown ? "true" : "false");
        if (!searchCriteriaMustApplyToWholeCell)
            writer.writeAttribute("table:search-criteria-must-apply-to-whole-cell", searchCriteriaMustApplyToWholeCell ? "true" : "false");
        if (!automaticFindLabels)
            writer.writeAttribute("table:automatic-find-labels", automaticFindLabels ? "true" : "false");
        if (!useRegularExpressions)
            writer.writeAttribute("table:use-regular-expressions", useRegularExpressions ? "true" : "false");
        // Example: 1930 is omitted, while 1950 is written as "1950".
        if ((nullYear & 0xffffffffL) != 1930)
            writer.writeAttribute("table:null-year", LongFormatter.toString(nullYear));
        // Children are written with the "table" prefix after all attributes, the null date first.
        if (nullDate != null) nullDate.writeTo("table", writer, "null-date");
        if (iteration != null) iteration.writeTo("table", writer, "iteration");
        writer.writeEndElement();
    }
}
