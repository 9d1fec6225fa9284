/*
 * Represents a container chunk that parses its nested chunks when read and exposes them as the
 * children array. readHeader walks the body, aligning to even positions and peeking each 4-byte id
 * to choose the type passed to Chunk.create. It stops at the end of the body or when a child
 * consumes no bytes. getFormNode and getIndexNode cache the first directory or index child, while
 * getTextNodes rebuilds its array on every call and is how DjvuAnnotationNode locates its mask.
 * getChildrenStream caches a substream over the body.
 */
package com.belvovio.signature.internal.djvu.chunks;

import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.djvu.DjvuImage;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.chunktypes.ChunkType;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.functional.delegates.Selector2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pageio.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.pageio.EnumerableHelper;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.List;

/**
 * Форма
 */
public class DjvuFormNode extends Chunk {

    /**
     * Children in file order; readHeader and filterChildren replace the whole array rather than
     * editing it in place.
     */
    private Chunk[] children;
    private BinaryStreamReader childrenStream;
    /**
     * Cached results of the first directory and index child lookups; null until a matching child
     * is found.
     */
    private DirectoryChunk formNodes;
    private DjvuIndexNode indexNode;

    public DjvuFormNode() {
    }

    public DjvuFormNode( BinaryStreamReader stream, Chunk parent, DjvuImage context )
    {
        super( stream, parent, context );
        // Ensures a non-null children array after construction, so toString, which reads
        // getChildren().length, does not meet null.
        if ( getChildren() == null ) setChildren( new Chunk[ 0] );
    }

    @Override
    public int getType() {
        return ChunkType.FORM;
    }

    /**
     * Возвращает дочерние узлы.
     */
    public Chunk[] getChildren() {
        return this.children;
    }

    private void setChildren( Chunk[] value ) {
        if ( getChildren() != value )
        {
            this.children = value;
        }
    }

    /**
     * Returns stream.
     */
    public BinaryStreamReader getChildrenStream() {
        if ( childrenStream == null ) { childrenStream = openStream(); }
        return childrenStream;
    }

    /**
     * Opens the chunk body, skipping the 4-byte id and the 4-byte length.
     */
    private BinaryStreamReader openStream() {
        // The body spans getSize bytes starting 8 bytes after getOffset; for an offset of 100 it
        // starts at 108.
        return getStream().readSubStreamAt( getOffset() + 4L + 4L, getSize() );
    }

    /**
     * Gets document directory.
     */
    public DirectoryChunk getFormNode() {
        // When no directory child exists the field stays null and the search runs again on every
        // call.
        if ( formNodes == null && getChildren() != null )
            formNodes = ( DirectoryChunk ) EnumerableHelper.first( BaseArray.wrap( getChildren() ), ChunkType.DIRECTORY.intValue(), new Selector2<Chunk, Boolean>() {
                @Override
                public Boolean apply( Chunk e ) {
                    return e.getType() == ChunkType.DIRECTORY.intValue();
                }
            } );
        return formNodes;
    }

    /**
     * Gets chunk with offset table.
     */
    public DjvuIndexNode getIndexNode() {
        // As with getFormNode, a missing index child is not cached, and a child whose type is
        // INDEX must be a DjvuIndexNode for the cast to succeed.
        if ( indexNode == null && getChildren() != null )
            indexNode = ( DjvuIndexNode ) EnumerableHelper.first( BaseArray.wrap( getChildren() ), ChunkType.INDEX.intValue(), new Selector2<Chunk, Boolean>() {
                @Override
                public Boolean apply( Chunk e ) {
                    return e.getType() == ChunkType.INDEX.intValue();
                }
            } );
        return indexNode;
    }

    /**
     * Returns the text chunks among the children.
     */
    public DjvuTextNode[] getTextNodes() {
        // Builds a fresh array on each call, in the order the text chunks appear among the
        // children, and is empty when there are none.
        return ( DjvuTextNode[] ) Query.from( Chunk.class, BaseArray.wrap( getChildren() ) ).where( new Selector2<Chunk, Boolean>() {
            @Override
            public Boolean apply( Chunk e ) {
                return TypeHelper.isInstance( e, DjvuTextNode.class );
            }
        } ).ofType( DjvuTextNode.class ).toArray();
    }

    @Override
    public String toString() {
        // For a chunk of size 40 at offset 100 with 3 children this gives L:40; O:100; C:3 after
        // the type name.
        return StringFormatter.format( "N:{0}; L:{1}; O:{2}; C:{3}", new Object[]{ getTypeName(), Integer.valueOf( getSize() ), Long.valueOf( getOffset() ), Integer.valueOf( getChildren().length ) } );
    }

    /**
     * Filters nested chunks to exclude forms.
     */
    public void filterChildren( Chunk[] children ) {
        // Only DjvuFormNode instances are dropped; other chunks keep their relative order, and an
        // empty input leaves an empty children array.
        List<Chunk> flatChildren = new List<Chunk>();
        for ( Chunk child : children )
        {
            if ( !TypeHelper.isInstance( child, DjvuFormNode.class ) )
                flatChildren.addItem( child );
        }
        this.children = ( Chunk[] ) flatChildren.toArray( new Chunk[ 0] );
    }

    /**
     * Loads child chunks.
     */
    @Override
    protected void read( BinaryStreamReader stream ) {
        // A zero or negative size skips child parsing and leaves children as set elsewhere.
        if ( getSize() > 0 )
            readHeader( stream );
    }

    private void readHeader( BinaryStreamReader stream ) {
        List<Chunk> linear = new List<Chunk>();
        // The limit adds 8 for the id and length header: with offset 100 and size 40 the loop runs
        // while the position is below 148.
        while ( stream.getPosition() < getOffset() + getSize() + 8L )
        {
            // Некоторые чанки начинаются с нечетной позиции (паддинг)
            if ( stream.getPosition() % 2L == 1L ) stream.setPosition( stream.getPosition() + 1L );
            // считываем для того, чтобы определить тип вложенного чанка
            String name = stream.readUtf8String( 4 );
            // Rewinding puts the reader back on the chunk id, so Chunk.create reads the full
            // header itself.
            stream.setPosition( stream.getPosition() - 4L );
            int type = Chunk.typeIdOf( name );
            long start = stream.getPosition();
            // Chunk.create receives this form as parent; the position check below relies on it
            // moving the shared stream past the child it builds.
            linear.addItem( Chunk.create( stream, getImage(), this, type ) );
            // чанк, не продвинувший позицию, означает повреждённые данные
            if ( stream.getPosition() <= start ) break;
        }
        // The list is stored only after the loop ends, including when it stops early on a stalled
        // child.
        setChildren( ( Chunk[] ) linear.toArray( new Chunk[0] ) );
    }

}
