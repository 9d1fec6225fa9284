/*
 * Single-method contract returning an integer level via getLevel_IMarkupNode.
 */
package com.belvovio.signature.internal.layout5;

interface MarkupLevelProvider
{
    int getLevel_IMarkupNode();
}
