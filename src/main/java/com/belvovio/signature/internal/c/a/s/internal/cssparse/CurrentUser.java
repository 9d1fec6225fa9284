/*
 * Parses and rewrites a binary header that points to one or two PropertyStorage blocks within a
 * stream. The constructor reads the header fields in a fixed order through BinaryReader, then lets
 * mode decide how many ids and offsets follow and which storages to load. toBytes writes the same
 * fields back and recomputes the offsets so the primary follows the header and, in mode 2, the
 * secondary follows the primary. getOrCreateSecondary switches an instance to mode 2, which
 * toBytes then honors, while createBytes builds a fresh single-storage stream without an instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.PptReadException;

public class CurrentUser
{
    private com.belvovio.signature.internal.c.a.s.ms.System.ClassType secondaryId = new com.belvovio.signature.internal.c.a.s.ms.System.ClassType();

    private com.belvovio.signature.internal.c.a.s.ms.System.ClassType headerId = new com.belvovio.signature.internal.c.a.s.ms.System.ClassType();

    private com.belvovio.signature.internal.c.a.s.ms.System.ClassType extraId = new com.belvovio.signature.internal.c.a.s.ms.System.ClassType();

    /**
     * Read and written back unchanged; it is not used to locate either storage.
     */
    private long offset;

    /**
     * Layout selector: 0 is turned into 1 at load, 1 loads only the primary, and 2 adds a
     * secondary; toBytes writes the extra id and secondary only for 2.
     */
    private long mode;

    /**
     * Non-null whenever mode is 2, because the constructor drops to mode 1 when it cannot be
     * parsed and getOrCreateSecondary sets both together; toBytes relies on this.
     */
    private PropertyStorage secondary;

    private PropertyStorage primary;

    public final long getMode()
    {
        return mode;
    }

    public final PropertyStorage getPrimary()
    {
        return primary;
    }

    public final PropertyStorage getSecondary()
    {
        return secondary;
    }

    private int byteOrder = 65534;

    private int headerVersion;

    public static final com.belvovio.signature.internal.c.a.s.ms.System.ClassType fileIdFirst =
            new com.belvovio.signature.internal.c.a.s.ms.System.ClassType("F29F85E0-4FF9-1068-AB91-08002B27B3D9");

    public static final com.belvovio.signature.internal.c.a.s.ms.System.ClassType fileIdSecond =
            new com.belvovio.signature.internal.c.a.s.ms.System.ClassType("D5CDD502-2E9C-101B-9397-08002B2CF9AE");

    public CurrentUser(com.belvovio.signature.internal.io4.Stream2 stream)
    {
        com.belvovio.signature.internal.io4.BinaryReader r = new com.belvovio.signature.internal.io4.BinaryReader(stream);

        byteOrder = r.readUInt16();
        headerVersion = r.readUInt16();
        offset = r.readUInt32();
        headerId = new com.belvovio.signature.internal.c.a.s.ms.System.ClassType(r.readBytes(16));
        mode = r.readUInt32();

        // Mode 0 reads nothing further; a newly constructed PropertyStorage becomes primary and
        // mode is set to 1 so toBytes still has a storage to write.
        if (com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(mode), 10) == 0)
        {
            mode = 1;
            primary = new PropertyStorage();
        }
        else
        {
            secondaryId = new com.belvovio.signature.internal.c.a.s.ms.System.ClassType(r.readBytes(16));
            long primaryOffset = r.readUInt32();
            long secOffset = 0;
            // The 32-bit value read after the extra id is not kept, so toBytes never writes it
            // back.
            if (com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(mode), 10) == 1)
            {
                extraId = new com.belvovio.signature.internal.c.a.s.ms.System.ClassType(r.readBytes(16));
                r.readUInt32();
                primary = new PropertyStorage(stream, primaryOffset, 0);
            }
            else
            {
                // Any mode other than 0 and 1 lands here, but only mode 2 reads the extra id and
                // secondary offset, so mode 3 loads the primary alone and stays 3.
                if (com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(mode), 10) == 2)
                {
                    extraId = new com.belvovio.signature.internal.c.a.s.ms.System.ClassType(r.readBytes(16));
                    secOffset = r.readUInt32();
                }
                primary = new PropertyStorage(stream, primaryOffset, 0);
                if (com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(mode), 10) == 2)
                {
                    try
                    {
                        secondary = new PropertyStorage(stream, secOffset, 1);
                    }
                    catch (PptReadException ex)
                    {
                        // A secondary that fails to parse is dropped instead of failing the whole
                        // load, and mode returns to 1 so toBytes never touches the null secondary.
                        PptHelper.ignore(ex);
                        mode = 1;
                        secondary = null;
                    }
                }
            }
        }
    }

    public final byte[] toBytes()
    {
        byte[] primaryBytes;
        com.belvovio.signature.internal.io4.MemoryStream2 ms = new com.belvovio.signature.internal.io4.MemoryStream2();
        com.belvovio.signature.internal.io4.BinaryWriter w = new com.belvovio.signature.internal.io4.BinaryWriter(ms);

        w.write(byteOrder);
        w.write(headerVersion);
        w.write(offset);
        w.write(headerId.toByteArray());
        w.write(mode);
        // Written in every mode, so a header loaded as mode 0 gains the field's default id here.
        w.write(secondaryId.toByteArray());

        // Adds 4 to the current position to step past the offset field written next; a position of
        // 44 would give 48.
        long primaryOffset = com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(ms.getPosition(), 11), 10) + 4L, 10);
        if (com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(mode), 10) == 2)
        {
            // Mode 2 also places the extra id and secondary offset before the primary bytes, hence
            // the further 20: 48 becomes 68.
            primaryOffset = com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(primaryOffset, 10) + 20L, 10);
        }

        w.write(primaryOffset);
        // Serialized before the extra id is written because the secondary offset below needs its
        // length.
        primaryBytes = primary.toBytes();

        if (com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(mode), 10) == 2)
        {
            w.write(extraId.toByteArray());
            // The secondary sits directly after the primary: primaryOffset 68 with 100 primary
            // bytes gives 168.
            w.write(com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(primaryOffset), 10) + com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Integer.valueOf(primaryBytes.length), 9)), 10)), 10));
        }

        w.write(primaryBytes);
        if (com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(mode), 10) == 2)
        {
            w.write((byte[])secondary.toBytes());
        }
        w.flush();
        return ms.toArray();
    }

    public static byte[] createBytes(com.belvovio.signature.internal.c.a.s.ms.System.ClassType classId)
    {
        com.belvovio.signature.internal.io4.MemoryStream2 ms = new com.belvovio.signature.internal.io4.MemoryStream2();
        com.belvovio.signature.internal.io4.BinaryWriter w = new com.belvovio.signature.internal.io4.BinaryWriter(ms);

        w.write(com.belvovio.signature.internal.util2.TypeHelper.castToUInt16(Integer.valueOf(65534), 9));
        w.write(com.belvovio.signature.internal.util2.TypeHelper.castToUInt16(Integer.valueOf(0), 9));
        w.write(com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Integer.valueOf(131334), 9));
        w.write(com.belvovio.signature.internal.c.a.s.ms.System.ClassType.EMPTY.toByteArray());
        // Writes mode 1, a primary-only layout matching the single storage appended below.
        w.write(com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Integer.valueOf(1), 9));
        w.write(classId.toByteArray());

        // Same step past the offset field as in toBytes, so the storage starts right after it.
        w.write(com.belvovio.signature.internal.util2.TypeHelper.castToUInt32(Long.valueOf(ms.getPosition() + 4L), 11));

        PropertyStorage storage = new PropertyStorage();
        // Index 2 is removed before index 0 so the first removal does not shift the element the
        // second one targets.
        storage.getSections().removeAt(2);
        storage.getSections().removeAt(0);
        w.write((byte[])storage.toBytes());
        w.flush();

        return ms.toArray();
    }

    public final PropertyStorage getOrCreateSecondary()
    {
        if (secondary != null)
        {
            return secondary;
        }
        // Mode 2 makes toBytes emit extraId, the secondary offset and the secondary bytes.
        mode = 2;
        extraId = new com.belvovio.signature.internal.c.a.s.ms.System.ClassType("{d5cdd505-2e9c-101b-9397-08002b2cf9ae}");
        secondary = new PropertyStorage();
        return secondary;
    }
}
