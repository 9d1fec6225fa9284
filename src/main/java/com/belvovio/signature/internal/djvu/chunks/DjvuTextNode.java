package com.belvovio.signature.internal.djvu.chunks;

import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.djvu.DjvuImage;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.chunktypes.ChunkType;
import com.belvovio.signature.internal.c.a.i.internal.pageio.BinaryStreamReader;

/**
 * Текст страницы
 */
public class DjvuTextNode extends Chunk {

    private String text;

    /**
     * Initializes a new instance of the {@link DjvuTextNode} class.
     */
    public DjvuTextNode( BinaryStreamReader stream, Chunk parent, DjvuImage context ) {super( stream, parent, context );}
    DjvuTextNode() {}

    /**
     * Gets a type of chunk.
     */
    @Override
    public int getType() {
        return ChunkType.TEXT;
    }

    /**
     * Gets text.
     */
    public String getText() {
        return this.text;
    }

    /**
     * Reads the text of the chunk.
     */
    @Override
    protected void read( BinaryStreamReader stream ) {
        // The whole body, getSize bytes from the current position, is decoded as one UTF-8 string.
        // DjvuAnnotationNode uses that string as the name of a shared form.
        text = stream.readUtf8String( getSize() );
    }

}
