package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.dotnet.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.dotnet.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.dotnet.core.internal.Exceptions.InvalidOperationException;

/** 
 This table consists of a set of metrics and other data of an OpenType font.
*/
class Os2Table2 extends FontTable {
	/** 
	 Offset of version.
	*/
	private static final int OFFSET_VERSION = 0;
	
	/** 
	 Offset of x average character width.
	 */
	private static final int OFFSET_X_AVG_CHAR_WIDTH = OFFSET_VERSION + 2;
	
	/** 
	 Offset of us weight class.
	 */
	private static final int OFFSET_US_WEIGHT_CLASS = OFFSET_X_AVG_CHAR_WIDTH + 2;
	
	/** 
	 Offset of us width class.
	 */		
	private static final int OFFSET_US_WIDTH_CLASS = OFFSET_US_WEIGHT_CLASS + 2;
	
	/** 
	 Offset of fs type.
	 */
	private static final int OFFSET_FS_TYPE = OFFSET_US_WIDTH_CLASS + 2;
	
	/** 
	 Offset of y subscript x size.
	 */
	private static final int OFFSET_Y_SUBSCRIPT_X_SIZE = OFFSET_FS_TYPE + 2;
	
	/** 
	 Offset of y subscript y size.
	 */
	private static final int OFFSET_Y_SUBSCRIPT_Y_SIZE = OFFSET_Y_SUBSCRIPT_X_SIZE + 2;
	
	/** 
	 Offset of y subscript x offset.
	 */
	private static final int OFFSET_Y_SUBSCRIPT_X_OFFSET = OFFSET_Y_SUBSCRIPT_Y_SIZE + 2;
	
	/** 
	 Offset of y subscript y offset.
	 */	
	private static final int OFFSET_Y_SUBSCRIPT_Y_OFFSET = OFFSET_Y_SUBSCRIPT_X_OFFSET + 2;
	
	/** 
	 Offset of y superscript x size.
	 */
	private static final int OFFSET_Y_SUPERSCRIPT_X_SIZE = OFFSET_Y_SUBSCRIPT_Y_OFFSET + 2;
	
	/** 
	 Offset of y superscript y size.
	 */
	private static final int OFFSET_Y_SUPERSCRIPT_Y_SIZE = OFFSET_Y_SUPERSCRIPT_X_SIZE + 2;
	
	/** 
	 Offset of y superscript x offset.
	 */
	private static final int OFFSET_Y_SUPERSCRIPT_X_OFFSET = OFFSET_Y_SUPERSCRIPT_Y_SIZE + 2;
	
	/** 
	 Offset of y superscript y offset.
	 */		
	private static final int OFFSET_Y_SUPERSCRIPT_Y_OFFSET = OFFSET_Y_SUPERSCRIPT_X_OFFSET + 2;
	
	/** 
	 Offset of y strikeout size.
	*/
	private static final int OFFSET_Y_STRIKEOUT_SIZE = OFFSET_Y_SUPERSCRIPT_Y_OFFSET + 2;
	
	/** 
	 Offset of y strikeout position.
	 */
	private static final int OFFSET_Y_STRIKEOUT_POSITION = OFFSET_Y_STRIKEOUT_SIZE + 2;
	
	/** 
	 Offset of s family class.
	 */
	private static final int OFFSET_S_FAMILY_CLASS = OFFSET_Y_STRIKEOUT_POSITION + 2;
	
	/** 
	 Offset of panose.
	 */
	private static final int OFFSET_PANOSE = OFFSET_S_FAMILY_CLASS + 2;
	
	/** 
	 Offset of ul unicode range 1.
	 */
	private static final int OFFSET_UL_UNICODE_RANGE1 = OFFSET_PANOSE + 10;
	
	/** 
	 Offset of ul unicode range 2.
	 */
	private static final int OFFSET_UL_UNICODE_RANGE2 = OFFSET_UL_UNICODE_RANGE1 + 4;
	
	/** 
	 Offset of ul unicode range 3.
	 */
	private static final int OFFSET_UL_UNICODE_RANGE3 = OFFSET_UL_UNICODE_RANGE2 + 4;
	
	/** 
	 Offset of ul unicode range 4.
	*/		
	private static final int OFFSET_UL_UNICODE_RANGE4 = OFFSET_UL_UNICODE_RANGE3 + 4;
	
	/** 
	 Offset of ach vend id.
	 */
	private static final int OFFSET_ACH_VEND_ID = OFFSET_UL_UNICODE_RANGE4 + 4;
	
	/** 
	 Offset of fs selection.
	*/
	private static final int OFFSET_FS_SELECTION = OFFSET_ACH_VEND_ID + 4;
	
	/** 
	 Offset of us first char index.
	 */
	private static final int OFFSET_US_FIRST_CHAR_INDEX = OFFSET_FS_SELECTION + 2;
	
	/** 
	 Offset of us last char index.
	 */
	private static final int OFFSET_US_LAST_CHAR_INDEX = OFFSET_US_FIRST_CHAR_INDEX + 2;
	
	/** 
	 Offset of s typo ascender.
	 */		
	private static final int OFFSET_S_TYPO_ASCENDER = OFFSET_US_LAST_CHAR_INDEX + 2;
	
	/** 
	 Offset of s typo descender.
	 */
	private static final int OFFSET_S_TYPO_DESCENDER = OFFSET_S_TYPO_ASCENDER + 2;
	
	/** 
	 Offset of s typo line gap.
	*/		
	private static final int OFFSET_S_TYPO_LINE_GAP = OFFSET_S_TYPO_DESCENDER + 2;
	
	/** 
	 Offset of us win ascent.
	 */
	private static final int OFFSET_US_WIN_ASCENT = OFFSET_S_TYPO_LINE_GAP + 2;
	
	/** 
	 Offset of us win descent.
	 */
	private static final int OFFSET_US_WIN_DESCENT = OFFSET_US_WIN_ASCENT + 2;
	
	/** 
	 Offset of ul code page range 1.
	 */
	private static final int OFFSET_UL_CODE_PAGE_RANGE1 = OFFSET_US_WIN_DESCENT + 2;
	
	/** 
	 Offset of ul code page range 2.
	*/	
	private static final int OFFSET_UL_CODE_PAGE_RANGE2 = OFFSET_UL_CODE_PAGE_RANGE1 + 4;
	
	/** 
	 Offset of sx height.
	 */
	private static final int OFFSET_SX_HEIGHT = OFFSET_UL_CODE_PAGE_RANGE2 + 4;
	
	/** 
	 Offset of s cap height.
	 */
	private static final int OFFSET_S_CAP_HEIGHT = OFFSET_SX_HEIGHT + 2;
	
	/** 
	 Offset of us default char.
	 */
	private static final int OFFSET_US_DEFAULT_CHAR = OFFSET_S_CAP_HEIGHT + 2;
	
	/** 
	 Offset of us break char.
	 */
	private static final int OFFSET_US_BREAK_CHAR = OFFSET_US_DEFAULT_CHAR + 2;
	
	/** 
	 Offset of us max context.
    */		
	private static final int OFFSET_US_MAX_CONTEXT = OFFSET_US_BREAK_CHAR + 2;

    /** 
     Version number.
     */
	private int version;
	
	public int getVersion() {
		return version;
	}

	/**
	 * Each setter writes into the table data at its fixed offset first, then updates the cached
	 * field, so a failed write leaves the field unchanged. The version occupies bytes 0-1.
	 * Changing it does not add or remove the fields that depend on it.
	 */
	public void setVersion(int value) {
		writeUInt16(OFFSET_VERSION, value);
		version = value;
	}
	
    /** 
     x average character width.
    */
	private short xAvgCharWidth;
	
	public short getXAvgCharWidth() {
		return xAvgCharWidth;
	}

	/**
	 * Bytes 2-3, signed.
	 */
	public void setXAvgCharWidth(short value) {
		writeInt16(OFFSET_X_AVG_CHAR_WIDTH, value);
		xAvgCharWidth = value;
	}
	
    /** 
     This field specifies the visual weight of stroke in this font.
    */
	private int usWeightClass;
	
	public int getUsWeightClass() {
		return usWeightClass;
	}

	/**
	 * Bytes 4-5, unsigned.
	 */
	public void setUsWeightClass(int value) {
		writeUInt16(OFFSET_US_WEIGHT_CLASS, value);
		usWeightClass = value;
	}
	
	/** 
	 This field specifies a relative change from the normal aspect ratio (width to height ratio)
	 as specified by a font designer for the glyphs in a font.
    */
	private int usWidthClass;
	
	public int getUsWidthClass() {
		return usWidthClass;
	}

	/**
	 * Bytes 6-7, unsigned.
	 */
	public void setUsWidthClass(int value) {
		writeUInt16(OFFSET_US_WIDTH_CLASS, value);
		usWidthClass = value;
	}
	
	/** 
	 This field describes the type and embedding restrictions for this font.
	*/
	private int fsType;
	
	public int getFsType() {
		return fsType;
	}

	/**
	 * Bytes 8-9, unsigned.
	 */
	public void setFsType(int value) {
		writeUInt16(OFFSET_FS_TYPE, value);
		fsType = value;
	}
	
	/** 
	 The recommended horizontal size in pixels for subscripts for this font.
	*/
	private short ySubscriptXSize;

	public short getYSubscriptXSize() {
		return ySubscriptXSize;
	}

	/**
	 * Bytes 10-11, signed.
	 */
	public void setYSubscriptXSize(short value) {
		writeInt16(OFFSET_Y_SUBSCRIPT_X_SIZE, value);
		ySubscriptXSize = value;
	}
	
	/** 
	 The recommended vertical size in pixels for subscripts for this font.
	*/
	private short ySubscriptYSize;
	
	public short getYSubscriptYSize() {
		return ySubscriptYSize;
	}

	/**
	 * Bytes 12-13, signed.
	 */
	public void setYSubscriptYSize(short value) {
		writeInt16(OFFSET_Y_SUBSCRIPT_Y_SIZE, value);
		ySubscriptYSize = value;
	}
	
	/** 
	 The recommended horizontal offset in pixels for subscripts for this font.
	*/
	private short ySubscriptXOffset;
	
	public short getYSubscriptXOffset() {
		return ySubscriptXOffset;
	}

	/**
	 * Bytes 14-15, signed.
	 */
	public void setYSubscriptXOffset(short value) {
		writeInt16(OFFSET_Y_SUBSCRIPT_X_OFFSET, value);
		ySubscriptXOffset = value;
	}
	
	/** 
	 The recommended vertical offset in pixels for subscripts for this font.
	*/
	private short ySubscriptYOffset;
	
	public short getYSubscriptYOffset() {
		return ySubscriptYOffset;
	}

	/**
	 * Bytes 16-17, signed.
	 */
	public void setYSubscriptYOffset(short value) {
		writeInt16(OFFSET_Y_SUBSCRIPT_Y_OFFSET, value);
		ySubscriptYOffset = value;
	}
	
	/** 
	 The recommended horizontal size in pixels for superscripts for this font.
    */
	private short ySuperscriptXSize;
	
	public short getYSuperscriptXSize() {
		return ySuperscriptXSize;
	}

	/**
	 * Bytes 18-19, signed.
	 */
	public void setYSuperscriptXSize(short value) {
		writeInt16(OFFSET_Y_SUPERSCRIPT_X_SIZE, value);
		ySuperscriptXSize = value;
	}
	
	/** 
	 The recommended vertical size in pixels for superscripts for this font.
	*/
	private short ySuperscriptYSize;
	
	public short getYSuperscriptYSize() {
		return ySuperscriptYSize;
	}

	/**
	 * Bytes 20-21, signed.
	 */
	public void setYSuperscriptYSize(short value) {
		writeInt16(OFFSET_Y_SUPERSCRIPT_Y_SIZE, value);
		ySuperscriptYSize = value;
	}
	
	/** 
	 The recommended horizontal offset in pixels for superscripts for this font.
	*/
	private short ySuperscriptXOffset;
	
	public short getYSuperscriptXOffset() {
		return ySuperscriptXOffset;
	}

	/**
	 * Bytes 22-23, signed.
	 */
	public void setYSuperscriptXOffset(short value) {
		writeInt16(OFFSET_Y_SUPERSCRIPT_X_OFFSET, value);
		ySuperscriptXOffset = value;
	}
	
	/** 
	 The recommended vertical offset in pixels for superscripts for this font.
	*/
	private short ySuperscriptYOffset;
	
	public short getYSuperscriptYOffset() {
		return ySuperscriptYOffset;
	}

	/**
	 * Bytes 24-25, signed.
	 */
	public void setYSuperscriptYOffset(short value) {
		writeInt16(OFFSET_Y_SUPERSCRIPT_Y_OFFSET, value);
		ySuperscriptYOffset = value;
	}
	
	/** 
	 The width of the strikeout stroke for this font.
	*/
	private short yStrikeoutSize;
	
	public short getYStrikeoutSize() {
		return yStrikeoutSize;
	}

	/**
	 * Bytes 26-27, signed.
	 */
	public void setYStrikeoutSize(short value) {
		writeInt16(OFFSET_Y_STRIKEOUT_SIZE, value);
		yStrikeoutSize = value;
	}
	
	/** 
	 The position of the strikeout stroke relative to the baseline for this font.
	*/
	private short yStrikeoutPosition;
	
	public short getYStrikeoutPosition() {
		return yStrikeoutPosition;
	}

	/**
	 * Bytes 28-29, signed.
	 */
	public void setYStrikeoutPosition(short value) {
		writeInt16(OFFSET_Y_STRIKEOUT_POSITION, value);
		yStrikeoutPosition = value;
	}
	
	/** 
	 This parameter is a classification of font-family design. 
	*/
	private short sFamilyClass;
	
	public short getSFamilyClass() {
		return sFamilyClass;
	}

	/**
	 * Bytes 30-31, signed.
	 */
	public void setSFamilyClass(short value) {
		writeInt16(OFFSET_S_FAMILY_CLASS, value);
		sFamilyClass = value;
	}
	
	/** 
	 PANOSE classification number.
   */	
	private byte[] panose;
	
	/**
	 * Returns the internal array; changing it does not update the table data.
	 */
	public byte[] getPanose() {
		return panose;
	}

	/**
	 * Must be exactly 10 bytes, written to bytes 32-41. The array itself is kept, so later changes
	 * to it show in the getter but not in the table data.
	 */
	public void setPanose(byte[] value) {
		if (value == null)
			throw new ArgumentNullException("value");
		
		if (value.length != 10)
			throw new ArgumentException("Length must be 10");
		
		for (int i = 0; i < 10; i++) {
			writeByte(OFFSET_PANOSE + i, value[i]);
		}
			
		panose = value;
	}
	
	/** 
	 Unicode Character Range bits 0-31.
   */	
	private long ulUnicodeRange1;
	
	public long getUlUnicodeRange1() {
		return ulUnicodeRange1;
	}

	/**
	 * Bytes 42-45, an unsigned 32-bit value held in a long.
	 */
	public void setUlUnicodeRange1(long value) {
		writeUInt32(OFFSET_UL_UNICODE_RANGE1, value);
		ulUnicodeRange1 = value;
	}


	/** 
	 Unicode Character Range bits 32-63.
   */
	private long ulUnicodeRange2;
	
	public long getUlUnicodeRange2() {
		return ulUnicodeRange2;
	}

	/**
	 * Bytes 46-49, unsigned 32-bit.
	 */
	public void setUlUnicodeRange2(long value) {
		writeUInt32(OFFSET_UL_UNICODE_RANGE2, value);
		ulUnicodeRange2 = value;
	}
	
	/** 
	 Unicode Character Range bits 64-95.
   */
	private long ulUnicodeRange3;
	
	public long getUlUnicodeRange3() {
		return ulUnicodeRange3;
	}

	/**
	 * Bytes 50-53, unsigned 32-bit.
	 */
	public void setUlUnicodeRange3(long value) {
		writeUInt32(OFFSET_UL_UNICODE_RANGE3, value);
		ulUnicodeRange3 = value;
	}
	
	/** 
	 Unicode Character Range bits 96-127.
   */
	private long ulUnicodeRange4;
	
	public long getUlUnicodeRange4() {
		return ulUnicodeRange4;
	}

	/**
	 * Bytes 54-57, unsigned 32-bit.
	 */
	public void setUlUnicodeRange4(long value) {
		writeUInt32(OFFSET_UL_UNICODE_RANGE4, value);
		ulUnicodeRange4 = value;
	}
	
	/** 
	 Vendor identification.
   */
	private byte[] achVendId;
	
	public byte[] getAchVendId() {
		return achVendId;
	}

	/**
	 * Must be exactly 4 bytes, written to bytes 58-61. The array is kept as given, as with panose.
	 */
	public void setAchVendId(byte[] value) {
		if (value == null)
			throw new ArgumentNullException("value");
		
		if (value.length != 4)
			throw new ArgumentException("Length must be 4");
		
		for (int i = 0; i < 4; i++) {
			writeByte(OFFSET_ACH_VEND_ID + i, value[i]);
		}
		
		achVendId = value;
	}
	
	/** 
	 This field contains information concerning the nature of the font patterns.
   */
	private int fsSelection;
	
	public int getFsSelection() {
		return fsSelection;
	}

	/**
	 * Bytes 62-63, unsigned.
	 */
	public void setFsSelection(int value) {
		writeUInt16(OFFSET_FS_SELECTION, value);
		fsSelection = value;
	}

	/** 
	 The minimum Unicode index in this font.
   */
	private int usFirstCharIndex;
	
	public int getUsFirstCharIndex() {
		return usFirstCharIndex;
	}

	/**
	 * Bytes 64-65, unsigned.
	 */
	public void setUsFirstCharIndex(int value) {
		writeUInt16(OFFSET_US_FIRST_CHAR_INDEX, value);
		usFirstCharIndex = value;
	}


	/** 
	 The maximum Unicode index in this font.
   */
	private int usLastCharIndex;
	
	public int getUsLastCharIndex() {
		return usLastCharIndex;
	}

	/**
	 * Bytes 66-67, unsigned.
	 */
	public void setUsLastCharIndex(int value) {
		writeUInt16(OFFSET_US_LAST_CHAR_INDEX, value);
		usLastCharIndex = value;
	}
	
	/** 
	 The typographic ascender for this font.
	*/
	private short sTypoAscender;
	
	public short getSTypoAscender() {
		return sTypoAscender;
	}

	/**
	 * Bytes 68-69, signed.
	 */
	public void setSTypoAscender(short value) {
		writeInt16(OFFSET_S_TYPO_ASCENDER, value);
		sTypoAscender = value;
	}
	
	/** 
	 The typographic descender for this font.
	*/
	private short sTypoDescender;
	
	public short getSTypoDescender() {
		return sTypoDescender;
	}

	/**
	 * Bytes 70-71, signed.
	 */
	public void setSTypoDescender(short value) {
		writeInt16(OFFSET_S_TYPO_DESCENDER, value);
		sTypoDescender = value;
	}
	
	/**  
	 The typographic line gap for this font.
	*/
	private short sTypoLineGap;
	
	public short getSTypoLineGap() {
		return sTypoLineGap;
	}

	/**
	 * Bytes 72-73, signed.
	 */
	public void setSTypoLineGap(short value) {
		writeInt16(OFFSET_S_TYPO_LINE_GAP, value);
		sTypoLineGap = value;
	}	
	
	/**
	 The ascender metric for Windows.
   */
	private int usWinAscent;
	
	public int getUsWinAscent() {
		return usWinAscent;
	}

	/**
	 * Bytes 74-75, unsigned.
	 */
	public void setUsWinAscent(int value) {
		writeUInt16(OFFSET_US_WIN_ASCENT, value);
		usWinAscent = value;
	}
	
	/** 
	 The descender metric for Windows.
   */
	private int usWinDescent;
	
	public int getUsWinDescent() {
		return usWinDescent;
	}

	/**
	 * Bytes 76-77, unsigned; this is the last field of a version 0 table.
	 */
	public void setUsWinDescent(int value) {
		writeUInt16(OFFSET_US_WIN_DESCENT, value);
		usWinDescent = value;
	}
	
	/** 
	 Code page character range bits 0-31.
   */
	private long ulCodePageRange1;
	
	public long getUlCodePageRange1() {
		return ulCodePageRange1;
	}

	/**
	 * Bytes 78-81. Present in the parsed data only from version 1.
	 */
	public void setUlCodePageRange1(long value) {
		writeUInt32(OFFSET_UL_CODE_PAGE_RANGE1, value);
		ulCodePageRange1 = value;
	}
	
	/** 
	 Code page character range bits 32-63.
   */
	private long ulCodePageRange2;
	
	public long getUlCodePageRange2() {
		return ulCodePageRange2;
	}

	/**
	 * Bytes 82-85. Present in the parsed data only from version 1.
	 */
	public void setUlCodePageRange2(long value) {
		writeUInt32(OFFSET_UL_CODE_PAGE_RANGE2, value);
		ulCodePageRange2 = value;
	}
	
	/** 
	 The distance between the baseline and the approximate height of non-ascending lowercase letters measured in FUnits.
	*/
	private short sxHeight;
	
	public short getSxHeight() {
		return sxHeight;
	}

	/**
	 * Bytes 86-87. Present in the parsed data only from version 2.
	 */
	public void setSxHeight(short value) {
		writeInt16(OFFSET_SX_HEIGHT, value);
		sxHeight = value;
	}
	
	/** 
	 The distance between the baseline and the approximate height of uppercase letters measured in FUnits.
	*/
	private short sCapHeight;
	
	public short getSCapHeight() {
		return sCapHeight;
	}

	/**
	 * Bytes 88-89, version 2 and later.
	 */
	public void setSCapHeight(short value) {
		writeInt16(OFFSET_S_CAP_HEIGHT, value);
		sCapHeight = value;
	}
	
	/** 
	 The default character.
   */
	private int usDefaultChar;
	
	public int getUsDefaultChar() {
		return usDefaultChar;
	}

	/**
	 * Bytes 90-91, version 2 and later.
	 */
	public void setUsDefaultChar(int value) {
		writeUInt16(OFFSET_US_DEFAULT_CHAR, value);
		usDefaultChar = value;
	}
	
	/** 
	 The break character.
   */
	private int usBreakChar;
	
	public int getUsBreakChar() {
		return usBreakChar;
	}

	/**
	 * Bytes 92-93, version 2 and later.
	 */
	public void setUsBreakChar(int value) {
		writeUInt16(OFFSET_US_BREAK_CHAR, value);
		usBreakChar = value;
	}
	
	/** 
	 The maximum number of glyphs that are needed for any contextual lookup.
	 */	
	private int usMaxContext;

	public int getUsMaxContext() {
		return usMaxContext;
	}

	/**
	 * Bytes 94-95, the last field; a version 2 or later table is 96 bytes.
	 */
	public void setUsMaxContext(int value) {
		writeUInt16(OFFSET_US_MAX_CONTEXT, value);
		usMaxContext = value;
	}


	
	/** 
	 Creates a new instance of <see cref="Os2Table2"/> class.
	 
	 @param data Encoded data.
	*/
	public Os2Table2(byte[] data) {
		super("OS/2", data);

		// Fields are read in on-disk order, which must match the offset constants used by the
		// setters.
		BigEndianReader2 reader = new BigEndianReader2(data);

		version = reader.readUInt16();
		xAvgCharWidth = reader.readInt16();
		usWeightClass = reader.readUInt16();
		usWidthClass = reader.readUInt16();
		fsType = reader.readUInt16();
		ySubscriptXSize = reader.readInt16();
		ySubscriptYSize = reader.readInt16();
		ySubscriptXOffset = reader.readInt16();
		ySubscriptYOffset = reader.readInt16();
		ySuperscriptXSize = reader.readInt16();
		ySuperscriptYSize = reader.readInt16();
		ySuperscriptXOffset = reader.readInt16();
		ySuperscriptYOffset = reader.readInt16();
		yStrikeoutSize = reader.readInt16();
		yStrikeoutPosition = reader.readInt16();
		sFamilyClass = reader.readInt16();
		// Panose and vendor ID are copied byte by byte into fresh arrays.
		panose = new byte[10];
		for (int i = 0; i < com.belvovio.signature.internal.array.BaseArray.wrapArray(panose).getCount(); i++) {
			panose[i] = reader.readByte();
		}
		ulUnicodeRange1 = reader.readUInt32();
		ulUnicodeRange2 = reader.readUInt32();
		ulUnicodeRange3 = reader.readUInt32();
		ulUnicodeRange4 = reader.readUInt32();
		achVendId = new byte[4];
		for (int i = 0; i < com.belvovio.signature.internal.array.BaseArray.wrapArray(achVendId).getCount(); i++) {
			achVendId[i] = reader.readByte();
		}
		fsSelection = reader.readUInt16();
		usFirstCharIndex = reader.readUInt16();
		usLastCharIndex = reader.readUInt16();
		sTypoAscender = reader.readInt16();
		sTypoDescender = reader.readInt16();
		sTypoLineGap = reader.readInt16();
		usWinAscent = reader.readUInt16();
		usWinDescent = reader.readUInt16();
		// The tail depends on the version. Version 0 ends at byte 78, version 1 adds the code page
		// ranges for 86 bytes, version 2 and later add five 16-bit fields for 96 bytes, and version 5
		// and later add two more 16-bit fields (read and discarded) for 100 bytes. Fields that are
		// not read keep 0.
		if ((this.getVersion() & 0xffff) > 0)
		{
			ulCodePageRange1 = reader.readUInt32();
			ulCodePageRange2 = reader.readUInt32();
			if ((this.getVersion() &0xffff) > 1)
			{
				sxHeight = reader.readInt16();
				sCapHeight = reader.readInt16();
				usDefaultChar = reader.readUInt16();
				usBreakChar = reader.readUInt16();
				usMaxContext = reader.readUInt16();
				if ((this.getVersion() & 0xffff) > 4)
				{
					reader.readUInt16();
					reader.readUInt16();
				}
			}
		}

		// The data length must match the version exactly; extra bytes are rejected here.
		if (reader.getPosition() != data.length) {
			throw new InvalidOperationException("Incorrect length of 'OS/2' table");
		}
	}
}
