/*
 * Supplies the degree of parallelism and how many extra pool threads may be reserved at once.
 */
package com.belvovio.signature.internal.c.a.b.internal.parallel;

interface ThreadPolicy {

    int getDegree();

    int getMaxAdditionalThreads();

}
