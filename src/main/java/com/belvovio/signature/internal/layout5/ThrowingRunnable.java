/*
 * An action with no arguments whose run may throw any checked exception.
 */
package com.belvovio.signature.internal.layout5;

interface ThrowingRunnable
{
    void run() throws Exception;
}
