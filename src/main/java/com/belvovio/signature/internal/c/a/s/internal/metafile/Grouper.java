/*
 * Holds the decoded fields of one record as plain mutable properties on top of AbstractRecord2: a
 * rectangle, an array of sizes, several int and long values, a matrix, a colour and two DIB
 * images. Setters assign their argument directly without checking or copying it, so arrays and
 * objects stay shared with whoever passed them in. isEqualTo and hashCode fold all of these
 * fields, in declaration order, into the base class's result. Together they give value equality
 * between instances of the same runtime type.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class Grouper extends AbstractRecord2 {
	private Rectangle2 header;
	/**
	 * isEqualTo compares this array through DocumentUtils.objectArraysEqual, while hashCode uses
	 * the hash of SystemArray.wrap over it; a null array contributes 0 to the hash.
	 */
	private IntSize2[] entries;
	private int count;
	private int mode;
	private int version;
	private int kind;
	private Matrix2 body;
	private ArgbColor attachment;
	private long sizeBytes;
	private long createdTime;
	private long modifiedTime;
	private long accessedTime;
	private long sentTime;
	private int priority;
	private int sensitivity;
	/**
	 * This field is read by getOffset18 and written by setOffset16; both accessors reach this same
	 * single field.
	 */
	private long offset34;
	private long length;
	private long position;
	private long checksum;
	private long timestamp;
	private DibImage owner;
	private DibImage parent;

	/**
	 * Only the base header is set here, and every other field keeps its Java default of null or
	 * zero until its setter is called.
	 */
	public Grouper(RecordHeader header) {
		super(header);
	}

	public final Rectangle2 getHeader() {
		return header;
	}

	public final void setHeader(Rectangle2 value) {
		header = value;
	}

	public final IntSize2[] getEntries() {
		return entries;
	}

	public final void setEntries(IntSize2[] value) {
		entries = value;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int value) {
		count = value;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int value) {
		mode = value;
	}

	public final int getVersion() {
		return version;
	}

	public final void setVersion(int value) {
		version = value;
	}

	public final int getKind() {
		return kind;
	}

	public final void setKind(int value) {
		kind = value;
	}

	public final Matrix2 getBody() {
		return body;
	}

	public final void setBody(Matrix2 value) {
		body = value;
	}

	public final ArgbColor getAttachment() {
		return attachment;
	}

	public final void setAttachment(ArgbColor value) {
		attachment = value;
	}

	public final long getSizeBytes() {
		return sizeBytes;
	}

	public final void setSizeBytes(long value) {
		sizeBytes = value;
	}

	public final long getCreatedTime() {
		return createdTime;
	}

	public final void setCreatedTime(long value) {
		createdTime = value;
	}

	public final long getModifiedTime() {
		return modifiedTime;
	}

	public final void setModifiedTime(long value) {
		modifiedTime = value;
	}

	public final long getAccessedTime() {
		return accessedTime;
	}

	public final void setAccessedTime(long value) {
		accessedTime = value;
	}

	public final long getSentTime() {
		return sentTime;
	}

	public final void setSentTime(long value) {
		sentTime = value;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int value) {
		priority = value;
	}

	public final int getSensitivity() {
		return sensitivity;
	}

	public final void setSensitivity(int value) {
		sensitivity = value;
	}

	public final long getOffset18() {
		return offset34;
	}

	public final void setOffset16(long value) {
		offset34 = value;
	}

	public final long getLength() {
		return length;
	}

	public final void setLength(long value) {
		length = value;
	}

	public final long getPosition() {
		return position;
	}

	public final void setPosition(long value) {
		position = value;
	}

	public final long getChecksum() {
		return checksum;
	}

	public final void setChecksum(long value) {
		checksum = value;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long value) {
		timestamp = value;
	}

	public final DibImage getOwner() {
		return owner;
	}

	public final void setOwner(DibImage value) {
		owner = value;
	}

	public final DibImage getParent() {
		return parent;
	}

	public final void setParent(DibImage value) {
		parent = value;
	}

	/**
	 * The base comparison runs first and short-circuits the rest. Reference fields are compared
	 * through ObjectUtils.safeEquals instead of calling equals on a possibly null field, and
	 * primitives are compared with ==.
	 */
	protected final boolean isEqualTo(Grouper other) {
		return super.isEqualTo(other) && ObjectUtils.safeEquals(header, other.header)
				&& DocumentUtils.objectArraysEqual(entries, other.entries) && count == other.count && mode == other.mode
				&& version == other.version && kind == other.kind && ObjectUtils.safeEquals(body, other.body)
				&& ObjectUtils.safeEquals(attachment, other.attachment) && sizeBytes == other.sizeBytes
				&& createdTime == other.createdTime && modifiedTime == other.modifiedTime
				&& accessedTime == other.accessedTime && sentTime == other.sentTime && priority == other.priority
				&& sensitivity == other.sensitivity && offset34 == other.offset34 && length == other.length
				&& position == other.position && checksum == other.checksum && timestamp == other.timestamp
				&& ObjectUtils.safeEquals(owner, other.owner) && ObjectUtils.safeEquals(parent, other.parent);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}

		// Requiring identical runtime types means a subclass instance never equals a plain
		// Grouper, even with matching fields, so the result does not depend on which side equals
		// is called on.
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
			return false;
		}

		return isEqualTo((Grouper) obj);
	}

	@Override
	public int hashCode() {
		// For each field in declaration order, the running hash is multiplied by 397 and XORed
		// with that field's hash, so reordering these lines changes every result; for example,
		// base hash 1 and header hash 5 give 1*397 ^ 5 = 392.
		int hashCode = super.hashCode();
		hashCode = (hashCode * 397) ^ (((header != null) ? header.hashCode() : 0));
		hashCode = (hashCode * 397) ^ (((entries != null) ? SystemArray.wrap((Object) entries).hashCode() : 0));
		hashCode = (hashCode * 397) ^ (count);
		hashCode = (hashCode * 397) ^ (mode);
		hashCode = (hashCode * 397) ^ (version);
		hashCode = (hashCode * 397) ^ (kind);
		hashCode = (hashCode * 397) ^ (((body != null) ? body.hashCode() : 0));
		hashCode = (hashCode * 397) ^ (((attachment != null) ? attachment.hashCode() : 0));
		// Each long value contributes only its low 32 bits through the int cast; for example,
		// 0x1_0000_0005 contributes 5, exactly like 5.
		hashCode = (hashCode * 397) ^ ((int) (sizeBytes));
		hashCode = (hashCode * 397) ^ ((int) (createdTime));
		hashCode = (hashCode * 397) ^ ((int) (modifiedTime));
		hashCode = (hashCode * 397) ^ ((int) (accessedTime));
		hashCode = (hashCode * 397) ^ ((int) (sentTime));
		hashCode = (hashCode * 397) ^ (priority);
		hashCode = (hashCode * 397) ^ (sensitivity);
		hashCode = (hashCode * 397) ^ ((int) (offset34));
		hashCode = (hashCode * 397) ^ ((int) (length));
		hashCode = (hashCode * 397) ^ ((int) (position));
		hashCode = (hashCode * 397) ^ ((int) (checksum));
		hashCode = (hashCode * 397) ^ ((int) (timestamp));
		hashCode = (hashCode * 397) ^ ((((owner != null) ? owner.hashCode() : 0)));
		hashCode = (hashCode * 397) ^ ((((parent != null) ? parent.hashCode() : 0)));
		return hashCode;
	}
}
