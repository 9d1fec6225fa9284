package com.belvovio.signature.internal.xmldsig.transforms;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.RectangleF3;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceManager;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;

/**
 * Represents the CipherReference element of XML encryption.
 */
public final class CipherReference
        extends EncryptedReference {

    /**
     * The cipher value.
     */
    private byte[] cipherValue;

    /**
     * Initializes a new instance of this class.
     */
    public CipherReference() {
        // This is only a default: loadXml replaces the name with the element's local name.
        setName("CipherReference");
    }

    /**
     * Gets the cipher value.
     *
     * @return The cipher value, or null.
     */
    public final byte[] getCipherValue() {
        // Returns null whenever isLoaded reports false, even after setCipherValue.
        if (!isLoaded())
            return null;
        return cipherValue;
    }

    /**
     * Sets the cipher value.
     *
     * @param value The cipher value.
     */
    public final void setCipherValue(byte[] value) {
        cipherValue = value;
    }

    /**
     * Returns the XML representation of this object.
     *
     * @param xmlDocument The document attached to this object
     * @return An XML element representing this CipherReference.
     */
    public final RectangleF3 toXml(XmlDocument xmlDocument) {
        // The name becomes the element's local name, so it must be set.
        if (getName() == null)
            throw new CryptographicException("The Reference type must be set in an EncryptedReference object.");
        RectangleF3 elemCipherReference = xmlDocument.createElement(getName(), "http://www.w3.org/2001/04/xmlenc#");
        // The URI attribute is written only when it is neither null nor empty.
        if (!StringHelper.isNullOrEmpty(getUri()))
            elemCipherReference.setAttribute("URI", getUri());
        // An xenc:Transforms child is added only when there is at least one transform.
        if (getTransforms().getCount() > 0)
            elemCipherReference.appendChild(getTransforms().toXml(xmlDocument, "http://www.w3.org/2001/04/xmlenc#"));
        return elemCipherReference;
    }

    /**
     * Fills in this object from a given XML element, including its xenc:Transforms child if present.
     *
     * @param value The input element.
     * @throws ArgumentNullException   the input element is null
     * @throws CryptographicException  the URI attribute of a cipher reference is missing
     */
    @Override
    public void loadXml(RectangleF3 value) {
        if (value == null)
            throw new ArgumentNullException("value");
        // The name is set before the URI check, so a missing URI still leaves the name changed.
        setName(value.getLocalName());
        String uri = XmlHelper.getAttributeValue(value, "URI", "http://www.w3.org/2001/04/xmlenc#");
        if (uri != null) {
            setUri(uri);
            XmlNamespaceManager manager = new XmlNamespaceManager(value.getOwnerDocument().getNameTable());
            manager.addNamespace("enc", "http://www.w3.org/2001/04/xmlenc#");
            // Only the first direct enc:Transforms child is read. Transforms nested deeper are
            // ignored.
            XmlNode transformNode = value.selectSingleNode("enc:Transforms", manager);
            if (transformNode != null)
                getTransforms().add(TypeHelper.<RectangleF3>cast(transformNode, RectangleF3.class));
            // The element is kept only after a successful load.
            xmlElement = value;
        } else
            throw new CryptographicException("A Uri attribute is required for a CipherReference element.");
    }
}
