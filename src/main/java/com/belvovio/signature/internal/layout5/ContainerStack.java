/*
 * Keeps one BorderCollapser per open container. enter pushes an entry whose parent is the current
 * top. Paragraphs and tables added before the matching leave go to that top entry. leave pops it
 * and applies it unless the constructor flag is set. Calls to enter and leave must pair up, and
 * additions made while no container is open are ignored.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

/**
 * Stack of BorderCollapser entries for nested containers.
 */
final class ContainerStack
{
	private Stack2<BorderCollapser> entries;
    private boolean flag;

    ContainerStack(boolean flag)
    {
        this.entries = new Stack2<BorderCollapser>();
        this.flag = flag;
    }

    final void enter(FontPropertyList fontProps)
    {
        BorderCollapser parent = entries.size() > 0 ? entries.peek() : null;
        
        BorderPadding padding = new BorderPadding(fontProps);
        entries.push(new BorderCollapser(parent, padding));
    }

    final void leave() throws Exception
    {
        entries.size();
        BorderCollapser entry = entries.pop();

        if (!flag)
            entry.apply();
    }

    final void addParagraph(Paragraph para)
    {
        // Paragraphs added through this overload carry the empty font property list as their
        // padding source.
        add(para, FontPropertyList.empty);
    }

    final void add(Paragraph para, FontPropertyList fontProps)
    {
        if (entries.size() == 0) return;

        BorderCollapser entry = entries.peek();
        
        BorderPadding padding = new BorderPadding(fontProps);
        entry.addParagraph(para, padding);
    }

    final void add(Table table, FontPropertyList fontProps)
    {
        if (entries.size() == 0) return;

        BorderCollapser entry = entries.peek();
        
        BorderPadding padding = new BorderPadding(fontProps);
        entry.setTable(table, padding);
    }
}
