/*
 * Holds the fields of an ICC colour profile header: mostly long values, plus a nested DateTime2
 * date, a CieXyz illuminant and two byte arrays. copy, clone and Clone build a fresh header
 * through copyTo, which fills a destination field by field. equals compares every field through
 * fieldsEqual. toString turns several numeric fields into readable text: the version as four hex
 * bytes, the magic value as four characters, and the signature and enum-like values through
 * SignatureConverter and EnumFormatter.
 */
package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.compat.ported.shared.internal.signatures.SignatureConverter;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.ported.shared.ms.System.ByteConverter;
import com.belvovio.signature.internal.compat.ported.shared.ms.System.EnumFormatter;
import com.belvovio.signature.internal.compat.ported.shared.ms.System.ObjectUtils;

/**
 ICC profile header.
 */
public class ProfileHeader extends CloneableBase {
	/**
	 Profile size.
	 */
	public long size;
	/**
	 CMM identifier.
	 */
	public long cmmId;
	/**
	 Profile version.
	 */
	public long version;
	/**
	 Device class.
	 */
	public long deviceClass;
	/**
	 Color space signature.
	 */
	public long colorSpace;
	/**
	 Profile connection space.
	 */
	public long pcs;
	/**
	 Date and time information.
	 */
	public DateTime2 date = new DateTime2();
	/**
	 Profile file signature.
	 */
	public long magic;
	/**
	 Primary platform.
	 */
	public long platform;
	/**
	 Profile flags.
	 */
	public long flags;
	/**
	 Device manufacturer.
	 */
	public long manufacturer;
	/**
	 Model of the device.
	 */
	public long model;
	/**
	 Device attributes.
	 */
	public long attributes;
	/**
	 Rendering intent.
	 */
	public int renderingIntent;
	/**
	 Profile illuminant.
	 */
	public CieXyz illuminant = new CieXyz();
	/**
	 Profile creator.
	 */
	public long creator;
	/**
	 Profile ID.
	 */
	public byte[] profileId;
	/**
	 Reserved bytes.
	 */
	public byte[] reserved;

	@Override
	public String toString() {
		TextBuilder2 textBuilder = new TextBuilder2();
		textBuilder.appendFormat("[Size={0};", this.size);
		textBuilder.appendFormat(" CmmId={0};", this.cmmId);

		// The version is split into four bytes and printed from bytes[3] down to bytes[0], each in
		// hex, with dots between them.
		byte[] bytes = ByteConverter.getBytes(this.version);
		textBuilder.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};",
				bytes[3],
				bytes[2],
				bytes[1],
				bytes[0]);

		textBuilder.appendFormat(" DeviceClass={0};", SignatureConverter.toText(this.deviceClass));
		textBuilder.appendFormat(" ColorSpace={0};", EnumFormatter.getName(ColorSpaceType.class, this.colorSpace));
		textBuilder.appendFormat(" Pcs={0};", EnumFormatter.getName(ColorSpaceType.class, this.pcs));
		// A copy of the date, not the field itself, is passed as the format argument, and the
		// illuminant below is handled the same way.
		textBuilder.appendFormat(" Date={0};", this.date.copy());
		
		bytes = ByteConverter.getBytes(this.magic);
		// The four magic bytes become characters in the same reverse index order as the version.
		// Masking with 0xff maps a negative byte into 0–255, so a byte of -61 gives the character
		// with code 195 rather than 65475.
		textBuilder.appendFormat(" Magic={0}{1}{2}{3};", (char)(bytes[3] & 0xff), (char)(bytes[2] & 0xff), (char)(bytes[1] & 0xff), (char)(bytes[0] & 0xff));

		textBuilder.appendFormat(" Platform={0};", EnumFormatter.getName(PlatformSignature.class, this.platform));
		textBuilder.appendFormat(" Flags={0};", EnumFormatter.getName(ProfileFlags.class, this.flags));
		textBuilder.appendFormat(" Manufacturer={0};", this.manufacturer);
		textBuilder.appendFormat(" Model={0};", this.model);
		textBuilder.appendFormat(" Attributes={0};", EnumFormatter.getName(MediaAttributes.class, this.attributes));
		textBuilder.appendFormat(" RenderingIntent={0};", EnumFormatter.getName(RenderingIntent.class, this.renderingIntent));
		textBuilder.appendFormat(" Illuminant={0};", this.illuminant.copy());
		textBuilder.appendFormat(" Creator={0};", this.creator);

		TextBuilder2 profileIdBuilder = new TextBuilder2();
		// profileId must be non-null here or the loop throws. Its bytes are appended back to back
		// in hex with no separator.
		for (byte b : this.profileId) {
			profileIdBuilder.appendFormat("{0:x}", b);
		}
		textBuilder.appendFormat(" ProfileID={0};", profileIdBuilder);
		// Only the first reserved byte is printed, so reserved must hold at least one element.
		textBuilder.appendFormat(" Reserved={0}]", this.reserved[0]);
		return textBuilder.toString();
	}

	/**
	 Performs copying object to another instance of {@link ProfileHeader}.

	 @param another Destination object. If it is <c>null</c> a new object is created.
	 */
	
	public void copyTo(ProfileHeader another) {
		if (another == null) another = new ProfileHeader();
		another.size = this.size;
		another.cmmId = this.cmmId;
		another.version = this.version;
		another.deviceClass = this.deviceClass;
		another.colorSpace = this.colorSpace;
		another.pcs = this.pcs;
		// date and illuminant are copied into the destination's existing objects rather than
		// shared, so those two objects must be non-null in the destination.
		this.date.copyTo(another.date);
		another.magic = this.magic;
		another.platform = this.platform;
		another.flags = this.flags;
		another.manufacturer = this.manufacturer;
		another.model = this.model;
		another.attributes = this.attributes;
		another.renderingIntent = this.renderingIntent;
		this.illuminant.copyTo(another.illuminant);
		another.creator = this.creator;
		// Both arrays are assigned by reference, so the copy and the source share the same
		// profileId and reserved arrays, and a change to an element shows in both.
		another.profileId = this.profileId;
		another.reserved = this.reserved;
	}

	/**
	 Creates copy of this object.

	 @return Creates clone of object.
	 */
	
	public ProfileHeader copy() {
		ProfileHeader another = new ProfileHeader();
		copyTo(another);
		return another;
	}

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Numeric fields are compared with ==, and the four reference-typed fields through
	 * ObjectUtils.safeEquals.
	 */
	private boolean fieldsEqual(ProfileHeader other) {
		return other.size == size
				&& other.cmmId == cmmId
				&& other.version == version
				&& other.deviceClass == deviceClass
				&& other.colorSpace == colorSpace
				&& other.pcs == pcs
				&& ObjectUtils.safeEquals(other.date , date)
				&& other.magic == magic
				&& other.platform == platform
				&& other.flags == flags
				&& other.manufacturer == manufacturer
				&& other.model == model
				&& other.attributes == attributes
				&& other.renderingIntent == renderingIntent
				&& ObjectUtils.safeEquals(other.illuminant , illuminant)
				&& other.creator == creator
				&& ObjectUtils.safeEquals(other.profileId , profileId)
				&& ObjectUtils.safeEquals(other.reserved , reserved);
	}
	
	@Override
	public boolean equals(final Object obj) {
		// Null gives false, the same instance gives true and any non-ProfileHeader gives false, so
		// the cast below cannot fail.
		if (ObjectUtils.referenceEquals((Object)null, obj)) {
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}
		if (!(obj instanceof ProfileHeader)) {
			return false;
		}
		return fieldsEqual((ProfileHeader) obj);
	}

	@Override
	public Object Clone() {
		return this.copy();
	}

	@Override
	public void CloneTo(final Object another) {
		// Casts to ProfileHeader, throwing ClassCastException for any other type.
		this.copyTo(((ProfileHeader)another));
	}
}
