/*
 * Describes the chart color style part type by its fixed relationship type URI, its content type,
 * and one schema built once from defaultExtensions and shared by every instance through getSchema.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class ChartColorStylePart extends PresentationNamespaces
{
    public final static RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2011/relationships/chartColorStyle");

    @Override
    public String getContentType()
    {
        return "application/vnd.ms-office.chartcolorstyle+xml";
    }

    public static final String[] defaultExtensions = new String[]{""};
    /**
     * Must stay below defaultExtensions, because static fields initialize in text order; placed
     * above it, createSchema would receive null.
     */
    public static final Schema extensionList = createSchema(defaultExtensions);

    @Override
    public RelationshipTypeUri getRelationType()
    {
        return relationshipType;
    }

    @Override
    public Schema getSchema()
    {
        return extensionList;
    }
}
