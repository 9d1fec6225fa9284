/*
 * Decodes a predictive, context-modelled image stream read through a JpegBitReader. predictValue
 * decodes one regular sample, while countRunLength and countRowRun decode a run of repeated pixels
 * plus the sample that ends it. Errors are Golomb-Rice codes whose shift comes from the context
 * state: codes up to 8 bits long are resolved by one lookup on the next 8 peeked bits, and longer
 * ones go through a unary read with an escape to a raw qbpp-bit value. The inherited state
 * (contexts, residualModels, and contextTable indexed through getPosition) is updated after each
 * value, so samples must be decoded in stream order.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.common.imaging.core.internal.structs.StructFactory;
import com.belvovio.signature.internal.common.imaging.core.internal.structs.StructTypes;

public class GolombDecoder extends PredictiveImageCoder {
    // Golomb code tables for Rk values from 0 to 15.
    private static CodeTable[] codeTables = new CodeTable[]
            {
                    makeCodeTable(0), makeCodeTable(1), makeCodeTable(2), makeCodeTable(3),
                    makeCodeTable(4), makeCodeTable(5), makeCodeTable(6), makeCodeTable(7),
                    makeCodeTable(8), makeCodeTable(9), makeCodeTable(10), makeCodeTable(11),
                    makeCodeTable(12), makeCodeTable(13), makeCodeTable(14), makeCodeTable(15)
            };

    public GolombDecoder(AbstractJpegCodec codec, ComponentInfo source, LiftingFilter coef) {
        super(codec, source, coef);
    }

    @Override
    protected int predictValue(int firstpass, int sample, int secondpass) {
        // The same mask is applied to the context index here and to the decoded error before
        // combining, so both follow one sign convention.
        int mask = BitMath.signMask(firstpass);
        AdaptiveBitModel state = this.contexts[conditionalNegate(firstpass, mask)];

        // Rk picks one of the 16 prebuilt tables, so it has to stay within 0..15.
        int Rk = state.computeShift();
        int rgtx = getSource().encodeCode(secondpass + conditionalNegate(state.getState(), mask));

        // The lookup uses the next 8 bits; a hit then skips only the code's own length, so the
        // remaining bits are left for the following code. The table entry is shared, so a copy is
        // taken.
        CodeWord code = codeTables[Rk].lookup(((JpegBitReader) this.coder).peek8()).copy();
        int error;
        // Length zero marks an 8-bit prefix that starts no code of 8 bits or fewer, so the value
        // is read bit by bit and then unfolded by decodeSigned.
        if (code.getLength() != 0) {
            ((JpegBitReader) this.coder).skipBits(code.getLength());
            error = code.getValue();
            Debug2.assertTrueWithMessage(MathUtil.abs(error) < 0xffff, "The prediction error must be less than 65535.");
        } else {
            int firstBits = readLimitedValue(Rk, getSource().getLimit(), getSource().getQbpp());
            error = decodeSigned(firstBits);
            if (MathUtil.abs(error) > 0xffff) {
                throw new XmpBaseException("InvalidCompressedData");
            }
        }

        // With a zero shift, the decoded error is XORed with a bit taken from the context state.
        if (Rk == 0) {
            error ^= state.getPredictedBit(getSource().getNear());
        }

        // The context must be updated before the next sample, whose shift and state come from it.
        state.update(error, getSource().getNear(), getSource().getReset());
        int orgBit = PredictiveImageCoder.conditionalNegate(error, mask);
        return getSource().combineCodes(rgtx, orgBit);
    }

    @Override
    protected int countRunLength(int n, byte[] line, int xS) {
        // Ix_1 is the left neighbour of position xS, and it is repeated for the whole run, whose
        // length is capped by the line end quantScales[n].
        byte Ix_1 = line[getCurOffset() + xS - 1];
        int endP = readRunLength(this.params.getQuantScales()[n] - xS);
        for (int xSPrim = 0; xSPrim < endP; xSPrim++) {
            line[getCurOffset() + xS + xSPrim] = (byte) Ix_1;
        }
        xS += endP;
        if (xS == this.params.getQuantScales()[n]) {
            // This equals endP, the count of samples written. For example, with a line end of 10,
            // xS 4 and a run of 6, the rest of the line is filled and 6 is returned.
            return xS - (xS - endP);
        }

        // Otherwise one explicitly coded sample ends the run, predicted from its left neighbour
        // and the sample above at getTopOffset. For example, a run of 3 from xS 4 fills positions
        // 4..6, decodes position 7 and returns 4.
        byte Ix_1_ = line[(int) (getTopOffset() + xS)];
        byte si = decodeBitValue(Ix_1 & 0xff, Ix_1_ & 0xff);
        line[getCurOffset() + xS] = (byte) si;
        decrementLevel();

        return xS - (xS - endP) + 1;
    }

    @Override
    protected int countRowRun(byte[][] lines, int xS) {
        byte Ix_1;

        // One run length is read for all params.getRows() lines, and each line repeats its own
        // left neighbour.
        int runter = readRunLength(this.params.getOriginX() - xS);

        for (int y = 0; y < this.params.getRows(); y++) {
            byte[] line = lines[y];
            Ix_1 = line[(int) (getCurOffset() + xS - 1)];
            for (int i = 0; i < runter; i++) {
                line[(int) (getCurOffset() + xS + i)] = (byte) Ix_1;
            }
        }
        xS += runter;
        if (xS == this.params.getOriginX()) {
            return xS - (xS - runter);
        }

        for (int y = 0; y < this.params.getRows(); y++) {
            byte[] line = lines[y];
            Ix_1 = line[(int) (getCurOffset() + xS - 1)];
            byte Ix_1_ = line[(int) (getTopOffset() + xS)];
            byte si = decodeBitValue(Ix_1 & 0xff, Ix_1_ & 0xff);
            line[getCurOffset() + xS] = (byte) si;
        }
        // decrementLevel runs once for the whole group of lines, not once per line.
        decrementLevel();

        return xS - (xS - runter) + 1;
    }

    private static int decodeSigned(int code) {
        // The low bit becomes an all-ones or all-zero mask that is XORed with the halved value, so
        // 0, 1, 2, 3, 4 map to 0, -1, 1, -2, 2.
        return (((int) (code << 31)) >> 31) ^ (code >> 1);
    }

    /**
     * Enters codes for 0, 1, 2 and upward, then for -1, -2 and downward, each through mapSigned
     * and splitCode. Each loop stops at the first value whose code is longer than
     * CodeTable.MAX_LENGTH.
     */
    private static CodeTable makeCodeTable(int k) {
        CodeTable result = new CodeTable();

        int unary, suffix;
        suffix = 0;
        unary = 0;

        short codeNum = 0;
        short negativeCodeNum = -1;

        int mapped;
        int[] unary_status = {unary};
        int[] suffix_Status = {suffix};

        // Non-negative values first, then negative values, until the code gets longer than the table allows.
        do {
            mapped = mapSigned(codeNum);
            splitCode(k, mapped, unary_status, suffix_Status);
            unary = unary_status[0];
            suffix = suffix_Status[0];
            // Here unary holds the whole code length set by splitCode, not only the count of
            // zeros.
            if (unary > 8) break;

            result.addCode((byte) suffix, new CodeWord(codeNum, unary).copy());
            codeNum++;
        } while (true);

        do {
            mapped = mapSigned(negativeCodeNum);
            splitCode(k, mapped, unary_status, suffix_Status);
            unary = unary_status[0];
            suffix = suffix_Status[0];
            if (unary > 8) break;

            result.addCode((byte) suffix, new CodeWord(negativeCodeNum, unary).copy());
            negativeCodeNum--;
        } while (true);

        return result;
    }

    private static void splitCode(int k, int value, int[] unary, int[] suffix) {
        // The code is (value >> k) zero bits, a one, then the low k bits, and suffix is its last k
        // + 1 bits. For example, k 2 and value 5 give length 4 and suffix 0b101, so the code reads
        // 0101.
        unary[0] = (value >> k) + k + 1;
        suffix[0] = (1 << k) | (value & ((1 << k) - 1));
    }

    private byte decodeBitValue(int cxt, int orgBit) {
        // When precision is not 2 and the two neighbours differ by at most near, the error from
        // residualModels[1] is added to cxt. Otherwise the error from residualModels[0] is signed
        // by orgBit - cxt and added to orgBit.
        if (this.params.getPrecision() != 2 && (MathUtil.abs(cxt - orgBit) <= getSource().getNear())) {
            int filtK = decodeWithModel(this.residualModels[1]);
            return (byte) getSource().combineCodes(cxt, filtK);
        } else {
            int filtK = decodeWithModel(this.residualModels[0]);
            return (byte) (getSource().combineCodes(orgBit, filtK * BitMath.signOrOne(orgBit - cxt)));
        }
    }

    private int decodeWithModel(ResidualModel state) {
        int Rk = state.computeShift();
        // The length limit is reduced by the current run index plus one before the error is read.
        int firstBits = readLimitedValue(Rk, getSource().getLimit() - this.contextTable[getPosition()] - 1, getSource().getQbpp());
        int error = state.decodeResidual(firstBits + state.getBias(), Rk);
        state.update(error, firstBits);
        return error;
    }

    private int readLimitedValue(int Rk, int xlimit, int qbpp) {
        int unary = ((JpegBitReader) this.coder).readUnary();
        // Once the unary count reaches xlimit - (qbpp + 1), the value is read raw as qbpp bits
        // plus one. For example, with a limit of 32 and qbpp 8, the escape starts at 23 zeros.
        if (unary >= xlimit - (qbpp + 1)) {
            return ((JpegBitReader) this.coder).readBits(qbpp) + 1;
        } else {
            // For example, Rk 2, a unary count of 3 and the bits 01 give 3 * 4 + 1 = 13.
            return Rk == 0 ? unary : (unary << Rk) + ((JpegBitReader) this.coder).readBits(Rk);
        }
    }

    private int readRunLength(int maxRun) {
        int runId = 0;
        // Each 1 bit adds a block of 2^J samples, where J is the current contextTable entry, cut
        // short at maxRun. A full-size block calls incrementLevel.
        while (((JpegBitReader) this.coder).readBit()) {
            int len = MathUtil.min(1 << this.contextTable[getPosition()], maxRun - runId);
            runId += len;
            Debug2.assertTrueWithMessage(runId <= maxRun, "InvalidCompressedData");
            if (len == (1 << this.contextTable[getPosition()])) {
                incrementLevel();
            }
            if (runId == maxRun) {
                break;
            }
        }
        // A run that stops before maxRun ends with J more bits giving the remainder. For example,
        // a 0 bit with J 3 and then the bits 101 yields 5.
        if (runId != maxRun) {
            runId += this.contextTable[getPosition()] > 0 ? ((JpegBitReader) this.coder).readBits(this.contextTable[getPosition()]) : 0;
        }
        if (runId > maxRun) {
            throw new XmpBaseException("InvalidCompressedData");
        }
        return runId;
    }

    // A Golomb code table is used to speed up decoding of codes not longer than 8 bits.
    static class CodeTable {
        public static final int MAX_LENGTH = 8;

        /**
         * The 256 slots are indexed by 8 peeked bits, and a slot whose length is still 0 means no
         * short code starts with those bits.
         */
        private final CodeWord[] entries = (CodeWord[]) DotNetArray.initArray(
                DotNetArray.createArray(StructTypes.typeOf(CodeWord.class), 1 << MAX_LENGTH));

        static {
            // Registers the factory for CodeWord with StructTypes in the static initialiser, which
            // runs before any CodeTable is built, so the entries array is filled with CodeWord
            // objects.
            StructTypes.registerFactory(CodeWord.class, new StructFactory() {
                public CodeWord create() {
                    return new CodeWord();
                }

                public Object createInstance() {
                    return create();
                }
            });
        }

        public CodeTable() {
        }

        public final void addCode(byte value, CodeWord code) {
            Debug2.assertTrueWithMessage((code.getLength() <= MAX_LENGTH), "Invalid length of the Golomb code.");
            // Every 8-bit window starting with the code gets the entry. For example, length 4 with
            // suffix 5 fills slots 80..95.
            int numEntries = 1 << MAX_LENGTH - code.getLength();
            for (int i = 0; i < numEntries; i++) {
                int index = ((value & 0xff) << MAX_LENGTH - code.getLength()) + i;
                // Codes entered for one table must be prefix-free, so no slot is filled twice.
                Debug2.assertTrueWithMessage((this.entries[index].getLength() == 0), "The length of the unintialized Golomb code must be equal to zero.");
                code.copyTo(this.entries[index]);
            }
        }

        /**
         * Returns the shared stored entry, which predictValue copies before use.
         */
        public final CodeWord lookup(int code) {
            return this.entries[code];
        }
    }

    static class CodeWord extends CloneBase {
        private int value;
        private int length;

        public CodeWord() {

        }

        public CodeWord(int value, int length) {
            this.value = value;
            this.length = length;
        }

        public final int getValue() {
            return value;
        }

        public final int getLength() {
            return length;
        }

        public void copyTo(CodeWord k) {
            k = k == null ? new CodeWord() : k;
            k.value = this.value;
            k.length = this.length;
        }

        public CodeWord copy() {
            CodeWord k = new CodeWord();
            copyTo(k);
            return k;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean equalsByValue(CodeWord other) {
            return (other.value == this.value &&
                    other.length == this.length);
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectTypes.referenceEquals(null, obj))
                return false;
            if (ObjectTypes.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof CodeWord))
                return false;
            else
                return equalsByValue((CodeWord) obj);
        }

        public static boolean areEqual(CodeWord a, CodeWord b) {
            return a.equals(b);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object k) {
            this.copyTo((CodeWord) k);
        }
    }
}
