/*
 * Describes a VML drawing part with its content type, the vmlDrawing relationship type, a shared
 * schema and a fixed table of namespace prefixes, and marks the part as serializable. The schema
 * and the prefix table are static, so every instance returns the same objects.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.xmlschema.Schema;

public class VmlDrawingPart extends PresentationNamespaces {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
    public static final String[] SCHEMA_NAMES = new String[]{""};

    /**
     * Loaded once at class initialization from SCHEMA_NAMES.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);
    /**
     * Maps the prefixes mv and x to their namespace URNs; it is one shared, sorted list returned
     * by getNamespaces.
     */
    public static final SortedList<String, String> PREFIXES;

    static {
        // Filled in the static block so the table is complete before any instance can request it.
        PREFIXES = new SortedList<String, String>();
        PREFIXES.addItem("mv", "urn:schemas-microsoft-com:mac:vml");
        PREFIXES.addItem("x", "urn:schemas-microsoft-com:office:excel");
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.vmlDrawing";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    @Override
    public Schema getSchema() {
        return schema;
    }

    @Override
    public SortedList<String, String> getNamespaces() {
        // Returns the shared list itself, so a change made through it affects every
        // VmlDrawingPart.
        return PREFIXES;
    }

    @Override
    public boolean isSerializable() {
        return true;
    }
}
