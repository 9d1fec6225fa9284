/*
 * Declares a subtype of ChartSeriesState with no members of its own.
 */
package com.belvovio.signature.internal.slides;

class DefaultTimingNode extends ChartSeriesState {
}
