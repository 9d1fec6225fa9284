/*
 * Single-step operation that acts on a shared ActionContext and may throw any checked exception.
 */
package com.belvovio.signature.internal.layout5;

interface Action {
    void apply(ActionContext context) throws Exception;
}
