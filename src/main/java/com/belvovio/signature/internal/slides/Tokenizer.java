/*
 * Splits an input string into tokens one at a time. Each advance() call tries every pattern at the
 * current offset, keeps the longest match, and exposes its kind, text and start position through
 * the getters. Kind 0 with null text marks the end of input. Kind 1 marks text that no pattern
 * matched, after which the rest of the input is consumed. Callers must call advance() before
 * reading the first token.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class Tokenizer
{
    private final IGenericList<IntStringPair> patterns;
    private final String input;
    /**
     * Index in input where the next advance() starts matching. It only moves forward, and it jumps
     * to the end after a kind 1 token.
     */
    private int offset;
    public final int getTokenKind()
    {
        return tokenKind;
    }
    private void setTokenKind(int value)
    {
        tokenKind = value;
    }
    private int tokenKind;
    public final String getTokenText()
    {
        return tokenText;
    }
    private void setTokenText(String value)
    {
        tokenText = value;
    }
    private String tokenText;
    public final int getTokenPosition()
    {
        return tokenPosition;
    }
    private void setTokenPosition(int value)
    {
        tokenPosition = value;
    }
    private int tokenPosition;

    public Tokenizer(IGenericList<IntStringPair> patterns, String input)
    {
        this.patterns = patterns;
        // Spaces become tabs, so patterns see tabs wherever the input had spaces.
        this.input = StringHelper.replace(input, (char)0x20, (char)0x9);
        setTokenKind(1);
    }

    public final void advance()
    {
        // Once offset reaches the end, every further call reports kind 0 with null text again.
        if (offset == input.length())
        {
            setTokenKind(0);
            setTokenText(null);
            setTokenPosition(offset);
        }
        else
        {
            String tokenMatch = null;
            int tokenPosition = 0;
            int matchLength = 0;
            int tokenKind = 1;
            Iterator iterator = patterns.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    IntStringPair pattern = (IntStringPair) iterator.next();
                    // \G anchors each pattern at offset and leading whitespace is skipped. Group 1
                    // captures only the token, and the pattern text is inserted as raw regex.
                    String pat = StringHelper.format("\\G[\\s\\t]*({0})", new Object[]{pattern.getText()});
                    Match2 m = new PatternCompiler(pat).match(input, offset);
                    if (m.isSuccess())
                    {
                        String text = m.getGroups().get(1).getValue();
                        // Keep the longest non-empty match
                        if (!StringHelper.isNullOrEmpty(text) && m.getLength() > matchLength)
                        {
                            tokenKind = pattern.getNumber();
                            tokenMatch = text;
                            // Group 1 ends where the match ends, so this gives the token's start.
                            // For example, "\tab" at offset 0 has match length 3 minus text length
                            // 2, giving position 1.
                            tokenPosition = offset + m.getLength() - text.length();
                            matchLength = m.getLength();
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }
            // This branch also runs when the matching pattern's own number is 1. In either case,
            // the fallback takes the next run of non-whitespace.
            if (tokenKind == 1)
            {
                Match2 m = new PatternCompiler("\\G[\\s\\t]*(\\S+)").match(input, offset);
                tokenMatch = m.getGroups().get(1).getValue();
                tokenPosition = offset + m.getLength() - tokenMatch.length();
                matchLength = m.getLength();
            }
            setTokenKind(tokenKind);
            setTokenText(tokenMatch);
            setTokenPosition(tokenPosition);
            // After a kind 1 token the whole remaining input is skipped, so the next call reports
            // end of input.
            if (getTokenKind() == 1)
                offset = input.length();
            else offset += matchLength;
        }
    }
}
