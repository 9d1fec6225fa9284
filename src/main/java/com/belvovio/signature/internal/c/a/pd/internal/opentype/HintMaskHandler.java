/*
 * Walks a charstring token by token with a CharStringReader built from the stem count given at
 * construction. Numbers and fixed values are pushed onto the operand stack, and each recognized
 * operator is written to the output. After hintmask or cntrmask with operands pending, mask-size
 * bytes are pushed as operands when that size is non-zero, and a second operator is written
 * whether or not any bytes were taken.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class HintMaskHandler extends CharStringProcessor {
    private int stemCount;

    public HintMaskHandler(int stemCount) {
        this.stemCount = stemCount;
    }

    public HintMaskHandler(CharStringOutput output, int stemCount) {
        super(output);
        this.stemCount = stemCount;
    }


    @Override
    protected void processToken( TokenReader token) {
        CharStringReader reader = (CharStringReader) token;

        switch (reader.getTokenType()) {
            case 1: // Number
                operands.push(reader.readNumber());
                break;

            case 2: // Fixed
                operands.push(reader.readFixed());
                break;

            case 0: // Operator
                String op = reader.readOperator();
                if (op == null)// Unrecognized operator
                {
                    onUnknownOperator(op);
                    break;
                }
                getOutput().writeOperator(op);

                if ("hintmask".equals(op) || "cntrmask".equals(op)) {
                    if (operands.getCount() > 0) {
                        long size = (long) getHintContext().getMaskSize();
                        if (size != 0) {
                            // Copies the mask bytes that follow the operator
                            for (int i = 0; i < size; i++) {
                                // Each mask byte is taken by advancing first and then peeking,
                                // once for every byte of the mask size.
                                reader.advance();

                                byte nextByteValue = reader.peekByte();
                                operands.push(nextByteValue);
                            }
                        }
                        getOutput().writeOperator("pickupyourfreakingmask");
                    }
                }

                break;

            default:
                break;

        }
    }

    @Override
    protected TokenReader createReader(SegmentedBuffer strm) {
        return new CharStringReader(strm, stemCount);
    }
}
