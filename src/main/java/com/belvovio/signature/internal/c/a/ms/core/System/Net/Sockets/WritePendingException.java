/*
 * Declares an unchecked IllegalStateException subtype adding no members.
 */
package com.belvovio.signature.internal.c.a.ms.core.System.Net.Sockets;

public class WritePendingException extends IllegalStateException {
}
