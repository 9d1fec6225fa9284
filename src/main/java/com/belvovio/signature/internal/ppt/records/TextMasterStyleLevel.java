package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

//<summary>
//[MS-PPT] 2.9.36 TextMasterStyleLevel
//</summary>

public class TextMasterStyleLevel {
    private int level;
    private final ParagraphFormatting charStyle;
    private final TextCharacterFormat paraStyle;

    public final void setLevel(int value) {
        if ((value & 0xFFFF) >= 5) {
            throw new ArgumentOutOfRangeException("2.9.36 TextMasterStyleLevel.level can't be more than 0x5.");
        }
        level = value;
    }

    /**
     Character Paragraph formatting for the text

     @return An object that contains the formatting properties for the
     text

     */
    public final ParagraphFormatting getCharStyle() {
        return charStyle;
    }

    /**
     Properties that specify formatting for character text runs

     @return An object that contains the formatting properties for the
     text

     */
    public final TextCharacterFormat getParaStyle() {
        return paraStyle;
    }

/**
 Initializes a new instance of the <see cref="TextMasterStyleLevel"/> class.
*/

    public TextMasterStyleLevel() {
        setLevel(0);
        charStyle = new ParagraphFormatting();
        paraStyle = new TextCharacterFormat();
    }

    /**
     Initializes a new instance of the <see cref="TextMasterStyleLevel"/> class.

     @param level The level.
     */
    public TextMasterStyleLevel(int level) {
        setLevel(level);
        charStyle = new ParagraphFormatting();
        paraStyle = new TextCharacterFormat();
    }

    /**
     Returns a string that represents this instance.

     @return A string that represents this instance.
     */
    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        sb.append("TextMasterStyleLevel: ");
        sb.append(getCharStyle().toString());
        sb.appendValue(getParaStyle());
        return StringHelper.replace(sb.toString(), "\n", "\n  ");
    }

    /**
     Assigns the level.

     @param other The other.
     */
    public final void copyFromLevel(TextMasterStyleLevel other) {
        charStyle.copyFrom(other.charStyle);
        paraStyle.copyFrom(other.paraStyle);
    }

    /**
     Assigns the level.

     @param other The other.
     */
    public final void copyToLevel(TextMasterStyleLevel other) {
        charStyle.copyTo(other.charStyle);
        paraStyle.copyTo((TextFormatBase) other.paraStyle);
    }

    /**
     Reads the record.

     @param reader  the reader.
     @param maxversion  the maxversion.
     */
    final void readRecord(BinaryReader reader, short maxversion) {
        if (maxversion >= 5) {
            level = reader.readUInt16();
        }

        charStyle.readRecord(reader);
        paraStyle.readRecord(reader);
    }

    /**
     Writes the record.

     @param writer  the writer.
     @param maxversion  the maxversion.
     */
    final void writeRecord(BinaryWriter writer, int masterinstance, short maxversion) {
        if (maxversion >= 5) {
            writer.writeUInt16(level);
        }

        this.charStyle.writeRecord(writer);
        this.paraStyle.writeRecord(writer);
    }

    /**
     Returns size of the whole record

     @param maxversion  the maxversion.
     @return int. size of the whole record
     */
    final int sizeOf(short maxversion) {
        return (maxversion >= 5 ? 2 : 0) + this.charStyle.getSize() + this.paraStyle.getSize();
    }
}
