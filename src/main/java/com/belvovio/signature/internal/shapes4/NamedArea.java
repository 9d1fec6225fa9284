/*
 * Pairs a CellArea with a name; both fields are unset until assigned.
 */
package com.belvovio.signature.internal.shapes4;

class NamedArea
{
  CellArea area;
  String name;
}
