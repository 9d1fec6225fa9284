/*
 * Reads a package manifest entry by entry, recording each file's path, media type, version, size
 * and optional encryption parameters. readManifest fills the state the getters expose: a
 * media-type map, a map from path to entry object, an ordered list of file references, the root
 * attributes, and format info that starts at type 14 and is updated from the first media type
 * detection accepts. The getters return live collections, so their contents are complete only
 * after readManifest returns; if no reader is created everything stays as constructed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.shapes4.streams.RenderContext3;
import java.util.ArrayList;
import java.util.HashMap;

class ManifestReader {
    private FileFormatInfo formatInfo = new FileFormatInfo();
    /**
     * Keyed by full path; keeps the first EncryptedEntry created for each distinct path.
     */
    private HashMap entryMap;
    /**
     * SizedRef items in manifest order, one per distinct path, matching entryMap's keys.
     */
    private ArrayList fileEntries;
    private String rootName;
    private String version;
    /**
     * Filled for every file-entry, so a later duplicate path overwrites the earlier media type,
     * and an entry lacking full-path or media-type stores a null key or value.
     */
    HashMap mediaTypes;

    ManifestReader() {
        this.formatInfo.fileFormatType = 14;
        this.entryMap = new HashMap();
        this.fileEntries = new ArrayList();
        this.mediaTypes = new HashMap();
    }

    FileFormatInfo getFormatInfo() {
        return this.formatInfo;
    }

    HashMap getEntryMap() {
        return this.entryMap;
    }

    String getRootName() {
        return this.rootName;
    }

    String getVersion() {
        return this.version;
    }

    ArrayList getFileEntries() {
        return this.fileEntries;
    }

    void readManifest(RenderContext3 context) throws Exception {
        XmlPullReader reader = XmlWriterFactory.createReader(context, "META-INF/manifest.xml", true);
        if (reader == null)
            return;
        reader.moveToContent();
        // Root attributes are read before the empty-element check, so they are set even when the
        // manifest has no entries.
        this.rootName = reader.getAttribute("manifest", null);
        this.version = reader.getAttribute("version", null);
        if (reader.isEmptyElement())
            return;
        boolean mediaTypeFound = false;
        reader.readStartElement();
        while (XmlReaderUtil.readNextElement(reader)) {
            if ("file-entry".equals(reader.getLocalName())) {
                String fullPath = null;
                String mediaType = null;
                String entryVersion = null;
                // Defaults when attributes are absent: size -1, strings null, and encryption null
                // for an entry without encryption data.
                int size = -1;
                EncryptionData encryption = null;
                if (reader.hasAttributes()) {
                    while (reader.moveToNextAttribute()) {
                        if ("media-type".equals(reader.getLocalName())) {
                            mediaType = reader.getValue();
                            // Once detection returns true, later media types are no longer passed
                            // to it, so the first accepted one decides the format info.
                            if (!mediaTypeFound)
                                mediaTypeFound = FileFormatUtil.detectByMediaType(this.formatInfo, mediaType);
                            continue;
                        }
                        if ("full-path".equals(reader.getLocalName())) {
                            fullPath = reader.getValue();
                            continue;
                        }
                        if ("version".equals(reader.getLocalName())) {
                            entryVersion = reader.getValue();
                            continue;
                        }
                        if ("size".equals(reader.getLocalName()))
                            size = reader.getValueAsInt(0);
                    }
                    // Moves back from the attributes to the element so the empty-element check and
                    // the child reads below apply to the element itself.
                    reader.moveToElement();
                }
                this.mediaTypes.put(fullPath, mediaType);
                // A self-closing entry has no children, so it is skipped with no encryption data
                // read.
                if (reader.isEmptyElement()) {
                    reader.skip();
                } else {
                    reader.readStartElement();
                    while (XmlReaderUtil.readNextElement(reader)) {
                        if ("encryption-data".equals(reader.getLocalName())) {
                            String checksumType = null;
                            byte[] checksum = null;
                            // These defaults stand unless the child elements below supply values;
                            // they are reset for every encryption-data element.
                            String algorithmName = "Blowfish CFB";
                            byte[] iv = null;
                            String keyDerivationName = "PBKDF2";
                            int keySize = 16;
                            int iterationCount = 1024;
                            byte[] salt = null;
                            String startKeyName = "SHA1";
                            int startKeySize = 20;
                            if (reader.hasAttributes()) {
                                while (reader.moveToNextAttribute())
                                    if ("checksum-type".equals(reader.getLocalName()))
                                        checksumType = reader.getValue();
                                    else if ("checksum".equals(reader.getLocalName()))
                                        checksum = reader.getBase64Value();
                                reader.moveToElement();
                            }
                            if (reader.isEmptyElement())
                                reader.skip();
                            else {
                                reader.readStartElement();
                                while (XmlReaderUtil.readNextElement(reader)) {
                                    if ("algorithm".equals(reader.getLocalName())) {
                                        if (reader.hasAttributes()) {
                                            while (reader.moveToNextAttribute())
                                                if ("algorithm-name".equals(reader.getLocalName()))
                                                    algorithmName = reader.getValue();
                                                else if ("initialisation-vector".equals(reader.getLocalName()))
                                                    iv = reader.getBase64Value();
                                            reader.moveToElement();
                                        }
                                        // Only the attributes are used; skip then moves past the
                                        // element and any content it has.
                                        reader.skip();
                                        continue;
                                    }
                                    if ("key-derivation".equals(reader.getLocalName())) {
                                        if (reader.hasAttributes()) {
                                            while (reader.moveToNextAttribute())
                                                if ("key-derivation-name".equals(reader.getLocalName()))
                                                    keyDerivationName = reader.getValue();
                                                else if ("key-size".equals(reader.getLocalName()))
                                                    keySize = reader.getValueAsInt(128);
                                                else if ("iteration-count".equals(reader.getLocalName()))
                                                    iterationCount = reader.getValueAsInt(10000);
                                                else if ("salt".equals(reader.getLocalName()))
                                                    salt = reader.getBase64Value();
                                            reader.moveToElement();
                                        }
                                        reader.skip();
                                        continue;
                                    }
                                    if ("start-key-generation".equals(reader.getLocalName())) {
                                        if (reader.hasAttributes()) {
                                            while (reader.moveToNextAttribute())
                                                if ("start-key-generation-name".equals(reader.getLocalName()))
                                                    startKeyName = reader.getValue();
                                                else if ("key-size".equals(reader.getLocalName()))
                                                    startKeySize = reader.getValueAsInt(128);
                                            reader.moveToElement();
                                        }
                                        reader.skip();
                                        continue;
                                    }
                                    // Unrecognized children of encryption-data are skipped.
                                    reader.skip();
                                }
                            }
                            // Any encryption-data element marks the whole package as encrypted; if
                            // one entry holds several, only the last one's values are kept.
                            this.formatInfo.isEncrypted = true;
                            encryption = new EncryptionData(checksumType, checksum, algorithmName, iv, keyDerivationName, keySize, iterationCount, salt, startKeyName, startKeySize);
                            continue;
                        }
                        // Other children of file-entry are skipped.
                        reader.skip();
                    }
                }
                // The first entry for a path wins; a later duplicate still updates mediaTypes but
                // adds no map entry or file reference, and a missing full-path is stored under a
                // null key.
                if (!this.entryMap.containsKey(fullPath)) {
                    // An entry object is created even when encryption is null, so entryMap holds
                    // one per distinct path.
                    EncryptedEntry entry = new EncryptedEntry(fullPath, encryption, context);
                    this.entryMap.put(fullPath, entry);
                    SizedRef ref = new SizedRef(mediaType, fullPath, entryVersion,
                            size);
                    ref.setEncryption(encryption);
                    ListUtil.add(this.fileEntries, ref);
                }
                continue;
            }
            // Root children other than file-entry are skipped.
            reader.skip();
        }
        reader.close();
    }
}
