/*
 * Builds a binary node from two child nodes, left then right, each parsed by
 * ObjectTypeSwitchParser. The operation value comes from the constructor, not the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BinaryOperation;
import com.belvovio.signature.internal.emfplus.RegionNodeData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ReferencePairReader extends RecordReader
{
    private final int count;
    
    public ReferencePairReader(final int count) {
        this.count = count;
    }
    
    public SizedObject read(final BinaryReader binaryReader) {
        final BinaryOperation binaryOperation = new BinaryOperation();
        binaryOperation.setLeft((RegionNodeData)new ObjectTypeSwitchParser().parse(binaryReader));
        binaryOperation.setRight((RegionNodeData)new ObjectTypeSwitchParser().parse(binaryReader));
        // Set last; reading the operation value consumes no bytes.
        binaryOperation.setOperation(this.count);
        return binaryOperation;
    }
}
