package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.vendor.graphics.imaging.Point;
import com.belvovio.signature.internal.vendor.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.BooleanStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.DescriptorStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.UnitStructure;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.streams.StreamHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.descriptors.DescriptorFactory;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.blocks.BlockLengthHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.structures.StructureFactory;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.runtime.MathHelper;

public class PtFlResource extends FillLayerResource {
    private int length;
    private String name = "\u0000";
    private ClassID classId = new ClassID("null");
    private String patternId;
    private Point origin = new Point();
    private double scale = 100;
    private boolean linked = true;
    private String patternName;
    private DescriptorStructure descriptor;
    private DescriptorStructure phaseStructure;
    private UnitStructure scaleStructure;
    private BooleanStructure linkedStructure;
    private boolean aligned = true;
    private BooleanStructure alignedStructure;


    public PtFlResource(String id, String name) {
        patternId = (id);
        patternName = (name);
        refresh();
    }


    @Override
    public int getSignature() {
        return 943868237;
    }


    @Override
    public int getKey() {
        return 1349797484;
    }


    @Override
    public int getLength() {
        return length;
    }

    public final String getPatternId() {
        return patternId;
    }

    public final Point getOrigin() {
        return origin;
    }

    public final void copyOriginTo(Point point) {
        point.copyTo(origin);
        refresh();
    }

    public final double getScale() {
        return scale;
    }

    public final void setScale(double value) {
        scale = (value);
        refresh();
    }

    public final boolean isLinked() {
        return linked;
    }

    public final void setLinked(boolean value) {
        linked = (value);
        refresh();
    }

    public final boolean isAligned() {
        return aligned;
    }

    public final void setAligned(boolean value) {
        aligned = (value);
        refresh();
    }

    public final String getPatternName() {
        return patternName;
    }

    private void refresh() {
        this.descriptor = DescriptorFactory.createPatternDescriptor(getPatternId(), getPatternName());

        int len = 10 + classId.getLength() + 4 + this.descriptor.getLength();
        if (!origin.isEmpty()) {
            phaseStructure = StructureFactory.createPointDescriptor("phase", origin.getX(), origin.getY(), true);
            len += phaseStructure.getLength();
        } else
            phaseStructure = null;

        // The scale structure is only written when the scale differs from 100.
        if (MathHelper.abs(scale - 100) > 0.0001) {
            if (scaleStructure == null) {
                scaleStructure = new UnitStructure(new ClassID("Scl "));
                scaleStructure.setValue(getScale());
                scaleStructure.setUnitType(592474723);
            } else {
                scaleStructure.setValue(scale);
            }
            len += scaleStructure.getLength();
        } else
            scaleStructure = null;

        if (!aligned) {
            alignedStructure = new BooleanStructure(new ClassID("Algn"));
            alignedStructure.setValue(aligned);
            len += alignedStructure.getLength();
        } else
            alignedStructure = null;

        if (!isLinked()) {
            linkedStructure = new BooleanStructure(new ClassID("Lnkd"));
            linkedStructure.setValue(isLinked());
            len += linkedStructure.getLength();
        } else
            linkedStructure = null;

        length = (BlockLengthHelper.alignLength(len));
    }

    /**
     * Writes the resource data.
     *
     */
    @Override
    public void read(StreamContainer streamContainer, int resourceVersion) {
        writeSignedHeader(streamContainer);
        long dataBlockPosition = streamContainer.getPosition();

        streamContainer.write(ByteConverter.fromInt32(16));

        StreamHelper.writeUnicodeString(streamContainer, name);
        classId.write(streamContainer);

        streamContainer.write(ByteConverter.fromInt32(countStructures()));

        if (alignedStructure != null)
            alignedStructure.write(streamContainer);

        if (linkedStructure != null)
            linkedStructure.write(streamContainer);

        if (phaseStructure != null)
            phaseStructure.write(streamContainer);

        if (scaleStructure != null)
            scaleStructure.write(streamContainer);

        descriptor.write(streamContainer);

        BlockLengthHelper.writeBlockLength(streamContainer, dataBlockPosition);
    }

    private int countStructures() {
        int count = 1;
        if (linkedStructure != null)
            count++;
        if (alignedStructure != null)
            count++;
        if (scaleStructure != null)
            count++;
        if (phaseStructure != null)
            count++;
        return count;
    }
}
