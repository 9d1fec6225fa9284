/*
 * Holds a token's kind byte, extra byte, int value and CompositeBarCode state. A token is built as
 * a default, from text, or from a packed int triple. toString prints the kind formatted through
 * TokenKind, followed by the value.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitcodec;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.barcode.engine.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.barcode.engine.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.CompositeBarCode;
import com.belvovio.signature.internal.barcode.engine.core.internal.tokens.TokenKind;

public class Token {
    private final CompositeBarCode state = new CompositeBarCode();
    private byte kind;
    private byte extra;
    private int value;

    private Token(byte tokenKind, byte source, int numericValue, CompositeBarCode tokenState) {
        kind = tokenKind;
        extra = source;
        value = numericValue;
        // The state is filled through copyTo into the token's own field rather than kept as the
        // passed reference.
        tokenState.copyTo(state);
    }

    public static Token createDefault() {
        CompositeBarCode defaultBits = new CompositeBarCode();
        defaultBits.binary = true;
        defaultBits.text = null;
        // Default tokens use kind 12, with a binary state and null text.
        return new Token((byte) 12, (byte) 0, 0, defaultBits.copy());
    }

    public CompositeBarCode getState() {
        return this.state;
    }

    public byte getKind() {
        return this.kind;
    }

    public void setKind(byte value) {
        this.kind = value;
    }

    public byte getExtra() {
        return this.extra;
    }

    public void setExtra(byte value) {
        this.extra = value;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static Token fromText(String tokenText) {
        CompositeBarCode binaryCapable = new CompositeBarCode();
        binaryCapable.text = tokenText;
        // Text tokens use kind 0 and mark their state as non-binary.
        binaryCapable.binary = false;
        return new Token((byte) 0, (byte) 0, 0, binaryCapable.copy());
    }

    public static Token fromArray(int[] compressedValues, int index) {
        // Entry n occupies ints n*3 to n*3+2. The first two are narrowed to byte, so, for example,
        // 300 becomes 44.
        int tokenIndex = index * 3;
        byte token = (byte) compressedValues[tokenIndex];
        byte externalBits = (byte) compressedValues[(tokenIndex + 1)];
        int newValue = compressedValues[(tokenIndex + 2)];
        CompositeBarCode bitVector = new CompositeBarCode();
        bitVector.binary = true;
        return new Token(token, externalBits, newValue, bitVector.copy());
    }

    @Override
    public String toString() {
        return ErrorText.concat(new Object[]{EnumHelper.formatEnum(TokenKind.class, this.kind),
                Integer.valueOf(this.value)});
    }
}
