/*
 * Parses a tagged descriptor block into a GradientResource holding flags, angle, type, scale,
 * transform, color and opacity stops, and a name. matches checks the 8-byte tag. read seeks past
 * it, reads the descriptor size and version, and hands the stream to readFields, which walks the
 * descriptor's items one by one and routes each by its key name through KEYS. After parsing, read
 * seeks by the declared size, so its final stream position comes from the size field rather than
 * from how many bytes readFields consumed.
 */
package com.belvovio.signature.internal.vendor.graphics.core.internal.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.core.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.GradientResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.vendor.graphics.core.internal.curves.ResourceBlockFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ColorStop;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.ResourceReader;
import com.belvovio.signature.internal.fill.Adjustable;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientEffect;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.LayerOperations;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowOffset;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class GradientResourceReader implements ResourceReader {

    /**
     * The position of each name is the case number that readFields switches on, so entries must
     * not be reordered or inserted without renumbering the cases; the trailing space in the scale
     * key is part of the name to match.
     */
    public static final StringIndexMap KEYS = new StringIndexMap(new String[] {
            // IsReverse
            "Rvrs",
            // IsDithered
            "Dthr",
            // IsAligned
            "Algn",
            // Transform
            "Ofst",
            // Angle
            "Angl",
            // GradType
            "Type",
            // Scale
            "Scl ",
            // Gradient
            "Grad"
    });

    @Override
    public final boolean matches(StreamContainer container, int resourceId) {
        boolean result = false;
        byte[] buffer = new byte[8];
        if (container.read(buffer) == 8) {
            int signature = BitConverter2.readInt(buffer, 0);
            int id = BitConverter2.readInt(buffer, 4);
            // "8BIM" signature, "GdFl" key
            result = signature == 943868237 && 1197753964 == id;
        }
        return result;
    }

    @Override
    public final PsdHeader read(StreamContainer container, int resourceId) {
        // skip resource id
        container.seek(8, 0);

        byte[] buffer = PsdStreamUtils.readBytes(container, 8);
        long descriptorSize = BitConverter2.readInt(buffer, 0);
        int version = BitConverter2.readInt(buffer, 4);
        // Only version 16 is accepted; any other value throws before a single field is parsed.
        if (version != 16) {
            throw new PsdImageException("Wrong descriptor version specified for GdFlResource");
        }
        GradientResource res = new GradientResource();
        readFields(container, res);
        // move to the end of the descriptor block
        container.seek(8 + 4L + descriptorSize, 0);
        return res;
    }

    /**
     * Reads the descriptor's name and class id without keeping them, then a count and that many
     * keyed items; a count of zero or less skips the loop and leaves the gradient as its
     * constructor made it.
     */
    private static void readFields(StreamContainer container, GradientResource gradient) {
        // name
        PsdStreamUtils.readLittleEndianUnicode(container);
        // classId
        PsdStreamUtils.readLengthPrefixedBytes(container);
        // numberOfItems
        int numberOfItems = BitConverter2.readInt(PsdStreamUtils.readBytes(container, 4), 0);
        for (int i = 0; i < numberOfItems; i++) {
            // The casts in the cases below assume the factory returns the item type that fits each
            // key name; any other type raises a ClassCastException and aborts the parse.
            ImageResourceBlock item = ResourceBlockFactory.create(container.readKey());
            switch (KEYS.indexOf(item.getKey().getName())) {
                case 0: {
                    gradient.setReverse(((BooleanItem) item).getValue());
                    break;
                }
                case 1: {
                    gradient.setDither(((BooleanItem) item).getValue());
                    break;
                }
                case 2: {
                    gradient.setAlign(((BooleanItem) item).getValue());
                    break;
                }
                case 3: {
                    gradient.setTransform(ShadowOffset.load((ObjectItem) item));
                    break;
                }
                case 4: {
                    gradient.setAngle(((NumberRecord) item).getValue());
                    break;
                }
                case 5: {
                    gradient.setType(LayerOperations.toType((EnumItem) item));
                    break;
                }
                case 6: {
                    gradient.setScale(TypeHelper.toScale(((NumberRecord) item).getValue()));
                    break;
                }
                case 7: {
                    // The two stop arrays are sized from the effect's stop lists and then filled
                    // index by index with the same objects those lists hold; the effect's name and
                    // opacity are copied onto the gradient after that.
                    GradientEffect grad = GradientEffect.fromResource((ObjectItem) item);
                    ColorStop[] colorStops = new ColorStop[grad.getColorStops().size()];
                    gradient.setColorStops(colorStops);
                    Adjustable[] opacityStops = new Adjustable[grad.getOpacityStops().size()];
                    gradient.setOpacityStops(opacityStops);
                    for (int j = 0; j < colorStops.length; j++) {
                        colorStops[j] = (ColorStop) grad.getColorStops().get_Item(j);
                    }
                    for (int j = 0; j < opacityStops.length; j++) {
                        opacityStops[j] = (Adjustable) grad.getOpacityStops().get_Item(j);
                    }
                    gradient.setGradientName(grad.getName());
                    gradient.setInterval(grad.getOpacity());
                    break;
                }
                // Names outside the eight known keys are kept on the gradient through addItem
                // rather than dropped, so unrecognised items survive parsing.
                default: {
                    gradient.addItem(item);
                }
            }
        }
    }
}
