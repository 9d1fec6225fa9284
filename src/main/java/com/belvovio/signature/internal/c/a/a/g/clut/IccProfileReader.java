/*
 * Parses a profile header and its tag table from a stream, then parses individual tags only when
 * they are looked up. load fills the shared ProfileHeader and a table of signature, offset and
 * size entries. getTag finds an entry, reads and caches its Tag on the first request, and returns
 * the cached object afterward. load must run before getTag, and a tag not yet cached can only be
 * read while the reader set by load is still present, since close drops it.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.bundled.imaging.core.system.collections.ItemList;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class IccProfileReader {
    private IccDataReader reader;
    private ProfileHeader profile;
    private ItemList tagTable;

    public IccProfileReader() {
        reader = null;
        profile = new ProfileHeader();
        tagTable = new ItemList();
    }

    public void load(ColorSpace2 profileStream) {
        reader = new IccDataReader(profileStream);
        readProfile();
    }

    public void close() {
        reader = null;
    }

    private void readProfile() {
        // Fields are read in file order: six 4-byte values, six 2-byte date fields, five 4-byte
        // values, one 8-byte value, one 4-byte value, three 4-byte illuminant values, one 4-byte
        // value, then 16 and 28 bytes. The tag count that follows therefore starts at byte 128.
        profile.size = reader.readUInt32();
        profile.cmmId = reader.readUInt32();
        profile.version = reader.readUInt32();
        profile.deviceClass = TypeUtils.castToInt32(reader.readUInt32(), 10);
        profile.colorSpace = TypeUtils.castToInt32(reader.readUInt32(), 10);
        profile.pcs = TypeUtils.castToInt32(reader.readUInt32(), 10);

        // Read date/time (12 bytes)
        profile.date.year = reader.readInt();
        profile.date.month = reader.readInt();
        profile.date.day = reader.readInt();
        profile.date.hours = reader.readInt();
        profile.date.minutes = reader.readInt();
        profile.date.seconds = reader.readInt();

        profile.magic = reader.readUInt32();
        profile.platform = TypeUtils.convertToInt32(reader.readUInt32(), 10);
        profile.flags = TypeUtils.convertToInt32(reader.readUInt32(), 10);
        profile.manufacturer = reader.readUInt32();
        profile.model = reader.readUInt32();
        profile.attributes = reader.readUInt64();
        profile.renderingIntent = TypeUtils.castToInt32(reader.readUInt32(), 10);

        // Read illuminant (16.16 fixed-point values)
        profile.illuminant.x = (reader.readUInt32() & 0xFFFFFFFFL) / 65536.0F;
        profile.illuminant.y = (reader.readUInt32() & 0xFFFFFFFFL) / 65536.0F;
        profile.illuminant.z = (reader.readUInt32() & 0xFFFFFFFFL) / 65536.0F;

        profile.creator = reader.readUInt32();

        // Profile ID (16 bytes) and reserved (28 bytes)
        profile.profileId = reader.readBytes(16);
        profile.reserved = reader.readBytes(28);

        // Validate ICC profile magic number
        if (profile.magic != 0x61637370) { // 'acsp'
            throw new ChannelException();
        }

        // Clearing first means a second load replaces the previous table instead of appending to
        // it.
        tagTable.clear();
        // One scratch entry is refilled for each row, and each TagEntry keeps its own copy, so
        // rows never share it.
        TagSignature entry = new TagSignature();
        long tagCount = reader.readUInt32();

        for (int i = 0; i < TypeUtils.convertToInt32(tagCount, 10); i++) {
            entry.signature = TypeUtils.castToInt32(reader.readUInt32(), 10);
            entry.offset = reader.readUInt32();
            entry.size = reader.readUInt32();
            tagTable.addItem(new TagEntry(entry.copy()));
        }
    }

    public Tag getTag(int tagSignature) {
        TagEntry foundTag = null;
        // Linear scan; with duplicate signatures the first entry wins, and an unknown signature
        // returns null.
        for (TagEntry tagEntry : (Iterable<TagEntry>) tagTable) {
            if (tagEntry.getEntry().signature == tagSignature) {
                foundTag = tagEntry;
                break;
            }
        }

        if (foundTag == null) {
            return null;
        }

        if (foundTag.getTag() == null) {
            loadTagData(foundTag);
        }

        return foundTag.getTag();
    }

    private void loadTagData(TagEntry tagRecord) {
        // The position is set twice: once to peek at the type signature that picks the Tag class,
        // then back again so the tag's read sees its own type field and can validate it.
        reader.setPosition2(tagRecord.getEntry().offset & 0xFFFFFFFFL);

        int typeSignature = TypeUtils.castToInt32(reader.readUInt32(), 10);
        Tag tag = Tag.createTag(typeSignature);

        reader.setPosition2(tagRecord.getEntry().offset & 0xFFFFFFFFL);
        tag.read(reader);

        // Set color space references for curve sets
        switch (tagRecord.getEntry().signature) {
            case 1093812784: // 'A2B0'
            case 1093812785: // 'A2B1'
            case 1093812786: // 'A2B2'
                if (TypeUtils.isInstance(tag, CurveSetTag.class)) {
                    ((CurveSetTag) tag).setReference(getProfile().colorSpace,
                            getProfile().pcs);
                }
                break;
            case 1110589744: // 'B2A0'
            case 1110589745: // 'B2A1'
            case 1110589746: // 'B2A2'
                if (TypeUtils.isInstance(tag, CurveSetTag.class)) {
                    ((CurveSetTag) tag).setReference(getProfile().pcs,
                            getProfile().colorSpace);
                }
                break;
            default:
                break;
        }

        // The tag is cached only after read completes, so a tag that throws while reading is
        // parsed again on the next lookup.
        tagRecord.setTag(tag);
    }

    public ProfileHeader getProfile() {
        return profile;
    }
}
