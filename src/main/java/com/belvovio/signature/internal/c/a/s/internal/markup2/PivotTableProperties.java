package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PivotTableProperties extends XmlElementBase {
    /**
     * Three-state flag. -1 means the attribute was absent and it is omitted on write. 1 writes
     * "true", and any other value writes "false".
     */
    private byte showEmpty;
    private PivotSubtotals subtotals;
    private DataPilotMembers members;
    private PivotFieldElement displayInfo;
    private TableSort sortInfo;
    private TableLayoutElement layoutInfo;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[]{"table:show-empty", "data-pilot-subtotals", "data-pilot-members", "data-pilot-display-info", "data-pilot-sort-info", "data-pilot-layout-info"});

    public PivotTableProperties() {
        this.initDefaults();
    }

    public PivotTableProperties(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        PivotTableProperties.this.showEmpty = parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader reader2) {
                // Child elements are matched by local name at indices 1 to 5; index 0 is the only
                // attribute. A repeated child replaces the earlier one, so the last occurrence
                // wins.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 1:
                        PivotTableProperties.this.subtotals = new PivotSubtotals(reader);
                        break;
                    case 2:
                        PivotTableProperties.this.members = new DataPilotMembers(reader);
                        break;
                    case 3:
                        PivotTableProperties.this.displayInfo = new PivotFieldElement(reader);
                        break;
                    case 4:
                        PivotTableProperties.this.sortInfo = new TableSort(reader);
                        break;
                    case 5:
                        PivotTableProperties.this.layoutInfo = new TableLayoutElement(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    private void initDefaults() {
        this.showEmpty = -1;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // Children are always written in the fixed order below under the table prefix, whatever
        // order they were read in. Absent ones are skipped.
        writer.writeStartElement(prefix, localName, (String) null);
        if (this.showEmpty != -1) {
            writer.writeAttribute("table:show-empty", this.showEmpty == 1 ? "true" : "false");
        }

        if (this.subtotals != null) {
            this.subtotals.writeElement("table", writer, "data-pilot-subtotals");
        }

        if (this.members != null) {
            this.members.writeElement("table", writer, "data-pilot-members");
        }

        if (this.displayInfo != null) {
            this.displayInfo.writeElement("table", writer, "data-pilot-display-info");
        }

        if (this.sortInfo != null) {
            this.sortInfo.writeElement("table", writer, "data-pilot-sort-info");
        }

        if (this.layoutInfo != null) {
            this.layoutInfo.writeElement("table", writer, "data-pilot-layout-info");
        }

        writer.writeEndElement();
    }
}
