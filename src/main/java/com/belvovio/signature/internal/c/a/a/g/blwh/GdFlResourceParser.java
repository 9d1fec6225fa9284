/*
 * Turns one recognized block into a GradientSettingsResource. readEmbeddedResource reads the
 * length and a descriptor version word and passes the stream to readDescriptor. It then places the
 * stream at the end of the declared block. readDescriptor skips the descriptor's class name and
 * identifier, maps each item by its key to a setter, and keeps items with other keys as plain
 * items.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.GradientSettingsResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.effects.BlurHelper;
import com.belvovio.signature.internal.effects.Gradient;
import com.belvovio.signature.internal.effects.OffsetPoint;
import com.belvovio.signature.internal.gradient.GradientKnot;
import com.belvovio.signature.internal.gradient.GradientStop2;

/**
 * Decoder for one gradient settings resource. canDecode matches an 8-byte signature and key;
 * readEmbeddedResource checks the descriptor version and copies known descriptor items into a
 * GradientSettingsResource.
 */
public class GdFlResourceParser implements Decoder {
    /**
     * The order sets the switch indices in readDescriptor, from "Rvrs" as 0 through "Grad" as 7; a
     * key not in the table takes the default branch.
     */
    private static final KeywordTable gradientKeys = new KeywordTable("Rvrs", "Dthr", "Algn", "Ofst", "Angl", "Type", "Scl ",
            "Grad");

    @Override
    public final boolean canDecode(StreamSlice streamSlice, int i) {
        boolean inlined = false;
        byte[] header = new byte[8];
        // A short read leaves the result false without comparing anything.
        if (streamSlice.read(header) == 8) {
            int signature = ByteConverter.readInt(header, 0);
            int key = ByteConverter.readInt(header, 4);
            if (signature == 943868237 && 1197753964 == key) {
                inlined = true;
            }
        }
        return inlined;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        // Absolute seek past the signature and key, so readEmbeddedResource does not depend on
        // where canDecode left the stream.
        streamSlice.seek(8, 0);
        // Eight bytes: the length word at offset 0 and the descriptor version at offset 4.
        byte[] header = TiffStrings.readBytes(streamSlice, 8L);
        int length = ByteConverter.readInt(header, 0);
        if (ByteConverter.readInt(header, 4) != 16) {
            throw new InvalidStructureException("Wrong descriptor version specified for GdFlResource");
        }
        GradientSettingsResource gradientSettingsResource = new GradientSettingsResource();
        readDescriptor(streamSlice, gradientSettingsResource);
        // The length counts from just after its own field at offsets 8 to 11, so the next block
        // starts at 12 + length; a length of 200, for example, gives 212. The seek ignores how
        // many bytes readDescriptor actually consumed.
        streamSlice.seek(8 + 4 + length, 0);
        return gradientSettingsResource;
    }

    private static void readDescriptor(StreamSlice streamSlice, GradientSettingsResource gradientSettingsResource) {
        // The class name and identifier are read only to reach the item count, and their values
        // are discarded.
        TiffStrings.readSwappedUtf16String(streamSlice);

        new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(streamSlice));

        int itemCount = ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0);
        for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
            KeyedResource keyedResource = ResourceReader.readFormat(streamSlice.getBaseStream());
            // Each case casts the item to the type its key is expected to carry, so another item
            // type under a known key throws ClassCastException.
            switch (gradientKeys.indexOf(keyedResource.getKeyName().getName())) {
                case 0:
                    gradientSettingsResource.setReverse(((BooleanItem) keyedResource).getValue());
                    break;
                case 1:
                    gradientSettingsResource.setDither(((BooleanItem) keyedResource).getValue());
                    break;
                case 2:
                    gradientSettingsResource.setAlign(((BooleanItem) keyedResource).getValue());
                    break;
                case 3:
                    gradientSettingsResource.setOffset(OffsetPoint.fromDescriptor((DescriptorObject) keyedResource));
                    break;
                case 4:
                    gradientSettingsResource.setAngle(((DoubleValue) keyedResource).getValue());
                    break;
                case 5:
                    gradientSettingsResource.setType(BlurHelper.fromEnum((EnumItem) keyedResource));
                    break;
                case 6:
                    // The scale is stored as an int after conversion through TypeUtils.toInt32.
                    gradientSettingsResource.setScale(TypeUtils.toInt32(((DoubleValue) keyedResource).getValue()));
                    break;
                case 7:
                    // Color and transparency stops are copied by index into new arrays sized from
                    // the gradient's two lists, and the name and interpolation are taken from the
                    // gradient too.
                    Gradient gradient = Gradient.fromDescriptor((DescriptorObject) keyedResource);

                    GradientKnot[] colorStops;
                    colorStops = new GradientKnot[gradient.getColorStops().size()];

                    gradientSettingsResource.setColorStops(colorStops);

                    GradientStop2[] transparencyStops;
                    transparencyStops = new GradientStop2[gradient.getTransparencyStops().size()];

                    gradientSettingsResource.setTransparencyStops(transparencyStops);
                    for (int stopIndex = 0; stopIndex < colorStops.length; stopIndex++) {
                        colorStops[stopIndex] = ((GradientKnot) gradient.getColorStops().get_Item(stopIndex));
                    }
                    for (int stopIndex = 0; stopIndex < transparencyStops.length; stopIndex++) {
                        transparencyStops[stopIndex] = ((GradientStop2) gradient.getTransparencyStops().get_Item(stopIndex));
                    }

                    gradientSettingsResource.setName(gradient.getName());

                    gradientSettingsResource.setInterval(gradient.getInterpolation());
                    break;
                default:
                    // Items with any other key are kept on the resource unchanged.
                    gradientSettingsResource.addItem(keyedResource);
                    break;
            }
        }
    }

}
