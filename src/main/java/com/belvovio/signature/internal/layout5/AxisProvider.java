/*
 * Extends the AxisPair contract with a getter that hands back a ChartAxis.
 */
package com.belvovio.signature.internal.layout5;

interface AxisProvider extends AxisPair {
	ChartAxis getAxis();
}
