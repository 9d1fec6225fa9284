/*
 * Reads a section's property entries once, in the constructor, into fields that the getters return
 * unchanged. Four operand codes give 32-bit values wrapped in Descriptor objects. Six give 16-bit
 * values converted from twips to points. Any other code is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wordrender;

import com.belvovio.signature.internal.c.a.pd.internal.binary.Descriptor;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemList2;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmEntry;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;

public class TextState2 {
    private float charSpacing;
    private float wordSpacing;
    private float horizontalScale;
    private float rise;
    private float leading;
    private float fontSize;
    private Descriptor font;
    private Descriptor fontMatrix;
    private Descriptor fontSubstitute;
    private Descriptor fontFallback;

    /**
     * A property missing from the list keeps its default, 0 for numbers and null for descriptors.
     * If a code appears twice, the last entry wins.
     */
    public TextState2(ItemList2 properties) {
        for (SprmEntry sprm : properties.getItems()) {
            // The switch compares the operand header's full int value, so only exact matches
            // select a field.
            switch (sprm.getOperandHeader().getValue()) {
                case 0x702B:
                    // The 32-bit value is read from the start of the operand and kept only inside
                    // a Descriptor.
                    this.font = new Descriptor(BitConverter2.readInt32(sprm.getOperandBytes(), 0));
                    break;
                case 0x702C:
                    this.fontMatrix = new Descriptor(BitConverter2.readInt32(sprm.getOperandBytes(), 0));
                    break;
                case 0x702D:
                    this.fontFallback = new Descriptor(BitConverter2.readInt32(sprm.getOperandBytes(), 0));
                    break;
                case 0x702E:
                    this.fontSubstitute = new Descriptor(BitConverter2.readInt32(sprm.getOperandBytes(), 0));
                    break;
                case 0x9023:
                    // ContentRenderer.startPage uses leading, together with horizontalScale, to
                    // form its page size.
                    this.leading = (float) UnitConverter.twipsToPoints(BitConverter2.readInt16(sprm.getOperandBytes(), 0));
                    break;
                case 0x9024:
                    this.fontSize = (float) UnitConverter.twipsToPoints(BitConverter2.readInt16(sprm.getOperandBytes(), 0));
                    break;
                case 0xB01F:
                    // charSpacing and wordSpacing are the two values ContentRenderer passes to the
                    // Page2 constructor.
                    this.charSpacing = (float) UnitConverter.twipsToPoints(BitConverter2.readInt16(sprm.getOperandBytes(), 0));
                    break;
                case 0xB020:
                    this.wordSpacing = (float) UnitConverter.twipsToPoints(BitConverter2.readInt16(sprm.getOperandBytes(), 0));
                    break;
                case 0xB021:
                    this.horizontalScale = (float) UnitConverter.twipsToPoints(BitConverter2.readInt16(sprm.getOperandBytes(), 0));
                    break;
                case 0xB022:
                    this.rise = (float) UnitConverter.twipsToPoints(BitConverter2.readInt16(sprm.getOperandBytes(), 0));
                    break;
            }
        }
    }

    public float getCharSpacing() {
        return this.charSpacing;
    }

    public float getWordSpacing() {
        return this.wordSpacing;
    }

    public float getHorizontalScale() {
        return this.horizontalScale;
    }

    public float getRise() {
        return this.rise;
    }

    public float getLeading() {
        return this.leading;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    public Descriptor getFont() {
        return this.font;
    }

    public Descriptor getFontMatrix() {
        return this.fontMatrix;
    }

    public Descriptor getFontSubstitute() {
        return this.fontSubstitute;
    }

    public Descriptor getFontFallback() {
        return this.fontFallback;
    }
}
