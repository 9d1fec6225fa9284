package com.belvovio.signature.internal.c.a.pd.internal.filter2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.load.DomNodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;

/**
 * Writes a node to a string or to an output sink.
 */
public interface NodeWriter {
    
    /**
     * Serialize the node to string
     */
    String serialize(Node n);
    
    /**
     * Serialize with filter
     */
    String serializeFiltered(Node n, DomNodeFilter filter);
    
    /**
     * Same as serialize, but passes the ident flag through. serializeFilteredFormatted is the
     * variant that also takes a filter.
     */
    String serializeFormatted(Node n, boolean ident);
    
    /**
     * Serialize with filter and flag
     */
    String serializeFilteredFormatted(Node n, DomNodeFilter filter, boolean ident);
    
    /**
     * Serialize with options
     */
    String serializeWithOptions(Node n, SerializerOptions opts);
    
    /**
     * Write to stream
     */
    void writeTo(Node n, OutputSink stream);
    
    /**
     * Write filtered to stream
     */
    void writeToFiltered(Node n, OutputSink stream, DomNodeFilter filter);
    
    /**
     * Stream counterpart of serializeFormatted: the output goes to the sink instead of being
     * returned as a string.
     */
    void writeToFormatted(Node n, OutputSink stream, boolean ident);
    
    /**
     * Write filtered to stream, with flag
     */
    void writeToFilteredFormatted(Node n, OutputSink stream, DomNodeFilter filter, boolean ident);
    
    /**
     * Write with options to stream
     */
    void writeToWithOptions(Node n, OutputSink stream, SerializerOptions opts);
}
