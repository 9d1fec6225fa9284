/*
 * Turns a paragraph's text containers into line items and gathers consecutive items into line
 * groups by kind. Each buildGroups call starts a fresh group list. processLine continues the last
 * group left by an earlier container, so items from neighbouring containers can share a group.
 * startsNewGroup decides when a group closes, and createGroup picks the group class from the item
 * kind and appends it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextContainer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LineGroupBuilder implements TwoEraCalendar {
    private final RenderContext context;
    private GenericList<SingleEraCalendar> groups;

    public LineGroupBuilder(RenderContext context2) {
        this.context = context2;
    }

    @Override
    public GenericList<SingleEraCalendar> buildGroups(Paragraph paragraph) {
        this.groups = new GenericList<>();
        for (ContentNode node : paragraph.getNodes()) {
            // Nodes that TypeConverter.convert does not turn into a TextContainer come back null
            // and are skipped.
            TextContainer textContainer = TypeConverter.convert(node, TextContainer.class);
            if (textContainer != null) {
                processLine(textContainer);
            }
        }
        return this.groups;
    }

    private void processLine(TextContainer line) {
        LineGroup lineGroup = null;
        if (this.groups.size() > 0) {
            // The last group so far becomes the current group, so a run of matching items can
            // cross a container boundary.
            lineGroup = (LineGroup) this.groups.get_Item(this.groups.size() - 1);
        }
        LineBuilder lineBuilder = this.context.getLineBuilder();
        // The builder comes from the context and is shared, so its line list is read right after
        // buildLines for this container.
        lineBuilder.buildLines(line);
        for (LineItem item : lineBuilder.getLines()) {
            if (startsNewGroup(item, lineGroup)) {
                lineGroup = createGroup(item);
            }
            lineGroup.addItem(item);
        }
    }

    /**
     * A new group starts when there is no group, when a kind-0 group meets a non-zero item, or
     * when a kind-1 group meets an item that is not kind 1. Examples: group 0 with item 0 joins,
     * group 0 with item 2 starts a new group, group 2 with any item joins, group 1 with item 0
     * starts a new group.
     */
    private static boolean startsNewGroup(LineItem item, LineGroup group) {
        if (group == null) {
            return true;
        }
        if (group.getKind() != 0 || item.getKind() == 0) {
            return group.getKind() == 1 && item.getKind() != 1;
        }
        return true;
    }

    private LineGroup createGroup(LineItem item) {
        LineGroup group;
        // Kinds 1 and 2 both build a ListLineGroup; any other kind throws before anything is
        // appended.
        switch (item.getKind()) {
            case 0:
                group = new TextLineGroup(this.context);
                break;
            case 1:
                group = new ListLineGroup(this.context);
                break;
            case 2:
                group = new ListLineGroup(this.context);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
        // The group is appended before its items are added, so it stays the last group when the
        // next container is processed.
        this.groups.addItem(group);
        return group;
    }
}
