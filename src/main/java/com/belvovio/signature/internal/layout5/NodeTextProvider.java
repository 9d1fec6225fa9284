/*
 * Turns a node into text through one callback that may throw any exception.
 */
package com.belvovio.signature.internal.layout5;

interface NodeTextProvider {
    String extractText(Node node) throws Exception;
}
