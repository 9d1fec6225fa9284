/*
 * Parses an object record whose body may arrive whole or split across several continued records.
 * It builds a model object through one of nine type-specific readers chosen by the record's type
 * index, then stores the result on the record and in a shared object table keyed by the record's
 * tag. readRecord buffers continued chunks in a per-tag memory stream held in the record's shared
 * stream state, and parses only once the declared total size has arrived. readIntoExisting parses
 * each chunk directly and hands any object already stored under the tag to the image data reader.
 * Both methods check afterwards that parsing stayed within the expected size.
 */
package com.belvovio.signature.internal.c.a.i.internal.objectreaders;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.external.library.core.internal.exceptions.ParserException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.library.core.internal.model.ModelObject;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Node2;
import com.belvovio.signature.internal.c.a.i.internal.parsers.BrushReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.HeaderReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.ImageDataReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.ImageHeaderReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.PathReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.RegionReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.SizedReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.StrokeReader;
import com.belvovio.signature.internal.external.library.core.internal.parsers.TransformReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.reader.RecordReader;
import com.belvovio.signature.internal.external.library.core.internal.records.BaseRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.ColorRecord;
import com.belvovio.signature.internal.external.library.core.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Object data reader.
 */
public class StreamObjectReader extends RecordReader {
    /**
     * Reads record data from specified stream into record object.
     *@param records The record to read into.
     *@param stream The stream containing record data.
     *@return True if the operation was completed successfully.
     */
    @Override
    public boolean readRecord(BaseRecord[] records, Stream stream) {
        ColorRecord colorRecord = new ColorRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        // streamReader starts as the record reader and is swapped for a reader over the assembled
        // buffer once a continued object is complete.
        BinaryReader streamReader = reader;
        int extent = 0;
        int partial = 0;
        if (colorRecord.isFlag15()) {
            // Continued object: chunks are collected until the whole object is buffered.
            colorRecord.setIndex(colorRecord.getExtent());
            partial = colorRecord.getIndex() - 4;
            colorRecord.setExtent(reader.readInt());
            extent = colorRecord.getExtent();
            // A negative total, a chunk shorter than its prefix, or a chunk longer than the bytes
            // left in the stream is rejected before any buffer is allocated.
            if (extent < 0 || partial < 0 || partial > stream.getLength() - stream.getPosition()) {
                throw new ParserException("Stream position is out of object bounds.");
            }
            // Buffers live in the shared streams map under the low byte of the tag, so chunks with
            // the same tag byte append to one buffer; a new buffer is created for the first chunk.
            if (!colorRecord.getStream().getStreams().containsKey(colorRecord.getTag() & 0xFF)) {
                colorRecord.getStream().getStreams().set_Item(colorRecord.getTag() & 0xFF, new MemoryStream());
            }
            Stream objectStream = (Stream) colorRecord.getStream().getStreams().get_Item(colorRecord.getTag() & 0xFF);
            byte[] buffer = new byte[partial];
            reader.read(buffer, 0, buffer.length);
            objectStream.write(buffer, 0, buffer.length);
            // Example: extent 2500 arriving as chunks of 1000, 1000 and 500 bytes. After the first
            // two chunks the buffer holds 1000 and then 2000 bytes, and the method returns early
            // with no model; the third brings it to 2500 and parsing goes on.
            if (objectStream.getLength() < extent) {
                records[0] = colorRecord;
                return true;
            }
            // The buffer is removed before parsing so a later object with the same tag byte starts
            // fresh, then rewound so the readers begin at its first byte. Partial becomes the full
            // extent for the bounds check below.
            colorRecord.getStream().getStreams().removeItemByKey(colorRecord.getTag() & 0xFF);
            partial = extent;
            objectStream.seek(0, 0);
            streamReader = new BinaryReader(objectStream);
        } else {
            extent = colorRecord.getExtent();
            partial = extent;
        }
        long startPosition = stream.getPosition();
        ModelObject model = null;
        // Type 0 and any type above 9 are rejected. The brush and sized readers receive the
        // extent, and the image data reader receives both sizes with no existing object.
        switch (colorRecord.getColorIndex()) {
            case 0: {
                throw new ParserException("The object is not a valid object.");
            }
            case 1: {
                BrushReader brushReader = new BrushReader(extent);
                model = brushReader.read(streamReader);
                break;
            }
            case 2: {
                SizedReader sizedReader = new SizedReader(extent);
                model = sizedReader.read(streamReader);
                break;
            }
            case 3: {
                model = PathReader.readPath(streamReader);
                break;
            }
            case 4: {
                model = RegionReader.read(streamReader);
                break;
            }
            case 5: {
                ImageDataReader imageDataReader = new ImageDataReader(null, partial, extent);
                model = imageDataReader.read(streamReader);
                break;
            }
            case 6: {
                model = ImageHeaderReader.readHeader(streamReader);
                break;
            }
            case 7: {
                model = HeaderReader.readHeader(streamReader);
                break;
            }
            case 8: {
                model = TransformReader.read(streamReader);
                break;
            }
            case 9: {
                model = StrokeReader.readStroke(streamReader);
                break;
            }
            default: {
                throw new ParserException(StringFormatter.concat(new String[]{"Unknown object type: ", IntParser.toString(colorRecord.getColorIndex())}));
            }
        }

        colorRecord.setPalette(model);
        // Bytes consumed are measured on the record stream from the position taken before the
        // switch. More than partial throws, while a surplus above 4 bytes only writes a debug
        // message: with partial 40, reading 34 bytes logs and reading 37 does not.
        int bytesRead = (int) (stream.getPosition() - startPosition);
        if (bytesRead > partial) throw new ParserException("Stream position is out of object bounds.");
        Debug2.writeMessageIf((partial - bytesRead) > 4, StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " Unparsed data remains in the stream. PartialSize = ", IntParser.toString(partial), ", ReadedBytes = ", IntParser.toString(bytesRead)}));
        // The model is stored in the shared objects table under the converted tag, replacing any
        // earlier entry with the same key; this is where readIntoExisting later finds it.
        colorRecord.getStream().getObjects().set_Item(TypeHelper.convert(colorRecord.getTag(), 6), model);
        records[0] = colorRecord;
        return true;
    }

    /**
     * Reads record data from specified stream into record object, passing the object
     * already stored for a continued record on to the image data reader.
     */
    public boolean readIntoExisting(BaseRecord[] records, Stream stream) {
        ColorRecord colorRecord = new ColorRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        int partial = 0;
        int extent = 0;
        ModelObject model = null;

        // Unlike readRecord, a continued chunk is neither buffered nor range-checked here. It is
        // parsed straight from the stream, and the object already stored under the converted tag,
        // if any, is fetched so that type 5 can extend it.
        if (colorRecord.isFlag15()) {
            colorRecord.setIndex(colorRecord.getExtent());
            partial = colorRecord.getIndex() - 4;
            colorRecord.setExtent(reader.readInt());
            extent = colorRecord.getExtent();
            if (colorRecord.getStream().getObjects().containsKey(TypeHelper.convert(colorRecord.getTag(), 6)))
                model = (ModelObject) colorRecord.getStream().getObjects().get_Item(TypeHelper.convert(colorRecord.getTag(), 6));
        } else {
            extent = colorRecord.getExtent();
            partial = extent;
        }

        long startPosition = stream.getPosition();
        switch (colorRecord.getColorIndex()) {
            case 0: {
                throw new ParserException("The object is not a valid object.");
            }
            case 1: {
                BrushReader brushReader = new BrushReader(extent);
                model = brushReader.read(reader);
                break;
            }
            case 2: {
                SizedReader sizedReader = new SizedReader(extent);
                model = sizedReader.read(reader);
                break;
            }
            case 3: {
                model = PathReader.readPath(reader);
                break;
            }
            case 4: {
                model = RegionReader.read(reader);
                break;
            }
            case 5: {
                // Only the image data reader uses the fetched object; every other type replaces it
                // with a newly read model.
                ImageDataReader imageDataReader = new ImageDataReader((Node2) model, partial, extent);
                model = imageDataReader.read(reader);
                break;
            }
            case 6: {
                model = ImageHeaderReader.readHeader(reader);
                break;
            }
            case 7: {
                model = HeaderReader.readHeader(reader);
                break;
            }
            case 8: {
                model = TransformReader.read(reader);
                break;
            }
            case 9: {
                model = StrokeReader.readStroke(reader);
                break;
            }
            default: {
                throw new ParserException(StringFormatter.concat(new String[]{"Unknown object type: ", IntParser.toString(colorRecord.getColorIndex())}));
            }
        }
        colorRecord.setPalette(model);
        int bytesRead = (int) (stream.getPosition() - startPosition);
        if (bytesRead > partial) throw new ParserException("Stream position is out of object bounds.");
        Debug2.writeMessageIf((partial - bytesRead) > 4, StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " Unparsed data remains in the stream. PartialSize = ", IntParser.toString(partial), ", ReadedBytes = ", IntParser.toString(bytesRead)}));
        colorRecord.getStream().getObjects().set_Item(TypeHelper.convert(colorRecord.getTag(), 6), model);
        records[0] = colorRecord;
        return true;
    }
}
