/*
 * Abstract base type that adds no members of its own to MulticastDelegate2.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public abstract class DelegateBase extends MulticastDelegate2 {
}
