/*
 * Holds fixed URI strings from the XPS and Open Packaging Conventions vocabularies as shared
 * constants for the package code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

class XpsNamespaces {
    /**
     * Despite the constant's suffix, this URI is the Open Packaging Conventions relationship type
     * for core properties, not an XML namespace.
     */
    public final static String CORE_PROPERTIES_NS = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    public final static String SIGNATURE_DEFINITIONS_NS = "http://schemas.microsoft.com/xps/2005/06/signature-definitions";
    public final static String DISCARD_CONTROL_NS = "http://schemas.microsoft.com/xps/2005/06/discard-control";
    public final static String DOCUMENT_STRUCTURE_NS = "http://schemas.microsoft.com/xps/2005/06/documentstructure";
    public final static String PRINT_TICKET_NS = "http://schemas.microsoft.com/xps/2005/06/printticket";
    public final static String REQUIRED_RESOURCE_NS = "http://schemas.microsoft.com/xps/2005/06/required-resource";
    public final static String RESTRICTED_FONT_NS = "http://schemas.microsoft.com/xps/2005/06/restricted-font";
    public final static String FIXED_REPRESENTATION_NS = "http://schemas.microsoft.com/xps/2005/06/fixedrepresentation";
    public final static String STORY_FRAGMENTS_NS = "http://schemas.microsoft.com/xps/2005/06/storyfragments";
}
