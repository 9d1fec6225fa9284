/*
 * Writes a CmxParagraphStyle as a presence flag, four floats (character, language, word and line
 * spacing) and an int horizontal alignment, and read rebuilds a new CmxParagraphStyle from the
 * same sequence.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxParagraphStyle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;

public class CmxParagraphStyleSerializer implements Serializer {

    @Override
    public final void write(Object obj, BinaryWriter writer) {
        // A false flag on its own stands for null, and nothing follows it in the stream.
        writer.writeBoolean(obj != null);
        if (obj == null)
            return;

        final CmxParagraphStyle style = (CmxParagraphStyle) obj;
        writer.writeFloat(style.getCharacterSpacing());
        writer.writeFloat(style.getLanguageSpacing());
        writer.writeFloat(style.getWordSpacing());
        writer.writeFloat(style.getLineSpacing());
        writer.writeInt(style.getHorizontalAlignment());
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean())
            return null;

        // These reads mirror write exactly. Swapping any two of them would silently put spacing
        // values on the wrong properties, because all four are floats of the same width and no
        // error would show.
        final float characterSpacing = reader.readFloat();
        final float languageSpacing = reader.readFloat();
        final float wordSpacing = reader.readFloat();
        final float lineSpacing = reader.readFloat();
        final int horizontalAlignment = reader.readInt();

        final CmxParagraphStyle result = new CmxParagraphStyle();
        result.setCharacterSpacing(characterSpacing);
        result.setLanguageSpacing(languageSpacing);
        result.setWordSpacing(wordSpacing);
        result.setLineSpacing(lineSpacing);
        result.setHorizontalAlignment(horizontalAlignment);

        return result;
    }

}
