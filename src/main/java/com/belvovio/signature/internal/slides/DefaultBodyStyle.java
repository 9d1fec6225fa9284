/*
 * Adds no members, so it behaves as ChartSeriesState under a distinct type.
 */
package com.belvovio.signature.internal.slides;

class DefaultBodyStyle extends ChartSeriesState {
}
