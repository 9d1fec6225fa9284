/*
 * Declares a concrete node type that adds no members and takes all its behaviour from
 * ShallowCopyable.
 */
package com.belvovio.signature.internal.layout5;

class FallbackNode extends ShallowCopyable
{}
