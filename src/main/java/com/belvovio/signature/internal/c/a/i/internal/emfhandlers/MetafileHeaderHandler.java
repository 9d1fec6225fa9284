/*
 * Reads and writes the metafile header record. readHeader parses the full fixed header, wraps the
 * result in extension-1 or extension-2 types depending on where the description begins, and
 * decodes the UTF-16LE description. tryReadHeader walks the same layout mostly by seeking and
 * checks only the signature and version. Both return null for a record under 88 bytes or on a
 * RuntimeException, and read turns that null into false. write emits the fields in the order
 * readHeader consumes them and adds extension fields based on the record's runtime type.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.bundled.imaging.core.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.objects.EmfHeaderExtension1;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.objects.EmfHeaderExtension2;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.objects.EmfHeaderObject;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfMetafileHeader;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfMetafileHeaderExtension1;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfMetafileHeaderExtension2;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import java.nio.charset.StandardCharsets;

public class MetafileHeaderHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] parts, BinaryReader reader, EmfReadContext context)
    {
        // read delegates to the static parser so other callers can parse a header without going
        // through the handler.
        EmfMetafileHeader metafileHeader = readHeader(parts[0], reader);
        if (metafileHeader != null)
        {
            parts[0] = metafileHeader;
            return true;
        }
        // False reports the record was not parsed; parts[0] is left as the generic record.
        return false;
    }

    public static EmfMetafileHeader readHeader(EmfRecord part, BinaryReader reader)
    {
        try
        {
            // 88 bytes are 8 for type and size, 16 bounds, 16 frame, then eleven 4-byte and two
            // 2-byte fields, ending with device and millimeters.
            int headerSizeConst = 88; //minimal possible size
            if (part.getSize() < headerSizeConst)
                return null;
            // The record size is the default, so when the description offset is invalid the
            // extension choice below falls back to how large the record is.
            int descriptionStartOffset = part.getSize();
            // The header ints were consumed before this call, so the record starts 8 bytes back;
            // description offsets count from here.
            long startRecordPos = reader.getStream().getPosition() - 8;
            EmfMetafileHeader metafileHeader = new EmfMetafileHeader(part);
            Rectangle bounds = new Rectangle();
            bounds.setLeft(reader.readInt());
            bounds.setTop(reader.readInt());
            bounds.setRight(reader.readInt());
            bounds.setBottom(reader.readInt());
            Rectangle frame = new Rectangle();
            frame.setLeft(reader.readInt());
            frame.setTop(reader.readInt());
            frame.setRight(reader.readInt());
            frame.setBottom(reader.readInt());
            EmfHeaderObject emfHeader = new EmfHeaderObject();
            emfHeader.setBounds(bounds);
            emfHeader.setFrame(frame);
            emfHeader.setRecordSignature(reader.readInt());
            emfHeader.setVersion(reader.readInt());
            emfHeader.setBytes(reader.readInt());
            emfHeader.setRecords(reader.readInt());
            emfHeader.setHandles(reader.readShort());
            emfHeader.setReserved(reader.readShort());
            emfHeader.setNDesription(reader.readInt());
            emfHeader.setOffDescription(reader.readInt());
            emfHeader.setNPalEntries(reader.readInt());
            emfHeader.setDevice(new Size(reader.readInt(), reader.readInt()));
            emfHeader.setMillimeters(new Size(reader.readInt(), reader.readInt()));
            // The description offset is accepted only if it lies past the fixed header and
            // nDescription UTF-16 characters, 2 bytes each, fit in the record. For example, offset
            // 108 with 20 characters needs a record of at least 148 bytes.
            if (emfHeader.getOffDescription() >= headerSizeConst && emfHeader.getOffDescription() + emfHeader.getNDesription() * 2 <= part.getSize())
                descriptionStartOffset = emfHeader.getOffDescription();
            // The space before the description decides the extensions. At 100 or more (88 + 12),
            // three extension-1 ints are read; at 108 or more (88 + 20), two extension-2 ints
            // follow. A 108-byte record with no valid description gets both.
            if (descriptionStartOffset >= headerSizeConst + 12) {
                // Each wrapper is built from the previous header object, and later fields are set
                // through casts to reach its extension part.
                metafileHeader = new EmfMetafileHeaderExtension1(metafileHeader);
                TypeHelper.<EmfMetafileHeaderExtension1>cast(metafileHeader, EmfMetafileHeaderExtension1.class).getEmfHeaderExtension1().setCbPixelFormat(reader.readInt());
                TypeHelper.<EmfMetafileHeaderExtension1>cast(metafileHeader, EmfMetafileHeaderExtension1.class).getEmfHeaderExtension1().setOffPixelFormat(reader.readInt());
                TypeHelper.<EmfMetafileHeaderExtension1>cast(metafileHeader, EmfMetafileHeaderExtension1.class).getEmfHeaderExtension1().setBOpenGl(reader.readInt());
                if (descriptionStartOffset >= headerSizeConst + 20) {
                    metafileHeader = new EmfMetafileHeaderExtension2((EmfMetafileHeaderExtension1)metafileHeader);
                    TypeHelper.<EmfMetafileHeaderExtension2>cast(metafileHeader, EmfMetafileHeaderExtension2.class).getEmfHeaderExtension2().setMicrometersX(reader.readInt());
                    TypeHelper.<EmfMetafileHeaderExtension2>cast(metafileHeader, EmfMetafileHeaderExtension2.class).getEmfHeaderExtension2().setMicrometersY(reader.readInt());
                }
                // The description is only decoded inside the extension branch, so a header whose
                // description starts before offset 100 keeps no description string.
                if (emfHeader.getNDesription() > 0)
                {
                    // Seek origin 0 is absolute, so the offset from the header is added to the
                    // record's start position.
                    reader.getStream().seek(startRecordPos + emfHeader.getOffDescription(), 0); // 0: from the beginning
                    byte[] descBytes= reader.readBytes(emfHeader.getNDesription() * 2);
                    metafileHeader.setEmfDescription(new String(descBytes, StandardCharsets.UTF_16LE));
                }
            }
            // Subtracting the current position from the record end gives the bytes left unread. A
            // positive remainder is skipped so the stream lands on the next record. A negative one
            // means reading went past the record end and raises an EmfException.
            int unreadedBytes = (int)(startRecordPos + part.getSize() - reader.getStream().getPosition());
            if (unreadedBytes > 0)
                reader.getStream().seek(unreadedBytes, 1); // 1: from the current position
            else if (unreadedBytes < 0)
                throw new EmfException("Readed more bytes than the record size.");

            // The header object is attached last, to whichever object the extension wrapping
            // finally produced.
            metafileHeader.setEmfHeader(emfHeader);
            return metafileHeader;
        }
        catch (RuntimeException ex)
        {
            // A RuntimeException is logged through Debug2 with the type name and message and
            // turned into null, so read reports false rather than propagating it.
            Debug2.writeMessage(StringFormatter.format(new String[]{TypeHelper.typeOf(EmfMetafileHeader.class).getName(), " Exception: ", ex.getMessage()}));
            return null;
        }
    }

    /**
     * Probes whether a record looks like a metafile header, moving the stream through the same
     * layout as readHeader without decoding most fields.
     */
    public static EmfMetafileHeader tryReadHeader(EmfRecord part, BinaryReader reader)
    {
        try
        {
            int headerSizeConst = 88; //minimal possible size
            if (part.getSize() < headerSizeConst)
                return null;
            int descriptionStartOffset = part.getSize();
            Stream stream = reader.getStream();
            long startRecordPos = stream.getPosition() - 8;
            EmfMetafileHeader metafileHeader = new EmfMetafileHeader(part);
            //only check
            EmfHeaderObject emfHeader = new EmfHeaderObject();
            // Seek origin 1 is relative, skipping the 32 bytes of bounds and frame.
            stream.seek(32, 1); //skip first 4*8 bytes (Bounds and Frame)
            emfHeader.setRecordSignature(reader.readInt());
            // A signature mismatch returns null without logging, unlike the exception path below.
            if (emfHeader.getRecordSignature() != 0x464D4520)
                return null;
            int version = reader.readInt();
            // Only this exact version value is accepted; the version is checked but not stored on
            // the returned header.
            if (version != 0x00010000)
                return null;
            // 12 bytes skip bytes (4), records (4), handles (2) and reserved (2).
            stream.seek(12, 1); //skip bytes, records, handles and reserved
            emfHeader.setNDesription(reader.readInt());
            emfHeader.setOffDescription(reader.readInt());
            // 20 bytes skip the palette entry count (4), device (8) and millimeters (8), leaving
            // the stream at offset 88 of the record.
            stream.seek(20, 1); //skip palette entries count, device and millimeters

            // Same acceptance rule for the description offset as in readHeader, so both methods
            // choose the same extensions.
            if (emfHeader.getOffDescription() >= headerSizeConst && emfHeader.getOffDescription() + emfHeader.getNDesription() * 2 <= part.getSize())
                descriptionStartOffset = emfHeader.getOffDescription();
            if (descriptionStartOffset >= headerSizeConst + 12)
            {
                // The extension fields are skipped by seeking, with the same 100- and 108-byte
                // thresholds as readHeader.
                stream.seek(12, 1); //skip CbPixelFormat, OffPixelFormat, BOpenGL
                if (descriptionStartOffset >= headerSizeConst + 20)
                    stream.seek(8, 1); //skip Micrometers x, y
                if (emfHeader.getNDesription() > 0)
                {
                    // An absolute seek to the description start is followed by a relative skip
                    // over its bytes; the 2L keeps the length computation in long.
                    stream.seek(startRecordPos + emfHeader.getOffDescription(), 0);
                    stream.seek(emfHeader.getNDesription() * 2L, 1); //skip description
                }
            }
            // A negative remainder rejects the record. Unlike readHeader, a positive remainder is
            // not skipped, so the stream stays wherever probing stopped.
            int unreadedBytes = (int)(startRecordPos + part.getSize() - stream.getPosition());
            if (unreadedBytes < 0)
                return null;

            // The returned header object holds only the signature and the description count and
            // offset.
            metafileHeader.setEmfHeader(emfHeader);
            return metafileHeader;
        }
        catch (RuntimeException ex)
        {
            Debug2.writeMessage(StringFormatter.format(new String[]{TypeHelper.typeOf(MetafileHeaderHandler.class).getName(), ".TryRead throw exception: ", ex.getMessage()}));
            return null;
        }
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext context)
    {
        // The field order mirrors readHeader, so bounds, frame and the fixed ints come first, in
        // the same widths.
        EmfMetafileHeader header = TypeHelper.cast(record, EmfMetafileHeader.class);
        EmfHeaderObject emfHeader = header.getEmfHeader();
        Rectangle bounds = emfHeader.getBounds();
        writer.writeInt(bounds.getLeft());
        writer.writeInt(bounds.getTop());
        writer.writeInt(bounds.getRight());
        writer.writeInt(bounds.getBottom());
        Rectangle frame = emfHeader.getFrame();
        writer.writeInt(frame.getLeft());
        writer.writeInt(frame.getTop());
        writer.writeInt(frame.getRight());
        writer.writeInt(frame.getBottom());
        writer.writeInt(emfHeader.getRecordSignature());
        writer.writeInt(emfHeader.getVersion());
        writer.writeInt(emfHeader.getBytes());
        writer.writeInt(emfHeader.getRecords());
        writer.writeShort(emfHeader.getHandles());
        writer.writeShort(emfHeader.getReserved());
        writer.writeInt(emfHeader.getNDesription());
        writer.writeInt(emfHeader.getOffDescription());
        writer.writeInt(emfHeader.getNPalEntries());
        writer.writeInt(emfHeader.getDevice().getWidth());
        writer.writeInt(emfHeader.getDevice().getHeight());
        writer.writeInt(emfHeader.getMillimeters().getWidth());
        writer.writeInt(emfHeader.getMillimeters().getHeight());
        // write branches on the cast results. A non-null extension-1 writes three ints, and a
        // non-null extension-2 writes two more, in the order readHeader reads them.
        EmfMetafileHeaderExtension1 extension1 = TypeHelper.<EmfMetafileHeaderExtension1>cast(header, EmfMetafileHeaderExtension1.class);
        if (extension1 != null) {
            EmfHeaderExtension1 ext = extension1.getEmfHeaderExtension1();
            writer.writeInt(ext.getCbPixelFormat());
            writer.writeInt(ext.getOffPixelFormat());
            writer.writeInt(ext.getBOpenGl());
            EmfMetafileHeaderExtension2 extension2 = TypeHelper.<EmfMetafileHeaderExtension2>cast(extension1, EmfMetafileHeaderExtension2.class);
            if (extension2 != null) {
                EmfHeaderExtension2 ext2 = extension2.getEmfHeaderExtension2();
                writer.writeInt(ext2.getMicrometersX());
                writer.writeInt(ext2.getMicrometersY());
            }
            // The description is written straight after the extension fields as UTF-16LE, and only
            // when nDescription is positive; as in readHeader, a header without extensions writes
            // no description.
            if (emfHeader.getNDesription() > 0)
            {
                writer.writeBytes(header.getEmfDescription().getBytes(StandardCharsets.UTF_16LE));
            }
        }
    }
}
