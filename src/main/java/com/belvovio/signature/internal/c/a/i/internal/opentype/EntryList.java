/*
 * Parses a list of procedures through a single ProcedureParser child that reports back to this
 * parser. Each ProcedureParser token received here has its stack collected into entries before the
 * base class handles the token.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class EntryList extends ParserBase 
{
    private StackList entries;

    public EntryList(FontSource source)
    {
        super(source, null);
        setParsers(new ParserBase[] { new ProcedureParser(source, this, true, true) });

        this.names = new byte[0][0];
        this.values = new byte[0][0];
    }

    public StackList getEntries()
    {
        return entries;
    }

    public void setEntries(StackList value)
    {
        entries = value;
    }

    @Override
    public void reset()
    {
        // entries is null until reset runs, so reset must come before any procedure token arrives.
        setEntries(new StackList());
        super.reset();
    }

    @Override
    public void handleToken(Object token)
    {
        ProcedureParser procedure = TypeHelper.tryCast(token, ProcedureParser.class);
        if (procedure != null)
        {
            getEntries().add(procedure.getStack());
        }

        super.handleToken(token);
    }

    @Override
    protected void onByte(int value)
    {
        super.onByte(value);
    }
}
