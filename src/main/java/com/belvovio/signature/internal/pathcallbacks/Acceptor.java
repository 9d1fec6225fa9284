/*
 * Callback that receives a PathData value through its single accept method.
 */
package com.belvovio.signature.internal.pathcallbacks;

public interface Acceptor {
   void accept(PathData data);
}
