/*
 * Wraps a NamedMutex gate with a count of acquisitions per managed thread id, so one release
 * undoes every acquire the calling thread made. CountingPipe acquires before it touches its pipe
 * and releases on every path out of that section.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pipeline;

import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.NamedMutex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class BatchCounter { 

    private NamedMutex gate = new NamedMutex();

    // How many times each managed thread has acquired the gate
    private Dictionary2<Long, Long> counts = new Dictionary2<Long, Long>();

    boolean acquire() {
    	boolean result = gate.waitOne();
        if ( counts.containsKey(ManagedThread.currentThread().getManagedId()))
        	counts.set_Item(ManagedThread.currentThread().getManagedId(),  
        		counts.get_Item(ManagedThread.currentThread().getManagedId()) + 1);
        else
        	counts.set_Item(ManagedThread.currentThread().getManagedId(), 1L);
        return result;
    }
 
    void release() {
        // A thread with no recorded acquisitions still signals the gate once.
        if ( !counts.containsKey(ManagedThread.currentThread().getManagedId())) {
            gate.autoReset();
        	return;
        }
        long count = counts.get_Item(ManagedThread.currentThread().getManagedId());
        // Example: a thread that acquired twice has a count of 2, so the gate is signalled twice
        // and its entry is removed.
        while (count > 0) {
        	gate.autoReset();
        	count--;
        }
        counts.removeItemByKey(ManagedThread.currentThread().getManagedId());
    }
    
    boolean isEmpty(){
    	return counts.size() == 0;
    }
}
