/*
 * Converts path data text into a flat list of TypedValues, one per drawing step, with coordinates
 * scaled through LengthResolver.scaleToDpi. parse splits the text into command chunks with
 * MOVE_TOKEN, maps each chunk's first character to an internal code with getCommandIndex, and
 * reads that chunk's numbers with a fresh PathDataReader. Each code fixes how many numbers make
 * one step, and readPoints keeps reading groups of that size, so repeated coordinate groups after
 * one command letter each become their own entry. Moves and arcs get their own branches because
 * their first pair or their flags need different handling.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PathDataParser {
    private static final PatternCompiler MOVE_TOKEN;
    /**
     * Its positions are turned into command codes by getCommandIndex, so the order of its entries
     * matters.
     */
    private static final KeywordTable COMMAND_LOOKUP;

    static {
        MOVE_TOKEN = new PatternCompiler("");
        COMMAND_LOOKUP = new KeywordTable("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
    }

    @SuppressWarnings("unchecked")
    public static List<TypedValues> parse(String value, LengthResolver resolver) {
        List<TypedValues> parsedResponse = new List<TypedValues>();
        // Null or empty input gives an empty list, not null.
        if (StringHelper.isNullOrEmpty(value))
            return parsedResponse;

        int currentCommand;
        for (String rawCommand : MOVE_TOKEN.split(value)) {
            // Chunks that are blank after trimming are skipped, so empty pieces from the split add
            // nothing.
            if (!StringHelper.isNullOrEmpty(StringHelper.trim(rawCommand))) {
                currentCommand = getCommandIndex(CharHelper.charToString(rawCommand.charAt(0)));
                PathDataReader reader = new PathDataReader(rawCommand);
                // The code picks the group size: 2, 1, 6 or 4 numbers per step, none for code 2;
                // the unmatched code 19 falls to default and the chunk is dropped.
                switch (currentCommand) {
                    case 3:
                    case 4:
                    case 15:
                    case 16:
                        readPoints(2, parsedResponse, currentCommand, reader, resolver);
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        readPoints(1, parsedResponse, currentCommand, reader, resolver);
                        break;
                    case 9:
                    case 10:
                        readPoints(6, parsedResponse, currentCommand, reader, resolver);
                        break;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        readPoints(4, parsedResponse, currentCommand, reader, resolver);
                        break;
                    case 2:
                        parsedResponse.addItem(new TypedValues(currentCommand));
                        break;
                    case 0:
                    case 1:
                        float[] mvPoint = new float[2];
                        if (readValues(reader, mvPoint)) {
                            boolean follow = currentCommand == 1;
                            // A code-1 move as the very first entry is stored as code 0, but
                            // follow keeps its earlier value, so for "10 20 30 40" the result is
                            // (0, 10, 20) then (4, 30, 40), both scaled.
                            if (follow && parsedResponse.size() == 0) currentCommand = 0;
                            parsedResponse.addItem(new TypedValues(currentCommand, resolver.scaleToDpi(mvPoint[0]), resolver.scaleToDpi(mvPoint[1])));
                            // Pairs after the first in a move chunk are emitted as code 3 or 4,
                            // not as further moves.
                            readPoints(2, parsedResponse, follow ? 4 : 3, reader, resolver);
                        }
                        break;
                    case 17:
                    case 18:
                        float[] arcPoint = new float[7];
                        // Each arc takes seven values, two of which are single-character flags
                        // read with readFlag.
                        while (readArcValues(reader, arcPoint)) {
                            for (int i = 0; i < arcPoint.length; i++)
                                if (i != 2 && i != 3 && i != 4)//dont touch angle and flags
                                    arcPoint[i] = resolver.scaleToDpi(arcPoint[i]);
                            parsedResponse.addItem(new TypedValues(currentCommand, arcPoint));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return parsedResponse;
    }

    /**
     * Reads fixed-size groups until one runs past the end of the chunk; a group cut short is
     * dropped because readValues then reports false. The same values array is refilled for every
     * group and passed to each TypedValues.
     */
    @SuppressWarnings("ImplicitArrayToString")
    private static void readPoints(int pointsAmount, List<TypedValues> list, int cmd, PathDataReader reader, LengthResolver resolver) {
        float[] values = new float[pointsAmount];
        while (readValues(reader, values)) {
            for (int i = 0; i < pointsAmount; i++)
                values[i] = resolver.scaleToDpi(values[i]);
            list.addItem(new TypedValues(cmd, values));
        }
    }

    /**
     * Reads values.length numbers even if the reader ends partway, and reports success only if the
     * reader is still active after the last one.
     */
    private static boolean readValues(PathDataReader reader, float[] values) {
        for (int i = 0; i < values.length; i++)
            values[i] = reader.readNumber();
        return !reader.isEnd();
    }

    /**
     * Reads one arc group in order (three numbers, two flags, two numbers) and is true only if the
     * reader is still active after all seven.
     */
    private static boolean readArcValues(PathDataReader reader, float[] values) {
        values[0] = reader.readNumber();
        values[1] = reader.readNumber();
        values[2] = reader.readNumber();
        values[3] = reader.readFlag() ? 1 : 0;
        values[4] = reader.readFlag() ? 1 : 0;
        values[5] = reader.readNumber();
        values[6] = reader.readNumber();
        return !reader.isEnd();
    }

    /**
     * Maps the lookup position of a command character to the code parse switches on: positions 0
     * and 1 keep their value, 2 and 3 both give 2, each later position p gives p-1 (position 10
     * gives code 9, a six-number group), and a character not in the table gives 19.
     */
    private static int getCommandIndex(String command) {
        switch (COMMAND_LOOKUP.indexOf(command)) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 19;
            case 2:
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 10;
            case 12:
                return 11;
            case 13:
                return 12;
            case 14:
                return 13;
            case 15:
                return 14;
            case 16:
                return 15;
            case 17:
                return 16;
            case 18:
                return 17;
            case 19:
                return 18;
        }
    }
}
