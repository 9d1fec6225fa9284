/*
 * Writes a pair node as its first child then its second, each through ItemWriter, which can
 * recurse into further pairs.
 */
package com.belvovio.signature.internal.c.a.s.internal.writer;

import com.belvovio.signature.internal.c.a.s.internal.records3.CompositeNode;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PairWriter {
    public static void writePair(CompositeNode pair, BinaryWriter writer) {
        ItemWriter.writeItem(pair.getFirstChild(), writer);
        ItemWriter.writeItem(pair.getSecondChild(), writer);
    }
}
