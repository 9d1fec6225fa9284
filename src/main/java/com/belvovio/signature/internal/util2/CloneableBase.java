/*
 * Abstract CloneableType base carrying the Serializable2 annotation; it declares no members of its
 * own.
 */
package com.belvovio.signature.internal.util2;

import com.belvovio.signature.internal.c.a.s.ms.System.CloneableType;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

@Serializable2
public abstract class CloneableBase<T> extends CloneableType<T>
{

}
