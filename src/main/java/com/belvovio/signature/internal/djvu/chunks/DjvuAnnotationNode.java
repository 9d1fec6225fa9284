/*
 * Holds an annotation chunk whose body is parsed only on demand. Reading the file just records
 * where the body starts and skips past it. The first getAnnotations call reopens that range of the
 * shared stream and decodes it into a TiledImage. As the mask it uses the form of a shared
 * FormChunk named by the first text chunk of the parent DjvuFormNode. A successful result is
 * cached in the annotations field.
 */
package com.belvovio.signature.internal.djvu.chunks;

import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.djvu.DjvuImage;
import com.belvovio.signature.internal.arithmetic.ImageNode;
import com.belvovio.signature.internal.arithmetic.TiledImage;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.chunktypes.ChunkType;
import com.belvovio.signature.internal.c.a.i.internal.pageio.BinaryStreamReader;

/**
 * Аннотации
 */
public class DjvuAnnotationNode extends Chunk {

    /**
     * Stream position of the chunk body, set by read and used by readAnnotations; it stays 0 until
     * read has run.
     */
    private long offset;
    private TiledImage annotations;

    public DjvuAnnotationNode( BinaryStreamReader stream, Chunk parent, DjvuImage context ) {super( stream, parent, context );}

    /**
     * Gets chunk type.
     */
    @Override
    public int getType() {
        return ChunkType.ANNOTATION;
    }

    /**
     * A null result (no stream or a failed parse) is not cached, so each later call tries the read
     * again.
     */
    public TiledImage getAnnotations() {
        if ( annotations == null )
        {
            annotations = readAnnotations();
        }
        return annotations;
    }

    /**
     * Calls getAnnotations first, so setting a value on an unread chunk can still trigger a full
     * parse of the body.
     */
    public final void setAnnotations( TiledImage annotations ) {
        if ( getAnnotations() != annotations )
        {
            this.annotations = annotations;
        }
    }

    /**
     * Remembers the position of the chunk data and skips over it.
     */
    @Override
    protected void read( BinaryStreamReader streamReader ) {
        offset = streamReader.getPosition();
        streamReader.setPosition( streamReader.getPosition() + getSize() );
    }

    private TiledImage readAnnotations() {
        if ( getStream() == null ) { return null; }
        try
        {
            BinaryStreamReader stream = getStream().readSubStreamAt( offset, getSize() );
            try
            {
                TiledImage annotations = new TiledImage();

                ImageNode mask = null;//the mask comes from the shared form named by the first text chunk of the parent form
                // Without a DjvuFormNode parent, a text child, or a FormChunk matching that text,
                // decoding proceeds with a null mask.
                if ( getParent() instanceof DjvuFormNode )
                {
                    DjvuTextNode[] regions = ( ( DjvuFormNode ) getParent() ).getTextNodes();
                    if ( regions != null && regions.length > 0 )
                    {
                        DjvuTextNode textRegion = regions[ 0];
                        FormChunk shared = getImage().findChunk( FormChunk.class, textRegion.getText() );
                        if ( shared != null )
                        {
                            mask = shared.getForm();
                        }
                    }
                }

                // The substream is limited to getSize bytes from offset and is closed in the
                // finally block whether decoding returns or throws.
                annotations.read( stream, mask );
                return annotations;
            } finally {
                stream.close();
            }
        } catch ( RuntimeException ex ) {
            // Any RuntimeException from opening or decoding the body becomes a null result instead
            // of propagating.
            return null;
        }
    }

}
