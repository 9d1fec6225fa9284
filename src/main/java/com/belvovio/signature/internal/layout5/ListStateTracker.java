/*
 * Collects per-section list and layout facts from owner/child node pairs passed to apply,
 * dispatching on the child's node type. A type 2 child starts a section: it fixes the document on
 * first use, clears the body-related state, and records the section's title-page and header-link
 * flags. Types 3 and 4 open and close the body window, in which paragraph list ids and the first
 * run are gathered. The body's first and last children and its paragraph collection are looked up
 * lazily and cached until the next section reset. Only a type 2 event sets the document, so one
 * must arrive before any type 8 event.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class ListStateTracker implements NodePairHandler {
  private boolean titlePage;
  private boolean headerLinked;
  private Run firstRun;
  private boolean hasListStyle;
  private boolean inBody;
  /**
   * Non-zero list ids of body paragraphs in the current section; cleared on each section reset.
   */
  private StringSet<Integer> listIds = new StringSet<>();
  /**
   * Built on first use and kept across sections, unlike listIds.
   */
  private StringSet<Integer> styleListIds;
  private DocumentBase document;
  private Body body;
  private Node firstChild;
  private Node lastChild;
  private NodeCollection bodyNodes;

  @Override
  public final void apply(Node owner, Node child) {
    Paragraph paragraph;
    Run run;
    switch (child.getNodeType()) {
      case 2:
        if (document == null) {
          document = ((Section) owner).getDocument();
        }
        resetState();
        titlePage = ((Section) owner).isTitlePage();
        headerLinked = ((Section) owner).isHeaderLinked();
        break;
      case 3:
        body = (Body) child;
        inBody = true;
        break;
      case 4:
        inBody = false;
        break;
      case 8:
        paragraph = (Paragraph) owner;
        Object listAttr;
        List list;
        // Paragraph attribute 1120 holds the list id.
        if (!hasListStyle && (listAttr =
            paragraph.getParagraphAttributes().get(1120)) !=
            null && (list = document.getLists().getListByListId((Integer) listAttr)) != null &&
            getStyleListIds().contains(list.getListId())) {
          // The flag is sticky because resetState does not clear it. Once an owner paragraph uses
          // a list that a style also references, the flag stays true for later sections.
          hasListStyle = true;
        }
        if (inBody) {
          Paragraph paragraph1;
          paragraph1 = (Paragraph) child;
          Object paraListAttr;
          paraListAttr = paragraph1.fetchParaAttr(1120);
          int idValue;
          idValue = (int) paraListAttr;
          // Zero ids are skipped, so paragraphs without a list do not affect hasListIds or
          // hasSingleListId.
          if (idValue != 0) {
            listIds.add(idValue);
          }
        }
        break;
      case 21:
        // Keeps only the first run seen inside a body. resetState does not clear it, so it stays
        // from the earliest section that had one.
        if (firstRun == null && inBody) {
          run = (Run) child;
          firstRun = run;
        }
        break;
    }
  }

  private void resetState() {
    inBody = false;
    body = null;
    firstChild = null;
    lastChild = null;
    bodyNodes = null;
    listIds.clear();
  }

  final Node getFirstChild() {
    if (firstChild == null && body != null) {
      firstChild = body.getFirstChildNode();
    }
    return firstChild;
  }

  final Node getLastChild() {
    if (lastChild == null && body != null) {
      lastChild = body.getLastChildNode();
    }
    return lastChild;
  }

  final boolean isFirstChildTable() {
    Node firstNode = getFirstChild();
    // With no body or no first child, the type defaults to 0, so the result is false.
    int nodeType = (firstNode != null ? firstNode.getNodeType() : 0);
    return nodeType == 5;
  }

  final boolean isFirstChildType28() {
    Node firstNode = getFirstChild();
    int nodeType;
    nodeType = (firstNode != null ? firstNode.getNodeType() : 0);
    return nodeType == 28;
  }

  final boolean isLastChildType28() {
    Node lastNode = getLastChild();
    int nodeType;
    nodeType = (lastNode != null ? lastNode.getNodeType() : 0);
    return nodeType == 28;
  }

  final boolean hasListIds() {
    return listIds.getCount() > 0;
  }

  final boolean hasSingleListId() {
    return listIds.getCount() == 1;
  }

  final NodeCollection getBodyNodes() {
    if (bodyNodes == null && body != null) {
      bodyNodes = new NodeCollection<>(body, 8, true);
    }
    return bodyNodes;
  }

  final boolean isTitlePage() {
    return titlePage;
  }

  final boolean isHeaderLinked() {
    return headerLinked;
  }

  final Run getFirstRun() {
    return firstRun;
  }

  private StringSet<Integer> getStyleListIds() {
    Style style;
    Object listAttr;
    List list;
    // Scans every style once and keeps the ids of the lists that each style's attribute 1120
    // resolves to. It reads document, which only a section event sets.
    if (styleListIds == null) {
      styleListIds = new StringSet<>();
      for (Style style1 : document.getStyles()) {
        if ((listAttr = (style = style1).getParagraphAttributes().get(1120)) !=
            null && (list = document.getLists().getListByListId((Integer) listAttr)) != null &&
            !styleListIds.contains(list.getListId())) {
          styleListIds.add(list.getListId());
        }
      }
    }
    return styleListIds;
  }

  final boolean hasListStyleFlag() {
    return hasListStyle;
  }
}
