/*
 * Writes the fixed container header near the start of the output stream, then hands the same
 * stream to FileHeaderWriter for the file header at 0x80. It takes version and revision from the
 * Document2 and a code page from the drawing's source encoding. The total size is a fixed header
 * length plus the summary section end found in the object table. Call write only after the
 * document info and its object table are filled, because the summary size is read during the call.
 */
package com.belvovio.signature.internal.c.a.a.g.serialization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.CodePageMapper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.DocumentContext;
import com.belvovio.signature.internal.c.a.a.g.model.EntityRecord;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory.Writable;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.Iterator;

public class ContainerHeaderWriter implements Writable {
    private Drawing context;

    protected final Drawing getContext() {
        return context;
    }

    private void setContext(Drawing value) {
        context = value;
    }

    private ColorSpace2 stream;
    private DocumentContext document;

    public ContainerHeaderWriter(ColorSpace2 stream, Drawing context, DocumentContext document) {
        this.stream = stream;
        this.document = document;
        setContext(context);
    }


    @Override
    public final void write() {
        // The code page comes back as a hex string and is turned into raw bytes.
        byte[] codePageBytes = ByteUtils.hexToBytes(CodePageMapper.getCodePage(getContext().getRenderOptions().getSourceEncoding()));
        int headerSize = 0x120;

        // With no AcDb:SummaryInfo record the size is 0x120 + 32 + 128 = 448.
        int size =
                headerSize + // header size
                        32 +
                        getSummarySize(); // summary information size

        byte[] unknownData = new byte[]{0x00, 0x00, 0x00};

        this.stream.seek(0x0B, 0);

        // Casting to byte keeps only the low 8 bits, so a revision of 300 is written as 44.
        this.stream.writeByte((byte) document.getDocument().getRevision());
        this.stream.writeByte((byte) 3);

        ByteUtils.writeBytes(this.stream, size, 4);
        this.stream.writeByte((byte) document.getDocument().getVersion());
        this.stream.writeByte((byte) document.getDocument().getRevision());

        this.stream.write(codePageBytes, 0, codePageBytes.length);
        this.stream.write(unknownData, 0, unknownData.length);

        ByteUtils.writeBytes(this.stream, 0, 4);
        ByteUtils.writeBytes(this.stream, 0, 4);
        ByteUtils.writeBytes(this.stream, headerSize, 4);
        ByteUtils.writeBytes(this.stream, 0, 4);
        // 0x80 matches the offset where FileHeaderWriter starts its header block.
        ByteUtils.writeBytes(this.stream, 0x80, 4);

        FileHeaderWriter header = new FileHeaderWriter(this.stream, getContext(), document);
        header.write();
    }

    // End of the first summary info record, or 128 when there is none
    private int getSummarySize() {
        int result = 128;

        Iterator iterator = document.getInfo().getObjectTable().getItems().enumerateItems();
        try {
            while (iterator.hasNext()) {
                EntityRecord record = (EntityRecord) iterator.next();
                // The literal is the receiver, so a null description simply fails the match.
                if ("AcDb:SummaryInfo".equals(record.getDescription())) {
                    return record.getEnd();
                }
            }

            return result;
        } finally {
            // Runs after both the early return and the fall-through, and disposes the iterator
            // when it supports it.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

}
