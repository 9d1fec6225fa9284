/*
 * Node2 that exposes its text and a kind, both as strings.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface Token extends Node2 {

    String getText();

    String getKind();
}
