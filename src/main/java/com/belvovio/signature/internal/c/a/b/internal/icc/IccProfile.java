/*
 * Parses an ICC profile: load wraps the stream in an IccDataReader, and readProfile reads the
 * 128-byte header into IccProfileHeader, validates the magic value and rendering intent, then
 * records the tag table without reading any tag contents. getTag finds an entry by signature and
 * reads its TagData on first request, caching it in the TagRecord; that read needs the reader set
 * by load, so after unload only tags already cached can be returned. convertFile and convertStream
 * copy a profile of version 4 or higher byte for byte, then overwrite its version field.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.tiff.exception.TagException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.icc2.LutTag;
import com.belvovio.signature.internal.c.a.b.internal.icc2.TagData;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.vendor.common.base.internal.io.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.io.Directories;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class IccProfile {

    public static final long SIGNATURE = 1633907568L;

    private IccProfileHeader header;
    private IccDataReader reader;
    /**
     * One record per tag table row, in file order; readProfile clears and refills it.
     */
    private final GenericList<TagRecord> tags;

    public IccProfile() {
        this.header = new IccProfileHeader();
        this.reader = null;
        this.header = new IccProfileHeader();
        this.tags = new GenericList<TagRecord>();
    }

    /**
     * Creates the destination directory when it is missing; both streams are released in finally
     * blocks, the destination before the source, even when conversion throws.
     */
    public static void convertFile(String srcPath, String dstPath) {
        FileStream2 src = CffStringIndex.openRead(srcPath);
        try {
            String dir = PathHelper.getDirectoryName(dstPath);
            if (!Directories.isDirectory2(dir)) {
                Directories.createDirectory(dir);
            }
            FileStream2 dst = CffStringIndex.openWrite(dstPath);
            try {
                convertStream(src, dst);
            }
            finally {
                if (dst != null) {
                    dst.release();
                }
            }
        }
        finally {
            if (src != null) {
                src.release();
            }
        }
    }

    public static void convertStream(FileStream2 src, FileStream2 dst) {
        IccProfile profile = new IccProfile();
        profile.load(src);
        // 67108864 is 0x04000000, so the test passes when the most significant byte of the
        // big-endian version field is 4 or more; lower versions throw ArgumentException2 before
        // anything is written to dst.
        if ((profile.getHeader().version & 0xffFFffFFL) >= 67108864L) {
            // load has already advanced the source past the header and tag table, so it is rewound
            // to copy from the first byte.
            src.seek(0L, 0);
            byte[] buf = new byte[32768];
            int len = 0;
            // Copies in 32 KB chunks until read returns 0 or less.
            while ((((len = src.read(buf, 0, buf.length))) > 0)) {
                dst.write(buf, 0, len);
            }
            // overwrite the version field of the copied header
            dst.seek(8L, 0);
            new BinaryWriter(dst).writeTruncatedInt(0x00000002L);
        }
        else {
            throw new ArgumentException2("Input profile version is less than v4.");
        }
    }

    /**
     * Replaces any earlier reader and rereads the header and tag table; once the tag list is
     * rebuilt, tag data cached by an earlier load is gone.
     */
    public final void load(AsyncStream stream) {
        this.reader = new IccDataReader(stream);
        this.readProfile();
    }

    /**
     * Drops only the reader; the header and tag records, including tag data already loaded, stay
     * available.
     */
    public final void unload() {
        this.reader = null;
    }

    /**
     * Seeks to each header field's offset in dst (size at 0, version at 8, date at 24, magic at
     * 36, rendering intent at 64, creator at 80) and writes the matching header value there, with
     * the six date parts written as consecutive 16-bit values starting at 24.
     */
    private void writeHeader(FileStream2 dst) {
        dst.seek(0L, 0);
        dst.writeByte((byte)this.header.size);
        dst.seek(4L, 0);
        dst.writeByte((byte)this.header.cmmId);
        dst.seek(8L, 0);
        dst.writeByte((byte)this.header.version);
        dst.seek(12L, 0);
        dst.writeByte((byte)this.header.deviceClass);
        dst.seek(16L, 0);
        dst.writeByte((byte)this.header.colorSpace);
        dst.seek(20L, 0);
        dst.writeByte((byte)this.header.pcs);
        dst.seek(24L, 0);
        final BinaryWriter writer = new BinaryWriter(dst);
        writer.writeInt16((short)this.header.date.year);
        writer.writeInt16((short)this.header.date.month);
        writer.writeInt16((short)this.header.date.day);
        writer.writeInt16((short)this.header.date.hours);
        writer.writeInt16((short)this.header.date.minutes);
        writer.writeInt16((short)this.header.date.seconds);
        dst.seek(36L, 0);
        dst.writeByte((byte)this.header.magic);
        dst.seek(40L, 0);
        dst.writeByte((byte)this.header.platform);
        dst.seek(44L, 0);
        dst.writeByte((byte)this.header.flags);
        dst.seek(48L, 0);
        dst.writeByte((byte)this.header.manufacturer);
        dst.seek(52L, 0);
        dst.writeByte((byte)this.header.model);
        dst.seek(56L, 0);
        dst.seek(60L, 0);
        dst.seek(64L, 0);
        dst.writeByte((byte)this.header.renderingIntent);
        dst.seek(68L, 0);
        dst.seek(80L, 0);
        dst.writeByte((byte)this.header.creator);
        dst.seek(84L, 0);
    }

    /**
     * Fields must be read in file order because every read advances the stream: size 0, CMM 4,
     * version 8, class 12, color space 16, PCS 20, date 24 to 35, magic 36, platform 40, flags 44,
     * manufacturer 48, model 52, attributes 56 to 63, intent 64, illuminant 68 to 79, creator 80,
     * ID 84 to 99 and reserved 100 to 127, ending at 128 where the tag count sits.
     */
    private void readProfile() {
        this.header.size = this.reader.readUInt32();
        this.header.cmmId = this.reader.readUInt32();
        this.header.version = this.reader.readUInt32();
        this.header.deviceClass = this.reader.readUInt32() & 0xffFFffFFL;
        this.header.colorSpace = this.reader.readUInt32() & 0xffFFffFFL;
        this.header.pcs = this.reader.readUInt32() & 0xffFFffFFL;
        this.header.date.year = this.reader.readUInt16();
        this.header.date.month = this.reader.readUInt16();
        this.header.date.day = this.reader.readUInt16();
        this.header.date.hours = this.reader.readUInt16();
        this.header.date.minutes = this.reader.readUInt16();
        this.header.date.seconds = this.reader.readUInt16();
        this.header.magic = this.reader.readUInt32();
        this.header.platform = this.reader.readUInt32() & 0xffFFffFFL;
        this.header.flags = this.reader.readUInt32() & 0xffFFffFFL;
        this.header.manufacturer = this.reader.readUInt32();
        this.header.model = this.reader.readUInt32();
        this.header.attributes = this.reader.readInt64();
        this.header.renderingIntent = (int)this.reader.readUInt32();
        // Each illuminant component is unsigned 16.16 fixed point: 0x00010000 gives 1.0 and
        // 0x00008000 gives 0.5.
        this.header.illuminant.x = (float)(this.reader.readUInt32() & 0xffFFffFFL) / 65536.0F;
        this.header.illuminant.y = (float)(this.reader.readUInt32() & 0xffFFffFFL) / 65536.0F;
        this.header.illuminant.z = (float)(this.reader.readUInt32() & 0xffFFffFFL) / 65536.0F;
        this.header.creator = this.reader.readUInt32();
        this.header.profileId = this.reader.readBytes(16);
        this.header.reserved = this.reader.readBytes(28);
        // Validation runs only after the whole header is read, so a bad magic or intent throws
        // TagException with the stream already past the header.
        if ((this.header.magic & 0xffFFffFFL) != 1633907568L) {
            throw new TagException();
        }

        // Only intents 0 to 3 are accepted; the message formats the rejected value through
        // RenderingIntent.
        if (this.header.renderingIntent != 3
                && this.header.renderingIntent != 0
                && this.header.renderingIntent != 1
                && this.header.renderingIntent != 2) {
            throw new TagException(StringHelper.format("Invalid rendering intent {0}", new Object[]{EnumHelper.formatEnum(RenderingIntent.class, this.header.renderingIntent)}));
        }

        this.tags.clear();
        // One scratch entry is overwritten for every row; duplicate, plus the copy TagRecord
        // makes, keeps each record independent of later rows.
        final TagTableEntry e1 = new TagTableEntry();
        final long count = this.reader.readUInt32();
        // the tag table follows the 128-byte header and the 4-byte tag count; each entry takes 12 bytes
        final long streamLength = this.reader.getPosition();
        if ((count & 0xffFFffFFL) > Math.max(0L, streamLength - 132L) / 12L) {
            throw new TagException(StringHelper.format("Invalid tag count {0}", new Object[]{count & 0xffFFffFFL}));
        }
        for (int i = 0; i < (count & 0xffFFffFFL); i++) {
            // Each 12-byte row holds signature, offset and size as three consecutive 32-bit
            // values.
            e1.signature = (int)this.reader.readUInt32();
            e1.offset = this.reader.readUInt32();
            e1.size = this.reader.readUInt32();
            this.tags.append(new TagRecord(e1.duplicate()));
        }
    }

    /**
     * Returns the first record whose signature matches, or null when none does; a later row with
     * the same signature is never reached.
     */
    public final TagData getTag(int signature) {
        TagRecord e = null;
        {
            Iterator<TagRecord> iterator = this.tags.iterator();
            try {
                while (iterator.hasNext()) {
                    TagRecord t = iterator.next();
                    if (t.entry().signature == signature) {
                        e = t;
                        break;
                    }
                }
            }
            finally {
                if (TypeHelper.isInstance(iterator, Releasable.class)) {
                    ((Releasable)iterator).release();
                }
            }
        }
        if (e == null) {
            return null;
        }

        // Tag data is read at most once per record; later calls return the cached object.
        if (e.data() == null) {
            this.loadTagData(e);
        }

        return e.data();
    }

    private void loadTagData(TagRecord record) {
        // The first 32 bits at the tag offset choose the TagData type; the position is then reset
        // so read starts at the beginning of the tag, type signature included.
        this.reader.setPosition(record.entry().offset & 0xffFFffFFL);
        final TagData data = TagData.create((int)this.reader.readUInt32());
        this.reader.setPosition(record.entry().offset & 0xffFFffFFL);
        data.read(this.reader);
        // For AtoB tags (1093812784 to 1093812786) a LutTag gets setRange(colorSpace, pcs); for
        // BtoA tags (1110589744 to 1110589746) the arguments are swapped, and any other signature
        // is stored without a range.
        switch (record.entry().signature) {
            case 1093812784:
            case 1093812785:
            case 1093812786:

                LutTag lut = (LutTag)TypeHelper.cast(data, LutTag.class);
                if (lut != null) {
                    lut.setRange(this.getHeader().colorSpace, this.getHeader().pcs);
                }
                break;
            case 1110589744:
            case 1110589745:
            case 1110589746:

                lut = (LutTag)TypeHelper.cast(data, LutTag.class);
                if (lut != null) {
                    lut.setRange(this.getHeader().pcs, this.getHeader().colorSpace);
                }
                break;
        }

        // Data is cached only after read returns, so a read that throws leaves data null and the
        // next getTag tries again.
        record.setData(data);
    }

    public final IccProfileHeader getHeader() {
        return this.header;
    }

    /**
     * Each of these three tests compares the raw colorSpace value from the header against one
     * fixed signature, so at most one of them is true for a profile.
     */
    public final boolean isCmyk() {
        return this.header.colorSpace == 1129142603L;
    }

    public final boolean isRgb() {
        return this.header.colorSpace == 1380401696L;
    }

    public final boolean isGray() {
        return this.header.colorSpace == 1196573017L;
    }
}
