/*
 * Walks a page set's page areas and content areas in order, building one LayoutContext per page
 * area and attaching each added content node, paired with the current content area, to the current
 * page's context. The constructor opens the first page area. advance steps through the content
 * areas and rolls over to the next page area. getAreas returns every context created so far.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class AreaIterator {
    private NodeList2 pageAreas;
    private int pageIndex = 0;
    private NodeList2 contentAreas;
    private int contentIndex;
    private GenericList<LayoutContext> areas = new GenericList<LayoutContext>();
    private LayoutContext currentArea;

    AreaIterator(PageSetNode pageSet) {
        pageAreas = pageSet.selectNodes(StringHelper.format("#{0}[*]", new Object[]{"pageArea"}));
        contentAreas = pageSet.selectNodes(StringHelper.format("..#{0}[*]", new Object[]{ContentAreaElement.ELEMENT_NAME}));
        // Needs at least one page area, since index 0 is read without a count check; the first
        // context gets depth 0.
        currentArea = new LayoutContext((PageAreaNode) pageAreas.get(pageIndex));
        currentArea.setDepth(0);
        areas.addItem(currentArea);
    }

    ContentAreaElement currentContentArea() {
        return (ContentAreaElement) contentAreas.get(contentIndex);
    }

    // Moves to the next content area, starting the next page area once the current one is used up.
    boolean advance() {
        contentIndex++;

        // Content areas come from one list for the whole page set, so each new page area restarts
        // at index 0 of that same list.
        if (contentIndex >= contentAreas.count()) {
            if (pageIndex < pageAreas.count() - 1) {
                pageIndex++;

                contentIndex = 0;

                currentArea = new LayoutContext((PageAreaNode) pageAreas.get(pageIndex));
                // Depth equals the page-area index, so the third page area gets depth 2.
                currentArea.setDepth(pageIndex);
                areas.addItem(currentArea);

                return true;
            }

            // On the last page area the index is stepped back, so currentContentArea still returns
            // the last content area. With one page area and two content areas, advance goes 0→1
            // (true), then 2→1 (false).
            contentIndex--;

            return false;
        }

        return true;
    }

    void addContent(ContainerNode content) {
        currentArea.getChildren().addItem(new XfaChild(currentContentArea(), content));
    }

    LayoutContext[] getAreas() {
        return areas.toArray(new LayoutContext[0]);
    }
}
