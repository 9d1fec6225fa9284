/*
 * Reads and writes one fixed-order binary record whose length depends on a version number held in
 * headerWord1. readFields fills the fields in stream order: header, three lone words between the
 * section and footer blocks, a 186-entry table of 32-bit values, then up to three more tables and
 * a 152-byte block, each added once the version reaches 217, 257, 268 or 274. writeFields emits
 * the same fields in the same order under the same version tests, so the two must change together.
 * shiftOffsets adjusts a fixed subset of the first table's entries in place before the record is
 * written back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

// Versioned binary record: header words and blocks, counters, and a table of 32-bit entries
// whose length grows with the version stored in headerWord1.
public class BinaryRecord extends AbstractMlVisitor {

    // Seven 16-bit header words.
    public int headerWord0;
    /**
     * Version selector: readFields and writeFields compare it against 217, 257, 268 and 274 to
     * decide how many optional tables follow the primary one. It is the second value read, so it
     * is already set when those tests run; being public, changing it before a write changes the
     * written length.
     */
    public int headerWord1;
    /**
     * Private and with no accessor, so it is only filled by readHeader and emitted again,
     * unchanged, by writeHeader.
     */
    private int headerWord2;
    public int headerWord3;
    public int headerWord4;
    /**
     * Private; outside the read and write paths it is changed only through setFlagSet, which
     * touches bit 0x200 alone, so the other bits read from the stream are written back as they
     * were.
     */
    private int flags;
    public int headerWord6;

    // Bit 0x200 of the flags word.
    public boolean isFlagSet() {
        // Masks out everything but bit 9 and compares with 512, which is 0x200 in decimal. For
        // flags = 0x0201 the mask gives 0x0200 = 512, so the result is true; for 0x0001 it gives 0
        // and the result is false.
        return (flags & 0x200) == 512;
    }

    /**
     * Sets or clears bit 0x200 only. No write happens here; the change reaches the stream when
     * writeHeader later emits flags.
     */
    public void setFlagSet(boolean value) {
        if (value) {
            // OR-ing sets the bit and keeps all others, e.g. 0x0001 becomes 0x0201; calling it
            // again on 0x0201 leaves the value the same.
            flags |= 0x200;
        } else {
            // 0xfdff is every bit of the low 16 except 0x200, so the AND clears that bit and keeps
            // the other 15, e.g. 0x0201 becomes 0x0001. Any bit above the low 16 is cleared as
            // well.
            flags &= 0xfdff;
        }
    }

    // Rest of the header: a 16-bit value, two bytes and a 12-byte block.
    public int headerShort;
    /**
     * These two single bytes are private and only round-tripped between readHeader and
     * writeHeader.
     */
    private byte headerByte0;
    private byte headerByte1;
    /**
     * Opaque 12-byte block, kept so it can be written back byte for byte. It is null until
     * readHeader runs.
     */
    private byte[] headerBlob12;

    /**
     * Lone word that the stream carries between the header and the 26-byte section block.
     */
    public int secondWord;

    // A 26-byte block plus a word.
    private byte[] sectionBlob26;
    private int sectionWord;

    /**
     * Lone word between the section trailer and the footer block.
     */
    public int thirdWord;

    // A 32-bit value, an 8-byte block, eight 16-bit values and a 44-byte block.
    public long timestamp;
    /**
     * Opaque 8-byte block that follows timestamp in the stream.
     */
    private byte[] footerBlob8;
    /**
     * This value and the seven below it are read with readInt16 and written back with writeInt16,
     * in exactly the order they are declared.
     */
    public int flagsV;
    public int flagsC;
    public int flagsY;
    public int count0a;
    public int count0b;
    public int count0c;
    public int count0d;
    public int count0e;
    /**
     * Opaque 44-byte block closing the footer; after it come fourthWord and then the primary
     * table.
     */
    private byte[] footerBlob44;

    /**
     * Last fixed field before the variable part; with it the fixed prefix is 136 bytes: header 30,
     * secondWord 2, section 28, thirdWord 2, footer 72 and this word 2.
     */
    public int fourthWord;

    // Variable-length offset table; the count depends on the document version.

    private long entry26f;
    private long entry26g;
    public long entry0g;
    public long entry0h;
    public long entry0i;
    public long entry0k;
    public long entry0l;
    public long entry0m;
    public long entry1a;
    public long entry1b;
    public long entry1c;
    public long entry1d;
    public long entry1e;
    public long entry1f;
    /**
     * Private entries like this pair have no accessors, so only the read methods change them,
     * except entry26m, entry27b, entry27d and entry28f, which shiftOffsets also adjusts.
     */
    private long entry26h;
    private long entry26i;
    public long entry1g;
    public long entry1h;
    public long entry1i;
    public long entry1k;
    public long entry1l;
    public long entry1m;
    public long entry2a;
    public long entry2b;
    public long entry2c;
    public long entry2d;
    public long entry2e;
    public long entry2f;
    private long entry26k;
    private long entry26l;
    public long entry2g;
    public long entry2h;
    public long entry2i;
    public long entry2k;
    public long entry2l;
    public long entry2m;
    public long entry3a;
    public long entry3b;
    public long entry3c;
    public long entry3d;
    private long entry26m;
    private long entry27a;
    public long entry3e;
    public long entry3f;
    public long entry3g;
    public long entry3h;
    public long entry3i;
    public long entry3k;
    public long entry3l;
    public long entry3m;
    private long entry27b;
    private long entry27c;
    private long entry27d;
    private long entry27e;
    public long entry4a;
    public long entry4b;
    public long entry4c;
    public long entry4d;
    public long entry4e;
    public long entry4f;
    public long entry4g;
    public long entry4h;
    public long entry4i;
    public long entry4k;
    public long entry4l;
    public long entry4m;
    public long entry5a;
    public long entry5b;
    private long entry27f;
    private long entry27g;
    private long entry27h;
    private long entry27i;
    public long entry5c;
    public long entry5d;
    public long entry5e;
    public long entry5f;
    private long entry27k;
    private long entry27l;
    private long entry27m;
    private long entry28a;
    public long entry5g;
    public long entry5h;
    public long entry5i;
    public long entry5k;
    public long entry5l;
    public long entry5m;
    public long entry6a;
    public long entry6b;
    public long entry6c;
    public long entry6d;
    private long entry28b;
    private long entry28c;
    public long entry6e;
    public long entry6f;
    public long entry6g;
    public long entry6h;
    public long entry6i;
    public long entry6k;
    private long entry28d;
    private long entry28e;
    public long entry6l;
    public long entry6m;
    public long entry7a;
    public long entry7b;
    public long entry7c;
    public long entry7d;
    public long entry7e;
    public long entry7f;
    public long entry7g;
    public long entry7h;
    public long entry7i;
    public long entry7k;
    public long entry7l;
    public long entry7m;
    public long entry8a;
    public long entry8b;
    public long entry8c;
    public long entry8d;
    public long entry8e;
    public long entry8f;
    public long entry8g;
    public long entry8h;
    public long entry8i;
    public long entry8k;
    public long entry8l;
    public long entry8m;
    public long entry9a;
    public long entry9b;
    public long entry9c;
    public long entry9d;
    public long entry9e;
    public long entry9f;
    public long entry9g;
    public long entry9h;
    public long entry9i;
    public long entry9k;
    public long entry9l;
    public long entry9m;
    private long entry28f;
    private long entry28g;
    public long entry10a;
    public long entry10b;
    public long entry10c;
    public long entry10d;
    public long entry10e;
    public long entry10f;
    public long entry10g;
    public long entry10h;
    public long entry10i;
    public long entry10k;
    public long entry10l;
    public long entry10m;
    public long entry11a;
    public long entry11b;
    public long entry11c;
    public long entry11d;
    public long entry11e;
    public long entry11f;
    public long entry11g;
    public long entry11h;
    public long entry11i;
    public long entry11k;
    public long entry11l;
    public long entry11m;
    public long entry12a;
    public long entry12b;
    public long entry12c;
    public long entry12d;
    public long entry12e;
    public long entry12f;
    public long entry12g;
    public long entry12h;
    public long entry12i;
    public long entry12k;
    public long entry12l;
    public long entry12m;
    public long entry13a;
    public long entry13b;
    public long entry13c;
    public long entry13d;
    public long entry13e;
    public long entry13f;
    public long entry13g;
    public long entry13h;
    public long entry13i;
    public long entry13k;
    /**
     * From entry13l through entry16d the fields belong to the secondary table, present only when
     * headerWord1 is at least 217; below that they keep their default of 0.
     */
    public long entry13l;
    public long entry13m;
    public long entry14a;
    public long entry14b;
    public long entry14c;
    public long entry14d;
    public long entry14e;
    public long entry14f;
    public long entry14g;
    public long entry14h;
    public long entry14i;
    public long entry14k;
    public long entry14l;
    public long entry14m;
    public long entry15a;
    public long entry15b;
    public long entry15c;
    public long entry15d;
    public long entry15e;
    public long entry15f;
    public long entry15g;
    public long entry15h;
    public long entry15i;
    public long entry15k;
    public long entry15l;
    public long entry15m;
    public long entry16a;
    public long entry16b;
    public long entry16c;
    public long entry16d;
    /**
     * From entry28h through entry20h the fields belong to the tertiary table, which is read only
     * when headerWord1 is at least 257.
     */
    private long entry28h;
    private long entry28i;
    public long entry16e;
    public long entry16f;
    public long entry16g;
    public long entry16h;
    public long entry16i;
    public long entry16k;
    public long entry16l;
    public long entry16m;
    public long entry17a;
    public long entry17b;
    public long entry17c;
    public long entry17d;
    public long entry17e;
    public long entry17f;
    public long entry17g;
    public long entry17h;
    public long entry17i;
    public long entry17k;
    public long entry17l;
    public long entry17m;
    public long entry18a;
    public long entry18b;
    public long entry18c;
    public long entry18d;
    public long entry18e;
    public long entry18f;
    public long entry18g;
    public long entry18h;
    public long entry18i;
    public long entry18k;
    public long entry18l;
    public long entry18m;
    public long entry19a;
    public long entry19b;
    public long entry19c;
    public long entry19d;
    public long entry19e;
    public long entry19f;
    public long entry19g;
    public long entry19h;
    public long entry19i;
    public long entry19k;
    public long entry19l;
    public long entry19m;
    private long entry28k;
    private long entry28l;
    public long entry20a;
    public long entry20b;
    public long entry20c;
    public long entry20d;
    public long entry20e;
    public long entry20f;
    public long entry20g;
    public long entry20h;
    /**
     * From entry20i through entry25b the fields belong to the quaternary table, which is read only
     * when headerWord1 is at least 268.
     */
    public long entry20i;
    public long entry20k;
    public long entry20l;
    public long entry20m;
    public long entry21a;
    public long entry21b;
    public long entry21c;
    public long entry21d;
    public long entry21e;
    public long entry21f;
    public long entry21g;
    public long entry21h;
    public long entry21i;
    public long entry21k;
    public long entry21l;
    public long entry21m;
    public long entry22a;
    public long entry22b;
    private long entry28m;
    private long entry29a;
    public long entry22c;
    public long entry22d;
    public long entry22e;
    public long entry22f;
    public long entry22g;
    public long entry22h;
    public long entry22i;
    public long entry22k;
    public long entry22l;
    public long entry22m;
    public long entry23a;
    public long entry23b;
    public long entry23c;
    public long entry23d;
    public long entry23e;
    public long entry23f;
    public long entry23g;
    public long entry23h;
    public long entry23i;
    public long entry23k;
    public long entry23l;
    public long entry23m;
    public long entry24a;
    public long entry24b;
    public long entry24c;
    public long entry24d;
    public long entry24e;
    public long entry24f;
    public long entry24g;
    public long entry24h;
    public long entry24i;
    public long entry24k;
    public long entry24l;
    public long entry24m;
    public long entry25a;
    public long entry25b;

    // 152-byte block, read last for version >= 274.
    private byte[] tailBlob152;

    /**
     * Six public words that sit after the tail block in the declarations.
     */
    public int tailWord0;
    public int tailWord1;
    public int tailWord2;
    public int tailWord3;
    public int tailWord4;
    public int tailWord5;

    /**
     * Reads the 30-byte header in a fixed order: seven 16-bit words through ByteUtils, a signed
     * 16-bit value, two single bytes and a 12-byte block. The order must match writeHeader
     * exactly, and headerWord1 must be filled here because readFields tests it right after.
     */
    private void readHeader(BinaryReader reader) {
        headerWord0 = ByteUtils.readUInt16(reader);
        headerWord1 = ByteUtils.readUInt16(reader);
        headerWord2 = ByteUtils.readUInt16(reader);
        headerWord3 = ByteUtils.readUInt16(reader);
        headerWord4 = ByteUtils.readUInt16(reader);
        flags = ByteUtils.readUInt16(reader);
        headerWord6 = ByteUtils.readUInt16(reader);
        // Uses the reader's own readInt16, not the ByteUtils unsigned helper, so the value is read
        // as signed.
        headerShort = reader.readInt16();
        headerByte0 = reader.readByte();
        headerByte1 = reader.readByte();
        // Always 12 bytes whatever the version; a shorter stream fails in the reader rather than
        // here.
        headerBlob12 = reader.readBytes(12);
    }

    /**
     * Mirrors readHeader field for field, so a record that is read and written unchanged gives
     * back the same 30 header bytes. Adding, removing or reordering a field on one side without
     * the other shifts every later field.
     */
    private void writeHeader(BinaryWriter2 writer) {
        ByteUtils.writeUInt16(writer, headerWord0);
        ByteUtils.writeUInt16(writer, headerWord1);
        ByteUtils.writeUInt16(writer, headerWord2);
        ByteUtils.writeUInt16(writer, headerWord3);
        ByteUtils.writeUInt16(writer, headerWord4);
        ByteUtils.writeUInt16(writer, flags);
        ByteUtils.writeUInt16(writer, headerWord6);
        writer.writeInt16(headerShort);
        writer.writeByte(headerByte0);
        writer.writeByte(headerByte1);
        // The array goes out as stored; readHeader gave it 12 bytes, and keeping that length keeps
        // all later fields at the offsets readFields expects.
        writer.writeBytes(headerBlob12);
    }

    /**
     * Reads the 26-byte block and the word after it; readFields calls it right after secondWord,
     * and that position in the sequence fixes where it sits in the stream.
     */
    private void readSectionTrailer(BinaryReader reader) {
        sectionBlob26 = reader.readBytes(26);
        sectionWord = ByteUtils.readUInt16(reader);
    }

    /**
     * Mirror of readSectionTrailer; sectionBlob26 is only assigned there, so writing a record that
     * was never read passes a null array to the writer.
     */
    private void writeSectionTrailer(BinaryWriter2 writer) {
        writer.writeBytes(sectionBlob26);
        ByteUtils.writeUInt16(writer, sectionWord);
    }

    /**
     * Reads 72 bytes: a 32-bit unsigned value into a long, an 8-byte block, eight signed 16-bit
     * values and a 44-byte block. Its field order must stay identical to writeFooterBlock.
     */
    private void readFooterBlock(BinaryReader reader) {
        timestamp = ByteUtils.readUInt32(reader);
        footerBlob8 = reader.readBytes(8);
        flagsV = reader.readInt16();
        flagsC = reader.readInt16();
        flagsY = reader.readInt16();
        count0a = reader.readInt16();
        count0b = reader.readInt16();
        count0c = reader.readInt16();
        count0d = reader.readInt16();
        count0e = reader.readInt16();
        footerBlob44 = reader.readBytes(44);
    }

    /**
     * Writes the footer in the same order readFooterBlock reads it; the eight int fields are
     * narrowed by writeInt16, so only values that fit in 16 bits come back as they were set.
     */
    private void writeFooterBlock(BinaryWriter2 writer) {
        ByteUtils.writeUInt32(writer, timestamp);
        writer.writeBytes(footerBlob8);
        writer.writeInt16(flagsV);
        writer.writeInt16(flagsC);
        writer.writeInt16(flagsY);
        writer.writeInt16(count0a);
        writer.writeInt16(count0b);
        writer.writeInt16(count0c);
        writer.writeInt16(count0d);
        writer.writeInt16(count0e);
        writer.writeBytes(footerBlob44);
    }

    // Primary offset table, read unconditionally.
    private void readOffsetTable(BinaryReader reader) {
        // 186 unsigned 32-bit entries, 744 bytes, read whatever the version; together with the
        // 136-byte prefix the shortest record is 880 bytes. Stream order follows declaration
        // order, not the numbers in the names.
        entry26f = ByteUtils.readUInt32(reader);
        entry26g = ByteUtils.readUInt32(reader);
        entry0g = ByteUtils.readUInt32(reader);
        entry0h = ByteUtils.readUInt32(reader);
        entry0i = ByteUtils.readUInt32(reader);
        entry0k = ByteUtils.readUInt32(reader);
        entry0l = ByteUtils.readUInt32(reader);
        entry0m = ByteUtils.readUInt32(reader);
        entry1a = ByteUtils.readUInt32(reader);
        entry1b = ByteUtils.readUInt32(reader);
        entry1c = ByteUtils.readUInt32(reader);
        entry1d = ByteUtils.readUInt32(reader);
        entry1e = ByteUtils.readUInt32(reader);
        entry1f = ByteUtils.readUInt32(reader);
        entry26h = ByteUtils.readUInt32(reader);
        entry26i = ByteUtils.readUInt32(reader);
        entry1g = ByteUtils.readUInt32(reader);
        entry1h = ByteUtils.readUInt32(reader);
        entry1i = ByteUtils.readUInt32(reader);
        entry1k = ByteUtils.readUInt32(reader);
        entry1l = ByteUtils.readUInt32(reader);
        entry1m = ByteUtils.readUInt32(reader);
        entry2a = ByteUtils.readUInt32(reader);
        entry2b = ByteUtils.readUInt32(reader);
        entry2c = ByteUtils.readUInt32(reader);
        entry2d = ByteUtils.readUInt32(reader);
        entry2e = ByteUtils.readUInt32(reader);
        entry2f = ByteUtils.readUInt32(reader);
        entry26k = ByteUtils.readUInt32(reader);
        entry26l = ByteUtils.readUInt32(reader);
        entry2g = ByteUtils.readUInt32(reader);
        entry2h = ByteUtils.readUInt32(reader);
        entry2i = ByteUtils.readUInt32(reader);
        entry2k = ByteUtils.readUInt32(reader);
        entry2l = ByteUtils.readUInt32(reader);
        entry2m = ByteUtils.readUInt32(reader);
        entry3a = ByteUtils.readUInt32(reader);
        entry3b = ByteUtils.readUInt32(reader);
        entry3c = ByteUtils.readUInt32(reader);
        entry3d = ByteUtils.readUInt32(reader);
        // entry26m is private, yet shiftOffsets adjusts it, so it is part of the offset set even
        // though it has no public access.
        entry26m = ByteUtils.readUInt32(reader);
        entry27a = ByteUtils.readUInt32(reader);
        entry3e = ByteUtils.readUInt32(reader);
        entry3f = ByteUtils.readUInt32(reader);
        entry3g = ByteUtils.readUInt32(reader);
        entry3h = ByteUtils.readUInt32(reader);
        entry3i = ByteUtils.readUInt32(reader);
        entry3k = ByteUtils.readUInt32(reader);
        entry3l = ByteUtils.readUInt32(reader);
        entry3m = ByteUtils.readUInt32(reader);
        entry27b = ByteUtils.readUInt32(reader);
        entry27c = ByteUtils.readUInt32(reader);
        entry27d = ByteUtils.readUInt32(reader);
        entry27e = ByteUtils.readUInt32(reader);
        entry4a = ByteUtils.readUInt32(reader);
        entry4b = ByteUtils.readUInt32(reader);
        entry4c = ByteUtils.readUInt32(reader);
        entry4d = ByteUtils.readUInt32(reader);
        entry4e = ByteUtils.readUInt32(reader);
        entry4f = ByteUtils.readUInt32(reader);
        entry4g = ByteUtils.readUInt32(reader);
        entry4h = ByteUtils.readUInt32(reader);
        entry4i = ByteUtils.readUInt32(reader);
        entry4k = ByteUtils.readUInt32(reader);
        entry4l = ByteUtils.readUInt32(reader);
        entry4m = ByteUtils.readUInt32(reader);
        entry5a = ByteUtils.readUInt32(reader);
        entry5b = ByteUtils.readUInt32(reader);
        entry27f = ByteUtils.readUInt32(reader);
        entry27g = ByteUtils.readUInt32(reader);
        entry27h = ByteUtils.readUInt32(reader);
        entry27i = ByteUtils.readUInt32(reader);
        entry5c = ByteUtils.readUInt32(reader);
        entry5d = ByteUtils.readUInt32(reader);
        entry5e = ByteUtils.readUInt32(reader);
        entry5f = ByteUtils.readUInt32(reader);
        entry27k = ByteUtils.readUInt32(reader);
        entry27l = ByteUtils.readUInt32(reader);
        entry27m = ByteUtils.readUInt32(reader);
        entry28a = ByteUtils.readUInt32(reader);
        entry5g = ByteUtils.readUInt32(reader);
        entry5h = ByteUtils.readUInt32(reader);
        entry5i = ByteUtils.readUInt32(reader);
        entry5k = ByteUtils.readUInt32(reader);
        entry5l = ByteUtils.readUInt32(reader);
        entry5m = ByteUtils.readUInt32(reader);
        entry6a = ByteUtils.readUInt32(reader);
        entry6b = ByteUtils.readUInt32(reader);
        entry6c = ByteUtils.readUInt32(reader);
        entry6d = ByteUtils.readUInt32(reader);
        entry28b = ByteUtils.readUInt32(reader);
        entry28c = ByteUtils.readUInt32(reader);
        entry6e = ByteUtils.readUInt32(reader);
        entry6f = ByteUtils.readUInt32(reader);
        entry6g = ByteUtils.readUInt32(reader);
        entry6h = ByteUtils.readUInt32(reader);
        entry6i = ByteUtils.readUInt32(reader);
        entry6k = ByteUtils.readUInt32(reader);
        entry28d = ByteUtils.readUInt32(reader);
        entry28e = ByteUtils.readUInt32(reader);
        entry6l = ByteUtils.readUInt32(reader);
        entry6m = ByteUtils.readUInt32(reader);
        entry7a = ByteUtils.readUInt32(reader);
        entry7b = ByteUtils.readUInt32(reader);
        entry7c = ByteUtils.readUInt32(reader);
        entry7d = ByteUtils.readUInt32(reader);
        entry7e = ByteUtils.readUInt32(reader);
        entry7f = ByteUtils.readUInt32(reader);
        entry7g = ByteUtils.readUInt32(reader);
        entry7h = ByteUtils.readUInt32(reader);
        entry7i = ByteUtils.readUInt32(reader);
        entry7k = ByteUtils.readUInt32(reader);
        entry7l = ByteUtils.readUInt32(reader);
        entry7m = ByteUtils.readUInt32(reader);
        entry8a = ByteUtils.readUInt32(reader);
        entry8b = ByteUtils.readUInt32(reader);
        entry8c = ByteUtils.readUInt32(reader);
        entry8d = ByteUtils.readUInt32(reader);
        entry8e = ByteUtils.readUInt32(reader);
        entry8f = ByteUtils.readUInt32(reader);
        entry8g = ByteUtils.readUInt32(reader);
        entry8h = ByteUtils.readUInt32(reader);
        entry8i = ByteUtils.readUInt32(reader);
        entry8k = ByteUtils.readUInt32(reader);
        entry8l = ByteUtils.readUInt32(reader);
        entry8m = ByteUtils.readUInt32(reader);
        entry9a = ByteUtils.readUInt32(reader);
        entry9b = ByteUtils.readUInt32(reader);
        entry9c = ByteUtils.readUInt32(reader);
        entry9d = ByteUtils.readUInt32(reader);
        entry9e = ByteUtils.readUInt32(reader);
        entry9f = ByteUtils.readUInt32(reader);
        entry9g = ByteUtils.readUInt32(reader);
        entry9h = ByteUtils.readUInt32(reader);
        entry9i = ByteUtils.readUInt32(reader);
        entry9k = ByteUtils.readUInt32(reader);
        entry9l = ByteUtils.readUInt32(reader);
        entry9m = ByteUtils.readUInt32(reader);
        // entry28f is another private entry that shiftOffsets adjusts.
        entry28f = ByteUtils.readUInt32(reader);
        entry28g = ByteUtils.readUInt32(reader);
        entry10a = ByteUtils.readUInt32(reader);
        entry10b = ByteUtils.readUInt32(reader);
        entry10c = ByteUtils.readUInt32(reader);
        entry10d = ByteUtils.readUInt32(reader);
        entry10e = ByteUtils.readUInt32(reader);
        entry10f = ByteUtils.readUInt32(reader);
        entry10g = ByteUtils.readUInt32(reader);
        entry10h = ByteUtils.readUInt32(reader);
        entry10i = ByteUtils.readUInt32(reader);
        entry10k = ByteUtils.readUInt32(reader);
        entry10l = ByteUtils.readUInt32(reader);
        entry10m = ByteUtils.readUInt32(reader);
        entry11a = ByteUtils.readUInt32(reader);
        entry11b = ByteUtils.readUInt32(reader);
        entry11c = ByteUtils.readUInt32(reader);
        entry11d = ByteUtils.readUInt32(reader);
        entry11e = ByteUtils.readUInt32(reader);
        entry11f = ByteUtils.readUInt32(reader);
        entry11g = ByteUtils.readUInt32(reader);
        entry11h = ByteUtils.readUInt32(reader);
        entry11i = ByteUtils.readUInt32(reader);
        entry11k = ByteUtils.readUInt32(reader);
        entry11l = ByteUtils.readUInt32(reader);
        entry11m = ByteUtils.readUInt32(reader);
        entry12a = ByteUtils.readUInt32(reader);
        entry12b = ByteUtils.readUInt32(reader);
        entry12c = ByteUtils.readUInt32(reader);
        entry12d = ByteUtils.readUInt32(reader);
        entry12e = ByteUtils.readUInt32(reader);
        entry12f = ByteUtils.readUInt32(reader);
        entry12g = ByteUtils.readUInt32(reader);
        entry12h = ByteUtils.readUInt32(reader);
        entry12i = ByteUtils.readUInt32(reader);
        entry12k = ByteUtils.readUInt32(reader);
        entry12l = ByteUtils.readUInt32(reader);
        entry12m = ByteUtils.readUInt32(reader);
        entry13a = ByteUtils.readUInt32(reader);
        entry13b = ByteUtils.readUInt32(reader);
        entry13c = ByteUtils.readUInt32(reader);
        entry13d = ByteUtils.readUInt32(reader);
        entry13e = ByteUtils.readUInt32(reader);
        entry13f = ByteUtils.readUInt32(reader);
        entry13g = ByteUtils.readUInt32(reader);
        entry13h = ByteUtils.readUInt32(reader);
        entry13i = ByteUtils.readUInt32(reader);
        // Last primary entry; entry13l, declared next, is the first secondary entry and is read
        // only for version 217 and up.
        entry13k = ByteUtils.readUInt32(reader);
    }

    /**
     * Writes the 186 primary entries in the same sequence readOffsetTable reads them, using their
     * current values, so any change made by shiftOffsets since the read is what reaches the
     * stream.
     */
    private void writeOffsetTable(BinaryWriter2 writer) {
        ByteUtils.writeUInt32(writer, entry26f);
        ByteUtils.writeUInt32(writer, entry26g);
        ByteUtils.writeUInt32(writer, entry0g);
        ByteUtils.writeUInt32(writer, entry0h);
        ByteUtils.writeUInt32(writer, entry0i);
        ByteUtils.writeUInt32(writer, entry0k);
        ByteUtils.writeUInt32(writer, entry0l);
        ByteUtils.writeUInt32(writer, entry0m);
        ByteUtils.writeUInt32(writer, entry1a);
        ByteUtils.writeUInt32(writer, entry1b);
        ByteUtils.writeUInt32(writer, entry1c);
        ByteUtils.writeUInt32(writer, entry1d);
        ByteUtils.writeUInt32(writer, entry1e);
        ByteUtils.writeUInt32(writer, entry1f);
        ByteUtils.writeUInt32(writer, entry26h);
        ByteUtils.writeUInt32(writer, entry26i);
        ByteUtils.writeUInt32(writer, entry1g);
        ByteUtils.writeUInt32(writer, entry1h);
        ByteUtils.writeUInt32(writer, entry1i);
        ByteUtils.writeUInt32(writer, entry1k);
        ByteUtils.writeUInt32(writer, entry1l);
        ByteUtils.writeUInt32(writer, entry1m);
        ByteUtils.writeUInt32(writer, entry2a);
        ByteUtils.writeUInt32(writer, entry2b);
        ByteUtils.writeUInt32(writer, entry2c);
        ByteUtils.writeUInt32(writer, entry2d);
        ByteUtils.writeUInt32(writer, entry2e);
        ByteUtils.writeUInt32(writer, entry2f);
        ByteUtils.writeUInt32(writer, entry26k);
        ByteUtils.writeUInt32(writer, entry26l);
        ByteUtils.writeUInt32(writer, entry2g);
        ByteUtils.writeUInt32(writer, entry2h);
        ByteUtils.writeUInt32(writer, entry2i);
        ByteUtils.writeUInt32(writer, entry2k);
        ByteUtils.writeUInt32(writer, entry2l);
        ByteUtils.writeUInt32(writer, entry2m);
        ByteUtils.writeUInt32(writer, entry3a);
        ByteUtils.writeUInt32(writer, entry3b);
        ByteUtils.writeUInt32(writer, entry3c);
        ByteUtils.writeUInt32(writer, entry3d);
        ByteUtils.writeUInt32(writer, entry26m);
        ByteUtils.writeUInt32(writer, entry27a);
        ByteUtils.writeUInt32(writer, entry3e);
        ByteUtils.writeUInt32(writer, entry3f);
        ByteUtils.writeUInt32(writer, entry3g);
        ByteUtils.writeUInt32(writer, entry3h);
        ByteUtils.writeUInt32(writer, entry3i);
        ByteUtils.writeUInt32(writer, entry3k);
        ByteUtils.writeUInt32(writer, entry3l);
        ByteUtils.writeUInt32(writer, entry3m);
        ByteUtils.writeUInt32(writer, entry27b);
        ByteUtils.writeUInt32(writer, entry27c);
        ByteUtils.writeUInt32(writer, entry27d);
        ByteUtils.writeUInt32(writer, entry27e);
        ByteUtils.writeUInt32(writer, entry4a);
        ByteUtils.writeUInt32(writer, entry4b);
        ByteUtils.writeUInt32(writer, entry4c);
        ByteUtils.writeUInt32(writer, entry4d);
        ByteUtils.writeUInt32(writer, entry4e);
        ByteUtils.writeUInt32(writer, entry4f);
        ByteUtils.writeUInt32(writer, entry4g);
        ByteUtils.writeUInt32(writer, entry4h);
        ByteUtils.writeUInt32(writer, entry4i);
        ByteUtils.writeUInt32(writer, entry4k);
        ByteUtils.writeUInt32(writer, entry4l);
        ByteUtils.writeUInt32(writer, entry4m);
        ByteUtils.writeUInt32(writer, entry5a);
        ByteUtils.writeUInt32(writer, entry5b);
        ByteUtils.writeUInt32(writer, entry27f);
        ByteUtils.writeUInt32(writer, entry27g);
        ByteUtils.writeUInt32(writer, entry27h);
        ByteUtils.writeUInt32(writer, entry27i);
        ByteUtils.writeUInt32(writer, entry5c);
        ByteUtils.writeUInt32(writer, entry5d);
        ByteUtils.writeUInt32(writer, entry5e);
        ByteUtils.writeUInt32(writer, entry5f);
        ByteUtils.writeUInt32(writer, entry27k);
        ByteUtils.writeUInt32(writer, entry27l);
        ByteUtils.writeUInt32(writer, entry27m);
        ByteUtils.writeUInt32(writer, entry28a);
        ByteUtils.writeUInt32(writer, entry5g);
        ByteUtils.writeUInt32(writer, entry5h);
        ByteUtils.writeUInt32(writer, entry5i);
        ByteUtils.writeUInt32(writer, entry5k);
        ByteUtils.writeUInt32(writer, entry5l);
        ByteUtils.writeUInt32(writer, entry5m);
        ByteUtils.writeUInt32(writer, entry6a);
        ByteUtils.writeUInt32(writer, entry6b);
        ByteUtils.writeUInt32(writer, entry6c);
        ByteUtils.writeUInt32(writer, entry6d);
        ByteUtils.writeUInt32(writer, entry28b);
        ByteUtils.writeUInt32(writer, entry28c);
        ByteUtils.writeUInt32(writer, entry6e);
        ByteUtils.writeUInt32(writer, entry6f);
        ByteUtils.writeUInt32(writer, entry6g);
        ByteUtils.writeUInt32(writer, entry6h);
        ByteUtils.writeUInt32(writer, entry6i);
        ByteUtils.writeUInt32(writer, entry6k);
        ByteUtils.writeUInt32(writer, entry28d);
        ByteUtils.writeUInt32(writer, entry28e);
        ByteUtils.writeUInt32(writer, entry6l);
        ByteUtils.writeUInt32(writer, entry6m);
        ByteUtils.writeUInt32(writer, entry7a);
        ByteUtils.writeUInt32(writer, entry7b);
        ByteUtils.writeUInt32(writer, entry7c);
        ByteUtils.writeUInt32(writer, entry7d);
        ByteUtils.writeUInt32(writer, entry7e);
        ByteUtils.writeUInt32(writer, entry7f);
        ByteUtils.writeUInt32(writer, entry7g);
        ByteUtils.writeUInt32(writer, entry7h);
        ByteUtils.writeUInt32(writer, entry7i);
        ByteUtils.writeUInt32(writer, entry7k);
        ByteUtils.writeUInt32(writer, entry7l);
        ByteUtils.writeUInt32(writer, entry7m);
        ByteUtils.writeUInt32(writer, entry8a);
        ByteUtils.writeUInt32(writer, entry8b);
        ByteUtils.writeUInt32(writer, entry8c);
        ByteUtils.writeUInt32(writer, entry8d);
        ByteUtils.writeUInt32(writer, entry8e);
        ByteUtils.writeUInt32(writer, entry8f);
        ByteUtils.writeUInt32(writer, entry8g);
        ByteUtils.writeUInt32(writer, entry8h);
        ByteUtils.writeUInt32(writer, entry8i);
        ByteUtils.writeUInt32(writer, entry8k);
        ByteUtils.writeUInt32(writer, entry8l);
        ByteUtils.writeUInt32(writer, entry8m);
        ByteUtils.writeUInt32(writer, entry9a);
        ByteUtils.writeUInt32(writer, entry9b);
        ByteUtils.writeUInt32(writer, entry9c);
        ByteUtils.writeUInt32(writer, entry9d);
        ByteUtils.writeUInt32(writer, entry9e);
        ByteUtils.writeUInt32(writer, entry9f);
        ByteUtils.writeUInt32(writer, entry9g);
        ByteUtils.writeUInt32(writer, entry9h);
        ByteUtils.writeUInt32(writer, entry9i);
        ByteUtils.writeUInt32(writer, entry9k);
        ByteUtils.writeUInt32(writer, entry9l);
        ByteUtils.writeUInt32(writer, entry9m);
        ByteUtils.writeUInt32(writer, entry28f);
        ByteUtils.writeUInt32(writer, entry28g);
        ByteUtils.writeUInt32(writer, entry10a);
        ByteUtils.writeUInt32(writer, entry10b);
        ByteUtils.writeUInt32(writer, entry10c);
        ByteUtils.writeUInt32(writer, entry10d);
        ByteUtils.writeUInt32(writer, entry10e);
        ByteUtils.writeUInt32(writer, entry10f);
        ByteUtils.writeUInt32(writer, entry10g);
        ByteUtils.writeUInt32(writer, entry10h);
        ByteUtils.writeUInt32(writer, entry10i);
        ByteUtils.writeUInt32(writer, entry10k);
        ByteUtils.writeUInt32(writer, entry10l);
        ByteUtils.writeUInt32(writer, entry10m);
        ByteUtils.writeUInt32(writer, entry11a);
        ByteUtils.writeUInt32(writer, entry11b);
        ByteUtils.writeUInt32(writer, entry11c);
        ByteUtils.writeUInt32(writer, entry11d);
        ByteUtils.writeUInt32(writer, entry11e);
        ByteUtils.writeUInt32(writer, entry11f);
        ByteUtils.writeUInt32(writer, entry11g);
        ByteUtils.writeUInt32(writer, entry11h);
        ByteUtils.writeUInt32(writer, entry11i);
        ByteUtils.writeUInt32(writer, entry11k);
        ByteUtils.writeUInt32(writer, entry11l);
        ByteUtils.writeUInt32(writer, entry11m);
        ByteUtils.writeUInt32(writer, entry12a);
        ByteUtils.writeUInt32(writer, entry12b);
        ByteUtils.writeUInt32(writer, entry12c);
        ByteUtils.writeUInt32(writer, entry12d);
        ByteUtils.writeUInt32(writer, entry12e);
        ByteUtils.writeUInt32(writer, entry12f);
        ByteUtils.writeUInt32(writer, entry12g);
        ByteUtils.writeUInt32(writer, entry12h);
        ByteUtils.writeUInt32(writer, entry12i);
        ByteUtils.writeUInt32(writer, entry12k);
        ByteUtils.writeUInt32(writer, entry12l);
        ByteUtils.writeUInt32(writer, entry12m);
        ByteUtils.writeUInt32(writer, entry13a);
        ByteUtils.writeUInt32(writer, entry13b);
        ByteUtils.writeUInt32(writer, entry13c);
        ByteUtils.writeUInt32(writer, entry13d);
        ByteUtils.writeUInt32(writer, entry13e);
        ByteUtils.writeUInt32(writer, entry13f);
        ByteUtils.writeUInt32(writer, entry13g);
        ByteUtils.writeUInt32(writer, entry13h);
        ByteUtils.writeUInt32(writer, entry13i);
        ByteUtils.writeUInt32(writer, entry13k);
    }

    // Optional secondary table for version >= 217 (30 entries).
    private void readSecondaryTable(BinaryReader reader) {
        // Adds 30 entries (120 bytes) after the primary table; readFields calls it only when
        // headerWord1 is at least 217, so a version-216 record stops at 880 bytes while a
        // version-217 record goes on to 1000.
        entry13l = ByteUtils.readUInt32(reader);
        entry13m = ByteUtils.readUInt32(reader);
        entry14a = ByteUtils.readUInt32(reader);
        entry14b = ByteUtils.readUInt32(reader);
        entry14c = ByteUtils.readUInt32(reader);
        entry14d = ByteUtils.readUInt32(reader);
        entry14e = ByteUtils.readUInt32(reader);
        entry14f = ByteUtils.readUInt32(reader);
        entry14g = ByteUtils.readUInt32(reader);
        entry14h = ByteUtils.readUInt32(reader);
        entry14i = ByteUtils.readUInt32(reader);
        entry14k = ByteUtils.readUInt32(reader);
        entry14l = ByteUtils.readUInt32(reader);
        entry14m = ByteUtils.readUInt32(reader);
        entry15a = ByteUtils.readUInt32(reader);
        entry15b = ByteUtils.readUInt32(reader);
        entry15c = ByteUtils.readUInt32(reader);
        entry15d = ByteUtils.readUInt32(reader);
        entry15e = ByteUtils.readUInt32(reader);
        entry15f = ByteUtils.readUInt32(reader);
        entry15g = ByteUtils.readUInt32(reader);
        entry15h = ByteUtils.readUInt32(reader);
        entry15i = ByteUtils.readUInt32(reader);
        entry15k = ByteUtils.readUInt32(reader);
        entry15l = ByteUtils.readUInt32(reader);
        entry15m = ByteUtils.readUInt32(reader);
        entry16a = ByteUtils.readUInt32(reader);
        entry16b = ByteUtils.readUInt32(reader);
        entry16c = ByteUtils.readUInt32(reader);
        entry16d = ByteUtils.readUInt32(reader);
    }

    /**
     * Same 30 entries in the same order; writeFields calls it under the same version test, so read
     * and write lengths agree as long as headerWord1 is not changed in between.
     */
    private void writeSecondaryTable(BinaryWriter2 writer) {
        ByteUtils.writeUInt32(writer, entry13l);
        ByteUtils.writeUInt32(writer, entry13m);
        ByteUtils.writeUInt32(writer, entry14a);
        ByteUtils.writeUInt32(writer, entry14b);
        ByteUtils.writeUInt32(writer, entry14c);
        ByteUtils.writeUInt32(writer, entry14d);
        ByteUtils.writeUInt32(writer, entry14e);
        ByteUtils.writeUInt32(writer, entry14f);
        ByteUtils.writeUInt32(writer, entry14g);
        ByteUtils.writeUInt32(writer, entry14h);
        ByteUtils.writeUInt32(writer, entry14i);
        ByteUtils.writeUInt32(writer, entry14k);
        ByteUtils.writeUInt32(writer, entry14l);
        ByteUtils.writeUInt32(writer, entry14m);
        ByteUtils.writeUInt32(writer, entry15a);
        ByteUtils.writeUInt32(writer, entry15b);
        ByteUtils.writeUInt32(writer, entry15c);
        ByteUtils.writeUInt32(writer, entry15d);
        ByteUtils.writeUInt32(writer, entry15e);
        ByteUtils.writeUInt32(writer, entry15f);
        ByteUtils.writeUInt32(writer, entry15g);
        ByteUtils.writeUInt32(writer, entry15h);
        ByteUtils.writeUInt32(writer, entry15i);
        ByteUtils.writeUInt32(writer, entry15k);
        ByteUtils.writeUInt32(writer, entry15l);
        ByteUtils.writeUInt32(writer, entry15m);
        ByteUtils.writeUInt32(writer, entry16a);
        ByteUtils.writeUInt32(writer, entry16b);
        ByteUtils.writeUInt32(writer, entry16c);
        ByteUtils.writeUInt32(writer, entry16d);
    }

    // Optional tertiary table for version >= 257 (56 entries).
    private void readTertiaryTable(BinaryReader reader) {
        // Adds 56 entries (224 bytes) after the secondary table; it is reached only when
        // headerWord1 is at least 257, so the secondary table is always present before it.
        entry28h = ByteUtils.readUInt32(reader);
        entry28i = ByteUtils.readUInt32(reader);
        entry16e = ByteUtils.readUInt32(reader);
        entry16f = ByteUtils.readUInt32(reader);
        entry16g = ByteUtils.readUInt32(reader);
        entry16h = ByteUtils.readUInt32(reader);
        entry16i = ByteUtils.readUInt32(reader);
        entry16k = ByteUtils.readUInt32(reader);
        entry16l = ByteUtils.readUInt32(reader);
        entry16m = ByteUtils.readUInt32(reader);
        entry17a = ByteUtils.readUInt32(reader);
        entry17b = ByteUtils.readUInt32(reader);
        entry17c = ByteUtils.readUInt32(reader);
        entry17d = ByteUtils.readUInt32(reader);
        entry17e = ByteUtils.readUInt32(reader);
        entry17f = ByteUtils.readUInt32(reader);
        entry17g = ByteUtils.readUInt32(reader);
        entry17h = ByteUtils.readUInt32(reader);
        entry17i = ByteUtils.readUInt32(reader);
        entry17k = ByteUtils.readUInt32(reader);
        entry17l = ByteUtils.readUInt32(reader);
        entry17m = ByteUtils.readUInt32(reader);
        entry18a = ByteUtils.readUInt32(reader);
        entry18b = ByteUtils.readUInt32(reader);
        entry18c = ByteUtils.readUInt32(reader);
        entry18d = ByteUtils.readUInt32(reader);
        entry18e = ByteUtils.readUInt32(reader);
        entry18f = ByteUtils.readUInt32(reader);
        entry18g = ByteUtils.readUInt32(reader);
        entry18h = ByteUtils.readUInt32(reader);
        entry18i = ByteUtils.readUInt32(reader);
        entry18k = ByteUtils.readUInt32(reader);
        entry18l = ByteUtils.readUInt32(reader);
        entry18m = ByteUtils.readUInt32(reader);
        entry19a = ByteUtils.readUInt32(reader);
        entry19b = ByteUtils.readUInt32(reader);
        entry19c = ByteUtils.readUInt32(reader);
        entry19d = ByteUtils.readUInt32(reader);
        entry19e = ByteUtils.readUInt32(reader);
        entry19f = ByteUtils.readUInt32(reader);
        entry19g = ByteUtils.readUInt32(reader);
        entry19h = ByteUtils.readUInt32(reader);
        entry19i = ByteUtils.readUInt32(reader);
        entry19k = ByteUtils.readUInt32(reader);
        entry19l = ByteUtils.readUInt32(reader);
        entry19m = ByteUtils.readUInt32(reader);
        entry28k = ByteUtils.readUInt32(reader);
        entry28l = ByteUtils.readUInt32(reader);
        entry20a = ByteUtils.readUInt32(reader);
        entry20b = ByteUtils.readUInt32(reader);
        entry20c = ByteUtils.readUInt32(reader);
        entry20d = ByteUtils.readUInt32(reader);
        entry20e = ByteUtils.readUInt32(reader);
        entry20f = ByteUtils.readUInt32(reader);
        entry20g = ByteUtils.readUInt32(reader);
        entry20h = ByteUtils.readUInt32(reader);
    }

    /**
     * Mirror of readTertiaryTable; if headerWord1 is raised to 257 or more on a record read at a
     * lower version, these 56 entries go out with their default value of 0.
     */
    private void writeTertiaryTable(BinaryWriter2 writer) {
        ByteUtils.writeUInt32(writer, entry28h);
        ByteUtils.writeUInt32(writer, entry28i);
        ByteUtils.writeUInt32(writer, entry16e);
        ByteUtils.writeUInt32(writer, entry16f);
        ByteUtils.writeUInt32(writer, entry16g);
        ByteUtils.writeUInt32(writer, entry16h);
        ByteUtils.writeUInt32(writer, entry16i);
        ByteUtils.writeUInt32(writer, entry16k);
        ByteUtils.writeUInt32(writer, entry16l);
        ByteUtils.writeUInt32(writer, entry16m);
        ByteUtils.writeUInt32(writer, entry17a);
        ByteUtils.writeUInt32(writer, entry17b);
        ByteUtils.writeUInt32(writer, entry17c);
        ByteUtils.writeUInt32(writer, entry17d);
        ByteUtils.writeUInt32(writer, entry17e);
        ByteUtils.writeUInt32(writer, entry17f);
        ByteUtils.writeUInt32(writer, entry17g);
        ByteUtils.writeUInt32(writer, entry17h);
        ByteUtils.writeUInt32(writer, entry17i);
        ByteUtils.writeUInt32(writer, entry17k);
        ByteUtils.writeUInt32(writer, entry17l);
        ByteUtils.writeUInt32(writer, entry17m);
        ByteUtils.writeUInt32(writer, entry18a);
        ByteUtils.writeUInt32(writer, entry18b);
        ByteUtils.writeUInt32(writer, entry18c);
        ByteUtils.writeUInt32(writer, entry18d);
        ByteUtils.writeUInt32(writer, entry18e);
        ByteUtils.writeUInt32(writer, entry18f);
        ByteUtils.writeUInt32(writer, entry18g);
        ByteUtils.writeUInt32(writer, entry18h);
        ByteUtils.writeUInt32(writer, entry18i);
        ByteUtils.writeUInt32(writer, entry18k);
        ByteUtils.writeUInt32(writer, entry18l);
        ByteUtils.writeUInt32(writer, entry18m);
        ByteUtils.writeUInt32(writer, entry19a);
        ByteUtils.writeUInt32(writer, entry19b);
        ByteUtils.writeUInt32(writer, entry19c);
        ByteUtils.writeUInt32(writer, entry19d);
        ByteUtils.writeUInt32(writer, entry19e);
        ByteUtils.writeUInt32(writer, entry19f);
        ByteUtils.writeUInt32(writer, entry19g);
        ByteUtils.writeUInt32(writer, entry19h);
        ByteUtils.writeUInt32(writer, entry19i);
        ByteUtils.writeUInt32(writer, entry19k);
        ByteUtils.writeUInt32(writer, entry19l);
        ByteUtils.writeUInt32(writer, entry19m);
        ByteUtils.writeUInt32(writer, entry28k);
        ByteUtils.writeUInt32(writer, entry28l);
        ByteUtils.writeUInt32(writer, entry20a);
        ByteUtils.writeUInt32(writer, entry20b);
        ByteUtils.writeUInt32(writer, entry20c);
        ByteUtils.writeUInt32(writer, entry20d);
        ByteUtils.writeUInt32(writer, entry20e);
        ByteUtils.writeUInt32(writer, entry20f);
        ByteUtils.writeUInt32(writer, entry20g);
        ByteUtils.writeUInt32(writer, entry20h);
    }

    // Optional quaternary table for version >= 268 (56 entries).
    private void readQuaternaryTable(BinaryReader reader) {
        // Adds 56 more entries (224 bytes); called only for version 268 and up, by which point the
        // secondary and tertiary tables have also been read, giving 1448 bytes so far.
        entry20i = ByteUtils.readUInt32(reader);
        entry20k = ByteUtils.readUInt32(reader);
        entry20l = ByteUtils.readUInt32(reader);
        entry20m = ByteUtils.readUInt32(reader);
        entry21a = ByteUtils.readUInt32(reader);
        entry21b = ByteUtils.readUInt32(reader);
        entry21c = ByteUtils.readUInt32(reader);
        entry21d = ByteUtils.readUInt32(reader);
        entry21e = ByteUtils.readUInt32(reader);
        entry21f = ByteUtils.readUInt32(reader);
        entry21g = ByteUtils.readUInt32(reader);
        entry21h = ByteUtils.readUInt32(reader);
        entry21i = ByteUtils.readUInt32(reader);
        entry21k = ByteUtils.readUInt32(reader);
        entry21l = ByteUtils.readUInt32(reader);
        entry21m = ByteUtils.readUInt32(reader);
        entry22a = ByteUtils.readUInt32(reader);
        entry22b = ByteUtils.readUInt32(reader);
        entry28m = ByteUtils.readUInt32(reader);
        entry29a = ByteUtils.readUInt32(reader);
        entry22c = ByteUtils.readUInt32(reader);
        entry22d = ByteUtils.readUInt32(reader);
        entry22e = ByteUtils.readUInt32(reader);
        entry22f = ByteUtils.readUInt32(reader);
        entry22g = ByteUtils.readUInt32(reader);
        entry22h = ByteUtils.readUInt32(reader);
        entry22i = ByteUtils.readUInt32(reader);
        entry22k = ByteUtils.readUInt32(reader);
        entry22l = ByteUtils.readUInt32(reader);
        entry22m = ByteUtils.readUInt32(reader);
        entry23a = ByteUtils.readUInt32(reader);
        entry23b = ByteUtils.readUInt32(reader);
        entry23c = ByteUtils.readUInt32(reader);
        entry23d = ByteUtils.readUInt32(reader);
        entry23e = ByteUtils.readUInt32(reader);
        entry23f = ByteUtils.readUInt32(reader);
        entry23g = ByteUtils.readUInt32(reader);
        entry23h = ByteUtils.readUInt32(reader);
        entry23i = ByteUtils.readUInt32(reader);
        entry23k = ByteUtils.readUInt32(reader);
        entry23l = ByteUtils.readUInt32(reader);
        entry23m = ByteUtils.readUInt32(reader);
        entry24a = ByteUtils.readUInt32(reader);
        entry24b = ByteUtils.readUInt32(reader);
        entry24c = ByteUtils.readUInt32(reader);
        entry24d = ByteUtils.readUInt32(reader);
        entry24e = ByteUtils.readUInt32(reader);
        entry24f = ByteUtils.readUInt32(reader);
        entry24g = ByteUtils.readUInt32(reader);
        entry24h = ByteUtils.readUInt32(reader);
        entry24i = ByteUtils.readUInt32(reader);
        entry24k = ByteUtils.readUInt32(reader);
        entry24l = ByteUtils.readUInt32(reader);
        entry24m = ByteUtils.readUInt32(reader);
        entry25a = ByteUtils.readUInt32(reader);
        entry25b = ByteUtils.readUInt32(reader);
    }

    /**
     * Mirror of readQuaternaryTable, in the same entry order.
     */
    private void writeQuaternaryTable(BinaryWriter2 writer) {
        ByteUtils.writeUInt32(writer, entry20i);
        ByteUtils.writeUInt32(writer, entry20k);
        ByteUtils.writeUInt32(writer, entry20l);
        ByteUtils.writeUInt32(writer, entry20m);
        ByteUtils.writeUInt32(writer, entry21a);
        ByteUtils.writeUInt32(writer, entry21b);
        ByteUtils.writeUInt32(writer, entry21c);
        ByteUtils.writeUInt32(writer, entry21d);
        ByteUtils.writeUInt32(writer, entry21e);
        ByteUtils.writeUInt32(writer, entry21f);
        ByteUtils.writeUInt32(writer, entry21g);
        ByteUtils.writeUInt32(writer, entry21h);
        ByteUtils.writeUInt32(writer, entry21i);
        ByteUtils.writeUInt32(writer, entry21k);
        ByteUtils.writeUInt32(writer, entry21l);
        ByteUtils.writeUInt32(writer, entry21m);
        ByteUtils.writeUInt32(writer, entry22a);
        ByteUtils.writeUInt32(writer, entry22b);
        ByteUtils.writeUInt32(writer, entry28m);
        ByteUtils.writeUInt32(writer, entry29a);
        ByteUtils.writeUInt32(writer, entry22c);
        ByteUtils.writeUInt32(writer, entry22d);
        ByteUtils.writeUInt32(writer, entry22e);
        ByteUtils.writeUInt32(writer, entry22f);
        ByteUtils.writeUInt32(writer, entry22g);
        ByteUtils.writeUInt32(writer, entry22h);
        ByteUtils.writeUInt32(writer, entry22i);
        ByteUtils.writeUInt32(writer, entry22k);
        ByteUtils.writeUInt32(writer, entry22l);
        ByteUtils.writeUInt32(writer, entry22m);
        ByteUtils.writeUInt32(writer, entry23a);
        ByteUtils.writeUInt32(writer, entry23b);
        ByteUtils.writeUInt32(writer, entry23c);
        ByteUtils.writeUInt32(writer, entry23d);
        ByteUtils.writeUInt32(writer, entry23e);
        ByteUtils.writeUInt32(writer, entry23f);
        ByteUtils.writeUInt32(writer, entry23g);
        ByteUtils.writeUInt32(writer, entry23h);
        ByteUtils.writeUInt32(writer, entry23i);
        ByteUtils.writeUInt32(writer, entry23k);
        ByteUtils.writeUInt32(writer, entry23l);
        ByteUtils.writeUInt32(writer, entry23m);
        ByteUtils.writeUInt32(writer, entry24a);
        ByteUtils.writeUInt32(writer, entry24b);
        ByteUtils.writeUInt32(writer, entry24c);
        ByteUtils.writeUInt32(writer, entry24d);
        ByteUtils.writeUInt32(writer, entry24e);
        ByteUtils.writeUInt32(writer, entry24f);
        ByteUtils.writeUInt32(writer, entry24g);
        ByteUtils.writeUInt32(writer, entry24h);
        ByteUtils.writeUInt32(writer, entry24i);
        ByteUtils.writeUInt32(writer, entry24k);
        ByteUtils.writeUInt32(writer, entry24l);
        ByteUtils.writeUInt32(writer, entry24m);
        ByteUtils.writeUInt32(writer, entry25a);
        ByteUtils.writeUInt32(writer, entry25b);
    }

    // Optional trailer block for version >= 274 (152 bytes).
    private void readTail(BinaryReader reader) {
        // Fixed 152-byte block read last for version 274 and up, bringing the full record to 1600
        // bytes.
        tailBlob152 = reader.readBytes(152);
    }

    /**
     * tailBlob152 is assigned only by readTail, so it stays null unless a record of version 274 or
     * more was read.
     */
    private void writeTail(BinaryWriter2 writer) {
        writer.writeBytes(tailBlob152);
    }

    /**
     * Reads the whole record in stream order. readHeader runs first so headerWord1 is known before
     * the version tests, and the lone words are read between the block calls because that is where
     * they sit in the stream.
     */
    @Override
    protected void readFields(BinaryReader reader) {
        readHeader(reader);
        // secondWord sits between the header and the section trailer, so it has to be read in this
        // spot rather than inside either helper.
        secondWord = ByteUtils.readUInt16(reader);
        readSectionTrailer(reader);
        // thirdWord separates the section trailer from the footer block.
        thirdWord = ByteUtils.readUInt16(reader);
        readFooterBlock(reader);
        // fourthWord is the last fixed field; everything after it is the offset table and its
        // version-dependent parts.
        fourthWord = ByteUtils.readUInt16(reader);
        readOffsetTable(reader);
        // The four tests are separate ifs, not else-if, so they stack: at version 260 the
        // secondary and tertiary tables are read but not the quaternary table or tail, giving 186
        // + 30 + 56 = 272 entries after the prefix.
        if (headerWord1 >= 217) readSecondaryTable(reader);
        if (headerWord1 >= 257) readTertiaryTable(reader);
        if (headerWord1 >= 268) readQuaternaryTable(reader);
        // At 274 or above every optional part is present, since 274 passes all four tests.
        if (headerWord1 >= 274) readTail(reader);
    }

    /**
     * Writes fields in exactly the order readFields reads them, testing the current headerWord1
     * rather than the version seen at read time.
     */
    @Override
    protected void writeFields(BinaryWriter2 writer) {
        writeHeader(writer);
        ByteUtils.writeUInt16(writer, secondWord);
        writeSectionTrailer(writer);
        ByteUtils.writeUInt16(writer, thirdWord);
        writeFooterBlock(writer);
        ByteUtils.writeUInt16(writer, fourthWord);
        writeOffsetTable(writer);
        // A version raised between read and write makes these calls write entries that were never
        // read, with their default value of 0; a version lowered drops trailing tables that were
        // read.
        if (headerWord1 >= 217) writeSecondaryTable(writer);
        if (headerWord1 >= 257) writeTertiaryTable(writer);
        if (headerWord1 >= 268) writeQuaternaryTable(writer);
        if (headerWord1 >= 274) writeTail(writer);
    }

    // Add delta to selected offset table entries that point past threshold.
    public void shiftOffsets(long threshold, long delta) {
        // Adjusts 44 named entries, each listed once and all from the primary table, so the
        // version-gated tables are never changed here. The test is strict and uses each entry's
        // own value: with threshold 1000 and delta 16, an entry of 1000 stays 1000 and one of 1001
        // becomes 1017.
        if (entry2e > threshold) entry2e += delta;
        if (entry6l > threshold) entry6l += delta;
        if (entry3c > threshold) entry3c += delta;
        if (entry6i > threshold) entry6i += delta;
        if (entry3a > threshold) entry3a += delta;
        if (entry2l > threshold) entry2l += delta;
        if (entry8e > threshold) entry8e += delta;
        if (entry26m > threshold) entry26m += delta;
        if (entry2i > threshold) entry2i += delta;
        if (entry8a > threshold) entry8a += delta;
        if (entry12g > threshold) entry12g += delta;
        if (entry5l > threshold) entry5l += delta;
        if (entry6a > threshold) entry6a += delta;
        if (entry3g > threshold) entry3g += delta;
        if (entry3i > threshold) entry3i += delta;
        if (entry7i > threshold) entry7i += delta;
        if (entry5i > threshold) entry5i += delta;
        if (entry5g > threshold) entry5g += delta;
        if (entry5e > threshold) entry5e += delta;
        if (entry3e > threshold) entry3e += delta;
        if (entry28f > threshold) entry28f += delta;
        if (entry8l > threshold) entry8l += delta;
        if (entry7g > threshold) entry7g += delta;
        if (entry10i > threshold) entry10i += delta;
        if (entry12e > threshold) entry12e += delta;
        if (entry7e > threshold) entry7e += delta;
        if (entry7c > threshold) entry7c += delta;
        if (entry10e > threshold) entry10e += delta;
        if (entry13g > threshold) entry13g += delta;
        if (entry3l > threshold) entry3l += delta;
        if (entry10a > threshold) entry10a += delta;
        if (entry8g > threshold) entry8g += delta;
        if (entry4a > threshold) entry4a += delta;
        if (entry4e > threshold) entry4e += delta;
        if (entry4c > threshold) entry4c += delta;
        if (entry27d > threshold) entry27d += delta;
        if (entry4g > threshold) entry4g += delta;
        if (entry5a > threshold) entry5a += delta;
        if (entry6c > threshold) entry6c += delta;
        if (entry7a > threshold) entry7a += delta;
        if (entry2g > threshold) entry2g += delta;
        if (entry4i > threshold) entry4i += delta;
        if (entry4l > threshold) entry4l += delta;
        // Last of the adjusted entries; any entry not named in this method is left as it was.
        if (entry27b > threshold) entry27b += delta;
    }
}
