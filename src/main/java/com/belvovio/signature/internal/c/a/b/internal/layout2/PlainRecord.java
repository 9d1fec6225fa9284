/*
 * Concrete Node2 subtype with no members of its own.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class PlainRecord extends Node2 {
}
