/*
 * Base type for an operation that runs through execute, which may throw any exception.
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractOperation extends BufferedStream
{
    abstract void execute() throws Exception;
}
