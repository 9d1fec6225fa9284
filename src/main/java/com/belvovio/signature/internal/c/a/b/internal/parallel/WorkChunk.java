/*
 * Tells one body call its slot: an index from 0 to total - 1, the total count, and a lock shared
 * by all chunks of one runIndexed call.
 */
package com.belvovio.signature.internal.c.a.b.internal.parallel;

public class WorkChunk {

    public final Object lock;
    public int index;
    public int total;

    public WorkChunk(Object lock, int index, int total) {
        this.lock = lock;
        this.index = index;
        this.total = total;
    }

}
