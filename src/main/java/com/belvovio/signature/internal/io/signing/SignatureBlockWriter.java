/*
 * Saves a font only when the font object is a SignatureSession; otherwise save does nothing. It
 * first makes sure the session's glyph store holds NameKey.NOT_DEF. It then reads, from the start
 * of the first font file, a header and the block spanned by the model's bufferA into a memory
 * stream, decodes the next fields into a new IndexTable and encodes it into FontDictValues. Last,
 * it reads the whole first font file stream and writes those bytes through a StreamWriter2 built
 * from the writer's encoding. A finally block disposes every reader, stream and writer.
 */
package com.belvovio.signature.internal.io.signing;

import com.belvovio.signature.internal.c.a.a.g.cffwriter.CharStringEncoder;
import com.belvovio.signature.internal.c.a.a.g.cffwriter.FontDictValues;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io.model.IndexTable;
import com.belvovio.signature.internal.font.parsing.FieldDecoder;
import com.belvovio.signature.internal.font.parsing.StreamReader2;
import com.belvovio.signature.internal.font.parsing.StreamWriter2;
import com.belvovio.signature.internal.rendering.FontWriter;
import com.belvovio.signature.internal.rendering.NameKey;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class SignatureBlockWriter extends FontWriter {

    @Override
    public void save() {
        // Only a non-null session leads to any work.
        SignatureSession signatureSession = TypeUtils.asType(this.font, SignatureSession.class);
        if (signatureSession != null) {
            StreamWriter2 streamWriter = new StreamWriter2(this.encoding, false);
            try {
                SignatureSession signatureSession1 = (SignatureSession) this.font;
                // getDocumentData throws NotSupportedException2 until the session is initialized;
                // its ModelState supplies the sizes read below.
                SignatureBase signatureBase = (SignatureBase)signatureSession.getDocumentData();
                // The contains check keeps NOT_DEF from being added twice.
                if (!signatureSession1.getStore().contains(NameKey.NOT_DEF)) {
                    signatureSession1.getStore().add(NameKey.NOT_DEF);
                }
                MemoryStream2 memoryStream = new MemoryStream2();
                try {
                    // The reader starts at offset 0, and the reads below move through it in
                    // sequence, so their order fixes which bytes each step sees.
                    StreamReader2 streamReader = new StreamReader2(this.font.getFontSource().getFontFiles()[0].getStreamSource(), 0L);
                    try {
                        FontDictValues fontDictValues = new FontDictValues();
                        // The header is the first getRange().getEnd() bytes.
                        byte[] bytesHeader = streamReader.readBytes(signatureBase.getModelState().getRange().getEnd());
                        memoryStream.write(bytesHeader, 0, bytesHeader.length);
                        // Inclusive span, e.g. position 100 and length 160 read 61 bytes; the long
                        // size is cast to int first.
                        byte[] bytes = streamReader.readBytes((int) (signatureBase.getModelState().getBufferA().getLength() - signatureBase.getModelState().getBufferA().getPosition() + (long) 1));
                        memoryStream.write(bytes, 0, bytes.length);
                        // The decoder continues from where the two reads left the reader.
                        FieldDecoder fieldDecoder = new FieldDecoder(streamReader);
                        IndexTable indexTable = new IndexTable();
                        fieldDecoder.decode(indexTable);
                        CharStringEncoder charStringEncoder = new CharStringEncoder();
                        charStringEncoder.encode(fontDictValues, indexTable);
                    } finally {
                        if (streamReader != null) {
                            streamReader.dispose();
                        }
                    }
                } finally {
                    if (memoryStream != null) {
                        memoryStream.dispose();
                    }
                }
                byte[] buffer = null;
                // A second, independent pass reads the file's whole stream, sized by its length
                // cast to int.
                DataReader dataReader = new DataReader(this.font.getFontSource().getFontFiles()[0].getStreamSource().getStream());
                try {
                    buffer = dataReader.readBytes((int) this.font.getFontSource().getFontFiles()[0].getStreamSource().getStream().getLength());
                } finally {
                    if (dataReader != null) {
                        dataReader.dispose();
                    }
                }
                // These full file bytes are what the stream writer receives.
                streamWriter.writeBytes(buffer);
            } finally {
                if (streamWriter != null) {
                    streamWriter.dispose();
                }
            }
        }
    }
}
