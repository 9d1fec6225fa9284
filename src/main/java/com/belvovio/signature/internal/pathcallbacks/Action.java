/*
 * Callback with a single run method that takes no arguments and returns nothing.
 */
package com.belvovio.signature.internal.pathcallbacks;

public interface Action {
   void run();
}
