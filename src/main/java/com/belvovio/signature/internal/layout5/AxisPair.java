/*
 * Exposes two chart axes, a primary and a secondary, as one pair.
 */
package com.belvovio.signature.internal.layout5;

interface AxisPair
{
    ChartAxis getPrimaryAxis();

    ChartAxis getSecondaryAxis();

}
