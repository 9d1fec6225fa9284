/*
 * Supplies the Document2 that holds style data to its callers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Document2;

interface StyleSource
{
    Document2 getStyleData();
}
