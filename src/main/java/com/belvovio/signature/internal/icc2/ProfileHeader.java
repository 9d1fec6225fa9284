/*
 * Holds every field of the 128-byte profile header as parsed by IccProfile.readHeader, which
 * writes the package-private fields directly; outside code reads a few of them through getters.
 * copy, Clone and CloneTo go through copyTo, and equals checks all eighteen fields. date and
 * illuminant are final nested objects, so copies fill them in place rather than replacing them.
 */
package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.core.ported.imaging.internal.hashing.Struct;
import java.util.Arrays;

/**
 * ProfileHeader
 *
 */
public class ProfileHeader extends Struct 
{
	/**
	 * Unsigned 32-bit header values are kept in long fields so that values above 0x7FFFFFFF stay
	 * positive.
	 */
	long size;
	long cmmId;
	long version;
	long deviceClass;
	long colorSpace;
	long pcs;
	final DateTimeNumber date = new DateTimeNumber();
	long magic;
	long platform;
	long flags;
	long manufacturer;
	long model;
	long attributes;
	/**
	 * Kept as int; readHeader rejects any value outside 0 to 3 before it is used.
	 */
	int renderingIntent;
	final XyzColor illuminant = new XyzColor();
	long creator;
	/**
	 * Both arrays stay null until a profile is read; readHeader then sets them to 16 and 28 bytes.
	 */
	byte[] profileId;
	byte[] reserved;
	
	public long getVersion()
	{
		return this.version;
	}

	public long getDeviceClass()
	{
		return this.deviceClass;
	}

	public long getColorSpace()
	{
		return this.colorSpace;
	}

	public long getPcs()
	{
		return this.pcs;
	}

	public int getRenderingIntent()
	{
		return this.renderingIntent;
	}

	public XyzColor getIlluminant()
	{
		return this.illuminant;
	}

	public ProfileHeader()
	{
	}

        @Override
	public String toString()
	{
		// Needs profileId and reserved to be non-null, as they are after readHeader; on a new,
		// unread header the loop over profileId or the index into reserved throws.
		TextBuilder2 sb = new TextBuilder2();
		sb.appendFormat("[Size={0};", this.size);
		sb.appendFormat(" CmmId={0};", this.cmmId);
		byte[] b = BitConverter2.getBytes(this.version);
		// Prints the four bytes of the version from the highest index down, each in hexadecimal,
		// separated by dots.
		sb.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", b[3], b[2], b[1], b[0]);
		sb.appendFormat(" DeviceClass={0};", IccMath.profileClassName(this.deviceClass));
		sb.appendFormat(" ColorSpace={0};", this.colorSpace);
		sb.appendFormat(" Pcs={0};", this.pcs);
		sb.appendFormat(" Date={0};", this.date);
		b = BitConverter2.getBytes(this.magic);
		sb.appendFormat(" Magic={0}{1}{2}{3};", (char)b[3],(char)b[2],(char)b[1],(char)b[0]);
		sb.appendFormat(" Platform={0};", this.platform);
		sb.appendFormat(" Flags={0};", this.flags);
		sb.appendFormat(" Manufacturer={0};", this.manufacturer);
		sb.appendFormat(" Model={0};", this.model);
		sb.appendFormat(" Attributes={0};", this.attributes);
		sb.appendFormat(" RenderingIntent={0};", this.renderingIntent);
		sb.appendFormat(" Illuminant={0};", this.illuminant);
		sb.appendFormat(" Creator={0};", this.creator);
		TextBuilder2 sb1 = new TextBuilder2();
		for (byte b0 : this.profileId)
		{
			sb1.appendFormat("{0:x}", b0);
		}

		sb.appendFormat(" ProfileID={0};", sb1);
		// Only the first reserved byte is printed, not the whole array.
		sb.appendFormat(" Reserved={0}]", this.reserved[0]);
		return sb.toString();
	}

	/**
	 * The scalar fields are copied and the date and illuminant are filled in place, but profileId
	 * and reserved are assigned by reference, so the copy shares those two arrays with this
	 * header.
	 */
	public void copyTo(ProfileHeader value)
	{
		value.size = this.size;
		value.cmmId = this.cmmId;
		value.version = this.version;
		value.deviceClass = this.deviceClass;
		value.colorSpace = this.colorSpace;
		value.pcs = this.pcs;
		this.date.copyTo(value.date);
		value.magic = this.magic;
		value.platform = this.platform;
		value.flags = this.flags;
		value.manufacturer = this.manufacturer;
		value.model = this.model;
		value.attributes = this.attributes;
		value.renderingIntent = this.renderingIntent;
		this.illuminant.copyTo(value.illuminant);
		value.creator = this.creator;
		value.profileId = this.profileId;
		value.reserved = this.reserved;
	}

	public ProfileHeader copy()
	{
		ProfileHeader dest = new ProfileHeader();
		copyTo(dest);
		return dest;
	}

	private boolean valuesEqual(ProfileHeader src)
	{
		// Arrays.equals compares the two byte arrays element by element and treats two null arrays
		// as equal, so an unread header can be compared without error.
		return src.size == this.size
			&& src.cmmId == this.cmmId
			&& src.version == this.version
			&& src.deviceClass == this.deviceClass
			&& src.colorSpace == this.colorSpace
			&& src.pcs == this.pcs
			&& TypeUtils.valueEquals(src.date, this.date)
			&& src.magic == this.magic
			&& src.platform == this.platform
			&& src.flags == this.flags
			&& src.manufacturer == this.manufacturer
			&& src.model == this.model
			&& src.attributes == this.attributes
			&& src.renderingIntent == this.renderingIntent
			&& TypeUtils.valueEquals(src.illuminant, this.illuminant)
			&& src.creator == this.creator
			&& Arrays.equals(src.profileId, this.profileId)
			&& Arrays.equals(src.reserved, this.reserved);
	}

        @Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (!(obj instanceof ProfileHeader))
		{
			return false;
		}

		return valuesEqual((ProfileHeader)obj);
	}

        @Override
	public int hashCode()
	{
		// Combines the numeric fields with OR and keeps the low 32 bits; profileId and reserved
		// are left out, which still gives equal codes to equal headers because they differ only in
		// fields that equals also checks.
		return (int)(this.attributes | this.cmmId | this.colorSpace | this.creator | this.date.hashCode() | this.deviceClass | this.flags | this.illuminant.hashCode() | this.magic | this.manufacturer | this.model | this.pcs | this.platform | this.renderingIntent | this.size | this.version);
	}

	/**
	 * a must not be null, because equals is called on it; a null b yields false.
	 */
	public static boolean areEqual(ProfileHeader a, ProfileHeader b)
	{
		return a.equals(b);
	}

        @Override
        public Object Clone()
        {
                return copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
                copyTo((ProfileHeader)obj);
        }
}
