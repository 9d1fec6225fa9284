/*
 * A position node for a table header or footer section and its cells; it reports itself as a root.
 * toString joins the parts with no separators, so a header at index 3 prints as
 * "TableHeaderPosition:3(" followed by the cells and ")".
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class TableSection extends Position2 {
  public boolean header;
  public GenericList<RenderItem> cells;

  public TableSection(LayoutBox2 position, boolean header, GenericList<RenderItem> cells) {
    super(position);
    this.header = header;
    this.cells = cells;
  }

  @Override
  public boolean isRoot() {
    return true;
  }

  @Override
  public String toString() {
    TextBuilder2 sb = new TextBuilder2("Table");
    // Any section whose header flag is false is labelled Footer.
    sb.append(header ? "Header" : "Footer");
    sb.append("Position:");
    sb.append(getIndex()).append("(");
    sb.append(cells);
    sb.append(")");
    return sb.toString();
  }
}
