/*
 * Writes a binary region node as its left child and then its right child. Each child goes through
 * RegionNodeDataSerializer, which calls back here for nested operations, so a tree of regions is
 * written depth-first.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.BinaryOperation;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class BinaryOperationSerializer extends RecordSerializer {

    private final int operation;

    public BinaryOperationSerializer(int operation) {
        this.operation = operation;
    }

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        BinaryOperation binaryOperation = (BinaryOperation) asset;
        // The left child is written in full, including its own nested children, before the right
        // one begins; this order fixes the byte layout.
        new RegionNodeDataSerializer().write(binaryOperation.getLeft(), binaryReader);
        new RegionNodeDataSerializer().write(binaryOperation.getRight(), binaryReader);
    }
}
