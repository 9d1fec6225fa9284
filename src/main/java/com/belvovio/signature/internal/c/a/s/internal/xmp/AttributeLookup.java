/*
 * Finds a named attribute on a processing instruction and returns its value in value[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlProcessingInstruction;

interface AttributeLookup {
    boolean tryGetAttribute(XmlProcessingInstruction element, String name, String[] value);
}
