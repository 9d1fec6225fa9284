/*
 * Indexed element whose getChartType always reports chart type 8.
 */
package com.belvovio.signature.internal.layout5;

final class ChartTypeEight extends IndexedElementBase {

  @Override
  final int getChartType() {
    return 8;
  }
}
