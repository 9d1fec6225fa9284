package com.belvovio.signature.internal.c.a.b.internal.geometry4;

/**
 * Interface for classes that emit paths that are sent to a {@link PathConsumer}.
 */
public interface PathEmitter
{
    /**
     * Sends the whole path to consumer; OutlineStroker.emitOutline passes its winding flag through
     * unchanged.
     */
    void emit(PathConsumer consumer, boolean winding);
}
