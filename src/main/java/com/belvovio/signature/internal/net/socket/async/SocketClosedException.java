package com.belvovio.signature.internal.net.socket.async;

/**
 * Socket closed
 */

public class SocketClosedException extends IllegalStateException {
}
