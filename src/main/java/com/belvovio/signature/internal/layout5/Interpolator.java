/*
 * Single-method callback that computes a double from a start, a stop and a value.
 */
package com.belvovio.signature.internal.layout5;

interface Interpolator
{
    double interpolate(double start, double stop, double value);
}
