/*
 * Base for parsers that work over a ParseSource. It passes the source's data to SignatureContext2,
 * refuses to start when that data is null, and wraps any runtime error raised while parsing in a
 * ParseException named after the parser's type.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;

abstract class ParserBase extends SignatureContext2 {
    private ParseSource source;

    protected ParserBase(ParseSource source, ParserBase parent) {
        super(parent, source.getData());
        this.source = source;
        if (source.getData() == null) {
            throw new ParseException(StringFormatter.format("The parser {0} could not start because parsing content is empty",
                    new Object[] {TypeUtils.getType(this).getName()}));
        }
    }

    public ParseSource getSource() {
        return source;
    }

    @Override
    public void parseAt(int parentIndex, int[] length) {
        try {
            super.parseAt(parentIndex, length);
        } catch (RuntimeException e) {
            // The message joins the type name with a description from MathHelper, and the original
            // exception stays attached as the cause.
            throw new ParseException(StringFormatter.format("Error happened during parsing {0}",
                    new Object[] {StringFormatter.join(new String[] {TypeUtils.getType(this).getName(), new MathHelper().describe(this)})}), e);
        }
    }
}
