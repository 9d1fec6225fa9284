package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

public class OleDocument {
    private OleStreamHeader header;
    // class id written to the root entry on save
    private byte[] headerBytes = new byte[]{0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
    (byte) 0xC0, 0x00, 0x00, 0x00, 0x000, 0x00, 0x00, 0x46};

    public OleDocument() {
        setHeader(new OleStreamHeader());
    }

    public OleDocument(byte[] data) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        MemoryStream2 stream = new MemoryStream2(data);

        try {
            load(stream);
        } finally {
            if (stream != null)
                stream.dispose();
        }

    }

    public final OleStreamHeader getHeader() {
        return header;
    }

    public final void setHeader(OleStreamHeader value) {
        header = value;
    }

    public final void load(Stream2 stream) {
        CompoundFile compond = new CompoundFile(stream);
        StreamEntry oleStreamEntry = (StreamEntry) compond.getRootEntry().findEntry("\u0001Ole");
        if (oleStreamEntry != null) {
            MemoryStream2 oleStream = new MemoryStream2(oleStreamEntry.getData());
            try {
                BinaryReader reader = new BinaryReader(oleStream);
                try {
                    header = new OleStreamHeader(reader);
                } catch (TextPropertyException e) {
                    PptHelper.ignore(e);
                    header = null;
                } finally {
                    if (reader != null) {
                        reader.dispose();
                    }
                }
            } finally {
                if (oleStream != null)
                    oleStream.dispose();

            }

        }
    }

    public final void save(Stream2 stream) {
        CompoundFile compond = new CompoundFile();

        if (getHeader() != null) {
            MemoryStream2 oleStream = new MemoryStream2();
            try {
                BinaryWriter writer = new BinaryWriter(oleStream);
                try {
                    getHeader().write(writer);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }

                }

                oleStream.flush();
                StreamEntry oleStreamEntry = new StreamEntry("\u0001Ole");
                oleStreamEntry.appendBytes(oleStream.toArray());
                oleStreamEntry.setClsid(ClassType.EMPTY.toBytes());
                compond.getRootEntry().setStream(oleStreamEntry);
                compond.getRootEntry().setClsid(headerBytes);

            } finally {
                if (oleStream != null)
                    oleStream.dispose();
            }
        }


        compond.write(stream);
    }
}
