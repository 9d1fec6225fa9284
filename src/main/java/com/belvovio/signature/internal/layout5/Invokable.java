/*
 * Pairs an action that may throw with a class it reports.
 */
package com.belvovio.signature.internal.layout5;

interface Invokable {
    void invoke() throws Exception;

    Class getTargetClass();
}
