package com.belvovio.signature.internal.c.a.b.internal.symbology;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.InvalidCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.encoding.BitListUtils;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BarcodeSizeOptions;
import com.belvovio.signature.internal.c.a.b.internal.runtime.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.runtime.TypeResolver;
import com.belvovio.signature.internal.c.a.b.internal.tuples.Pair;

public class CodablockFEncoder extends BitListUtils {
    private int currentCodeSet = 1;
    private static final char DEFAULT_MARKER = 'b';
    private final int columnCount;
    private final int rowCount;

    public CodablockFEncoder(BarcodeSizeOptions barcodeSizeOptions) {
        super(barcodeSizeOptions);
        this.columnCount = barcodeSizeOptions.getWidth();
        this.rowCount = barcodeSizeOptions.getHeight();
    }

    @Override
    public String encode(String codetext) {
        if (ErrorText.isNullOrEmpty(ErrorText.trim(codetext))) {
            return ErrorText.empty;
        }
        if (this.columnCount != 0 && (this.columnCount < 4 || this.columnCount > 62)) {
            throw new BarCodeException(ErrorText.format("Specified count of columns ({0}) is incorrect. Please, use value between 4 and 62.", new Object[]{TypeHelper.boxInt(this.columnCount)}));
        } else if (this.rowCount != 0 && (this.rowCount < 2 || this.rowCount > 44)) {
            throw new BarCodeException(ErrorText.format("Specified count of rows ({0}) is incorrect. Please, use value between 2 and 44.", new Object[]{TypeHelper.boxInt(this.rowCount)}));
        } else {
            if (TypeResolver.typeOf(this) == TypeHelper.getType(CodablockFEncoder.class)) {
                validateCodetext(codetext);
            }
            int columns = this.columnCount;
            int rows = this.rowCount;
            if (this.columnCount == 0) {
                // Search for the smallest column count that gives an acceptable layout.
                columns = 4;
                rows = -1;
                for (int i = 4; i < 63; i++) {
                    String[] rowTexts = splitIntoRows(codetext, i);
                    int length = rowTexts.length;
                    if (rowTexts[rowTexts.length - 1].length() > i - 2) {
                        length++;
                    }
                    if (length < 2) {
                        length = 2;
                    }
                    if (this.rowCount != 0) {
                        if (length <= this.rowCount) {
                            columns = i;
                            rows = this.rowCount;
                            break;
                        }
                    } else if (((double) length) * 1.4d < ((double) i)) {
                        columns = i;
                        rows = length;
                        break;
                    }
                }
            } else {
                String[] rowTexts = splitIntoRows(codetext, columns);
                int length2 = rowTexts.length;
                if (rowTexts[rowTexts.length - 1].length() > columns - 2) {
                    length2++;
                }
                if ((this.rowCount != 0 && this.rowCount < length2) || length2 > 44) {
                    throw new InvalidCodeException("The codetext is too big for specified columns or rows.");
                }
                rows = this.rowCount != 0 ? this.rowCount : length2;
                if (rows < 2) {
                    rows = 2;
                }
            }
            if (rows == -1 || rows > 44) {
                throw new InvalidCodeException("The codetext is too big.");
            }
            String[] paddedRows = padRows(splitIntoRows(codetext, columns), columns, rows);
            String[] indexedRows = insertRowIndicators(paddedRows, computeRowIndicators(paddedRows));
            indexedRows[indexedRows.length - 1] = ErrorText.concat(new String[]{indexedRows[indexedRows.length - 1], computeMessageChecksum(codetext)});
            indexedRows = appendRowChecksums(indexedRows);
            StringBuilderHelper builder = new StringBuilderHelper();
            for (int i2 = 0; i2 < indexedRows.length; i2++) {
                // Start and stop characters around each row.
                indexedRows[i2] = ErrorText.concat(new Object[]{TypeHelper.boxChar('g'), indexedRows[i2], TypeHelper.boxChar('j')});
                for (char c : ErrorText.toCharArray(indexedRows[i2])) {
                    if (c > symbolPatterns.length) {
                        throw new BarCodeException("CodablockF - unexpected symbol in the codetext.");
                    }
                    builder.append(symbolPatterns[c]);
                }
                builder.append("11");
                if (i2 != indexedRows.length - 1) {
                    builder.append("\n");
                }
            }
            return builder.toString();
        }
    }

    private String[] appendRowChecksums(String[] strArr) {
        String[] strArr2 = new String[strArr.length];
        for (int i = 0; i < strArr.length; i++) {
            String rowText = ErrorText.concat(new Object[]{TypeHelper.boxChar('g'), strArr[i]});
            Checksum createEncoder = new ChecksumFactory().createEncoder(EncodeTypes.CODE_128, rowText);
            if (createEncoder != null) {
                String computeChecksum = createEncoder.computeChecksum();
                if (computeChecksum != null) {
                    processChecksum(computeChecksum);
                    strArr2[i] = ErrorText.concat(new String[]{strArr[i], computeChecksum});
                }
            }
        }
        return strArr2;
    }

    private String[] insertRowIndicators(String[] strArr, int[] iArr) {
        String[] strArr2 = new String[strArr.length];
        for (int i = 0; i < strArr2.length; i++) {
            strArr2[i] = ErrorText.concat(new Object[]{ErrorText.substring(strArr[i], 0, 1), TypeHelper.boxChar((char) iArr[i]), ErrorText.substring(strArr[i], 1)});
        }
        return strArr2;
    }

    private int[] computeRowIndicators(String[] strArr) {
        int length = strArr.length;
        int[] iArr = new int[length];
        if (strArr[0].charAt(0) == 'c') {
            iArr[0] = length - 2;
        } else {
            iArr[0] = (length + 62) % 96;
        }
        for (int i = 1; i < length; i++) {
            if (strArr[i].charAt(0) == 'c') {
                iArr[i] = i + 42;
            } else if (i < 6) {
                iArr[i] = i + 10;
            } else {
                iArr[i] = i + 20;
            }
        }
        return iArr;
    }

    private String computeMessageChecksum(String str) {
        String str2;
        if (TypeResolver.typeOf(this) == TypeHelper.getType(CodablockFEncoder.class)) {
            str2 = str;
        } else {
            str2 = ErrorText.substring(str, 1);
        }
        computeChecksum(str2, this.currentCodeSet);
        return computeChecksum(str2, this.currentCodeSet);
    }

    public static String computeChecksum(String str, int i) {
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < str.length(); i4++) {
            str = ErrorText.replace(str, '\u00cf', '\u001d');
            int charAt = (i4 * str.charAt(i4)) % 86;
            i2 = (i2 + ((charAt + str.charAt(i4)) % 86)) % 86;
            i3 = (i3 + charAt) % 86;
        }
        if (i == 1 || i == 2) {
            // Map the checksum values to the character codes of the current code set.
            GenericList genericList = new GenericList();
            for (int i5 = 64; i5 <= 95; i5++) {
                genericList.append(Integer.valueOf(i5));
            }
            for (int i6 = 0; i6 <= 15; i6++) {
                genericList.append(Integer.valueOf(i6));
            }
            for (int i7 = 26; i7 <= 63; i7++) {
                genericList.append(Integer.valueOf(i7));
            }
            i2 = ((Integer) genericList.getItem(i2)).intValue();
            i3 = ((Integer) genericList.getItem(i3)).intValue();
        }
        return ErrorText.concat(new Object[]{"", TypeHelper.boxChar((char) i2), TypeHelper.boxChar((char) i3)});
    }

    private String[] padRows(String[] strArr, int i, int i2) {
        GenericList genericList = new GenericList();
        for (int i3 = 0; i3 < i2; i3++) {
            if (i3 >= strArr.length || strArr[i3].length() != i + 1) {
                String str = "";
                if (i3 < strArr.length) {
                    str = strArr[i3];
                }
                String padded;
                if (genericList.size() == 0) {
                    padded = padRow(str, i, this.currentCodeSet);
                } else {
                    // The last row keeps two places free for the message checksum.
                    padded = "".equals(str) ? padRow(str, i - (genericList.size() == i2 + -1 ? 2 : 0), 1) : padRow(str, i - (genericList.size() == i2 + -1 ? 2 : 0), this.currentCodeSet);
                }
                genericList.append(padded);
            } else {
                genericList.append(strArr[i3]);
            }
        }
        return (String[]) genericList.toArray(new String[0]);
    }

    private String[] splitIntoRows(String str, int i) {
        String str2 = str;
        GenericList genericList = new GenericList();
        int[] iArr = new int[]{0};
        BitListUtils.EncodingState state = new BitListUtils.EncodingState();
        do {
            Pair<Integer, Character> codeSet = detectCodeSet(str2, iArr[0]);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(codeSet.second);
            state.setCodeSet(((Integer) codeSet.first).intValue());
            state.setPreviousCodeSet(state.getCodeSet());
            String symbols;
            while (iArr[0] < str2.length() && stringBuilder.length() != i + 1) {
                analyzeNext(str, iArr[0], stringBuilder, state, (i + 1) - stringBuilder.length());
                symbols = nextSymbols(state);
                if (stringBuilder.length() + symbols.length() > i + 1) {
                    stringBuilder = new StringBuilder(padRow(stringBuilder.toString(), i, state.getPreviousCodeSet()));
                    break;
                }
                stringBuilder.append(symbols);
                if (stringBuilder.length() != i + 1) {
                    advance(str, iArr, stringBuilder, state);
                    updateCodeSet(str, iArr[0], state);
                }
            }
            genericList.add(stringBuilder.toString());
            this.currentCodeSet = state.getCodeSet();
        } while (iArr[0] < str2.length());
        return (String[]) genericList.toArray(new String[0]);
    }

    private String padRow(String str, int i, int i2) {
        String str2 = str;
        int i3 = i2;
        while (str2.length() != i + 1) {
            switch (i3) {
                case 1:
                    str2 = ErrorText.concat(str2, TypeHelper.boxChar('d'));
                    i3 = 2;
                    break;
                case 2:
                    str2 = ErrorText.concat(str2, TypeHelper.boxChar('c'));
                    i3 = 3;
                    break;
                case 3:
                    str2 = ErrorText.concat(str2, TypeHelper.boxChar('d'));
                    i3 = 2;
                    break;
                default:
                    break;
            }
        }
        this.currentCodeSet = i3;
        return str2;
    }

    private Pair<Integer, Character> detectCodeSet(String str, int i) {
        if (str.length() > i + 1 && Character.isDigit(str.charAt(i)) && Character.isDigit(str.charAt(i + 1))) {
            return new Pair(Integer.valueOf(3), Character.valueOf('c'));
        }
        if (str.charAt(i) >= '\u0080' && str.charAt(i) <= '\u00a0') {
            return new Pair(Integer.valueOf(1), Character.valueOf('b'));
        }
        if (str.charAt(i) < '\u0000' || str.charAt(i) > '\u001f') {
            return new Pair(Integer.valueOf(2), Character.valueOf('d'));
        }
        return new Pair(Integer.valueOf(1), Character.valueOf('b'));
    }
}
