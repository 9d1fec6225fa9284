/*
 * Abstract base for parts whose content is reported as not XML.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class ContentPart2 extends RelationshipTypeBase {
    @Override
    public boolean isXml() {
        return false;
    }


}
