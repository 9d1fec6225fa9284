package com.belvovio.signature.internal.c.a.i.internal.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * String helpers working on surrogate-aware code points.
 */
public final class StringUtils
{
    /**
     * Iterates code points; {@link #hasNext()} advances to the next one.
     */
    public static final class CodePointIterator implements Iterator
    {
        private String current;
        private final String text;
        private int position = 0;

        public CodePointIterator(String text)
        {
            this.text = text;
        }

        /**
         * hasNext moves the position, so calling it twice skips a code point. next returns the
         * same string until hasNext is called again. getCurrent throws before the first hasNext.
         */
        @Override
        public boolean hasNext()
        {
            if (position >= text.length())
                return false;

            char c = text.charAt(position);
            // Any surrogate, high or low, takes two chars, so "a", a surrogate pair and "b" give
            // three strings. A surrogate as the last char makes substring throw
            // StringIndexOutOfBoundsException.
            if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c))
            {
                current = text.substring(position, position + 2);
                position++;
            }
            else
            {
                current = text.substring(position, position + 1);
            }

            position++;

            return true;
        }

        public String getCurrent()
        {
            if (current != null)
                return current;

            throw new NoSuchElementException();
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next()
        {
            return getCurrent();
        }
    }

    /**
     * Get number of code points in text
     * 
     * @param text the text
     * @return the code points count
     */
    public static int countCodePoints(String text)
    {
        int count = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            count++;
            // Uses the same pairing as CodePointIterator, so the count matches its output. A
            // trailing surrogate counts as one.
            if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c))
                i++;
        }
        return count;
    }

    /**
     * Iterate unicode code points in string
     * 
     * @param text the text
     * @return the code points
     */
    public static Iterable<String> iterateCodePoints(final String text)
    {
        // Each iterator call starts a fresh CodePointIterator at position 0, so the result can be
        // looped more than once.
        return new Iterable<String>() {
            @Override
            public Iterator<String> iterator()
            {
                return new CodePointIterator(text);
            }
        };
    }

    private StringUtils() { }
}
