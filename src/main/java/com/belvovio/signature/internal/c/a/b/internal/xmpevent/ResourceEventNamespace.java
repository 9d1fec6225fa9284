package com.belvovio.signature.internal.c.a.b.internal.xmpevent;

/**
** An ResourceEventNamespace class represents Resource Event Namespace
** in the xmp template.
**
** <p>stEvt is the prefix for in-line resources that describes actions
** that occurred to a resource.</p>
**
*/
final class ResourceEventNamespace
{
	/**
	 * This is the same prefix that ResourceEventFields and the ResourceEventSchema constructor
	 * spell out literally.
	 */
	public static final String PREFIX = "stEvt";
}
