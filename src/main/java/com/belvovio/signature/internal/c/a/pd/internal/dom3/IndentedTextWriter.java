package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.IO.OutputSink;

/**
 * Drops all markup and writes only character data; with depth tracking on, only text at top level
 * reaches the sink.
 */
class IndentedTextWriter extends WriterBase {
    
    private OutputSink writer;
    private int depth;
    private boolean indenting;
    
    /**
     * Initializes a new instance of the IndentedTextWriter class with the 
     * specified output.
     *
     * @param writer The output that receives the text.
     * @param indenting true to track the element depth.
     */
    public IndentedTextWriter(OutputSink writer, boolean indenting) {
        this.writer = writer;
        this.indenting = indenting;
    }
    
    @Override
    public void startElement(String prefix, String localName, String namespaceUri) {
        // Depth changes only when tracking is on; with it off, depth stays 0.
        if (indenting) depth++;
    }
    
    @Override
    public void writeAttribute(String prefix, String localName, String namespaceUri, String value) {
        // Ignored: NOOP
    }
    
    @Override
    public void endElement() {
        // An endElement without a matching startElement makes depth negative, and no text is
        // written until the calls balance again.
        if (indenting) depth--;
    }
    
    @Override
    public void writeNamespace(String prefix, String namespaceUri) {
        // Ignored: NOOP
    }
    
    @Override
    public void writeComment(String text) {
        // Ignored: NOOP
    }
    
    @Override
    public void writeProcessingInstruction(String target, String text) {
        // Ignored: NOOP
    }
    
    @Override
    public void writeText(String value) {
        writeIndented(value);
    }
    
    @Override
    public void writeWhitespace(String whitespace) {
        writeIndented(whitespace);
    }
    
    @Override
    public void writeRaw(String value) {
        writeIndented(value);
    }
    
    // With depth tracking on, text is only written outside of elements.
    private void writeIndented(String value) {
        if (!indenting || depth == 0) {
            writer.write(value);
        }
    }
    
    @Override
    public void flush() {
        writer.flush();
    }
    
    @Override
    public boolean isAttributeOpen() {
        // This writer never holds an open attribute and never reports itself closed.
        return false;
    }
    
    @Override
    public boolean isClosed() {
        return false;
    }
    
    @Override
    public void setXmlDeclaration(boolean writeDeclaration) {
    }
}
