/*
 * Holds one formula entry and decides whether two entries match.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.lang.StringUtil;

class FormulaKey
{
  String label;
  int index;
  String formula;
  String reference;
  static String CELL_CONTENT = "cell-content";
  static String IS_TRUE_FORMULA = "is-true-formula(";

  /**
   * Keys match when formula, index and reference all agree; label is not compared.
   */
  boolean isSameAs(FormulaKey key)
  {
    boolean bool = true;
    if (!StringUtil.isEqual(this.formula, key.formula))
    {
      bool = false;
    }
    else if (this.index != key.index)
    {
      bool = false;
    }
    else if (!StringUtil.isEqual(this.reference, key.reference))
    {
      bool = false;
    }
    return bool;
  }
}
