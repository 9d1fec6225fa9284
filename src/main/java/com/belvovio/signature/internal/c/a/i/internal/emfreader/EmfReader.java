/*
 * Reads an EMF metafile from the stream of a StreamContainer and decodes each record with a
 * handler that RecordTypes picks by record type. isValidFormat and loadImage read the leading
 * header record, and loadImage attaches a valid header to a new EmfImage. The remaining records
 * are read in one of two ways. parseRecords reads them all at once into the image's record list.
 * Otherwise, call startParsing, then readNextRecord until isComplete holds, and use reset to clear
 * that state for another run. Both record loops share the one stream position and, after each
 * record, seek to that record's declared end.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfreader;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.EmfImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.MetaObjectList;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfHeaderObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfMetafileHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfrecords.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfrecords.RecordTypes;
import com.belvovio.signature.internal.c.a.i.internal.emfhandlers.CommentRecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfhandlers.MetafileHeaderHandler;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

public class EmfReader extends PathExecutor {

    private final BinaryReader reader;
    /**
     * When true, a RuntimeException from a handler is rethrown; otherwise the failing record is
     * skipped.
     */
    private final boolean strict;
    private final StreamContainer container;
    /**
     * Both indexes stay -1 until startParsing sees a valid header, and a lastRecordIndex above -1
     * marks a run that has already started.
     */
    private int lastRecordIndex = -1;
    private int recordIndex = -1;
    /**
     * Only the incremental path uses this; parseRecords builds a context of its own.
     */
    private EmfReadContext context = null;
    /**
     * Only readNextRecord sets this, when a comment record fails in non-strict mode.
     */
    private boolean hasErrors;

    public EmfReader(StreamContainer container) {
        this(container, false);
    }

    public EmfReader(StreamContainer container, boolean strict) {
        super(container.getInternalStream());
        this.reader = new BinaryReader(this.stream);
        this.container = container;
        this.strict = strict;
    }

    @Override
    public boolean isValidFormat(LoadOptions loadOptions) {
        // Reads from wherever the stream currently sits, so the stream is expected to be at the
        // start of the metafile.
        EmfRecord record = RecordHandler.readRecord(reader);
        // 1 is the EMF header record type
        if (record.getType() == 1) {
            EmfMetafileHeader recordHeader = MetafileHeaderHandler.tryReadHeader(record, reader);
            return recordHeader != null && recordHeader.getEmfHeader().getValid();
        }

        return false;
    }

    @Override
    public MetaImage loadImage() {
        EmfImage image = new EmfImage();
        image.setDataStreamContainer(this.container);
        EmfRecord headerRecord = RecordHandler.readRecord(reader);
        EmfMetafileHeader recordHeader = MetafileHeaderHandler.readHeader(headerRecord, reader);
        // If the header is invalid, the image comes back with no header, and parseRecords then
        // does nothing with it.
        if (recordHeader != null && recordHeader.getEmfHeader().getValid()) {
            image.getRecords().addItem(recordHeader);
            image.setHeader(recordHeader);
        }

        return image;
    }

    public void parseRecords(EmfImage image) {
        EmfReadContext context = new EmfReadContext();
        EmfMetafileHeader header = image.getHeader();
        if (header != null && header.getEmfHeader().getValid()) {
            MetaObjectList records = image.getRecords();
            // The header counts itself among the records and has already been read, so a header
            // claiming 10 records gives 9 passes of the loop.
            int recordNumber = header.getEmfHeader().getRecords() - 1;
            // Holds the container's sync root for the whole loop, so code that locks the same
            // object cannot move the shared stream between records.
            synchronized (image.getDataStreamContainer().getSyncRoot()) {
                // The one-slot array lets a handler replace the record with another, which is read
                // back after the call.
                EmfRecord[] holder = new EmfRecord[]{null};

                for (int i = 0; i < recordNumber; ++i) {
                    long start = this.stream.getPosition();
                    EmfRecord record = RecordHandler.readRecord(this.reader);
                    // stop when the record would reach past the end of the stream
                    long newRecordPos = start + (record.getSize() - 8);
                    // Example: a record that starts at 100 with size 40 gives 132, so a stream 132
                    // bytes long ends the loop without handling that record.
                    if (newRecordPos >= this.stream.getLength()) {
                        break;
                    }

                    RecordHandler handler = RecordTypes.getHandler(record.getType());

                    try {
                        holder[0] = record;
                        boolean metaObject = handler.handle(holder, this.reader, context);
                        record = holder[0];
                        if (metaObject) {
                            records.addItem(record);
                        }
                    } catch (RuntimeException e) {
                        if (this.strict) {
                            throw e;
                        }

                        // Failures in other handlers are dropped without trace; only comment
                        // records mark the image as having errors.
                        if (handler instanceof CommentRecordHandler) {
                            image.setHasErrors(true);
                        }
                    }

                    // Seeking to start plus size puts the stream on the next record however many
                    // bytes the handler read, and it does so after a swallowed exception too.
                    this.stream.setPosition(start + record.getSize());
                }

            }
        }
    }

    public void startParsing(EmfMetafileHeader header) {
        // A second call without reset throws. A null or invalid header leaves both indexes at -1,
        // so isComplete is true at once.
        if (this.lastRecordIndex > -1) {
            throw new EmfException("Double run parsing.");
        }

        if (header == null) {
            return;
        }

        EmfHeaderObject emf = header.getEmfHeader();
        if (emf.getValid()) {
            this.context = new EmfReadContext();
            // A header claiming 10 records gives a last index of 9, so readNextRecord can advance
            // nine times.
            this.lastRecordIndex = emf.getRecords() - 1;
            this.recordIndex = 0;
        }
    }

    public EmfRecord readNextRecord() {
        EmfRecord retVal = null;
        // Before startParsing, or after reset, both indexes are -1 and this returns null without
        // reading anything.
        if (this.recordIndex < this.lastRecordIndex) {
            long start = this.stream.getPosition();
            EmfRecord record = RecordHandler.readRecord(this.reader);
            RecordHandler handler = RecordTypes.getHandler(record.getType());
            // stop when the record would reach past the end of the stream
            long newRecordPos = start + (record.getSize() - 8);
            if (newRecordPos >= this.stream.getLength()) {
                // Jumping to the last index makes isComplete true, so later calls read nothing.
                this.recordIndex = this.lastRecordIndex;
                return null;
            }

            try {
                EmfRecord[] holder = new EmfRecord[]{record};
                boolean getRecord = handler.handle(holder, this.reader, this.context);
                record = holder[0];
                if (getRecord) {
                    // Records the handler does not keep also produce a null result, so callers
                    // should test isComplete rather than null to find the end.
                    retVal = record;
                }
            } catch (RuntimeException e) {
                if (this.strict) {
                    throw e;
                }

                if (handler instanceof CommentRecordHandler) {
                    this.hasErrors = true;
                }
            }

            this.stream.setPosition(start + record.getSize());
            ++this.recordIndex;
        }

        return retVal;
    }

    /**
     * Neither the stream position nor hasErrors is changed here.
     */
    public void reset() {
        this.lastRecordIndex = -1;
        this.recordIndex = -1;
        this.context = null;
    }

    public boolean isComplete() {
        return this.recordIndex == this.lastRecordIndex;
    }

    public boolean hasErrors() {
        return this.hasErrors;
    }
}
