package com.belvovio.signature.internal.djvu.chunks;

import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.djvu.DjvuImage;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.chunktypes.ChunkType;
import com.belvovio.signature.internal.c.a.i.internal.pageio.BinaryStreamReader;

/**
 * Заголовок страницы
 */
public class DjvuPageInfoNode extends Chunk {

    private int width, height;
    private byte flags;
    private int dpi;
    private byte rotation;
    private float gamma;
    private int version;

    /**
     * Initializes new instance of the {@link DjvuPageInfoNode} class.
     */
    public DjvuPageInfoNode( BinaryStreamReader stream, Chunk parent, DjvuImage context ) {super( stream, parent, context );}

    /**
     * Gets a type of chunk.
     */
    @Override
    public int getType() {
        return ChunkType.PAGE_INFO;
    }

    /**
     * Returns width of page.
     */
    public final int getWidth() {
        return this.width;
    }

    public final void setWidth( int value ) {
        if ( this.width != value )
        {
            this.width = value;
        }
    }

    /**
     * Returns height of page.
     */
    public final int getHeight() {
        return this.height;
    }

    public final void setHeight( int value ) {
        if ( this.height != value )
        {
            this.height = value;
        }
    }

    /**
     * Returns flags of page.
     */
    public byte getFlags() {
        return this.flags;
    }

    private void setFlags( byte value ) {
        if ( this.flags != value )
        {
            this.flags = value;
        }
    }

    /**
     * Gets resolution of page in dots per inch.
     */
    public int getDpi() {
        return this.dpi;
    }

    private void setDpi( int value ) {
        if ( this.dpi != value )
        {
            this.dpi = value;
        }
    }

    /**
     * Gets rotation of page.
     */
    public byte getRotation() {
        return this.rotation;
    }

    private void setRotation( byte value ) {
        if ( this.rotation != value )
        {
            this.rotation = value;
        }
    }

    /**
     * Gets gamma-correction amount.
     */
    public float getGamma() {
        return this.gamma;
    }

    private void setGamma( float value ) {
        if ( this.gamma != value )
        {
            this.gamma = value;
        }
    }

    /**
     * Gets version of DjVu specification used.
     */
    public int getVersion() {
        return this.version;
    }

    private void setVersion( int value ) {
        if ( this.version != value )
        {
            this.version = value;
        }
    }

    /**
     * Copies the data from the specified {@link BinaryStreamReader}.
     */
    @Override
    protected void read( BinaryStreamReader stream ) {
        // Fields follow a fixed byte layout read in sequence: two swapped 16-bit sizes, flags,
        // rotation, a 16-bit dpi, gamma, then version. Reordering or dropping a read shifts every
        // later field.
        setWidth( stream.readSwappedInt16() );
        setHeight( stream.readSwappedInt16() );
        setFlags( stream.readByte() );
        setRotation( stream.readByte() );
        // Low byte first, not the swapped order used for width and height. Switching the order
        // changes the byte order applied to these two bytes.
        setDpi( ( stream.readUnsignedByte() & 0xFF ) | ( ( stream.readUnsignedByte() & 0xFF ) << 8 ) );
        // Gamma is stored in tenths as an unsigned byte, so 22 gives 2.2. The mask keeps values
        // above 127 positive, so 200 gives 20.0.
        setGamma( ( stream.readUnsignedByte() & 0xFF ) / 10.0f );
        // Only the low three bits are kept, so version is 0 to 7. A byte of 0x1A gives 2.
        setVersion( stream.readByte() & 0x07 );
    }

}
