/*
 * A PlcfList that passes 0 to its base constructor and adds nothing else.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultLayout extends PlcfList {
  DefaultLayout() {
    super(0);
  }
}
