/*
 * Splits a string into maximal runs of whitespace and non-whitespace characters, as judged by
 * CharConverter.isWhitespace. hasNext does the work: it moves past the next run and stores it as
 * the current Word. next and getCurrent only return that stored word, so each next must follow a
 * hasNext that returned true. For "ab  c" the runs are "ab", "  " and "c". reset starts the scan
 * again from the beginning.
 */
package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.core.engine.rendering.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.encoding.TextBuilder2;

public class WordEnumerator implements IGenericEnumerator {
    private final int length;
    private int index = -1;
    private Word current;
    private String text;

    public WordEnumerator(String text) {
        this.text = text;
        this.length = text.length();
    }

    @Override
    public void dispose() {
        this.text = null;
    }

    @Override
    public boolean hasNext() {
        // index is the last consumed position. For an empty string both sides are -1, so no word
        // is produced.
        if (index == this.length - 1)
            return false;

        index++;
        char ch = this.text.charAt(index);

        this.current = new Word(CharConverter.isWhitespace(ch));
        this.current.append(ch);

        char[] parameter = {'\0'};
        // peek reads ahead without moving index. index advances only when the character joins the
        // current run, so the first character of the other kind starts the next word.
        while (peek(parameter)) {
            ch = parameter[0];

            boolean isWhitespace = CharConverter.isWhitespace(ch);
            if ((this.current.isWhitespace() && isWhitespace) || (!this.current.isWhitespace() && !isWhitespace)) {
                this.index++;
                this.current.append(ch);
            } else {
                break;
            }
        }

        return true;
    }

    private boolean peek(char[] ch) {
        int nextIndex = this.index + 1;

        if (nextIndex < this.length) {
            ch[0] = this.text.charAt(nextIndex);
            return true;
        }

        ch[0] = '\0';
        return false;
    }

    @Override
    public void reset() {
        this.index = -1;
        this.current = null;
    }

    public Word getCurrent() {
        return this.current;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {

        return getCurrent();
    }

    public static class Word {
        private final TextBuilder2 builder = new TextBuilder2();
        private final boolean whitespace;

        public Word(boolean isWhitespace) {
            this.whitespace = isWhitespace;
        }

        void append(char ch) {
            this.builder.append(ch);
        }

        public boolean isWhitespace() {
            return this.whitespace;
        }

        public String getText() {
            return this.builder.toString();
        }
    }
}
