/*
 * Tokenizes a Private DICT: integer and real operands are pushed on the inherited stack, and
 * operator names are forwarded to the operator handler's emit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class PrivateDictHandler extends DictInterpreter {

    @Override
    protected void executeOperator(TokenReader reader) {
        // The cast holds because createReader below always builds a DictOperandReader.
        DictOperandReader rd = (DictOperandReader) reader;
        switch (rd.getOperandType()) {
            case 0: {
                String line = rd.readOperatorName();
                if (line == null)
                    processOperator(line);
                else
                    this.getOperatorHandler().emit(line);
                break;
            }
            case 1:
                this.stack.push(rd.readInteger());
                break;
            case 2:
                this.stack.push(rd.readReal());
                break;
        }
    }

    @Override
    protected TokenReader createReader(SegmentedBuffer stream) {
        return new DictOperandReader(stream);
    }
}
