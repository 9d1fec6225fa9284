/*
 * Describes the timingInfo XML part. It reports a content type and a schema built once from its
 * path array. For its relationship type it returns the general officeDocument URI kept in a static
 * field.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class TimingInfoPart extends PresentationNamespaces {
    public static final RelationshipTypeUri officeDocumentType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
    public final static String[] timingInfoPath = {""};
    public final static Schema timingInfoNames = loadSchema(timingInfoPath);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.timingInfo+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return officeDocumentType;
    }

    @Override
    public Schema getSchema() {
        return timingInfoNames;
    }


}
