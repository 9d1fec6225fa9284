/*
 * Holds an array of styled characters, each pairing a character with its property collection. It
 * offers string-like search plus transformations, each of which returns a new MarkedText built
 * from a RunList snapshot. Plain text and style runs are computed on first request and then
 * cached. The character array is assigned only in the constructors, so the cached values match it
 * for the object's lifetime. EMPTY is a shared zero-length instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.CharSequenceLike;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MarkedChar;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class MarkedText implements CharSequenceLike
{
    static MarkedText EMPTY;
    /**
     * Declared as MarkedChar but read back as StyledChar by getChar, getRuns and removeAttributes,
     * so each element must be a StyledChar or those methods throw ClassCastException.
     */
    private MarkedChar[] chars;
    private String cachedText;
    private ArrayList<NamedParagraph> textRuns;
    
    static MarkedText parse(final String s, final PropertyCollection3 propertyCollection3) {
        // Null input gives null rather than an empty text; otherwise the whole string is given the
        // single style passed in.
        if (s == null) {
            return null;
        }
        final RunList list = new RunList(s.length());
        list.appendStringWithStyle(s, propertyCollection3);
        return list.toSnapshot();
    }
    
    static MarkedText parseText(final String s) {
        return parse(s, new PropertyCollection3());
    }
    
    MarkedText(final StyledChar... array) {
        // Copying the array means later writes to the caller's array don't reach this text, though
        // the character objects themselves are shared.
        this.chars = new StyledChar[array.length];
        System.arraycopy(array, 0, this.chars, 0, array.length);
    }
    
    MarkedText(final ArrayList<MarkedChar> list) {
        this.chars = list.toArray(new MarkedChar[0]);
    }
    
    @Override
    public final MarkedChar getItem(final int n) {
        return this.getChar(n);
    }
    
    final StyledChar getChar(final int n) {
        return (StyledChar)this.chars[n];
    }
    
    @Override
    public final int indexOf(final String s) {
        // Searches the cached plain text using ordinal comparison.
        return StringUtil.indexOf(this.toText(), s, StringComparison.ORDINAL);
    }
    
    public final int indexOf(final String s, final int n) {
        return StringUtil.indexOf(this.toText(), s, n, StringComparison.ORDINAL);
    }
    
    final MarkedText substring(final int n, final int n2) {
        return new MarkedText(ListUtil.getRange(ListUtil.toList(this.chars), n, n2));
    }
    
    @Override
    public final CharSequenceLike replaceAll(final String s, final String s2) {
        return this.replace(s, s2);
    }
    
    final MarkedText replace(final String s, final String s2) {
        return new RunList(this).replaceAll(s, s2).toSnapshot();
    }
    
    @Override
    public final CharSequenceLike subSequence(final int n, final int n2) {
        return this.substring(n, n2);
    }
    
    final MarkedText withoutMarks() {
        final RunList list = new RunList(this.chars.length);
        for (final MarkedChar markedChar : this.chars) {
            // Each copy is cast to StyledChar, so copyWithoutMarks (and copyWithoutAttributes
            // below) must return one.
            list.addRun((StyledChar) markedChar.copyWithoutMarks());
        }
        return list.toSnapshot();
    }
    
    final MarkedText withoutAttributes() {
        final RunList list = new RunList(this.chars.length);
        for (final MarkedChar markedChar : this.chars) {
            list.addRun((StyledChar) markedChar.copyWithoutAttributes());
        }
        return list.toSnapshot();
    }
    
    @Override
    public final String toText() {
        if (this.cachedText == null) {
            final StringBuilder s = new StringBuilder(this.chars.length);
            for (final MarkedChar markedChar : this.chars) {
                s.append(markedChar.getText());
            }
            this.cachedText = s.toString();
        }
        return this.cachedText;
    }
    
    final MarkedText trimTrailingSpaces() {
        // Leading whitespace is removed too: the kept span runs from the first to the last
        // non-whitespace character. Example: "  ab c " keeps indices 2 to 5, giving "ab c". An
        // all-whitespace text returns the shared EMPTY, and an empty text returns itself.
        if (this.chars.length == 0) {
            return this;
        }
        int n = -1;
        int n2 = -1;
        for (int i = 0; i < this.chars.length; ++i) {
            if (!ListUtil.isWhitespace(this.getChar(i).getCharacter())) {
                n2 = i;
                if (n == -1) {
                    n = i;
                }
            }
        }
        if (n == -1) {
            return MarkedText.EMPTY;
        }
        final RunList list = new RunList();
        for (int j = n; j <= n2; ++j) {
            list.addRun(this.getChar(j));
        }
        return list.toSnapshot();
    }
    
    final MarkedText removeAttributes(final int... array) {
        final RunList list = new RunList();
        for (final MarkedChar markedChar : this) {
            final StyledChar sc = (StyledChar)markedChar;
            // Properties are deep-cloned before removal so the source characters keep their
            // attributes.
            final PropertyCollection3 propertyCollection3 = (PropertyCollection3) sc.getInfo().deepClone();
            for (int i = 0; i < array.length; ++i) {
                propertyCollection3.remove(array[i]);
            }
            list.appendCharWithStyle(sc.getCharacter(), propertyCollection3);
        }
        return list.toSnapshot();
    }
    
    final NamedParagraph[] getRuns() {
        if (this.textRuns == null) {
            this.textRuns = new ArrayList<NamedParagraph>();
            final StringBuilder s = new StringBuilder();
            PropertyCollection3 propertyCollection3 = null;
            for (final MarkedChar markedChar : this.chars) {
                final StyledChar sc = (StyledChar)markedChar;
                // A new run starts whenever a character's properties differ from the previous
                // character's. The first character never flushes a run, because no previous
                // collection exists yet.
                if (propertyCollection3 != null && !InheritableAttributes.equalsIgnoring(propertyCollection3, sc.getInfo(), null)) {
                    ListUtil.add(this.textRuns, new NamedParagraph(s.toString(), propertyCollection3));
                    s.setLength(0);
                }
                propertyCollection3 = sc.getInfo();
                s.append(sc.getCharacter());
            }
            // Flushes the final run. For an empty text this adds one run with empty text and a
            // null property collection.
            ListUtil.add(this.textRuns, new NamedParagraph(s.toString(), propertyCollection3));
        }
        // Each call returns a fresh array, but it holds the same cached NamedParagraph objects.
        return this.textRuns.toArray(new NamedParagraph[0]);
    }
    
    @Override
    public final int getLength() {
        return this.chars.length;
    }
    
    @Override
    public final Iterator<MarkedChar> iterator() {
        return ArrayUtil2.iterator(this.chars);
    }
    
    static {
        MarkedText.EMPTY = new MarkedText(new StyledChar[0]);
    }
}
