/*
 * Gives typed get and set access to tagged values held by the TagCollection base class, with each
 * accessor tied to one numeric tag id and one value shape: strings, raw bytes, single rationals or
 * arrays of them, 16-bit ints, longs and int arrays. Getters read through base methods such as
 * getString, getRawBytes, getFirstRational and getIntOrDefault. Setters write through the matching
 * set method, always with index -1, the same index getAllItems and setAllItems pass. Whole groups
 * of entries are swapped through getEntries and setEntries under indexes -1, 0, 1 and 2. Tag 37500
 * is also parsed on demand by LoaderRegistry into cachedItems, guided by the pendingRefresh flag
 * that setMakerNote raises and getCachedItems clears, with strictMode passed to that parse.
 */
package com.belvovio.signature.internal.c.a.i.internal.exif;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.tiffloaders.LoaderRegistry;
import com.belvovio.signature.internal.tiff.tagvalues.ArrayTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.UIntTagValue;
import com.belvovio.signature.internal.tiff.tagvalues.UndefinedValue;
import com.belvovio.signature.internal.tiff.tagvalues.UnsignedShortArrayValue;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalInt;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.RationalLong;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;

/**
 * Keeps no tag values of its own: its only fields are strictMode, pendingRefresh and cachedItems,
 * and every tag lives in the base collection.
 */
public class ExifMetadata extends TagCollection
{

    /**
     * Starts empty with pendingRefresh already true, so the first getCachedItems call that finds a
     * maker note will parse it.
     */
    public ExifMetadata()
    {
    }
    public ExifMetadata(TiffDataType2[] allItems)
    {
        // Loads the entries through setEntries(-1, ...), the same path setAllItems uses.
        setAllItems(allItems);
    }

    public ExifMetadata(TiffDataType2[] primaryItems, TiffDataType2[] secondaryItems,
        TiffDataType2[] thirdItems)
    {
        // Each array goes to its own group, 0 for primary, 1 for secondary and 2 for tertiary,
        // matching getPrimaryItems, getSecondaryItems and getTertiaryItems.
        setPrimaryItems(primaryItems);
        setSecondaryItems(secondaryItems);
        setTertiaryItems(thirdItems);
    }

    public boolean isStrictMode()
    {
        return strictMode;
    }

    public void setStrictMode(boolean value)
    {
        strictMode = value;
    }
    /**
     * Defaults to false and is read only where getCachedItems passes it to LoaderRegistry.load, so
     * changing it after a parse has no effect until setMakerNote is called again.
     */
    private boolean strictMode;

    public RationalLong getApertureValue()
    {
        // getFirstRational yields one RationalLong from the tag, while getRationals, as in
        // getLensSpecification, yields the full array; this class uses the single form wherever
        // one value is expected.
        return getFirstRational(37378);
    }
    public void setApertureValue(RationalLong value)
    {
        setFirstRational(37378, value, -1);
    }

    public String getSerialNumber()
    {
        return getString(42033);
    }
    public void setSerialNumber(String value)
    {
        setString(42033, value, -1);
    }

    public RationalInt getBrightnessValue()
    {
        // Uses getRational and RationalInt instead of getFirstRational and RationalLong, as the
        // exposure bias and shutter speed accessors also do, so callers get the RationalInt type
        // here.
        return getRational(37379);
    }
    public void setBrightnessValue(RationalInt value)
    {
        setRational(37379, value, -1);
    }

    public byte[] getCfaPattern()
    {
        return getRawBytes(41730);
    }
    public void setCfaPattern(byte[] value)
    {
        setRawBytes(41730, value, -1);
    }

    public String getBodySerialNumber()
    {
        return getString(42032);
    }
    public void setBodySerialNumber(String value)
    {
        setString(42032, value, -1);
    }

    public int getColorSpace()
    {
        // Passes 1 as the fallback, where the other int getters pass 0. The mask ~0xffff0000
        // equals 0x0000ffff and keeps the low 16 bits, so a stored -1 (0xffffffff) reads back as
        // 65535.
        return getIntOrDefault(40961, 1) & (~0xffff0000);
    }
    public void setColorSpace(int value)
    {
        // Writes the int unmasked, and the 16-bit limit is applied only on reading, so
        // setColorSpace(70000) followed by getColorSpace() gives 70000 & 0xffff = 4464.
        setInt(40961, value, -1);
    }

    public byte[] getComponentsConfiguration()
    {
        return getRawBytes(37121);
    }
    public void setComponentsConfiguration(byte[] value)
    {
        setRawBytes(37121, value, -1);
    }

    public RationalLong getCompressedBitsPerPixel()
    {
        return getFirstRational(37122);
    }
    public void setCompressedBitsPerPixel(RationalLong value)
    {
        setFirstRational(37122, value, -1);
    }

    public int getContrast()
    {
        return getIntOrDefault(41992, 0) & (~0xffff0000);
    }
    public void setContrast(int value)
    {
        setInt(41992, value, -1);
    }

    public int getCustomRendered()
    {
        return getIntOrDefault(41985, 0) & (~0xffff0000);
    }
    public void setCustomRendered(int value)
    {
        setInt(41985, value, -1);
    }

    public String getDateTimeDigitized()
    {
        return getString(36868);
    }
    public void setDateTimeDigitized(String value)
    {
        setString(36868, value, -1);
    }

    public String getDateTimeOriginal()
    {
        return getString(36867);
    }
    public void setDateTimeOriginal(String value)
    {
        setString(36867, value, -1);
    }

    public byte[] getDeviceSettingDescription()
    {
        return getRawBytes(41995);
    }
    public void setDeviceSettingDescription(byte[] value)
    {
        setRawBytes(41995, value, -1);
    }

    public RationalLong getDigitalZoomRatio()
    {
        return getFirstRational(41988);
    }
    public void setDigitalZoomRatio(RationalLong value)
    {
        setFirstRational(41988, value, -1);
    }

    public byte[] getExifVersion()
    {
        return getRawBytes(36864);
    }
    public void setExifVersion(byte[] value)
    {
        setRawBytes(36864, value, -1);
    }

    public RationalInt getExposureBiasValue()
    {
        return getRational(37380);
    }
    public void setExposureBiasValue(RationalInt value)
    {
        setRational(37380, value, -1);
    }

    public RationalLong getExposureIndex()
    {
        return getFirstRational(41493);
    }
    public void setExposureIndex(RationalLong value)
    {
        setFirstRational(41493, value, -1);
    }

    public int getExposureMode()
    {
        return getIntOrDefault(41986, 0) & (~0xffff0000);
    }
    public void setExposureMode(int value)
    {
        setInt(41986, value, -1);
    }

    public int getExposureProgram()
    {
        return getIntOrDefault(34850, 0) & (~0xffff0000);
    }
    public void setExposureProgram(int value)
    {
        setInt(34850, value, -1);
    }

    public RationalLong getExposureTime()
    {
        return getFirstRational(33434);
    }
    public void setExposureTime(RationalLong value)
    {
        setFirstRational(33434, value, -1);
    }

    public RationalLong getFNumber()
    {
        return getFirstRational(33437);
    }
    public void setFNumber(RationalLong value)
    {
        setFirstRational(33437, value, -1);
    }

    public byte getFileSource()
    {
        byte[] bytes = getRawBytes(41728);
        // Returns 0 both when tag 41728 is missing and when it holds an empty array, so a stored
        // zero byte cannot be told apart from no value; otherwise only the first byte is returned.
        return (bytes == null || bytes.length <= 0) ? (byte)0 : bytes[0];
    }
    public void setFileSource(byte value)
    {
        // Wraps the byte in a one-element array, replacing any longer value stored under tag
        // 41728.
        setRawBytes(41728, new byte[] { value }, -1);
    }

    public int getFlash()
    {
        return getIntOrDefault(37385, 0) & (~0xffff0000);
    }
    public void setFlash(int value)
    {
        setInt(37385, value, -1);
    }

    public RationalLong getFlashEnergy()
    {
        return getFirstRational(41483);
    }
    public void setFlashEnergy(RationalLong value)
    {
        setFirstRational(41483, value, -1);
    }

    public byte[] getFlashpixVersion()
    {
        return getRawBytes(40960);
    }
    public void setFlashpixVersion(byte[] value)
    {
        setRawBytes(40960, value, -1);
    }

    public RationalLong getFocalLength()
    {
        return getFirstRational(37386);
    }
    public void setFocalLength(RationalLong value)
    {
        setFirstRational(37386, value, -1);
    }

    public int getFocalLengthIn35mmFilm()
    {
        // Unlike most int getters here, returns the stored value without the 16-bit mask, so a
        // stored 70000 comes back as 70000.
        return getIntOrDefault(41989, 0);
    }
    public void setFocalLengthIn35mmFilm(int value)
    {
        setInt(41989, value, -1);
    }

    public int getFocalPlaneResolutionUnit()
    {
        return getIntOrDefault(41488, 0) & (~0xffff0000);
    }
    public void setFocalPlaneResolutionUnit(int value)
    {
        setInt(41488, value, -1);
    }

    public RationalLong getFocalPlaneXResolution()
    {
        return getFirstRational(41486);
    }
    public void setFocalPlaneXResolution(RationalLong value)
    {
        setFirstRational(41486, value, -1);
    }

    public RationalLong getFocalPlaneYResolution()
    {
        return getFirstRational(41487);
    }
    public void setFocalPlaneYResolution(RationalLong value)
    {
        setFirstRational(41487, value, -1);
    }

    public RationalLong getOffsetRational()
    {
        // The low-numbered tags use the same base accessors and the same -1 index as the
        // higher-numbered tags; nothing in this class keeps the two ranges apart.
        return getFirstRational(6);
    }
    public void setOffsetRational(RationalLong value)
    {
        setFirstRational(6, value, -1);
    }

    public byte getPlanarConfigByte()
    {
        // Reads through getBytes instead of getRawBytes, which the other one-byte getters use; a
        // missing or empty value still gives 0.
        byte[] bytes = getBytes(5);
        return (bytes == null || bytes.length <= 0) ? (byte)0 : bytes[0];
    }
    public void setPlanarConfigByte(byte value)
    {
        // Writes through setBytes, the counterpart of getBytes, so reading and writing go through
        // the same base path.
        setBytes(5, new byte[]{ value }, -1);
    }

    public byte[] getStripOffsetsBytes()
    {
        return getRawBytes(28);
    }
    public void setStripOffsetsBytes(byte[] value)
    {
        setRawBytes(28, value, -1);
    }

    public RationalLong getTag11()
    {
        return getFirstRational(11);
    }
    public void setTag11(RationalLong value)
    {
        setFirstRational(11, value, -1);
    }

    public RationalLong getTag24()
    {
        return getFirstRational(24);
    }
    public void setTag24(RationalLong value)
    {
        setFirstRational(24, value, -1);
    }

    public String getTag23()
    {
        return getString(23);
    }
    public void setTag23(String value)
    {
        setString(23, value, -1);
    }

    public RationalLong getTag26()
    {
        return getFirstRational(26);
    }
    public void setTag26(RationalLong value)
    {
        setFirstRational(26, value, -1);
    }

    public String getTag25()
    {
        return getString(25);
    }
    public void setTag25(String value)
    {
        setString(25, value, -1);
    }

    public RationalLong[] getTag20Array()
    {
        return getRationals(20);
    }
    public void setTag20Array(RationalLong[] value)
    {
        setRationals(20, value, -1);
    }

    public String getTag19()
    {
        return getString(19);
    }
    public void setTag19(String value)
    {
        setString(19, value, -1);
    }

    public RationalLong[] getTag22Array()
    {
        return getRationals(22);
    }
    public void setTag22Array(RationalLong[] value)
    {
        setRationals(22, value, -1);
    }

    public String getTag21()
    {
        return getString(21);
    }
    public void setTag21(String value)
    {
        setString(21, value, -1);
    }

    public int getTag30()
    {
        // Also unmasked, like getFocalLengthIn35mmFilm, so the full stored int is returned.
        return getIntOrDefault(30, 0);
    }
    public void setTag30(int value)
    {
        setInt(30, value, -1);
    }

    public RationalLong getTag17()
    {
        return getFirstRational(17);
    }
    public void setTag17(RationalLong value)
    {
        setFirstRational(17, value, -1);
    }

    public String getTag16()
    {
        return getString(16);
    }
    public void setTag16(String value)
    {
        setString(16, value, -1);
    }

    public String getTag29()
    {
        return getString(29);
    }
    public void setTag29(String value)
    {
        setString(29, value, -1);
    }

    public RationalLong[] getTag2Array()
    {
        return getRationals(2);
    }
    public void setTag2Array(RationalLong[] value)
    {
        setRationals(2, value, -1);
    }

    public String getTag1()
    {
        return getString(1);
    }
    public void setTag1(String value)
    {
        setString(1, value, -1);
    }

    public RationalLong[] getTag4Array()
    {
        return getRationals(4);
    }
    public void setTag4Array(RationalLong[] value)
    {
        setRationals(4, value, -1);
    }

    public String getTag3()
    {
        return getString(3);
    }
    public void setTag3(String value)
    {
        setString(3, value, -1);
    }

    public String getTag18()
    {
        return getString(18);
    }
    public void setTag18(String value)
    {
        setString(18, value, -1);
    }

    public String getTag10()
    {
        return getString(10);
    }
    public void setTag10(String value)
    {
        setString(10, value, -1);
    }

    public byte[] getTag27Bytes()
    {
        return getRawBytes(27);
    }
    public void setTag27Bytes(byte[] value)
    {
        setRawBytes(27, value, -1);
    }

    public String getTag8()
    {
        return getString(8);
    }
    public void setTag8(String value)
    {
        setString(8, value, -1);
    }

    public RationalLong getTag13()
    {
        return getFirstRational(13);
    }
    public void setTag13(RationalLong value)
    {
        setFirstRational(13, value, -1);
    }

    public String getTag12()
    {
        return getString(12);
    }
    public void setTag12(String value)
    {
        setString(12, value, -1);
    }

    public String getTag9()
    {
        return getString(9);
    }
    public void setTag9(String value)
    {
        setString(9, value, -1);
    }

    public RationalLong[] getTag7Array()
    {
        return getRationals(7);
    }
    public void setTag7Array(RationalLong[] value)
    {
        setRationals(7, value, -1);
    }

    public String getTag15()
    {
        return getString(15);
    }
    public void setTag15(String value)
    {
        setString(15, value, -1);
    }

    public String getTag14()
    {
        return getString(14);
    }
    public void setTag14(String value)
    {
        setString(14, value, -1);
    }

    public byte[] getTag0Bytes()
    {
        // Reads tag 0 through the getBytes and setBytes pair, as getPlanarConfigByte does for tag
        // 5.
        return getBytes(0);
    }
    public void setTag0Bytes(byte[] value)
    {
        setBytes(0, value, -1);
    }

    public int getGainControl()
    {
        return getIntOrDefault(41991, 0) & (~0xffff0000);
    }
    public void setGainControl(int value)
    {
        setInt(41991, value, -1);
    }

    public RationalLong getGamma()
    {
        return getFirstRational(42240);
    }
    public void setGamma(RationalLong value)
    {
        setFirstRational(42240, value, -1);
    }

    public long getISOSpeed()
    {
        // Returns the stored long unmasked, while setISOSpeed keeps only the low 16 bits before
        // writing.
        return getLongOrDefault(34867, 0L);
    }
    public void setISOSpeed(long value)
    {
        // Masks to 16 bits before storing, so 100 stays 100, but 70000 is stored as 4464 and -1 as
        // 65535.
        setLong(34867, value & 0xFFFFL, -1);
    }

    public long getISOSpeedLatitudeYyy()
    {
        return getLongOrDefault(34868, 0L);
    }
    public void setISOSpeedLatitudeYyy(long value)
    {
        setLong(34868, value & 0xFFFFL, -1);
    }

    public long getISOSpeedLatitudeZzz()
    {
        return getLongOrDefault(34869, 0L);
    }
    public void setISOSpeedLatitudeZzz(long value)
    {
        setLong(34869, value & 0xFFFFL, -1);
    }

    public long getISOSpeedRatings()
    {
        return getLongOrDefault(34855, 0L);
    }
    public void setISOSpeedRatings(long value)
    {
        setLong(34855, value & 0xFFFFL, -1);
    }

    public String getImageUniqueID()
    {
        return getString(42016);
    }
    public void setImageUniqueID(String value)
    {
        setString(42016, value, -1);
    }

    public String getLensMake()
    {
        return getString(42035);
    }
    public void setLensMake(String value)
    {
        setString(42035, value, -1);
    }

    public String getLensModel()
    {
        return getString(42036);
    }
    public void setLensModel(String value)
    {
        setString(42036, value, -1);
    }

    public String getLensSerialNumber()
    {
        return getString(42037);
    }
    public void setLensSerialNumber(String value)
    {
        setString(42037, value, -1);
    }

    public RationalLong[] getLensSpecification()
    {
        return getRationals(42034);
    }
    public void setLensSpecification(RationalLong[] value)
    {
        // Stores the whole array, unlike the single-value setFirstRational used by most rational
        // setters here.
        setRationals(42034, value, -1);
    }

    public int getLightSource()
    {
        return getIntOrDefault(37384, 0) & (~0xffff0000);
    }
    public void setLightSource(int value)
    {
        setInt(37384, value, -1);
    }

    /**
     * True until a parse has run, and setMakerNote sets it again; writes to tag 37500 through
     * other paths, such as setAllItems or clearTag, leave it unchanged.
     */
    private boolean pendingRefresh = true;
    /**
     * Holds the last result of LoaderRegistry.load for the maker note, and stays null until a
     * non-null maker note has been parsed.
     */
    private TiffDataType2[] cachedItems;

    /**
     * While the maker note is null the flag stays set and the earlier cachedItems, possibly null,
     * is returned, so a note added later is still parsed on the next call.
     */
    public TiffDataType2[] getCachedItems()
    {
        // the maker note is parsed again only after it has been replaced
        if (pendingRefresh && getMakerNote() != null)
        {
            // Parses the maker note bytes with the current strict mode, and the result is returned
            // on later calls until setMakerNote raises the flag again.
            cachedItems = LoaderRegistry.load(getMakerNote(), isStrictMode());
            // Cleared only after load returns, so if load throws the flag stays true and the next
            // call tries the parse again.
            pendingRefresh = false;
        }
        return cachedItems;
    }

    public byte[] getMakerNote()
    {
        return getRawBytes(37500);
    }
    public void setMakerNote(byte[] value)
    {
        setRawBytes(37500, value, -1);
        // Raised after the write, so the next getCachedItems call parses the new bytes instead of
        // returning results for the old note.
        pendingRefresh = true;
    }

    public RationalLong getMaxApertureValue()
    {
        return getFirstRational(37381);
    }
    public void setMaxApertureValue(RationalLong value)
    {
        setFirstRational(37381, value, -1);
    }

    public int getMeteringMode()
    {
        return getIntOrDefault(37383, 0) & (~0xffff0000);
    }
    public void setMeteringMode(int value)
    {
        setInt(37383, value, -1);
    }

    public byte[] getOECF()
    {
        return getRawBytes(34856);
    }
    public void setOECF(byte[] value)
    {
        setRawBytes(34856, value, -1);
    }

    public long getPixelXDimension()
    {
        // Uses readLongValue instead of getLongOrDefault because writeLongTag may have stored the
        // value as an unsigned short array or an unsigned int array, depending on its size.
        return readLongValue(40962);
    }
    public void setPixelXDimension(long value)
    {
        // For example, 640 is stored as an unsigned short array and 70000 as an unsigned int
        // array.
        writeLongTag(40962, value, -1);
    }

    public long getPixelYDimension()
    {
        return readLongValue(40963);
    }
    public void setPixelYDimension(long value)
    {
        writeLongTag(40963, value, -1);
    }

    public TiffDataType2[] getAllItems()
    {
        // Index -1 is the same index that every single-tag setter in this class passes.
        return getEntries(-1);
    }
    public void setAllItems(TiffDataType2[] value)
    {
        setEntries(-1, value);
    }

    public long getRecommendedExposureIndex()
    {
        return getLongOrDefault(34866, 0L);
    }
    public void setRecommendedExposureIndex(long value)
    {
        setLong(34866, value & 0xFFFFL, -1);
    }

    public String getRelatedSoundFile()
    {
        return getString(40964);
    }
    public void setRelatedSoundFile(String value)
    {
        setString(40964, value, -1);
    }

    public int getSaturation()
    {
        return getIntOrDefault(41993, 0) & (~0xffff0000);
    }
    public void setSaturation(int value)
    {
        setInt(41993, value, -1);
    }

    public int getSceneCaptureType()
    {
        return getIntOrDefault(41990, 0) & (~0xffff0000);
    }
    public void setSceneCaptureType(int value)
    {
        setInt(41990, value, -1);
    }

    public byte getSceneType()
    {
        // Same one-byte rule as getFileSource: a missing or empty tag 41729 gives 0.
        byte[] bytes = getRawBytes(41729);
        return (bytes == null || bytes.length <= 0) ? (byte)0 : bytes[0];
    }
    public void setSceneType(byte value)
    {
        setRawBytes(41729, new byte[] { value }, -1);
    }

    public int getSensingMethod()
    {
        return getIntOrDefault(41495, 0) & (~0xffff0000);
    }
    public void setSensingMethod(int value)
    {
        setInt(41495, value, -1);
    }

    public int getSensitivityType()
    {
        return getIntOrDefault(34864, 0);
    }
    public void setSensitivityType(int value)
    {
        setInt(34864, value, -1);
    }

    public int getSharpness()
    {
        // Returned unmasked, unlike getSaturation and getContrast.
        return getIntOrDefault(41994, 0);
    }
    public void setSharpness(int value)
    {
        setInt(41994, value, -1);
    }

    public RationalInt getShutterSpeedValue()
    {
        return getRational(37377);
    }
    public void setShutterSpeedValue(RationalInt value)
    {
        setRational(37377, value, -1);
    }

    public byte[] getSpatialFrequencyResponse()
    {
        return getRawBytes(41484);
    }
    public void setSpatialFrequencyResponse(byte[] value)
    {
        setRawBytes(41484, value, -1);
    }

    public String getSpectralSensitivity()
    {
        return getString(34852);
    }
    public void setSpectralSensitivity(String value)
    {
        setString(34852, value, -1);
    }

    public long getStandardOutputSensitivity()
    {
        return getLongOrDefault(34865, 0L);
    }
    public void setStandardOutputSensitivity(long value)
    {
        setLong(34865, value & 0xFFFFL, -1);
    }

    public int[] getSubjectArea()
    {
        // Returns the whole int array for tag 37396, not just its first element.
        return getInts(37396);
    }
    public void setSubjectArea(int[] value)
    {
        setInts(37396, value, -1);
    }

    public RationalLong getSubjectDistance()
    {
        return getFirstRational(37382);
    }
    public void setSubjectDistance(RationalLong value)
    {
        setFirstRational(37382, value, -1);
    }

    public int getSubjectDistanceRange()
    {
        return getIntOrDefault(41996, 0) & (~0xffff0000);
    }
    public void setSubjectDistanceRange(int value)
    {
        setInt(41996, value, -1);
    }

    public int[] getSubjectLocation()
    {
        return getInts(41492);
    }
    public void setSubjectLocation(int[] value)
    {
        setInts(41492, value, -1);
    }

    public String getSubSecTime()
    {
        return getString(37520);
    }
    public void setSubSecTime(String value)
    {
        setString(37520, value, -1);
    }

    public String getSubSecTimeOriginal()
    {
        return getString(37522);
    }
    public void setSubSecTimeOriginal(String value)
    {
        setString(37522, value, -1);
    }

    public String getSubSecTimeDigitized()
    {
        return getString(37521);
    }
    public void setSubSecTimeDigitized(String value)
    {
        setString(37521, value, -1);
    }

    public String getUserComment()
    {
        // Stays null when tag 37510 is missing or holds any type other than UndefinedValue.
        String result = null;
        TiffDataType2 tagValue = getValue(37510);
        if (tagValue instanceof UndefinedValue)
        {
            byte[] data = ((UndefinedValue)tagValue).getByteValues();
            // Decodes every stored byte, from offset 0 to the full length, with the shared
            // Encoding2 instance.
            result = Encoding2.getInstance().decode(data, 0, data.length);
        }
        return result;
    }
    public void setUserComment(String value)
    {
        // Null is rejected before any conversion; an empty string passes this check.
        if (value == null) throw new ArgumentNullException("value");

        // Encodes value.length() chars from offset 0 with the same Encoding2 instance that
        // getUserComment decodes with, and stores the result as raw bytes under tag 37510.
        setRawBytes(37510, Encoding2.getInstance().encode(StringFormatter.toCharArray(value), 0, value.length()), -1);
    }

    public int getWhiteBalance()
    {
        return getIntOrDefault(41987, 0) & (~0xffff0000);
    }
    public void setWhiteBalance(int value)
    {
        setInt(41987, value, -1);
    }

    public RationalLong[] getTag318Array()
    {
        return getRationals(318);
    }
    public void setTag318Array(RationalLong[] value)
    {
        // Tag 318 is written as an array of rationals, like tags 2, 4, 7, 20 and 22 above.
        setRationals(318, value, -1);
    }

    public TiffDataType2[] getPrimaryItems()
    {
        // Group 0; the three-array constructor fills groups 0, 1 and 2 in that order.
        return getEntries(0);
    }
    public void setPrimaryItems(TiffDataType2[] value)
    {
        setEntries(0, value);
    }

    public TiffDataType2[] getSecondaryItems()
    {
        return getEntries(1);
    }
    public void setSecondaryItems(TiffDataType2[] value)
    {
        setEntries(1, value);
    }

    public TiffDataType2[] getTertiaryItems()
    {
        return getEntries(2);
    }
    public void setTertiaryItems(TiffDataType2[] value)
    {
        setEntries(2, value);
    }

    public void clearTag(int tag)
    {
        // Removes the tag through removeEntry, and discardTag makes the same call, so the two
        // behave the same.
        removeEntry(tag);
    }

    public void discardTag(int tag)
    {
        // Neither this method nor clearTag resets pendingRefresh, so removing tag 37500 leaves
        // cachedItems in place.
        removeEntry(tag);
    }

    protected long readLongValue(int tagId)
    {
        TiffDataType2 untypedValue = getValue(tagId);
        long value = 0;
        // The array is checked for being non-empty before indexing, so an empty array falls
        // through to the next test and then to 0.
        if ((untypedValue instanceof UnsignedShortArrayValue) && ((UnsignedShortArrayValue)untypedValue).getShortValues().length > 0)
        {
            // Masking the first element with 0xFFFF reads it as unsigned, so a stored -1 yields
            // 65535.
            value = 0xFFFFL & ((UnsignedShortArrayValue)untypedValue).getShortValues()[0];
        }
        else if ((untypedValue instanceof UIntTagValue) && ((UIntTagValue)untypedValue).getUints().length > 0)
        {
            // Takes the first unsigned int as it stands; any other value type, or a missing tag,
            // leaves the result at 0.
            value = ((UIntTagValue)untypedValue).getUints()[0];
        }
        return value;
    }

    protected void writeLongTag(int tagId, long value, int index)
    {
        // values up to 0xFFFF go into an unsigned short array, larger ones into an unsigned int array
        ArrayTagValue array;
        // A negative value also passes this test and is stored masked, so -1 becomes 65535 and
        // reads back as 65535, not -1.
        if (value <= 0xFFFFL)
        {
            array = new UnsignedShortArrayValue(tagId);
            UnsignedShortArrayValue sArray = (UnsignedShortArrayValue)array;
            sArray.setData(new int[] { (int)(0xFFFFL & value) });
        }
        else
        {
            array = new UIntTagValue(tagId);
            UIntTagValue iArray = (UIntTagValue)array;
            // Values above 0xFFFF, such as 70000, keep their full width here.
            iArray.setUints(new long[] { value });
        }
        // Stores the new array at the given index, which every setter in this class passes as -1.
        putValue(array, index);
    }
}
