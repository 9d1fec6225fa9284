/*
 * Pairs an HtmlElement id with its display name, which is looked up in a shared static table
 * filled when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.attributes;

import java.util.HashMap;
import java.util.Map;

public class HtmlTag {
  private final int tagId;
  private final String name;

  /**
   * Keyed by HtmlElement id; a second register call for the same id would replace the earlier
   * name.
   */
  private static final Map<Integer, String> tagNames = new HashMap<>();

  static {
      register("Body", HtmlElement.BODY);
      register("I", HtmlElement.I);
      register("Font", HtmlElement.FONT);
      register("Head", HtmlElement.HEAD);
      register("Html", HtmlElement.HTML);
      register("P", HtmlElement.P);
      register("B", HtmlElement.B);
      register("Br", HtmlElement.BR);
      register("Link", HtmlElement.LINK);
      register("Img", HtmlElement.IMG);
      register("Span", HtmlElement.SPAN);
      register("Script", HtmlElement.SCRIPT);
      register("Style", HtmlElement.STYLE);
      register("Title", HtmlElement.TITLE);
      register("Table", HtmlElement.TABLE);
      register("Sub", HtmlElement.SUB);
      register("Sup", HtmlElement.SUP);
      register("Td", HtmlElement.TD);
      register("Tr", HtmlElement.TR);
      register("Ul", HtmlElement.UL);
      register("Li", HtmlElement.LI);
      register("Ol", HtmlElement.OL);
      register("Div", HtmlElement.DIV);
      register("Meta", HtmlElement.META);
      register("Embed", HtmlElement.EMBED);
      register("Object", HtmlElement.OBJECT);
      register("A", HtmlElement.A);
  }

  public HtmlTag(int tagId) {
    this.tagId = tagId;
    // The name is resolved once, at construction; an id with no registered name leaves it null.
    name = nameOf(tagId);
  }

  public int getTagId() {
    return tagId;
  }

  public String getName() {
    return name;
  }

  private static void register(String name, int tagId) {
    // Registration and lookup both synchronize on the map itself.
    synchronized (tagNames) {
        tagNames.put(tagId, name);
    }
  }

  /**
   * Returns null for any id that was never registered.
   */
  static String nameOf(int tagId) {
      synchronized (tagNames) {
          return tagNames.get(tagId);
      }
  }
}
