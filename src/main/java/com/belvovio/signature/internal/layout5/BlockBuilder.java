/*
 * Contract for building one block into a supplied DocumentBuilder; any exception may propagate.
 */
package com.belvovio.signature.internal.layout5;

interface BlockBuilder
{

    public abstract void buildBlock(DocumentBuilder documentbuilder)
        throws Exception;
}
