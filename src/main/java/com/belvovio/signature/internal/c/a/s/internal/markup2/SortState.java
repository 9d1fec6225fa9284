/*
 * Models a sort state: the sorted range `ref`, sort direction, sort criterion, an optional custom
 * list, and optional dxf and icon ids. Defaults are set before reading so that absent attributes
 * keep them. `writeTo` omits every attribute still at its default, except `ref`, which is always
 * written. The two ids use the all-ones 32-bit value as their "unset" marker.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SortState extends ElementBase
{
    private boolean descending;
    private int sortBy;
    private String ref;
    private String customList;
    private long dxfId;
    private int iconSet;
    private long iconId;
    
    public SortState(XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        // Parsed through `LongFormatter.parseBoolean`, so "1" and "0" style values
                        // are handled in the same place as other boolean attributes.
                        SortState.this.descending = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 1: {
                        SortState.this.sortBy = CellRule.parseCellRule(value);
                        return true;
                    }
                    case 2: {
                        SortState.this.ref = value;
                        return true;
                    }
                    case 3: {
                        SortState.this.customList = value;
                        return true;
                    }
                    case 4: {
                        // Stored as a long so the full unsigned 32-bit range fits; for example "3"
                        // becomes 3L and is written back as "3".
                        SortState.this.dxfId = ElementBase.parseUnsignedLong(value);
                        return true;
                    }
                    case 5: {
                        SortState.this.iconSet = IconSetType.parse(value);
                        return true;
                    }
                    case 6: {
                        SortState.this.iconId = ElementBase.parseUnsignedLong(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readContent(reader);
    }
    
    public SortState() {
        this.resetDefaults();
    }
    
    /**
     * Each field gets the value that `writeTo` treats as absent, so a state that is never changed
     * writes only `ref`.
     */
    private void resetDefaults() {
        this.descending = false;
        this.sortBy = SortState.SORT_BY_VALUE;
        // 0xFFFFFFFF marks an unset id
        this.dxfId = 4294967295L;
        this.iconSet = SortState.ICON_SET_3ARROWS;
        this.iconId = 4294967295L;
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, null);
        // descending is written only when true, always as "1".
        if (this.descending) {
            writer.writeAttribute("descending", this.descending ? "1" : "0");
        }
        if (this.sortBy != SortState.SORT_BY_VALUE) {
            writer.writeAttribute("sortBy", CellRule.formatCellRule(this.sortBy));
        }
        writer.writeAttribute("ref", this.ref);
        if (this.customList != null) {
            writer.writeAttribute("customList", this.customList);
        }
        // Only the low 32 bits are compared, so a value with just those bits set counts as unset
        // and is not written; for example the default 4294967295L is skipped, while 3 is written.
        if ((this.dxfId & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("dxfId", LongFormatter.formatUnsigned(this.dxfId));
        }
        if (this.iconSet != SortState.ICON_SET_3ARROWS) {
            writer.writeAttribute("iconSet", IconSetType.nameOf(this.iconSet));
        }
        if ((this.iconId & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("iconId", LongFormatter.formatUnsigned(this.iconId));
        }
        writer.writeEndElement();
    }
    
    /**
     * The default criterion and icon set are resolved once from their names in the shared tables.
     */
    public static final int SORT_BY_VALUE = CellRule.parseCellRule("value");
    public static final int ICON_SET_3ARROWS = IconSetType.parse("3Arrows");
    private static final KeywordTable attributeNames = new KeywordTable("descending", "sortBy", "ref", "customList", "dxfId", "iconSet", "iconId");
}
