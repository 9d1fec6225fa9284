/*
 * Collects ChunkHeader items in arrival order and joins their bytes once the set is complete. Each
 * addChunk appends the chunk and recomputes the complete flag from the newest chunk alone.
 * toByteArray concatenates every chunk's data in list order, and returns null while the collection
 * is incomplete.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.compat.embedded.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.embedded.slides.ms.System.IDisposable;

import java.util.Iterator;

public class ChunkCollection extends RecordBase {
    public final boolean isComplete() {
        return complete;
    }

    private void setComplete(boolean value) {
        complete = value;
    }

    private boolean complete;
    private List<ChunkHeader> chunks;

    public ChunkCollection() {
        setLength(65535);
        chunks = new List<ChunkHeader>();
    }


    public final byte[] toByteArray() {
        if (isComplete()) {
            MemoryStream2 memsi = new MemoryStream2();
            try {
                Iterator<ChunkHeader> iterator = chunks.iterator();
                try {
                    while (iterator.hasNext()) {
                        ChunkHeader chunk = iterator.next();
                        memsi.write(chunk.getData(), 0, chunk.getData().length);
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
                // The array is taken before the finally block disposes the memory stream.
                return memsi.toArray();
            } finally {
                if (memsi != null) {
                    memsi.dispose();
                }
            }
        }
        return null;
    }

    public final void addChunk(ChunkHeader chunk) {
        chunks.addItem(chunk);
        // Completion is judged only from the chunk just added. The low 32 bits of its timestamp
        // must be zero, and the list size must equal the low 32 bits of its end offset. Example: a
        // third chunk with timestamp 0 and end offset 3 sets complete, while the same chunk
        // arriving second leaves it false.
        setComplete(((long) (chunk.getTimestamp() & 0xffffffffL)) == 0 && chunks.size() == ((long) (chunk.getEndOffset() & 0xffffffffL)));
    }
}
