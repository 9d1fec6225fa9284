/*
 * Parses a lowercased path string into a list of commands and a list of integer values, then packs
 * the values pairwise into FixedPoint entries. A small state machine reads letters as command
 * names, reads digits, '-' and '@' as values, and treats commas as value separators. Each
 * command's span is filled in only when the next command is flushed, from the value pairs seen
 * since it began. Values after the r, v or t keywords are added to bases kept from values read
 * after other commands.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ValueParser {
    ValueParser(String pathData) {
        buffer = new StringBuilder();
        tokens = new ArrayList<PathCommand>();
        values = new ArrayList<LevelFlag>();
        tokenize(pathData.toLowerCase());
        tokenArray = new PathCommand[tokens.size()];
        for (int i = 0; i < tokens.size(); ++i) {
            tokenArray[i] = tokens.get(i);
        }
        // The halving drops a trailing unpaired value, so five values yield two points.
        pairArray = new FixedPoint[values.size() / 2];
        for (int i = 0; i < values.size() / 2; ++i) {
            pairArray[i] = new FixedPoint(values.get(2 * i), values.get(2 * i + 1));
        }
    }

    private void tokenize(String pathData) {
        // State 0 means after a comma, 1 means reading a command name, 2 means after '@' and 3
        // means inside a number. Starting in state 1 makes a leading digit flush an empty command
        // name. Characters other than digits, '-', lowercase letters, ',' and '@' are skipped
        // without ending the buffer, so "1 2" reads as 12.
        int state = 1;
        for (int i = 0; i < pathData.length(); ++i) {
            char ch;
            if (Character.isDigit(ch = pathData.charAt(i)) || ch == '-') {
                switch (state) {
                    case 0: {
                        state = 3;
                        break;
                    }
                    case 1: {
                        flushToken();
                        state = 3;
                        break;
                    }
                }
                buffer.append(ch);
            } else if (Character.isLowerCase(ch)) {
                switch (state) {
                    case 0: {
                        // Coming straight from a comma the buffer is empty, so this flush records
                        // a default value.
                        flushValue();
                        break;
                    }
                    case 2:
                    case 3: {
                        flushValue();
                        break;
                    }
                    case 1: {
                        // Letters extend a command name unless the text so far is already a known
                        // command, so "rv" splits into r and v while unknown prefixes keep
                        // accumulating.
                        if (isKnownUnit(this.buffer.toString())) {
                            flushToken();
                            break;
                        }
                        break;
                    }
                }
                state = 1;
                buffer.append(ch);
            } else if (ch == ',') {
                switch (state) {
                    case 1: {
                        flushToken();
                        break;
                    }
                }
                // Every comma flushes a value, so consecutive commas, or a comma right after a
                // command, record default values.
                flushValue();
                state = 0;
            } else if (ch == '@') {
                switch (state) {
                    case 2:
                    case 3: {
                        flushValue();
                        break;
                    }
                    case 1: {
                        flushToken();
                        break;
                    }
                }
                state = 2;
                buffer.append(ch);
            }
        }
        finishState(state);
    }

    private void finishState(int state) {
        switch (state) {
            case 2:
            case 3: {
                // Input ending inside a value flushes it and appends an 'e' command. Otherwise the
                // pending buffer becomes the final command, and flushing it also sets the previous
                // command's span.
                flushValue();
                buffer.append('e');
                break;
            }
        }
        flushToken();
    }

    private void flushToken() {
        if (tokens.size() > 0) {
            PathCommand last = tokens.get(tokens.size() - 1);
            // The previous command is replaced by one carrying its span, computed from the value
            // pairs gathered since it started.
            tokens.set(tokens.size() - 1, new PathCommand(last.getType(), computeSpan(last, valueCount / 2)));
        }
        String text = buffer.toString();
        buffer.setLength(0);
        PathCommand token = new PathCommand(toTypeCode(text), 0);
        ListUtil.add(tokens, token);
        // The flag is set only for the r, v and t keywords and decides how flushValue treats the
        // values that follow.
        relative = isAbsoluteKeyword(text);
        valueCount = 0;
    }

    private static int computeSpan(PathCommand lastToken, int valuePairCount) {
        switch (lastToken.getType()) {
            // Type 3 always spans 1. Other types divide the pair count by their point count, so 6
            // pairs over 3 points give 2, and a zero point count gives 0 instead of dividing by
            // zero.
            case 3:
                return 1;
            default: {
                int pointsPerUnit;
                if ((pointsPerUnit = lastToken.getPointCount()) > 0) {
                    return valuePairCount / pointsPerUnit;
                }
                return 0;
            }
        }
    }

    private static boolean isKnownUnit(String s) {
        final int x = toTypeCode(s);
        if (x != -1) {
            return true;
        }
        return false;
    }

    private static int toTypeCode(String text) {
        switch (keywordNames.indexOf(text)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return EnumConverter2.parseCode(text);
        }
    }

    private static boolean isAbsoluteKeyword(String text) {
        switch (keywordNames.indexOf(text)) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    private void flushValue() {
        String text = buffer.toString();
        buffer.setLength(0);
        LevelFlag at = parseValue(text);
        // isLeadingIndex picks which of the two bases a value belongs to. With the flag set the
        // value is shifted by that base; otherwise it becomes the new base. Shifted values never
        // update the bases, so a run of them all offset from the same stored value.
        final boolean b = MathUtils.isLeadingIndex(valueCount);
        if (relative) {
            if (b) {
                at = new LevelFlag(at.getLevel() + lastIndexedValue);
            } else {
                at = new LevelFlag(at.getLevel() + lastOtherValue);
            }
        } else if (b) {
            lastIndexedValue = at.getLevel();
        } else {
            lastOtherValue = at.getLevel();
        }
        ListUtil.add(values, at);
        ++valueCount;
    }

    static LevelFlag parseValue(String text) {
        if (StringUtil2.hasText(text)) {
            boolean after = false;
            // A leading '@' is recorded as the after flag and stripped before the integer parse;
            // blank text gives a default LevelFlag.
            if (StringUtil.startsWith(text, "@", StringComparison.ORDINAL)) {
                after = true;
                text = StringUtil.removeChar(text, '@');
            }
            return new LevelFlag(NumberParser.parseInt(text), after);
        }
        return new LevelFlag();
    }

    final PathCommand[] getTokens() {
        return tokenArray;
    }

    final FixedPoint[] getPairs() {
        return pairArray;
    }

    private StringBuilder buffer;
    private ArrayList<PathCommand> tokens;
    private ArrayList<LevelFlag> values;
    private PathCommand[] tokenArray;
    private FixedPoint[] pairArray;
    private int valueCount;
    private boolean relative;
    private int lastOtherValue;
    private int lastIndexedValue;

    static {
        // Positions 0, 1 and 2 become the command codes toTypeCode returns for r, v and t.
        keywordNames = new KeywordTable("r", "v", "t");
    }

    private static final KeywordTable keywordNames;
}
