/*
 * Recognizes the gradient resource by its eight-byte header and parses its descriptor into a
 * GradientFlowDescriptor. createResource reads the block length and version from offsets 8 and 12
 * and rejects any version but 16. readGradientEntries then walks the descriptor items and routes
 * each by its key: eight known keys set typed properties on the descriptor, and every other item
 * is kept as a generic item. The closing seek is computed from the block length, so the stream
 * ends past the block however many bytes the items took.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layerresources.ColorStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fills.OpacityStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resourcedata.GradientFlowDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.ContourFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3.Gradient;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ImageStream;

public class GradientDescriptorLoader implements ResourceHandler {
    /**
     * The order here defines the case numbers in readGradientEntries, from index 0 "Rvrs" to index
     * 7 "Grad", so reordering or inserting names shifts every case below. "Scl " keeps its
     * trailing space, so a key must match all four characters.
     */
    public static final FontFormatList TAG_NAMES = new FontFormatList(new String[] {
        "Rvrs",
        "Dthr",
        "Algn",
        "Ofst",
        "Angl",
        "Type",
        "Scl ",
        "Grad",
    });

    @Override
    public final boolean canRead(ImageStream imageStream, int i) {
        boolean result = false;
        byte[] buffer = new byte[8];

        // Fewer than eight bytes available means no match.
        if (imageStream.read(buffer) == buffer.length) {
            int code = ByteConverter.readInt(buffer, 0);
            int key = ByteConverter.readInt(buffer, 4);

            result = code == 0x3842494D && 0x4764466C == key;
        }

        return result;
    }

    @Override
    public final SignatureRecord createResource(ImageStream imageStream, int i) {
        // Seek to offset 8
        long position = 8L;
        imageStream.seek(position, 0);

        // Read block length and descriptor version
        byte[] buffer = BinaryIo.readBytes(imageStream, 8);

        // The length is at offset 8 and the version at offset 12, which is the first word of the
        // block the length measures.
        int blockLength = ByteConverter.readInt(buffer, 0);
        int version = ByteConverter.readInt(buffer, 4);
        if (version != 16) {
            throw new DescriptorException("Wrong descriptor version specified for GdFlResource");
        }

        // Initialize actual type
        GradientFlowDescriptor result = new GradientFlowDescriptor();
        readGradientEntries(imageStream, result);
        // The block starts at position + 4 (offset 12), so this lands at its end. Example: a block
        // length of 100 leaves the stream at 112.
        imageStream.seek(position + 4 + blockLength, 0);
        return result;
    }

    /**
     * Reads from just after the version word: a name and a class ID, both discarded, then a
     * four-byte item count and that many items. A count of zero or less sets nothing.
     */
    private static void readGradientEntries(ImageStream stream, GradientFlowDescriptor descriptor) {
        // Skip name and class id
        BinaryIo.readPrefixedUtf16String(stream);
        BinaryIo.readPrefixedBytes(stream);

        // Read items
        int totalCount = ByteConverter.readInt(BinaryIo.readBytes(stream, 4), 0);
        for (int i = 0; i < totalCount; i++) {
            DescriptorItem item = ResourceItemFactory.createItem(stream.getBaseStream());
            String entryName = item.getKey().getValue();
            // Any index outside 0 to 7 falls to the default branch, which keeps the item as it is
            // via addItem.
            switch (TAG_NAMES.indexOf(entryName)) {
                case 0:
                    // Each case casts the item to the type its key is expected to carry; an item
                    // of another type throws ClassCastException and ends the parse.
                    descriptor.setReverse(((BooleanValue)item).getValue());
                    break;
                case 1:
                    descriptor.setDither(((BooleanValue)item).getValue());
                    break;
                case 2:
                    descriptor.setAlign(((BooleanValue)item).getValue());
                    break;
                case 3:
                    descriptor.setGradientObject(ColorConverter.convert((ObjectValue)item));
                    break;
                case 4:
                    descriptor.setAngle(((UnitFloatValue)item).getValue());
                    break;
                case 5:
                    descriptor.setContour(ContourFactory.create((EnumValue) item));
                    break;
                case 6:
                    // Unlike the angle, which is stored as read, the scale value passes through
                    // TypeHelper.convertValue first.
                    descriptor.setScale(TypeHelper.convertValue(((UnitFloatValue) item).getValue()));
                    break;
                case 7:
                    // Color data is considered to be a combination of color and opacity stops
                    Gradient gradient = Gradient.fromElement((ObjectValue) item);
                    ColorStop[] colorStops = new ColorStop[gradient.getColorStops().size()];
                    descriptor.setColorStops(colorStops);
                    OpacityStop[] opacityStops = new OpacityStop[gradient.getOpacityStops().size()];
                    descriptor.setOpacityStops(opacityStops);
                    // The arrays are filled after being passed to the setters; each element is
                    // cast from the list item at the same index.
                    for (int j = 0; j < colorStops.length; j++) {
                        colorStops[j] = (ColorStop) gradient.getColorStops().get_Item(j);
                    }

                    for (int j = 0; j < opacityStops.length; j++) {
                        opacityStops[j] = (OpacityStop) gradient.getOpacityStops().get_Item(j);
                    }

                    descriptor.setName(gradient.getName());
                    descriptor.setIntensity(gradient.getIntensity());
                    break;
                default:
                    descriptor.addItem(item);
                    break;
            }
        }
    }
}
