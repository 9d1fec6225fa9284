package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.vendor.graphics.imaging.Color;
import com.belvovio.signature.internal.vendor.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.streams.StreamHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.descriptors.DescriptorFactory;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.blocks.BlockLengthHelper;

public class SoCoResource extends FillLayerResource {
    private Color color = new Color();
    private String name = "\u0000";
    private ClassID classId = new ClassID("null");

    public SoCoResource() {
    }

    public final Color getColor() {
        return this.color.copy();
    }

    public final void setColor(Color value) {
        this.color = value.copy();
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getKey() {
        return 1399800687;
    }

    @Override
    public int getLength() {
        return 112;
    }

    @Override
    public void read(StreamContainer streamContainer, int resourceVersion) {
        writeSignedHeader(streamContainer);

        long dataBlockPosition = streamContainer.getPosition();

        streamContainer.write(ByteConverter.fromInt32(16));
        StreamHelper.writeUnicodeString(streamContainer, name);
        classId.write(streamContainer);

        streamContainer.write(ByteConverter.fromInt32(1));

        Color color = getColor();

        DescriptorFactory.createColorDescriptor(color.getR(), color.getG(), color.getB()).write(streamContainer);

        BlockLengthHelper.writeBlockLength(streamContainer, dataBlockPosition);
    }

    public final void setNameAndClassId(String name, ClassID classId) {
        this.name = name;
        this.classId = classId;
    }
}
