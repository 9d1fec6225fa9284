/*
 * Base for matchers that compare a name to some criterion; subclasses provide copying and
 * comparison and share an equality helper.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

abstract class AbstractNameMatcher {
  abstract AbstractNameMatcher copy();

  public abstract int compareName(String name);

  /**
   * Either name failing StringUtil2.isNotEmpty gives false, so two empty names never count as
   * equal; otherwise the names are compared ordinally.
   */
  protected static boolean namesEqual(String first, String second) {
    if (!StringUtil2.isNotEmpty(first)) {
      return false;
    } else if (!StringUtil2.isNotEmpty(second)) {
      return false;
    } else {
      return StringUtil.equalsOrdinal(first, second);
    }
  }
}
