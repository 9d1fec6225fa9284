/*
 * Holds the fields of a fixed-order binary header and converts them to and from bytes, with write
 * emitting each field in the order read consumes it. One flags byte packs a two-bit priority and
 * five booleans. Nine padding bytes, a tag, an offset, a discarded value, two reserved bytes and
 * two list counts follow. EntryTable uses reservedB and reservedA as the byte lengths of its first
 * and second SprmEntry runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;

public class FileHeader extends AbstractMlVisitor {
	private int size;
	private byte kind;
	private byte priority;
	private boolean hasCrc;
	private boolean hasTimestamp;
	private boolean encrypted;
	private boolean signed;
	private boolean deleted;
	private byte[] padding;
	private byte tag;
	private int offset;
	/**
	 * Byte length of an EntryTable's second SprmEntry run, treated as unsigned.
	 */
	private byte reservedA;
	/**
	 * Byte length of an EntryTable's first SprmEntry run, treated as unsigned.
	 */
	private byte reservedB;
	private byte listTwoCount;
	private byte listOneCount;

	public int getSize() {
		return this.size;
	}

	public void setSize(int value) {
		this.size = value;
	}

	public boolean isHasCrc() {
		return this.hasCrc;
	}

	public void setHasCrc(boolean value) {
		this.hasCrc = value;
	}

	public boolean isHasTimestamp() {
		return this.hasTimestamp;
	}

	public void setHasTimestamp(boolean value) {
		this.hasTimestamp = value;
	}

	public boolean isEncrypted() {
		return this.encrypted;
	}

	public void setEncrypted(boolean value) {
		this.encrypted = value;
	}

	public boolean isSigned() {
		return this.signed;
	}

	public void setSigned(boolean value) {
		this.signed = value;
	}

	public boolean isDeleted() {
		return this.deleted;
	}

	public void setDeleted(boolean value) {
		this.deleted = value;
	}

	public int getOffset() {
		return this.offset;
	}

	public void setOffset(int value) {
		this.offset = value;
	}

	public byte getListTwoCount() {
		return this.listTwoCount;
	}

	public void setListTwoCount(byte value) {
		this.listTwoCount = value;
	}

	public byte getListOneCount() {
		return this.listOneCount;
	}

	public void setListOneCount(byte value) {
		this.listOneCount = value;
	}

	public byte[] getPadding() {
		return this.padding;
	}

	public void setPadding(byte[] value) {
		this.padding = value;
	}

	public int getSizeCopy() {
		return this.size;
	}

	public void setSizeCopy(int value) {
		this.size = value;
	}

	public byte getKind() {
		return this.kind;
	}

	public void setKind(byte value) {
		this.kind = value;
	}

	public byte getPriority() {
		return this.priority;
	}

	public void setPriority(byte value) {
		this.priority = value;
	}

	public byte getTag() {
		return this.tag;
	}

	public void setTag(byte value) {
		this.tag = value;
	}

	public byte getReservedA() {
		return this.reservedA;
	}

	public void setReservedA(byte value) {
		this.reservedA = value;
	}

	public byte getReservedB() {
		return this.reservedB;
	}

	public void setReservedB(byte value) {
		this.reservedB = value;
	}

    @Override
    protected void read(BinaryReader reader)
    {

        this.setSize(reader.l0k());
        this.setKind(reader.l0p());
        // Masked to 0..255 so the bit tests below work on the unsigned byte; bit 7 goes into no
        // field. Example: 0x2D gives priority 1 with hasCrc, hasTimestamp and signed set.
        int flags = reader.l0p() & 0xff;

        // The low two bits hold the priority, the higher bits are single flags.
        this.setPriority((byte) (flags & 3));

        this.setHasCrc((flags & 4) == 4);
        this.setHasTimestamp((flags & 8) == 8);
        this.setEncrypted((flags & 16) == 16);
        this.setSigned((flags & 32) == 32);
        this.setDeleted((flags & 64) == 64);

        // Read always makes a fresh nine-byte array, replacing any set earlier, and keeps its
        // bytes so write can put them back unchanged.
        this.setPadding(new byte[9]);
        for (int i = 0; i < ly.lI(this.getPadding()).ld(); ++i) {
            this.getPadding()[i] = reader.l0p();
        }
        this.setTag(reader.l0p());
        this.setOffset(reader.l0k());
        // This value is read and dropped; write puts 0 in its place, so what was stored there does
        // not survive a round trip.
        reader.l0k();
        this.setReservedA(reader.l0p());
        this.setReservedB(reader.l0p());
        this.setListTwoCount(reader.l0p());
        this.setListOneCount(reader.l0p());
    }

    @Override
    protected void write(BinaryWriter writer)
    {

        writer.lf(this.getSize());
        writer.lI(this.getKind());
        // Priority is or-ed in without a two-bit mask, so it must stay within 0 to 3 or it would
        // set the flag bits above it; bit 7 is always 0 here.
        byte flags = (byte) (this.getPriority() & 0xff | (this.isHasCrc() ? 4 : 0) | (this.isHasTimestamp() ? 8 : 0) | (this.isEncrypted() ? 16 : 0) | (this.isSigned() ? 32 : 0) | (this.isDeleted() ? 64 : 0));

        writer.lI(flags);
        // Write needs padding to be set by read or setPadding, and emits as many bytes as the
        // array holds rather than a fixed nine.
        for (byte padding_byte : this.getPadding()) {
            writer.lI(padding_byte);
        }
        writer.lI(this.getTag());
        writer.lf(this.getOffset());
        writer.lf(0);
        writer.lI(this.getReservedA());
        writer.lI(this.getReservedB());
        writer.lI(this.getListTwoCount());
        writer.lI(this.getListOneCount());
    }
}
