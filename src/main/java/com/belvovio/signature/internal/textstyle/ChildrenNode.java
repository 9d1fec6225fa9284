/*
 * Creates a dictionary whose Children entry starts as an empty ItemList2.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ChildrenNode extends PdfObject {
    private int childrenMode;

    public ChildrenNode() {
        childrenMode = 0;
        setValue("Children", new ItemList2());
    }
}
