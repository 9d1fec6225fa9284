package com.belvovio.signature.internal.xmp.schema;

import com.belvovio.signature.internal.c.a.s.internal.xmlnodes.XmlElementContainer;

/**
 * The ResourceRef structure contains fields that can be used to link to any
 * identifiable resource or resource version.
 */
public final class XmpResourceRefSchema extends XmlElementContainer {

	/**
	 * Initializes a new instance of the <see cref="XmpResourceRefSchema"/> class.
	 */
	public XmpResourceRefSchema() {
		// Binds the stRef prefix to the XMP ResourceRef namespace for elements in this container.
		super("stRef", "http://ns.adobe.com/xap/1.0/sType/ResourceRef#");
	}

}
