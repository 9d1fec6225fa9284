/*
 * Holds the parsed fields of an ICC profile header as public mutable fields that IccProfileReader
 * fills directly. Besides a diagnostic toString, it supports copying through copyTo, copy and both
 * clone entry points, and field-by-field value equality. Copies share the profileId and reserved
 * arrays with their source, while date and illuminant are handed to their own copyTo methods
 * together with the target's instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import java.util.Arrays;

public class ProfileHeader extends CloneableBase {
    /**
     * Profile size.
     * Specifies the length of this profile in bytes.
     */
    public long size;

    /**
     * Preferred CMM type signature.
     */
    public long cmmId;

    /**
     * Profile version number.
     */
    public long version;

    /**
     * Device class profile type signature.
     */
    public int deviceClass;

    /**
     * Data colour space signature.
     */
    public int colorSpace;

    /**
     * Profile Connection Space (PCS) signature.
     */
    public int pcs;

    /**
     * Date this profile was created.
     */
    public DateTimeValue date = new DateTimeValue();

    /**
     * Profile file signature, 'acsp' (0x61637370).
     */
    public long magic;

    /**
     * Primary platform target signature.
     */
    public long platform;

    /**
     * Flags - bit fields.
     */
    public long flags;

    /**
     * Device manufacturer.
     */

    public long manufacturer;

    /**
     * Device model.
     */
    public long model;

    /**
     * Device attributes.
     */
    public long attributes;

    /**
     * Rendering intent.
     */
    public int renderingIntent;

    /**
     * Profile illuminant.
     */
    public CieXyz illuminant = new CieXyz();

    /**
     * Profile creator signature.
     */
    public long creator;

    /**
     * Profile identifier.
     */
    public byte[] profileId;

    /**
     * Reserved bytes.
     */
    public byte[] reserved;

    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        // Builds one bracketed line of "Name=value;" pairs; version, magic and profileId are
        // reformatted and every other field is printed as stored.
        TextBuilder2 builder = new TextBuilder2();
        builder.appendFormat("[Size={0};", new Object[]{size});
        builder.appendFormat(" CmmId={0};", new Object[]{cmmId});
        // Prints the first four bytes that BitConverter2 gives for the version, in reverse index
        // order and in hex, separated by dots.
        byte[] bytes = BitConverter2.getBytes(version);
        builder.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", bytes[3], bytes[2], bytes[1], bytes[0]);
        builder.appendFormat(" DeviceClass={0};", new Object[]{IccUtils.describeProfileClass(deviceClass)});
        builder.appendFormat(" ColorSpace={0};", new Object[]{colorSpace});
        builder.appendFormat(" Pcs={0};", new Object[]{pcs});
        builder.appendFormat(" Date={0};", new Object[]{date});
        bytes = BitConverter2.getBytes(magic);
        // The magic value is shown as characters, using the same reverse byte order as the
        // version.
        builder.appendFormat(" Magic={0}{1}{2}{3};", (char) bytes[3], (char) bytes[2], (char) bytes[1], (char) bytes[0]);
        builder.appendFormat(" Platform={0};", new Object[]{platform});
        builder.appendFormat(" Flags={0};", new Object[]{flags});
        builder.appendFormat(" Manufacturer={0};", new Object[]{manufacturer});
        builder.appendFormat(" Model={0};", new Object[]{model});
        builder.appendFormat(" Attributes={0};", new Object[]{attributes});
        builder.appendFormat(" RenderingIntent={0};", new Object[]{renderingIntent});
        builder.appendFormat(" Illuminant={0};", new Object[]{illuminant});
        builder.appendFormat(" Creator={0};", new Object[]{creator});
        // Each profileId byte is appended in hex with no separator between bytes.
        TextBuilder2 ImageDescriptorBlock = new TextBuilder2();
        // profileId and reserved must be non-null, and reserved must hold at least one byte; on a
        // header that no reader has filled, both are still null.
        for (int idx = 0; idx < profileId.length; idx++) {
            ImageDescriptorBlock.appendFormat("{0:x}", new Object[]{profileId[idx]});
        }
        builder.appendFormat(" ProfileID={0};", new Object[]{ImageDescriptorBlock});
        // Only the first reserved byte is shown.
        builder.appendFormat(" Reserved={0}]", new Object[]{reserved[0]});
        return builder.toString();
    }

    /**
     * Copies all fields into the target header.
     */
    public void copyTo(ProfileHeader target) {
        target.size = this.size;
        target.cmmId = this.cmmId;
        target.version = this.version;
        target.deviceClass = this.deviceClass;
        target.colorSpace = this.colorSpace;
        target.pcs = this.pcs;
        // The source's date is copied into the target's own date object, so the target keeps that
        // instance; the same holds for illuminant.
        this.date.copyTo(target.date);
        target.magic = this.magic;
        target.platform = this.platform;
        target.flags = this.flags;
        target.manufacturer = this.manufacturer;
        target.model = this.model;
        target.attributes = this.attributes;
        target.renderingIntent = this.renderingIntent;
        this.illuminant.copyTo(target.illuminant);
        target.creator = this.creator;
        // The arrays are assigned, not copied, so changing bytes through either header is seen by
        // both.
        target.profileId = this.profileId;
        target.reserved = this.reserved;
    }

    /**
     * Creates a copy of this header.
     */
    public ProfileHeader copy() {
        ProfileHeader target = new ProfileHeader();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        // Both clone and Clone return copy(), so Object.clone is never used and the class does not
        // need Cloneable.
        return copy();
    }

    private boolean matches(ProfileHeader value) {
        // Every field is compared: arrays by content with Arrays.equals, where two nulls count as
        // equal, and date and illuminant through TypeUtils.valueEquals.
        return value.size == this.size && value.cmmId == this.cmmId && value.version == this.version && value.deviceClass == this.deviceClass && value.colorSpace == this.colorSpace && value.pcs == this.pcs && TypeUtils.valueEquals(value.date, this.date) && value.magic == this.magic && value.platform == this.platform && value.flags == this.flags && value.manufacturer == this.manufacturer && value.model == this.model && value.attributes == this.attributes && value.renderingIntent == this.renderingIntent && TypeUtils.valueEquals(value.illuminant, this.illuminant) && value.creator == this.creator && Arrays.equals(value.profileId, this.profileId) && Arrays.equals(value.reserved, this.reserved);
    }

    @Override
    public boolean equals(Object value) {
        // null gives false, the same reference gives true, and any other type gives false before
        // the fields are compared.
        if (TypeUtils.referenceEquals(null, value)) return false;
        if (TypeUtils.referenceEquals(this, value)) return true;
        if (!(value instanceof ProfileHeader)) return false;
        return matches((ProfileHeader) value);
    }

    public static boolean areEqual(ProfileHeader left, ProfileHeader right) {
        // left must be non-null; a null right gives false.
        return left.equals(right);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not a ProfileHeader throws ClassCastException.
        this.copyTo((ProfileHeader) target);
    }

}
