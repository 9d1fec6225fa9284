/*
 * Empty abstract base type with no members of its own.
 */
package com.belvovio.signature.internal.layout5;

abstract class NodeMarker {
}
