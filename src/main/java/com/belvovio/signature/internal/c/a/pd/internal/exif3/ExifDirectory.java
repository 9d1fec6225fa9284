/*
 * Presents one image metadata directory as typed properties over the ImageTagStore base. Each
 * getter reads one fixed tag number through a typed base accessor (rational, signed rational,
 * string, undefined bytes, int, long or arrays), and each setter writes that tag back through the
 * matching typed setter. A few properties add logic of their own. The maker-note bytes are decoded
 * lazily into a cached entry array using the bigEndian flag. The user comment is converted between
 * text and bytes through EncodingHelper. Pixel dimensions are stored as either a short or an
 * unsigned-long entry, depending on their size. Nested value lists are kept under keys -1, 0, 1
 * and 2 through getItems and setItems.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif3;

import com.belvovio.signature.internal.c.a.pd.internal.formats.FrameDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Fraction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.Fraction2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.TiffValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.ArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.ByteArrayValue;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffULongEntry;
import com.belvovio.signature.internal.c.a.pd.internal.tiff4.TiffUShortEntry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ExifDirectory extends ImageTagStore {
   /**
    * Byte order handed to FrameDecoder.loadFrames when the maker note is decoded; no other
    * accessor in this class reads it.
    */
   private boolean bigEndian;
   /**
    * Cached result of the last maker-note decode; it stays null until getEntries first finds a
    * maker note.
    */
   private TiffValue[] entries2;
   /**
    * True while entries2 may not match the current maker note; it starts true so the first
    * getEntries decodes, and setMakerNote sets it again.
    */
   private boolean pendingParse = true;

   /**
    * Creates an empty directory with pendingParse true and bigEndian false.
    */
   public ExifDirectory() {
   }

   /**
    * Stores the array as the sub-directory list under key -1, exactly as setSubDirectories does.
    */
   public ExifDirectory(TiffValue[] subDirectories) {
      this.setSubDirectories(subDirectories);
   }

   /**
    * Fills the three field lists under keys 0, 1 and 2 in that order, the same lists
    * getTag0Fields, getTag1Fields and getTag2Fields return.
    */
   public ExifDirectory(TiffValue[] tag0Entries, TiffValue[] tag1Entries, TiffValue[] tag2Entries) {
      this.setTag0Fields(tag0Entries);
      this.setTag1Fields(tag1Entries);
      this.setTag2Fields(tag2Entries);
   }

   public boolean isBigEndian() {
      return this.bigEndian;
   }

   public void setBigEndian(boolean value) {
      this.bigEndian = value;
   }

   /**
    * Each property below is tied to one fixed tag number, and its getter and setter must agree on
    * both the number and the value kind, or a value written by one won't be found by the other.
    */
   public Fraction getApertureValue() {
      return this.getRational(37378);
   }

   public void setApertureValue(Fraction value) {
      this.setRational(37378, value, -1);
   }

   public String getBodySerialNumber() {
      return this.getString(42033);
   }

   public void setBodySerialNumber(String value) {
      this.setString(42033, value, -1);
   }

   /**
    * Read through getSignedRational into Fraction2, while most fractional tags in this class use
    * getRational and Fraction; the setter keeps the same signed path.
    */
   public Fraction2 getBrightnessValue() {
      return this.getSignedRational(37379);
   }

   public void setBrightnessValue(Fraction2 value) {
      this.setSignedRational(37379, value, -1);
   }

   /**
    * Undefined-typed tags hand back the byte array exactly as getUndefined supplies it; no length
    * is checked here.
    */
   public byte[] getCfaPattern() {
      return this.getUndefined(41730);
   }

   public void setCfaPattern(byte[] value) {
      this.setUndefined(41730, value, -1);
   }

   public String getCameraOwnerName() {
      return this.getString(42032);
   }

   public void setCameraOwnerName(String value) {
      this.setString(42032, value, -1);
   }

   /**
    * Falls back to 1 when the tag is absent, whereas the other int getters here fall back to 0;
    * the result then passes through TypeConverter.toInt like most of them.
    */
   public int getColorSpace() {
      return TypeConverter.toInt(this.getInt(40961, 1), 8);
   }

   public void setColorSpace(int value) {
      this.setInt(40961, value, -1);
   }

   public byte[] getComponentsConfiguration() {
      return this.getUndefined(37121);
   }

   public void setComponentsConfiguration(byte[] value) {
      this.setUndefined(37121, value, -1);
   }

   public Fraction getCompressedBitsPerPixel() {
      return this.getRational(37122);
   }

   public void setCompressedBitsPerPixel(Fraction value) {
      this.setRational(37122, value, -1);
   }

   public int getContrast() {
      return TypeConverter.toInt(this.getInt(41992, 0), 8);
   }

   public void setContrast(int value) {
      this.setInt(41992, value, -1);
   }

   public int getCustomRendered() {
      return TypeConverter.toInt(this.getInt(41985, 0), 8);
   }

   public void setCustomRendered(int value) {
      this.setInt(41985, value, -1);
   }

   public String getDateTimeDigitized() {
      return this.getString(36868);
   }

   public void setDateTimeDigitized(String value) {
      this.setString(36868, value, -1);
   }

   public String getDateTimeOriginal() {
      return this.getString(36867);
   }

   public void setDateTimeOriginal(String value) {
      this.setString(36867, value, -1);
   }

   public byte[] getDeviceSettingDescription() {
      return this.getUndefined(41995);
   }

   public void setDeviceSettingDescription(byte[] value) {
      this.setUndefined(41995, value, -1);
   }

   public Fraction getDigitalZoomRatio() {
      return this.getRational(41988);
   }

   public void setDigitalZoomRatio(Fraction value) {
      this.setRational(41988, value, -1);
   }

   public byte[] getExifVersion() {
      return this.getUndefined(36864);
   }

   public void setExifVersion(byte[] value) {
      this.setUndefined(36864, value, -1);
   }

   public Fraction2 getExposureBiasValue() {
      return this.getSignedRational(37380);
   }

   public void setExposureBiasValue(Fraction2 value) {
      this.setSignedRational(37380, value, -1);
   }

   public Fraction getExposureIndex() {
      return this.getRational(41493);
   }

   public void setExposureIndex(Fraction value) {
      this.setRational(41493, value, -1);
   }

   public int getExposureMode() {
      return TypeConverter.toInt(this.getInt(41986, 0), 8);
   }

   public void setExposureMode(int value) {
      this.setInt(41986, value, -1);
   }

   public int getExposureProgram() {
      return TypeConverter.toInt(this.getInt(34850, 0), 8);
   }

   public void setExposureProgram(int value) {
      this.setInt(34850, value, -1);
   }

   public Fraction getExposureTime() {
      return this.getRational(33434);
   }

   public void setExposureTime(Fraction value) {
      this.setRational(33434, value, -1);
   }

   public Fraction getFNumber() {
      return this.getRational(33437);
   }

   public void setFNumber(Fraction value) {
      this.setRational(33437, value, -1);
   }

   /**
    * Uses only the first byte of the undefined data, and a missing or empty entry yields 0; for
    * example, stored bytes {3, 9} give 3.
    */
   public byte getFileSource() {
      byte[] data = this.getUndefined(41728);
      return (byte)(data != null && data.length > 0 ? TypeConverter.toInt(data[0], 6) : 0);
   }

   /**
    * Wraps the byte in a one-element array, which is the shape the getter expects to read back.
    */
   public void setFileSource(byte value) {
      this.setUndefined(41728, new byte[]{value}, -1);
   }

   public int getFlash() {
      return TypeConverter.toInt(this.getInt(37385, 0), 8);
   }

   public void setFlash(int value) {
      this.setInt(37385, value, -1);
   }

   public Fraction getFlashEnergy() {
      return this.getRational(41483);
   }

   public void setFlashEnergy(Fraction value) {
      this.setRational(41483, value, -1);
   }

   public byte[] getFlashpixVersion() {
      return this.getUndefined(40960);
   }

   public void setFlashpixVersion(byte[] value) {
      this.setUndefined(40960, value, -1);
   }

   public Fraction getFocalLength() {
      return this.getRational(37386);
   }

   public void setFocalLength(Fraction value) {
      this.setRational(37386, value, -1);
   }

   /**
    * Returns the raw int with default 0 and, unlike most int getters here, without a
    * TypeConverter.toInt pass.
    */
   public int getFocalLengthIn35mmFilm() {
      return this.getInt(41989, 0);
   }

   public void setFocalLengthIn35mmFilm(int value) {
      this.setInt(41989, value, -1);
   }

   public int getFocalPlaneResolutionUnit() {
      return TypeConverter.toInt(this.getInt(41488, 0), 8);
   }

   public void setFocalPlaneResolutionUnit(int value) {
      this.setInt(41488, value, -1);
   }

   public Fraction getFocalPlaneXResolution() {
      return this.getRational(41486);
   }

   public void setFocalPlaneXResolution(Fraction value) {
      this.setRational(41486, value, -1);
   }

   public Fraction getFocalPlaneYResolution() {
      return this.getRational(41487);
   }

   public void setFocalPlaneYResolution(Fraction value) {
      this.setRational(41487, value, -1);
   }

   public Fraction getJpegInterchangeFormat() {
      return this.getRational(6);
   }

   public void setJpegInterchangeFormat(Fraction value) {
      this.setRational(6, value, -1);
   }

   /**
    * Same first-byte rule as getFileSource, but it reads through getBytes instead of getUndefined
    * and converts only after the null and empty check.
    */
   public byte getTag5() {
      byte[] data = this.getBytes(5);
      byte value = (byte)(data != null && data.length > 0 ? data[0] : 0);
      return TypeConverter.toByte(Byte.valueOf(value), 6);
   }

   public void setTag5(byte value) {
      this.setBytes(5, new byte[]{value}, -1);
   }

   /**
    * Each TagN property reads and writes tag number N with the value kind its signature shows.
    */
   public byte[] getTag28() {
      return this.getUndefined(28);
   }

   public void setTag28(byte[] value) {
      this.setUndefined(28, value, -1);
   }

   public Fraction getTag11() {
      return this.getRational(11);
   }

   public void setTag11(Fraction value) {
      this.setRational(11, value, -1);
   }

   public Fraction getTag24() {
      return this.getRational(24);
   }

   public void setTag24(Fraction value) {
      this.setRational(24, value, -1);
   }

   public String getTag23() {
      return this.getString(23);
   }

   public void setTag23(String value) {
      this.setString(23, value, -1);
   }

   public Fraction getTag26() {
      return this.getRational(26);
   }

   public void setTag26(Fraction value) {
      this.setRational(26, value, -1);
   }

   public String getTag25() {
      return this.getString(25);
   }

   public void setTag25(String value) {
      this.setString(25, value, -1);
   }

   public Fraction[] getTag20() {
      return this.getRationals(20);
   }

   public void setTag20(Fraction[] value) {
      this.setRationals(20, value, -1);
   }

   public String getTag19() {
      return this.getString(19);
   }

   public void setTag19(String value) {
      this.setString(19, value, -1);
   }

   public Fraction[] getTag22() {
      return this.getRationals(22);
   }

   public void setTag22(Fraction[] value) {
      this.setRationals(22, value, -1);
   }

   public String getTag21() {
      return this.getString(21);
   }

   public void setTag21(String value) {
      this.setString(21, value, -1);
   }

   public int getTag30() {
      return this.getInt(30, 0);
   }

   public void setTag30(int value) {
      this.setInt(30, value, -1);
   }

   public Fraction getTag17() {
      return this.getRational(17);
   }

   public void setTag17(Fraction value) {
      this.setRational(17, value, -1);
   }

   public String getTag16() {
      return this.getString(16);
   }

   public void setTag16(String value) {
      this.setString(16, value, -1);
   }

   public String getTag29() {
      return this.getString(29);
   }

   public void setTag29(String value) {
      this.setString(29, value, -1);
   }

   public Fraction[] getTag2() {
      return this.getRationals(2);
   }

   public void setTag2(Fraction[] value) {
      this.setRationals(2, value, -1);
   }

   public String getTag1() {
      return this.getString(1);
   }

   public void setTag1(String value) {
      this.setString(1, value, -1);
   }

   public Fraction[] getTag4() {
      return this.getRationals(4);
   }

   public void setTag4(Fraction[] value) {
      this.setRationals(4, value, -1);
   }

   public String getTag3() {
      return this.getString(3);
   }

   public void setTag3(String value) {
      this.setString(3, value, -1);
   }

   public String getTag18() {
      return this.getString(18);
   }

   public void setTag18(String value) {
      this.setString(18, value, -1);
   }

   public String getTag10() {
      return this.getString(10);
   }

   public void setTag10(String value) {
      this.setString(10, value, -1);
   }

   public byte[] getTag27() {
      return this.getUndefined(27);
   }

   public void setTag27(byte[] value) {
      this.setUndefined(27, value, -1);
   }

   public String getTag8() {
      return this.getString(8);
   }

   public void setTag8(String value) {
      this.setString(8, value, -1);
   }

   public Fraction getTag13() {
      return this.getRational(13);
   }

   public void setTag13(Fraction value) {
      this.setRational(13, value, -1);
   }

   public String getTag12() {
      return this.getString(12);
   }

   public void setTag12(String value) {
      this.setString(12, value, -1);
   }

   public String getTag9() {
      return this.getString(9);
   }

   public void setTag9(String value) {
      this.setString(9, value, -1);
   }

   public Fraction[] getTag7() {
      return this.getRationals(7);
   }

   public void setTag7(Fraction[] value) {
      this.setRationals(7, value, -1);
   }

   public String getTag15() {
      return this.getString(15);
   }

   public void setTag15(String value) {
      this.setString(15, value, -1);
   }

   public String getTag14() {
      return this.getString(14);
   }

   public void setTag14(String value) {
      this.setString(14, value, -1);
   }

   public byte[] getTag0() {
      return this.getBytes(0);
   }

   public void setTag0(byte[] value) {
      this.setBytes(0, value, -1);
   }

   public int getTag41991() {
      return TypeConverter.toInt(this.getInt(41991, 0), 8);
   }

   public void setTag41991(int value) {
      this.setInt(41991, value, -1);
   }

   public Fraction getTag42240() {
      return this.getRational(42240);
   }

   public void setTag42240(Fraction value) {
      this.setRational(42240, value, -1);
   }

   public long getTag34867() {
      return this.getLong(34867, 0L);
   }

   public void setTag34867(long value) {
      // The long is narrowed to int by castToInt and widened back by toLong before storing, so
      // only what survives that int conversion is kept; every setLong-based setter in this class
      // repeats this pattern.
      this.setLong(34867, TypeConverter.toLong(Integer.valueOf(TypeConverter.castToInt(Long.valueOf(value), 10)), 8), -1);
   }

   public long getTag34868() {
      return this.getLong(34868, 0L);
   }

   public void setTag34868(long value) {
      this.setLong(34868, TypeConverter.toLong(Integer.valueOf(TypeConverter.castToInt(Long.valueOf(value), 10)), 8), -1);
   }

   public long getTag34869() {
      return this.getLong(34869, 0L);
   }

   public void setTag34869(long value) {
      this.setLong(34869, TypeConverter.toLong(Integer.valueOf(TypeConverter.castToInt(Long.valueOf(value), 10)), 8), -1);
   }

   public long getTag34855() {
      return this.getLong(34855, 0L);
   }

   public void setTag34855(long value) {
      this.setLong(34855, TypeConverter.toLong(Integer.valueOf(TypeConverter.castToInt(Long.valueOf(value), 10)), 8), -1);
   }

   public String getTag42016() {
      return this.getString(42016);
   }

   public void setTag42016(String value) {
      this.setString(42016, value, -1);
   }

   public String getTag42035() {
      return this.getString(42035);
   }

   public void setTag42035(String value) {
      this.setString(42035, value, -1);
   }

   public String getTag42036() {
      return this.getString(42036);
   }

   public void setTag42036(String value) {
      this.setString(42036, value, -1);
   }

   public String getTag42037() {
      return this.getString(42037);
   }

   public void setTag42037(String value) {
      this.setString(42037, value, -1);
   }

   public Fraction[] getTag42034() {
      return this.getRationals(42034);
   }

   public void setTag42034(Fraction[] value) {
      this.setRationals(42034, value, -1);
   }

   public int getTag37384() {
      return TypeConverter.toInt(this.getInt(37384, 0), 8);
   }

   public void setTag37384(int value) {
      this.setInt(37384, value, -1);
   }

   // The maker note is parsed on first access and cached until it is replaced.
   public TiffValue[] getEntries() {
      // getMakerNote is called twice here. When no maker note is present, pendingParse stays true
      // so a note set later is still decoded, and entries2 is returned as it stands, which is null
      // until a decode has happened.
      if(this.pendingParse && this.getMakerNote() != null) {
         // The byte order is read at decode time, so setBigEndian has to come before the first
         // getEntries after a maker note is set; changing it afterwards triggers no new decode.
         this.entries2 = FrameDecoder.loadFrames(this.getMakerNote(), this.isBigEndian());
         this.pendingParse = false;
      }

      return this.entries2;
   }

   /**
    * Raw bytes of tag 37500, which getEntries decodes.
    */
   public byte[] getMakerNote() {
      return this.getUndefined(37500);
   }

   public void setMakerNote(byte[] value) {
      this.setUndefined(37500, value, -1);
      // Marks the cache stale so the next getEntries decodes the new bytes; writing tag 37500
      // through setUndefined directly would leave the flag unchanged.
      this.pendingParse = true;
   }

   public Fraction getTag37381() {
      return this.getRational(37381);
   }

   public void setTag37381(Fraction value) {
      this.setRational(37381, value, -1);
   }

   public int getTag37383() {
      return TypeConverter.toInt(this.getInt(37383, 0), 8);
   }

   public void setTag37383(int value) {
      this.setInt(37383, value, -1);
   }

   public byte[] getTag34856() {
      return this.getUndefined(34856);
   }

   public void setTag34856(byte[] value) {
      this.setUndefined(34856, value, -1);
   }

   /**
    * Read through getLongValue, which accepts either a short or an unsigned-long entry, matching
    * the two forms setLongEntry writes.
    */
   public long getPixelXDimension() {
      return this.getLongValue(40962);
   }

   public void setPixelXDimension(long value) {
      this.setLongEntry(40962, value, -1);
   }

   public long getPixelYDimension() {
      return this.getLongValue(40963);
   }

   public void setPixelYDimension(long value) {
      this.setLongEntry(40963, value, -1);
   }

   /**
    * Sub-directories live under key -1 of the item lists, separate from the three field lists at
    * keys 0, 1 and 2.
    */
   public TiffValue[] getSubDirectories() {
      return this.getItems(-1);
   }

   public void setSubDirectories(TiffValue[] value) {
      this.setItems(-1, value);
   }

   public long getTag34866() {
      return this.getLong(34866, 0L);
   }

   public void setTag34866(long value) {
      this.setLong(34866, TypeConverter.toLong(Integer.valueOf(TypeConverter.castToInt(Long.valueOf(value), 10)), 8), -1);
   }

   public String getRelatedSoundFile() {
      return this.getString(40964);
   }

   public void setRelatedSoundFile(String value) {
      this.setString(40964, value, -1);
   }

   public int getTag41993() {
      return TypeConverter.toInt(this.getInt(41993, 0), 8);
   }

   public void setTag41993(int value) {
      this.setInt(41993, value, -1);
   }

   public int getTag41990() {
      return TypeConverter.toInt(this.getInt(41990, 0), 8);
   }

   public void setTag41990(int value) {
      this.setInt(41990, value, -1);
   }

   /**
    * Returns the first undefined byte as is, with no TypeConverter pass, or 0 when the entry is
    * missing or empty.
    */
   public byte getTag41729() {
      byte[] data = this.getUndefined(41729);
      return (byte)(data != null && data.length > 0?data[0]:0);
   }

   public void setTag41729(byte value) {
      this.setUndefined(41729, new byte[]{value}, -1);
   }

   public int getTag41495() {
      return TypeConverter.toInt(this.getInt(41495, 0), 8);
   }

   public void setTag41495(int value) {
      this.setInt(41495, value, -1);
   }

   /**
    * Reads the raw int with default 0 and no conversion, as getTag41994 also does.
    */
   public int getTag34864() {
      return this.getInt(34864, 0);
   }

   public void setTag34864(int value) {
      this.setInt(34864, value, -1);
   }

   public int getTag41994() {
      return this.getInt(41994, 0);
   }

   public void setTag41994(int value) {
      this.setInt(41994, value, -1);
   }

   public Fraction2 getTag37377() {
      return this.getSignedRational(37377);
   }

   public void setTag37377(Fraction2 value) {
      this.setSignedRational(37377, value, -1);
   }

   public byte[] getTag41484() {
      return this.getUndefined(41484);
   }

   public void setTag41484(byte[] value) {
      this.setUndefined(41484, value, -1);
   }

   public String getTag34852() {
      return this.getString(34852);
   }

   public void setTag34852(String value) {
      this.setString(34852, value, -1);
   }

   public long getTag34865() {
      return this.getLong(34865, 0L);
   }

   public void setTag34865(long value) {
      this.setLong(34865, TypeConverter.toLong(Integer.valueOf(TypeConverter.castToInt(Long.valueOf(value), 10)), 8), -1);
   }

   public int[] getTag37396() {
      return this.getInts(37396);
   }

   public void setTag37396(int[] value) {
      this.setInts(37396, value, -1);
   }

   public Fraction getTag37382() {
      return this.getRational(37382);
   }

   public void setTag37382(Fraction value) {
      this.setRational(37382, value, -1);
   }

   public int getTag41996() {
      return TypeConverter.toInt(this.getInt(41996, 0), 8);
   }

   public void setTag41996(int value) {
      this.setInt(41996, value, -1);
   }

   public int[] getTag41492() {
      return this.getInts(41492);
   }

   public void setTag41492(int[] value) {
      this.setInts(41492, value, -1);
   }

   public String getTag37520() {
      return this.getString(37520);
   }

   public void setTag37520(String value) {
      this.setString(37520, value, -1);
   }

   public String getTag37522() {
      return this.getString(37522);
   }

   public void setTag37522(String value) {
      this.setString(37522, value, -1);
   }

   public String getTag37521() {
      return this.getString(37521);
   }

   public void setTag37521(String value) {
      this.setString(37521, value, -1);
   }

   public String getUserComment() {
      // Only a ByteArrayValue entry is decoded; no entry, or an entry of any other type, gives
      // null.
      TiffValue item = this.getItem(37510);
      String comment = null;
      if(TypeConverter.isInstance(item, ByteArrayValue.class)) {
         byte[] data = ((ByteArrayValue)item).getData();
         // Decodes the whole byte array with the encoding from EncodingHelper.getEncoding(), so
         // any prefix or padding bytes become part of the returned text.
         comment = EncodingHelper.getEncoding().getString(data, 0, data.length);
      }

      return comment;
   }

   public void setUserComment(String value) {
      // Null is rejected up front with ArgumentNullException2 instead of being stored or used to
      // remove the entry.
      if(value == null) {
         throw new ArgumentNullException2("value");
      }
      // Encodes every character with the same EncodingHelper encoding the getter decodes with, and
      // stores the bytes as an undefined entry under tag 37510.
      this.setUndefined(37510, EncodingHelper.getEncoding().getBytes(StringHelper.toCharArray(value), 0, value.length()), -1);
   }

   public int getTag41987() {
      return TypeConverter.toInt(this.getInt(41987, 0), 8);
   }

   public void setTag41987(int value) {
      this.setInt(41987, value, -1);
   }

   /**
    * Tag 318 is read as a rational array through the same getRationals path used by the
    * small-numbered tags.
    */
   public Fraction[] getTag318() {
      return this.getRationals(318);
   }

   public void setTag318(Fraction[] value) {
      this.setRationals(318, value, -1);
   }

   /**
    * Field lists 0, 1 and 2 are the ones the three-list constructor fills.
    */
   public TiffValue[] getTag0Fields() {
      return this.getItems(0);
   }

   public void setTag0Fields(TiffValue[] value) {
      this.setItems(0, value);
   }

   public TiffValue[] getTag1Fields() {
      return this.getItems(1);
   }

   public void setTag1Fields(TiffValue[] value) {
      this.setItems(1, value);
   }

   public TiffValue[] getTag2Fields() {
      return this.getItems(2);
   }

   public void setTag2Fields(TiffValue[] value) {
      this.setItems(2, value);
   }

   /**
    * Takes a tag number rather than a value and removes that tag's entry; setThumbnailLength does
    * the same.
    */
   public void setThumbnailOffset(int tag) {
      this.removeTag(tag);
   }

   public void setThumbnailLength(int tag) {
      this.removeTag(tag);
   }

   /**
    * Returns the first value of the tag's entry, widening a short value with TypeConverter.toLong;
    * a missing entry, an empty values array or any other entry type gives 0.
    */
   protected long getLongValue(int tag) {
      TiffValue item = this.getItem(tag);
      long result = 0L;
      // Each branch checks the type before casting and the length before indexing, so an empty
      // values array falls through to 0 instead of throwing.
      if(TypeConverter.isInstance(item, TiffUShortEntry.class) && TypeConverter.asType(item, TiffUShortEntry.class).getValues().length > 0) {
         result = TypeConverter.toLong(((TiffUShortEntry)item).getValues()[0], 8);
      } else if(TypeConverter.isInstance(item, TiffULongEntry.class) && TypeConverter.asType(item, TiffULongEntry.class).getValues().length > 0) {
         result = ((TiffULongEntry)item).getValues()[0];
      }

      return result;
   }

   // Values that fit in 16 bits are stored as a short entry, larger ones as a long entry.
   protected void setLongEntry(int tag, long value, int index) {
      ArrayValue entry;
      // Example: 4000 is at most 65535, so it becomes a TiffUShortEntry holding 4000, while 70000
      // is larger and becomes a TiffULongEntry holding 70000.
      if(TypeConverter.toLong(value, 10) <= TypeConverter.castToInt(Integer.valueOf(65535), 8)) {
         TiffUShortEntry shortEntry = new TiffUShortEntry(tag);
         // The value is at most 65535 in this branch, so for values from 0 to 65535 narrowing it
         // to int leaves it unchanged.
         shortEntry.setValues(new int[]{TypeConverter.castToInt(Long.valueOf(value), 10)});
         entry = shortEntry;
      } else {
         TiffULongEntry longEntry = new TiffULongEntry(tag);
         longEntry.setValues(new long[]{value});
         entry = longEntry;
      }

      // The entry kind is chosen on every write, so successive writes to one tag can switch
      // between a short and an unsigned-long entry, and getLongValue reads either kind.
      this.setItem(entry, index);
   }
}
