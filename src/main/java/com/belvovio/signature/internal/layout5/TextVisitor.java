/*
 * Abstract callbacks for walking text runs: starts, ends, ranges, single characters, and span or
 * node pairs, plus a character reader and an end hook. getClusters returns null unless a subclass
 * supplies clusters.
 */
package com.belvovio.signature.internal.layout5;

abstract class TextVisitor {
    abstract int visitStartNode(TextRun2 nodePart) throws Exception;

    abstract int visitEndNode(RunPart nodePart) throws Exception;

    abstract int visitRange(TextRun2 nodePart, int i1, int i2) throws Exception;

    abstract int visitCharacter(RunPart nodePart, int i) throws Exception;

    abstract void visitSpan(NodeSpan NodeSpan, NodeSpan NodeSpan2, int i) throws Exception;

    abstract void visitSpanNodes(TextRun2 NodePart3, TextRun2 NodePart4, int i) throws Exception;

    abstract void visitPair(NodeSpan NodeSpan, NodeSpan NodeSpan2) throws Exception;

    abstract void visitNodePair(TextRun2 NodePart3, TextRun2 NodePart4) throws Exception;

    abstract char readCharAt(RunPart nodePart, int i) throws Exception;

    abstract void visitEnd(RunPart nodePart);

    Cluster[] getClusters(RunPart nodePart) throws Exception {
        return null;
    }
}
