/*
 * Base for the parse strategies. It holds the owning parser, the stream to read, and four byte
 * handlers, each built in the constructor around the same parser. Subclasses implement run to read
 * the stream and route bytes to the control-code, escape, PJL and byte-buffer handlers. The stream
 * starts null, so setStream must be called before run, as startComposing does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.parser;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.escape.ByteBufferHandler;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.escape.ControlCodeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.escape.PclEscapeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.escape.PjlHandler;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public abstract class ParserTask implements ParseStrategy {
    public ParserTask(PCLParser pclparser) {
        parser = pclparser;
        rangeHandler = new ControlCodeHandler(parser);
        escapeHandler = new PclEscapeHandler(parser);
        specialHandler = new PjlHandler(parser);
        defaultHandler = new ByteBufferHandler(parser);
    }
    public abstract void run();
    /**
     * Only this field changes; the four handlers keep the parser they were given at construction.
     */
    public void setParser(PCLParser pclParser) {
        parser = pclParser;
    }
    public Stream getStream() {
        return this.stream;
    }
    public void setStream(Stream value) {
        this.stream = value;
    }
    public Stream stream;
    protected ControlCodeHandler rangeHandler;
    protected PclEscapeHandler escapeHandler;
    protected PjlHandler specialHandler;
    protected ByteBufferHandler defaultHandler;
    protected PCLParser parser;
}
