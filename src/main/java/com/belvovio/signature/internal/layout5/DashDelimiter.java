/*
 * A character marker fixed to the hyphen '-'.
 */
package com.belvovio.signature.internal.layout5;

final class DashDelimiter extends CharMarker
{
  DashDelimiter() {
	  super('-');
  }
}
