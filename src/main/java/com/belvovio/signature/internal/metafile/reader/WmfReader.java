/*
 * Reads a WMF image. An optional placeable header is tried first, then the main header is
 * required, and records are read until the end offset is reached. That offset comes from the main
 * header, plus the placeable record's size when one was stored. Each record is validated, parsed
 * by a handler chosen from its type key and appended to the image's record list, and chunk records
 * are also gathered into ChunkCollection groups that are inserted once complete. isWmfHeader runs
 * the same two header reads as a probe and restores the stream position.
 */
package com.belvovio.signature.internal.metafile.reader;

import com.belvovio.signature.internal.icc.tagvalues.ChunkCollection;
import com.belvovio.signature.internal.icc.tagvalues.ChunkHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfFormatException;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfHeaderException;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfStrictException;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.types.PdfName;
import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfImage;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.MetafileHeaderCopier;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfPaletteReader;
import com.belvovio.signature.internal.readers.HandlerRegistry;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.ExtendedRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.MagicRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

/**
 * Class for reading WMF files.
 */
public class WmfReader extends MetafileReaderBase {
    public WmfReader(Stream stream) {
        super(stream);
    }

    public Metafile read() {
        WmfImage wmfImage = new WmfImage();
        MagicRecord magicRecord = new MagicRecord();
        MetafileHeaderCopier metafileHeaderCopier = new MetafileHeaderCopier();
        long position = getStream().getPosition();

        MagicRecord[] magicRecordRef = { magicRecord };
        boolean notPlaceable = !metafileHeaderCopier.copyPlaceableHeader(magicRecordRef, getStream());
        magicRecord = magicRecordRef[0];
        // Without a placeable header the stream is rewound, so the main header is read from the
        // original position.
        if (notPlaceable) {
            // rewind
            getStream().seek(position, 0);
        } else {
            // check if the values are valid 
            Rectangle2 bounds = magicRecord.getHeader().getBounds().toRectangle();
            // A placeable header with zero width or height is read past but not stored, so it does
            // not count toward the end offset.
            if (bounds.getWidth() != 0 && bounds.getHeight() != 0) {
                wmfImage.setRecords(magicRecord);
            }
        }

        ExtendedRecord record = new ExtendedRecord();
        WmfPaletteReader reader = new WmfPaletteReader();

        ExtendedRecord[] recordRef = { record };
        boolean headerMissing = !reader.readPaletteEntry(recordRef, getStream());
        record = recordRef[0];
        // A missing main header stops reading with WmfHeaderException.
        if (headerMissing) {
            throw new WmfHeaderException();
        }
        wmfImage.setHeader(record);

        ChunkCollection microsoftChunkCollection = new ChunkCollection();

        // The header's getPosition value is counted in two-byte units. A value of 100 with a
        // stored placeable record of size 22 sets the end at 100 * 2 + 22 = 222 bytes.
        while (getStream().getPosition() < (((wmfImage.getHeader().getPosition() & 0xffffffffL) * 2 & 0xffffffffL) + (wmfImage.getRecords() != null
                ? wmfImage.getRecords().getRecordSize()
                : 0) & 0xffffffffL)) {
            RecordBase wrapper = new RecordBase();

            long start = getStream().getPosition();
            RecordBase[] wrapperRef = { wrapper };
            boolean notValidated = !RecordReader.readValidatedRecord(wrapperRef, getStream());
            wrapper = wrapperRef[0];
            if (notValidated) {
                throw new WmfFormatException("Unable to read wmf records");
            }

            // The record's getLength value is the key for choosing a handler, and the same value
            // names the record type in the error log below.
            RecordReader handler = HandlerRegistry.findHandler(wrapper.getLength());
            wrapperRef[0] = wrapper;
            boolean recordRead = handler.readRecord(wrapperRef, getStream());
            wrapper = wrapperRef[0];
            if (recordRead) {
                ChunkHeader chunkHeader = TypeHelper.tryCast(wrapper, ChunkHeader.class);
                if (chunkHeader != null) {
                    microsoftChunkCollection.addChunk(chunkHeader);

                    // if chunks are complete, add collection to list of records and create a new collection
                    if (microsoftChunkCollection.isComplete()) {
                        // A completed collection is added to the list just before the chunk record
                        // that completed it, and a new collection starts for later chunks.
                        wmfImage.getRecordList().add(microsoftChunkCollection);
                        microsoftChunkCollection = new ChunkCollection();
                    }
                }

                // add record
                wmfImage.getRecordList().add(wrapper);
            } else {
                Debug.writeLine(StringExtensions.concat(new String[] { "***Error***: Failed to read wmf record. Type:",
                        EnumExtensions.getName(PdfName.class, wrapper.getLength()) }));
            }

            // A record whose key is zero ends the loop, and it stays in the list if its handler
            // read it.
            if (wrapper.getLength() == 0) {
                break;
            }

            // skip to next record 
            int readedBytes = (int) (getStream().getPosition() - start);

            // The record's declared size is also in two-byte units: a value of 5 gives 10 bytes,
            // so after reading 8 bytes the stream skips 2.
            long skipBytes = ((wrapper.getPosition() & 0xffffffffL) * 2 & 0xffffffffL) - readedBytes;

            if (skipBytes > 0) {
                getStream().seek(skipBytes, 1);
            } else if (skipBytes < 0) {
                throw new WmfStrictException("Readed more bytes than the record size.");
            }

            // If there is no space left for full record, break
            long minimum = 3 * 2; // one record size 
            // With an end of 222, a position of 218 stops the loop because 218 + 6 = 224 exceeds
            // it. Trailing bytes shorter than a record are left unread.
            if (getStream().getPosition() + minimum > (((wmfImage.getHeader().getPosition() & 0xffffffffL) * 2 & 0xffffffffL) + (wmfImage.getRecords() != null
                    ? wmfImage.getRecords().getRecordSize()
                    : 0) & 0xffffffffL)) {
                break;
            }
        }

        return wmfImage;
    }

    /**
     * Check if signature is WMF type.
     */
    public boolean isWmfHeader() {
        // Starts true and turns false only when the main header cannot be read. Exceptions from
        // the readers propagate to the caller.
        boolean result = true;

        long startPosition = getStream().getPosition();

        try {
            // First test for placeable file headers
            MagicRecord magicRecord = new MagicRecord();
            MetafileHeaderCopier headerCopier = new MetafileHeaderCopier();

            MagicRecord[] magicRecordRef = { magicRecord };
            boolean notPlaceable = !headerCopier.copyPlaceableHeader(magicRecordRef, getStream());
            magicRecord = magicRecordRef[0];
            // When a placeable header is found, the main header is read right after it instead of
            // at the start.
            if (notPlaceable) {
                getStream().seek(startPosition, 0);
            }

            ExtendedRecord extendedRecord = new ExtendedRecord();
            WmfPaletteReader reader = new WmfPaletteReader();

            ExtendedRecord[] extendedRecordRef = { extendedRecord };
            boolean headerMissing = !reader.readPaletteEntry(extendedRecordRef, getStream());
            extendedRecord = extendedRecordRef[0];
            if (headerMissing) {
                result = false;
            }
        } finally {
            // Seek back to original position of file
            getStream().seek(startPosition, 0);
        }

        return result;
    }
}
