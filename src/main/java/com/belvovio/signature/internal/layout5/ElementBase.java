/*
 * An abstract NodeBase subtype that adds no members of its own.
 */
package com.belvovio.signature.internal.layout5;

abstract class ElementBase extends NodeBase {
}
