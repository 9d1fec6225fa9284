/*
 * Declares two operations: building a CellValue for an ObjectHolder sender and returning the text
 * at a CellAddress.
 */
package com.belvovio.signature.internal.slides;

interface TextProvider
{
    CellValue createFrame(ObjectHolder sender);

    String getText(CellAddress point);
}
