/*
 * Gathers XMP namespace URI strings as compile-time constants, so code that reads them gets the
 * literal values inlined and needs no instance. The set covers the XML and RDF base namespaces,
 * Dublin Core, the XAP core, rights and media-management schemas, dynamic media, the PDF and
 * Photoshop schemas, and the XAP structure types for graphics, images, fonts, dimensions, resource
 * references, resource events and versions. Because each value is a public static final String,
 * changing one takes effect only after every class that reads it is recompiled.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp;

/// <summary>
/// Class is designed to inline XMP constants
/// </summary>
public final class XmpNamespaces {

    /**
     * The private constructor keeps the class from being instantiated, since it only holds static
     * constants.
     */
    private XmpNamespaces() {
    }

    // XML
    public final static String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
    // RDF
    public final static String RDF_NAMESPACE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    // DC
    public final static String DC_NAMESPACE = "http://purl.org/dc/elements/1.1/";
    // XAP
    public final static String XAP_NAMESPACE = "http://ns.adobe.com/xap/1.0/";
    // XAP rights
    public final static String XAP_RIGHTS_NAMESPACE = "http://ns.adobe.com/xap/1.0/rights/";
    // XAPMM
    public final static String XAP_MM_NAMESPACE = "http://ns.adobe.com/xap/1.0/mm/";
    // XMPDM
    public final static String DYNAMIC_MEDIA_NAMESPACE = "http://ns.adobe.com/xmp/1.0/DynamicMedia/";
    // PDF
    public final static String PDF_NAMESPACE = "http://ns.adobe.com/pdf/1.3/";
    // Photoshop
    public final static String PHOTOSHOP_NAMESPACE = "http://ns.adobe.com/photoshop/1.0/";
    // XAPG
    public final static String XAP_G_NAMESPACE = "http://ns.adobe.com/xap/1.0/g/";
    // XAPGIMG
    public final static String XAP_G_IMG_NAMESPACE = "http://ns.adobe.com/xap/1.0/g/img/";
    // Font
    public final static String XAP_FONT_TYPE_NAMESPACE = "http://ns.adobe.com/xap/1.0/sType/Font#";
    // Dimensions
    public final static String XAP_DIMENSIONS_NAMESPACE = "http://ns.adobe.com/xap/1.0/sType/Dimensions#";
    // ResourceRef
    public final static String XAP_RESOURCE_REF_NAMESPACE = "http://ns.adobe.com/xap/1.0/sType/ResourceRef#";
    // ResourceEvent
    public final static String XAP_RESOURCE_EVENT_NAMESPACE = "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#";
    // Version
    public final static String XAP_VERSION_NAMESPACE = "http://ns.adobe.com/xap/1.0/sType/Version#";
}
