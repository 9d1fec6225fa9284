/*
 * Holds the relationship type identifiers that link the parts of an Open Packaging Conventions
 * presentation package; each one goes in the Type attribute of a relationship entry in a
 * relationships part. They cover links to the main document and property parts, to masters,
 * layouts, themes, slides, fonts and presentation property parts, and to image and hyperlink
 * targets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

class RelationshipTypes {
    static final String OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
    static final String EXTENDED_PROPERTIES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";
    /**
     * Core properties use the package relationship namespace, while all the others here use the
     * office-document one.
     */
    static final String CORE_PROPERTIES = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    static final String CUSTOM_PROPERTIES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties";
    static final String FONT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/font";
    static final String SLIDE_MASTER = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster";
    static final String SLIDE_LAYOUT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout";
    static final String THEME = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";
    static final String VIEW_PROPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps";
    static final String PRES_PROPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps";
    static final String TABLE_STYLES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles";
    static final String SLIDE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide";
    static final String IMAGE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";
    static final String HYPERLINK = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink";
}
