/*
 * Describes the DrsConnector part type by its downRev relationship type URI, its content type, and
 * one schema built at class load from defaultExtensions and returned by getSchema for every
 * instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class DrsConnectorPart extends PresentationNamespaces
{
    public final static RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2006/relationships/downRev");
    public static final String[] defaultExtensions = new String[]{""};

    @Override
    public String getContentType()
    {
        return "application/vnd.ms-office.DrsConnector+xml";
    }

    /**
     * Placed after getContentType but still initialized after defaultExtensions, since static
     * fields run in text order; moving it above defaultExtensions would hand createSchema null.
     */
    public static final Schema extensionList = createSchema(defaultExtensions);

    @Override
    public RelationshipTypeUri getRelationType()
    {
        return relationshipType;
    }

    @Override
    public com.belvovio.signature.internal.xmlschema.Schema getSchema()
    {
        return extensionList;
    }
}
