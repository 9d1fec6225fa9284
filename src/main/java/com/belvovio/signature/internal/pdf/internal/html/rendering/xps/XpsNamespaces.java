package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

/**
 * Contains constants for known namespaces in XPS.
 */
public class XpsNamespaces {
    /**
     * Gets the namespace used in the [Content_Types].xml part.
     */
    public static final String contentTypes = "http://schemas.openxmlformats.org/package/2006/content-types";

    /**
     * Gets the namespace used in the CoreProperties parts of the package.
     */
    public static final String corePropertiesNamespace = "http://schemas.openxmlformats.org/package/2006/metadata/core-properties";

    /**
     * Gets the namespace to use for the Digital Signature parts.
     */
    public static final String digitalSignature = "http://schemas.openxmlformats.org/package/2006/digital-signature";

    /**
     * Gets the namespace used in the .rels parts to map the relationships.
     */
    public static final String relationships = "http://schemas.openxmlformats.org/package/2006/relationships";

    /**
     * Gets the namespace used in documents to mark sections as having discard-control.
     */
    public static final String discardControlNamespace = "http://schemas.microsoft.com/xps/2005/06/discard-control";

    /**
     * Gets the namespace used in the DocumentStructure parts of the package.
     */
    public static final String documentStructureNamespace = "http://schemas.microsoft.com/xps/2005/06/documentstructure";

    /**
     * Gets the base XPS 2005/06 namespace.
     */
    public static final String xps2005 = "http://schemas.microsoft.com/xps/2005/06";

    /**
     * Gets the namespace to use for the xps parts in a package.
     */
    public static final String xpsRoot = "http://schemas.microsoft.com/xps/2005/06";

    /**
     * Gets the namespace used to mark the XPS markup extensions.
     */
    public static final String xpsBase = "http://schemas.microsoft.com/xps/2005/06";

    /**
     * Gets the namespace used for the print schema framework.
     */
    public static final String printSchemaFramework = "http://schemas.microsoft.com/windows/2003/08/printing/printschemaframework";

    /**
     * Gets the namespace used for the print schema keywords.
     */
    public static final String printSchemaKeywords = "http://schemas.microsoft.com/windows/2003/08/printing/printschemakeywords";

    /**
     * Gets the namespace used to mark the resource id used within the dictionary.
     */
    public static final String resourceDictionaryKey = "http://schemas.microsoft.com/xps/2005/06/resourcedictionary-key";

    /**
     * Gets the namespace to use for the Signature Definitions parts.
     */
    public static final String signatureDefinitionsNamespace = "http://schemas.microsoft.com/xps/2005/06/signature-definitions";

    /**
     * Gets the namespace used to mark the XPS parts that contain the element
     * "DocumentStructure", "DocumentStructure.Resources" or "DocumentStructure.Outline", which have reference to
     * elements that are in a different part.
     */
    public static final String documentStructureAlias = "http://schemas.microsoft.com/xps/2005/06/documentstructure";
}
