package com.belvovio.signature.internal.slides;

/**
 * Wraps a table in the shape-group flattening tree and registers itself with its group container
 * when created.
 */
class TableShape extends ShapeGroupFlattener {
   TableShape(Table table, ShapeGroupFlattener parent) {
      super(parent);
      this.shape = table;
      this.getGroupContainer().register(this);
   }

   final Table getTable() {
      return (Table)this.shape;
   }

   @Override
   Shape getShape() {
      return this.getTable();
   }
}
