/*
 * Single-method callback that maps one double value to another.
 */
package com.belvovio.signature.internal.layout5;

interface DoubleOperator
{
    double apply(double y);
}
