/*
 * Binary serializer for StringFormat2 values. serialize writes a presence flag, the format flags,
 * five enum ordinals, the first character index, the first tab offset and finally the tab stops
 * through the float[] serializer from SerializerFactory. deserialize reads the same sequence and
 * only then builds the object. Nothing in the stream names the fields, so both methods must keep
 * this field order exactly in step.
 */
package com.belvovio.signature.internal.serialization3;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StringFormat2;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.drawing.text.DigitSubstitution;
import com.belvovio.signature.internal.drawing.text.StringAlignment;
import com.belvovio.signature.internal.drawing.text.StringTrimming;
import com.belvovio.signature.internal.drawing.text.VisibilityMode;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class FillSerializer implements ObjectSerializer {

    @Override
    public final void serialize(Object eo, BinaryWriter writer)
    {
        final boolean notNull = (eo != null);
        writer.writeBoolean(notNull);
        // A null value is written as the false flag alone, and deserialize returns null when it
        // reads that flag.
        if (!notNull) return;

        final StringFormat2 florat = (StringFormat2)eo;
        writer.writeInt(florat.getFormatFlags());

        // Enums are stored by ordinal, so reordering constants in these enums changes what
        // existing data decodes to.
        writer.writeInt(florat.getAlignment().ordinal());
        writer.writeInt(florat.getLineAlignment().ordinal());
        writer.writeInt(florat.getHotkeyPrefix().ordinal());
        writer.writeInt(florat.getTrimming().ordinal());
        writer.writeInt(florat.getDigitSubstitution().ordinal());
        writer.writeInt(florat.getFirstCharacterIndex());
        writer.writeFloat(florat.getFirstTabOffset());

        Object tabStops = florat.getTabStops();
        SerializerFactory.getSerializer(TypeUtils.<float[]>typeInfo(float[].class)).serialize(tabStops, writer);
    }

    @Override
    public final Object deserialize(DataReader reader)
    {
        final boolean notNull = reader.readBoolean();
        if (!notNull) return null;

        // Every value is read before the object is built, because the stream is sequential and the
        // tab stops come last.
        int formatFlags = reader.readInt();

        int alignmentIndex = reader.readInt();
        int lineAlignmentIndex = reader.readInt();
        int hotkeyPrefixIndex = reader.readInt();
        int trimmingIndex = reader.readInt();
        int digitSubstitutionIndex = reader.readInt();
        int firstCharacterIndex = reader.readInt();
        float firstTabOffset = reader.readFloat();
        float[] tabStops = TypeUtils.castValue(SerializerFactory.getSerializer(TypeUtils.<float[]>typeInfo(float[].class)).deserialize(reader), float[].class);

        final StringFormat2 florat = new StringFormat2(formatFlags);

        // Ordinals index into copyValues(), and an index outside that array throws
        // ArrayIndexOutOfBoundsException.
        florat.setAlignment(StringAlignment.copyValues()[alignmentIndex]);

        florat.setLineAlignment(StringAlignment.copyValues()[lineAlignmentIndex]);

        florat.setHotkeyPrefix(VisibilityMode.copyValues()[hotkeyPrefixIndex]);

        florat.setTrimming(StringTrimming.copyValues()[trimmingIndex]);

        florat.setDigitSubstitution(DigitSubstitution.copyValues()[digitSubstitutionIndex]);

        florat.setFirstCharacterIndex(firstCharacterIndex);

        // Tab stops are applied only when the offset is non-negative and an array was read;
        // otherwise the object keeps what its constructor gave it.
        if ((firstTabOffset >= 0.0F) && (tabStops != null)) {
            florat.setTabStops(firstTabOffset, tabStops);
        }

        return florat;
    }
}
