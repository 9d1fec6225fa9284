/*
 * Mutable pair of a name and an integer priority, with plain accessors and no checks.
 */
package com.belvovio.signature.internal.layout5;

final class PriorityEntry
{
   private String name;
   private int priority;

    final String getName()
    {
        return name;
    }

    final void setName( String value)
    {
        name = value;
    }

    final int getPriority()
    {
        return priority;
    }

    final void setPriority( int value)
    {
        priority = value;
    }
}
