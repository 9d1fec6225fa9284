/*
 * Holds the fixed-size header of a colour profile as ProfileReader reads it field by field:
 * unsigned 32-bit values widened to long, a nested DateTime2 and XyzColor, and two raw byte
 * arrays. copy, Clone and CloneTo go through copyTo, equals goes through matches, and toString
 * renders every field on one bracketed line. When copying, the nested date and illuminant objects
 * are written into rather than replaced, while the byte arrays are shared between copies.
 */
package com.belvovio.signature.internal.icc;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class ProfileHeader extends TypedBase {
    public long size;
    public long cmmId;
    public long version;
    public long deviceClass;
    public long colorSpace;
    public long pcs;
    /**
     * Created with the header so that readers and copyTo can assign into its fields without a null
     * check.
     */
    public DateTime2 date = new DateTime2();
    public long magic;
    public long platform;
    public long flags;
    public long manufacturer;
    public long model;
    public long attributes;
    public int renderingIntent;
    public XyzColor illuminant = new XyzColor();
    public long creator;
    /**
     * Stays null until a reader assigns it; toString needs both arrays set, and reserved needs at
     * least one element.
     */
    public byte[] profileId;
    public byte[] reserved;

    @Override
    public String toString() {
        CharBuffer sb = new CharBuffer();
        sb.appendFormat("[Size={0};", new Object[]{size});
        sb.appendFormat(" CmmId={0};", new Object[]{cmmId});
        // Splits the packed version into four bytes and prints them in hex, from the last array
        // element to the first.
        byte[] bytes = BitConverter2.uint32ToBytes(version);
        sb.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", new Object[]{bytes[3], bytes[2], bytes[1], bytes[0]});
        sb.appendFormat(" DeviceClass={0};", new Object[]{IccMath.getProfileClassName(deviceClass)});
        sb.appendFormat(" ColorSpace={0};", new Object[]{colorSpace});
        sb.appendFormat(" Pcs={0};", new Object[]{pcs});
        sb.appendFormat(" Date={0};", new Object[]{date});
        bytes = BitConverter2.uint32ToBytes(magic);
        // Shows each byte of the magic value as a character, in the same reversed array order as
        // the version.
        sb.appendFormat(" Magic={0}{1}{2}{3};", new Object[]{(char) bytes[3], (char) bytes[2], (char) bytes[1], (char) bytes[0]});
        sb.appendFormat(" Platform={0};", new Object[]{platform});
        sb.appendFormat(" Flags={0};", new Object[]{flags});
        sb.appendFormat(" Manufacturer={0};", new Object[]{manufacturer});
        sb.appendFormat(" Model={0};", new Object[]{model});
        sb.appendFormat(" Attributes={0};", new Object[]{attributes});
        sb.appendFormat(" RenderingIntent={0};", new Object[]{renderingIntent});
        sb.appendFormat(" Illuminant={0};", new Object[]{illuminant});
        sb.appendFormat(" Creator={0};", new Object[]{creator});
        CharBuffer profileBuilder = new CharBuffer();
        // Appends each byte in hex with no separator or padding, so a byte with a single hex digit
        // adds only one character.
        for (byte b : profileId) {
            profileBuilder.appendFormat("{0:x}", new Object[]{b});
        }
        sb.appendFormat(" ProfileID={0};", new Object[]{profileBuilder});
        sb.appendFormat(" Reserved={0}]", new Object[]{reserved[0]});
        return sb.toString();
    }

    /**
     * Copies the current instance to a specified instance.
     */
    public void copyTo(ProfileHeader profileHeader) {
        profileHeader.size = size;
        profileHeader.cmmId = cmmId;
        profileHeader.version = version;
        profileHeader.deviceClass = deviceClass;
        profileHeader.colorSpace = colorSpace;
        profileHeader.pcs = pcs;
        // Date and illuminant are copied into the target's own objects, so the two headers do not
        // share them.
        date.copyTo(profileHeader.date);
        profileHeader.magic = magic;
        profileHeader.platform = platform;
        profileHeader.flags = flags;
        profileHeader.manufacturer = manufacturer;
        profileHeader.model = model;
        profileHeader.attributes = attributes;
        profileHeader.renderingIntent = renderingIntent;
        illuminant.copyTo(profileHeader.illuminant);
        profileHeader.creator = creator;
        // Only the array references are assigned, so the source and the copy share the same
        // profileId and reserved arrays.
        profileHeader.profileId = profileId;
        profileHeader.reserved = reserved;
    }

    /**
     * Creates a new instance that is the copy of the current instance.
     */
    public ProfileHeader copy() {
        ProfileHeader result = new ProfileHeader();
        copyTo(result);
        return result;
    }

    /**
     * Compares the current instance with another object of the same type.
     */
    private boolean matches(ProfileHeader profileHeader) {
        // Scalar fields are compared with ==, while the nested objects and the arrays go through
        // ObjectUtil.areEqual.
        return profileHeader.size == size &&
                profileHeader.cmmId == cmmId &&
                profileHeader.version == version &&
                profileHeader.deviceClass == deviceClass &&
                profileHeader.colorSpace == colorSpace &&
                profileHeader.pcs == pcs &&
                ObjectUtil.areEqual(profileHeader.date, date) &&
                profileHeader.magic == magic &&
                profileHeader.platform == platform &&
                profileHeader.flags == flags &&
                profileHeader.manufacturer == manufacturer &&
                profileHeader.model == model &&
                profileHeader.attributes == attributes &&
                profileHeader.renderingIntent == renderingIntent &&
                ObjectUtil.areEqual(profileHeader.illuminant, illuminant) &&
                profileHeader.creator == creator &&
                ObjectUtil.areEqual(profileHeader.profileId, profileId) &&
                ObjectUtil.areEqual(profileHeader.reserved, reserved);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof ProfileHeader)) {
            return false;
        }

        return matches(((ProfileHeader) obj));
    }

    @Override
    public int hashCode() {
        // ORs every scalar field and the nested hash codes as longs and keeps the low 32 bits.
        // profileId and reserved are left out, which still gives equal headers equal hashes.
        return (int) (attributes |
                cmmId |
                colorSpace |
                creator |
                date.hashCode() |
                deviceClass |
                flags |
                illuminant.hashCode() |
                magic |
                manufacturer |
                model |
                pcs |
                platform |
                renderingIntent |
                size |
                version);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException when target is not a ProfileHeader.
        copyTo(((ProfileHeader) target));
    }
}
