/*
 * Subclasses supply evaluate for a Cluster2. beginEvaluate runs it through AsyncRunner and stores
 * the result with pushResult on the stack inherited from ResultStackBase. endEvaluate waits on the
 * returned AsyncResult and reads the value back with peekResult. The two calls belong in that
 * order on the same instance, because the value only reaches the stack once the async action has
 * run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;

/**
 * Represents a mechanism for evaluating values from a cluster.
 */
public abstract class ClusterOperation<T> extends ResultStackBase {
    /**
     * Method called to evaluate a value for the cluster.
     */

    abstract public T evaluate(Cluster2<T> cluster);

    public final AsyncResult beginEvaluate(final Cluster2<T> cluster, FileMode withBeginInvoke, Object byBeginInvoke) {
        return AsyncRunner.startAsync(new AsyncAction(this, withBeginInvoke, byBeginInvoke) {


            @Override
            public void run() {
                // The push happens inside the async action. That is why endEvaluate must wait
                // before reading the stack.
                ClusterOperation.this.pushResult(ClusterOperation.this.evaluate(cluster));
            }


        });
    }

    @SuppressWarnings("unchecked")
	public final T endEvaluate(AsyncResult asyncResult) {
        AsyncRunner.waitAndRethrow(this, asyncResult);
        // peekResult leaves the value on the stack. The unchecked cast assumes the top entry came
        // from evaluate.
        return (T) this.peekResult();
    }


}
