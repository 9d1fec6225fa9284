/*
 * Empty abstract base type that declares no members and adds no behavior.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class AbstractOpcPart {
}
