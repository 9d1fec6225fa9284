/*
 * Declares a function of two doubles that can be evaluated in two separate ways, primary and
 * secondary.
 */
package com.belvovio.signature.internal.shapes4;

interface BinaryFunction
{
    double applyPrimary(double x, double y);
    double applySecondary(double x, double y);
}
