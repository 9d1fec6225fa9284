/*
 * Aggregates one model's state: six independent index tables, an IndexPair, a TablePair, a
 * run-length SegmentReader and a Bounds range. The constructor creates each component once, and
 * only getters expose them, so consumers fill and read them in place. SignatureBlockWriter takes
 * its header size from the range end and the size of its next block from bufferA's position and
 * length.
 */
package com.belvovio.signature.internal.io.model;

import com.belvovio.signature.internal.font.tables.IndexPair;
import com.belvovio.signature.internal.font.tables.TablePair;

public class ModelState {

    /**
     * bufferA's position and length mark an inclusive span; the writer copies length - position +
     * 1 bytes.
     */
    private IndexTable bufferA;
    private IndexTable bufferB;
    private IndexTable bufferC;
    private IndexTable bufferD;
    private IndexTable bufferE;
    private IndexTable bufferF;

    private IndexPair transform;
    private TablePair projection;

    private SegmentReader stats;
    private Bounds range;

    public ModelState() {
        range = new Bounds();
        stats = new SegmentReader();
        bufferA = new IndexTable();
        bufferB = new IndexTable();
        bufferC = new IndexTable();
        bufferD = new IndexTable();
        bufferE = new IndexTable();
        bufferF = new IndexTable();
        transform = new IndexPair();
        projection = new TablePair();
    }

    public final Bounds getRange() {
        return range;
    }

    public final SegmentReader getStats() {
        return stats;
    }

    public final IndexTable getBufferA() {
        return bufferA;
    }

    public final IndexTable getBufferB() {
        return bufferB;
    }

    public final IndexTable getBufferC() {
        return bufferC;
    }

    public final IndexTable getBufferD() {
        return bufferD;
    }

    public final IndexTable getBufferE() {
        return bufferE;
    }

    public final IndexTable getBufferF() {
        return bufferF;
    }

    public final IndexPair getTransform() {
        return transform;
    }


    public final TablePair getProjection() {
        return projection;
    }
}
