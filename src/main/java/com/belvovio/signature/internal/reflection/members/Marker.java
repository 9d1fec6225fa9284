/*
 * An empty class with no members; it carries no state or behaviour.
 */
package com.belvovio.signature.internal.reflection.members;

public class Marker
{
}
