/*
 * Declares an empty class that carries only the Serializable annotation.
 */
package com.belvovio.signature.internal.c.a.s.internal.xml;

import com.belvovio.signature.internal.c.a.s.ms.System.Serializable;

@Serializable
public class XmlMarker {
}
