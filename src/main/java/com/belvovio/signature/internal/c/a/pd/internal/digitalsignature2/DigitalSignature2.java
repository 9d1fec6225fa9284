/*
 * Parses the top-level Signature element of an XML document into a DigitalSignature2 holding a
 * SignedInfo tree and the SignedValue text. Callers either pass a stream to loadFromStream or let
 * loadFromContainer locate the resource first. Parsing is one-way: each child type's static read
 * builds a fresh object from a node and hands it back, and nothing is written back to XML.
 * Elements with names the readers do not look for are skipped without error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class DigitalSignature2 {
    
    /**
     * Both fields stay null when the matching child element is absent, and a repeated element
     * overwrites the earlier one, so the last occurrence wins.
     */
    private SignedInfo signedInfo;
    private String signedValue;
    
    final SignedInfo getSignedInfo() {
        return this.signedInfo;
    }
    
    final void setSignedInfo(SignedInfo value) {
        this.signedInfo = value;
    }
    
    final String getSignedValue() {
        return this.signedValue;
    }
    
    final void setSignedValue(String value) {
        this.signedValue = value;
    }
    
    /**
     * Returns null when PdfUtils.findResource finds nothing for the name and filters, and also
     * when the opened document has no top-level Signature element.
     */
    static DigitalSignature2 loadFromContainer(DocumentLocation container, String name, String... filters) {
        DocumentSource source = PdfUtils.findResource(container, name, filters);
        if (source == null)
        return null;
        
        ContentStream stream = source.openStream();
        try {
            return loadFromStream(stream);
        }
        finally {
            // The finally block disposes the stream whether loadFromStream returns normally or
            // throws.
            if (stream != null) {
                stream.dispose();
            } 
        }
    }
    
    /**
     * Only the reader's direct child nodes are searched, and the first one named Signature is
     * parsed and returned at once, so any later Signature elements are ignored. Returns null when
     * none matches.
     */
    static DigitalSignature2 loadFromStream(Stream source) {
        XmlReader reader = new XmlReader();
        reader.load(source);
        {
            Iterator<XmlNode> iterator = reader.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlNode xmlNode = (XmlNode)iterator.next();
                    if (StringHelper.equals(xmlNode.getName(), "Signature", (short)5))
                    return read(xmlNode);
                } 
            }
            finally {
                // Because this runs in finally, the iterator is disposed even on the early return
                // from inside the loop, but only when it implements Disposable.
                if (TypeConverter.isInstanceOf((Iterator<?>)iterator, Disposable.class)) {
                    Disposable disp = (Disposable)iterator;
                    disp.dispose();
                }
            }
        }
        return null;
    }
    
    /**
     * Never returns null. A node with neither SignedInfo nor SignedValue children yields an object
     * whose two fields are both null.
     */
    static DigitalSignature2 read(XmlNode node) {
        DigitalSignature2 item = new DigitalSignature2();
        readChildren(node, item);
        return item;
    }
    
    private static void readChildren(XmlNode node, DigitalSignature2 item) {
        {
            Iterator<XmlNode> iterator = node.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlNode xmlNode = (XmlNode)iterator.next();
                    if (StringHelper.equals(xmlNode.getName(), "SignedInfo", (short)5))
                    item.setSignedInfo(SignedInfo.read(xmlNode));
                    else if (StringHelper.equals(xmlNode.getName(), "SignedValue", (short)5))
                    item.setSignedValue(xmlNode.getInnerText());
                } 
            }
            finally {
                if (TypeConverter.isInstanceOf((Iterator<?>)iterator, Disposable.class)) {
                    Disposable disp = (Disposable)iterator;
                    disp.dispose();
                }
            }
        }
    }
}
