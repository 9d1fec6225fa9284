/*
 * Namespace URIs that XMP metadata uses, kept as string constants. They cover the xml and rdf
 * namespaces and Dublin Core. They also cover the core XMP, rights and media-management schemas,
 * dynamic media, PDF and Photoshop, and graphics and image. The remaining five are the structure
 * types for fonts, dimensions, resource references, resource events and versions. Callers pass
 * these values as the namespaceUri of an XmpSchema or as the URI when they call registerType.
 */
package com.belvovio.signature.internal.xmp2;

public class XmpNamespaces {
    public static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
    public static final String RDF_NAMESPACE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    public static final String DC_NAMESPACE = "http://purl.org/dc/elements/1.1/";
    public static final String XMP_NAMESPACE = "http://ns.adobe.com/xap/1.0/";
    public static final String XMP_RIGHTS_NAMESPACE = "http://ns.adobe.com/xap/1.0/rights/";
    public static final String XMP_MM_NAMESPACE = "http://ns.adobe.com/xap/1.0/mm/";

    public static final String DYNAMIC_MEDIA_NAMESPACE = "http://ns.adobe.com/xmp/1.0/DynamicMedia/";

    public static final String PDF_NAMESPACE = "http://ns.adobe.com/pdf/1.3/";
    public static final String PHOTOSHOP_NAMESPACE = "http://ns.adobe.com/photoshop/1.0/";

    public static final String XMP_GRAPHICS_NAMESPACE = "http://ns.adobe.com/xap/1.0/g/";
    public static final String XMP_GRAPHICS_IMAGE_NAMESPACE = "http://ns.adobe.com/xap/1.0/g/img/";

    public static final String FONT_TYPE_NAMESPACE = "http://ns.adobe.com/xap/1.0/sType/Font#";
    public static final String DIMENSIONS_TYPE_NAMESPACE = "http://ns.adobe.com/xap/1.0/sType/Dimensions#";
    public static final String RESOURCE_REF_TYPE_NAMESPACE = "http://ns.adobe.com/xap/1.0/sType/ResourceRef#";
    public static final String RESOURCE_EVENT_TYPE_NAMESPACE = "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#";
    public static final String VERSION_TYPE_NAMESPACE = "http://ns.adobe.com/xap/1.0/sType/Version#";
}
