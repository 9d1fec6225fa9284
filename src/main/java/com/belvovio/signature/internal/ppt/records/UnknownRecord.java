/*
 * A container record built by passing 61445 to the ContainerRecord4 constructor.
 */
package com.belvovio.signature.internal.ppt.records;

public class UnknownRecord extends ContainerRecord4
{
    public UnknownRecord()
    {
        super(61445);
    }
}
