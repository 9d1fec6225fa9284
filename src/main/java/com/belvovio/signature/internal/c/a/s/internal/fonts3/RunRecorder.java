package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

public class RunRecorder {
    private int index;
    private final TextBuilder2 text = new TextBuilder2();
    private char startChar;
    private int startValue;
    private char secondChar;
    private int secondValue;
    private char thirdChar;
    private int thirdValue;
    private char fourthChar;
    private int fourthValue;
    private char pendingChar;
    private int pendingValue;
    private long lastFlags;
    private int lastIndex;
    private RangeList ranges;
    private char markChar;
    private char baseChar;
    private int markValue;
    private long markFlags;
    private char spanChar;
    private char spanEndChar;
    private int spanValue;
    private long spanFlags;
    private final List<Long> longs = new List();
    private final List<Integer> ints = new List();

    public RunRecorder(RangeList ranges, int len) {
        this.ranges = ranges;
        this.index = 0;
        this.startChar = '\u0000';
        this.startValue = 0;
        this.secondChar = '\u0000';
        this.secondValue = 0;
        this.thirdChar = '\u0000';
        this.thirdValue = 0;
        this.fourthChar = '\u0000';
        this.fourthValue = 0;
        this.pendingChar = '\u0000';
        this.pendingValue = 0;
        this.lastFlags = 0;
        this.lastIndex = -1;
        this.markValue = 0;
        this.markFlags = 0;
        this.spanChar = '\u0000';
        this.spanEndChar = '\u0000';
        this.spanValue = 0;
        this.spanFlags = 0;
        for (int i = 0; i < len; i++) {
            this.ints.addItem(-1);
            this.longs.addItem(TypeHelper.box(0, 9));
        }
    }

    private void setIntAt(int outIndexParam, int paramValue) {
        if (outIndexParam < 0) {
            throw new ArgumentOutOfRangeException(StringExtensions.format("parameter outIndexParam = {0} must be greater than 0", new Object[]{Integer.valueOf(outIndexParam)}));
        }
        if (outIndexParam > this.ints.size() - 1) {
            int gap = (outIndexParam + 1) - this.ints.size();
            for (int i = 0; i < gap; i++) {
                this.ints.addItem(-1);
            }
        }
        this.ints.set_Item(outIndexParam, Integer.valueOf(paramValue));
    }

    private void setLongAt(int outIndexParam, long paramValue) {
        if (outIndexParam < 0) {
            throw new ArgumentOutOfRangeException(StringExtensions.format("parameter outIndexParam = {0} must be greater than 0", new Object[]{Integer.valueOf(outIndexParam)}));
        }
        if (outIndexParam > this.longs.size() - 1) {
            int gap = (outIndexParam + 1) - this.longs.size();
            for (int i = 0; i < gap; i++) {
                this.longs.addItem(TypeHelper.box(0, 9));
            }
        }
        this.longs.set_Item(outIndexParam, TypeHelper.box(paramValue, 10));
    }

    private void store(char ch, int value, long fontFeatures) {
        if (CharacterMap.hasBit26(fontFeatures)) {
            this.pendingChar = ch;
            this.pendingValue = value;
            return;
        }
        switch ((int) (fontFeatures & 0x300000L & 0xffffffffL)) {
            case 0:
                this.fourthChar = ch;
                this.fourthValue = value;
                return;
            case 1048576:
                this.thirdChar = ch;
                this.thirdValue = value;
                return;
            case 2097152:
                this.secondChar = ch;
                this.secondValue = value;
                return;
            case 3145728:
                this.startChar = ch;
                this.startValue = value;
                return;
            default:
                return;
        }
    }

    public final void reset() {
        this.pendingChar = '\u0000';
        this.fourthChar = '\u0000';
        this.thirdChar = '\u0000';
        this.secondChar = '\u0000';
        this.startChar = '\u0000';
        this.lastIndex = -1;
        this.baseChar = '\u0000';
        this.markChar = '\u0000';
        this.spanEndChar = '\u0000';
        this.spanChar = '\u0000';
    }

    public final boolean addCharacter(CharacterMap cmap, char c, int value, long flags) {
        long typeFlags = cmap.lookupGlyph(c);
        this.lastFlags = flags;
        if (!CharacterMap.isTypeEightToEleven(typeFlags)) {
            return false;
        }
        int i;
        if (CharacterMap.hasHighBits(typeFlags)) {
            long[] range = cmap.getBlock(typeFlags);
            i = 0;
            while (i < 3 && (range[i] & 0xffffffffL) != 0L) {
                char aChar = (char) ((int) range[i]);
                store(aChar, value, cmap.lookupGlyph(aChar));
                i++;
            }
        } else {
            store(c, value, typeFlags);
        }
        return true;
    }

    public final void setMark(CharacterMap cmap, char markChar, int markValueParam, long flags) {
        long typeFlags = cmap.lookupGlyph(markChar);
        this.markValue = markValueParam;
        this.markFlags = flags;
        if (CharacterMap.isTypeOne(typeFlags)) {
            switch ((int) (typeFlags & 0x300000L & 0xffffffffL)) {
                case 0:
                    this.baseChar = markChar;
                    return;
                case 1048576:
                    this.markChar = markChar;
                    return;
                default:
                    return;
            }
        }
    }

    public final void setSpan(CharacterMap cmap, char c, int char_index, long char_type) {
        long char_type_1 = cmap.lookupGlyph(c);
        this.spanValue = char_index;
        this.spanFlags = char_type;
        if (CharacterMap.isTypeTwo(char_type_1)) {
            switch ((int) (char_type_1 & 0x300000L & 0xffffffffL)) {
                case 1048576:
                    this.spanChar = c;
                    return;
                case 2097152:
                    this.spanEndChar = c;
                    return;
                default:
                    return;
            }
        }
    }

    public final void flushRange() {
        if (this.ranges != null && this.lastIndex >= 0) {
            this.ranges.addRange(this.index, this.lastIndex);
        }
    }

    public final void emitStart() {
        if (this.startChar != '\u0000') {
            this.lastIndex = this.index;
            emit(this.startChar, this.startValue, this.lastFlags);
        }
    }

    public final void emitSecond() {
        if (this.secondChar != '\u0000') {
            emit(this.secondChar, this.secondValue, this.lastFlags);
        }
    }

    public final void emitThird() {
        if (this.thirdChar != '\u0000') {
            emit(this.thirdChar, this.thirdValue, this.lastFlags);
        }
    }

    public final void emitFourth() {
        if (this.fourthChar != '\u0000') {
            emit(this.fourthChar, this.fourthValue, this.lastFlags);
        }
    }

    public final void emitPending() {
        if (this.pendingChar != '\u0000') {
            emit(this.pendingChar, this.pendingValue, this.lastFlags);
        }
    }

    public final void emitMark() {
        if (this.markChar != '\u0000') {
            emit(this.markChar, this.markValue, this.markFlags);
        }
    }

    public final void emitBase() {
        if (this.baseChar != '\u0000') {
            emit(this.baseChar, this.markValue, this.markFlags);
        }
    }

    public final void emitSpanChar() {
        if (this.spanChar != '\u0000') {
            emit(this.spanChar, this.spanValue, this.spanFlags);
        }
    }

    public final void emitSpanEnd() {
        if (this.spanEndChar != '\u0000') {
            emit(this.spanEndChar, this.spanValue, this.spanFlags);
        }
    }

    public final void emit(char ch, int value, long fontFeatures) {
        this.text.append(ch);
        setIntAt(this.index, value);
        setLongAt(this.index, fontFeatures & 0xffffffffL);
        this.index++;
    }

    public final List<Long> getLongs() {
        return this.longs;
    }

    public final List<Integer> getInts() {
        return this.ints;
    }

    public final String getText() {
        return this.text.toString();
    }
}
