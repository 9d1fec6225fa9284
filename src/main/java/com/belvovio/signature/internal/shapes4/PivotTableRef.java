/*
 * Associates a PivotTable with a name, both supplied at construction.
 */
package com.belvovio.signature.internal.shapes4;

class PivotTableRef
{
  String name;
  PivotTable table;
  
  PivotTableRef(PivotTable table, String name)
  {
    this.name = name;
    this.table = table;
  }
}
