/*
 * Empty root of the delegate hierarchy that MulticastDelegate extends.
 */
package com.belvovio.signature.internal.c.a.e.system;

public abstract class Delegate {

}
