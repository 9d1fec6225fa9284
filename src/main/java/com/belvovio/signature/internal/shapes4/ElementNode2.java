/*
 * Base tree node holding text, empty by default, and an untyped child list; subclasses define
 * visiting and argument handling.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.impl.port.system.collections.ListUtil;
import java.util.ArrayList;

abstract class ElementNode2
{
  String text = "";
  java.util.ArrayList children = new ArrayList();

  void addChild(final ElementNode2 child)
  {
    ListUtil.add(children, child);
  }

  abstract void visit(final Visitor visitor) throws Exception;

  abstract void setArguments(String[] arguments);
}
