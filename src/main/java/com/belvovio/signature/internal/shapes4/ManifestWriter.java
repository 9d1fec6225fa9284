/*
 * Renders a package manifest at META-INF/manifest.xml. It writes a root element that declares the
 * given namespace and an optional version, then one file-entry element per SizedRef in
 * fileEntries. Each entry carries media type, version, path, size and, when linked EncryptionData
 * is present, nested encryption, algorithm, key-derivation and start-key generation details.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.office.cells.system.util.AngleConverter;

import java.util.ArrayList;

class ManifestWriter extends AbstractPathRenderer
{
    private String namespace;
    private String version;
    /**
     * Holds SizedRef items; an entry of any other type fails the cast in renderPath.
     */
    private ArrayList fileEntries;

    ManifestWriter(String namespace, String version)
    {
        this.path = "META-INF/manifest.xml";
        this.namespace = namespace;
        this.version = version;
        fileEntries = new ArrayList();
    }

    /**
     * Stores the given list reference in place of the current list.
     */
    void setFileEntries(ArrayList entries)
    {
        fileEntries = entries;
    }

    @Override
    void renderPath(XmlWriter writer)
        throws Exception
    {
        writer.startDocument();
        writer.startRootElement("manifest:manifest");
        // The version attribute is written only when a version was supplied.
        writer.writeAttribute("xmlns", "manifest", null, namespace);

        if (version != null)
            writer.writeAttribute("manifest", "version", null, version);

        // Each entry's name becomes its media type, its extra value its version, its value its
        // full path and its index its size.
        for (int i = 0; i < fileEntries.size(); i++)
        {
            SizedRef fileRef = (SizedRef) fileEntries.get(i);
            writer.startElement("manifest", "file-entry", null);
            writer.writeAttribute("manifest", "media-type", null, fileRef.getName());

            if (fileRef.getExtra() != null)
                writer.writeAttribute("manifest", "version", null, fileRef.getExtra());

            writer.writeAttribute("manifest", "full-path", null, fileRef.getValue());

            // A negative index means the size is left out.
            if (fileRef.getIndex() >= 0)
                writer.writeAttribute("manifest", "size", null, Convert2.toText(fileRef.getIndex()));

            // Binary checksum, initialisation vector and salt are passed through
            // AngleConverter.encode before being written as attributes.
            if (fileRef.getLink() != null)
            {
                EncryptionData encData = fileRef.getLink();
                writer.startElement("manifest", "encryption-data", null);
                writer.writeAttribute("manifest", "checksum-type", null, encData.getChecksumType());
                writer.writeAttribute("manifest", "checksum", null, AngleConverter.encode(encData.getChecksum()));
                writer.startElement("manifest", "algorithm", null);
                writer.writeAttribute("manifest", "algorithm-name", null, encData.getAlgorithmName());
                writer.writeAttribute("manifest", "initialisation-vector", null, AngleConverter.encode(encData.getInitVector()));
                writer.endElement();
                writer.startElement("manifest", "key-derivation", null);
                writer.writeAttribute("manifest", "key-derivation-name", null, encData.getKeyDerivationName());
                writer.writeAttribute("manifest", "key-size", null, Convert2.toText(encData.getKeySize()));
                writer.writeAttribute("manifest", "iteration-count", null, Convert2.toText(encData.getIterationCount()));
                writer.writeAttribute("manifest", "salt", null, AngleConverter.encode(encData.getSalt()));
                writer.endElement();
                writer.startElement("manifest", "start-key-generation", null);
                writer.writeAttribute("manifest", "start-key-generation-name", null, encData.getStartKeyGenerationName());
                writer.writeAttribute("manifest", "key-size", null, Convert2.toText(encData.getStartKeySize()));
                writer.endElement();
                // The endElement calls must balance the starts: the three inner elements close
                // first, then encryption-data, then the file-entry at the end of the loop.
                writer.endElement();
            }

            writer.endElement();
        }

        writer.endElement();
        writer.endDocument();
        writer.setIndent(1);
    }
}
