package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

/// <summary>
/// Enumerates the characters of a <c>string</c>, keeping a high surrogate together
/// with the character that follows it.
/// </summary>
class StringTextElementEnumerator implements IGenericEnumerator {
    public final String text;
    /**
     * Index of the last consumed char. It is -1 before the first hasNext.
     */
    private int index;
    private UnicodeChar current = new UnicodeChar();

    public final UnicodeChar getCurrent() {
        return current;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="StringTextElementEnumerator"/>
    /// class.
    /// </summary>
    /// <param name="str">The <c>string</c> to enumerate.</param>
    /// <exception cref="ArgumentNullException"/>
    public StringTextElementEnumerator(String str) {
        // Null is rejected here. An empty string is allowed, and hasNext then returns false at
        // once.
        if (str == null) {
            throw new ArgumentNullException("str");
        }

        text = str;
        reset();
    }

    @Override
    public final boolean hasNext() {
        // This call advances, and next only returns current. Calling hasNext twice skips an
        // element.
        if (index + 1 < text.length()) {
            index++;
            char first = text.charAt(index);
            // Any char after a high surrogate is taken with it. A high surrogate at the end, or a
            // lone low surrogate, becomes an element alone.
            if (CharHelper.isHighSurrogate(first)) {
                // pair the high surrogate with the next char when there is one
                if (index + 1 < text.length()) {
                    index++;
                    char second = text.charAt(index);
                    current = new UnicodeChar(first, second);
                } else {
                    current = new UnicodeChar(first);
                }
            } else {
                current = new UnicodeChar(first);
            }
            return true;
        }

        return false;
    }

    @Override
    public final void reset() {
        // -1 makes the next hasNext read index 0.
        index = -1;
        UnicodeChar.EMPTY.copyTo(current);
    }

    @Override
    public final void dispose() {
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return getCurrent();
    }
}
