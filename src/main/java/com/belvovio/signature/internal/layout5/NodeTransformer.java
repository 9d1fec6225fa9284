/*
 * Contract for building one node from a pair of nodes.
 */
package com.belvovio.signature.internal.layout5;

interface NodeTransformer {
   Node transform(Node n1, Node n2, boolean flag, NodePairHandler handler) throws Exception;
}
