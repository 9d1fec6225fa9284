/*
 * A shape node builder whose getContainer returns a new Prototype on each call.
 */
package com.belvovio.signature.internal.layout5;

final class Prototype extends ShapeNodeBuilder {
    @Override
    final LayoutNode2 getContainer() {
        return new Prototype();
    }
}
