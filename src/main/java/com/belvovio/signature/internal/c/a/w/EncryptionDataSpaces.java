package com.belvovio.signature.internal.c.a.w;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class EncryptionDataSpaces {
    private CompoundStorage compoundStorage;
    private OleStorage oleStorage;
    private ArrayList<DataSpaceMapEntry> entries;

    EncryptionDataSpaces(CompoundStorage compoundStorage) throws Exception {
        this.compoundStorage = compoundStorage;
        oleStorage = compoundStorage.getRootStorage().findStorage("\u0006DataSpaces");
        if (oleStorage != null) {
            checkVersion();
            readDataSpaceMap();
        }
    }

    final boolean isEncrypted() {
        if (oleStorage == null) {
            if (compoundStorage.hasEntry("EncryptedPackage") && compoundStorage.hasEntry("EncryptionInfo")) {
                return true;
            }
            return false;
        }
        if (entries.size() != 1) {
            return false;
        }
        DataSpaceMapEntry entry = entries.get(0);
        if (!"StrongEncryptionDataSpace".equals(entry.dataSpaceName)) {
            return false;
        }
        if (entry.referenceComponents.size() != 1) {
            return false;
        }
        if (!"EncryptedPackage".equals(entry.referenceComponents.get(0))) {
            return false;
        }
        return true;
    }

    private static void addDataSpaces(CompoundStorage compoundStorage) throws Exception {
        OleStorage oleStorage;
        (oleStorage = new OleStorage()).addStream("StrongEncryptionDataSpace", new MemoryStream2(EncryptionDataSpaces.transformBytes));
        OleStorage oleStorage2;
        (oleStorage2 = new OleStorage()).addStream("\u0006Primary", new MemoryStream2(EncryptionDataSpaces.primaryBytes));
        OleStorage oleStorage3;
        (oleStorage3 = new OleStorage()).addStorage("StrongEncryptionTransform", oleStorage2);
        OleStorage oleStorage4;
        (oleStorage4 = new OleStorage()).addStorage("DataSpaceInfo", oleStorage);
        oleStorage4.addStream("DataSpaceMap", new MemoryStream2(EncryptionDataSpaces.dataSpaceMapBytes));
        oleStorage4.addStream("Version", new MemoryStream2(EncryptionDataSpaces.versionBytes));
        oleStorage4.addStorage("TransformInfo", oleStorage3);
        compoundStorage.getRootStorage().addStorage("\u0006DataSpaces", oleStorage4);
    }

    static CompoundStorage create(XmlInput expectedBaseline, String password) throws Exception {
        CompoundStorage compoundStorage;
        addDataSpaces(compoundStorage = new CompoundStorage(new ClassId("00000000-0000-0000-0000-000000000000")));
        BorderCodec borderCodec = new StandardEncryptionHandler();
        MemoryStream2 memoryStream2 = new MemoryStream2();
        MemoryStream2 memoryStream22 = new MemoryStream2();
        borderCodec.decodeBorder(memoryStream2, expectedBaseline, memoryStream22, password);
        compoundStorage.getRootStorage().addStream("EncryptionInfo", memoryStream2);
        compoundStorage.getRootStorage().addStream("EncryptedPackage", memoryStream22);
        return compoundStorage;
    }

    final MemoryStream2 decrypt(String password) throws Exception {
        if (oleStorage != null) {
            validateTransform();
        }
        MemoryStream2 memoryStream2 = compoundStorage.getRootStorage().getStream("EncryptionInfo");
        MemoryStream2 memoryStream22 = compoundStorage.getRootStorage().getStream("EncryptedPackage");
        BorderCodec borderCodec = createCodec(memoryStream2);
        MemoryStream2 memoryStream23 = new MemoryStream2();
        borderCodec.encodeBorder(memoryStream2, memoryStream22, memoryStream23, password);
        return memoryStream23;
    }

    private static BorderCodec createCodec(XmlInput compact) throws Exception {
        BaseReader reader;
        int num;
        BorderCodec num2;
        switch (num = (reader = new BaseReader(compact)).readInt32()) {
            case 131075:
            case 131076:
                num2 = new StandardEncryptionHandler();
                break;
            case 196611:
            case 196612:
                throw new UnsupportedFileFormatException("The document is encrypted using the Extensible Encryption and this is not currently supported.");
            case 262148:
                num2 = new AesEncryptionHandler();
                break;
            default:
                throw new IllegalStateException("Unexpected encryption version.");
        }
        compact.setPosition(0L);
        return num2;
    }

    private void validateTransform() throws Exception {
        String[] array;
        if ((array = readReferences("StrongEncryptionDataSpace")).length == 1 && "StrongEncryptionTransform".equals(array[0])) {
            OleStorage oleStorage;
            OleStorage oleStorage2;
            MemoryStream2 memoryStream2;
            if ((memoryStream2 = (oleStorage2 = (oleStorage = this.oleStorage.getStorage("TransformInfo")).getStorage(array[0])).findStream("\u0006Primary")) == null) {
                memoryStream2 = oleStorage2.getStream("Primary");
            }
            BaseReader reader;
            (reader = new BaseReader(memoryStream2)).readInt32();
            int num;
            if ((num = reader.readInt32()) != 1) {
                throw new IllegalStateException("Unexpected transform type.");
            }
            readString(reader);
            readString(reader);
            // the version block is read only when enough bytes remain
            if (ObjectUtil.hasRemaining(reader, 12)) {
                readVersions(reader);
            }
            return;
        }
        throw new IllegalStateException("Unexpected transform references.");
    }

    private String[] readReferences(String text) throws Exception {
        OleStorage oleStorage = this.oleStorage.getStorage("DataSpaceInfo");
        BaseReader reader;
        int num;
        if ((num = (reader = new BaseReader(oleStorage.getStream(text))).readInt32()) != 8) {
            throw new IllegalStateException("Unexpected header length.");
        }
        String[] array = new String[num = reader.readInt32()];
        for (int i = 0; i < num; i++) {
            array[i] = readString(reader);
        }
        return array;
    }

    private void checkVersion() throws Exception {
        if (oleStorage.containsEntry("Version")) {
            BaseReader reader = new BaseReader(oleStorage.getStream("Version"));
            if (!"Microsoft.Container.DataSpaces".equals(readString(reader))) {
                throw new IllegalStateException("Unexpected FeatureIdentifier.");
            }
            readVersions(reader);
        }
    }

    private static void readVersions(BaseReader reader) throws Exception {
        int num;
        if ((num = reader.readInt32()) != 1) {
            throw new IllegalStateException("Unexpected reader version.");
        }
        if ((num = reader.readInt32()) != 1) {
            throw new IllegalStateException("Unexpected updated version.");
        }
        if ((num = reader.readInt32()) != 1) {
            throw new IllegalStateException("Unexpected writer version.");
        }
    }

    private static String readString(BaseReader reader) throws Exception {
        byte[] array = reader.readBytes(reader.readInt32());
        ObjectUtil.alignPosition(reader.getBaseStream(), 4);
        return TextEncoding.getUnicode().getString(array);
    }

    private void readDataSpaceMap() throws Exception {
        BaseReader reader;
        int num;
        if ((num = (reader = new BaseReader(oleStorage.getStream("DataSpaceMap"))).readInt32()) != 8) {
            throw new IllegalStateException("Unexpected header length.");
        }
        this.entries = new ArrayList<DataSpaceMapEntry>();
        int length = reader.readInt32();
        for (int i = 0; i < length; ++i) {
            DataSpaceMapEntry listItem = readMapping(reader);
            ListUtil.add(this.entries, listItem);
        }
    }

    private static DataSpaceMapEntry readMapping(BaseReader reader) throws Exception {
        DataSpaceMapEntry entry = new DataSpaceMapEntry();
        reader.readInt32();
        int num = reader.readInt32();
        for (int i = 0; i < num; ++i) {
            reader.readInt32();
            String item = readString(reader);
            entry.referenceComponents.add(item);
        }
        entry.dataSpaceName = readString(reader);
        return entry;
    }

    private static byte[] versionBytes;
    private static byte[] dataSpaceMapBytes;
    private static byte[] transformBytes;
    private static byte[] primaryBytes;

    static {
        versionBytes = new byte[]{60, 0, 0, 0, 77, 0, 105, 0, 99, 0, 114, 0, 111, 0, 115, 0, 111, 0, 102, 0, 116, 0, 46, 0, 67, 0, 111, 0, 110, 0, 116, 0, 97, 0, 105, 0, 110, 0, 101, 0, 114, 0, 46, 0, 68, 0, 97, 0, 116, 0, 97, 0, 83, 0, 112, 0, 97, 0, 99, 0, 101, 0, 115, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0};
        dataSpaceMapBytes = new byte[]{8, 0, 0, 0, 1, 0, 0, 0, 104, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 32, 0, 0, 0, 69, 0, 110, 0, 99, 0, 114, 0, 121, 0, 112, 0, 116, 0, 101, 0, 100, 0, 80, 0, 97, 0, 99, 0, 107, 0, 97, 0, 103, 0, 101, 0, 50, 0, 0, 0, 83, 0, 116, 0, 114, 0, 111, 0, 110, 0, 103, 0, 69, 0, 110, 0, 99, 0, 114, 0, 121, 0, 112, 0, 116, 0, 105, 0, 111, 0, 110, 0, 68, 0, 97, 0, 116, 0, 97, 0, 83, 0, 112, 0, 97, 0, 99, 0, 101, 0, 0, 0};
        transformBytes = new byte[]{8, 0, 0, 0, 1, 0, 0, 0, 50, 0, 0, 0, 83, 0, 116, 0, 114, 0, 111, 0, 110, 0, 103, 0, 69, 0, 110, 0, 99, 0, 114, 0, 121, 0, 112, 0, 116, 0, 105, 0, 111, 0, 110, 0, 84, 0, 114, 0, 97, 0, 110, 0, 115, 0, 102, 0, 111, 0, 114, 0, 109, 0, 0, 0};
        primaryBytes = new byte[]{88, 0, 0, 0, 1, 0, 0, 0, 76, 0, 0, 0, 123, 0, 70, 0, 70, 0, 57, 0, 65, 0, 51, 0, 70, 0, 48, 0, 51, 0, 45, 0, 53, 0, 54, 0, 69, 0, 70, 0, 45, 0, 52, 0, 54, 0, 49, 0, 51, 0, 45, 0, 66, 0, 68, 0, 68, 0, 53, 0, 45, 0, 53, 0, 65, 0, 52, 0, 49, 0, 67, 0, 49, 0, 68, 0, 48, 0, 55, 0, 50, 0, 52, 0, 54, 0, 125, 0, 78, 0, 0, 0, 77, 0, 105, 0, 99, 0, 114, 0, 111, 0, 115, 0, 111, 0, 102, 0, 116, 0, 46, 0, 67, 0, 111, 0, 110, 0, 116, 0, 97, 0, 105, 0, 110, 0, 101, 0, 114, 0, 46, 0, 69, 0, 110, 0, 99, 0, 114, 0, 121, 0, 112, 0, 116, 0, 105, 0, 111, 0, 110, 0, 84, 0, 114, 0, 97, 0, 110, 0, 115, 0, 102, 0, 111, 0, 114, 0, 109, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0};
    }
}
