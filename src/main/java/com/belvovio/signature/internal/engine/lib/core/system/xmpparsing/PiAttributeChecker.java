/*
 * Contract for looking up a named pseudo-attribute in a processing instruction, returning its
 * value through an array slot.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.engine.lib.core.system.xml.XmlProcessingInstruction;

public interface PiAttributeChecker {

    boolean hasPiAttribute(XmlProcessingInstruction processingInstruction, String attributeName, String[] attributeValue);
}
