/*
 * Loads a document's signature list. load(DocumentLocation, ...) finds the resource through
 * PdfUtils.findResource, opens its content stream and passes it to load(Stream). load(Stream)
 * reads the XML and parses the first top-level Signatures element. parse stores MaxSignId as text
 * and turns each Signature child into a SignatureInfo, in document order. A null result means
 * either that no resource was found or that the XML had no Signatures element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.signature;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.Iterator;

class SignatureList {
    /**
     * Raw text of the MaxSignId child. It is null when that child is absent, and the last one read
     * wins if it repeats.
     */
    private String maxSignId;
    private SignatureInfo[] signatures;

    final String getMaxSignId() {
        return maxSignId;
    }

    final void setMaxSignId(String value) {
        maxSignId = value;
    }

    final SignatureInfo[] getSignatures() {
        return signatures;
    }

    final void setSignatures(SignatureInfo[] value) {
        signatures = value;
    }

    /**
     * Returns null when findResource finds nothing. Otherwise the stream is disposed in finally,
     * whether parsing succeeds or throws.
     */
    static SignatureList load(DocumentLocation document, String internalReference, String... dbVersions) {
        DocumentSource fileDescriptor = PdfUtils.findResource(document, internalReference, dbVersions);
        if (fileDescriptor == null)
            return null;
        else {
            ContentStream stream = fileDescriptor.getContentStream();
            SignatureList result;
            try {
                SignatureList signatureList = load(stream);
                result = signatureList;
            } finally {
                // Guards disposal against a null stream.
                if (stream != null)
                    stream.dispose();
            }
            return result;
        }
    }

    static SignatureList load(Stream stream) {
        // The whole stream is loaded into the reader first, and then only the reader's direct
        // children are searched.
        XmlReader reader = new XmlReader();
        reader.load(stream);
        Iterator iterator = reader.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                // Returning from inside the try still runs the finally block, so the iterator is
                // disposed on this path as well.
                if (StringHelper.equals(node.getName(), "Signatures", (short) 5))
                    return parse(node);
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Reached only when no top-level child is named Signatures.
        return null;
    }

    static SignatureList parse(XmlNode node) {
        SignatureList signatures = new SignatureList();
        populate(node, signatures);
        return signatures;
    }

    /**
     * Collects the Signature entries in a growable list because their count is known only when
     * iteration ends.
     */
    private static void populate(XmlNode node, SignatureList signatures) {
        GenericList<SignatureInfo> list = new GenericList<SignatureInfo>();
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode nd = (XmlNode) iterator.next();
                if (StringHelper.equals(nd.getName(), "MaxSignId", (short) 5))
                    signatures.setMaxSignId(nd.getValue());
                else if (StringHelper.equals(nd.getName(), "Signature", (short) 5)) {
                    list.addItem(SignatureInfo.parse(nd));
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Set after the finally block, so the array keeps child order and is empty, not null, when
        // there are no Signature children.
        signatures.setSignatures(list.toArray(new SignatureInfo[0]));
    }
}
