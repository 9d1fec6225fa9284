/*
 * Body that is run once per WorkChunk; the chunk gives its index and the total chunk count.
 */
package com.belvovio.signature.internal.c.a.b.internal.parallel;

public interface IndexedAction {

    void run(WorkChunk state);

}
