/*
 * Base for a unit of work on one Field: subclasses implement execute and reach the document that
 * owns the field's start node.
 */
package com.belvovio.signature.internal.layout5;

abstract class FieldTask {
   private Field field;

    protected FieldTask(Field field) {
      this.field = field;
   }

    abstract void execute() throws Exception;

    protected final Document getDocument() {
      return this.field.getStart().getOwnerDocument();
   }

    protected final Field getField() {
      return this.field;
   }
}
