/*
 * Declares access to section attributes by integer id: three lookups, named direct, inherited and
 * plain, plus set and clear.
 */
package com.belvovio.signature.internal.layout5;

interface SectionAttributes {
    Object getDirectSectionAttr(int attrId);

    Object fetchInheritedSectionAttr(int attrId);

    Object fetchSectionAttr(int attrId);

    void setSectionAttr(int id, Object value);

    void clearSectionAttrs();
}
