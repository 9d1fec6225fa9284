/*
 * Reads an EMF metafile from the stream. The header record is read and loaded first, and only if
 * it is valid are the further records read one by one, with each parsed record added to the
 * metafile's record list. The stream is kept aligned by skipping whatever part of each record the
 * parser left unread. isEmfHeader checks two fixed values in the first 64 bytes and leaves the
 * stream where it was.
 */
package com.belvovio.signature.internal.metafile.reader;

import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.emfrecords.EmfRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfStrictException;
import com.belvovio.signature.internal.c.a.s.internal.frames.FrameData;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.loaders.EmfHeaderLoader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.EmfHeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;

/**
 * EMF files reader.
 */
public class EmfReader extends MetafileReaderBase {
    public EmfReader(Stream stream) {
        super(stream);
    }

    public Metafile read() {
        EmfMetafile metafile = new EmfMetafile();
        metafile.getRecordList().clear();
        metafile.setGraphicsState(new FrameData());

        RecordHeader header = new RecordHeader(metafile);

        EmfRecordReader.readHeader(header, getStream());

        // The one-element array lets EmfHeaderLoader replace the header object with the loaded
        // header record, which is then read back.
        RecordHeader[] refHeader = { header };
        EmfHeaderLoader.load(refHeader, getStream());
        header = refHeader[0];

        // Records are only read when the header record is valid
        if (((EmfHeaderRecord) header).getHeader().isValid()) {
            metafile.getRecordList().add(header);
            metafile.setHeaderRecord((EmfHeaderRecord) header);
            // The header record is already in the list, so one is subtracted from the record
            // count, all in unsigned 32-bit. A count of 5 leaves 4 records to read.
            long records = (metafile.getHeaderRecord().getHeader().getRecordCount() & 0XFFFFFFFFL) - 1 & 0XFFFFFFFFL;
            {
                int i = 0;
                while (i < (records & 0XFFFFFFFFL)) {
                    header = new RecordHeader(metafile);
                    long position = getStream().getPosition();

                    // If a record header cannot be read, the loop still counts that record and no
                    // skip happens.
                    if (EmfRecordReader.readHeader(header, getStream())) {
                        // Read embedded record
                        RecordHeader[] recordRef = { header };
                        boolean recordRead = EmfRecordReader.readRecord(recordRef, getStream());
                        header = recordRef[0];
                        if (recordRead) {
                            // Add parsed record
                            metafile.getRecordList().add(header);
                        }

                        // Skip to next record
                        int readedBytes = (int) (getStream().getPosition() - position);

                        // Example: a record of size 20 of which the parser consumed 12 bytes
                        // leaves 8 bytes, which are skipped relative to the current position. A
                        // parser that reads past the size fails with WmfStrictException.
                        int skipBytes = header.getSize() - readedBytes;

                        if (skipBytes > 0) {
                            getStream().seek(skipBytes, 1);
                        } else if (skipBytes < 0) {
                            throw new WmfStrictException("Readed more bytes than the record size.");
                        }
                    }
                    i++;
                }
            }
        }

        // With an invalid header, the metafile comes back with an empty record list.
        return metafile;
    }

    /**
     * Check if signature is EMF type.
     */
    public boolean isEmfHeader() {
        boolean result = false;

        long startPosition = getStream().getPosition();
        BinaryReader binaryReader = new BinaryReader(getStream());
        byte[] readed = binaryReader.readBytes(64);
        // The position is restored before the check, so the probe consumes no input.
        getStream().seek(startPosition, 0);

        result = ByteConverter.readUInt32(readed, 0) == 0x00000001 && ByteConverter.readUInt32(readed, 40) == 0x464D4520;

        return result;
    }
}
