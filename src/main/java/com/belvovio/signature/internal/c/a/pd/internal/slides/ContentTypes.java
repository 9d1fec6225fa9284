/*
 * Holds the content type strings that a presentation package declares for its parts under the Open
 * Packaging Conventions and Office Open XML. They run from relationship and plain XML parts,
 * through presentation, slide master, layout, slide, theme and property parts, to font parts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

class ContentTypes {
    static final String RELATIONSHIPS_TYPE = "application/vnd.openxmlformats-package.relationships+xml";
    static final String XML_TYPE = "application/xml";
    static final String FONT_DATA_TYPE = "application/x-fontdata";
    static final String PRESENTATION_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml";
    static final String SLIDE_MASTER_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml";
    static final String EXTENDED_PROPERTIES_TYPE = "application/vnd.openxmlformats-officedocument.extended-properties+xml";
    /**
     * Core properties use the package namespace, unlike the office-document types used for
     * extended and custom properties.
     */
    static final String CORE_PROPERTIES_TYPE = "application/vnd.openxmlformats-package.core-properties+xml";
    static final String THEME_TYPE = "application/vnd.openxmlformats-officedocument.theme+xml";
    static final String PRES_PROPS_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml";
    static final String VIEW_PROPS_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml";
    static final String TABLE_STYLES_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml";
    static final String SLIDE_LAYOUT_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml";
    static final String SLIDE_TYPE = "application/vnd.openxmlformats-officedocument.presentationml.slide+xml";
    static final String CUSTOM_PROPERTIES_TYPE = "application/vnd.openxmlformats-officedocument.custom-properties+xml";
    static final String OBFUSCATED_FONT_TYPE = "application/vnd.openxmlformats-officedocument.obfuscatedFont";
    /**
     * The font table type comes from the WordprocessingML vocabulary, not from PresentationML.
     */
    static final String FONT_TABLE_TYPE = "application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml";
}
