/*
 * Declares how to get a successor and a depth, transform a Color2 value, and write a named
 * attribute through a writer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

interface ContentNavigator
{
        ContentNavigator getNext();

        int getDepth();

        Color2 transform(Color2 value);

        void setAttribute(String name, WordprocessingXmlWriter writer);
}
