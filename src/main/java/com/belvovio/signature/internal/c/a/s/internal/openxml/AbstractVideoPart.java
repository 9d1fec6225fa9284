/*
 * Base for video parts: each subclass reports the same shared video relationship URI and reports
 * its content as not XML.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * abstract video part
 */
public abstract class AbstractVideoPart extends RelationshipTypeBase {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/video");
    
    @Override
    public RelationshipTypeUri getRelationType()
    {
        return AbstractVideoPart.relationType;
    }

    
    @Override
    public boolean isXml() 
    {
        return false;
    }
}
