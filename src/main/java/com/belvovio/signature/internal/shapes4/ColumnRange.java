/*
 * Plain holder for a column span; start and end default to -1.
 */
package com.belvovio.signature.internal.shapes4;

class ColumnRange
{
  String name = null;
  int start = -1;
  int end = -1;
  int width;
  boolean hidden;
}
