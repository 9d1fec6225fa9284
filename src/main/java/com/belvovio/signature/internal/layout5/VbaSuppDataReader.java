/*
 * Reads VBA-related data for a DocumentLoader2. It loads a compound-storage stream into the
 * document, stores the VBA project bytes behind an 8-byte header, then parses the vbaSuppData XML.
 * From that XML, docEvents become a bit set stored on the document, and mcd name attributes become
 * the VBA project's name. If the first part is absent, nothing else is read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;

final class VbaSuppDataReader {
    /**
     * The switch cases below depend on the index order set in the static block.
     */
    private static final KeywordTable ELEMENT_NAMES;

    static void processVbaProject(final DocumentLoader2 loader) throws Exception {
        ContentPart projectPart;
        if ((projectPart = openVbaProjectPart(loader)) == null) {
            return;
        }
        // Project bytes are stored only when the document already has a VBA project; a missing
        // data part stores null.
        if (loader.getDocument().getVbaProject() != null) {
            loader.getDocument().getVbaProject().setProjectBytes(readVbaProjectBytes(loader, projectPart));
        }
        // Supplementary data is read whether or not the document has a VBA project.
        readSuppData(loader, projectPart);
    }

    private static ContentPart openVbaProjectPart(DocumentLoader2 loader) throws Exception {
        ContentPart part;
        CompoundStorage compoundStorage;
        // Resolves the part related to the main resource by the type from getMainDocumentType;
        // null stops all VBA processing.
        if ((part = loader.resolveResource(loader.getMainResource(), loader.getRelationshipsHelper().getMainDocumentType())) == null) {
            return null;
        }
        compoundStorage = new CompoundStorage(part.getStream());
        loader.getDocument().loadFromStream(compoundStorage.getStream(), null);
        return part;
    }

    private static byte[] readVbaProjectBytes(DocumentLoader2 loader, ContentPart contentPart) throws Exception {
        ContentPart dataPart;
        if ((dataPart = loader.resolveResource(contentPart, loader.getRelationshipsHelper().getVbaProjectType())) == null) {
            return null;
        }
        // For a 100-byte data part the array is 108 bytes: the length 100 at offset 0, the header
        // size 8 at offset 4, and the data from offset 8.
        int dataLength = (int)dataPart.getStream().getLength();
        // 8-byte header: data length followed by the header size.
        byte[] dataArray = new byte[dataLength + 8];
        ArrayUtil.putInt(dataLength, dataArray, 0);
        ArrayUtil.putInt(8, dataArray, 4);
        dataPart.getStream().read(dataArray, 8, dataLength);
        return dataArray;
    }

    private static void readSuppData(DocumentLoader2 loader, ContentPart projectPart) throws Exception {
        ContentPart suppDataPart;
        if ((suppDataPart = loader.resolveResource(projectPart, loader.getRelationshipsHelper().getSuppDataType())) == null) {
            return;
        }
        OoxmlAttributeReader reader = new OoxmlAttributeReader(suppDataPart.getStream());
        // Only docEvents (index 0) and mcds (index 1) are handled; all other children of
        // vbaSuppData are skipped.
        while (reader.nextElement("vbaSuppData")) {
            switch (VbaSuppDataReader.ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 0: {
                    readDocEvents(reader, loader.getDocument());
                    continue;
                }
                case 1: {
                    readMcds(reader, loader.getDocument());
                    continue;
                }
                default: {
                    reader.skipElement();
                    continue;
                }
            }
        }
    }

    /**
     * Each recognised event element sets one bit. Indices 2 to 7 map to 0x1 to 0x20 and 8 to 14
     * map to 0x100 to 0x4000, so 0x40 and 0x80 are never set. For example, eventDocNew plus
     * eventDocContentControlAfterInsert gives 0x1 | 0x100 = 0x101. Repeated elements change
     * nothing because of the OR.
     */
    private static void readDocEvents(SimpleXmlReader reader, Document document) {
        int flags = 0;
        while (reader.nextElement("docEvents")) {
            switch (VbaSuppDataReader.ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 2: {
                    flags |= 0x1;
                    continue;
                }
                case 3: {
                    flags |= 0x2;
                    continue;
                }
                case 4: {
                    flags |= 0x4;
                    continue;
                }
                case 5: {
                    flags |= 0x8;
                    continue;
                }
                case 6: {
                    flags |= 0x10;
                    continue;
                }
                case 7: {
                    flags |= 0x20;
                    continue;
                }
                case 8: {
                    flags |= 0x100;
                    continue;
                }
                case 9: {
                    flags |= 0x200;
                    continue;
                }
                case 10: {
                    flags |= 0x400;
                    continue;
                }
                case 11: {
                    flags |= 0x800;
                    continue;
                }
                case 12: {
                    flags |= 0x1000;
                    continue;
                }
                case 13: {
                    flags |= 0x2000;
                    continue;
                }
                case 14: {
                    flags |= 0x4000;
                    continue;
                }
                default: {
                    reader.skipElement();
                    continue;
                }
            }
        }
        // Stored even when docEvents has no recognised children, in which case the value is 0.
        document.setMacroCount(flags);
    }

    private static void readMcds(SimpleXmlReader reader, Document document) {
        while (reader.nextElement("mcds")) {
            switch (VbaSuppDataReader.ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 15: {
                    readMcdEntries(reader, document);
                    continue;
                }
                default: {
                    reader.skipElement();
                    continue;
                }
            }
        }
    }

    /**
     * Walks the attributes of one mcd element, and only name (index 17) is used. Each mcd with a
     * name overwrites the project name, so the last one wins; without a VBA project the names are
     * dropped.
     */
    private static void readMcdEntries(SimpleXmlReader reader, Document document) {
        while (reader.nextAttribute()) {
            switch (VbaSuppDataReader.ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 17: {
                    if (document.getVbaProject() != null) {
                        document.getVbaProject().setName(reader.getValue());
                    }
                    continue;
                }
                default: {
                    continue;
                }
            }
        }
    }

    static {
        // Indices 0 and 1 are the containers, 2 to 14 are event elements, 15 is mcd, and 16 to 20
        // are mcd attributes, of which only name is read.
        ELEMENT_NAMES = new KeywordTable("docEvents", "mcds", "eventDocNew", "eventDocOpen", "eventDocClose", "eventDocSync", "eventDocXmlAfterInsert", "eventDocXmlBeforeDelete", "eventDocContentControlAfterInsert", "eventDocContentControlBeforeDelete", "eventDocContentControlOnExit", "eventDocContentControlOnEnter", "eventDocStoreUpdate", "eventDocContentControlContentUpdate", "eventDocBuildingBlockAfterInsert", "mcd", "macroName", "name", "menuHelp", "bEncrypt", "cmg");
    }
}
