/*
 * Turns a Visitor into an ActionAsyncResult and a ValueReader into a FuncAsyncResult, so both
 * kinds of callback can be handled as a Task.
 */
package com.belvovio.signature.internal.imaging.codec.callbacks;

import com.belvovio.signature.internal.c.a.a.g.async.ActionAsyncResult;
import com.belvovio.signature.internal.c.a.a.g.async.FuncAsyncResult;

public final class Adapters {
    public static Task wrap(Visitor visitor)
  {
  return new ActionAsyncResult(visitor);
  } 

    public static Task wrap(ValueReader callback)
  {
  return new FuncAsyncResult(callback);
  }
}
