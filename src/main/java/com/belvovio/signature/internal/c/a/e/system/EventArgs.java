/*
 * Base for event arguments; Empty is one shared instance with no members.
 */
package com.belvovio.signature.internal.c.a.e.system;

public class EventArgs
{
    public static final EventArgs Empty = new EventArgs();
}
