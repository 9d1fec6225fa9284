/*
 * An empty abstract Copyable subclass whose only addition is the Metadata annotation.
 */
package com.belvovio.signature.internal.c.a.a.g.holders;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Copyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata()
public abstract class TypedBase<T> extends Copyable<T> {

}
