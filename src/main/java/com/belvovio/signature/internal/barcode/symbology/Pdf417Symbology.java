package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.engine.core.barcode.BarCodeException;
import com.belvovio.signature.internal.engine.core.barcode.InvalidCodeException;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417ErrorLevel;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.engine.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.barcode.internal.collections.IntList;
import com.belvovio.signature.internal.engine.core.barcode.internal.reedsolomon.ReedSolomonEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.engine.core.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.c.a.b.internal.options.Pdf417Options;
import com.belvovio.signature.internal.c.a.b.internal.pdf4173.Pdf417Codewords;
import com.belvovio.signature.internal.c.a.b.internal.pdf4173.Pdf417Encoder;
import com.belvovio.signature.internal.engine.core.barcode.internal.galois.GaloisField;

/**
 * Builds a PDF417 symbol as text rows of module bits. compact and errorLevel are fixed at
 * construction from the options. Columns, rows and the codeword settings come from the base
 * encoder.
 */
public class Pdf417Symbology extends BasePdf417Encoder {
    /// Level of Reed-Solomon error-correction.
    protected final Pdf417ErrorLevel errorLevel;
    /// A value indicating, whether Pdf417 symbol is compact or not.
    protected final boolean compact;

    public Pdf417Symbology(Pdf417Options options) {
        super(options);
        compact = options.isTruncated();
        errorLevel = options.getErrorLevel();
    }

    /// Encode specified text to Pdf417 barcode.
    /// <param name="text">text to encode.</param>
    /// <returns>Encoded text to Pdf417 barcode.</returns>
    @Override
    public String encode(String text) {
        // Text is normalized and tokenized into data codewords first. The prefix codewords join
        // them only during layout, after padding.
        return Pdf417Symbology.encodeToString(tokenize(normalizeText(text)), getPrefixCodewords(), errorLevel.getValue(), columns, rows, compact);
    }

    /// <summary>
    /// Encodes to string.
    /// </summary>
    /// <param name="dataCodewords">Binary representation of the Symbol.</param>
    /// <param name="prefixCodewords">prefixCodewords.</param>
    /// <param name="errorLevel">Level of Reed-Solomon error-correction.</param>
    /// <param name="columns">Available columns in Symbol.</param>
    /// <param name="rows">Available rows in Symbol.</param>
    /// <param name="compact">A value indicating, whether Pdf417 symbol is compact or not.</param>
    public static String encodeToString(IntList dataCodewords, IntList prefixCodewords, int errorLevel, int columns, int rows, boolean compact) {
        // The dimensions returned here may differ from the requested columns, rows and error
        // level, so rows are formatted with those values rather than with the arguments.
        Pair<Integer[], Pdf417Dimensions> layout = layoutCodewords(dataCodewords, prefixCodewords, errorLevel, columns, rows);
        return formatRows(layout.first, layout.second.getErrorLevel(), layout.second.getColumns(), layout.second.getRows(), compact);
    }

    /// <summary>
    /// Formats the rows.
    /// </summary>
    /// <param name="layout">The layout.</param>
    /// <param name="errorLevel">Reed-Solomon error-correction level.</param>
    /// <param name="columns">The columns.</param>
    /// <param name="rows">The rows.</param>
    /// <param name="compact">A value indicating, whether Pdf417 symbol is compact or not.</param>
    /// <returns>String representation format of the specified rows</returns>
    public static String formatRows(Integer[] layout, int errorLevel, int columns, int rows, boolean compact) {
        // layoutOffset walks the layout row by row, so layout must hold at least rows * columns
        // codewords. layoutCodewords returns exactly that many.
        int layoutOffset = 0;
        String symbolRows = "";
        for (int row = 0; row < rows; row++) {
            // Rows cycle through clusters 0, 1 and 2. The cluster picks both the pattern table for
            // the row and which quantity each row indicator carries.
            int cluster = row % 3;
            int[] clusterTable = clusters[cluster];
            // Each row is built on top of all previous rows and stored back with a trailing
            // newline, so the result has one line per row and ends with '\n'. Every element is 17
            // bits wide except the 18-bit full stop.
            String thisRow = ErrorText.concat4(new String[]{symbolRows, toBinaryString(130728L, 17)});
            // add start to row
            int rightIndex = calcRightRowIndex(row, cluster, columns, rows, errorLevel);
            thisRow = ErrorText.concat4(new String[]{thisRow, toBinaryString((long) clusterTable[rightIndex], 17)});
            // add RowRightIndicator codeword with right indicator
            for (int column = 0; column < columns; column++)
            // add data column word from the enumerator
            {
                // Each codeword is an index into the cluster table, so its value must stay below
                // the table length.
                thisRow = ErrorText.concat4(new String[]{thisRow, toBinaryString((long) clusterTable[layout[layoutOffset++]], 17)});
            }
            // In compact mode one fixed 17-bit element replaces both the second indicator and the
            // full stop.
            if (compact) {
                thisRow = ErrorText.concat4(new String[]{thisRow, toBinaryString(65536L, 17)});
            } else {
                thisRow = ErrorText.concat4(new String[]{thisRow, toBinaryString((long) clusterTable[calcLeftRowIndex(row, cluster, columns, rows, errorLevel)], 17)});
                // add RowLeftIndicator codeword with left indicator
                thisRow = ErrorText.concat4(new String[]{thisRow, toBinaryString(260649L, 18)});
                // add stop to row (full stop)
            }
            symbolRows = ErrorText.concat8(new Object[]{thisRow, TypeHelper.charString('\n')});
        }
        return symbolRows;
    }

    /// <summary>
    /// Layouts the codewords to the specified parameters.
    /// </summary>
    /// <param name="dataCodewords">Binary representation of the Symbol.</param>
    /// <param name="prefixCodewords">Prefix codewords.</param>
    /// <param name="errorLevel">Level of Reed-Solomon error-correction.</param>
    /// <param name="columns">Available columns in Symbol.</param>
    /// <param name="rows">Available rows in Symbol.</param>
    /// <returns>Layout information: layout codewords and PDF417 dimensions</returns>
    public static Pair<Integer[], Pdf417Dimensions> layoutCodewords(IntList dataCodewords, IntList prefixCodewords, int errorLevel, int columns, int rows) {
        // A null prefix is treated as empty.
        if (null == prefixCodewords) {
            prefixCodewords = new IntList();
        }
        // The dimensions are sized for data plus prefix. The ECC count comes from the level
        // computeDimensions settles on, which may be lower than requested.
        Pdf417Dimensions dimensions = computeDimensions(dataCodewords.size() + prefixCodewords.size(), errorLevel, columns, rows);
        int capacity = dimensions.getRows() * dimensions.getColumns();
        int requiredSize = dataCodewords.size() + prefixCodewords.size() + dimensions.getEccCount();
        // Padding fills every cell left over, so data + padding + prefix + ECC always equals rows
        // * columns. The throw below guards against a negative remainder.
        int paddingSize = capacity - requiredSize;
        if (paddingSize < 0) {
            throw new InvalidCodeException(ErrorText.concat4(new String[]{"BarCode cannot be fit. Actual Size:", Int32.toString(capacity), ", Required Size:", Int32.toString(requiredSize), ", Rows:", Int32.toString(dimensions.getRows()), ", Columns:", Int32.toString(dimensions.getColumns()), ", ErrorLevel:", Int32.toString(dimensions.getErrorLevel())}));
        }
        IntList paddingCodewords = createPadding(paddingSize);
        IntList correctionCodewords = new IntList();
        // The order data, padding, prefix matters: slot 0 must still be the length placeholder
        // from tokenize when prependLength overwrites it.
        correctionCodewords.addAll((Iterable) dataCodewords);
        correctionCodewords.addAll((Iterable) paddingCodewords);
        correctionCodewords.addAll((Iterable) prefixCodewords);
        // Slot 0 becomes the count of everything before the ECC. Example: 12 data codewords
        // including the slot, 20 padding and 2 prefix give 34.
        prependLength(correctionCodewords);
        // Zero slots are reserved at the tail for the ECC codewords. The same array is handed to
        // the encoder over the 929 field and then returned as the layout.
        for (int i = 0; i < dimensions.getEccCount(); i++) {
            correctionCodewords.add(0);
        }
        Integer[] eccBase = correctionCodewords.toArray(new Integer[0]);
        ReedSolomonEncoder reedSolomon = new ReedSolomonEncoder(GaloisField.getField929());
        reedSolomon.encode(eccBase, dimensions.getEccCount());
        return new Pair<>(eccBase, dimensions);
    }

    @Override
    public IntList tokenize(String text) {
        // compactionMode is read back after encoding because the encoder reports the mode it ended
        // up using.
        Pdf417Encoder pdfEncoder = new Pdf417Encoder(text, this.compactionMode, this.gs1Mode, this.encoding);
        IntList dataCodewords = pdfEncoder.encode();
        compactionMode = pdfEncoder.getCompactionMode();
        // ECI codewords go in front before padding and terminator are appended, so they count
        // toward the data length.
        if (eciCode != 0) {
            prependErrorLevel(dataCodewords, eciCode);
        }
        if (addPadding) {
            appendPadding(dataCodewords);
        }
        if (addTerminator) {
            appendTerminator(dataCodewords);
        }
        // Inserts a length slot that counts itself, so 9 codewords give 10. layoutCodewords later
        // overwrites it once padding and prefix are added.
        dataCodewords.insert(0, dataCodewords.size() + 1);
        return dataCodewords;
    }

    /// <summary>
    /// Calculates Error Correction Level for given number of words.
    /// </summary>
    /// <param name="wordCount">The word count.</param>
    /// <returns>Error Correction Level</returns>
    private static int calcEccLevel(int wordCount) {
        // Returns the highest level i from 1 to 8 whose ECC count 2^(i+1) is no more than
        // wordCount, or 0 when wordCount is below 4. Example: 300 reaches 256 at i = 7, so the
        // result is 7.
        int i = 8;
        int lower = 512;
        while (i > 0) {
            if (wordCount >= lower) {

                break;
            }

            i--;
            lower >>= 1;
        }
        return i;
    }

    /// <summary>
    /// Get default Error Correction Level for given number of words in barcode.
    /// </summary>
    /// <param name="wordCount">The word count.</param>
    public static int getDefaultErrorLevel(int wordCount) {
        // Thresholds: under 40 words gives level 2 (8 ECC codewords), under 160 level 3, under 320
        // level 4, under 863 level 5, otherwise 6.
        if (wordCount < 40L) {
            return 2;
        } else if (wordCount < 160L) {
            return 3;
        } else if (wordCount < 320L) {
            return 4;
        } else if (wordCount < 863L) {
            return 5;
        } else {
            return 6;
        }
    }

    /// <summary>
    /// Creates the layout for PDF417 with default error correction level
    /// </summary>
    /// <param name="wordCount">Word count.</param>
    /// <param name="errorLevel">Error Correction Level.</param>
    /// <returns>Pdf417 info with dimensions: columns and rows.</returns>
    private static Pdf417Dimensions createLayout(int wordCount, int errorLevel) {
        return computeDimensions(wordCount, errorLevel, 0, 0);
    }

    /// <summary>
    /// Computes Pdf417 dimensions for given  number of words, error correction level and specified size.
    /// </summary>
    /// <param name="wordCount">The word count.</param>
    /// <param name="errorLevel">Error Correction Level.</param>
    /// <param name="columns">Desired amount of columns of barcode.</param>
    /// <param name="rows">Desired amount of rows of barcode.</param>
    /// <returns>Pdf417 info with dimensions: columns and rows.</returns>
    private static Pdf417Dimensions computeDimensions(int wordCount, int errorLevel, int columns, int rows) {
        // A symbol holds at most 928 codewords, so what the data leaves over caps the ECC count.
        // More than 928 data words leaves a negative cap and level 0.
        int maxEccCount = 928 - wordCount;
        int maxErrLevel = calcEccLevel(maxEccCount);
        // The cap is applied to every requested level, so a level the data leaves no room for is
        // lowered to it.
        if (errorLevel > maxErrLevel) {
            errorLevel = maxErrLevel;
        }
        // ECC count is 2^(level+1): level 2 gives 8, level 8 gives 512.
        int eccCount = 2 << ((errorLevel & 0x1f));
        int totalCount = wordCount + eccCount;
        boolean isColumnsSet = columns > 0;
        boolean isRowsSet = rows > 0;
        // Auto-create mode
        if (!isColumnsSet || !isRowsSet) {
            if (!isColumnsSet && !isRowsSet) {
                int rowInfo = -1;
                int colInfo = -1;
                double minSize = 2147483647;
                // Tries 1 to 30 columns, with rows as the ceiling of totalCount / columns; 40
                // words over 3 columns give 14 rows. Candidates over 90 rows are skipped, and the
                // strict comparison keeps the first column count with the smallest score.
                for (int colNumber = 1; colNumber <= 30; colNumber++) {
                    int rowNumber = (totalCount - 1) / colNumber + 1;
                    if ((90 >= rowNumber)) {
                        double dim = MathUtil.power(68 + 17 * colNumber - 3 * rowNumber);
                        if (dim < minSize) {
                            colInfo = colNumber;
                            rowInfo = rowNumber;
                            minSize = dim;
                        }
                    }
                }
                columns = colInfo;
                rows = rowInfo;
                // No candidate fits within 90 rows, which happens once totalCount exceeds 30 * 90
                // = 2700.
                if (!(columns > 0) || !(rows > 0)) {
                    throw new BarCodeException("Data lenght is too big for PDF417 barcode.");
                }
            } else {
                if (isRowsSet && !isColumnsSet) {
                    // Rows are taken as given without a range check. Only the derived column count
                    // is bounded.
                    columns = (totalCount - 1) / rows + 1;
                    if (columns < 1) {
                        columns = 1;
                    } else if (columns > 30) {
                        throw new BarCodeException("Data lenght is too big for PDF417 barcode.");
                    }
                } else if (isColumnsSet && !isRowsSet) {
                    rows = (totalCount - 1) / columns + 1;
                    // Raising rows to 3 leaves spare cells, which layoutCodewords fills with
                    // padding.
                    if (rows < 3) {
                        rows = 3;
                    } else if (rows > 90) {
                        throw new BarCodeException("Data lenght is too big for PDF417 barcode.");
                    }
                }
            }
        } else // Semiauto mode. Strict force columns/rows.
        {
            // When both are set they are used as given, and only the total capacity is checked.
            int capacity = columns * rows;
            if (totalCount > capacity) {
                throw new BarCodeException(ErrorText.format("Specified count of columns({0}) and rows({1}) can not accommodate the codetext. Please, use more columns and rows or make the codetext smaller.", new Object[]{TypeHelper.intString(columns), TypeHelper.intString(rows)}));
            }
        }
        Pdf417Dimensions dimensions = new Pdf417Dimensions();
        dimensions.setRows(rows);
        dimensions.setColumns(columns);
        dimensions.setEccCount(eccCount);
        dimensions.setErrorLevel(errorLevel);
        return dimensions;
    }

    /// <summary>
    /// Prepends data codewords length to array.
    /// </summary>
    /// <param name="dataCodewords">The data words.</param>
    protected static void prependLength(IntList dataCodewords) {
        // Overwrites slot 0 instead of inserting, so the list must already start with a
        // placeholder. The stored count includes that slot.
        if (dataCodewords.size() < 1) {
            throw new BarCodeException("dataCodewords cannot be less 1");
        }
        dataCodewords.set(0, dataCodewords.size());
    }

    /// <summary>
    /// Prepends ECI codewords to array.
    /// </summary>
    /// <param name="dataCodewords">Array of data codewords.</param>
    /// <param name="eciCode">ECI code.</param>
    protected static void prependErrorLevel(IntList dataCodewords, int eciCode) {
        // Inserts the ECI codewords at the front of the list, ahead of the existing data.
        dataCodewords.insertRange(0, DotNetArray.toList(DotNetArray.toArray((Object) Pdf417Codewords.toEciCodewords(eciCode))));
    }

    /// <summary>
    /// Calculates index of left Indicator.
    /// </summary>
    /// <param name="row">Index of current row.</param>
    /// <param name="ind">Indicator.</param>
    /// <param name="columns">The columns.</param>
    /// <param name="rows">The rows.</param>
    /// <param name="ecl">Reed-Solomon error-correction level.
    /// </param>
    /// <returns>
    /// Current indicator value.
    /// </returns>
    private static int calcLeftRowIndex(int row, int ind, int columns, int rows, int ecl) {
        // The indicator is 30 * (row / 3) plus, by cluster, columns - 1, (rows - 1) / 3, or ecl *
        // 3 + (rows - 1) % 3. Example: rows 10, row 4 (cluster 1) gives 30 + 3 = 33.
        switch (ind) {
            case 0:

                return 30 * (row / 3) + columns - 1;
            case 1:

                return 30 * (row / 3) + (rows - 1) / 3;


        }


        return 30 * (row / 3) + ecl * 3 + (rows - 1) % 3;
    }

    /// <summary>
    /// Calculates index of right Indicator.
    /// </summary>
    /// <param name="row">Index of current row.</param>
    /// <param name="ind">Indicator.</param>
    /// <param name="columns">The columns.</param>
    /// <param name="rows">The rows.</param>
    /// <param name="ecl">Reed-Solomon error-correction level.
    /// </param>
    /// <returns>
    /// Current indicator value.
    /// </returns>
    private static int calcRightRowIndex(int row, int ind, int columns, int rows, int ecl) {
        // Same three quantities as calcLeftRowIndex, rotated by one cluster. Example: rows 10, ecl
        // 2, row 4 gives 30 + 6 + 0 = 36.
        switch (ind) {
            case 0:

                return 30 * (row / 3) + (rows - 1) / 3;
            case 1:

                return 30 * (row / 3) + ecl * 3 + (rows - 1) % 3;


        }


        return 30 * (row / 3) + columns - 1;
    }

    /**
     * Result of computeDimensions: the final rows, columns, ECC codeword count and the error level
     * actually applied.
     */
    public static class Pdf417Dimensions {
        /**
         * The rows.
         */
        private int rows;
        /**
         * The columns.
         */
        private int columns;
        /**
         * The ecc count.
         */
        private int eccCount;
        /**
         * The error level.
         */
        private int errorLevel;

        /**
         * Gets the rows.
         *
         * @return the rows
         */
        public int getRows() {
            return rows;
        }

        /**
         * Sets the rows.
         *
         * @param value
         *            the new rows
         */
        public void setRows(int value) {
            rows = value;
        }

        /**
         * Gets the columns.
         *
         * @return the columns
         */
        public int getColumns() {
            return columns;
        }

        /**
         * Sets the columns.
         *
         * @param value
         *            the new columns
         */
        public void setColumns(int value) {
            columns = value;
        }

        /**
         * Gets the ecc count.
         *
         * @return the ecc count
         */
        public int getEccCount() {
            return eccCount;
        }

        /**
         * Sets the ecc count.
         *
         * @param value
         *            the new ecc count
         */
        public void setEccCount(int value) {
            eccCount = value;
        }

        /**
         * Gets the error level.
         *
         * @return the error level
         */
        public int getErrorLevel() {
            return errorLevel;
        }

        /**
         * Sets the error level.
         *
         * @param value
         *            the new error level
         */
        public void setErrorLevel(int value) {
            errorLevel = value;
        }
    }
}
