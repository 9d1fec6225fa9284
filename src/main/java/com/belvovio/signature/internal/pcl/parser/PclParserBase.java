/*
 * Holds the shared pieces a parse task works with: the input stream plus the tables and helpers it
 * uses, each built for the owning parser. The constructor stores the parser first because
 * initComponents hands it to every component it creates. States resolve escape sequences through
 * fontLookup and PJL and line commands through resourceLookup.
 */
package com.belvovio.signature.internal.pcl.parser;

import com.belvovio.signature.internal.c.a.a.g.encoding2.ControlCodeEncoder;
import com.belvovio.signature.internal.c.a.a.g.encoding2.HeaderTable;
import com.belvovio.signature.internal.c.a.a.g.encoding2.RecordTable;
import com.belvovio.signature.internal.external.shared.core.lib.encoding2.ResourceTable;
import com.belvovio.signature.internal.c.a.a.g.encoding2.StreamBuffer;
import com.belvovio.signature.internal.io2.ColorSpace2;

public abstract class PclParserBase implements PclStreamTarget {
    public ControlCodeEncoder reader;
    public RecordTable fontLookup;
    public ResourceTable resourceLookup;
    public StreamBuffer writer;
    /**
     * Input stream set through setStream and read by PclParseTask when it starts.
     */
    ColorSpace2 stream;
    protected PclParser parser;
    private HeaderTable initialState;

    private void initComponents() {
        reader = new ControlCodeEncoder(parser);
        fontLookup = new RecordTable(parser);
        resourceLookup = new ResourceTable(parser);
        writer = new StreamBuffer(parser);

        setInitialState(new HeaderTable(parser));
    }

    public PclParserBase(PclParser parser) {
        this.parser = parser;

        initComponents();
    }

    public final HeaderTable getInitialState() {
        return initialState;
    }

    private void setInitialState(HeaderTable value) {
        initialState = value;
    }

    @Override
    public final void setStream(ColorSpace2 value) {
        stream = value;
    }
}
