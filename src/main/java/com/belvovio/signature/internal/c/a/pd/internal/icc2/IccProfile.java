/*
 * Parses an ICC profile from a stream. load reads the fixed header and the tag directory and keeps
 * the reader, so that getTag can later seek to a tag's data, parse it on first request and cache
 * it on its TagEntry. Lookup tags (A2B and B2A) are resolved against the header's colour space and
 * connection space as they load. release drops the reader, so tags must be fetched between load
 * and release.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class IccProfile {
    private IccReader reader;
    private ProfileHeader header = new ProfileHeader();

    private FloatListBuilder tags;

    // 'acsp'
    public static final long signature = 0x61637370;

    public IccProfile() {
        this.reader = null;
        this.header = new ProfileHeader();
        this.tags = new FloatListBuilder();
    }

    public void load(Stream stream) {
        this.reader = new IccReader(stream);
        this.readHeader();
    }

    public void release() {
        this.reader = null;
    }

    /**
     * The fields are read in header order and total 128 bytes, including 12 for the date, 8 for
     * attributes, 16 for the ID and 28 reserved, so the tag count is read at offset 128.
     */
    private void readHeader() {
        this.header.size = this.reader.readUInt32();
        this.header.cmmType = this.reader.readUInt32();
        this.header.version = this.reader.readUInt32();
        this.header.deviceClass = (int) (this.reader.readUInt32() & 0xffffffffL);
        this.header.colorSpace = (int) (this.reader.readUInt32() & 0xffffffffL);
        this.header.pcs = (int) (this.reader.readUInt32() & 0xffffffffL);
        this.header.creationDate.year = this.reader.readUInt16();
        this.header.creationDate.month = this.reader.readUInt16();
        this.header.creationDate.day = this.reader.readUInt16();
        this.header.creationDate.hours = this.reader.readUInt16();
        this.header.creationDate.minutes = this.reader.readUInt16();
        this.header.creationDate.seconds = this.reader.readUInt16();
        this.header.signature = this.reader.readUInt32();
        this.header.platform = this.reader.readUInt32() & 0xffffffffL;
        this.header.flags = this.reader.readUInt32() & 0xffffffffL;
        this.header.manufacturer = this.reader.readUInt32();
        this.header.model = this.reader.readUInt32();
        this.header.attributes = this.reader.readUInt64();
        this.header.renderingIntent = (int) (this.reader.readUInt32() & 0xffffffffL);
        // Illuminant values are s15Fixed16 numbers divided by 65536, so a raw 0x00010000 gives
        // 1.0.
        this.header.illuminant.x = (this.reader.readUInt32() & 0xffffffffL) / 65536.0f;
        this.header.illuminant.y = (this.reader.readUInt32() & 0xffffffffL) / 65536.0f;
        this.header.illuminant.z = (this.reader.readUInt32() & 0xffffffffL) / 65536.0f;
        this.header.creator = this.reader.readUInt32();
        this.header.profileId = this.reader.readBytes(16);
        this.header.reserved = this.reader.readBytes(28);

        // A header without the profile signature is rejected before the tag directory is read.
        if (this.header.signature != signature) {
            throw new InvalidProfileException();
        }

        tags.clear();
        // Each directory entry is 12 bytes: signature, offset and size. currEntry is reused for
        // every entry, so each TagEntry is given currEntry.copy() rather than the shared object.
        TagDirectoryEntry currEntry = new TagDirectoryEntry();
        long tagCount = this.reader.readUInt32();
        for (int i = 0; i < (tagCount & 0xffffffffL); i++) {
            currEntry.signature = (int) (this.reader.readUInt32() & 0xffffffffL);
            currEntry.offset = this.reader.readUInt32();
            currEntry.size = this.reader.readUInt32();
            tags.addItem(new TagEntry(currEntry.copy()));
        }
    }

    /**
     * Returns the first directory entry with this signature, or null when none matches. The tag
     * data is parsed only on the first request, and later calls return the cached tag.
     */
    public TagBase getTag(int signature) {
        TagEntry foundTag = null;
        for (TagEntry tagEntry : (Iterable<TagEntry>) tags) {
            if (tagEntry.getEntry().signature == signature) {
                foundTag = tagEntry;
                break;
            }
        }

        if (foundTag == null) {
            return null;
        }

        if (foundTag.getTag() == null) {
            loadTag(foundTag);
        }

        return foundTag.getTag();
    }

    private void loadTag(TagEntry tag) {
        this.reader.setPosition(tag.getEntry().offset);
        // The type signature at the tag's offset chooses the class. The position is then set back,
        // because each read method reads and checks that signature itself.
        TagBase loadedTag = TagBase.create((int) (this.reader.readUInt32() & 0xffffffffL));
        this.reader.setPosition(tag.getEntry().offset);
        loadedTag.read(this.reader);

        switch (tag.getEntry().signature) {
            case 1093812784: // 'A2B0'
            case 1093812785: // 'A2B1'
            case 1093812786: // 'A2B2'
                // A2B tags map the device colour space to the connection space, so resolve gets
                // (colorSpace, pcs). B2A tags below get the reverse order.
                if (loadedTag instanceof LutTagBase) {
                    ((LutTagBase) loadedTag).resolve(this.getHeader().colorSpace, this.getHeader().pcs);
                }

                break;
            case 1110589744: // 'B2A0'
            case 1110589745: // 'B2A1'
            case 1110589746: // 'B2A2'
                if (loadedTag instanceof LutTagBase) {
                    ((LutTagBase) loadedTag).resolve(this.getHeader().pcs, this.getHeader().colorSpace);
                }

                break;
        }

        tag.setTag(loadedTag);
    }

    public ProfileHeader getHeader() {
        return this.header;
    }
}
