/*
 * Contract for attributes that report inheritance and can deep-clone themselves.
 */
package com.belvovio.signature.internal.layout5;

interface ComplexAttribute {
  boolean isInheritedComplexAttr();

  ComplexAttribute deepCloneComplexAttr();
}
