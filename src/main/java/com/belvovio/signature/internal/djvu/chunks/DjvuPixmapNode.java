/*
 * Holds a background image chunk and decodes it in two lazy stages. read records where the body
 * starts and skips it. getPixmap reopens that range and parses a Pixmap, and getRaster converts
 * the pixmap data to a DjvuRaster. Both results are cached, and releaseManagedResources disposes
 * only the raster.
 */
package com.belvovio.signature.internal.djvu.chunks;

import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.djvu.DjvuImage;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.djvu.DjvuRaster;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.chunktypes.ChunkType;
import com.belvovio.signature.internal.c.a.i.internal.pageio.BinaryStreamReader;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.pixmaps.Pixmap;

/**
 * Фоновое изображение
 */
public class DjvuPixmapNode extends Chunk {

    /**
     * Body position set by read and required by readPixmap.
     */
    private long offset;
    private Pixmap pixmap;
    private DjvuRaster raster;

    public DjvuPixmapNode() {
    }

    public DjvuPixmapNode( BinaryStreamReader stream, Chunk parent, DjvuImage context ) {
        super( stream, parent, context );
    }

    /**
     * Gets chunk type.
     */
    @Override
    public int getType() {
        return ChunkType.PIXMAP;
    }

    /**
     * Gets a pixmap.
     */
    public Pixmap getPixmap() {
        if ( pixmap == null )
            pixmap = readPixmap();
        return pixmap;
    }

    /**
     * Gets the raster of the pixmap.
     */
    public DjvuRaster getRaster() {
        // Calls getPixmap, so the first raster request also parses the pixmap if needed.
        if ( raster == null )
            raster = getPixmap().getData().toRaster();
        return raster;
    }

    /**
     * Disposes raster if any.
     */
    @Override
    protected void releaseManagedResources() {
        // Clearing the field after dispose lets a later getRaster build a new raster from the
        // still-cached pixmap.
        if ( raster != null )
        {
            raster.dispose();
            raster = null;
        }
        super.releaseManagedResources();
    }

    /**
     * Remembers the position of the chunk data and skips over it.
     */
    @Override
    protected void read( BinaryStreamReader streamReader ) {
        offset = streamReader.getPosition();
        streamReader.setPosition( streamReader.getPosition() + getSize() );
    }

    private Pixmap readPixmap() {
        // The substream is limited to getSize bytes from offset and is closed whether Pixmap.read
        // succeeds or throws; an exception leaves the pixmap cache null.
        BinaryStreamReader stream = getStream().readSubStreamAt( offset, getSize() );
        try
        {
            Pixmap pixmap = new Pixmap();
            pixmap.read( stream );
            return pixmap;
        } finally {
            stream.close();
        }
    }

}
