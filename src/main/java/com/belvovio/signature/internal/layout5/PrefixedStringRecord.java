package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class PrefixedStringRecord extends RtfOperandHandler {
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private int level;
    private String text;
    private int encodingA;
    private int encodingB;
    private int flagsA;
    private int flagsB;
    private int optionA;
    private int optionB;
    private int optionC;
    private int optionD;
    private TextEncoding encoder;

    PrefixedStringRecord(int firstValue, int secondValue, int thirdValue, int level, String text, TextEncoding encoder) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.level = level;
        this.text = text;
        this.encoder = encoder;
    }

    @Override
    final void apply(BinaryOutputStream writer) throws Exception {
        // The keyword is encoded with the record's encoder and written after a single length byte.
        byte[] encodedKeyword = encoder.encode(getKeyword());
        writer.writeByte((byte) encodedKeyword.length);
        writer.writeBytes(encodedKeyword);
        // Clear the flag bits of optional values that are absent (-1).
        byte styleByte = (byte) 0xFF;
        if (optionA == -1) styleByte -= 0x10;
        if (optionB == -1 && optionC == -1) styleByte -= 0x60;
        writer.writeByte(styleByte);
        writer.writeBytes(MergeUtil.encodeInt(firstValue));
        writer.writeBytes(MergeUtil.encodeInt(encodingB));
        writer.writeBytes(MergeUtil.encodeInt(optionD));
        // Level is written one lower, so level 1 becomes 0.
        writer.writeBytes(MergeUtil.encodeInt(level - 1));
        if (optionA != -1)
            writer.writeBytes(MergeUtil.encodeInt(optionA));
        // B and C are written only as a pair; if either is -1, neither is written.
        if (optionB != -1 && optionC != -1) {
            writer.writeBytes(MergeUtil.encodeInt(optionB));
            writer.writeBytes(MergeUtil.encodeInt(optionC));
        }
        writer.writeBytes(MergeUtil.encodeInt(secondValue));
        writer.writeBytes(MergeUtil.encodeInt(thirdValue));
    }

    @Override
    final String getKeyword() {
        // The keyword is not stored but rebuilt from flagsB and encodingA on each call, so setting
        // either changes what apply writes.
        return NumberParser.format(flagsB, encodingA, false);
    }

    @Override
    final int getArgCount() {
        // Throws IllegalStateException on any call; apply does not use it.
        throw new IllegalStateException();
    }

    final int getFirstValue() {
        return firstValue;
    }

    final int getSecondValue() {
        return secondValue;
    }

    final int getThirdValue() {
        return thirdValue;
    }

    final int getLevel() {
        return level;
    }

    final byte[] getTextBytes() {
        // The text is encoded anew on each call.
        return encoder.encode(text);
    }

    final void setEncodingA(int encoding) {
        encodingA = encoding;
    }

    final void setEncodingB(int encoding) {
        encodingB = encoding;
    }

    final int getFlagsA() {
        return flagsA;
    }

    final void setFlagsA(int flags) {
        flagsA = flags;
    }

    final int getFlagsB() {
        return flagsB;
    }

    final void setFlagsB(int flags) {
        flagsB = flags;
    }

    final int getOptionA() {
        return optionA;
    }

    final void setOptionA(int value) {
        optionA = value;
    }

    final void setOptionB(int value) {
        optionB = value;
    }

    final void setOptionC(int value) {
        optionC = value;
    }

    final void setOptionD(int value) {
        optionD = value;
    }
}
