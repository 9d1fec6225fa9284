package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphcut;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.FloatCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.BufferFactory;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;

/// <summary>
/// Defines a connectivity graph used for segmentation.
/// </summary>
public class SegmentGraphState extends DisposableObject2 {
    /// <summary>
    /// Pixel does not belong to segment.
    /// </summary>
    public static final int NODE_NONE = -1;
    /// <summary>
    /// Pixel has no neighboring pixels in segment.
    /// </summary>
    public static final int NODE_ORPHAN = -2;
    /// <summary>
    /// Pixel connected with terminal node.
    /// </summary>
    public static final int NODE_TERMINAL = -3;

    /// <summary>
    /// Number of nodes in the graph.
    /// </summary>
    private final int nodeCount;
    /// <summary>
    /// Number of node pairs in the graph.
    /// </summary>
    private final int pairCount;

    /// <summary>
    /// Mapping from nodes to pairs.
    /// </summary>
    private final IntCollection nodeA;

    /**
     * Every node-indexed buffer holds nodeCount entries, indexed by node number.
     */
    private final IntCollection nodeB;

    private final IntCollection nodeC;

    private final IntCollection nodeD;

    private final IntCollection nodeE;

    /**
     * The flag blocks hold one boolean per node.
     */
    private final TransformBlock flagA;

    private final TransformBlock flagB;

    private final TransformBlock flagC;

    /// <summary>
    /// The capacity values of inward pairs.
    /// </summary>
    private final FloatCollection capacity;

    /// <summary>
    /// Tail node ID for each pair.
    /// </summary>
    private final IntCollection pairFrom;

    /// <summary>
    /// Head node ID for each pair.
    /// </summary>
    private final IntCollection pairTo;

    /// <summary>
    /// The ID of next pair in the list.
    /// </summary>
    private final IntCollection pairNext;

    /// <summary>
    /// The residual capacity of node pairs.
    /// </summary>
    private final FloatCollection residual;

    /// <summary>
    /// Initializes a new instance of the <see cref="SegmentGraphState" /> class.
    /// </summary>
    /// <param name="nodeCount">The number of nodes.</param>
    /// <param name="pairCount">The number of pairs.</param>
    public SegmentGraphState(int nodeCount, int pairCount) {
        // The counts are not checked here. Every buffer is sized from them, and read() rejects any
        // buffer whose stored length differs.
        this.nodeCount = nodeCount;
        this.pairCount = pairCount;

        // create buffers accordingly parameters.
        this.nodeA = BufferFactory.createIntCollection(nodeCount);
        this.nodeB = BufferFactory.createIntCollection(nodeCount);
        this.nodeC = BufferFactory.createIntCollection(nodeCount);
        this.nodeD = BufferFactory.createIntCollection(nodeCount);
        this.nodeE = BufferFactory.createIntCollection(nodeCount);

        this.flagA = BufferFactory.createTransformBlock(nodeCount);
        this.flagB = BufferFactory.createTransformBlock(nodeCount);
        this.flagC = BufferFactory.createTransformBlock(nodeCount);

        // Each pair takes two directed slots, one per direction, so pair-indexed buffers hold
        // pairCount·2 entries. Seven pairs give 14 slots, indexed 0 to 13.
        this.capacity = BufferFactory.createFloatCollection(pairCount * 2);

        this.pairFrom = BufferFactory.createIntCollection(pairCount * 2);
        this.pairTo = BufferFactory.createIntCollection(pairCount * 2);
        this.pairNext = BufferFactory.createIntCollection(pairCount * 2);
        this.residual = BufferFactory.createFloatCollection(pairCount * 2);

        // initialize buffers.
        for (int i = 0; i < nodeCount; i++) {
            // Nodes start outside both trees, with empty pair lists, no parent and zero distance.
            // The special node values are all negative, so they never collide with a node or pair
            // index.
            this.nodeA.setValue(i, NODE_NONE);
            this.nodeB.setValue(i, NODE_NONE);
            this.nodeC.setValue(i, NODE_NONE);
            this.nodeD.setValue(i, 0);
            this.nodeE.setValue(i, 0);

            this.flagA.setFlag(i, false);
            this.flagB.setFlag(i, false);
        }

        int numEdges = pairCount * 2;
        for (int i = 0; i < numEdges; i++) {
            // Every directed slot starts unlinked, with zero capacity and zero residual.
            this.pairFrom.setValue(i, NODE_NONE);
            this.pairTo.setValue(i, NODE_NONE);
            this.pairNext.setValue(i, NODE_NONE);
            this.capacity.setValue(i, 0.0f);
            this.residual.setValue(i, 0.0f);
        }
    }

    /// <summary>
    /// Gets the number of nodes in the graph.
    /// </summary>
    public final int getNodeCount() {
        return this.nodeCount;
    }

    /// <summary>
    /// Gets the number of node pairs in the graph.
    /// </summary>
    public final int getPairCount() {
        return this.pairCount;
    }

    /// <summary>
    /// Deserializes segmentation graph from the reader.
    /// </summary>
    /// <param name="reader">The reader.</param>
    public static SegmentGraphState read(DataReader reader) {
        // The counts come first so the buffers can be allocated before their contents are read.
        int nodeCount = reader.readInt();
        int pairCount = reader.readInt();

        SegmentGraphState state = new SegmentGraphState(nodeCount, pairCount);
        // Must follow the exact order write() uses. The stream does not name buffers, and the node
        // buffers share one length, so swapping two of them would go undetected.
        readIntCollection(state.nodeA, reader);
        readIntCollection(state.nodeB, reader);
        readIntCollection(state.nodeC, reader);
        readIntCollection(state.nodeD, reader);
        readIntCollection(state.nodeE, reader);

        readTransformBlock(state.flagA, reader);
        readTransformBlock(state.flagB, reader);
        readTransformBlock(state.flagC, reader);

        readFloatCollection(state.capacity, reader);

        readIntCollection(state.pairFrom, reader);
        readIntCollection(state.pairTo, reader);
        readIntCollection(state.pairNext, reader);

        readFloatCollection(state.residual, reader);

        return state;
    }

    /// <summary>
    /// Serialized segmentation graph to the writer.
    /// </summary>
    /// <param name="writer">The writer.</param>
    public final void write(DataWriter writer) {
        // Layout: nodeCount and pairCount as ints, then each buffer as an int length followed by
        // its elements. The buffers are five node int buffers, three flag blocks, capacity, three
        // pair int buffers, then residual.
        writer.writeInt(this.nodeCount);
        writer.writeInt(this.pairCount);

        writeIntCollection(this.nodeA, writer);
        writeIntCollection(this.nodeB, writer);
        writeIntCollection(this.nodeC, writer);
        writeIntCollection(this.nodeD, writer);
        writeIntCollection(this.nodeE, writer);

        writeTransformBlock(this.flagA, writer);
        writeTransformBlock(this.flagB, writer);
        writeTransformBlock(this.flagC, writer);

        writeFloatCollection(this.capacity, writer);

        writeIntCollection(this.pairFrom, writer);
        writeIntCollection(this.pairTo, writer);
        writeIntCollection(this.pairNext, writer);

        writeFloatCollection(this.residual, writer);
    }

    /// <summary>
    /// Gets the capacity of a specified pair.
    /// </summary>
    /// <param name="nodePairIndex">Pair number.</param>
    public final float getCapacity(int nodePairIndex) {
        // Pair accessors take a directed slot index from 0 to pairCount·2 - 1.
        return this.capacity.getValue(nodePairIndex);
    }

    /// <summary>
    /// Sets the capacity for node pair.
    /// </summary>
    /// <param name="nodePairIndex">Index of the pair.</param>
    /// <param name="value">New capacity value.</param>
    public final void setCapacity(int nodePairIndex, float value) {
        this.capacity.setValue(nodePairIndex, value);
    }

    /// <summary>
    /// Gets the residual capacity of a specified pair.
    /// </summary>
    /// <param name="nodePairIndex">Pair number.</param>
    public final float getResidual(int nodePairIndex) {
        return this.residual.getValue(nodePairIndex);
    }

    /// <summary>
    /// Sets the residual capacity for node pair.
    /// </summary>
    /// <param name="nodePairIndex">Index of the pair.</param>
    /// <param name="value">New capacity value.</param>
    public final void setResidual(int nodePairIndex, float value) {
        this.residual.setValue(nodePairIndex, value);
    }

    /// <summary>
    /// Gets pair number that begins the list of nodePair in nodePair corresponding
    /// to forest A.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    public final int getNodeA(int nodeIndex) {
        // Node accessors take node numbers from 0 to nodeCount - 1. No range check is made here.
        return this.nodeA.getValue(nodeIndex);
    }

    /// <summary>
    /// Sets pair number that begins the list of nodePair in nodePair corresponding
    /// to forest A.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    /// <param name="value">The new pair number.</param>
    public final void setNodeA(int nodeIndex, int value) {
        this.nodeA.setValue(nodeIndex, value);
    }

    /// <summary>
    /// Gets pair number that begins the list of nodePair in nodePair corresponding
    /// to forest B.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    public final int getNodeB(int nodeIndex) {
        return this.nodeB.getValue(nodeIndex);
    }

    /// <summary>
    /// Sets pair number that begins the list of nodePair in nodePair corresponding
    /// to forest B.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    /// <param name="value">The new pair number.</param>
    public final void setNodeB(int nodeIndex, int value) {
        this.nodeB.setValue(nodeIndex, value);
    }

    /// <summary>
    /// Gets parent node number for the specified node or special value of 
    /// <see cref="SegmentGraphState.NODE_NONE" />,
    /// <see cref="SegmentGraphState.NODE_ORPHAN" />,
    /// <see cref="SegmentGraphState.NODE_TERMINAL" /> values if the node
    /// is root for a tree or does not belong to any tree.
    /// A high 31 bit indicates pair number, and the lowest bit is set
    /// to one for edges inward node "i".
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    public final int getNodeC(int nodeIndex) {
        return this.nodeC.getValue(nodeIndex);
    }

    /// <summary>
    /// Sets parent node number for the specified node or special value of
    /// <see cref="SegmentGraphState.NODE_NONE" />,
    /// <see cref="SegmentGraphState.NODE_ORPHAN" />,
    /// <see cref="SegmentGraphState.NODE_TERMINAL" /> values if the node
    /// is root for a tree or does not belong to any tree.
    /// A high 31 bit indicates pair number, and the lowest bit is set
    /// to one for edges inward node "i".
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    /// <param name="value">The new node number or special value.</param>
    public final void setNodeC(int nodeIndex, int value) {
        this.nodeC.setValue(nodeIndex, value);
    }

    /// <summary>
    /// Gets distance to the terminal of the specified node on the tree Foreground.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    public final int getNodeD(int nodeIndex) {
        return this.nodeD.getValue(nodeIndex);
    }

    /// <summary>
    /// Sets distance to the terminal of the specified node on the tree Foreground.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    /// <param name="value">The distance value.</param>
    public final void setNodeD(int nodeIndex, int value) {
        this.nodeD.setValue(nodeIndex, value);
    }

    /// <summary>
    /// Gets distance to the terminal of the specified node on the tree Background.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    public final int getNodeE(int nodeIndex) {
        return this.nodeE.getValue(nodeIndex);
    }

    /// <summary>
    /// Sets distance to the terminal of the specified node on the tree Background.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    /// <param name="value">The distance value.</param>
    public final void setNodeE(int nodeIndex, int value) {
        this.nodeE.setValue(nodeIndex, value);
    }

    /// <summary>
    /// Gets the tail node ID for the specified pair (the head for the
    /// encircling pair),
    /// </summary>
    /// <param name="nodePairIndex">Node pair index.</param>
    public final int getPairFrom(int nodePairIndex) {
        return this.pairFrom.getValue(nodePairIndex);
    }

    /// <summary>
    /// Sets the tail node ID for the specified pair (the head for the
    /// encircling pair),
    /// </summary>
    /// <param name="nodePairIndex">Node pair index.</param>
    /// <param name="value">The new value.</param>
    public final void setPairFrom(int nodePairIndex, int value) {
        this.pairFrom.setValue(nodePairIndex, value);
    }

    /// <summary>
    /// Gets the head node ID for the specified pair (the tail for the encircling
    /// pair),
    /// </summary>
    /// <param name="nodePairIndex">Node pair index.</param>
    public final int getPairTo(int nodePairIndex) {
        return this.pairTo.getValue(nodePairIndex);
    }

    /// <summary>
    /// Sets the head node ID for the specified pair (the tail for the encircling
    /// pair),
    /// </summary>
    /// <param name="nodePairIndex">Node pair index.</param>
    /// <param name="value">The new value.</param>
    public final void setPairTo(int nodePairIndex, int value) {
        this.pairTo.setValue(nodePairIndex, value);
    }

    /// <summary>
    /// Gets the ID of the next pair in the list.
    /// </summary>
    /// <param name="nodePairIndex">Node pair index.</param>
    public final int getPairNext(int nodePairIndex) {
        return this.pairNext.getValue(nodePairIndex);
    }

    /// <summary>
    /// Sets the ID of the next pair in the list.
    /// </summary>
    /// <param name="nodePairIndex">Node pair index.</param>
    /// <param name="value">The new value.</param>
    public final void setPairNext(int nodePairIndex, int value) {
        this.pairNext.setValue(nodePairIndex, value);
    }

    /// <summary>
    /// Gets the 'root' flag; true if the node is root for a tree
    /// <remarks>
    /// Tree 'A' should represents the same pixel space as tree 'B'. When
    /// branches are changed from A to B, their length will increase by the value of new parent(which
    /// is always in B) so that the parent always has shorter distance to the terminal than the children.
    /// </remarks>
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    public final boolean isFlagA(int nodeIndex) {
        return this.flagA.getFlag(nodeIndex);
    }

    /// <summary>
    /// Sets the 'root' flag; true if the node is root for a tree
    /// <remarks>
    /// Tree 'A' should represents the same pixel space as tree 'B'. When
    /// branches are changed from A to B, their length will increase by the value of new parent(which
    /// is always in B) so that the parent always has shorter distance to the terminal than the children.
    /// </remarks>
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    /// <param name="value">The new flag value.</param>
    public final void setFlagA(int nodeIndex, boolean value) {
        this.flagA.setFlag(nodeIndex, value);
    }

    /// <summary>
    /// True if the node is terminal node.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    public final boolean isFlagB(int nodeIndex) {
        return this.flagB.getFlag(nodeIndex);
    }

    /// <summary>
    /// Sets true if the node is terminal node.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    /// <param name="value">The value flag.</param>
    public final void setFlagB(int nodeIndex, boolean value) {
        this.flagB.setFlag(nodeIndex, value);
    }

    /// <summary>
    /// For initializing algorithm, true if node is not initialized. For processing
    /// algorithm, this is true if node has been visited for the parent recovery
    /// process.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    public final boolean isFlagC(int nodeIndex) {
        return this.flagC.getFlag(nodeIndex);
    }

    /// <summary>
    /// For initializing algorithm, true if node is not initialized. For processing
    /// algorithm, this is true if node has been visited for the parent recovery
    /// process.
    /// </summary>
    /// <param name="nodeIndex">Node number.</param>
    /// <param name="value">The new flag value.</param>
    public final void setFlagC(int nodeIndex, boolean value) {
        this.flagC.setFlag(nodeIndex, value);
    }

    /// <summary>
    /// Releases managed resources associated with this object.
    /// </summary>
    @Override
    protected void releaseManagedResources() {
        // Releases every buffer the constructor creates, before the base class. A buffer added to
        // the constructor must be released here too.
        BufferFactory.release(this.nodeA);
        BufferFactory.release(this.nodeB);
        BufferFactory.release(this.nodeC);
        BufferFactory.release(this.nodeD);
        BufferFactory.release(this.nodeE);

        BufferFactory.release(this.flagA);
        BufferFactory.release(this.flagB);
        BufferFactory.release(this.flagC);

        BufferFactory.release(this.capacity);

        BufferFactory.release(this.pairFrom);
        BufferFactory.release(this.pairTo);
        BufferFactory.release(this.pairNext);

        BufferFactory.release(this.residual);

        super.releaseManagedResources();
    }

    private static void readIntCollection(IntCollection buffer, DataReader reader) {
        int length = reader.readInt();
        // The stored length must equal the freshly allocated length. A stream written for other
        // counts therefore fails before this buffer's elements are read.
        if (length != buffer.getLength()) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception(StringFormatter.format("An unexpected number of buffer elements were read. Expected: {0}, but was: {1}"
                    , new Object[]{buffer.getLength(), length}));
        }

        for (int i = 0; i < length; i++) {
            buffer.setValue(i, reader.readInt());
        }
    }

    private static void readFloatCollection(FloatCollection buffer, DataReader reader) {
        int length = reader.readInt();
        if (length != buffer.getLength()) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception(StringFormatter.format("An unexpected number of buffer elements were read. Expected: {0}, but was: {1}"
                    , new Object[]{buffer.getLength(), length}));
        }

        for (int i = 0; i < length; i++) {
            buffer.setValue(i, reader.readFloat());
        }
    }

    private static void readTransformBlock(TransformBlock buffer, DataReader reader) {
        int length = reader.readInt();
        if (length != buffer.getLength()) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception(StringFormatter.format("An unexpected number of buffer elements were read. Expected: {0}, but was: {1}"
                    , new Object[]{buffer.getLength(), length}));
        }

        for (int i = 0; i < length; i++) {
            // Flags travel as one boolean per node.
            buffer.setFlag(i, reader.readBoolean());
        }
    }

    /**
     * Each buffer is written as its length followed by every element, the form the read helpers
     * expect.
     */
    private static void writeIntCollection(IntCollection buffer, DataWriter writer) {
        int length = buffer.getLength();
        writer.writeInt(length);
        for (int i = 0; i < length; i++) {
            writer.writeInt(buffer.getValue(i));
        }
    }

    private static void writeFloatCollection(FloatCollection buffer, DataWriter writer) {
        int length = buffer.getLength();
        writer.writeInt(length);
        for (int i = 0; i < length; i++) {
            writer.writeFloat(buffer.getValue(i));
        }
    }

    private static void writeTransformBlock(TransformBlock buffer, DataWriter writer) {
        int length = buffer.getLength();
        writer.writeInt(length);
        for (int i = 0; i < length; i++) {
            writer.writeBoolean(buffer.getFlag(i));
        }
    }
}
