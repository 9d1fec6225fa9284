/*
 * Builds a grid-and-guides resource block whose constructor sets version 1, both grid values to
 * 576 and the resource ID, which setters may override. writeData emits the version, the horizontal
 * grid, the vertical grid and the guide count as ints, then each guide's scaled location and
 * direction byte in list order.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;
import com.belvovio.signature.internal.c.a.i.internal.helpers.Enumerables;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Contains information about grid and guides
 */
public final class GridAndGuidesResouce extends ResourceBlock {

    /**
     * Final and owned here; setGuides clears and refills it rather than replacing it, and passing
     * null leaves it empty.
     */
    private final List<GuideResource> guides = new List<GuideResource>();

    public GridAndGuidesResouce() {
        setVersion(1);
        setHorizontalGrid(576); //=32*18
        setVerticalGrid(576); //=32*18 
        setResourceId((short) 1032);
    }

    public void setGuides(GuideResource[] value) {
        guides.clear();
        if (value != null) {
            guides.addRange(Enumerables.ofArray(value));
        }
    }

    private int horizontalGrid;

    public void setHorizontalGrid(int value) {
        horizontalGrid = value;
    }

    private int verticalGrid;

    public void setVerticalGrid(int value) {
        verticalGrid = value;
    }

    private int version;

    public void setVersion(int value) {
        version = value;
    }

    @Override
    public int getDataSize() {
        // The four leading ints take 16 bytes, and each guide takes 4 for its location plus 1 for
        // its direction; three guides give 16 + 15 = 31.
        return 16 + guides.size() * 5;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(ByteConverter.int32ToBytes(this.version));
        writer.write(ByteConverter.int32ToBytes(this.horizontalGrid));
        writer.write(ByteConverter.int32ToBytes(this.verticalGrid));
        writer.write(ByteConverter.int32ToBytes(guides.size()));
        Iterator iterator = guides.getEnumerator();
        while (iterator.hasNext()) {
            GuideResource guide = (GuideResource) iterator.next();
            // The location is multiplied by 32 before writing, so a guide at 10 is stored as 320.
            writer.write(ByteConverter.int32ToBytes(guide.getLocation() * 32));
            writer.writeByte(guide.getDirection());
        }
    }

}
