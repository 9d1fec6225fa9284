/*
 * Links serializable handlers into a chain in which the head node owns a byte buffer and later
 * nodes read and write it through their predecessor. The one-argument constructor makes a direct
 * node that is its own predecessor. chain() then gives the successor that same predecessor and
 * marks it indirect, so getData and setData on any chained node reach the head's buffer. dispose
 * walks both links, clearing each before following it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfcore;

import com.belvovio.signature.internal.c.a.pd.internal.stream.PdfSerializable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;

abstract class AbstractChainNode implements ChainNode {
    private PdfSerializable serializable;
    private boolean direct;
    private ChainNode successor;
    private ChainNode predecessor;
    protected byte[] data;

    protected AbstractChainNode(PdfSerializable value) {
        if (value == null) {
            throw new ArgumentNullException("serializable");
        }
        setDirect(true);
        // Being its own predecessor lets chain() hand this node to the successor as the owner of
        // the data.
        predecessor = this;
        serializable = value;
    }


    protected AbstractChainNode(PdfSerializable value, boolean flag) {
        if (value == null) {
            throw new ArgumentNullException("serializable");
        }

        serializable = value;
        // This constructor leaves predecessor null. A node built with false must get one through
        // setPredecessor or chain before getData or setData, since both delegate to it.
        setDirect(flag);
    }

    public ChainNode chain(ChainNode node) {
        if (node == null) {
            throw new ArgumentNullException("successor");
        }
        successor = node;
        // The successor takes this node's predecessor rather than this node. After A.chain(B) and
        // then B.chain(C), both B and C point at A for their data.
        successor.setPredecessor(getPredecessor());
        successor.setDirect(false);
        return this;
    }

        @Override
        public boolean isDirect() {
        return direct;
    }

        @Override
        public void setDirect(boolean value) {
        this.direct = value;
    }

        @Override
        public byte[] getData() {
        // Indirect nodes hold no buffer of their own, so reads follow the predecessor until they
        // reach a direct node.
        return isDirect() ? data : getPredecessor().getData();
    }

        @Override
        public void setData(byte[] value) {
        if (isDirect()) {
            data = value;
        } else {
            getPredecessor().setData(value);
        }

    }

        @Override
        public ChainNode getPredecessor() {
        return predecessor;
    }

        @Override
        public void setPredecessor(ChainNode value) {
        this.predecessor = value;
    }

        public PdfSerializable getSerializable() {
        return serializable;
    }

        @Override
        public ChainNode getSuccessor() {
        return successor;
    }

        @Override
        abstract public int readValue();

        @Override
        public void dispose() {
        if (data != null) {
            data = null;
        }
        if (successor != null) {
            // cleared before disposing so that links back to this node do not recurse
            ChainNode node = successor;
            successor = null;
            node.dispose();
        }
        if (predecessor != null) {
            ChainNode node = predecessor;
            predecessor = null;
            // A head node is its own predecessor, so disposing it here would re-enter this method.
            if (node != this) {
                node.dispose();
            }
        }
    }
}
