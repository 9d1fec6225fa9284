/*
 * Walks a layout tree of tables, lines, rows and runs and hands back FootnoteNode results one at a
 * time. The constructor records the container and an optional element to resume from. Each
 * nextResult call passes the last position to findMatch, which steps through findMatchFrom until
 * it reaches a run whose story type equals the cursor's axis. The result is then stored as the new
 * position. findMatchFrom goes down into children or up through siblings and parents depending on
 * the element's flags, and siblingOf chooses the neighbour in the current direction.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Линейный перебор элементов FootnoteNode
 */
final class NodeCursor8 {

    /**
     * Конструктор, настраивающий перебор
     * current  Первый элемент для перебора
     */
    NodeCursor8(Container3 parent, int axis,
                boolean forward, LayoutElement current) {
        if (current != null)
            current.getParentComposite();
        this.nodes = parent;
        // An empty container sets nodes to null, so every nextResult call returns null at once.
        if (this.nodes.isEmpty())
            this.nodes = null;
        this.current = current;
        // Параметры axis и forward не используются: тип всегда 2, перебор вперёд
        this.axis = 2;
        this.forward = true;
    }

    /**
     * Elements container
     */
    private Container3 nodes;

    /**
     * Текущий элемент для проверки
     */
    private LayoutElement current;

    /**
     * Искомый тип элемента
     */
    private int axis;

    /**
     * Искать вперёд или назад?
     */
    private boolean forward;

    /**
     * Следующий результат
     */
    FootnoteNode nextResult() throws Exception {
        // nodes is null once the walk has ended or the container was empty; after that, iteration
        // stays finished.
        if (nodes == null)
            return null;
        LayoutElement _next = current;
        // With no resume point the walk starts at the first child. A resumed run is always stepped
        // past before it is tested, so it is not returned a second time.
        if (_next == null)
            _next = forward ? nodes.getFirstChild() : nodes.getLastChild();
        _next = findMatch(_next, forward, axis, null);
        // The found element becomes the next resume point; a null result marks the cursor
        // exhausted.
        if ((current = _next) == null)
            nodes = null;
        return ((FootnoteNode)((_next instanceof FootnoteNode) ? _next : null));
    }

    /**
     * Найти элемент
     */
    static FootnoteNode findMatch(LayoutElement element, boolean forward, int axis,
                                  LayoutLine dummy) throws Exception {
        // Each pass moves one step through findMatchFrom. The loop stops at a RunPart whose story
        // type equals axis, or ends with null when the walk leaves the tree.
        while (element != null) {
            element = findMatchFrom(false, element, forward, dummy);

            LayoutLine line;

            // Скрытая строка?
            if ((line = ObjectUtil.cast(element, LayoutLine.class)) != null &&
                    line.isEmpty() && (((BorderedPart) line.getContext()).getBorderKind() == 2 ||
                            ((BorderedPart) line.getContext()).getBorderKind() == 3)) {
                // An empty line whose context has border kind 2 or 3 is searched through its group
                // from TableUtil.groupOf. The group is passed as dummy, so the nested walk stops
                // when it climbs back to that line. A hit is returned at once; otherwise the outer
                // walk goes on.
                LayoutElement ne;
                // Есть внутри видимые элементы сопутствующие?
                if ((ne = findMatch(line = TableUtil.groupOf(line), forward, axis, line)) != null)
                    return ((FootnoteNode)((ne instanceof FootnoteNode) ? ne : null)); // Да, отдать на выход
            }
            // Дошли до текста?
            if (element instanceof RunPart && (((RunPart)((element instanceof RunPart) ?
                    element : null))).getStoryType() == axis)
                break;
        }
        return (FootnoteNode) element;
    }

    /**
     * Найти аналог в элементе
     */
    private static LayoutElement findMatchFrom(boolean skipHidden, LayoutElement element,
                                               boolean forward, LayoutLine dummy) {
        // When skipHidden is false the walk goes down: a table gives its first line, a non-empty
        // line its first child and a row its first run. When it is true the walk goes up: it tries
        // the sibling and otherwise moves to the parent. Going forward from a run with no next
        // sibling, it moves to the row and returns the row's next sibling if there is one;
        // otherwise it climbs to the line, and so on.
        LayoutBox box; LayoutLine line; RowPart row;
        while (element != null)
            switch (element.getFlags()) {
                case 8: { // Таблица
                    box = (LayoutBox) element;
                    if (skipHidden) {
                        LayoutElement ne;
                        if ((ne = siblingOf(element, forward)) != null)
                            return ne; // Yes, return it
                        element = box.getParentComposite();
                    } else return forward ? (LayoutLine) box.getFirstChild() : (LayoutLine) box.getLastChild();
                    break;
                }
                case 16: { // Строка
                    line = (LayoutLine) element;
                    if (!skipHidden && !line.isEmpty()) {
                        return forward ? line.getFirstChild() : line.getLastChild();
                    }
                    // The dummy line marks the edge of a nested search started by findMatch, so
                    // reaching it ends that search with null.
                    if (line == dummy) // Reached a dummy hidden line?
                        return null;

                    LayoutElement ne;
                    if ((ne = siblingOf(element, forward)) != null)
                        return ne; // Yes, use it
                    // An empty line, or one reached while climbing, has nothing to go down into,
                    // so it is handled like a finished node and the walk keeps climbing.
                    skipHidden = true;
                    element = (LayoutBox) line.getParentComposite();
                    break;
                }
                case 32: { // Строка
                    row = (RowPart) element;
                    if (skipHidden) {
                        LayoutElement ne;
                        if ((ne = siblingOf(element, forward)) != null)
                            return ne; // Yes, use it
                        element = row.getParentComposite();
                    } else return forward ? (RunPart) row.getFirstChild() : (RunPart) row.getLastChild();
                    break;
                }
                case 64: { // Текст/ячейка
                    RunPart run = (RunPart) element;
                    LayoutElement ne;
                    if ((ne = siblingOf(element, forward)) != null)
                        return ne;
                    skipHidden = true;
                    element = (row = (RowPart) run.getParentComposite());
                    break;
                }
                // Any other flags value ends the walk with null.
                default:
                    return null;
            }
        return element;
    }

    /**
     * Найти аналог
     */
    private static LayoutElement siblingOf(LayoutElement element, boolean forward) {
        // forward picks the next element and otherwise the previous one.
        return forward ? element.getNextElement() : element.getPreviousElement();
    }
}
