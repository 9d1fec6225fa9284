/*
 * Adds nothing to ChartElementDefaults; its only constructor passes the render context straight
 * up.
 */
package com.belvovio.signature.internal.layout5;

final class ChartAxisHelper extends ChartElementDefaults {
  ChartAxisHelper(RenderContext4 context) {
    super(context);
  }
}
