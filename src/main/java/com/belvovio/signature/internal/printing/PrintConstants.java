/*
 * Defines a shared integer limit of 100 for the printing package.
 */
package com.belvovio.signature.internal.printing;

public class PrintConstants {

    public static final int LIMIT = 100;
}
