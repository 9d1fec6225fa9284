/*
 * Runs Reed-Solomon correction over GF(929) on a list of codewords, and turns a codeword list into
 * a Pdf417Info result. correctCodewords chooses how the decoder is called from the
 * error-correction level and a mode, and returns null when input is rejected or the decoder gives
 * null. buildDecodeResult decodes text and macro data with a Pdf417TextDecoder and copies that
 * decoder's flags onto the result.
 */
package com.belvovio.signature.internal.barcode.decoding;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.c.a.b.internal.pdf417.Pdf417TextDecoder;
import com.belvovio.signature.internal.c.a.b.internal.pdf4172.Pdf417Info;
import com.belvovio.signature.internal.barcode.reader.core.internal.reedsolomon.ReedSolomonDecoder;
import com.belvovio.signature.internal.barcode.reader.core.internal.galois.GaloisField;
import com.belvovio.signature.internal.gs1.BinaryStrings;
import com.belvovio.signature.internal.gs1.Gs1Decoder;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class CodewordCorrector {

    public static List<Integer> correctCodewords(List<Integer> codewords, int ecl, int level) {
        // The level indexes blockSizes, so only 0 through 8 are accepted; anything else returns
        // null before any decoding.
        if (ecl < 0 || ecl >= blockSizes.length) {
            return null;
        }
        if (null == codewords) {
            return null;
        }
        if (codewords.size() <= 0) {
            return null;
        }
        ReedSolomonDecoder decoder = new ReedSolomonDecoder(GaloisField.getField929());
        int[] array = new int[codewords.size()];
        for (int i = 0; i < codewords.size(); i++) {
            array[i] = codewords.get(i);
        }
        // Mode NONE returns this unchanged copy of the input.
        int[] corrected = Arrays.copyOf(array, array.length);
        switch (level) {
            case ErrorCorrectionMode.NONE:
                break;
            case ErrorCorrectionMode.FAST:
                corrected = decoder.correct(array, blockSizes[ecl]);
                break;
            case ErrorCorrectionMode.SYNDROME_RECHECK:
                switch (ecl) {
                    case 0:
                    case 1:
                        // For levels 0 and 1 the first argument is two below the block size, e.g.
                        // level 1 gives correct(array, 2, 4).
                        corrected = decoder.correct(array, blockSizes[ecl] - 2, blockSizes[ecl]);
                        break;
                    default:
                        corrected = decoder.correct(array, blockSizes[ecl], blockSizes[ecl]);
                        break;
                }
                break;
            default:
                // Any unlisted mode value uses the lowered first argument at every level: level 2
                // gives correct(array, 6, 8).
                corrected = decoder.correct(array, blockSizes[ecl] - 2, blockSizes[ecl]);
                break;
        }
        if (corrected == null) {
            return null;
        }
        List<Integer> result =
        Arrays.stream(corrected).boxed().collect(Collectors.toList());
        return result;
    }

    public static Pdf417Info buildDecodeResult(List<Integer> codewords, Quad range, boolean verified)
    {
        Pdf417Info result = new Pdf417Info();

        Pdf417TextDecoder decoder = new Pdf417TextDecoder();
        String text = null;
        {
            try {
                // The empty finally catches nothing, so an exception from decodeCodewords leaves
                // this method.
                text = decoder.decodeCodewords(codewords);
            } finally {
            }
        }
        result.points = range;
        if (!decoder.fileFieldSeen) {
            result.text = text;
        } else {
            result.text = Gs1Decoder.decode(BinaryStrings.toBitString(text));
        }
        result.macroIndex = decoder.getFileId();
        result.macroFileName = decoder.getFileName();
        result.hasExtra = decoder.isLastSegment();
        if (decoder.getFileInfo() != null) {
            result.macroCount = decoder.getFileInfo().getMacroCount();
            result.fileId = decoder.getFileInfo().getFileId();
            {
                // The timestamp is rebuilt from its date and time parts, so getTimestamp must be
                // non-null whenever file info is present.
                result.timestamp = LocalDateTime.of(decoder.getFileInfo().getTimestamp().toLocalDate(), decoder.getFileInfo().getTimestamp().toLocalTime());
            }
            result.sender = decoder.getFileInfo().getSender();
            result.groupId = decoder.getFileInfo().getGroupId();
            result.segmentIndex = decoder.getFileInfo().getSegmentIndex();
            result.segmentTotal = decoder.getFileInfo().getSegmentTotal();
        }
        result.hasEcc = decoder.beginSegmentSeen;
        result.hasLastSegment = decoder.segmentFieldSeen;
        result.hasMore = decoder.fileFieldSeen;
        result.isInvalid = verified;
        return result;
    }

    /**
     * Each entry is 2 to the power level+1, so level 3 maps to 16.
     */
    protected static final int[] blockSizes = {2, 4, 8, 16, 32, 64, 128, 256, 512};

    /**
     * Plain int constants registered with EnumBase under display names; the private constructor
     * keeps it from being instantiated.
     */
    public final static class ErrorCorrectionMode extends EnumBase {
        public final static int NONE = 0;
        public final static int FAST = 1;
        public final static int SYNDROME_RECHECK = 2;

        static {
            EnumBase.register(new EnumBase.ValueEnumInfo(ErrorCorrectionMode.class, Integer.class) {
                {
                    {
                        this.addValue("None", ErrorCorrectionMode.NONE);
                        this.addValue("Fast", ErrorCorrectionMode.FAST);
                        this.addValue("SyndromeRecheck", ErrorCorrectionMode.SYNDROME_RECHECK);
                    }
                }
            });
        }

        private ErrorCorrectionMode() {
        }
    }

}
