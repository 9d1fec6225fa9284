/*
 * Node2 subtype that declares no members of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface ObjectNode extends Node2 {}
