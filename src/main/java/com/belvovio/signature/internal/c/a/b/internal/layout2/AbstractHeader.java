/*
 * Empty abstract base that adds no members to Node2; subclasses supply everything.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public abstract class AbstractHeader extends Node2 {
}
