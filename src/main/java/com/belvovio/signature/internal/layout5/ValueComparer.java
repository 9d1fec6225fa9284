/*
 * Single-method contract that maps an object and an int value to an int result.
 */
package com.belvovio.signature.internal.layout5;

interface ValueComparer {
    int indexOf(Object arr, int value);
}
