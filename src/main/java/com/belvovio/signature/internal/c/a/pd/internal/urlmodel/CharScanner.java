package com.belvovio.signature.internal.c.a.pd.internal.urlmodel;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

/**
 * A convenient class for iterating over char sequences and validating the input.
 */
public class CharScanner {

    /**
     * End-of-file marker (by convention) - not an actual character value.
     */
    public static final int EOF = -1;

    /**
     * Held unchanged so appendCurrent and matchesText can copy the original UTF-16 chars of a
     * token.
     */
    private final String input;
    private final GenericList<Token> tokens;
    private final int length;
    /**
     * Starts one before the first token, so advance must be called before current or appendCurrent
     * read a token.
     */
    private int position = -1;

    /**
     * Creates a new instance of the scanner.
     *
     * @param input The input char sequence to scan.
     */
    public CharScanner(String input) {
        this.input = input;
        this.tokens = new GenericList<Token>();
        // Splits the input into tokens, one per code point. For example, "a", a surrogate pair,
        // then "b" is 4 chars but 3 tokens.
        for (int i = 0; i < input.length(); i++) {
            Token token = new Token();
            // Char index of the token's first char in input, used to copy the raw chars back out.
            token.start = i;
            // A surrogate pair is stored as a single token
            if (i + 1 < input.length() && CharUtil.isSurrogatePair(input.charAt(i), input.charAt(i + 1))) {
                token.paired = true;
                token.value = CharUtil.toCodePoint(input.charAt(i), input.charAt(i + 1));
                // Skips the low surrogate, which now belongs to the same token.
                i++;
            } else {
                token.value = input.charAt(i);
            }
            tokens.addItem(token);
        }
        // All positions, counts and length() are in tokens, not in UTF-16 chars.
        this.length = tokens.size();
    }

    /**
     * Returns the current character or -1 at the end.
     *
     * @return The character at the current position.
     */
    public int current() {
        // Returns -1 only past the end; position must already be at least 0.
        return isEnd() ? -1 : tokens.get_Item(position).value;
    }

    /**
     * Checks if the scanner is at the end of the sequence.
     *
     * @return True, if current position is at end-of-file, otherwise false.
     */
    public boolean isEnd() {
        return position >= length;
    }

    /**
     * Resets the scanner to the initial position.
     */
    public void reset() {
        position = -1;
    }

    /**
     * Appends the current character to the string builder.
     *
     * @param builder   The target string builder.
     * @param lowerCase True to lower-case a single (non-paired) character.
     */
    public void appendCurrent(TextBuilder2 builder, boolean lowerCase) {
        // Needs a valid position. A surrogate pair is copied as its two chars and never
        // lower-cased.
        Token token = tokens.get_Item(position);
        if (token.paired) {
            builder.append(input.charAt(token.start));
            builder.append(input.charAt(token.start + 1));
        } else {
            builder.append(lowerCase ? CharUtil.toLower(input.charAt(token.start)) : input.charAt(token.start));
        }
    }

    /**
     * Gets the number of characters after the current position.
     *
     * @return The number of characters remaining.
     */
    public int remaining() {
        // Counted in tokens. At the initial position -1 this equals length().
        return length - position - 1;
    }

    /**
     * Peeks the character the given amount of characters ahead of the current position.
     *
     * @param ahead The amount of characters to read ahead.
     * @return The peeked char or -1.
     */
    public int peekAhead(int ahead) {
        // The offset is counted in tokens, so a surrogate pair counts as one step.
        return (position + ahead) >= length ? -1 : tokens.get_Item(position + ahead).value;
    }

    /**
     * Advances the scan position one character.
     */
    public void advance() {
        position++;
    }

    /**
     * Retreats to the previous character.
     */
    public void retreat() {
        position--;
    }

    /**
     * Move the scanner position back.
     *
     * @param count The number of characters to go back.
     */
    public void retreatTokens(int count) {
        // Here count is in UTF-16 chars: crossing a paired token uses up two. Count 2 over one
        // pair moves back one token; count 1 over a pair still moves back one token.
        while (count > 0) {
            position--;
            if (position < 0) {
                // Clamped to the initial position rather than going below it.
                position = -1;
                break;
            }
            if (tokens.get_Item(position).paired) {
                --count;
            }
            --count;
        }
    }

    /**
     * Move the scanner position back.
     *
     * @param count The number of characters to go back.
     */
    public void retreatBy(int count) {
        // Unlike retreatTokens, count is in tokens. The result is clamped to -1.
        position -= count;
        if (position < 0) {
            position = -1;
        }
    }

    /**
     * Checks if the current and all remaining characters are digits in the given radix.
     *
     * @param radix The radix to use.
     * @return True if the characters match digits, otherwise false.
     */
    public boolean matchesRadix(int radix) {
        return matchesRadixFrom(radix, true);
    }

    /**
     * Checks if the sequence matches the given base.
     *
     * @param radix          The radix to use.
     * @param includeCurrent Include the current value.
     * @return True if the current and all remaining characters match a digit, otherwise false.
     */
    public boolean matchesRadixFrom(int radix, boolean includeCurrent) {
        // For example, with length 5, position 2 and includeCurrent true, tokens 2 to 4 (three)
        // are checked.
        return matchesRadixCount(radix, includeCurrent, length - (includeCurrent ? position : position + 1));
    }


    /**
     * Checks if the sequence matches the given base.
     *
     * @param radix          The radix to use.
     * @param includeCurrent Include the current value.
     * @param count          The number of characters to check.
     * @return True if all characters match a digit, otherwise false.
     */
    public boolean matchesRadixCount(int radix, boolean includeCurrent, int count) {
        int start = includeCurrent ? position : position + 1;
        int end = start + count;
        // This range check runs before the radix switch, so an unsupported radix yields false here
        // instead of throwing. A count of 0 yields true.
        if (end > length) {
            return false;
        }
        // Only 8, 10 and 16 are accepted.
        switch (radix) {
            case 8:
                for (int index = start; index < end; index++) {
                    if (!CharUtils.isOctalDigit(tokens.get_Item(index).value)) {
                        return false;
                    }
                }
                break;
            case 10:
                for (int index = start; index < end; index++) {
                    if (!CharUtils.isDigit(tokens.get_Item(index).value)) {
                        return false;
                    }
                }
                break;
            case 16:
                for (int index = start; index < end; index++) {
                    if (!CharUtils.isHexDigit(tokens.get_Item(index).value)) {
                        return false;
                    }
                }
                break;
            default: {
                throw new ArgumentException3("unknown radix", "radix");
            }
        }
        return true;
    }

    /**
     * The length of the target string.
     *
     * @return The length of the target string.
     */
    public int length() {
        return length;
    }

    /**
     * Checks if the next character is the expected one.
     *
     * @param expected The character to expect after the current character.
     * @return True if the next one matches, otherwise false.
     */
    public boolean isCurrent(char expected) {
        // Compares the token after the current one, not the current token.
        return peekAhead(1) == expected;
    }

    /**
     * Checks if the sequence after the current position starts with the expected string.
     *
     * @param expected The expected string for matching.
     * @return True if the expected string matches the given one.
     */
    public boolean matches(String expected) {
        return matchesText(expected, false);
    }

    /**
     * Checks if the sequence after the current position starts with the expected string.
     *
     * @param expected    The expected string for matching.
     * @param ignoreCase  Ignore the casing of each character.
     * @return True if the expected string matches the given one.
     */
    public boolean matchesText(String expected, boolean ignoreCase) {
        // Case-insensitive matching compares the upper-cased form of each UTF-16 char on its own.
        CharComparer comparer = ignoreCase ? new CharComparer() {
            @Override
            public boolean compare(char a, char b) {
                return CharUtil.toUpper(a) == CharUtil.toUpper(b);
            }
        } : new CharComparer() {
            @Override
            public boolean compare(char a, char b) {
                return a == b;
            }
        };
        int length = expected.length();
        // Needs a token after the current position. Matching then works on raw chars from that
        // token's start, so expected may span surrogate pairs.
        int start = tokens.get_Item(position + 1).start;
        // The bound is in chars of input, not in tokens.
        if (length > input.length() - start) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!comparer.compare(expected.charAt(i), input.charAt(start + i))) {
                return false;
            }
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        builder.append("Current char: ");
        // Needs a valid position, like appendCurrent.
        appendCurrent(builder, false);
        return builder.toString();
    }

    /**
     * Compares two chars. compareAsync pushes the result onto the result stack, and evaluate waits
     * for it and reads the top entry as a boolean.
     */
    private static abstract class CharComparer extends ResultStackBase {
        public abstract boolean compare(char valA, char valB);
        public AsyncResult compareAsync(final char valA, final char valB, FileMode fileMode, Object userData) {
            return AsyncRunner.startAsync(new AsyncAction(this, fileMode, userData) {
                @Override
                public void execute() {
                    CharComparer.this.pushResult(CharComparer.this.compare(valA, valB));
                }
            });
        }

        public boolean evaluate(AsyncResult r) {
            AsyncRunner.waitAndRethrow(this, r);
            return TypeConverter.castTo(peekResult(), boolean.class).booleanValue();
        }
    }

    /**
     * value is a code point. start is the index of its first char in input. paired means the token
     * covers two chars.
     */
    private static class Token {
        public int value;
        public int start;
        public boolean paired;
    }
}
