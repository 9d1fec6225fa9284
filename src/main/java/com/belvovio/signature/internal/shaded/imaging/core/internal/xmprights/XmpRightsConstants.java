/*
 * Defines the xmpRights namespace prefix as one shared constant.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.xmprights;

class XmpRightsConstants
{
    public static final String NAMESPACE_PREFIX = "xmpRights";
}
