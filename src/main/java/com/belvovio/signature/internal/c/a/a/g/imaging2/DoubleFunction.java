/*
 * Pairs a stored double value with a function mapping one double to another.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

interface DoubleFunction {
    double getValue();

    double evaluate(double value);
}
