/*
 * Step count and limit a parser uses to delay accepting end tokens.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.core;

public interface MatchCounter {
    int getLimit();

    void setLimit(int value);

    int getCount();

    void setCount(int value);
}
