/*
 * Receives one Node at a time, and any exception from the handler goes up to the caller.
 */
package com.belvovio.signature.internal.layout5;

interface NodeHandler2 {

    void handleNode(Node node) throws Exception;
}
