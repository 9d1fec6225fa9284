/*
 * Parses a colour profile from a ColorSpace2 source. load reads the header and the tag directory
 * at once, while each tag body is read only the first time findTag asks for it and is then cached
 * in its TagContext. The header and the tag list live on the instance, and each load overwrites
 * them. Tag reads reposition the shared ProfileReader2 stream, so findTag can load a tag that is
 * not yet cached only between load and close.
 */
package com.belvovio.signature.internal.icc;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.LutTag;
import com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.TagType;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ProfileReader  {
    /**
     * Null until load and again after close; loadTag dereferences it.
     */
    private ProfileReader2 stream = null;

    private ProfileHeader header = new ProfileHeader();
    private ItemList tagTable = new ItemList();

    public void load(ColorSpace2 cs) {
        stream = new ProfileReader2(cs);
        readHeader();
    }

    public void close() {
        stream = null;
    }

    /**
     * Reads strictly in sequence with no seeking, so these calls must follow the byte layout of
     * the header. Moving any read shifts every field after it.
     */
    private void readHeader() {
        header.size = stream.readUInt32();
        header.cmmId = stream.readUInt32();
        header.version = stream.readUInt32();
        header.deviceClass = TypeUtils.castToLong(stream.readUInt32(), 10);
        header.colorSpace = TypeUtils.castToLong(stream.readUInt32(), 10);
        header.pcs = TypeUtils.castToLong(stream.readUInt32(), 10);

        header.date.year = stream.readUInt16();
        header.date.month = stream.readUInt16();
        header.date.day = stream.readUInt16();

        header.date.hours = stream.readUInt16();
        header.date.minutes = stream.readUInt16();
        header.date.seconds = stream.readUInt16();

        header.magic = stream.readUInt32();
        header.platform = TypeUtils.castToLong(stream.readUInt32(), 10);
        header.flags = TypeUtils.castToLong(stream.readUInt32(), 10);
        header.manufacturer = stream.readUInt32();
        header.model = stream.readUInt32();
        header.attributes = stream.readUInt64();

        header.renderingIntent = TypeUtils.castToInt(stream.readUInt32(), 10);

        // The mask treats the raw 32-bit value as unsigned before dividing by 65536, so a raw
        // 65536 gives 1.0 and a raw 98304 gives 1.5.
        header.illuminant.x = (stream.readUInt32() & 0xFFFFFFFFL) / 65536f;
        header.illuminant.y = (stream.readUInt32() & 0xFFFFFFFFL) / 65536f;
        header.illuminant.z = (stream.readUInt32() & 0xFFFFFFFFL) / 65536f;

        header.creator = stream.readUInt32();
        header.profileId = stream.readBytes(16);
        header.reserved = stream.readBytes(28);

        // 'acsp' profile file signature
        if (header.magic != 1633907568) {
            throw new InvalidTagException();
        }

        // Only intents 0 to 3 are accepted; any other value stops the load, and the message names
        // that value.
        if (header.renderingIntent != 3 &&
                header.renderingIntent != 0 &&
                header.renderingIntent != 1 &&
                header.renderingIntent != 2) {
            throw new InvalidTagException(StringUtils.format("Invalid rendering intent {0}", new Object[]{header.renderingIntent}));
        }

        // Clearing first keeps a second load from appending to the previous profile's tags.
        tagTable.clear();
        // One scratch object is refilled for every entry, so each entry stores a duplicate.
        // Storing the scratch object itself would leave every entry with the last signature read.
        TagSignature signature = new TagSignature();
        long count = stream.readUInt32();

        for (int i = 0; i < TypeUtils.castToLong(count, 10); i++) {
            signature.signature = TypeUtils.castToInt(stream.readUInt32(), 10);
            signature.offset = stream.readUInt32();
            signature.size = stream.readUInt32();

            tagTable.addItem(new TagContext(signature.duplicate()));
        }
    }

    /**
     * Scans in table order and takes the first entry whose signature matches, so a repeated
     * signature resolves to its earliest entry. Returns null when nothing matches.
     */
    public TagType findTag(int tag) {
        TagContext tc = null;

        for (TagContext tag1 : (Iterable<TagContext>) tagTable) {
            if (tag1.getTag().signature == tag) {
                tc = tag1;
                break;
            }
        }

        if (tc == null) {
            return null;
        }

        // Tag data is cached on the context, so the stream is read at most once per tag.
        if (tc.getTagData() == null) {
            loadTag(tc);
        }

        return tc.getTagData();
    }

    private void loadTag(TagContext tc) {
        // Reads the tag's type signature to choose a TagType, then seeks back so that td.read
        // starts at the signature again; readers such as XyzTag2 read and check the signature
        // themselves.
        stream.setPosition3(tc.getTag().offset & 0xFFFFFFFFL);
        TagType td = TagType.create(((int) stream.readUInt32()));
        stream.setPosition3(tc.getTag().offset & 0xFFFFFFFFL);
        td.read(stream);
        ProfileHeader hd = this.header;

        // Device-to-PCS tables get their range from colorSpace to pcs, and PCS-to-device tables
        // get the reverse. Other tags, and tags whose type is not a LutTag, are stored as read.
        switch (tc.getTag().signature) {
            case 1093812784: // A2B0
            case 1093812785: // A2B1
            case 1093812786: // A2B2
                LutTag lt = TypeUtils.tryCast(td, LutTag.class);
                if (lt != null) {
                    lt.setRange(hd.colorSpace, hd.pcs);
                }
                break;
            case 1110589744: // B2A0
            case 1110589745: // B2A1
            case 1110589746: // B2A2
                LutTag lt2 = TypeUtils.tryCast(td, LutTag.class);
                if (lt2 != null) {
                    lt2.setRange(hd.pcs, hd.colorSpace);
                }
                break;
        }

        tc.setTagData(td);
    }

    public ProfileHeader getHeader() {
        return header;
    }

    /**
     * These three checks compare colorSpace with fixed signature constants; a profile in any other
     * colour space answers false to all three.
     */
    public boolean isCmyk() {
        return header.colorSpace == 1129142603L;
    }

    public boolean isRgb() {
        return header.colorSpace == 1380401696L;
    }

    public boolean isGray() {
        return header.colorSpace == 1196573017L;
    }
}
