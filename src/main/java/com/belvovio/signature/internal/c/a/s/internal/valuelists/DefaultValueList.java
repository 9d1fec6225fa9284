/*
 * Supplies the same fixed list of integer codes as IntValueList and adds nothing of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.valuelists;

public class DefaultValueList extends IntValueList {
}
