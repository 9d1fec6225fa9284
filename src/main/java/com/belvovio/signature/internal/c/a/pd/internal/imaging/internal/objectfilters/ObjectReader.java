/*
 * Turns object records into parsed objects and stores them in the shared context's object table
 * under their object id, where later records can find them. An object too large for one record
 * arrives as continued fragments. readPayload appends each fragment to a per-id buffer in the
 * context and parses only once the buffer reaches the announced total size. readIndirectObject
 * instead parses each fragment directly and hands any object already stored under the id to the
 * image reader. In both methods the object type selects one of nine readers, and a parse that
 * overruns its size throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.EmfPlusException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.BrushReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.CustomLineCapReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.FontReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.ImageAttributesReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.ImageReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.PathReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.PenReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.RegionReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.StringFormatReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.EmfPlusImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.EmfPlusObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusKeyedRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Obtains data from "EmfPlusObject" record.
 * Continued records are collected per object id until the whole object can be read.
 */
public class ObjectReader extends EmfPlusRecordHandler {

    /**
     * Returns true for every fragment, including ones that only buffered data; in that case no
     * object is set and the object table is not touched.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] record, BaseStream stream) {
        EmfPlusKeyedRecord r = new EmfPlusKeyedRecord(record[0]);
        DataReader reader = new DataReader(stream);

        int dataSize;
        int totalObjectSize;
        if (r.isContinued()) {
            // For a continued record the header data size is the fragment size, and the first
            // int32 of the payload is the total object size, so the fragment carries its size
            // minus those 4 bytes. Example: fragment size 1004 gives 1000 bytes of object data.
            r.setFragmentSize(r.getDataSize());
            totalObjectSize = r.getFragmentSize() - 4;

            r.setDataSize(reader.readInt32());
            dataSize = r.getDataSize();

            // Rejects a negative total or fragment length, or a fragment longer than what remains
            // in the stream, before any buffer is allocated.
            if (dataSize < 0 || totalObjectSize < 0 || totalObjectSize > stream.getLength() - stream.getPosition()) {
                throw new EmfPlusException("Object fragment size is out of stream bounds.");
            }

            // Start a buffer for this object id
            if (!r.getContext().getPartialStreams().containsKey(r.getObjectId() & 0xff)) {
                r.getContext().getPartialStreams().set_Item(r.getObjectId() & 0xff, new MemoryStream2());
            }

            BaseStream fragmentedStream = (BaseStream) r.getContext().getPartialStreams().get_Item(r.getObjectId() & 0xff);
            byte[] content = new byte[totalObjectSize];
            reader.read(content, 0, content.length); // data fragment
            fragmentedStream.write(content, 0, content.length); // write data fragment to stream
            // Example: a 2500-byte object sent as fragments of 1000, 1000 and 500 bytes returns
            // here after the first two (1000 and 2000 buffered) and parses on the third (2500).
            if (fragmentedStream.getLength() < dataSize) // If it is not final fragment then continue reading...
            {
                record[0] = r;
                return true;
            } else {
                // Data row collected and ready to read
                r.getContext().getPartialStreams().removeItemByKey(r.getObjectId() & 0xff); // we need to remove it from storage
                // The assembled buffer holds the whole object, so the size bound for parsing
                // becomes the total size rather than the last fragment's length.
                totalObjectSize = dataSize;
                // Writing left the position at the end of the buffer; without rewinding, the
                // readers would start past all the data.
                fragmentedStream.seek(0L, 0); // we must change 'reader'(DataReader) stream to read objects
                reader = new DataReader(fragmentedStream);
            }
        } else {
            dataSize = r.getDataSize();
            totalObjectSize = dataSize;
        }

        // Start point for measuring how far the record stream advances during parsing.
        long prevPosition = stream.getPosition();

        EmfPlusObject obj = null;
        // Type 0 and any value above 9 throw. Brush and pen readers also receive the data size,
        // and the image reader receives both sizes and no source object.
        switch (r.getObjectType()) {
            case 0:
                throw new EmfPlusException("The object is not a valid object.");
            case 1:
                obj = new BrushReader(dataSize).read(reader);
                break;
            case 2:
                obj = new PenReader(dataSize).read(reader);
                break;
            case 3:
                obj = PathReader.read(reader);
                break;
            case 4:
                obj = RegionReader.read(reader);
                break;
            case 5:
                obj = new ImageReader(null, totalObjectSize, dataSize).read(reader);
                break;
            case 6:
                obj = FontReader.read(reader);
                break;
            case 7:
                obj = StringFormatReader.read(reader);
                break;
            case 8:
                obj = ImageAttributesReader.read(reader);
                break;
            case 9:
                obj = CustomLineCapReader.read(reader);
                break;
            default:
                throw new EmfPlusException(StringUtils.concat(new String[]{"Unknown object type: ", IntFormatter.format(r.getObjectType())}));
        }

        r.setObject(obj);
        int readedCount = (int) (stream.getPosition() - prevPosition);
        // An object that consumed more bytes than its size allows is an error rather than being
        // truncated.
        if (readedCount > totalObjectSize) {
            throw new EmfPlusException("Stream position is out of object bounds.");
        }

        // Up to 4 unread bytes pass silently; more is only logged. Example: size 100 with 94 bytes
        // read leaves 6 and writes the log line.
        Logger2.writeLineIf(totalObjectSize - readedCount > 4, StringUtils.concat(new String[]{TypeNameProvider.of(this).getFullName(), " Unparsed data remains in the stream. PartialSize = ", IntFormatter.format(totalObjectSize), ", ReadedBytes = ", IntFormatter.format(readedCount)}));

        // Storing under the id replaces any earlier object with the same id; readIndirectObject
        // looks up the same key.
        r.getContext().getObjects().set_Item(TypeHelper.changeType(Byte.valueOf(r.getObjectId()), 6), obj);

        record[0] = r;

        return true;
    }

    /**
     * Reads an object record; an image gets the object already stored under the same id as its source.
     */
    public boolean readIndirectObject(EmfPlusRecord2[] record, BaseStream stream) {
        // Same flow as readPayload except for continued records: no fragment buffer is kept, and
        // the payload is parsed straight from the record stream.
        EmfPlusKeyedRecord r = new EmfPlusKeyedRecord(record[0]);
        DataReader reader = new DataReader(stream);

        int dataSize;
        int totalObjectSize;
        EmfPlusObject indirectSource = null;
        if (r.isContinued()) {
            r.setFragmentSize(r.getDataSize());
            // As in readPayload, the fragment length excludes the 4-byte total size read on the
            // next line, and that total becomes dataSize.
            totalObjectSize = r.getFragmentSize() - 4;
            r.setDataSize(reader.readInt32());
            dataSize = r.getDataSize();

            if (dataSize < 0 || totalObjectSize < 0 || totalObjectSize > stream.getLength() - stream.getPosition()) {
                throw new EmfPlusException("Object fragment size is out of stream bounds.");
            }

            // The object stored earlier under this id, if any, becomes the source for an image;
            // non-continued records keep a null source.
            if (r.getContext().getObjects().containsKey(TypeHelper.changeType(Byte.valueOf(r.getObjectId()), 6))) {
                indirectSource = (EmfPlusObject) r.getContext().getObjects().get_Item(TypeHelper.changeType(Byte.valueOf(r.getObjectId()), 6));
            }
        } else {
            dataSize = r.getDataSize();
            totalObjectSize = dataSize;
        }

        long prevPosition = stream.getPosition();

        EmfPlusObject obj = null;
        switch (r.getObjectType()) {
            case 0:
                throw new EmfPlusException("The object is not a valid object.");
            case 1:
                obj = new BrushReader(dataSize).read(reader);
                break;
            case 2:
                obj = new PenReader(dataSize).read(reader);
                break;
            case 3:
                obj = PathReader.read(reader);
                break;
            case 4:
                obj = RegionReader.read(reader);
                break;
            case 5:
                // The cast throws ClassCastException when the object stored under this id is not
                // an image.
                obj = new ImageReader((EmfPlusImageBase) indirectSource, totalObjectSize, dataSize).read(reader);
                break;
            case 6:
                obj = FontReader.read(reader);
                break;
            case 7:
                obj = StringFormatReader.read(reader);
                break;
            case 8:
                obj = ImageAttributesReader.read(reader);
                break;
            case 9:
                obj = CustomLineCapReader.read(reader);
                break;
            default:
                throw new EmfPlusException(StringUtils.concat(new String[]{"Unknown object type: ", IntFormatter.format(r.getObjectType())}));
        }

        r.setObject(obj);
        int readedCount = (int) (stream.getPosition() - prevPosition);
        // For continued records totalObjectSize is this fragment's length, so the bound applies to
        // the fragment alone.
        if (readedCount > totalObjectSize) {
            throw new EmfPlusException("Stream position is out of object bounds.");
        }

        Logger2.writeLineIf(totalObjectSize - readedCount > 4, StringUtils.concat(new String[]{TypeNameProvider.of(this).getFullName(), " Unparsed data remains in the stream. PartialSize = ", IntFormatter.format(totalObjectSize), ", ReadedBytes = ", IntFormatter.format(readedCount)}));

        r.getContext().getObjects().set_Item(TypeHelper.changeType(Byte.valueOf(r.getObjectId()), 6), obj);

        record[0] = r;

        return true;
    }
}
