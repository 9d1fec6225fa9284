/*
 * Node2 that exposes readable data text and a name that can be set.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface NameHolder extends Node2 {
    String getData();

    void setName(String value);
}
