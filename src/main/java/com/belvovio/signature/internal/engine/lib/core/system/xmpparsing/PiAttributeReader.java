/*
 * Reads one named pseudo-attribute from an XML processing instruction by reparsing the
 * instruction's data as the attribute list of a throwaway element. The value comes back through a
 * one-element output array, and the boolean says whether the attribute was present.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.engine.lib.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.xml.exceptions.XmlParseException;
import com.belvovio.signature.internal.io.StringTextReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.lib.core.system.xml.XmlElement;
import com.belvovio.signature.internal.engine.lib.core.system.xml.XmlProcessingInstruction;
import com.belvovio.signature.internal.xml.dom.XmlReader;

public class PiAttributeReader implements PiAttributeChecker {

    @Override
    public boolean hasPiAttribute(XmlProcessingInstruction processingInstruction, String attributeName, String[] attributeValue) {
        if (processingInstruction == null) {
            throw new ArgumentNullException2("processingInstruction");
        }
        if (processingInstruction.getOwnerDocument() == null) {
            throw new ArgumentException2("OwnerDocument is null");
        }
        if (StringUtils.isNullOrEmpty(attributeName)) {
            throw new ArgumentNullException2("attributeName");
        }

        // attributeValue must be a non-null array with at least one slot; it is cleared first so a
        // parse failure or a missing element leaves null in it.
        attributeValue[0] = null;
        try {
            // The PI data is parsed as the attributes of a dummy element
            XmlReader reader = XmlReader.create(new StringTextReader(StringUtils.concatAll
                    (new String[]{
                            "<pi ",
                            processingInstruction.getData(),
                            "/>"})));

            // The owner document parses the wrapped text, so data such as begin="" id="abc"
            // becomes <pi begin="" id="abc"/> and its pseudo-attributes are read as ordinary
            // element attributes.
            XmlElement resultElement = (XmlElement) processingInstruction.getOwnerDocument().readNode(reader);
            if (resultElement == null) {
                return false;
            }
            attributeValue[0] = resultElement.getAttribute(attributeName);
            return resultElement.hasAttribute(attributeName);
        } catch (XmlParseException error) {
            return false;
        }
    }
}
