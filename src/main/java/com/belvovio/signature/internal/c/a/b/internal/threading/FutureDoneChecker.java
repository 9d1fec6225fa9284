/*
 * Filters Futures, passing those whose isDone is true (completed normally, failed or cancelled);
 * test never reads the stored owner.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.AnnotationFilter;

import java.util.concurrent.Future;

class FutureDoneChecker extends AnnotationFilter<Future<?>> {

    final FutureWaitSource owner;

    FutureDoneChecker(FutureWaitSource owner) {
        this.owner = owner;
    }

    @Override
    public boolean test(Future<?> future) {
        return future.isDone();
    }
}
