/*
 * Keeps a CSS context and a list of the five table frame keywords, filled in the constructor, next
 * to a static keyword table shared by every instance.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

class HtmlTableFilter
{
    private com.belvovio.signature.internal.c.a.a.g.css.CssContext context;
    /**
     * Capacity 5 matches the five frame values the constructor adds.
     */
    private com.belvovio.signature.internal.collections.sorted.ItemList2<java.lang.String> frameValues = new com.belvovio.signature.internal.collections.sorted.ItemList2<java.lang.String>(5);

    /**
     * Built once per class rather than once per filter.
     */
    private static final com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable htmlTags = new com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable(
         "A", "FONT", "BASEFONT", "IMG", "Table", "TD", "TH", "TR", "P", "DIV", "H1", "rows", "cols", "none", "all");

    public HtmlTableFilter(com.belvovio.signature.internal.c.a.a.g.css.CssContext context)
    {
        frameValues.addItem("all");
        frameValues.addItem("none");
        frameValues.addItem("cols");
        frameValues.addItem("rows");
        frameValues.addItem("groups");

        this.context = context;
    }
}
