package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Base class of character map (CMap) table of pdf fonts.
/// </summary>
public abstract class CMap2 {

    /**
     * Each range list holds codes of one length only. addRange files a range by the length of its
     * lower-bound array, and the lookups below pick a list by the number of bytes or chars given.
     */
    protected String name;
    protected boolean horizontal;
    protected CIDSystemInfo cidSystemInfo;
    protected CMapTable encoding;
    protected GenericList<CodeRange1> oneByteRanges = new GenericList<>();
    protected GenericList<CodeRange2> twoByteRanges = new GenericList<>();
    protected GenericList<CodeRange3> threeByteRanges = new GenericList<>();
    protected GenericList<CodeRange4> fourByteRanges = new GenericList<>();
    /**
     * Starts as MIXED and changes only through setCodespaceType or updateCodespaceType; adding
     * ranges does not update it.
     */
    protected byte codespaceType = CodespaceType.MIXED;
    /**
     * Null until getAllRanges first runs; it then holds the combined list and is never rebuilt.
     */
    protected GenericList<CodeRange> allRanges = null;

    /// <summary>
    /// Gets or sets encoding.
    /// </summary>
    /// <value>
    /// Mapping table it used for.
    /// </value>
    public CMapTable getEncoding() {
        return encoding;
    }

    public void setEncoding(CMapTable value) {
        encoding = value;
    }

    /// <summary>
    /// Gets or sets name.
    /// </summary>
    /// <value>
    /// Map's name.
    /// </value>
    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /// <summary>
    /// Gets or sets horizontal.
    /// </summary>
    /// <value>
    /// The <see cref="T:System.Boolean"/> value.
    /// </value>
    public boolean getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean value) {
        horizontal = value;
    }

    /// <summary>
    /// Gets or sets info about CID collection and registry this CMap is part of.
    /// </summary>
    /// <value>
    /// The CIDSystemInfo value.
    /// </value>
    public CIDSystemInfo getCIDSystemInfo() {
        return cidSystemInfo;
    }

    public void setCIDSystemInfo(CIDSystemInfo value) {
        cidSystemInfo = value;
    }

    /// <summary>
    /// Gets one-byte codespace ranges.
    /// </summary>
    /// <value>
    /// Array of CodeRange1 elements.
    /// </value>
    public GenericList<CodeRange1> getOneByteRanges() {
        return oneByteRanges;
    }

    /// <summary>
    /// Gets two-byte codespace ranges.
    /// </summary>
    /// <value>
    /// Array of CodeRange2 elements.
    /// </value>
    public GenericList<CodeRange2> getTwoByteRanges() {
        return twoByteRanges;
    }

    /// <summary>
    /// Gets three-byte codespace ranges.
    /// </summary>
    /// <value>
    /// Array of CodeRange3 elements.
    /// </value>
    public GenericList<CodeRange3> getThreeByteRanges() {
        return threeByteRanges;
    }

    /// <summary>
    /// Gets four-byte codespace ranges.
    /// </summary>
    /// <value>
    /// Array of CodeRange4 elements.
    /// </value>
    public GenericList<CodeRange4> getFourByteRanges() {
        return fourByteRanges;
    }

    /// <summary>
    /// Gets codespace type.
    /// </summary>
    /// <value>
    /// Byte value: 0 - one byte, 1 - two bytes, 2 - mixed codespace.
    /// </value>
    public byte getCodespaceType() {
        return codespaceType;
    }

    public void setCodespaceType(byte value) {
        codespaceType = value;
    }

    /// <summary>
    /// GetAllRanges is called to get array of ranges, combined from one-byte, two-byte, three-byte
    /// and four-byte ranges arrays.
    /// </summary>
    /// <returns>
    /// A CodeRanges array, containing all ranges of source arrays.
    /// </returns>
    public CodeRange[] getAllRanges() {
        // Built once, in the order one-, two-, three-, then four-byte ranges. Ranges added after
        // the first call do not appear in later results.
        if (allRanges == null) {
            allRanges = new GenericList<CodeRange>();
            allRanges.addRange(CodePointUtils.<CodeRange>cast(oneByteRanges));
            allRanges.addRange(CodePointUtils.<CodeRange>cast(twoByteRanges));
            allRanges.addRange(CodePointUtils.<CodeRange>cast(threeByteRanges));
            allRanges.addRange(CodePointUtils.<CodeRange>cast(fourByteRanges));
        }
        return allRanges.toArray(new CodeRange[0]);
    }

    public abstract CodeMap getMapper();

    public abstract byte getKind();

    /// <summary>
    /// AddRange method is used to add codespace range to the map.
    /// </summary>
    /// <param name="lowerBounds"> Byte array, that contains lower bounds of range to add.</param>
    /// <param name="upperBounds"> Byte array, that contains upper bounds of range to add.</param>
    public void addRange(byte[] lowerBounds, byte[] upperBounds) {
        // The lower-bound length alone picks the list. upperBounds needs at least as many entries,
        // or the indexing throws. Lengths other than 1 to 4, including an empty array, add nothing
        // and raise no error.
        switch (lowerBounds.length) {
            case 1:
                oneByteRanges.addItem(new CodeRange1(lowerBounds[0], upperBounds[0]));
                break;
            case 2:
                twoByteRanges.addItem(
                        new CodeRange2(lowerBounds[0], lowerBounds[1], upperBounds[0], upperBounds[1]));
                break;
            case 3:
                threeByteRanges.addItem(
                        new CodeRange3(lowerBounds[0], lowerBounds[1], lowerBounds[2], upperBounds[0], upperBounds[1], upperBounds[2]));
                break;
            case 4:
                fourByteRanges.addItem(
                        new CodeRange4(lowerBounds[0], lowerBounds[1], lowerBounds[2], lowerBounds[3],
                                upperBounds[0], upperBounds[1], upperBounds[2], upperBounds[3]));
                break;
        }
    }

    /// <summary>
    /// MatchesOneByte method checks if certain byte is contained by any one-byte range of map.
    /// </summary>
    /// <param name="codePoint"> Char to check</param>
    /// <returns>
    ///   <c>true</c> if byte is contained in range, <c>false</c> otherwise.
    /// </returns>
    public boolean matchesOneByte(char codePoint) {
        if (oneByteRanges.size() == 0)
            return false;
        for (CodeRange1 range : oneByteRanges) {
            // The cast keeps only the low eight bits of codePoint, so 0x0141 is tested as 0x41.
            if (range.matchesByte((byte) codePoint))
                return true;
        }
        return false;
    }

    /// <summary>
    /// MatchesChars method is used to check if provided character(s) are contained in mapping ranges.
    /// </summary>
    /// <param name="chars"> Array of chars at the beginning of which, characters to check are placed.</param>
    /// <param name="count"> Number of characters to check for matching.</param>
    /// <returns>
    ///   <c>true</c> if character(s) are contained in ranges, <c>false</c> otherwise.
    /// </returns>
    public boolean matchesChars(char[] chars, int count) {
        // chars must hold at least count entries. One char goes to the one-byte ranges and two to
        // four go to the list of that length. Any other count, zero included, gives false.
        switch (count) {
            case 1:
                return matchesOneByte(chars[0]);
            case 2:
            case 3:
            case 4:
                return matchesRangeChars(chars, count);
            default:
                return false;
        }
    }

    /// <summary>
    /// MatchesCode method is used to check if provided character code is contained in mapping source
    /// ranges.
    /// </summary>
    /// <param name="code"> Character code to check.</param>
    /// <returns>
    ///   <c>true</c> if character code contained in ranges, <c>false</c> otherwise.
    /// </returns>
    public boolean matchesCode(long code) {
        // Values that fit in one byte are checked only against one-byte ranges. Otherwise the
        // bytes from BitConverter2.getBytesFromInt32 are checked against the list for their count,
        // and a count outside 2 to 4 gives false.
        if (CodePointUtils.fitsInOneByte(code)) {
            if (oneByteRanges.size() == 0)
                return false;
            for (CodeRange1 range1 : oneByteRanges) {
                if (range1.matchesByte(TypeConverter.toByte(code, 10)))
                    return true;
            }
            return false;
        } else {
            byte[] bytes = BitConverter2.getBytesFromInt32(code);
            return matchesRangeBytes(bytes, bytes.length);
        }
    }

    /// <summary>
    /// MatchesByte method checks if provided byte is contained in one-byte ranges only.
    /// </summary>
    /// <param name="code"> Byte to check.</param>
    /// <returns>
    ///   <c>true</c> if byte contained in one-byte ranges, <c>false</c> otherwise.
    /// </returns>
    public boolean matchesByte(byte code) {
        // Only one-byte ranges are consulted. A byte that begins a longer code does not match
        // here, unlike in matchesAnyByte.
        return matchesOneByte(TypeConverter.toChar(code, 6));
    }

    /// <summary>
    /// MatchesBytes method is used to check if provided byte(s) are contained in mapping ranges.
    /// </summary>
    /// <param name="bytes"> Array of bytes at the beginning of which, bytes to check are placed.</param>
    /// <param name="count"> Number of bytes to check for matching.</param>
    /// <returns>
    ///   <c>true</c> if byte(s) are contained in ranges, <c>false</c> otherwise.
    /// </returns>
    public boolean matchesBytes(byte[] bytes, int count) {
        // Same dispatch as matchesChars, for raw bytes: a count of 1 uses one-byte ranges, 2 to 4
        // use the list of that length, and anything else is false.
        switch (count) {
            case 1:
                return matchesByte(bytes[0]);
            case 2:
            case 3:
            case 4:
                return matchesRangeBytes(bytes, count);
            default:
                return false;
        }
    }

    /// <summary>
    /// GetCodeLength method returns length of first non-zero-size array of ranges (one,
    /// two, three or four bytes length one).
    /// </summary>
    /// <returns>
    /// Length of codes in this map.
    /// </returns>
    public long getCodeLength() {
        // Returns the shortest length that has ranges, not the longest: with two- and four-byte
        // ranges it returns 2. With no ranges at all it returns 1.
        for (int i = 1; i < 5; ++i) {
            if (hasRanges(i))
                return TypeConverter.toLong(i, 9);
        }
        return 1;
    }

    /// <summary>
    /// Checks if map has any of the bytes between upper and lower bounds.
    /// </summary>
    /// <param name="code"> The byte to check.</param>
    /// <returns>
    ///   <c>true</c> if byte is between bounds in at least one range, <c>false</c> otherwise.
    /// </returns>
    public boolean matchesAnyByte(byte code) {
        // A byte matches if it lies within the first-byte bounds of any range of any length. The
        // result tells whether the byte can start a code, not whether it completes one: for range
        // 2140–7E7E, byte 0x30 matches.
        if (matchesOneByte(TypeConverter.toChar(code, 6)))
            return true;
        if (matchesByteInRanges(code, CodePointUtils.<CodeRange>cast(twoByteRanges)))
            return true;
        if (matchesByteInRanges(code, CodePointUtils.<CodeRange>cast(threeByteRanges)))
            return true;
        return matchesByteInRanges(code, CodePointUtils.<CodeRange>cast(fourByteRanges));
    }

    /// <summary>
    /// UpdateCodespaceType method sets codespace type of this map, depending on lengths of ranges
    /// arrays:
    /// The first non-empty array among one-byte and two-byte ranges decides the type: mixed if
    /// any array of longer codes is not empty too, otherwise One Byte or Two Bytes.
    /// If neither one-byte nor two-byte ranges exist, type would be mixed.
    /// </summary>
    public void updateCodespaceType() {
        // Only lengths 1 and 2 can decide the type. One-byte plus three-byte ranges give MIXED,
        // and two-byte ranges alone give TWO_BYTES. Only three- or four-byte ranges fall through
        // to MIXED. Subclasses that override hasRanges change the outcome.
        for (int i = 1; i < 3; ++i) {
            if (hasRanges(i)) {
                codespaceType = hasLongerRanges(i) ? CodespaceType.MIXED :
                        (i == 1) ? CodespaceType.ONE_BYTE : CodespaceType.TWO_BYTES;
                return;
            }
        }
        codespaceType = CodespaceType.MIXED;
    }

    /**
     * A count of 1 gives false here. matchesBytes and matchesChars send single units to the
     * one-byte list before reaching this method.
     */
    protected boolean matchesRangeBytes(byte[] bytes, int byteCount) {
        IGenericEnumerable<CodeRange> ranges;
        switch (byteCount) {
            case 2:
                ranges = CodePointUtils.<CodeRange>cast(twoByteRanges);
                break;
            case 3:
                ranges = CodePointUtils.<CodeRange>cast(threeByteRanges);
                break;
            case 4:
                ranges = CodePointUtils.<CodeRange>cast(fourByteRanges);
                break;
            default:
                return false;
        }
        return matchesBytesInRanges(bytes, byteCount, ranges);
    }

    protected boolean matchesRangeChars(char[] chars, int charCount) {
        IGenericEnumerable<CodeRange> ranges;
        switch (charCount) {
            case 2:
                ranges = CodePointUtils.<CodeRange>cast(twoByteRanges);
                break;
            case 3:
                ranges = CodePointUtils.<CodeRange>cast(threeByteRanges);
                break;
            case 4:
                ranges = CodePointUtils.<CodeRange>cast(fourByteRanges);
                break;
            default:
                return false;
        }
        return matchesCharsInRanges(chars, charCount, ranges);
    }

    /**
     * charCount is passed unchanged to each range, and a range matches only a count equal to its
     * own length.
     */
    protected <RangeType extends CodeRange> boolean matchesBytesInRanges(byte[] bytes, int charCount, IGenericEnumerable<RangeType> ranges) {
        for (CodeRange range : ranges) {
            if (range.matchesBytes(bytes, charCount))
                return true;
        }
        return false;
    }

    protected <RangeType extends CodeRange> boolean matchesCharsInRanges(char[] chars, int charCount, IGenericEnumerable<RangeType> ranges) {
        for (CodeRange range : ranges) {
            if (range.matchesChars(chars, charCount))
                return true;
        }
        return false;
    }

    /**
     * Each range compares the byte against its first-byte bounds only.
     */
    protected <RangeType extends CodeRange> boolean matchesByteInRanges(byte code, IGenericEnumerable<RangeType> ranges) {
        for (CodeRange range : ranges) {
            if (range.matchesByte(code))
                return true;
        }
        return false;
    }

    /**
     * Checks the lengths above currentLength up to 4, so a currentLength of 4 or more gives false.
     */
    protected boolean hasLongerRanges(int currentLength) {
        for (int i = currentLength + 1; i < 5; ++i) {
            if (hasRanges(i))
                return true;
        }
        return false;
    }

    /**
     * Overridable. getCodeLength, hasLongerRanges and updateCodespaceType all go through this
     * method. Lengths outside 1 to 4 report no ranges.
     */
    protected boolean hasRanges(int byteCount) {
        switch (byteCount) {
            case 1:
                return oneByteRanges.size() != 0;
            case 2:
                return twoByteRanges.size() != 0;
            case 3:
                return threeByteRanges.size() != 0;
            case 4:
                return fourByteRanges.size() != 0;
            default:
                return false;
        }
    }

    /// <summary>
    /// List of possible CMap kinds.
    /// </summary>
    public final static class CMapKind extends EnumBase {

        /// <summary>
        /// Simple CMap.
        /// </summary>
        public static final byte SIMPLE_CMAP = 0;

        /// <summary>
        /// ToUnicode CMap.
        /// </summary>
        public static final byte TO_UNICODE_CMAP = 1;

        /// <summary>
        /// Identity CMap.
        /// </summary>
        public static final byte IDENTITY = 2;

        /**
         * Private, so the class serves only as a holder of constants.
         */
        private CMapKind() {
        }

        static {
            // The registered names pair with the constants. IdentityCMap2.getKind returns 2, which
            // is IDENTITY.
            register(new EnumDefinition(CMapKind.class, Byte.class) {
                {
                    addValue("SimpleCMap", CMapKind.SIMPLE_CMAP);
                    addValue("ToUnicodeCMap", CMapKind.TO_UNICODE_CMAP);
                    addValue("Identity", CMapKind.IDENTITY);
                }
            });
        }
    }

    /// <summary>
    /// Constants that define different types of codespaces.
    /// </summary>
    public final static class CodespaceType extends EnumBase {

        /// <summary>
        /// Codespace contains one-byte codes only.
        /// </summary>
        public static final byte ONE_BYTE = 0;

        /// <summary>
        /// Codespace contains two-byte codes only.
        /// </summary>
        public static final byte TWO_BYTES = 1;

        /// <summary>
        /// Codespace contains mixed codes, which are one or more bytes.
        /// </summary>
        public static final byte MIXED = 2;

        private CodespaceType() {
        }

        static {
            // getCodespaceType returns one of these three values, and MIXED is the field default
            // in CMap2.
            register(new EnumDefinition(CodespaceType.class, Byte.class) {
                {
                    addValue("OneByte", CodespaceType.ONE_BYTE);
                    addValue("TwoBytes", CodespaceType.TWO_BYTES);
                    addValue("Mixed", CodespaceType.MIXED);
                }
            });
        }
    }

    /// <summary>
    /// Base message of CMap usage errors.
    /// </summary>
    protected final static String INCORRECT_CMAP_USAGE = "Incorrect using of CMap";

    /// <summary>
    /// Class that represents codespace range of codes, consisted of one byte.
    /// </summary>
    public static class CodeRange1 implements CodeRange {

        private byte lowerBound;
        private byte upperBound;

        public CodeRange1(byte lowerBound, byte upperBound) {
            this.lowerBound = lowerBound;
            this.upperBound = upperBound;
        }

        /// <summary>
        /// MatchesByte is used to check if provided byte is between lower and upper bounds of range.
        /// </summary>
        /// <param name="code"> Byte to check.</param>
        /// <returns>
        ///   <c>true</c> if byte falls in range, <c>false</c> otherwise.
        /// </returns>
        @Override
        public boolean matchesByte(byte code) {
            // Both bounds are inclusive. A range whose converted lower bound exceeds its upper
            // bound matches nothing.
            return TypeConverter.toInt(code, 6) >= TypeConverter.toInt(lowerBound, 6) &&
                    TypeConverter.toInt(code, 6) <= TypeConverter.toInt(upperBound, 6);
        }

        /// <summary>
        /// MatchesBytes is used to check if provided byte is between lower and upper bounds of range.
        /// </summary>
        /// <param name="code"> Array of bytes at the beginning of which, code to check is placed.</param>
        /// <param name="count"> Amount of bytes to check.</param>
        /// <returns>
        ///   <c>true</c> if byte falls in range, <c>false</c> otherwise.
        /// </returns>
        @Override
        public boolean matchesBytes(byte[] code, int count) {
            // Only a count of exactly 1 can match, and code must then hold at least one byte.
            if (count != 1)
                return false;
            else
                return TypeConverter.toInt(code[0], 6) >= TypeConverter.toInt(lowerBound, 6)
                        && TypeConverter.toInt(code[0], 6) <= TypeConverter.toInt(upperBound, 6);
        }

        @Override
        public boolean matchesBytesPrefix(byte[] code, int count) {
            // An empty prefix does not match here, while CodeRange2 accepts an empty prefix.
            if (count == 0)
                return false;
            return matchesByte(code[0]);
        }

        @Override
        public int getLength() {
            return 1;
        }

        @Override
        public void copyBounds(byte[] lowerBounds, byte[] upperBounds) {
            lowerBounds[0] = lowerBound;
            upperBounds[0] = upperBound;
        }

        @Override
        public boolean matchesChar(char code) {
            // The full char value is compared with no narrowing, unlike matchesOneByte on the map,
            // which keeps only the low eight bits.
            return (code >= TypeConverter.toInt(lowerBound, 6)
                    && code <= TypeConverter.toInt(upperBound, 6));
        }

        @Override
        public boolean matchesChars(char[] code, int count) {
            if (count != 1)
                return false;
            else {
                return (code[0] >= TypeConverter.toInt(lowerBound, 6)
                        && code[0] <= TypeConverter.toInt(upperBound, 6));
            }
        }
    }

    /// <summary>
    /// Class that represents codespace range of codes, consisted of two bytes.
    /// </summary>
    public static class CodeRange2 implements CodeRange {

        /**
         * Each byte position has its own bounds, and a code matches only if every byte lies within
         * the bounds of its position. With range 2140–7E7E the code 3010 does not match: 0x30 is
         * within 21–7E, but 0x10 is below 40, even though 0x3010 lies numerically between the
         * bounds.
         */
        protected byte[] lowerBounds;
        protected byte[] upperBounds;

        public CodeRange2(byte lowerBound1, byte lowerBound2, byte upperBound1, byte upperBound2) {
            lowerBounds = new byte[2];
            upperBounds = new byte[2];
            lowerBounds[0] = lowerBound1;
            lowerBounds[1] = lowerBound2;
            upperBounds[0] = upperBound1;
            upperBounds[1] = upperBound2;
        }

        /**
         * Leaves both arrays null. CodeRange3 and CodeRange4 use this constructor and fill arrays
         * of length 3 and 4, which getLength, copyBounds and matchesBytesPrefix depend on.
         */
        public CodeRange2() {
        }

        /// <summary>
        /// MatchesByte is used to check if provided byte is between lower and upper bounds of range.
        /// </summary>
        /// <param name="code"> Byte to check.</param>
        /// <returns>
        ///   <c>true</c> if byte falls in range, <c>false</c> otherwise.
        /// </returns>
        @Override
        public boolean matchesByte(byte code) {
            // Checks the first byte only. CodeRange3 and CodeRange4 inherit this, so for every
            // multi-byte range it answers whether a byte can start a code.
            return TypeConverter.toInt(code, 6) >= TypeConverter.toInt(lowerBounds[0], 6) &&
                    TypeConverter.toInt(code, 6) <= TypeConverter.toInt(upperBounds[0], 6);
        }

        /// <summary>
        /// MatchesBytes is used to check if provided byte is between lower and upper bounds of range.
        /// </summary>
        /// <param name="code"> Array of bytes at the beginning of which, code to check is placed.</param>
        /// <param name="count"> Amount of bytes to check.</param>
        /// <returns>
        ///   <c>true</c> if byte falls in range, <c>false</c> otherwise.
        /// </returns>
        @Override
        public boolean matchesBytes(byte[] code, int count) {
            if (count != 2)
                return false;
            else
                return TypeConverter.toInt(code[0], 6) >= TypeConverter.toInt(lowerBounds[0], 6)
                        && TypeConverter.toInt(code[0], 6) <= TypeConverter.toInt(upperBounds[0], 6)
                        && TypeConverter.toInt(code[1], 6) >= TypeConverter.toInt(lowerBounds[1], 6)
                        && TypeConverter.toInt(code[1], 6) <= TypeConverter.toInt(upperBounds[1], 6);
        }

        @Override
        public boolean matchesBytesPrefix(byte[] code, int count) {
            // Checks at most getLength() leading bytes, and code must hold that many. A count of 0
            // skips the loop and returns true. Bytes beyond the range length are not examined.
            int minLength = (count > lowerBounds.length) ? lowerBounds.length : count;
            for (int i = 0; i < minLength; ++i) {
                if (TypeConverter.toInt(code[i], 6) < TypeConverter.toInt(lowerBounds[i], 6) ||
                        TypeConverter.toInt(code[i], 6) > TypeConverter.toInt(upperBounds[i], 6)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int getLength() {
            return lowerBounds.length;
        }

        @Override
        public void copyBounds(byte[] lowerBounds, byte[] upperBounds) {
            // The destination arrays need at least getLength() entries; only that many are
            // written.
            for (int i = 0; i < this.lowerBounds.length; i++) {
                lowerBounds[i] = this.lowerBounds[i];
                upperBounds[i] = this.upperBounds[i];
            }
        }

        @Override
        public boolean matchesChar(char code) {
            // The char is cut to its low eight bits and tested against the first-byte bounds only.
            return matchesByte((byte) code);
        }

        @Override
        public boolean matchesChars(char[] code, int count) {
            if (count != 2)
                return false;
            else {
                // Each char is compared whole against the converted bound of its position, with no
                // narrowing.
                return (code[0] >= TypeConverter.toInt(lowerBounds[0], 6)
                        && code[0] <= TypeConverter.toInt(upperBounds[0], 6))
                        && (code[1] >= TypeConverter.toInt(lowerBounds[1], 6)
                        && code[1] <= TypeConverter.toInt(upperBounds[1], 6));

            }
        }
    }

    /// <summary>
    /// Class that represents codespace range of codes, consisted of three bytes.
    /// </summary>
    public static class CodeRange3 extends CodeRange2 {

        /**
         * The arrays are sized 3, so the inherited getLength returns 3.
         */
        public CodeRange3(byte lowerBound1, byte lowerBound2, byte lowerBound3,
                          byte upperBound1, byte upperBound2, byte upperBound3) {
            lowerBounds = new byte[3];
            upperBounds = new byte[3];
            lowerBounds[0] = lowerBound1;
            lowerBounds[1] = lowerBound2;
            lowerBounds[2] = lowerBound3;
            upperBounds[0] = upperBound1;
            upperBounds[1] = upperBound2;
            upperBounds[2] = upperBound3;
        }

        /// <summary>
        /// MatchesBytes is used to check if provided byte is between lower and upper bounds of range.
        /// </summary>
        /// <param name="code"> Array of bytes at the beginning of which, code to check is placed.</param>
        /// <param name="count"> Amount of bytes to check.</param>
        /// <returns>
        ///   <c>true</c> if byte falls in range, <c>false</c> otherwise.
        /// </returns>
        @Override
        public boolean matchesBytes(byte[] code, int count) {
            // Only a count of exactly 3 can match, and each byte must lie within the bounds of its
            // position.
            if (count != 3)
                return false;
            else {
                return TypeConverter.toInt(code[0], 6) >= TypeConverter.toInt(lowerBounds[0], 6)
                        && TypeConverter.toInt(code[0], 6) <= TypeConverter.toInt(upperBounds[0], 6)
                        && TypeConverter.toInt(code[1], 6) >= TypeConverter.toInt(lowerBounds[1], 6)
                        && TypeConverter.toInt(code[1], 6) <= TypeConverter.toInt(upperBounds[1], 6)
                        && TypeConverter.toInt(code[2], 6) >= TypeConverter.toInt(lowerBounds[2], 6)
                        && TypeConverter.toInt(code[2], 6) <= TypeConverter.toInt(upperBounds[2], 6);
            }
        }

        @Override
        public boolean matchesChars(char[] code, int count) {
            if (count != 3)
                return false;
            else {
                return (code[0] >= TypeConverter.toInt(lowerBounds[0], 6)
                        && code[0] <= TypeConverter.toInt(upperBounds[0], 6))
                        && (code[1] >= TypeConverter.toInt(lowerBounds[1], 6)
                        && code[1] <= TypeConverter.toInt(upperBounds[1], 6))
                        && (code[2] >= TypeConverter.toInt(lowerBounds[2], 6)
                        && code[2] <= TypeConverter.toInt(upperBounds[2], 6));

            }
        }
    }

    /// <summary>
    /// Class that represents codespace range of codes, consisted of four bytes.
    /// </summary>
    public static class CodeRange4 extends CodeRange2 {

        /**
         * The arrays are sized 4, so the inherited getLength returns 4.
         */
        public CodeRange4(byte lowerBound1, byte lowerBound2, byte lowerBound3, byte lowerBound4,
                          byte upperBound1, byte upperBound2, byte upperBound3, byte upperBound4) {
            lowerBounds = new byte[4];
            upperBounds = new byte[4];
            lowerBounds[0] = lowerBound1;
            lowerBounds[1] = lowerBound2;
            lowerBounds[2] = lowerBound3;
            lowerBounds[3] = lowerBound4;
            upperBounds[0] = upperBound1;
            upperBounds[1] = upperBound2;
            upperBounds[2] = upperBound3;
            upperBounds[3] = upperBound4;
        }

        /// <summary>
        /// MatchesBytes is used to check if provided byte is between lower and upper bounds of range.
        /// </summary>
        /// <param name="code"> Array of bytes at the beginning of which, code to check is placed.</param>
        /// <param name="count"> Amount of bytes to check.</param>
        /// <returns>
        ///   <c>true</c> if byte falls in range, <c>false</c> otherwise.
        /// </returns>
        @Override
        public boolean matchesBytes(byte[] code, int count) {
            // Only a count of exactly 4 can match.
            if (count != 4)
                return false;
            else {
                return TypeConverter.toInt(code[0], 6) >= TypeConverter.toInt(lowerBounds[0], 6)
                        && TypeConverter.toInt(code[0], 6) <= TypeConverter.toInt(upperBounds[0], 6)
                        && TypeConverter.toInt(code[1], 6) >= TypeConverter.toInt(lowerBounds[1], 6)
                        && TypeConverter.toInt(code[1], 6) <= TypeConverter.toInt(upperBounds[1], 6)
                        && TypeConverter.toInt(code[2], 6) >= TypeConverter.toInt(lowerBounds[2], 6)
                        && TypeConverter.toInt(code[2], 6) <= TypeConverter.toInt(upperBounds[2], 6)
                        && TypeConverter.toInt(code[3], 6) >= TypeConverter.toInt(lowerBounds[3], 6)
                        && TypeConverter.toInt(code[3], 6) <= TypeConverter.toInt(upperBounds[3], 6);
            }
        }

        @Override
        public boolean matchesChars(char[] code, int count) {
            if (count != 4)
                return false;
            else {
                return code[0] >= TypeConverter.toInt(lowerBounds[0], 6)
                        && code[0] <= TypeConverter.toInt(upperBounds[0], 6)
                        && (code[1] >= TypeConverter.toInt(lowerBounds[1], 6)
                        && code[1] <= TypeConverter.toInt(upperBounds[1], 6))
                        && (code[2] >= TypeConverter.toInt(lowerBounds[2], 6)
                        && code[2] <= TypeConverter.toInt(upperBounds[2], 6))
                        && (code[3] >= TypeConverter.toInt(lowerBounds[3], 6)
                        && code[3] <= TypeConverter.toInt(upperBounds[3], 6));

            }
        }
    }
}
