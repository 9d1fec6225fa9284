/*
 * Holds the fields of an ICC profile header and gives the header value semantics. copyTo copies
 * each field into an existing header, and copy, clone and Clone all build a fresh header through
 * it. equals compares every field through sameAs, and toString writes a one-line dump. The date
 * and illuminant objects are copied into the target's own instances, while the two byte arrays are
 * assigned by reference.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * Header of the ICC profile
 */
public class ProfileHeader extends TypedBase {
    /**
     * Profile data size
     */
    public long size;

    /**
     * Preferred CMM
     */
    public long cmmId;

    /**
     * Profile version
     */
    public long version;
    /**
     * Device class
     */
    public int deviceClass;

    /**
     * Data colour space
     */
    public int colorSpace;

    /**
     * PCS colour space
     */
    public int pcs;

    /**
     * Profile creation date/time
     */
    public DateTimeValue date;

    /**
     * Magic
     */
    public long magic;

    /**
     * Primary platform
     */
    public long platform;

    /**
     * Profile flags
     */
    public long flags;

    /**
     * Device manufacturer
     */
    public long manufacturer;

    /**
     * Device model
     */
    public long model;

    /**
     * Device attributes
     */
    public long attributes;

    /**
     * Rendering intent
     */
    public int renderingIntent;

    /**
     * Profile connection space illuminant
     */
    public XyzColor illuminant;

    /**
     * Profile creator
     */
    public long creator;

    /**
     * Profile ID
     */
    public byte[] profileId;

    /**
     * Reserved
     */
    public byte[] reserved;

    /**
     * Initializes a new instance of the ProfileHeader class.
     */
    public ProfileHeader() {
        // Both objects are created here because copyTo writes into the target's date and
        // illuminant rather than replacing them. A target built by this constructor therefore
        // always has both objects to receive the copy.
        this.date = new DateTimeValue();
        this.illuminant = new XyzColor();
    }

    /**
     * String dump of header
     */
    @Override
    public String toString() {
        // profileId and reserved are read without a null check. reserved must hold at least one
        // byte, since its first byte is printed.
        CharBuffer output = new CharBuffer();
        output.appendFormat("[Size={0};", new Object[]{Long.valueOf(this.size)});
        output.appendFormat(" CmmId={0};", new Object[]{Long.valueOf(this.cmmId)});
        // The four version bytes from BitConverter2.uint32ToBytes are printed in reverse array
        // order, each in hex, separated by dots.
        byte[] bytes = BitConverter2.uint32ToBytes(this.version);
        output.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", new Object[]{bytes[3], bytes[2], bytes[1], bytes[0]});
        output.appendFormat(" DeviceClass={0};", new Object[]{ColorUtils.profileClassName(this.deviceClass)});
        output.appendFormat(" ColorSpace={0};", this.colorSpace);
        output.appendFormat(" Pcs={0};", this.pcs);
        output.appendFormat(" Date={0};", this.date);
        bytes = BitConverter2.uint32ToBytes(this.magic);
        // The magic number is shown as four characters taken from its bytes in the same reversed
        // order.
        output.appendFormat(" Magic={0}{1}{2}{3};", (char) bytes[3], (char) bytes[2], (char) bytes[1], (char) bytes[0]);
        output.appendFormat(" Platform={0};", new Object[]{Long.valueOf(this.platform)});
        output.appendFormat(" Flags={0};", new Object[]{Long.valueOf(this.flags)});
        output.appendFormat(" Manufacturer={0};", new Object[]{Long.valueOf(this.manufacturer)});
        output.appendFormat(" Model={0};", new Object[]{Long.valueOf(this.model)});
        output.appendFormat(" Attributes={0};", new Object[]{Long.valueOf(this.attributes)});
        output.appendFormat(" RenderingIntent={0};", this.renderingIntent);
        output.appendFormat(" Illuminant={0};", new Object[]{this.illuminant});
        output.appendFormat(" Creator={0};", new Object[]{Long.valueOf(this.creator)});
        CharBuffer sb = new CharBuffer();
        // Each profile ID byte is formatted as hex and appended with no separator.
        for (byte b : this.profileId) {
            sb.appendFormat("{0:x}", new Object[]{Byte.valueOf(b)});
        }
        output.appendFormat(" ProfileID={0};", new Object[]{sb});
        output.appendFormat(" Reserved={0}]", new Object[]{Byte.valueOf(this.reserved[0])});
        return output.toString();
    }

    /**
     * Scalars are assigned directly. date and illuminant go through their own copyTo into dst's
     * existing objects, so dst must already hold both. profileId and reserved end up shared with
     * dst rather than duplicated.
     */
    public void copyTo(ProfileHeader dst) {
        dst.size = this.size;
        dst.cmmId = this.cmmId;
        dst.version = this.version;
        dst.deviceClass = this.deviceClass;
        dst.colorSpace = this.colorSpace;
        dst.pcs = this.pcs;
        this.date.copyTo(dst.date);
        dst.magic = this.magic;
        dst.platform = this.platform;
        dst.flags = this.flags;
        dst.manufacturer = this.manufacturer;
        dst.model = this.model;
        dst.attributes = this.attributes;
        dst.renderingIntent = this.renderingIntent;
        this.illuminant.copyTo(dst.illuminant);
        dst.creator = this.creator;
        dst.profileId = this.profileId;
        dst.reserved = this.reserved;
    }

    /**
     * copy relies on the constructor having created the date and illuminant objects for copyTo to
     * fill.
     */
    public ProfileHeader copy() {
        ProfileHeader dst = new ProfileHeader();
        copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Primitive fields are compared with ==, and date, illuminant and both byte arrays through
     * ObjectUtil.areEqual. The first mismatch ends the check.
     */
    private boolean sameAs(ProfileHeader other) {
        return (other.size == this.size) && (other.cmmId == this.cmmId) && (other.version == this.version) && (other.deviceClass == this.deviceClass) && (other.colorSpace == this.colorSpace) && (other.pcs == this.pcs) && (ObjectUtil.areEqual(other.date, this.date)) && (other.magic == this.magic) && (other.platform == this.platform) && (other.flags == this.flags) && (other.manufacturer == this.manufacturer) && (other.model == this.model) && (other.attributes == this.attributes) && (other.renderingIntent == this.renderingIntent) && (ObjectUtil.areEqual(other.illuminant, this.illuminant)) && (other.creator == this.creator) && (ObjectUtil.areEqual(other.profileId, this.profileId)) && (ObjectUtil.areEqual(other.reserved, this.reserved));
    }

    @Override
    public boolean equals(Object o) {
        // A null argument is rejected before the identity and type checks.
        if (ObjectUtil.referenceEquals(null, o)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, o)) {
            return true;
        }

        if (!(o instanceof ProfileHeader)) {
            return false;
        }

        return sameAs((ProfileHeader) o);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    /**
     * The target is cast, so anything other than a ProfileHeader raises ClassCastException, and a
     * null target fails inside copyTo.
     */
    @Override
    public void CloneTo(Object target) {
        this.copyTo((ProfileHeader) target);
    }
}
