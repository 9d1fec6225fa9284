package com.belvovio.signature.internal.net.socket.async;

/**
 * Invalid socket state
 */

public class SocketStateException extends IllegalStateException {
}
