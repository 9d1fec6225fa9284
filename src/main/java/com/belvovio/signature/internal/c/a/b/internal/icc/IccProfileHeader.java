package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;

/**
 * The ICC profile header.
 */
public class IccProfileHeader extends CloneBase {
    /**
     * The profile size.
     */
    public long size;

    /**
     * The preferred CMM type.
     */
    public long cmmId;

    /**
     * The version of the ICC.
     */
    public long version;

    /**
     * The type of profile.
     */
    public long deviceClass;

    /**
     * The color space the profile handles.
     */
    public long colorSpace;

    /**
     * The profile connection space.
     */
    public long pcs;

    /**
     * The date.
     */
    public DateTimeNumber date = new DateTimeNumber();

    /**
     * The magic number.
     */
    public long magic;

    /**
     * The primary Platform.
     */
    public long platform;

    /**
     * The various bit settings.
     */
    public long flags;

    /**
     * The device manufacturer.
     */
    public long manufacturer;

    /**
     * The device model number.
     */
    public long model;

    /**
     * The device attributes.
     */
    public long attributes;

    /**
     * The rendering intent.
     */
    public int renderingIntent;

    /**
     * The profile illuminant.
     */
    public Vector3 illuminant = new Vector3();

    /**
     * The profile creator.
     */
    public long creator;

    /**
     * The profile ID.
     */
    public byte[] profileId;

    /**
     * Reserved bytes.
     */
    public byte[] reserved;

    /**
     * Converts the instance of the {@link IccProfileHeader} into the string.
     *
     * @return A string representation of the current instance of the {@link IccProfileHeader}.
     */
    public String toString() {
        StringBuilderHelper value = new StringBuilderHelper();

        byte[] arrayValues;
        value.appendFormat("[Size={0};", this.size);
        value.appendFormat(" CmmId={0};", this.cmmId);

        arrayValues = BinaryConverter.getBytesUInt32(this.version);
        // The four version bytes are printed from array index 3 down to 0, each as unpadded hex.
        value.appendFormat(" Version={0:x}.{1:x}.{2:x}.{3:x};", arrayValues[3], arrayValues[2], arrayValues[1], arrayValues[0]);

        value.appendFormat(" DeviceClass={0};", com.belvovio.signature.internal.c.a.b.internal.conversion.Converter.toText(this.deviceClass));
        value.appendFormat(" ColorSpace={0};", EnumHelper.formatEnum(ColorDataType.class, this.colorSpace));
        value.appendFormat(" Pcs={0};", EnumHelper.formatEnum(ColorDataType.class, this.pcs));
        // The date and illuminant are passed as copies, so formatting cannot change this header.
        value.appendFormat(" Date={0};", this.date.duplicate());

        arrayValues = BinaryConverter.getBytesUInt32(this.magic);
        // Each byte is masked with 0xff before the char cast, so a byte like -1 becomes 255
        // instead of sign-extending.
        value.appendFormat(" Magic={0}{1}{2}{3};", (char) (arrayValues[3] & 0xff), (char) (arrayValues[2] & 0xff), (char) (arrayValues[1] & 0xff), (char) (arrayValues[0] & 0xff));

        value.appendFormat(" Platform={0};", EnumHelper.formatEnum(PlatformId.class, this.platform));
        value.appendFormat(" Flags={0};", EnumHelper.formatEnum(ProfileFlags.class, this.flags));
        value.appendFormat(" Manufacturer={0};", this.manufacturer);
        value.appendFormat(" Model={0};", this.model);
        value.appendFormat(" Attributes={0};", EnumHelper.formatEnum(DeviceAttributes.class, this.attributes));
        value.appendFormat(" RenderingIntent={0};", EnumHelper.formatEnum(RenderingIntent.class, this.renderingIntent));
        value.appendFormat(" Illuminant={0};", this.illuminant.copy());
        value.appendFormat(" Creator={0};", this.creator);

        StringBuilderHelper profileIdValue = new StringBuilderHelper();
        // A null profileId throws here. Each byte is printed as unpadded hex, so a 0x0A byte adds
        // "a" and different byte sequences can print alike.
        for (byte b : this.profileId) {
            profileIdValue.appendFormat("{0:x}", b);
        }
        value.appendFormat(" ProfileID={0};", profileIdValue);
        // Only the first reserved byte is printed. A null or empty array throws.
        value.appendFormat(" Reserved={0}]", reserved[0]);
        return value.toString();
    }

    /**
     * Copies the values of this header into the destination header.
     *
     * @param dest The destination object
     */
    public void copyTo(IccProfileHeader dest) {
        // With a null dest, the values go into a local header only, and the caller receives
        // nothing.
        if (dest == null) {
            dest = new IccProfileHeader();
        }
        dest.size = this.size;
        dest.cmmId = this.cmmId;
        dest.version = this.version;
        dest.deviceClass = this.deviceClass;
        dest.colorSpace = this.colorSpace;
        dest.pcs = this.pcs;
        // The date and illuminant are copied into dest's own existing objects. A null dest.date or
        // dest.illuminant throws.
        this.date.copyTo(dest.date);
        dest.magic = this.magic;
        dest.platform = this.platform;
        dest.flags = this.flags;
        dest.manufacturer = this.manufacturer;
        dest.model = this.model;
        dest.attributes = this.attributes;
        dest.renderingIntent = this.renderingIntent;
        this.illuminant.copyTo(dest.illuminant);
        dest.creator = this.creator;
        // The arrays are shared by reference, so later changes to their contents show in both
        // headers.
        dest.profileId = this.profileId;
        dest.reserved = this.reserved;
    }

    /**
     * Creates a new IccProfileHeader for which the copy operations are carried out at distinct memory location.
     *
     * @return A profile header object for which the copy operations are carried out at distinct memory location.
     */
    public IccProfileHeader copy() {
        IccProfileHeader result = new IccProfileHeader();
        this.copyTo(result);
        return result;
    }

    /**
     * Creates a new IccProfileHeader for which the copy operations are carried out at distinct memory location.
     *
     * @return A profile header object for which the copy operations are carried out at distinct memory location.
     */
    public Object clone() {
        return this.copy();
    }

    private boolean isEqualTo(IccProfileHeader other) {
        // The scalar fields are compared with ==. The date, illuminant and arrays go through
        // ObjectTypes.areEqual.
        return other.size == this.size && other.cmmId == this.cmmId && other.version == this.version && other.deviceClass == this.deviceClass && other.colorSpace == this.colorSpace && other.pcs == this.pcs && ObjectTypes.areEqual(other.date, this.date) && other.magic == this.magic && other.platform == this.platform && other.flags == this.flags && other.manufacturer == this.manufacturer && other.model == this.model && other.attributes == this.attributes && other.renderingIntent == this.renderingIntent && ObjectTypes.areEqual(other.illuminant, this.illuminant) && other.creator == this.creator && ObjectTypes.areEqual(other.profileId, this.profileId) && ObjectTypes.areEqual(other.reserved, this.reserved);
    }

    /**
     * Indicates whether the current object is equal to another object of the same type.
     *
     * @param obj The object to compare.
     * @return True if the current object is equal to the {@code other} parameter; otherwise, false.
     */
    public boolean equals(Object obj) {
        // null returns false and the same reference returns true, before any field is compared.
        if (ObjectTypes.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectTypes.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof IccProfileHeader)) {
            return false;
        }

        return this.isEqualTo((IccProfileHeader) obj);
    }

    /**
     * Indicates whether the current object is equal to another object of the same type.
     *
     * @param lhs The object to the left of the {@code ==} operator.
     * @param rhs The object to the right of the {@code ==} operator.
     * @return <b>true</b> if the values of two objects are equals; otherwise, <b>false</b>.
     */
    public static boolean areEqual(IccProfileHeader lhs, IccProfileHeader rhs) {
        // A null lhs throws. A null rhs returns false.
        return lhs.equals(rhs);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object o) {
        // An argument that is not an IccProfileHeader throws ClassCastException.
        this.copyTo((IccProfileHeader) o);
    }
}
