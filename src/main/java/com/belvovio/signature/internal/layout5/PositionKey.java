/*
 * Key for a chunk position within a run, made of a ChunkIndex anchor, a primary flag and a flag
 * that is fixed at construction and tells whether the position matches a given source position.
 * Two keys are equal when both flags match and the anchors compare equal through equalsChunk.
 */
package com.belvovio.signature.internal.layout5;

class PositionKey
{
    private boolean matchesTarget;
    
    private ChunkIndex anchor;
    
    private boolean isPrimary;

    public PositionKey ( com.belvovio.signature.internal.layout5.RunPart run, int chunkIndex, boolean isPrimary, com.belvovio.signature.internal.layout5.ChunkIndex sourcePosition ) throws Exception
    {
        this . anchor = new com.belvovio.signature.internal.layout5.ChunkIndex ( run, chunkIndex );
        this . isPrimary = isPrimary;
        this . matchesTarget = computeMatch ( run, chunkIndex, sourcePosition );
    }

    final com.belvovio.signature.internal.layout5.ChunkIndex getAnchor (  )
    {
        return anchor;
    }

    final boolean isPrimaryFlag (  )
    {
        return isPrimary;
    }

    final boolean isMatchingTarget (  )
    {
        return matchesTarget;
    }

    /**
     * A null source never matches. Otherwise the position matches when ShapeUtil.isSameNode
     * reports the source node and run as the same, or when the source node is this very run and
     * its index is at or before chunkIndex. With the source at index 3 of run, chunk 5 passes the
     * second test and chunk 2 fails it.
     */
    private static boolean computeMatch ( com.belvovio.signature.internal.layout5.RunPart run, int chunkIndex, com.belvovio.signature.internal.layout5.ChunkIndex sourcePosition )
    {
        if ( sourcePosition != null )
        {
            if ( com.belvovio.signature.internal.layout5.ShapeUtil . isSameNode ( sourcePosition . getNode (  ), run ) || sourcePosition . getNode (  ) == run && sourcePosition . getIndex (  ) <= chunkIndex )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals ( Object obj )
    {
        return equalsKey ( com.belvovio.signature.internal.document.layout.internal.ObjectUtil . cast ( obj, PositionKey . class ) );
    }

    /**
     * Null gives false and the same instance gives true before any field is compared.
     */
    public final boolean equalsKey ( PositionKey other )
    {
        if ( com.belvovio.signature.internal.document.layout.internal.ObjectUtil . referenceEquals ( null, other ) )
        {
            return false;
        }
        if ( com.belvovio.signature.internal.document.layout.internal.ObjectUtil . referenceEquals ( this, other ) )
        {
            return true;
        }
        return this . isPrimary == other . isPrimary && this . matchesTarget == other . matchesTarget && this . anchor . equalsChunk ( other . anchor );
    }

    @Override
    public int hashCode ( )
    {
        return super . hashCode (  );
    }
}
