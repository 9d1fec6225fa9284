/*
 * One layout stage that maps the previous status and the render context to the next status.
 */
package com.belvovio.signature.internal.font.metrics;

public interface LayoutStep {
    int apply(int status, RenderContext2 context);
}
