/*
 * Holds the offset-table chunk, whose entries are parsed lazily. read only remembers the body
 * position and skips it. The first getComponents call slices the shared stream at that position
 * and limits it to getSize bytes. It then reads a 16-bit count followed by a run of DirectoryEntry
 * records, and caches the resulting array in components.
 */
package com.belvovio.signature.internal.djvu.chunks;

import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.djvu.DjvuImage;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.chunktypes.ChunkType;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.functional.delegates.Selector2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.holders.ComponentHolder;
import com.belvovio.signature.internal.c.a.i.internal.pageio.BinaryStreamReader;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.List;

/**
 * Таблица смещений страниц и компонентов
 */
public class DjvuIndexNode extends Chunk implements ComponentHolder {

    /**
     * Body position recorded by read; readComponents starts its slice here, so read must run
     * before getComponents.
     */
    private long offset;
    /**
     * Cache for the parsed entries; stays null until a parse completes.
     */
    private com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry[] components;

    public DjvuIndexNode( BinaryStreamReader stream, Chunk parent, DjvuImage context ) {super( stream, parent, context );}

    @Override
    public int getType() {
        return ChunkType.INDEX;
    }

    /**
     * Gets components and theirs pages.
     */
    @Override
    public com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry[] getComponents() {
        // Parsing exceptions are not caught here, so a failed parse propagates to the caller and
        // leaves the cache null for a retry.
        if ( components == null )
            components = readComponents();
        return components;
    }

    /**
     * Remembers the position of the chunk data and skips over it.
     */
    @Override
    protected void read( BinaryStreamReader streamReader ) {
        offset = streamReader.getPosition();
        streamReader.setPosition( streamReader.getPosition() + getSize() );
    }

    private com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry[] readComponents() {
        BinaryStreamReader stream = getStream().sliceFrom( offset );
        try
        {
            // Reads go through a substream of getSize bytes taken from the slice, confining
            // parsing to this chunk's body.
            BinaryStreamReader substream = stream.readSubStream( getSize() );
            try
            {
                // The leading unsigned 16-bit value, 0 to 65535, is the count the loop condition
                // compares against.
                int total = substream.readUInt16();
                List<com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry> components = new List<com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry>();
                for ( int index = Query.from( Integer.class, components ).select( new Selector2<com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry, Integer>() {
                    @Override
                    public Integer apply( com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry e ) {
                        return e.getIndex();
                    }
                } ); components.size() + index != total; index = Query.from( Integer.class, components ).select( new Selector2<com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry, Integer>() {
                    @Override
                    public Integer apply( com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry e ) {
                        return e.getIndex();
                    }
                } ) )
                {//components and indexes list
                    // Each DirectoryEntry constructor reads its own fields from the substream, so
                    // entries are parsed strictly in sequence.
                    components.addItem( new com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry( substream, getImage(), null ) );
                }
                return ( com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry[] ) components.toArray( new com.belvovio.signature.internal.shaded.vendor.imaging.internal.directory.DirectoryEntry[ 0] );
            } finally {
                // Closing runs innermost first, the substream and then the slice, whether parsing
                // returned or threw.
                substream.close();
            }
        } finally {
            if ( stream != null ) stream.close();
        }
    }

}
