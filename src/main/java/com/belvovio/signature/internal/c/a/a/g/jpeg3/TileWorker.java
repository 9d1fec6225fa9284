/*
 * Encodes one component as a JpegEncoder job: process builds a RasterPredictor from the shared
 * layout and its scan settings, then feeds it a block writer for this component.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

/// <summary>
/// Class for encoding new bitmap in <see cref="JpegEncoder"/>
/// </summary>
public class TileWorker extends JpegEncoder
{
    private final ByteBuffer2 target;

    private final int bytesPerRow;

    private final ComponentLayout info;

    private final int tileIndex;

    public TileWorker(int index, ByteBuffer2 target, int bytesPerRow, ComponentLayout info)
    {
        tileIndex = index;
        this.target = target;
        this.bytesPerRow = bytesPerRow;
        this.info = info;
    }

    @Override
    public void process(JpegOutputStream outputStream)
    {
        RasterPredictor encprocess = createEncoder(outputStream, info, info.getScanParams());
        // The component's extent comes from getPrimaryIndices, so prepare must have run on info
        // before process is called.
        ComponentProcessor writer = createBlockWriter(tileIndex, target, bytesPerRow, info, info.getPrimaryIndices()[tileIndex]);
        encprocess.filterRow(tileIndex, writer);
    }
}
