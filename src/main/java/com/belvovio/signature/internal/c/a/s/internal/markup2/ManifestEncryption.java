/*
 * Represents an element that carries two manifest attributes, an algorithm name and an
 * initialisation vector, kept as raw strings. The reader constructor copies those two attributes
 * by name and then hands the rest of the element to readRemaining. writeXml writes both attributes
 * back and closes the element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ManifestEncryption extends ElementBase {
    private String algorithmName;
    private String initialisationVector;
    /**
     * Entries include the manifest prefix, so they match only when readAttributes passes prefixed
     * names.
     */
    private static final KeywordTable keys = new KeywordTable(new String[]{"manifest:algorithm-name", "manifest:initialisation-vector"});

    public ManifestEncryption(XmlReader reader) {
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(ManifestEncryption.keys.indexOf(name)) {
                    case 0:
                        ManifestEncryption.this.algorithmName = value;
                        return true;
                    case 1:
                        ManifestEncryption.this.initialisationVector = value;
                        return true;
                    default:
                        // Other attributes are declined and left to readAttributes.
                        return false;
                }
            }
        });
        this.readRemaining(reader);
    }

    /**
     * Both fields stay null until they are set.
     */
    public ManifestEncryption() {
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        writer.writeAttribute("manifest:algorithm-name", this.algorithmName);
        writer.writeAttribute("manifest:initialisation-vector", this.initialisationVector);
        writer.writeEndElement();
    }

    public final String getAlgorithmName() {
        return this.algorithmName;
    }

    public final void setAlgorithmName(String value) {
        this.algorithmName = value;
    }

    public final String getInitialisationVector() {
        return this.initialisationVector;
    }

    public final void setInitialisationVector(String value) {
        this.initialisationVector = value;
    }
}
