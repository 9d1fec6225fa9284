/*
 * Wraps a tag directory with typed accessors. Most getter and setter pairs tie one fixed numeric
 * tag ID to an inherited ExifDirectory helper for rationals, signed rationals, strings, byte
 * arrays, ints, longs or rational arrays. Many 16-bit fields are masked with 0xffff on both write
 * and read, so callers see values in 0..65535. The raw bytes of tag 37500 are parsed by
 * MetafileReader into a cached tag array, which stays in use until setBytes37500 marks it stale.
 * readLong and writeLong handle values stored as either unsigned short or unsigned int, and
 * writeLong picks the narrower form when the value fits.
 */
package com.belvovio.signature.internal.common.imaging.core.internal.exif2;

import com.belvovio.signature.internal.common.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.metafiledecoders.MetafileReader;
import com.belvovio.signature.internal.common.imaging.core.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.ArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.ByteArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UShortArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UnsignedIntArrayValue;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ExifSubIfdDirectory extends ExifDirectory {
    /**
     * Read only by getSubDirectories, which hands it to MetafileReader.readMetafile. Nothing in
     * this class changes it except setModified.
     */
    private boolean modified;
    /**
     * Cached result of the last parse of tag 37500's bytes. It is null until the first parse
     * succeeds and is left unchanged while the tag has no bytes.
     */
    private TiffDataType2[] subDirectories;
    /**
     * Starts true so that the first getSubDirectories call parses. It is cleared after a parse and
     * set again only by setBytes37500.
     */
    private boolean needsRefresh = true;

    /// <summary>
    /// Creates an empty Exif Sub-IFD Directory
    /// </summary>
    public ExifSubIfdDirectory() {
        // Leaves every tag absent, so the int getters return their stated defaults until a tag is
        // set.
        super();
    }

    /// <summary>
    /// Creates an Exif Sub-IFD Directory holding the given tags.
    /// </summary>
    /// <param name="newIndices">tags of the directory</param>
    public ExifSubIfdDirectory(TiffDataType2[] newIndices) {
        // Replaces the whole tag set through setAllTags. needsRefresh is still true, so a later
        // getSubDirectories call parses tag 37500 from these tags when its bytes are present.
        setAllTags(newIndices);
    }

    /// <summary>
    /// Gets a value indicating whether the directory was modified.
    /// </summary>
    public final boolean isModified() {
        return modified;
    }

    /// <summary>
    /// Sets a value indicating whether the directory was modified.
    /// </summary>
    public final void setModified(boolean value) {
        // Changing this after getSubDirectories has parsed does not start a new parse. The flag
        // only affects the next parse, which happens after setBytes37500 marks the cache stale.
        modified = value;
    }

    /**
     * Each typed accessor below reads or writes one fixed tag ID through the matching inherited
     * helper, and every setter passes -1 as the index argument.
     */
    public final Rational getApertureValue() {
        return getRational(37378);
    }

    public final void setApertureValue(Rational value) {
        setRational(37378, value, -1);
    }

    public final String getImageUniqueId() {
        return getString3(42033);
    }

    public final void setImageUniqueId(String value) {
        setString(42033, value, -1);
    }

    public final Rational2 getBrightnessValue() {
        return getSignedRational(37379);
    }

    public final void setBrightnessValue(Rational2 value) {
        setSignedRational(37379, value, -1);
    }

    public final byte[] getCfaPattern() {
        return getBytes5(41730);
    }

    public final void setCfaPattern(byte[] value) {
        setBytes(41730, value, -1);
    }

    public final String getBodySerialNumber() {
        return getString3(42032);
    }

    public final void setBodySerialNumber(String value) {
        setString(42032, value, -1);
    }

    public final int getColorSpace() {
        // Defaults to 1 when the tag is absent, unlike the other masked short getters here, which
        // default to 0. The mask keeps the result in 0..65535.
        return (getInt(40961, 1) & 0xffff);
    }

    public final void setColorSpace(int value) {
        // Masking before storing keeps only the low 16 bits, so 65537 is stored as 1 and -1 is
        // stored as 65535.
        setInt(40961, (value & 0xffff), -1);
    }

    public final byte[] getComponentsConfiguration() {
        return getBytes5(37121);
    }

    public final void setComponentsConfiguration(byte[] value) {
        setBytes(37121, value, -1);
    }

    public final Rational getCompressedBitsPerPixel() {
        return getRational(37122);
    }

    public final void setCompressedBitsPerPixel(Rational value) {
        setRational(37122, value, -1);
    }

    public final int getContrast() {
        // Uses the same 16-bit masking as the color space accessors, with 0 as the default for an
        // absent tag.
        return (getInt(41992, 0) & 0xffff);
    }

    public final void setContrast(int value) {
        setInt(41992, (value & 0xffff), -1);
    }

    public final int getCustomRendered() {
        return (getInt(41985, 0) & 0xffff);
    }

    public final void setCustomRendered(int value) {
        setInt(41985, (value & 0xffff), -1);
    }

    public final String getDateTimeDigitized() {
        return getString3(36868);
    }

    public final void setDateTimeDigitized(String value) {
        setString(36868, value, -1);
    }

    public final String getDateTimeOriginal() {
        return getString3(36867);
    }

    public final void setDateTimeOriginal(String value) {
        setString(36867, value, -1);
    }

    public final byte[] getDeviceSettingDescription() {
        return getBytes5(41995);
    }

    public final void setDeviceSettingDescription(byte[] value) {
        setBytes(41995, value, -1);
    }

    public final Rational getDigitalZoomRatio() {
        return getRational(41988);
    }

    public final void setDigitalZoomRatio(Rational value) {
        setRational(41988, value, -1);
    }

    public final byte[] getExifVersion() {
        return getBytes5(36864);
    }

    public final void setExifVersion(byte[] value) {
        setBytes(36864, value, -1);
    }

    public final Rational2 getExposureBiasValue() {
        return getSignedRational(37380);
    }

    public final void setExposureBiasValue(Rational2 value) {
        setSignedRational(37380, value, -1);
    }

    public final Rational getExposureIndex() {
        return getRational(41493);
    }

    public final void setExposureIndex(Rational value) {
        setRational(41493, value, -1);
    }

    public final int getExposureMode() {
        return (getInt(41986, 0) & 0xffff);
    }

    public final void setExposureMode(int value) {
        setInt(41986, (value & 0xffff), -1);
    }

    public final int getExposureProgram() {
        return (getInt(34850, 0) & 0xffff);
    }

    public final void setExposureProgram(int value) {
        setInt(34850, (value & 0xffff), -1);
    }

    public final Rational getExposureTime() {
        return getRational(33434);
    }

    public final void setExposureTime(Rational value) {
        setRational(33434, value, -1);
    }

    public final Rational getFNumber() {
        return getRational(33437);
    }

    public final void setFNumber(Rational value) {
        setRational(33437, value, -1);
    }

    public final byte getFileSource() {
        byte[] b = getBytes5(41728);
        // Returns the first stored byte, or 0 when the tag is missing or holds an empty array. The
        // widened value is cast back to byte, so a stored 0xF0 is returned as -16.
        return (byte) ((b != null && b.length > 0) ? (b[0] & 0xff) : 0);
    }

    public final void setFileSource(byte value) {
        // Wraps the single byte in a one-element array, so after this call the tag holds exactly
        // one byte.
        setBytes(41728, new byte[]{value}, -1);
    }

    public final int getFlash() {
        return (getInt(37385, 0) & 0xffff);
    }

    public final void setFlash(int value) {
        setInt(37385, (value & 0xffff), -1);
    }

    public final Rational getFlashEnergy() {
        return getRational(41483);
    }

    public final void setFlashEnergy(Rational value) {
        setRational(41483, value, -1);
    }

    public final byte[] getFlashpixVersion() {
        return getBytes5(40960);
    }

    public final void setFlashpixVersion(byte[] value) {
        setBytes(40960, value, -1);
    }

    public final Rational getFocalLength() {
        return getRational(37386);
    }

    public final void setFocalLength(Rational value) {
        setRational(37386, value, -1);
    }

    public final int getFocalLengthIn35mmFilm() {
        // Unlike most int getters here, the result is not masked, so whatever getInt returns is
        // passed through.
        return getInt(41989, 0);
    }

    public final void setFocalLengthIn35mmFilm(int value) {
        // The int cast changes nothing and no 16-bit mask is applied, so values above 65535 reach
        // setInt unchanged.
        setInt(41989, (int) (value), -1);
    }

    public final int getFocalPlaneResolutionUnit() {
        return (getInt(41488, 0) & 0xffff);
    }

    public final void setFocalPlaneResolutionUnit(int value) {
        setInt(41488, (value & 0xffff), -1);
    }

    public final Rational getFocalPlaneXResolution() {
        return getRational(41486);
    }

    public final void setFocalPlaneXResolution(Rational value) {
        setRational(41486, value, -1);
    }

    public final Rational getFocalPlaneYResolution() {
        return getRational(41487);
    }

    public final void setFocalPlaneYResolution(Rational value) {
        setRational(41487, value, -1);
    }

    public final Rational getRational6() {
        return getRational(6);
    }

    public final void setRational6(Rational value) {
        setRational(6, value, -1);
    }

    public final byte getByte5() {
        // Reads through getUndefined rather than getBytes5, matching setByte5. Returns 0 for a
        // missing or empty value.
        byte[] b = getUndefined(5);
        return (byte) ((b != null && b.length > 0) ? b[0] : 0);
    }

    public final void setByte5(byte value) {
        // Stores a one-element array through setUndefined, the same helper getByte5 reads from.
        setUndefined(5, new byte[]{value}, -1);
    }

    public final byte[] getBytes28() {
        return getBytes5(28);
    }

    public final void setBytes28(byte[] value) {
        setBytes(28, value, -1);
    }

    public final Rational getRational11() {
        return getRational(11);
    }

    public final void setRational11(Rational value) {
        setRational(11, value, -1);
    }

    public final Rational getRational24() {
        return getRational(24);
    }

    public final void setRational24(Rational value) {
        setRational(24, value, -1);
    }

    public final String getString23() {
        return getString3(23);
    }

    public final void setString23(String value) {
        setString(23, value, -1);
    }

    public final Rational getRational26() {
        return getRational(26);
    }

    public final void setRational26(Rational value) {
        setRational(26, value, -1);
    }

    public final String getString25() {
        return getString3(25);
    }

    public final void setString25(String value) {
        setString(25, value, -1);
    }

    public final Rational[] getRationals20() {
        return getRationals(20);
    }

    public final void setRationals20(Rational[] value) {
        setRationals(20, value, -1);
    }

    public final String getString19() {
        return getString3(19);
    }

    public final void setString19(String value) {
        setString(19, value, -1);
    }

    public final Rational[] getRationals22() {
        return getRationals(22);
    }

    public final void setRationals22(Rational[] value) {
        setRationals(22, value, -1);
    }

    public final String getString21() {
        return getString3(21);
    }

    public final void setString21(String value) {
        setString(21, value, -1);
    }

    public final int getInt30() {
        // No mask is applied on read or write, unlike the masked short accessors.
        return getInt(30, 0);
    }

    public final void setInt30(int value) {
        setInt(30, value, -1);
    }

    public final Rational getRational17() {
        return getRational(17);
    }

    public final void setRational17(Rational value) {
        setRational(17, value, -1);
    }

    public final String getString16() {
        return getString3(16);
    }

    public final void setString16(String value) {
        setString(16, value, -1);
    }

    public final String getString29() {
        return getString3(29);
    }

    public final void setString29(String value) {
        setString(29, value, -1);
    }

    public final Rational[] getRationals2() {
        return getRationals(2);
    }

    public final void setRationals2(Rational[] value) {
        setRationals(2, value, -1);
    }

    public final String getString1() {
        return getString3(1);
    }

    public final void setString1(String value) {
        setString(1, value, -1);
    }

    public final Rational[] getRationals4() {
        return getRationals(4);
    }

    public final void setRationals4(Rational[] value) {
        setRationals(4, value, -1);
    }

    public final String getString3() {
        return getString3(3);
    }

    public final void setString3(String value) {
        setString(3, value, -1);
    }

    public final String getString18() {
        return getString3(18);
    }

    public final void setString18(String value) {
        setString(18, value, -1);
    }

    public final String getString10() {
        return getString3(10);
    }

    public final void setString10(String value) {
        setString(10, value, -1);
    }

    public final byte[] getBytes27() {
        return getBytes5(27);
    }

    public final void setBytes27(byte[] value) {
        setBytes(27, value, -1);
    }

    public final String getString8() {
        return getString3(8);
    }

    public final void setString8(String value) {
        setString(8, value, -1);
    }

    public final Rational getRational13() {
        return getRational(13);
    }

    public final void setRational13(Rational value) {
        setRational(13, value, -1);
    }

    public final String getString12() {
        return getString3(12);
    }

    public final void setString12(String value) {
        setString(12, value, -1);
    }

    public final String getString9() {
        return getString3(9);
    }

    public final void setString9(String value) {
        setString(9, value, -1);
    }

    public final Rational[] getRationals7() {
        return getRationals(7);
    }

    public final void setRationals7(Rational[] value) {
        setRationals(7, value, -1);
    }

    public final String getString15() {
        return getString3(15);
    }

    public final void setString15(String value) {
        setString(15, value, -1);
    }

    public final String getString14() {
        return getString3(14);
    }

    public final void setString14(String value) {
        setString(14, value, -1);
    }

    public final byte[] getUndefined0() {
        return getUndefined(0);
    }

    public final void setUndefined0(byte[] value) {
        setUndefined(0, value, -1);
    }

    public final int getInt41991() {
        return (getInt(41991, 0) & 0xffff);
    }

    public final void setInt41991(int value) {
        setInt(41991, (value & 0xffff), -1);
    }

    public final Rational getRational42240() {
        return getRational(42240);
    }

    public final void setRational42240(Rational value) {
        setRational(42240, value, -1);
    }

    public final long getLong34867() {
        // Reads through getLong, with 0 as the default for a missing tag.
        return getLong(34867, 0);
    }

    public final void setLong34867(long value) {
        // The literal 0xffffffff is an int equal to -1, so the first mask keeps every bit of the
        // long, and the second keeps only the low 16 bits. As a result 70000 is stored as 4464.
        setLong(34867, (int) ((value & 0xffffffff) & 0xffff), -1);
    }

    public final long getLong34868() {
        return getLong(34868, 0);
    }

    public final void setLong34868(long value) {
        // Applies the same 16-bit truncation as setLong34867, so only values in 0..65535 are
        // stored unchanged.
        setLong(34868, (int) ((value & 0xffffffff) & 0xffff), -1);
    }

    public final long getLong34869() {
        return getLong(34869, 0);
    }

    public final void setLong34869(long value) {
        // Applies the same 16-bit truncation as setLong34867.
        setLong(34869, (int) ((value & 0xffffffff) & 0xffff), -1);
    }

    public final long getLong34855() {
        return getLong(34855, 0);
    }

    public final void setLong34855(long value) {
        // Applies the same 16-bit truncation as setLong34867.
        setLong(34855, (int) ((value & 0xffffffff) & 0xffff), -1);
    }

    public final String getString42016() {
        return getString3(42016);
    }

    public final void setString42016(String value) {
        setString(42016, value, -1);
    }

    public final String getString42035() {
        return getString3(42035);
    }

    public final void setString42035(String value) {
        setString(42035, value, -1);
    }

    public final String getString42036() {
        return getString3(42036);
    }

    public final void setString42036(String value) {
        setString(42036, value, -1);
    }

    public final String getString42037() {
        return getString3(42037);
    }

    public final void setString42037(String value) {
        setString(42037, value, -1);
    }

    public final Rational[] getRationals42034() {
        return getRationals(42034);
    }

    public final void setRationals42034(Rational[] value) {
        setRationals(42034, value, -1);
    }

    public final int getInt37384() {
        return (getInt(37384, 0) & 0xffff);
    }

    public final void setInt37384(int value) {
        setInt(37384, (value & 0xffff), -1);
    }

    /// <summary>
    /// Parses the raw bytes of tag 37500 once and caches the result until those bytes are set again.
    /// </summary>
    public final TiffDataType2[] getSubDirectories() {
        // Parses only when the cache is stale and tag 37500 has bytes. When the tag is absent, the
        // flag stays true and the previous cached array, possibly null, is returned.
        if (needsRefresh && getBytes37500() != null) {
            // The current isModified() value is passed to the reader at parse time, so later
            // changes to the flag do not affect an already cached result.
            subDirectories = MetafileReader.readMetafile(getBytes37500(), isModified());
            // Cleared only after readMetafile returns, so an exception leaves the cache stale and
            // the next call tries again.
            needsRefresh = false;
        }

        return subDirectories;
    }

    public final byte[] getBytes37500() {
        return getBytes5(37500);
    }

    public final void setBytes37500(byte[] value) {
        setBytes(37500, value, -1);
        // Marks the cache stale after storing, so the next getSubDirectories call parses the new
        // bytes. Storing tag 37500 by other means, such as setAllTags or setTags0, does not set
        // this flag.
        needsRefresh = true;
    }

    public final Rational getRational37381() {
        return getRational(37381);
    }

    public final void setRational37381(Rational value) {
        setRational(37381, value, -1);
    }

    public final int getInt37383() {
        return (getInt(37383, 0) & 0xffff);
    }

    public final void setInt37383(int value) {
        setInt(37383, (value & 0xffff), -1);
    }

    public final byte[] getBytes34856() {
        return getBytes5(34856);
    }

    public final void setBytes34856(byte[] value) {
        setBytes(34856, value, -1);
    }

    public final long getLong40962() {
        // Uses readLong, so the tag may be stored as either unsigned short or unsigned int, and 0
        // is returned when neither is present.
        return readLong(40962);
    }

    public final void setLong40962(long value) {
        // writeLong chooses the storage width: 640 becomes an unsigned short tag and 70000 an
        // unsigned int tag.
        writeLong(40962, value, -1);
    }

    public final long getLong40963() {
        return readLong(40963);
    }

    public final void setLong40963(long value) {
        writeLong(40963, value, -1);
    }

    /// <summary>
    /// All tags from this directory.
    /// </summary>
    public final TiffDataType2[] getAllTags() {
        // Passes -1 to getTags, whereas getTags0 to getTags2 pass 0, 1 and 2.
        return getTags(-1);
    }

    public final void setAllTags(TiffDataType2[] value) {
        // Counterpart of getAllTags, also used by the single-array constructor.
        setTags(-1, value);
    }

    public final long getLong34866() {
        return getLong(34866, 0);
    }

    public final void setLong34866(long value) {
        // Applies the same 16-bit truncation as setLong34867.
        setLong(34866, (int) ((value & 0xffffffff) & 0xffff), -1);
    }

    public final String getString40964() {
        return getString3(40964);
    }

    public final void setString40964(String value) {
        setString(40964, value, -1);
    }

    public final int getInt41993() {
        return (getInt(41993, 0) & 0xffff);
    }

    public final void setInt41993(int value) {
        setInt(41993, (value & 0xffff), -1);
    }

    public final int getInt41990() {
        return (getInt(41990, 0) & 0xffff);
    }

    public final void setInt41990(int value) {
        setInt(41990, (value & 0xffff), -1);
    }

    public final byte getByte41729() {
        byte[] b = getBytes5(41729);
        // Unlike getFileSource, returns b[0] directly without masking. Missing or empty bytes give
        // 0.
        return (byte) ((b != null && b.length > 0) ? b[0] : 0);
    }

    public final void setByte41729(byte value) {
        // Like setFileSource, always stores exactly one byte.
        setBytes(41729, new byte[]{value}, -1);
    }

    public final int getInt41495() {
        return (getInt(41495, 0) & 0xffff);
    }

    public final void setInt41495(int value) {
        setInt(41495, (value & 0xffff), -1);
    }

    public final int getInt34864() {
        // Not masked, so any int stored by setInt34864 comes back unchanged.
        return getInt(34864, 0);
    }

    public final void setInt34864(int value) {
        setInt(34864, value, -1);
    }

    public final int getInt41994() {
        // Also unmasked on both read and write, unlike its neighbours getInt41993 and getInt41996.
        return getInt(41994, 0);
    }

    public final void setInt41994(int value) {
        setInt(41994, value, -1);
    }

    public final Rational2 getSignedRational37377() {
        return getSignedRational(37377);
    }

    public final void setSignedRational37377(Rational2 value) {
        setSignedRational(37377, value, -1);
    }

    public final byte[] getBytes41484() {
        return getBytes5(41484);
    }

    public final void setBytes41484(byte[] value) {
        setBytes(41484, value, -1);
    }

    public final String getString34852() {
        return getString3(34852);
    }

    public final void setString34852(String value) {
        setString(34852, value, -1);
    }

    public final long getLong34865() {
        return getLong(34865, 0);
    }

    public final void setLong34865(long value) {
        // Applies the same 16-bit truncation as setLong34867.
        setLong(34865, (int) ((value & 0xffffffff) & 0xffff), -1);
    }

    public final int[] getInts37396() {
        // Returns the whole int array stored for the tag, not just its first element.
        return getInts(37396);
    }

    public final void setInts37396(int[] value) {
        setInts(37396, value, -1);
    }

    public final Rational getRational37382() {
        return getRational(37382);
    }

    public final void setRational37382(Rational value) {
        setRational(37382, value, -1);
    }

    public final int getInt41996() {
        return (getInt(41996, 0) & 0xffff);
    }

    public final void setInt41996(int value) {
        setInt(41996, (value & 0xffff), -1);
    }

    public final int[] getInts41492() {
        return getInts(41492);
    }

    public final void setInts41492(int[] value) {
        setInts(41492, value, -1);
    }

    public final String getString37520() {
        return getString3(37520);
    }

    public final void setString37520(String value) {
        setString(37520, value, -1);
    }

    public final String getString37522() {
        return getString3(37522);
    }

    public final void setString37522(String value) {
        setString(37522, value, -1);
    }

    public final String getString37521() {
        return getString3(37521);
    }

    public final void setString37521(String value) {
        setString(37521, value, -1);
    }

    public final String getString37510() {
        TiffDataType2 tag = getTag(37510);
        // Only a ByteArrayTag is decoded. A tag stored with any other type yields null rather than
        // an exception.
        if (TypeHelper.is(tag, ByteArrayTag.class)) {
            byte[] values = ((ByteArrayTag) tag).getValues();
            // Decode the bytes as ASCII
            Encoding encoding = Encoding.getASCII();
            // Decodes every byte from offset 0 to values.length, so the whole stored array becomes
            // the string.
            return encoding.getString(values, 0, values.length);
        } else {
            return null;
        }
    }

    public final void setString37510(String value) {
        // Null is rejected up front, so a null argument leaves the tag unchanged.
        if (value == null) {
            throw new ArgumentNullException2("value");
        } else {
            // Encodes value.length() chars starting at 0 via ErrorText.toCharArray. The bytes are
            // then stored as a plain byte tag, which getString37510 reads back as ASCII.
            byte[] bytes = Encoding.getASCII().getBytes(ErrorText.toCharArray(value), 0, value.length());

            setBytes(37510, bytes, -1);
        }
    }

    public final int getInt41987() {
        return (getInt(41987, 0) & 0xffff);
    }

    public final void setInt41987(int value) {
        setInt(41987, (value & 0xffff), -1);
    }

    public final Rational[] getRationals318() {
        return getRationals(318);
    }

    public final void setRationals318(Rational[] value) {
        setRationals(318, value, -1);
    }

    public final TiffDataType2[] getTags0() {
        // getTags0 through getTags2 and their setters pass the group numbers 0, 1 and 2 to the
        // base getTags and setTags. The three-array constructor fills all three.
        return getTags(0);
    }

    public final void setTags0(TiffDataType2[] value) {
        setTags(0, value);
    }

    public final TiffDataType2[] getTags1() {
        return getTags(1);
    }

    public final void setTags1(TiffDataType2[] value) {
        setTags(1, value);
    }

    public final TiffDataType2[] getTags2() {
        return getTags(2);
    }

    public final void setTags2(TiffDataType2[] value) {
        setTags(2, value);
    }

    /// <summary>
    /// Removes the tag by ID, taking the ID as an unsigned 16-bit value.
    /// </summary>
    /// <param name="tag">EXIF tag id</param>
    public final void removeTagUnsigned(int tag) {
        // Masks the ID to its low 16 bits first, so -1 removes tag 65535 and 0x10005 removes tag
        // 5.
        removeTag((int) ((tag & 0xffff)));
    }

    /// <summary>
    /// Removes the tag by ID as given.
    /// </summary>
    /// <param name="tag">EXIF tag id</param>
    public final void removeTagById(int tag) {
        // Passes the ID unmasked, so negative or out-of-range IDs reach removeTag as given.
        removeTag(tag);
    }

    /// <summary>
    /// Creates a directory with the given tags for directories 0, 1 and 2.
    /// </summary>
    /// <param name="tag0">Tag directory 0</param>
    /// <param name="tag1">Tag directory 1</param>
    /// <param name="tag2">Tag directory 2</param>
    public ExifSubIfdDirectory(TiffDataType2[] tag0,
                               TiffDataType2[] tag1,
                               TiffDataType2[] tag2) {
        // Sets the groups in the order 0, 1, 2 through the public setters. needsRefresh already
        // starts true from its field initializer.
        setTags0(tag0);
        setTags1(tag1);
        setTags2(tag2);
    }

    /// <summary>
    /// Reads the first value of a tag stored either as unsigned short or as unsigned int.
    /// </summary>
    /// <param name="identifier">identifier value</param>
    /// <returns>value corresponding to the identifier, or 0</returns>
    protected final long readLong(int identifier) {
        TiffDataType2 tag = getTag(identifier);
        long returnValue = 0;

        // The short case masks to 0..65535, so a stored 0xFFFF reads back as 65535 rather than -1.
        // When the tag matches neither array type, or its array is empty, returnValue stays 0.
        if (TypeHelper.is(tag, UShortArrayTag.class)
                && TypeHelper.as(tag, UShortArrayTag.class).getValues().length > 0) {
            // Short (16 bit)
            returnValue = ((UShortArrayTag) tag).getValues()[0] & 0xffff;
        } else if (TypeHelper.is(tag, UnsignedIntArrayValue.class)
                && TypeHelper.as(tag, UnsignedIntArrayValue.class).getValues().length > 0) {
            // Int (32 bit)
            returnValue = ((UnsignedIntArrayValue) tag).getValues()[0];
        }

        // Only the first element of the array is used, and any extra values are ignored.
        return returnValue;
    }

    /// <summary>
    /// Writes a value as unsigned short when it fits, otherwise as unsigned int.
    /// </summary>
    /// <param name="identifier">identifier value</param>
    /// <param name="value">value to be set</param>
    /// <param name="index">position passed on when adding the tag</param>
    protected final void writeLong(int identifier, long value, int index) {
        // The branch tests only the low 32 bits. 65535 gives an unsigned short tag and 65536 an
        // unsigned int tag, while 0x100000005L gives an unsigned short holding 5. A value of -1
        // goes to the unsigned int branch because its low 32 bits are all set.
        ArrayTag tag = null;
        // unsigned short
        if ((value & 0xffffffffL) <= 65535L) {
            // In this branch the stored value & 0xffff equals the low 32 bits, because they were
            // already at most 65535.
            tag = new UShortArrayTag(identifier);
            ((UShortArrayTag) tag).setValues(new int[]{(int) (value & 0xffff)});
        }
        // unsigned int
        else {
            // The unsigned int branch stores the full long without any masking.
            tag = new UnsignedIntArrayValue(identifier);
            ((UnsignedIntArrayValue) tag).setLongs(new long[]{value});
        }

        // The new tag is handed to addTag together with index. Every caller in this class passes
        // -1.
        addTag(tag, index);
    }
}
