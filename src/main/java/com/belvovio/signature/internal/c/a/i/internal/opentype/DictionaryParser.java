/*
 * Parses a PostScript-style dictionary that opens with one of the "dict ... begin" spellings and
 * closes at "end". Its single child is a ProcedureParser. Each time that child reports a finished
 * entry, handleToken adds the child's stack to the entries list. The parser is marked repeating,
 * and reset must run before use because the entries list is only created there.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class DictionaryParser extends ParserBase {
    public DictionaryParser(ParseSource parseSource, ParserBase parserBase) {
        this(parseSource, parserBase, false);
    }

    private CompositeList entries;

    public DictionaryParser(ParseSource parseSource, ParserBase parserBase, boolean useLists) {
        super(parseSource, parserBase);
        super.setRepeating(true);
        super.startTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes("dict begin"),
                        Encoding2.ascii().getBytes("dict dup begin"),
                        Encoding2.ascii().getBytes("dict\ndup\nbegin")
                };
        super.endTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes("end")
                };
        // The useLists argument becomes the child's allowNested flag, so nested dictionaries are
        // parsed only when it is true. The child always gets false for its own useLists.
        super.setChildren(new FontMetricsPart[]{new ProcedureParser(parseSource, this, useLists, false)});
    }

    public CompositeList getEntries() {
        return this.entries;
    }

    public void setEntries(CompositeList value) {
        this.entries = value;
    }

    @Override
    public void reset() {
        this.setEntries(new CompositeList());
        super.reset();
    }

    @Override
    protected void onByte(int value) {
        super.onByte(value);
    }

    @Override
    public void handleToken(Object obj) {
        ProcedureParser procedureParser;
        if ((procedureParser = TypeHelper.<ProcedureParser>tryCast(obj, ProcedureParser.class)) != null) {
            this.entries.getItems().add(procedureParser.getStack());
        }

        super.handleToken(obj);
    }
}
