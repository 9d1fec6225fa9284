/*
 * Reads a value for a chain node. A direct node first loads six bytes through readPadded. Its
 * serializable object then decodes either from those bytes or, for CMapTable and ContentStream,
 * straight from the token source. A failed decode passes the request to the successor node, and
 * the end of the chain yields 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfcore;

import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.state.StreamState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

class ObjectReader extends AbstractChainNode {
    private TokenSource reader;

    public ObjectReader(TokenSource reader, StreamState streamState) {
        super(streamState);
        if (reader == null) {
            throw new ArgumentNullException2("reader");
        }

        this.reader = reader;
    }

    @Override
    public int readValue() {
        // read the data first if it is direct
        if (isDirect()) {
            data = reader.readPadded(6);
        }

        boolean readInverseCondition = getSerializable() instanceof CMapTable || getSerializable() instanceof ContentStream;
        // CMapTable and ContentStream read from the reader itself; if that fails, the data
        // captured beforehand is restored on this node before falling through.
        if (readInverseCondition) {
            byte[] backupData = getData();
            if (getSerializable().read(this.reader)) {
                return getSerializable().getIntValue();
            }

            setData(backupData);
        } else if (getSerializable().read(getData())) {
            return getSerializable().getIntValue();
        }

        if (getSuccessor() != null) {
            return getSuccessor().readValue();
        }

        return 0;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the field after disposal means a repeated dispose leaves the reader alone.
        if (reader != null) {
            reader.dispose();
            reader = null;
        }
    }
}
