/*
 * Turns a compact parameter string into a ModeProvider and memoizes it in a process-wide map keyed
 * by that string. A one-character string names only a mode. Longer strings split on '-' into two
 * index parts, a mode letter and two runs of letters, plus an optional sixth index part.
 * charToCode maps letters to codes, and create picks the provider class from the indices and
 * code-array lengths, shortening long arrays first.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.SeriesIndexMapper;
import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;

import java.util.HashMap;

abstract class ParamConfigCache {
    /**
     * Shared by all callers; every read and write happens inside parseConfig's synchronized block.
     */
    private static final HashMap cache = new HashMap();

    public static ModeProvider parseConfig(String config) {
        Object cached;
        synchronized (cache) {
            if ((cached = cache.get(config)) != null) {
                return (ModeProvider) cached;
            } else {
                ModeProvider provider;
                // A single letter such as "R" gives a ShapeMetrics with code 32.
                if (config.length() == 1) {
                    provider = new ShapeMetrics(charToCode(config.charAt(0)));
                } else {
                    String[] parts = StringUtil.split(config, '-');
                    // parts[2] must be exactly one letter, else CellsException code 5.
                    if (parts[2].length() != 1) {
                        throw new CellsException(5, "Invalid parameter configuration: " + config);
                    }

                    // Six or more parts select ColorIndexTable, with parts[5] as an extra index
                    // and both letter runs passed whole.
                    if (parts.length > 5) {
                        provider = new ColorIndexTable(charToCode(parts[2].charAt(0)), toCodes(parts[3]), toCodes(parts[4]),
                                (byte) SeriesIndexMapper.parseIndex(parts[0]), (byte) SeriesIndexMapper.parseIndex(parts[1]),
                                SeriesIndexMapper.parseIndex(parts[5]));
                    } else if (parts[3].length() == 1 && parts[4].length() == 1) {
                        // This branch returns before cache.put, so these records are built anew on
                        // each call.
                        return (ModeProvider) (StringUtil.sameIgnoreCase(parts[0], parts[1]) ? new ByteValueRecord(charToCode(parts[2].charAt(0)), charToCode(parts[3].charAt(0)), charToCode(parts[4].charAt(0)), (byte) SeriesIndexMapper.parseIndex(parts[0])) : new ByteRangeRecord(charToCode(parts[2].charAt(0)), charToCode(parts[3].charAt(0)), charToCode(parts[4].charAt(0)), (byte) SeriesIndexMapper.parseIndex(parts[0]), (byte) SeriesIndexMapper.parseIndex(parts[1])));
                    } else {
                        // For example parts[2] "A", parts[3] "RV" and parts[4] "V" give mode 96,
                        // first codes {32, 64} and second codes {64}.
                        provider = create(SeriesIndexMapper.parseIndex(parts[0]), SeriesIndexMapper.parseIndex(parts[1]),
                                charToCode(parts[2].charAt(0)), toCodes(parts[3]), toCodes(parts[4]));
                    }
                }

                cache.put(config, provider);
                return provider;
            }
        }
    }

    /**
     * Only upper-case A, R and V are accepted; any other character throws CellsException code 5.
     */
    private static int charToCode(char symbol) {
        switch (symbol) {
            case 'A':
                return 96;
            case 'R':
                return 32;
            case 'V':
                return 64;
            default:
                throw new CellsException(5, "Invalid parameter configuration");
        }
    }

    private static int[] toCodes(String symbols) {
        char[] chars = symbols.toCharArray();
        int[] codes = new int[chars.length];

        for (int i = 0; i < codes.length; ++i) {
            codes[i] = charToCode(chars[i]);
        }

        return codes;
    }

    /**
     * Both indices 0 ignore the code arrays and give a plain ShapeMetrics. One code on each side
     * gives a single-value record when the indices match and a range record otherwise.
     */
    public static ModeProvider create(int firstIndex, int secondIndex, int mode, int[] firstCodes, int[] secondCodes) {
        if (firstIndex == 0 && secondIndex == 0) {
            return new ShapeMetrics(mode);
        } else {
            int last;
            if (firstCodes.length == 1 && secondCodes.length == 1) {
                return (ModeProvider) (firstIndex == secondIndex ? new ByteValueRecord(mode, firstCodes[0], secondCodes[0], (byte) firstIndex) : new ByteRangeRecord(mode, firstCodes[0], secondCodes[0], (byte) firstIndex, (byte) secondIndex));
            } else {
                // a run of equal trailing codes is shortened to a single entry
                if (firstCodes.length > 7) {
                    // After the scan, keep is the index of the last code before the trailing run,
                    // or 0, and adding 2 keeps one copy of the run. For R then eight V, keep falls
                    // from 7 to 0 and the array becomes {R, V}. If the two last codes differ, keep
                    // becomes the full length, which is over 7.
                    last = firstCodes[firstCodes.length - 1];
                    int keep = firstCodes.length - 2;
                    if (firstCodes[keep] == last) {
                        --keep;
                        for (; keep > 0 && firstCodes[keep] == last; --keep) {
                        }
                    }

                    keep += 2;
                    // More than 7 codes after shortening selects ColorIndexRange over a
                    // CodePalette built from the arrays as they stand here.
                    if (keep > 7) {
                        return new ColorIndexRange(new CodePalette(mode, firstCodes, secondCodes), (byte) firstIndex, (byte) secondIndex);
                    }

                    int[] trimmed;
                    System.arraycopy(firstCodes, 0, trimmed = new int[keep], 0, keep);
                    firstCodes = trimmed;
                }

                // The second array gets the same treatment; firstCodes may already be shortened at
                // this point.
                if (secondCodes.length > 7) {
                    last = secondCodes[secondCodes.length - 1];
                    int keep = secondCodes.length - 2;
                    if (secondCodes[keep] == last) {
                        --keep;
                        for (; keep > 0 && secondCodes[keep] == last; --keep) {
                        }
                    }

                    keep += 2;
                    if (keep > 7) {
                        return new ColorIndexRange(new CodePalette(mode, firstCodes, secondCodes), (byte) firstIndex, (byte) secondIndex);
                    }

                    int[] trimmed;
                    System.arraycopy(secondCodes, 0, trimmed = new int[keep], 0, keep);
                    secondCodes = trimmed;
                }

                // Arrays that were shortened, or not too long to start with, go to the array forms
                // of the value or range record.
                return (ModeProvider) (firstIndex == secondIndex ? new ByteValueRecord(mode, firstCodes, secondCodes, (byte) firstIndex) : new ByteRangeRecord(mode, firstCodes, secondCodes, (byte) firstIndex, (byte) secondIndex));
            }
        }
    }
}
