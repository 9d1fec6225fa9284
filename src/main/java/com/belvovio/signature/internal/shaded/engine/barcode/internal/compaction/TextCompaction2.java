/*
 * Walks a codeword list once and builds a Segment. Codewords of 900 and above pick the compaction
 * decoder (text, byte or numeric) for the data that follows, set Segment flags, or hand control
 * blocks to SegmentDecoder2, which fills a DecodeResult stored as the segment's macro. Decoded
 * text collects in a buffer that each decoder receives and may replace, and each new decoder is
 * chained to the one returned before it. ECI codewords flush the buffer through a code page
 * decoder into the result text. After the loop, flags set by a leading codeword trigger a
 * Gs1Encoder transformation of the whole text. decode resets only input and index, so a second
 * call on the same instance keeps the earlier result, buffer and flags.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.lib.barcode.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.codec.CodePageDecoder;
import com.belvovio.signature.internal.lib.barcode.core.internal.collections.IntList;

public class TextCompaction2 {

    /**
     * Latch character
     */
    public static final char latchChar = 29;

    // ECI MODES
    private static final int ECI_SHORT = 925;

    /**
     * readEciValue reads two following codewords for this one and one following codeword for the
     * other two ECI codewords.
     */
    private static final int ECI_MEDIUM = 926;

    private static final int ECI_LONG = 927;

    // MODE AND CONTROL CODEWORDS
    private static final int TEXT_LATCH = 900;

    private static final int NUMERIC_LATCH = 902;

    private static final int BYTE_LATCH = 901;

    private static final int BYTE_LATCH_SIX = 924;

    private static final int BYTE_SHIFT = 913;

    private static final int MACRO_FLAG = 922;

    private static final int MACRO_START = 928;

    private static final int MACRO_OPTION = 923;

    private static final int SHIFT_UPPER = 916;

    private static final int SHIFT_PUNCT = 917;

    private static final int FLAG_BE = 920;

    private static final int FLAG_B = 918;

    private static final int FLAG_A = 921;

    private static final int ALPHA_SWITCH = 903;

    private static final int ALPHA_OR_NUMERIC = 904;

    private static final int ECI_NUMERIC_SWITCH = 905;

    private static final int MIXED_SWITCH = 906;

    private static final int ALPHA_BYTE_SWITCH = 907;

    private static final int LOWER_LATCH = 908;

    private static final int LOWER_NUMERIC_LATCH = 909;

    private static final int MIXED_LATCH = 910;

    private static final int PUNCT_LATCH = 911;

    private static final int UPPER_LATCH = 912;

    private static final int UPPER_PAIR = 914;

    private static final int LOWER_PAIR = 915;

    // decoder state
    private IntList input = null;

    /**
     * Position of the codeword being examined. It is passed to the decoders through one-element
     * arrays and copied back after each call.
     */
    private int index = 0;

    /**
     * Returned to the caller. Its text, flags and macro accumulate over the whole walk.
     */
    private Segment result = new Segment();

    /**
     * ECI value for the text in the buffer, or -1 for none. A leading data codeword sets it to
     * that codeword plus 900.
     */
    private int previousChar = -1;

    private StringBuilder buffer = new StringBuilder();

    /**
     * Set when 916 appears at any position. It affects only the concatenation steps after the
     * loop.
     */
    private boolean shiftUpper = false;

    private boolean shiftPunct = false;

    /**
     * The three leading flags are set only when their codeword sits at position 0. Each one
     * selects one Gs1Encoder transform at the end.
     */
    private boolean leadingEci = false;

    private boolean leadingUpper = false;

    private boolean leadingLower = false;

    public Segment decode(IntList _input)
    {
        // A null input returns null, and an empty list returns the segment as it stands without
        // walking anything.
        if (null == _input)
            return null;

        this.input = _input;
        this.index = 0;

        if (this.input.size() <= 0)
        {
            return this.result;
        }

        // A first codeword below 900 is taken as an ECI value plus 900. For example, a first
        // codeword of 25 sets previousChar to 925, and the walk starts at position 1.
        if (0 < this.input.size() && (int)this.input.getItem(0) < TEXT_LATCH)
        {
            this.previousChar = (int)this.input.getItem(0) + TEXT_LATCH;
            this.index++;
        }

        // Passed to each new decoder, so every decoder sees the one that ran before it.
        SegmentDecoder previousCompaction = null;

        while (this.index < this.input.size())
        {

            SegmentDecoder currentCompaction = null;
            switch ((int)this.input.getItem(this.index))
            {
                case TEXT_LATCH:
                {
                    currentCompaction = new TextCompaction(ModeSwitch.Latch, previousCompaction);
                    break;
                }
                case BYTE_LATCH:
                {
                    currentCompaction = new ByteCompaction(ModeSwitch.Latch, previousCompaction, false);
                    break;
                }
                case NUMERIC_LATCH:
                {
                    currentCompaction = new NumericCompaction(ModeSwitch.Latch, previousCompaction);
                    break;
                }
                // At position 0 the text decoder starts in the Mixed sub-mode, and anywhere else
                // it starts in Alpha.
                case ALPHA_SWITCH:
                {
                    this.result.flagC = true;
                    this.buffer.append(CharUtil.charToString(latchChar));

                    // Latch symbol
                    if (0 == this.index)
                    {
                        currentCompaction = new TextCompaction(ModeSwitch.Latch, previousCompaction,
                                SubMode.Mixed);
                    }

                    else
                    {
                        currentCompaction = new TextCompaction(ModeSwitch.Latch, previousCompaction,
                                SubMode.Alpha);
                    }

                    break;
                }
                // At position 0 the data is decoded as numeric, and elsewhere as text in the Mixed
                // sub-mode.
                case ALPHA_OR_NUMERIC:
                {
                    this.result.flagC = true;
                    this.buffer.append(CharUtil.charToString(latchChar));

                    // Latch symbol
                    if (0 == this.index)
                    {
                        currentCompaction = new NumericCompaction(ModeSwitch.Latch, previousCompaction);
                    }

                    else
                    {
                        currentCompaction = new TextCompaction(ModeSwitch.Latch, previousCompaction,
                                SubMode.Mixed);
                    }
                    break;
                }
                case LOWER_PAIR:
                case UPPER_PAIR:
                {
                    this.result.flagB = true;
                    this.result.flagC = true;

                    // Only at position 0 is the marker character written to the buffer before
                    // numeric decoding.
                    if (0 == this.index)
                    {
                        this.buffer.append(CharUtil.charToString(latchChar));
                        this.buffer.append("");
                    }

                    currentCompaction = new NumericCompaction(ModeSwitch.Latch, previousCompaction);
                    break;
                }
                case UPPER_LATCH:
                {
                    this.result.flagB = true;
                    this.result.flagC = true;

                    if (0 == this.index)
                    {
                        this.leadingUpper = true;
                    }

                    currentCompaction = new NumericCompaction(ModeSwitch.Latch, previousCompaction);
                    break;
                }
                // At position 0 the codeword sets the leading flag instead of writing the marker.
                // Later positions write the marker.
                case ECI_NUMERIC_SWITCH:
                {
                    this.result.flagC = true;

                    if (0 == this.index)
                    {
                        this.leadingEci = true;
                    }

                    else
                    {
                        this.buffer.append(CharUtil.charToString(latchChar));
                    }

                    currentCompaction = new NumericCompaction(ModeSwitch.Latch, previousCompaction);
                    break;
                }
                case MIXED_SWITCH:
                {
                    this.result.flagB = true;
                    this.result.flagC = true;

                    if (0 == this.index)
                    {
                        this.buffer.append(CharUtil.charToString(latchChar));
                    }

                    currentCompaction = new TextCompaction(ModeSwitch.Latch, previousCompaction,
                            SubMode.Mixed);
                    break;
                }
                case ALPHA_BYTE_SWITCH:
                {
                    this.result.flagB = true;
                    this.result.flagC = true;

                    if (0 == this.index)
                    {
                        this.buffer.append(CharUtil.charToString(latchChar));
                    }

                    currentCompaction = new NumericCompaction(ModeSwitch.Latch, previousCompaction);
                    break;
                }
                case LOWER_NUMERIC_LATCH:
                {
                    this.result.flagD = true;

                    if (0 == this.index)
                    {
                        this.leadingLower = true;
                    }

                    currentCompaction = new NumericCompaction(ModeSwitch.Latch, previousCompaction);
                    break;
                }
                case LOWER_LATCH:
                {
                    this.result.flagD = true;

                    if (0 == this.index)
                    {
                        this.leadingLower = true;
                    }

                    currentCompaction = new TextCompaction(ModeSwitch.Latch, previousCompaction,
                            SubMode.Mixed);
                    break;
                }
                case MIXED_LATCH:
                {
                    this.result.flagD = true;

                    currentCompaction = new TextCompaction(ModeSwitch.Latch, previousCompaction,
                            SubMode.Mixed);
                    break;
                }
                case PUNCT_LATCH:
                {
                    this.result.flagD = true;

                    currentCompaction = new NumericCompaction(ModeSwitch.Latch, previousCompaction);
                    break;
                }
                case BYTE_SHIFT:
                {
                    currentCompaction = new ByteCompaction(ModeSwitch.Shift, previousCompaction,
                            false);
                    break;
                }
                case SHIFT_UPPER:
                {
                    this.shiftUpper = true;

                    currentCompaction = new NumericCompaction(ModeSwitch.Latch, previousCompaction);
                    break;
                }
                case SHIFT_PUNCT:
                {
                    this.shiftPunct = true;

                    currentCompaction = new TextCompaction(ModeSwitch.Latch, previousCompaction,
                            SubMode.Mixed);
                    break;
                }
                // The flag codewords create no decoder, so only the increment at the end of the
                // loop moves past them.
                case FLAG_B:
                {
                    this.result.flagB = true;
                    break;
                }
                case FLAG_BE:
                {
                    this.result.flagB = true;
                    this.result.flagE = true;
                    break;
                }
                case FLAG_A:
                {
                    this.result.flagA = true;
                    break;
                }
                case MACRO_FLAG:
                    {
                        // The DecodeResult is created on first use and reused by later control
                        // codewords.
                        if (null == this.result.macro)
                        {
                            this.result.macro = new DecodeResult();
                        }

                        this.result.macro.setFlag(true);

                        break;
                    }
                case MACRO_OPTION:
                {
                    // Moves to the selector codeword, which decodeSegment expects at index[0].
                    this.index++;

                    if (null == this.result.macro)
                    {
                        this.result.macro = new DecodeResult();
                    }

                    int[] indexRef6 = { this.index };
                    DecodeResult[] resultRef5 = { this.result.macro };
                    SegmentDecoder2.decodeSegment(this.input, indexRef6, resultRef5);
                    this.index = indexRef6[0];
                    this.result.macro = resultRef5[0];

                    break;
                }
                case MACRO_START:
                {
                    // decodeMacro starts reading at the codeword right after 928.
                    this.index++;

                    if (null == this.result.macro)
                    {
                        this.result.macro = new DecodeResult();
                    }

                    int[] indexRef8 = { this.index };
                    DecodeResult[] resultRef7 = { this.result.macro };
                    SegmentDecoder2.decodeMacro(this.input, indexRef8, resultRef7);
                    this.index = indexRef8[0];
                    this.result.macro = resultRef7[0];

                    break;
                }
                case BYTE_LATCH_SIX:
                {
                    currentCompaction = new ByteCompaction(ModeSwitch.Latch, previousCompaction,
                            true);
                    break;
                }
                case ECI_SHORT:
                case ECI_MEDIUM:
                case ECI_LONG:
                {

                    int[] indexRef10 = { this.index };
                    // Example: 927 followed by 3 gives ECI 3 and moves the index forward by two.
                    // The decrement here and the increment at the end of the loop then land on the
                    // next codeword.
                    int currentChar = readEciValue(this.input, indexRef10);
                    this.index = indexRef10[0];

                    this.index--;
                    // Text collected so far is decoded with the previous ECI before the new value
                    // takes over, so each stretch of text uses the code page that was active while
                    // it was read.
                    this.result.text = ErrorText.concat6(this.result.text,
                            toChars(this.previousChar, this.buffer));
                    this.buffer = new StringBuilder();
                    this.previousChar = currentChar;
                    break;
                }
                default:
                {
                    // No mode codeword after the leading value: decode everything
                    // as Text Compaction
                    if (1 == this.index && (int)this.input.getItem(0) < TEXT_LATCH)
                    {
                        this.previousChar = -1;
                        this.index = -1;

                        currentCompaction = new TextCompaction(ModeSwitch.Latch, previousCompaction);
                    }

                    break;
                }
            }

            if (null != currentCompaction)
            {
                // Skips the mode codeword so the decoder starts on the data after it. The
                // increment at the end of the loop then moves past wherever the decoder stopped.
                this.index++;
                int[] indexRef4 = { this.index };
                StringBuilder[] textRef3 = { this.buffer };
                previousCompaction = currentCompaction.decode(this.input, indexRef4, textRef3);
                this.index = indexRef4[0];
                this.buffer = textRef3[0];
            }

            this.index++;
        }

        // The final stretch of text is flushed with the ECI value that is active at the end.
        if (0 < this.buffer.length())
        {
            this.result.text = ErrorText.concat6(this.result.text,
                    toChars(this.previousChar, this.buffer));
        }

        if (this.leadingEci)
        {
            // The three Gs1Encoder calls run in this fixed order on the fully assembled text.
            this.result.text = Gs1Encoder.encodeGtin(this.result.text);
        }

        if (this.leadingUpper)
        {
            this.result.text = Gs1Encoder.encodeGtinWithDate(this.result.text);
        }

        if (this.leadingLower)
        {
            this.result.text = Gs1Encoder.encodeAi(this.result.text);
        }

        if (this.shiftUpper)
        {
            // Applied whenever 916 appeared, wherever it was, after the leading-flag transforms.
            this.result.text = ErrorText.concat4(new String[] { ""
                    , this.result.text });
            this.result.text = ErrorText.concat6(this.result.text, "");
        }

        if (this.shiftPunct)
        {
            this.result.text = ErrorText.concat4(new String[] { ""
                    , this.result.text });
            this.result.text = ErrorText.concat6(this.result.text, "");
        }

        return this.result;
    }

    /**
     * Decodes the buffer with the given ECI value when one is set
     * @param eci ECI value, negative when none is set
     * @param buffer Collected text
     * @return Decoded text
     */
    private static String toChars(int eci, StringBuilder buffer) {
        String result = null;

        // A leading data codeword leaves eci at 900 or more, so that text is also converted. Only
        // -1 returns the buffer unchanged.
        if (0 <= eci)
        {
            result = CodePageDecoder.decode(eci, buffer.toString());
        }

        else
        {
            result = buffer.toString();
        }

        return result;
    }

    /**
     * Reads ECI value 
     * @param input Sequence of integer codewords
     * @param index Current iteration index, advanced past the ECI codewords
     * @return ECI "Extended Channel Interpretation" value, or -1 when the codeword is not an ECI one
     */
    static int readEciValue(IntList input, int[] index) {
        int eci = -1;

        switch ((int)input.getItem(index[0]))
        {
            case ECI_SHORT:
            {
                // Example: 925 followed by 5 gives 810900+5 = 810905, and two codewords are
                // consumed.
                eci = 810900 + (int)input.getItem(index[0] + 1);
                index[0] += 2;
                break;
            }
            case ECI_MEDIUM:
            {
                // Example: 926 followed by 2 and 10 gives (2+1)*900+10 = 2710, and three codewords
                // are consumed.
                eci = ((int)input.getItem(index[0] + 1) + 1) * 900 + (int)input.getItem(index[0] + 2);
                index[0] += 3;
                break;
            }
            case ECI_LONG:
            {
                eci = (int)input.getItem(index[0] + 1);
                index[0] += 2;
                break;
            }
            // Any other codeword returns -1 and leaves the index where it was, which is how
            // readText detects that no ECI is present.
            default:
            {
                break;
            }
        }

        return eci;
    }

}
