/*
 * Models one file entry of a manifest: a full path, an optional size, a media type, an optional
 * preferred view mode and at most one encryption-data child. The reading constructor fills these
 * from attributes and the child. Callers can also set them through the setters and
 * createEncryptionData before writeXml emits the element. Full path and media type are written
 * unconditionally; the rest are written only when set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ManifestFileEntry extends XmlElementBase {
    private String fullPath;
    private long size;
    private String mediaType;
    private String preferredViewMode;
    private EncryptionData encryptionData;

    public final String getFullPath() {
        return fullPath;
    }

    public final void setFullPath(String value) {
        fullPath = value;
    }

    /**
     * Returns the raw stored value, so an entry whose size was never set reports 4294967295 rather
     * than a missing value.
     */
    public final long getSize() {
        return size;
    }

    public final void setSize(long value) {
        size = value;
    }

    public final void setMediaType(String value) {
        mediaType = value;
    }

    public final EncryptionData getEncryptionData() {
        return encryptionData;
    }

    public ManifestFileEntry(XmlReader reader) {
        initDefaults();
        parseAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        fullPath = value;
                        return true;
                    case 1:
                        size = parseLong(value);
                        return true;
                    case 2:
                        mediaType = value;
                        return true;
                    case 3:
                        preferredViewMode = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        parseChildren(reader, new ChildHandler() {

            @Override
            public boolean handle(XmlReader childReader) {
                // Only encryption-data, at index 4, is recognized. A repeated child replaces the
                // earlier one, because this path does not go through createEncryptionData.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 4:
                        encryptionData = new EncryptionData(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ManifestFileEntry() {
        initDefaults();
    }

    private void initDefaults() {
        // 4294967295 (unsigned 32-bit maximum) means no size is set
        size = 4294967295L;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("manifest:full-path", fullPath);
        // Only the low 32 bits are compared with the unset marker, so -1 is also left out. A size
        // of 1024 is still 1024 after masking and is written.
        if ((size & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("manifest:size", LongFormatter.formatLong(size));
        }
        writer.writeAttribute("manifest:media-type", mediaType);
        if (preferredViewMode != null) {
            writer.writeAttribute("manifest:preferred-view-mode", preferredViewMode);
        }
        if (encryptionData != null) {
            encryptionData.writeXml("manifest", writer, "encryption-data");
        }
        writer.writeEndElement();
    }

    /**
     * Enforces the single-child rule. It throws if an encryption-data element already exists,
     * whether parsed or created by an earlier call. Otherwise it creates an empty one, stores it
     * and returns it for the caller to fill.
     */
    public final EncryptionData createEncryptionData() {
        if (encryptionData != null) {
            throw new com.belvovio.signature.internal.compat.lib.core.exceptions.Exception(
                    "Only one <encryption_data> element can be added.");
        }
        encryptionData = new EncryptionData();
        return encryptionData;
    }

    private static final KeywordTable attributeNames = new KeywordTable("manifest:full-path", "manifest:size",
            "manifest:media-type", "manifest:preferred-view-mode", "encryption-data");
}
