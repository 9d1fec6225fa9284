/*
 * Character marker fixed to the Unicode bullet, U+2022.
 */
package com.belvovio.signature.internal.layout5;

final class BulletSymbol extends CharMarker {
  BulletSymbol() {
    super('\u2022');
  }
}
