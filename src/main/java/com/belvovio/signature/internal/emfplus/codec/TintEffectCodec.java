/*
 * Reads and writes an EMF+ tint effect as two 32-bit integers, hue and then amount, in the same
 * order both ways.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusTintEffect;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;

public final class TintEffectCodec {
    public static EmfPlusTintEffect readTintEffect(BinaryReader reader) {
        EmfPlusTintEffect effect = new EmfPlusTintEffect();
        // Values are stored as read, and no range is checked here.
        effect.setHue(reader.readInt32());
        effect.setAmount(reader.readInt32());
        return effect;
    }

    public static void writeTintEffect(EmfPlusTintEffect effect, BinaryWriter writer) {
        writer.writeInt32(effect.getHue());
        writer.writeInt32(effect.getAmount());
    }

    private TintEffectCodec() {
    }
}
