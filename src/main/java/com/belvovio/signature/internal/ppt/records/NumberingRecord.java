/*
 * Declares no members of its own, so all its behavior comes from ExternalObjectContainer2 under a
 * separate class type.
 */
package com.belvovio.signature.internal.ppt.records;

public class NumberingRecord extends ExternalObjectContainer2 {
}
