package com.belvovio.signature.internal.c.a.pd.internal.xps;

/**
 * Defines XML namespaces required for Open Packaging Convention and XML Digital Signature.
 */
class XmlNamespaces {
    // =======================
    // OPC namespaces
    // =======================
    /**
     * The namespace identifier for an XML Schema defining 
     * types and elements used in the [Content_Types].xml part.
     */
    public static final String contentTypesNs = 
        "http://schemas.openxmlformats.org/package/2006/content-types";

    /**
     * The namespace identifier for an XML Schema defining 
     * relationships between a part and a resource.
     */
    public static final String relationshipsNs =
        "http://schemas.openxmlformats.org/package/2006/relationships";

    /**
     * The namespace identifier for an XML Schema defining 
     * types and elements used in the Core Properties part.
     */
    public static final String corePropertiesNs =
        "http://schemas.openxmlformats.org/package/2006/metadata/core-properties";
    
    /**
     * The namespace identifier for the Open Packaging Convention XML Signature.
     */
    public static final String digitalSignatureNs = 
        "http://schemas.openxmlformats.org/package/2006/digital-signature";

    /**
     * The namespace specifies relationships to interactive content to be added, replaced, or deleted when viewing the referencing part. 
     */
    public static final String discardControlNs = 
        "http://schemas.microsoft.com/xps/2005/06/discard-control";

    /**
     * The namespace identifies and defines markup for an interactive content part in an XML Paper Specification (XPS) package. 
     */
    public static final String documentStructureNs = 
        "http://schemas.microsoft.com/xps/2005/06/documentstructure";


    // ===========================
    // XPS namespaces
    // ===========================
    /**
     * The XPS namespace.
     */
    public static final String xpsNamespace = 
    	"http://schemas.microsoft.com/xps/2005/06"; 

    /**
     * The XPS namespace.
     */
    public static final String xpsNamespaceAlt = 
        "http://schemas.microsoft.com/xps/2005/06";

    /**
     * The XPS namespace.
     */
    public static final String xpsNamespaceAlt2 = 
        "http://schemas.microsoft.com/xps/2005/06";


    /**
     * Specifies an XML Schema that defines the elements 
     * and attributes in the print schema framework.
     */
    public static final String printSchemaNs =
        "http://schemas.microsoft.com/windows/2003/08/printing/printsche" +
        "maframework";

    /**
     * The namespace identifies a set of print schema keywords.
     */
    public static final String printKeywordsNs =
        "http://schemas.microsoft.com/windows/2003/08/printing/printsche" +
        "makeywords";

    /**
     * The namespace identifies a resource dictionary and defines keys to resources.
     */
    public static final String resourceDictionaryKeyNs =
        "http://schemas.microsoft.com/xps/2005/06/resourcedictionary-key";

    // ===========================
    // Other
    // ===========================
    /**
     * Specifies an XML Schema that defines the contents of 
     * an XML digital signature package part.
     */
    public static final String signatureDefinitionsNs =
        "http://schemas.microsoft.com/xps/2005/06/signature-definitions";

    /**
     * Same string as documentStructureNs, just as xpsNamespace, xpsNamespaceAlt and
     * xpsNamespaceAlt2 all hold one value. Comparisons against either name give the same result,
     * and changing one of these constants without its twin makes them diverge.
     */
    public static final String documentStructureNsAlt = 
        "http://schemas.microsoft.com/xps/2005/06/documentstructure";
}
