/*
 * Reads and writes an EMF+ brush: a version, a 32-bit brush type, then type-specific data handled
 * by one of five codecs. The type value picks the codec on both paths, so read and write must keep
 * the same mapping from 0 to 4: solid, hatch, texture, path gradient, linear gradient. Any other
 * type throws EmfException, which names the type through EmfPlusBrushType.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.consts.EmfPlusBrushType;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBaseBrushData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusHatchBrushData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusLinearGradientBrushData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusPathGradientBrushData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusSolidBrushData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusTextureBrushData;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfWriteContext;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class BrushCodec {
    /**
     * dataSize covers the whole brush. Only the texture branch uses the remaining size, because
     * its optional image is read only when enough bytes remain.
     */
    public static EmfPlusBrush readBrush(int dataSize, BinaryReader reader) {
        EmfPlusBrush brush = new EmfPlusBrush();
        brush.setVersion(VersionCodec.readVersion(reader));
        brush.setType(reader.readInt32());
        // The version and type are treated as two 32-bit words, so e.g. dataSize 100 leaves 92
        // bytes of brush data.
        int varDataSize = dataSize - 2 * 4;
        EmfPlusBaseBrushData brushData;
        switch (brush.getType()) {
            case 0:
                brushData = SolidBrushCodec.readSolidBrush(reader);
                break;
            case 1:
                brushData = HatchBrushCodec.readHatchBrush(reader);
                break;
            case 2:
                brushData = TextureBrushDataCodec.readTextureBrushData(varDataSize, reader);
                break;
            case 3:
                brushData = PathGradientBrushCodec.readPathGradientBrush(reader);
                break;
            case 4:
                brushData = LinearGradientBrushCodec.readLinearGradientBrush(reader);
                break;
            default:
                throw new EmfException(StringFormatter.join(new String[]{"Unknown brush type: ", com.belvovio.signature.internal.c.a.i.system.Enum.getName(EmfPlusBrushType.class, brush.getType())}));
        }

        brush.setBrushData(brushData);
        return brush;
    }

    /**
     * Each branch casts the brush data to the class for its type through TypeHelper.cast, so the
     * data object must match the type field. Texture and path gradient brushes also receive the
     * write context, because their codecs take it.
     */
    public static void writeBrush(EmfPlusBrush brush, BinaryWriter writer, EmfWriteContext context) {
        VersionCodec.writeVersion(brush.getVersion(), writer);
        writer.writeInt32(brush.getType());
        switch (brush.getType()) {
            case 0:
                SolidBrushCodec.writeSolidBrush(TypeHelper.cast(brush.getBrushData(), EmfPlusSolidBrushData.class), writer);
                break;
            case 1:
                HatchBrushCodec.writeHatchBrush(TypeHelper.cast(brush.getBrushData(), EmfPlusHatchBrushData.class), writer);
                break;
            case 2:
                TextureBrushDataCodec.writeTextureBrushData(TypeHelper.cast(brush.getBrushData(), EmfPlusTextureBrushData.class), writer, context);
                break;
            case 3:
                PathGradientBrushCodec.writePathGradientBrush(TypeHelper.cast(brush.getBrushData(), EmfPlusPathGradientBrushData.class), writer, context);
                break;
            case 4:
                LinearGradientBrushCodec.writeLinearGradientBrush(TypeHelper.cast(brush.getBrushData(), EmfPlusLinearGradientBrushData.class), writer);
                break;
            default:
                throw new EmfException(StringFormatter.join(new String[]{"Unknown brush type: ", com.belvovio.signature.internal.c.a.i.system.Enum.getName(EmfPlusBrushType.class, brush.getType())}));
        }

    }

    private BrushCodec() {
    }
}
