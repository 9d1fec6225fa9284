/*
 * Node2 subclass that adds no members of its own.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class Frame extends Node2 {
}
