/*
 * Builds a composite symbol from codetext of the form "linear|2D". The part before the bar goes to
 * a 1D encoder chosen by encode type. The part after it goes to the DataBar Expanded encoder,
 * which is given this object and returns the 2D component's type, table entry and bit string. The
 * longest row of the encoded linear part sets maxLength, which getComponentMap turns into a column
 * count, so the linear step must run before the 2D step. The two results are joined with '|', and
 * getEncodedData and getChecksumText delegate to the 1D encoder created by encodeLinear.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.core.api.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.Code128EncodeMode;
import com.belvovio.signature.internal.core.api.barcode.generation.CompositeComponent;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.TwoDComponentType;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.core.api.barcode.internal.composite.CapacityCalculator;
import com.belvovio.signature.internal.core.api.barcode.internal.composite.CharacterEncoder;
import com.belvovio.signature.internal.core.api.barcode.internal.composite.CompositeTables;
import com.belvovio.signature.internal.c.a.b.internal.databarexpanded.ComponentMapProvider;
import com.belvovio.signature.internal.c.a.b.internal.databarexpanded.DataBarExpandedEncoder;
import com.belvovio.signature.internal.core.api.barcode.internal.lists.IntList;
import com.belvovio.signature.internal.core.api.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.core.api.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.Code128Options;
import com.belvovio.signature.internal.c.a.b.internal.options.SimpleBarcodeOptions;
import com.belvovio.signature.internal.core.api.barcode.internal.pdf4173.Pdf417Compaction;
import com.belvovio.signature.internal.core.api.barcode.internal.tuples.Counts;
import com.belvovio.signature.internal.core.api.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class CompositeBarCode implements CompositeComponent, ComponentMapProvider, BitListUtils.CodesetMapper {
    private BarcodeSettings2 settings;

    /**
     * Created by encodeLinear and null until then, so getEncodedData and getChecksumText throw
     * NullPointerException if called before any encode.
     */
    private CompositeComponent component;

    private String linearCode;
    private String twoDCode;
    /**
     * Longest row length of the encoded linear part. It is set by encode and read by
     * getComponentMap through computeColumns, and stays 0 before encode runs.
     */
    private int maxLength;

    public CompositeBarCode(BarcodeSettings2 settings) {
        this.settings = settings;
    }

    @Override
    public String encode(String codeText) {
        // Get linear component codetext and 2D component codetext
        String[] ref_0 = {this.linearCode};
        String[] ref_1 = {this.twoDCode};
        this.splitCodetext(codeText, ref_0, ref_1);
        this.linearCode = ref_0[0];
        this.twoDCode = ref_1[0];
        // Encode linear component
        String linear = encodeLinear(linearCode);
        // Must be set before encodeTwoD, because the 2D step sizes its columns from this value.
        maxLength = maxLineLength(linear);
        // Encode 2D component
        String twoD = this.encodeTwoD(twoDCode);
        return StringHelper.concatObjects(new Object[]{linear, TypeHelper.fromChar('|'), twoD});
    }

    public String encodeLinear(String codeText) {
        SimpleBarcodeOptions builder = settings.getOptions();

        // Each listed encode type maps to one 1D encoder and any other type throws. The new
        // encoder replaces the one from an earlier call.
        if (settings.getEncodeType() == EncodeTypes.EAN_13)
            component = new Ean13Barcode(builder);
        else if (settings.getEncodeType() == EncodeTypes.UPCA)
            component = new UpcACode(builder);
        else if (settings.getEncodeType() == EncodeTypes.DATABAR_EXPANDED)
            component = new Candidate(builder);
        else if (settings.getEncodeType() == EncodeTypes.DATABAR_OMNI_DIRECTIONAL)
            component = new DataBarOmniEncoder(builder);
        else if (settings.getEncodeType() == EncodeTypes.DATABAR_EXPANDED_STACKED)
            component = new Code16K(builder);
        else if (settings.getEncodeType() == EncodeTypes.EAN_8)
            component = new Ean8Symbology(builder);
        else if (settings.getEncodeType() == EncodeTypes.DATABAR_LIMITED)
            component = new DataBarLimitedEncoder(builder);
        else if (settings.getEncodeType() == EncodeTypes.UPCE)
            component = new UpcEEncoder(builder);
        else if (settings.getEncodeType() == EncodeTypes.DATABAR_STACKED)
            component = new TwoRowCode(builder);
        else if (settings.getEncodeType() == EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL)
            component = new CheckedBarcode(builder);
        else if (settings.getEncodeType() == EncodeTypes.GS_1_CODE_128) {
            // This local shadows the settings field inside the block; builder still carries the
            // field's options, whose reverse, checksum, encode type and show-text values are
            // copied over.
            Code128Options settings = new Code128Options();
            settings.setGs1Enabled(true);
            settings.setReverse(builder.isReverse());
            settings.setChecksum(builder.getChecksum());
            settings.setEncodeType(builder.getEncodeType());
            settings.setShowText(builder.isShowText());
            settings.setEncodeMode(Code128EncodeMode.AUTO);
            // Installing this object as codesetMapper lets the GS1 Code 128 encoder consult
            // nextCodeset, whose order depends on the configured 2D component type.
            component = new LinearBarcodeBase(settings);
            ((LinearBarcodeBase) component).codesetMapper = this;
        } else
            throw new BarCodeException("Incorrect 1D component type.");

        return component.encode(codeText);
    }

    /// <summary>
    /// Returns the codeset that follows the given leading codeset.
    /// </summary>
    /// <param name="codesetLeading">The leading codeset.</param>
    @Override
    public int nextCodeset(int codesetLeading) {
        // Codeset order for AUTO, CC_A and CC_B
        if (TwoDComponentType.AUTO == settings.getComponentType() || TwoDComponentType.CC_A == settings.getComponentType() ||
                TwoDComponentType.CC_B == settings.getComponentType()) {
            // AUTO, CC_A and CC_B cycle 1 → 2 → 3 → 1.
            switch (codesetLeading) {
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 1;
                default:
                    break;
            }
        }

        // Codeset order for CC_C
        if (TwoDComponentType.CC_C == settings.getComponentType()) {
            // CC_C cycles the other way: 1 → 3 → 2 → 1.
            switch (codesetLeading) {
                case 1:
                    return 3;
                case 2:
                    return 1;
                case 3:
                    return 2;
                default:
                    break;
            }
        }

        // Reached for a codeset outside 1–3 or when the component type is in neither group.
        throw new BarCodeException(StringHelper.concatAll(new String[]{"Wrong codeset:", EnumHelper.formatEnum(BitListUtils.Codeset.class, codesetLeading)}));
    }

    /// <summary>
    /// Gets the component map.
    /// </summary>
    /// <param name="countBits">Number of bits of the 2D component.</param>
    @Override
    public Pair<TwoDComponentType, CompositeTables.Entry> getComponentMap(int countBits) {
        // Try to fit using component type
        int columns = CapacityCalculator.getColumns(settings.getEncodeType(), settings.getComponentType(), computeColumns(maxLength));
        // The column count above is computed once from the configured type and reused for every
        // table tried below.
        CompositeTables.Entry map = null;
        TwoDComponentType componentType = settings.getComponentType();
        // Use AutoAdjust CCA
        if (TwoDComponentType.AUTO == componentType)
            componentType = TwoDComponentType.CC_A;

        // Escalation: a CC_A miss moves on to CC_B and a CC_B miss to CC_C, with the same
        // countBits and columns. Each lookup gives null when nothing fits.
        if (null == map && TwoDComponentType.CC_A == componentType) {
            map = CompositeTables.findCcA(countBits, columns);
            if (null == map)
                componentType = TwoDComponentType.CC_B;
        }
        if (null == map && TwoDComponentType.CC_B == componentType) {
            map = CompositeTables.findCcB(countBits, columns);
            if (null == map)
                componentType = TwoDComponentType.CC_C;
        }
        if (null == map && TwoDComponentType.CC_C == componentType) {
            map = CompositeTables.findCcC(countBits, columns);
        }

        // If map is ok and we use the same component type as saved or if used autoadjust
        if (null != map && (settings.getComponentType() == componentType || settings.getComponentType() == TwoDComponentType.AUTO)) {
            // CC_C, whether reached by escalation or configured directly, is refused unless the
            // linear part is GS1 Code 128.
            if (TwoDComponentType.CC_C == componentType && settings.getEncodeType() != EncodeTypes.GS_1_CODE_128)
                throw new BarCodeException(StringHelper.concatAll(new String[]{"Cannot fit to CC_A or CC_B with ", Int32.toString(countBits), " bits. Can be encoded in CC_C but it requires GS1Code128"}));
            // An escalated type is accepted only when the configured type was AUTO. For example, a
            // configured CC_A that fits only in CC_B falls through to the exception below.
            return new Pair<TwoDComponentType, CompositeTables.Entry>(componentType, map);
        }

        // Also reached when the configured type's table and all later tables give null.
        throw new BarCodeException(StringHelper.concatAll(new String[]{"2D Codetext cannot be fit to TwoDComponentType: ", EnumHelper.formatEnum(TwoDComponentType.class, settings.getComponentType().getValue())}));
    }

    public String encodeTwoD(String codeText) {
        // Get 2D encoded string from RSSExpanded encoder
        Counts encoded = DataBarExpandedEncoder.encode(codeText, this, settings.isEnabled());
        String result;
        // encoded holds the component type in first, its table entry in second and the data as a
        // string of binary digits in third, as the casts below read them.
        switch ((TwoDComponentType) encoded.first) {
            case CC_A:
                // Transform String with BinaryEncodig to Array for Pdf417RawEncoder
                IntList codewords = new IntList(DotNetArray.toIntegerArray(DotNetArray.toIntArray(CharacterEncoder.encodeBinary((String) encoded.third))));
                result = (new Pdf417RawEncoder()).encodeBits(codewords, (CompositeTables.Entry) encoded.second);
                break;

            case CC_B:
                // Transform String with BinaryEncodig to Array for Pdf417Encoder
                IntList dataCodewords = Pdf417Compaction.ByteCompaction.encodeBytes(bitsToChars((String) encoded.third), CharsetHolder.getUTF8());
                // Codeword 920 is placed ahead of the byte-compacted data, and the table entry
                // supplies the fixed column and row count.
                dataCodewords.insert(0, Integer.valueOf(920));
                result = Pdf417Encoder.encodeSymbolSized(dataCodewords, null, ((CompositeTables.Entry) encoded.second).getColumns(), ((CompositeTables.Entry) encoded.second).getRows());
                break;

            case CC_C:
                // Transform String with BinaryEncodig to Array for Pdf417Symbology
                IntList gs1 = Pdf417Compaction.ByteCompaction.encodeBytes(bitsToChars((String) encoded.third), CharsetHolder.getUTF8());
                gs1.insert(0, Integer.valueOf(920));
                // Length codeword: after 920 is inserted, size() counts the data plus 920, and +1
                // counts this codeword itself. Ten data codewords give 12, making the list 12
                // long.
                gs1.insert(0, Integer.valueOf(gs1.size() + 1));
                // The default error level is chosen from the list size, which now includes the
                // length codeword.
                result = Pdf417Symbology.encodeToString(gs1, null, Pdf417Symbology.getDefaultErrorLevel(gs1.size()), ((CompositeTables.Entry) encoded.second).getColumns(), ((CompositeTables.Entry) encoded.second).getRows(), false);
                break;
            default:
                // Thrown for any component type other than CC_A, CC_B and CC_C.
                throw new BarCodeException("Incorrect 2D component codetext.");
        }
        return result;
    }

    @Override
    public String getEncodedData() {
        String result = component.getEncodedData();

        // Falls back to the raw linear codetext when the 1D encoder recorded no encoded data.
        if (StringHelper.isNullOrEmpty(result))
            result = linearCode;

        return StringHelper.concatAll(new String[]{result, CharUtil.charToString('|'), twoDCode});
    }

    @Override
    public String getChecksumText() {
        return component.getChecksumText();
    }

    /// <summary>
    /// Returns the length of the longest line of the linear component.
    /// </summary>
    /// <param name="linearCodeText">The linear code text.</param>
    private int maxLineLength(String linearCodeText) {
        // Multi-row linear encodings hold rows separated by '\n'; only the longest row counts.
        String[] array = StringHelper.splitByChar(linearCodeText, '\n');

        int maximum = 0;

        for (String element : array) {
            maximum = MathUtil.max(maximum, element.length());
        }

        return maximum;
    }

    /// <summary>
    /// Computes number of columns
    /// </summary>
    /// <param name="maxLength">Length of the longest linear component barcode encoding.</param>
    private int computeColumns(int maxLength) {
        // Subtracts 68, adds 1, divides by 17 rounding up, then never goes below 5. A longest row
        // of 152 gives ceiling(85/17) = 5, while 153 gives ceiling(86/17) = 6.
        return MathUtil.max(5, TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling((maxLength - 68 + 1) / 17.0)), 14));
    }

    private void splitCodetext(String codeText, String[] linearCode, String[] twoDCode) {
        String[] linear2D = StringHelper.splitByChar(codeText, '|');
        // Exactly one '|' is required, so "a|b|c" or text without a bar throws.
        if (2 != linear2D.length) {
            throw new BarCodeException(StringHelper.concatAll(new String[]{"Incorrect codetext:\"", codeText, "\". Barcode splitter must be \"|\" and codetext \"12345670|(21)A12345678\"."}));
        }

        linearCode[0] = linear2D[0];
        twoDCode[0] = linear2D[1];
    }

    /// <summary>
    /// Converts bits to string of bytes.
    /// </summary>
    /// <param name="encodedData">The binary encoded data.</param>
    private String bitsToChars(String encodedData) {
        StringBuilderHelper bitsToChars = new StringBuilderHelper();

        // Reads eight bits at a time, and a shorter final chunk is read as its own value. So
        // "0100000101" gives 65 and then 1.
        for (int x = 0; x < encodedData.length(); x += 8) {
            byte parseResult = TypeConverter.toByte(StringHelper.substring(encodedData, x, MathUtil.min(8, encodedData.length() - x)), 2);

            bitsToChars.append(TypeHelper.convertByte(Byte.valueOf(parseResult), 6));
        }

        return bitsToChars.toString();
    }
}
