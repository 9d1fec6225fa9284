/*
 * Describes the spreadsheet calculation chain part: its content type, its relationship URI, and an
 * XML schema loaded once from sml-calculationChain.xsd when the class initializes.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class CalcChainPart extends XmlMappedPart {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain");
    public static final String[] schemaNames = new String[]{"sml-calculationChain.xsd"};
    /**
     * This is built during static initialization after schemaNames, which it reads, so the two
     * declarations must stay in this order. getSchema is final, so subclasses keep this schema.
     */
    public static final Schema schema = loadSchema(CalcChainPart.schemaNames);
    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.calcChain+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

    @Override
    public final Schema getSchema() {
        return CalcChainPart.schema;
    }
    
}
