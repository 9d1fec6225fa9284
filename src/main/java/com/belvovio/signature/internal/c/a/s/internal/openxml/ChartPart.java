/*
 * Describes the DrawingML chart part: its content type, the chart relationship URI, a shared
 * schema, and a prefix-to-namespace table with one entry, c14, returned by getNamespaces.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.xmlschema.Schema;

public class ChartPart extends ContentPart {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart");
    public static final String[] schemaNames = new String[]{""};
    public static final Schema schema = loadSchema(ChartPart.schemaNames);

    /**
     * One static table is shared by all ChartPart instances and returned by reference, so an entry
     * a caller adds shows up for every chart part.
     */
    private static final SortedList<String, String> namespaces = new SortedList<>();

    static {
        
        // Runs once at class load, after the field initializer above has created the empty table.
        ChartPart.namespaces.addItem("c14", "http://schemas.microsoft.com/office/drawing/2007/8/2/chart");
    }

    @Override
    public SortedList<String, String> getNamespaces() {
        return ChartPart.namespaces;
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawingml.chart+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

    @Override
    public Schema getSchema() {
        return ChartPart.schema;
    }
    
}
