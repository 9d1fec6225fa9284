/*
 * Base for commands that run on string parameters with a shared context and return an int.
 */
package com.belvovio.signature.internal.shapes4;

abstract class CommandHandler
{
    HeaderFooterContext context;

    public abstract int execute(String[] params) throws Exception;
}
