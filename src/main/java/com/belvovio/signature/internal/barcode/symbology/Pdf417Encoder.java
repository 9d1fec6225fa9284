package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.vendor.engine.barcode.BarCodeException;
import com.belvovio.signature.internal.vendor.engine.barcode.InvalidCodeException;
import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.collections.IntList;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.errorcorrection.ReedSolomonEncoder;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.galois.GaloisField;
import com.belvovio.signature.internal.c.a.b.internal.options.Pdf417Options;
import com.belvovio.signature.internal.c.a.b.internal.pdf4173.Pdf417Codewords;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.pdf417.Pdf417DataEncoder;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.pdf417.Pdf417MacroEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tables.ClusterLayout;
import com.belvovio.signature.internal.c.a.b.internal.tables.CodeTables;
import com.belvovio.signature.internal.c.a.b.internal.tables.Dimensions;
import com.belvovio.signature.internal.c.a.b.internal.tables.WidthPattern;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.util.Pair;

import java.util.Iterator;

/**
 * Provides a facility to encode data in the PDF417 bar code format.
 */
public class Pdf417Encoder extends Pdf417BaseEncoder
{
    /**
     * Segment indices are valid from 0 to 99998 inclusive.
     */
    protected static final int MAX_SEGMENT_INDEX = 99998;

    protected final MacroCharacter macroCharacter;
    protected final boolean code128Emulation;

    /**
     * Creates a new instance of the PDF417 encoder.
     * @param options Reference to the Pdf417 options.
     */
    public Pdf417Encoder(Pdf417Options options)
    {
        super(options);

        this.macroCharacter = options.getMacroCharacter();
        this.code128Emulation = options.isCode128Emulation();
    }

    /**
     * Checks that the segment settings are set and within the allowed range.
     *
     * @return Whether the settings are valid
     */
    @Override
    protected boolean isSegmentValid()
    {
        // Missing settings count as invalid. The segment count only needs to be non-negative.
        return segmentSettings!=null && segmentSettings.getSegmentCount() >= 0 && segmentSettings.getSegmentIndex() >= 0 && segmentSettings.getSegmentIndex() <= MAX_SEGMENT_INDEX;
    }

    @Override
    public String encode(String str)
    {
        checkFlags();
        IntList rawData;
        // Text preparation and data compaction apply only when neither macro nor Code 128
        // emulation is enabled. Otherwise the codewords come straight from the macro encoder.
        if (MacroCharacter.NONE == macroCharacter && !code128Emulation)
        {
            rawData = encodeBarcodeString(prepareText(str));
        }
        else
        {
            rawData = toCodewords(str);
        }
        // The columns and rows act as requested sizes, where 0 means any size.
        return encodeSymbolSized(rawData,getTrailingCodewords(), columns, rows);
    }

    public IntList toCodewords(String str)
    {
        IntList data=new IntList();
        // Macro mode takes precedence. With neither flag set, the list comes back empty.
        if (MacroCharacter.NONE != macroCharacter)
        {
            Pdf417MacroEncoder.appendMacro(data, str, macroCharacter);
        }
        else if (code128Emulation)
        {
            Pdf417MacroEncoder.appendCode128Emulation(data, str);
        }
        return data;
    }

    /**
     * Macro characters and Code 128 emulation each exclude one another, reader initialization and
     * linking.
     */
    protected void checkFlags()
    {
        if (MacroCharacter.NONE != macroCharacter)
        {
            if (code128Emulation || readerInitialization || linked)
            {
                throw new BarCodeException("Enabled MacroCharacters mode does not allow to use other flags like IsReaderInitialization, IsLinked, IsCode128Emulation");
            }
        }
        if (code128Emulation)
        {
            if (MacroCharacter.NONE != macroCharacter || readerInitialization || linked)
            {
                throw new BarCodeException("Enabled IsCode128Emulation mode does not allow to use other flags like IsReaderInitialization, IsLinked, MacroCharacters");
            }
        }
    }

    /**
     * Encode symbol using supplied codewords.
     * @param dataCodewords Data codewords.
     * @param trailingCodewords     Codewords placed after the padding.
     * @return Encoded symbol.
     */
    public static String encodeSymbol(IntList dataCodewords, IntList trailingCodewords)
    {
        return encodeSymbolSized(dataCodewords, trailingCodewords, 0, 0);
    }

    /**
     * Encode symbol using supplied codewords and specify required number of columns.
     * @param dataCodewords Data codewords.
     * @param trailingCodewords     Codewords placed after the padding.
     * @param minColumns        Requested number of columns, 0 for any.
     * @return Encoded symbol.
     */
    public static String encodeSymbolWithPadding(IntList dataCodewords, IntList trailingCodewords, int minColumns)
    {
        return encodeSymbolSized(dataCodewords, trailingCodewords, minColumns, 0);
    }

    public static String encodeSymbolSized(IntList dataCodewords, IntList trailingCodewords, int minColumns, int minRows)
    {
        Pair<Integer[], Dimensions> outcome = buildCodewords(dataCodewords, trailingCodewords, minColumns, minRows);

        // Width is the column count and height is the row count.
        return Pdf417Encoder.encodeCodewordBits(outcome.first, outcome.second.getWidth(), outcome.second.getHeight());
    }

    public static String encodeCodewordBits(Integer[] codewords, int columns, int rows)
    {
        ClusterLayout table = ClusterLayout.find(columns, rows);

        int[] LI = table.getFirstIndices();
        int[] RI = table.getSecondIndices();
        int[] CI = table.getThirdIndices();

        int codewordsCount = 0;

        String result = "";

        for (int rowIdx = 0; rowIdx < rows; rowIdx++)
        {
            // Left-pad
            WidthPattern widthPattern = CodeTables.getTableB().getItem(LI[rowIdx] % 52);
            String idField = Pdf417Encoder.expandRuns(widthPattern.getPattern());
            result = StringHelper.concat(new String[]{result, idField});
            // The left pattern's cluster (1 to 3) selects the codeword pattern set (0 to 2) for
            // the whole row.
            int pattern = (widthPattern.getCluster() - 1) % 3;
            int[] codewordsPatterns = clusterPatterns[pattern];

            // Data: one or two columns
            if (columns == 1 || columns == 2)
            {
                for (int c = 0; c < columns; c++)
                {
                    idField = createLayout((long) codewordsPatterns[codewords[codewordsCount++].intValue()], 17);
                    result = StringHelper.concat(new String[]{result, idField});
                }
            }

            // Data: three or four columns around the middle pattern
            if (columns == 3 || columns == 4)
            {
                // Obtain middle sequence
                String middleField = expandRuns(CodeTables.getTableC().getItem(CI[rowIdx] % 52).getPattern());
                // The first columns - 2 codewords go before the middle pattern and two go after
                // it. For example, 4 columns give 2, middle, 2, and 3 columns give 1, middle, 2.
                for (int c = 0; c < columns - 2; c++)
                {
                    idField = createLayout((long) codewordsPatterns[codewords[codewordsCount++].intValue()], 17);
                    result = StringHelper.concat(new String[]{result, idField});
                }
                result = StringHelper.concat(result, middleField);
                for (int c = (columns - 2); c < columns; c++)
                {
                    idField = createLayout((long) codewordsPatterns[codewords[codewordsCount++].intValue()], 17);
                    result = StringHelper.concat(new String[]{result, idField});
                }
            }

            // Right-pad
            String rightPad = Pdf417Encoder.expandRuns(CodeTables.getTableB().getItem(RI[rowIdx] % 52).getPattern());
            result = StringHelper.concat(new String[]{result, rightPad});
            // A closing dark module and a newline end each row.
            result = StringHelper.concat(new Object[]{result, TypeHelper.charToString('1'), TypeHelper.charToString('\n')});
        }

        return result;
    }

    /**
     * Builds the full codeword sequence with padding and error correction, and selects the symbol size.
     * @param dataCodewords Data codewords.
     * @param trailingCodewords Codewords placed after the padding, may be null.
     * @param minColumns Requested number of columns, 0 for any.
     * @param minRows Requested number of rows, 0 for any.
     * @return The codewords and the selected symbol size.
     */
    public static Pair<Integer[], Dimensions> buildCodewords(IntList dataCodewords, IntList trailingCodewords, int minColumns, int minRows)
    {
        // A null trailing list is treated as empty.
        if (null == trailingCodewords)
        {
            trailingCodewords = new IntList();
        }
        // The size is chosen from data plus trailing codewords, and padding then fills the
        // remainder. For example, a 4x10 size holds 40 codewords. With 20 data, 2 trailing and 12
        // error codewords that leaves 6 for padding.
        Dimensions size = selectSymbolSize(dataCodewords.size() + trailingCodewords.size(), minColumns, minRows);
        int capacity = size.getHeight() * size.getWidth();
        int required = dataCodewords.size() + trailingCodewords.size() + size.getErrorCount();
        int paddingCount = capacity - required;
        // Negative when the chosen size cannot also hold the error correction codewords.
        if (paddingCount < 0)
        {
            throw new InvalidCodeException(StringHelper.concat(new String[]{"BarCode cannot be fit. Actual Size:",
                    Int32.toString(capacity), ", Required Size:",
                    Int32.toString(required), ", Rows:",
                    Int32.toString(size.getHeight()), ", Columns:",
                    Int32.toString(size.getWidth())}));
        }
        IntList padding = createPadding(paddingCount);
        // The order is data, padding, trailing, then error correction. The trailing codewords stay
        // directly before the check values.
        IntList allCodewords = new IntList();
        allCodewords.addRange((Iterable) dataCodewords);
        allCodewords.addRange((Iterable) padding);
        allCodewords.addRange((Iterable) trailingCodewords);
        // placeholders for the error correction codewords
        for (int i = 0; i < size.getErrorCount(); i++)
        {
            allCodewords.append(Integer.valueOf(0));
        }
        Integer[] codewordsArr = allCodewords.toArray(new Integer[0]);
        // Fills the final getErrorCount() slots of codewordsArr in place, and that array is
        // returned.
        new ReedSolomonEncoder(GaloisField.getField929())
                .encode(codewordsArr, size.getErrorCount());
        return new Pair<>(codewordsArr, size);
    }

    @Override
    public IntList encodeBarcodeString(String str)
    {
        Pdf417DataEncoder dataEncoder = new Pdf417DataEncoder(str, compactionMode, encoding, encodeMode);
        IntList outcome = dataEncoder.encode();
        // Keeps the compaction mode the data encoder ended with.
        compactionMode = dataEncoder.getCompactionMode();
        // With no ECI code, a first codeword below 900 is replaced by 900, while 900 and above are
        // kept. Linking and reader initialization are applied afterwards, in that order.
        if (eciCode != 0)
        {
            applyEciCodeword(outcome, eciCode);
        }
        else
        {
            if (((Integer) outcome.getItem(0)).intValue() < 900)
            {
                outcome.setItem(0, Integer.valueOf(900));
            }
        }
        if(linked)
        {
            applyLinked(outcome);
        }
        if(readerInitialization)
        {
            applyReaderInitialization(outcome);
        }
        return outcome;
    }

    /**
     * Select correct symbol size for supplied symbol parameters.
     *
     * @param dataCodewordCount  Number of codewords to fit, without padding and error correction.
     * @param requestedColumnCount     Requested number of columns in the symbol.
     * @param requestedRowCount        Requested number of rows in the symbol.
     * @return Dimensions structure containing size configuration for the symbol.
     */
    private static Dimensions selectSymbolSize(int dataCodewordCount, int requestedColumnCount, int requestedRowCount)
    {
        // Throws before the search when the requested pair matches no table entry.
        validateSymbolSize(requestedColumnCount, requestedRowCount);

        Dimensions result = null;

        int bestDifference = Integer.MAX_VALUE;
        for (int i = 0; i < CodeTables.getEntryList().size(); i++)
        {
            if ((requestedColumnCount == 0 || ((Dimensions) CodeTables.getEntryList().getItem(i)).getWidth() == requestedColumnCount)
                    &&
                    (requestedRowCount == 0 || ((Dimensions) CodeTables.getEntryList().getItem(i)).getHeight() == requestedRowCount))
            {
                // Calculate difference to minimum data codeword count
                int difference = ((Dimensions) CodeTables.getEntryList().getItem(i)).getDataCount() - dataCodewordCount;

                // If larger than needed, store if it is a better fit
                if (difference >= 0 && difference < bestDifference)
                {
                    bestDifference = difference;
                    result = (Dimensions) CodeTables.getEntryList().getItem(i);
                }
            }
        }

        // No matching entry can hold the data.
        if (result == null)
        {
            throw new BarCodeException("Very large data");
        }
        else
        {
            return result;
        }
    }


    /// <summary>
    /// Validate supplied symbol size
    /// </summary>
    /// <param name="requestedColumnCount"> Requested number of columns in the symbol.</param>
    /// <param name="requestedRowCount">Requested number of rows in the symbol.</param>
    private static void validateSymbolSize(int requestedColumnCount, int requestedRowCount)
    {
        // Both zero means any size. One zero requires the other value to appear in some entry, and
        // two values must match one entry exactly.
        boolean validSize = (requestedColumnCount == 0 && requestedRowCount == 0);

        Iterator iterator = CodeTables.getEntryList().getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                Dimensions dim = (Dimensions) iterator.next();
                if ((requestedColumnCount == 0 && requestedRowCount == dim.getHeight()) ||
                        (requestedColumnCount == dim.getWidth() && requestedRowCount == 0) ||
                        (requestedColumnCount == dim.getWidth() && requestedRowCount == dim.getHeight()))
                {
                    validSize = true;
                    break;
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, Releasable.class))
            {
                ((Releasable) iterator).release();
            }
        }

        if (!validSize)
        {
            throw new BarCodeException("Incorrect MicroPDF417 symbol size. Allowed columns and rows pairs are: \n" +
                    "1x11, 1x14, 1x17, 1x20, 1x24, 1x28,\n" +
                    "2x8, 2x11, 2x14, 2x17, 2x20, 2x23, 2x26,\n" +
                    "3x6, 3x8, 3x10, 3x12, 3x15, 3x20, 3x26, 3x32, 3x38, 3x44,\n" +
                    "4x4, 4x6, 4x8, 4x10, 4x12, 4x15, 4x20, 4x26, 4x32, 4x38, 4x44");
        }
    }

    /// <summary>
    /// Expand groups of run-length encoded data into string of light/dark modules.
    /// </summary>
    /// <param name="pattern">units of the run</param>
    /// <returns>string representation with light and dark modules</returns>
    private static String expandRuns(int[] pattern)
    {
        String result = "";
        // Even positions are dark runs and odd positions are light runs. For example, {1,2,1}
        // gives "1001".
        for (int p = 0; p < pattern.length; p++)
        {
            if (p % 2 == 0)
            {
                for (int l = 0; l < pattern[p]; l++)
                {
                    result = StringHelper.concat(result, "1");
                }
            }
            else
            {
                for (int l = 0; l < pattern[p]; l++)
                {
                    result = StringHelper.concat(result, "0");
                }
            }
        }
        return result;
    }

    /// <summary>
    /// Apply Marco character to encoded data
    /// </summary>
    /// <param name="codewords">encoded data</param>
    /// <param name="macroCharacter">macro character type</param>
    protected static void applyMacroCharacter(IntList codewords, MacroCharacter macroCharacter)
    {
        // Replaces only the first codeword, so the list must be non-empty. MACRO_05 gives 916,
        // MACRO_06 gives 917, and other values leave it unchanged.
        if (MacroCharacter.NONE != macroCharacter)
        {
            if (MacroCharacter.MACRO_05 == macroCharacter)
            {
                codewords.setItem(0, Integer.valueOf(916));
            }
            if (MacroCharacter.MACRO_06 == macroCharacter)
            {
                codewords.setItem(0, Integer.valueOf(917));
            }
        }
    }

    /// <summary>
    /// Apply ECI character to encoded data
    /// </summary>
    /// <param name="codewords">encoded data</param>
    /// <param name="eciCode">ECI code</param>
    protected static void applyEciCodeword(IntList codewords, int eciCode)
    {
        // Codes 900 to 1799 overwrite the first codeword with eciCode % 900, so 905 gives 5. Any
        // other code is inserted as extra codewords at the front.
        if (eciCode >= 900 && eciCode <= 1799)
        {
            codewords.setItem(0, Integer.valueOf(eciCode % 900));
        }
        else
        {
            codewords.insertRange(0, DotNetArray.toList(DotNetArray.wrap((Object) Pdf417Codewords.toEciCodewords(eciCode))));
        }
    }
}
