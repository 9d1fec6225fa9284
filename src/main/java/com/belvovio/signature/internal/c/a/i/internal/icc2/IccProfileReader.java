/*
 * Reads an ICC profile from a Stream. load wraps the stream in a ProfileReader, parses the fixed
 * header into ProfileHeader, checks the 'acsp' signature and then reads the tag table into
 * TagRecord entries. Tag bodies are not read at load time: on its first access, getTag seeks to
 * the tag's offset, creates a tag object from the type signature found there, rewinds, and lets
 * the tag read itself. LUT tags with A2B or B2A signatures then get colour-space bounds from the
 * header. Any getTag call that must read a new tag needs the reader, so it must come after load
 * and before release.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.collections6.ObjectList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class IccProfileReader {
    /**
     * header
     */
    private ProfileHeader header = new ProfileHeader();

    /**
     * tags
     */
    private ObjectList tags;

    /**
     * magic
     */
    public static final long MAGIC = 0x61637370; // Used to ascertain file type, always 'acsp'

    /**
     * Creates an empty profile reader.
     */
    public IccProfileReader() {
        // The reader stays null until load, so getTag cannot read tag bodies before then.
        this.reader = null;
        this.header = new ProfileHeader();
        tags = new ObjectList();
    }

    /**
     * Load
     */
    public void load(Stream stream) {
        this.reader = new ProfileReader(stream);
        this.readProfile();
    }

    /**
     * Release
     */
    // Release resources
    public void release() {
        this.reader = null;
    }

    /**
     * Reader
     */
    private ProfileReader reader;

    /**
     * Reads the profile.
     */
    private void readProfile() {
        // Fields are read strictly in header layout order, so reordering any line shifts every
        // later field.
        header.size = reader.readUInt32();
        header.cmmId = reader.readUInt32();
        header.version = reader.readUInt32();
        header.deviceClass = TypeHelper.castToInt(reader.readUInt32(), 10);
        header.colorSpace = TypeHelper.castToInt(reader.readUInt32(), 10);
        header.pcs = TypeHelper.castToInt(reader.readUInt32(), 10);
        header.date.year = reader.readUInt16();
        header.date.month = reader.readUInt16();
        header.date.day = reader.readUInt16();
        header.date.hours = reader.readUInt16();
        header.date.minutes = reader.readUInt16();
        header.date.seconds = reader.readUInt16();
        header.magic = reader.readUInt32();
        header.platform = TypeHelper.castToLong(reader.readUInt32(), 10);
        header.flags = TypeHelper.castToLong(reader.readUInt32(), 10);
        header.manufacturer = reader.readUInt32();
        header.model = reader.readUInt32();
        header.attributes = reader.readUInt64();
        header.renderingIntent = TypeHelper.castToInt(reader.readUInt32(), 10);
        // Illuminant values are unsigned 16.16 fixed point: they are masked to unsigned and
        // divided by 65536, e.g. 0x0000F6D6 gives 63190 / 65536 ≈ 0.9642.
        header.illuminant.x = (((float) (reader.readUInt32() & 0xffffffffL)) / 65536f);
        header.illuminant.y = (((float) (reader.readUInt32() & 0xffffffffL)) / 65536f);
        header.illuminant.z = (((float) (reader.readUInt32() & 0xffffffffL)) / 65536f);
        header.creator = reader.readUInt32();
        // With these 16 + 28 bytes the header totals 128 bytes, so the tag count is read from the
        // next four bytes.
        header.profileId = reader.readBytes(16);
        header.reserved = reader.readBytes(28);

        // The signature is checked only after the whole header has been read; on a mismatch the
        // header is already overwritten and the tag list still holds records from any earlier
        // load.
        if (header.magic != MAGIC) {
            throw new ProfileException2();
        }

        this.tags.clear();
        // One scratch entry is filled for each table row and passed through copy() before it is
        // stored.
        TagEntry entry = new TagEntry();
        long tagCnt = reader.readUInt32();
        // Each table row is 12 bytes: signature, offset and size.
        for (int j = 0; j < TypeHelper.castToLong(tagCnt, 10); j++) {
            entry.tagSignature = TypeHelper.castToInt(reader.readUInt32(), 10);
            entry.offset = reader.readUInt32();
            entry.size = reader.readUInt32();
            this.tags.add(new TagRecord(entry.copy()));
        }
    }

    /**
     * Gets the tag, loading it on first access.
     */
    public ProfileTag getTag(int tagSignature) {
        TagRecord tag = null;
        // Linear scan; the first record with a matching signature wins, so a duplicate signature
        // never reaches its later records.
        for (TagRecord t : (Iterable<TagRecord>) this.tags) {
            if (t.getEntry().tagSignature == tagSignature) {
                tag = t;
                break;
            }
        }
        if (tag == null)
            return null;

        // The loaded tag is cached in its record, so later calls return the same object without
        // reading again.
        if (tag.getTag() == null)
            this.loadTag(tag);

        return tag.getTag();
    }

    /**
     * Loads a tag.
     */
    private void loadTag(TagRecord tag) {
        // The offset is masked to unsigned before seeking. The first four bytes at that offset
        // give the tag type, and the second seek rewinds so that read() also sees those four
        // bytes.
        reader.seek(0xffffffffL & tag.getEntry().offset);
        ProfileTag tagValue = ProfileTag.create(TypeHelper.castToInt(reader.readUInt32(), 10));
        reader.seek(0xffffffffL & tag.getEntry().offset);
        tagValue.read(this.reader);

        // A2B tags are bounded as (colour space, PCS) and B2A tags as (PCS, colour space); other
        // signatures, and values that are not a LutTag, get no bounds.
        switch (tag.getEntry().tagSignature) {
            case 0x41324230: //A2B0
            case 0x41324231: //A2B1
            case 0x41324232: //A2B2
                if (TypeHelper.isInstanceOf(tagValue, LutTag.class))
                    ((LutTag) tagValue).setBounds(this.getHeader().colorSpace, this.getHeader().pcs);
                break;

            case 0x42324130: //B2A0
            case 0x42324131: //B2A1
            case 0x42324132: //B2A2
                if (TypeHelper.isInstanceOf(tagValue, LutTag.class))
                    ((LutTag) tagValue).setBounds(this.getHeader().pcs, this.getHeader().colorSpace);
                break;
        }

        tag.setTag(tagValue);
    }

    /**
     * Gets the header.
     */
    public ProfileHeader getHeader() {
        return this.header;
    }
}
