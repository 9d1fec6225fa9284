/*
 * Turns text into a Code 93 string of 1/0 modules, where each symbol is a nine-digit pattern. Each
 * ASCII character is expanded through a 128-entry table into one or two symbols from a
 * 47-character alphabet, and each symbol's position in the alphabet picks its pattern. A parallel
 * table builds a bracketed form of the same text, and that form feeds the checksum encoder. The
 * checksum characters it returns are mapped back to patterns the same way, and the whole run is
 * framed by one start/stop pattern at both ends.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.vendor.engine.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.arrayutil.StringHelper;

public class Code93Generator extends BaseBarcodeGenerator {
    /**
     * Position in this string is the codeWords index for a symbol: for example 'A' is at 10 and
     * '&' is at 46. The last four symbols, '@', '#', '^' and '&', are the shift symbols used in
     * extendedChars.
     */
    private final static String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%@#^&";

    /**
     * Entries 0–46 follow alphabet order. Entry 47 is never reached by an alphabet lookup and is
     * written only as the first and last pattern of the result.
     */
    private final static String[] codeWords = {
            "100010100", "101001000", "101000100", "101000010", "100101000",
            "100100100", "100100010", "101010000", "100010010", "100001010",
            "110101000", "110100100", "110100010", "110010100", "110010010",
            "110001010", "101101000", "101100100", "101100010", "100110100",
            "100011010", "101011000", "101001100", "101000110", "100101100",
            "100010110", "110110100", "110110010", "110101100", "110100110",
            "110010110", "110011010", "101101100", "101100110", "100110110",
            "100111010", "100101110", "111010100", "111010010", "111001010",
            "101101110", "101110110", "110101110", "100100110", "111011010",
            "111010110", "100110010", "101011110"
    };

    /**
     * Indexed by character code 0–127. Each entry holds the alphabet symbols for that character:
     * for example 'a' (97) is "&A" and '$' (36) is "^D". Only digits, capitals, space, '-' and '.'
     * stand for themselves.
     */
    private final static String[] extendedChars = {
            "#U", "@A", "@B", "@C", "@D", "@E", "@F", "@G", "@H", "@I",
            "@J", "@K", "@L", "@M", "@N", "@O", "@P", "@Q", "@R", "@S",
            "@T", "@U", "@V", "@W", "@X", "@Y", "@Z", "#A", "#B", "#C",
            "#D", "#E", " ", "^A", "^B", "^C", "^D", "^E", "^F", "^G",
            "^H", "^I", "^J", "^K", "^L", "-", ".", "^O", "0", "1",
            "2", "3", "4", "5", "6", "7", "8", "9", "^Z", "#F", "#G",
            "#H", "#I", "#J", "#V", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "#K", "#L", "#M", "#N", "#O", "#W", "&A", "&B", "&C", "&D",
            "&E", "&F", "&G", "&H", "&I", "&J", "&K", "&L", "&M", "&N",
            "&O", "&P", "&Q", "&R", "&S", "&T", "&U", "&V", "&W", "&X",
            "&Y", "&Z", "#P", "#Q", "#R", "#S", "#T"
    };

    /**
     * Same layout as extendedChars, but each shift symbol is written as a bracketed marker: '@'
     * becomes ($), '#' (%), '^' (/) and '&' (+), so 'a' gives "(+)A". Because '(' itself maps to
     * "(/)H", a '(' in this text always opens a marker.
     */
    private final static String[] extendedCheckChars = {
            "(%)U", "($)A", "($)B", "($)C", "($)D", "($)E", "($)F", "($)G", "($)H", "($)I",
            "($)J", "($)K", "($)L", "($)M", "($)N", "($)O", "($)P", "($)Q", "($)R", "($)S",
            "($)T", "($)U", "($)V", "($)W", "($)X", "($)Y", "($)Z", "(%)A", "(%)B", "(%)C",
            "(%)D", "(%)E", " ", "(/)A", "(/)B", "(/)C", "(/)D", "(/)E", "(/)F", "(/)G",
            "(/)H", "(/)I", "(/)J", "(/)K", "(/)L", "-", ".", "(/)O", "0", "1",
            "2", "3", "4", "5", "6", "7", "8", "9", "(/)Z", "(%)F", "(%)G",
            "(%)H", "(%)I", "(%)J", "(%)V", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "(%)K", "(%)L", "(%)M", "(%)N", "(%)O", "(%)W", "(+)A", "(+)B", "(+)C", "(+)D",
            "(+)E", "(+)F", "(+)G", "(+)H", "(+)I", "(+)J", "(+)K", "(+)L", "(+)M", "(+)N",
            "(+)O", "(+)P", "(+)Q", "(+)R", "(+)S", "(+)T", "(+)U", "(+)V", "(+)W", "(+)X",
            "(+)Y", "(+)Z", "(%)P", "(%)Q", "(%)R", "(%)S", "(%)T"
    };

    private final static MetadataKeyTable shiftMarkers = new MetadataKeyTable("($)", "(%)", "(/)", "(+)");

    public Code93Generator(BaseBarcodeOptions option) {
        super(option);
    }

    @Override
    public String encode(String data) {
        normalizeText(data);

        String text = "";
        setEncodedData(data);

        String codedString = codeWords[47];

        for (int text_index = 0; text_index < data.length(); text_index++) {
            char charD = data.charAt(text_index);
            // Characters above 0x7F fall outside both 128-entry tables and are skipped, so they
            // add neither patterns nor checksum text.
            if (charD <= 0x7F) {
                String supplementStr_ = extendedChars[charD];

                // The bracketed copy grows in step with the patterns. For "a$" it becomes
                // "(+)A(/)D", while four patterns are appended for '&', 'A', '^' and 'D', at
                // indices 46, 10, 45 and 13.
                text = StringHelper.concatAll(new String[]{text, extendedCheckChars[charD]});

                for (int supplementStr_index = 0; supplementStr_index < supplementStr_.length(); supplementStr_index++) {
                    char s = supplementStr_.charAt(supplementStr_index);
                    codedString = StringHelper.concat(codedString, codeWords[StringHelper.indexOf(alphabet, s)]);
                }
            }
        }

        // Leaving out the checksum is refused only for encode types the factory reports as
        // self-checking. Any other type with NO skips the block below and gets no check
        // characters.
        if (this.getChecksumMode() == EnableChecksum.NO && ChecksumFactory.isSelfChecking(getSettings().getEncodeType())) {
            throw new BarCodeException(StringHelper.format("Unable to use {0} symbology without checksum.", new Object[]{getSettings().getEncodeType()}));
        }

        if (this.getChecksumMode() == EnableChecksum.DEFAULT || this.getChecksumMode() == EnableChecksum.YES) {
            ChecksumFactory checksumFactory = new ChecksumFactory();
            // The checksum is always computed as CODE_93_EXTENDED over the bracketed text,
            // whatever encode type the settings hold. A null encoder or a null checksum leaves the
            // result without check characters.
            Checksum checksumEnc = checksumFactory.createEncoder(EncodeTypes.CODE_93_EXTENDED, text);
            if (checksumEnc != null) {
                String checksum = checksumEnc.computeChecksum();
                if (checksum != null) {
                    this.setChecksumText(checksum);

                    while (checksum.length() > 0) {
                        // A '(' opens a three-character marker that becomes one shift pattern at
                        // index 43–46, the same patterns as the alphabet's '@', '#', '^' and '&'.
                        // For example "($)K" appends pattern 43 and then pattern 20.
                        if (checksum.charAt(0) == '(') {
                            String m3 = StringHelper.substring(checksum, 0, 3);
                            switch (shiftMarkers.lookup(m3)) {
                                case 0: // ($)
                                    codedString = StringHelper.concat(codedString, codeWords[codeWords.length - 5]);
                                    break;
                                case 1: // (%)
                                    codedString = StringHelper.concat(codedString, codeWords[codeWords.length - 4]);
                                    break;
                                case 2: // (/)
                                    codedString = StringHelper.concat(codedString, codeWords[codeWords.length - 3]);
                                    break;
                                case 3: // (+)
                                    codedString = StringHelper.concat(codedString, codeWords[codeWords.length - 2]);
                                    break;
                                default:
                                    throw new BarCodeException("Unexpected Code93 symbol.");
                            }
                            checksum = StringHelper.removeRange(checksum, 0, 3);
                        } else {
                            // A plain checksum character is looked up in the alphabet directly and
                            // consumed one at a time until the string is empty.
                            codedString = StringHelper.concat(codedString, codeWords[StringHelper.indexOf(alphabet, checksum.charAt(0))]);
                            checksum = StringHelper.removeRange(checksum, 0, 1);
                        }
                    }
                }
            }
        }

        // Appends the closing framing pattern and then one extra '1' after it.
        return StringHelper.concat(
                StringHelper.concat(codedString, codeWords[47]),
                TypeHelper.fromChar('1')
        );
    }
}
