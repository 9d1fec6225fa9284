/*
 * Reads a small tagged message after pushing a read limit, filling type, count and flag from
 * fields 1 to 3 and skipping unknown fields. The loop ends and returns the result when readTag
 * yields field number 0.
 */
package com.belvovio.signature.internal.shapes4;

class ReaderState
{
    int type;
    int count;
    boolean flag;

    static ReaderState parse(BinaryReader reader)
    {
        ReaderState readerState = new ReaderState();
        reader.readAndPushLimit();

        while (true)
        {
            ParseState2 state = reader.readTag();
            switch (state.fieldNumber)
            {
                case 0:
                {
                    return readerState;
                }
                case 1:
                {
                    // Read as a 64-bit value and narrowed to int, so the high bits are dropped.
                    readerState.type = (int)reader.readInt64();
                    break;
                }
                case 2:
                {
                    readerState.count = reader.readInt32();
                    break;
                }
                case 3:
                {
                    readerState.flag = reader.readBool();
                    break;
                }
                default:
                {
                    reader.skipField(state.tag);
                    break;
                }
            }
        }
    }
}
