/*
 * Holds -1, the value PeriodicTimer uses for an infinite or disabled time.
 */
package com.belvovio.signature.internal.threading;

public class TimeoutConstants {
    public static int INFINITE = -1;
}
