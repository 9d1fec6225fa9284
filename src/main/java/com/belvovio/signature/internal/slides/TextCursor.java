/*
 * Walks a TextLine character by character as a (segment index, char index) pair over its list of
 * NamedPortion segments. The constructor and both moves pass through normalize, which carries an
 * out-of-range char index across segment boundaries. As a result, a normalized cursor rests at a
 * segment's end only on the last segment. Cursors compare by segment and then by char, and only
 * against cursors over the same TextLine object. The peek methods move a duplicate and leave the
 * receiver in place.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.c.a.s.internal.text.UnicodeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;

class TextCursor extends CloneableBase implements Comparable {
    private int paragraphIndex;
    /**
     * After normalization this ranges from -1, before the first char, up to the segment length,
     * which is reached only at the end of the last segment.
     */
    private int charIndex;
    public TextLine text;

    public TextCursor() {
        this.text = null;
    }

    public TextCursor(TextLine text, int paragraphIndex, int charIndex) {
        this.text = text;
        this.paragraphIndex = paragraphIndex;
        this.charIndex = charIndex;
        List<NamedPortion> segments = text.getSegments();

        // Leading empty segments are skipped, but never past the last segment, before the position
        // is normalized. Example: segments "", "ab" with (0, 0) start at (1, 0).
        while(this.paragraphIndex < segments.size() - 1 && segments.get_Item(this.paragraphIndex).name.length() == 0) {
            ++this.paragraphIndex;
        }

        this.normalize();
    }

    public final NamedPortion getParagraph() {
        return this.text.getSegments().get_Item(this.paragraphIndex);
    }

    public final char getChar() {
        // Returns char 0 for index -1 and for the end position, where charIndex equals the segment
        // length.
        return this.charIndex >= 0 && this.getParagraph() != null && this.charIndex < this.getParagraph().name.length() ? this.getParagraph().name.charAt(this.charIndex) : 0;
    }

    public final int getCharIndex() {
        return this.charIndex;
    }

    public final int getCodePoint() {
        // A surrogate char makes the full code point be read from the segment text at this index;
        // otherwise the char itself is widened to int.
        return UnicodeHelper.isSurrogate(this.getChar()) ? UnicodeHelper.codePointAt(this.getParagraph().name, this.charIndex) : this.getChar();
    }

    public final byte getCharClass() {
        return UnicodeHelper.getCharClass(this.getCodePoint());
    }

    // moves an out-of-range char index onto the neighbouring segments
    private void normalize() {
        List<NamedPortion> segments = this.text.getSegments();

        // Going backwards, each earlier segment's length is added until the index is non-negative;
        // before the first segment the index stays at -1. Example: on segments "ab", "", "cde",
        // the position (2, -1) passes through the empty segment and ends at (0, 1).
        while(this.charIndex < 0) {
            if (this.paragraphIndex <= 0) {
                this.charIndex = -1;
                break;
            }

            --this.paragraphIndex;
            this.charIndex += segments.get_Item(this.paragraphIndex).name.length();
        }

        // Going forwards, each segment's length is subtracted while a later segment exists. An
        // index equal to a segment's length lands on the next segment's start, and empty segments
        // are passed over. Example: on the same segments, (0, 2) ends at (2, 0).
        while(this.paragraphIndex + 1 < segments.size() && this.charIndex >= segments.get_Item(this.paragraphIndex).name.length()) {
            this.charIndex -= segments.get_Item(this.paragraphIndex).name.length();
            ++this.paragraphIndex;
        }

        // On the last segment, an index past its end is clamped to its length, which is the end
        // position.
        if (this.paragraphIndex >= segments.size() - 1 && this.charIndex >= segments.get_Item(this.paragraphIndex).name.length()) {
            this.paragraphIndex = segments.size() - 1;
            this.charIndex = segments.get_Item(this.paragraphIndex).name.length();
        }

    }

    public final int comparePosition(TextCursor other) {
        // Cursors over different TextLine objects, compared by reference, cannot be ordered and
        // throw.
        if (this.text != other.text) {
            throw new Exception("iterators mismatch");
        } else {
            // Orders by segment first, then by char index, so the -1 start position sorts before
            // char 0 of the first segment.
            return this.paragraphIndex == other.paragraphIndex ? (this.charIndex == other.charIndex ? 0 : (this.charIndex < other.charIndex ? -1 : 1)) : (this.paragraphIndex < other.paragraphIndex ? -1 : 1);
        }
    }

    public final boolean isSamePosition(TextCursor other) {
        if (this.text != other.text) {
            throw new Exception("iterators mismatch");
        } else {
            return this.paragraphIndex == other.paragraphIndex && this.charIndex == other.charIndex;
        }
    }

    public final void moveNext() {
        ++this.charIndex;
        this.normalize();
    }

    public final void movePrevious() {
        --this.charIndex;
        this.normalize();
    }

    public final TextCursor peekNext() {
        // At either end the duplicate stays at the end position or at -1, so peeking past the text
        // does not fail.
        TextCursor duplicate = this.duplicate();
        duplicate.moveNext();
        return duplicate;
    }

    public final TextCursor peekPrevious() {
        TextCursor duplicate = this.duplicate();
        duplicate.movePrevious();
        return duplicate;
    }

    final TextCursor endOfParagraph() {
        // Builds a cursor at this segment's length. normalize then moves it onto the next segment
        // that has text, or onto the last segment when only empty segments follow. Example: on
        // segments "ab", "cd", the position (0, 0) gives (1, 0).
        return new TextCursor(this.text, this.paragraphIndex, this.getParagraph().name.length());
    }

    public final int getParagraphIndex() {
        return this.paragraphIndex;
    }

    public void copyTo(TextCursor target) {
        target.paragraphIndex = this.paragraphIndex;
        target.charIndex = this.charIndex;
        target.text = this.text;
    }

    public TextCursor duplicate() {
        // The no-argument constructor leaves text null, and copyTo then sets all three fields
        // without normalizing.
        TextCursor res = new TextCursor();
        this.copyTo(res);
        return res;
    }

    public Object clone() {
        return this.duplicate();
    }

    public int hashCode() {
        return HashCodes.combine(this.paragraphIndex, this.charIndex, this.text);
    }

    private boolean sameAs(TextCursor other) {
        // Unlike comparePosition, equality compares the text with safeEquals rather than by
        // reference.
        return other.paragraphIndex == this.paragraphIndex && other.charIndex == this.charIndex && ObjectExtensions.safeEquals(other.text, this.text);
    }

    public boolean equals(Object obj) {
        if (ObjectExtensions.referenceEquals((Object) null, obj)) {
            return false;
        } else if (ObjectExtensions.referenceEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof TextCursor)) {
            return false;
        } else {
            TextCursor one = (TextCursor) obj;
            return this.sameAs(one);
        }
    }

    static boolean equalPositions(TextCursor one, TextCursor another) {
        // Both static helpers compare against a duplicate of the second cursor and throw for
        // cursors over different text.
        return one.isSamePosition(another.duplicate());
    }

    static boolean isBefore(TextCursor one, TextCursor another) {
        return one.comparePosition(another.duplicate()) < 0;
    }

    static TextCursor startOf(TextLine text) {
        return new TextCursor(text, 0, 0);
    }

    static TextCursor endOf(TextLine text) {
        List<NamedPortion> segments = text.getSegments();
        // An empty segment list falls back to startOf. Otherwise the end is the last segment at
        // its full length.
        if (segments.size() < 1) {
            return TextCursor.startOf(text);
        } else {
            return new TextCursor(text, segments.size() - 1, segments.get_Item(segments.size() - 1).name.length());
        }
    }

    public Object Clone() {
        return this.duplicate();
    }

    public void CloneTo(Object target) {
        this.copyTo((TextCursor) target);
    }

    public int compareTo(Object obj) {
        // The argument is cast, so comparing with a non-TextCursor throws ClassCastException.
        return this.comparePosition((TextCursor) obj);
    }
}
