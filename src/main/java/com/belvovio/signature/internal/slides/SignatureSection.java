/*
 * Loads and saves the digital signature XML part of a presentation. readSignatures collects every
 * Signature element the reader reaches into XmlSignature objects. loadSignatures passes each one,
 * with the target DigitalSignature and the package parts, to XmlSignatureWriter.writeSignature.
 * Saving fills one XmlSignature from the DigitalSignature and writes it as the whole document.
 * Both instance methods run between the base class begin and end calls around the reader or writer
 * they use.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlSignature;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationPartCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * SignatureSection loader class.
 */
class SignatureSection extends PresentationPartLoader {
    public static List<XmlSignature> readSignatures(XmlReader reader) {
        // The list is created only when the first Signature element is found, so the method
        // returns null rather than an empty list when there are none; loadSignatures checks for
        // this.
        List<XmlSignature> result = null;

        while (reader.read()) {
            // 1 is an element node
            if (reader.getNodeType() == 1) {
                if ("Signature".equals(reader.getLocalName())) {
                    XmlSignature signature = new XmlSignature(reader);

                    if (result == null)
                        result = new List<XmlSignature>();

                    result.addItem(signature);
                }
            }
        }

        return result;
    }

    public static void writeSignature(XmlWriter writer, DigitalSignature signature, PresentationPartCollection parts) {
        XmlSignature sig = new XmlSignature();
        // The document is started before the signature is serialized, so the Signature element
        // written below becomes the document's root.
        writer.writeStartDocument(0);
        XmlSignatureWriter.writeSignature(signature, sig, parts);
        sig.writeTo(null, writer, "Signature");
    }

    final void loadSignatures(DigitalSignature signature) {
        beginRead();
        List<XmlSignature> list = readSignatures(getReader());
        if (list != null) {
            Iterator<XmlSignature> iterator = list.iterator();
            try {
                while (iterator.hasNext()) {
                    XmlSignatureWriter.writeSignature(signature, iterator.next(), getParts());
                }
            } finally {
                // This runs in finally, so an IDisposable iterator is disposed even when handling
                // a signature throws.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        endRead();
    }

    final void saveSignatures(DigitalSignature signature) {
        beginWrite();
        writeSignature(getWriter(), signature, getExportContext().getPresentationParts());
        endWrite();
    }

    public SignatureSection(RelationshipPart relationshipPart, ConversionContext2 context2) {
        super(relationshipPart, context2);
    }

    public SignatureSection(RelationshipPart relationshipPart, ExportContext exportContext) {
        super(relationshipPart, exportContext);
    }
}
