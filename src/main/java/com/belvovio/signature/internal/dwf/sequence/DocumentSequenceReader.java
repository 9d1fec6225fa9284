/*
 * Reads a DWF document sequence stream as XML and keeps the Source attribute of its
 * ManifestReference entries. tryParse is the entry point: it looks up the sequence stream by its
 * fixed entry name and runs the constructor. It reports failure through a boolean and a one-slot
 * output array instead of an exception.
 */
package com.belvovio.signature.internal.dwf.sequence;

import com.belvovio.signature.internal.platform.lib.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.xml.dom.XmlElement;

import java.util.Iterator;

public class DocumentSequenceReader {
    private String source;
    /**
     * Holds a single keyword, so case 0 in the switch below selects children whose name matches
     * it.
     */
    private static final KeywordTable manifestTag = new KeywordTable("ManifestReference");

    protected DocumentSequenceReader(ColorSpace2 sequenceStream) {
        if (sequenceStream == null) {
            throw new InvalidChecksumException("Null document sequence stream.");
        } else {
            XmlContext context = new XmlContext();
            context.load(sequenceStream);

            // Every top-level element named DWFDocumentSequence is scanned, and setSource
            // overwrites, so the last ManifestReference with a Source attribute wins.
            for (int i = 0; i < context.getChildNodes().size(); ++i) {
                XmlElement sequenceElement = TypeUtils.asType(context.getChildNodes().item(i), XmlElement.class);
                if (sequenceElement != null && "DWFDocumentSequence".equals(sequenceElement.getName())) {
                    Iterator children = sequenceElement.getChildNodes().enumerate();

                    try {
                        while (children.hasNext()) {
                            // Each child is cast without a check, so a non-element child throws
                            // here, and tryParse reports that as false.
                            XmlElement child = (XmlElement) children.next();
                            switch (manifestTag.indexOf(child.getName())) {
                                case 0:
                                    if (child.hasAttribute("Source")) {
                                        this.setSource(StringUtils.split(child.getAttribute("Source"), new char[]{'/'}));
                                    }
                            }
                        }
                    } finally {
                        // Releases the enumerator when it is disposable, even if the loop threw.
                        if (TypeUtils.implementsType(children, Disposable.class)) {
                            ((Disposable) children).dispose();
                        }

                    }
                }
            }

        }
    }

    private void setSource(String value) {
        this.source = value;
    }

    public static boolean tryParse(Dictionary2<String, ColorSpace2> streams, DocumentSequenceReader[] reader) {
        // Cleared up front so every false return leaves reader[0] null; the array needs at least
        // one slot.
        reader[0] = null;
        if (streams != null && streams.containsKey("DWFDocumentSequence.dwfseq")) {
            try {
                reader[0] = new DocumentSequenceReader(streams.get_Item("DWFDocumentSequence.dwfseq"));
                return true;
            } catch (RuntimeException parseError) {
                reader[0] = null;
                return false;
            }
        } else {
            return false;
        }
    }
}
