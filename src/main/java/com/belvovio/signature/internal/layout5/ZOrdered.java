/*
 * One-method contract for objects that report a z-order as an int; implementations may throw any
 * exception.
 */
package com.belvovio.signature.internal.layout5;

interface ZOrdered {
    public int getZOrder_IShape() throws Exception;
}
