/*
 * Gives indexed access to ShapeProperties2 items by position or by numeric value, with a count and
 * the ChartElementProperties they belong to.
 */
package com.belvovio.signature.internal.shapes4;

interface PivotItemSource
{
  ShapeProperties2 getItemAt(int index);
  
  int getCount();
  
  ShapeProperties2 getItemByValue(double value);
  
  ChartElementProperties getSource();
}
