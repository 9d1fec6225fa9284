package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;

abstract class TextFormatter extends TagParser {

    private ArrayList<String> lines = new ArrayList<String>();

    void processLines() {
        String text = this.buildText();
        ArrayList<DelimiterRunParser> parsers = TextFormatter.tokenize(text);
        NodeCursor5 cursor = TextFormatter.collectLinks(parsers);
        this.resolveLinks(cursor);
        this.emitNodes(cursor, text);

        this.getLines().clear();
        this.clearFields();
    }

    @Override
    boolean accepts(TextNode3 node) {
        switch (node.getType()) {
            case 13:
            case 23: {
                this.openAllOfType((byte) 17);
                ListUtil.add(this.getLines(), node.getInnerText());
                return true;
            }
            case 12: {
                this.appendNode(node);
                return true;
            }
            default:
                return super.accepts(node);
        }
    }

    protected final void appendWord(String text, boolean isFirst) {
        if (!StringUtil2.hasContent(text)) {
            return;
        }
        TextNode3 container;
        byte type;
        String word = text;
        container = this.getContainer();
        type = container == null ? this.getType() : container.getType();
        if (!(type == 23 ||
                type == 24 ||
                type == 4)) {
            word = TextFormatter.normalizeWhitespace(word, isFirst);
        }
        if (container != null && container.getType() == 8) {
            ((DefaultComparer) container).setText(word);
        }
        int n = type;
        if (!(n == 23 ||
                TextFormatter.isNonEmptyToken(container))) {
            word = MarkdownHelper.unescapePunctuation(word);
        }
        if (word.length() > 0) {
            EmptyTextMatcher textNode = new EmptyTextMatcher(word);
            if (!this.accepts(textNode)) {
                this.appendNode(textNode);
            }
        }
    }

    // Joins the non-empty lines with vertical tabs and terminates the result with a form feed.
    protected String buildText() {
        StringBuilder stringBuilder = new StringBuilder();
        int n = 0;
        while (n < this.getLines().size()) {
            if (this.getLines().get(n).length() > 0) {
                ObjectUtil.append(stringBuilder, this.getLines().get(n));
                if (n < this.getLines().size() - 1) {
                    stringBuilder.append('\u000b');
                }
            }
            ++n;
        }
        stringBuilder.append('\f');
        return stringBuilder.toString();
    }

    private static ArrayList<DelimiterRunParser> tokenize(String text) {
        ArrayList<DelimiterRunParser> arrayList = new ArrayList<DelimiterRunParser>();
        int n = 0;
        while (n < text.length()) {
            DelimiterRunParser parser;
            parser = new DelimiterRunParser();
            if (parser.matches(text, n)) {
                ListUtil.add(arrayList, parser);
                n += parser.getLength();
                continue;
            }
            if (!parser.hasDelimiterRun()) {
                break;
            }
            n = parser.getPosition() + 1;
        }
        return arrayList;
    }

    private static NodeCursor5 collectLinks(ArrayList<DelimiterRunParser> parsers) {
        AbstractRenderStep step;
        NodeCursor5 cursor = new NodeCursor5();
        for (DelimiterRunParser parser : parsers) {
            for (AbstractRenderStep inline : parser.getInlines()) {
                step = inline;
                if (!step.isValid()) continue;
                cursor.addStart(step);
                cursor.addEnd(step);
            }
        }
        return cursor;
    }

    private void resolveLinks(NodeCursor5 cursor) {
        AbstractRenderStep step;
        AbstractRenderStep prev;
        AbstractRenderStep link;
        cursor.reset();
        while (cursor.moveNext()) {
            step = (AbstractRenderStep) cursor.current();
            if ((link = step.getLink()) == null) continue;
            cursor.markVisited(link);
            prev = link.getPrev();
            if (!this.canLink(prev, link)) continue;
            TextFormatter.linkPair(prev, link, cursor);
            if (prev.getType() != 8 && prev.getType() != 6) continue;
            TextFormatter.processLink(prev, cursor);
        }
    }

    private static void processLink(AbstractRenderStep step, NodeCursor5 cursor) {
        AbstractRenderStep innerLink;
        AbstractRenderStep current;
        AbstractRenderStep start;
        AbstractRenderStep target;
        AbstractRenderStep innerPrev;
        step.isLinked();
        if ((target = step.getLinkTarget()) == null) {
            return;
        }
        start = target.isLinked() ? (target.getLinkNode().getType() == 11 ? ((FieldEnd2) target.getLinkNode()).findFieldEnd() : target.getLinkNode()) : target.getPrev();
        if (start == null) {
            return;
        }
        TextFormatter.linkPair(start, target, cursor);
        current = (AbstractRenderStep) start.getNext();
        if (start.getType() == 10) {
            current = (AbstractRenderStep) current.getNext();
        }
        while (current != target) {
            if (current.isSkipped()) {
                current = (AbstractRenderStep) current.getNext();
                continue;
            }
            innerLink = current.getLink();
            if (innerLink == null || !innerLink.precedes(target)) break;
            innerPrev = innerLink.getPrev();
            if (innerPrev == null || !start.precedes(innerPrev)) {
                current = (AbstractRenderStep) current.getNext();
                continue;
            }
            TextFormatter.linkPair(innerPrev, innerLink, cursor);
            if (innerPrev.getType() == 8) {
                TextFormatter.processLink((LinkedStep) innerPrev, cursor);
            }
            current = (AbstractRenderStep) innerLink.getNext();
        }
    }

    private static void linkPair(AbstractRenderStep opening, AbstractRenderStep closing, NodeCursor5 cursor) {
        AbstractRenderStep overlap = closing.findOverlap(opening);
        if (overlap != null) {
            if (overlap.getEnd() < opening.getPosition()) {
                cursor.addEnd(opening);
                cursor.insert(overlap);
            } else {
                cursor.addEnd(closing);
                cursor.addStart(overlap);
            }
            cursor.addEnd(closing);
        }
        TextFormatter.adjustPriorities(opening, closing);
        opening.applyTo(cursor);
    }

    private static void adjustPriorities(AbstractRenderStep opening, AbstractRenderStep closing) {
        AbstractRenderStep step;
        AbstractRenderStep first = opening.precedes(closing) ? opening : closing;
        AbstractRenderStep last = opening.precedes(closing) ? closing : opening;
        for (step = (AbstractRenderStep) first.getNext(); step != last; step = (AbstractRenderStep) step.getNext()) {
            if (!step.isLinked() || step.getPriority() >= opening.getPriorityLimit()) continue;
            step.clearLink();
        }
    }

    private boolean canLink(AbstractRenderStep prev, AbstractRenderStep link) {
        if (prev == null || link == null) {
            return false;
        }
        if (link.getType() == 7) {
            switch (prev.getType()) {
                case 6: {
                    return this.isLinkable(ObjectUtil.cast(prev, ChildNodeGuard.class), ObjectUtil.cast(link, LinkedFieldNode.class));
                }
                case 11: {
                    return true;
                }
                default: {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isLinkable(ChildNodeGuard guard, LinkedFieldNode fieldNode) {
        String key;
        if (guard == null || fieldNode == null) {
            return false;
        }
        if (fieldNode.hasPrecedingType8Link() || fieldNode.hasPrecedingType6Link() || fieldNode.hasTypeSevenTwoBack()) {
            return true;
        }
        key = guard.getPosition() < fieldNode.getEnd() ? StringUtil.convert(guard.getText().substring(guard.getPosition() + 1, (guard.getPosition() + 1) + ((fieldNode.getEnd() - guard.getPosition()) - 1)), CodePageInfo.getDefaultEncoding()) : "";
        return this.getContext().getTokenMap().containsKey(key);
    }

    private void emitNodes(NodeCursor5 cursor, String text) {
        AbstractRenderStep step;
        AbstractRenderStep previous;
        TextNode3 node;
        cursor.reset();
        previous = null;
        Stack2<TextNode3> openNodes = new Stack2<TextNode3>();
        Stack2<DefaultComparer> comparers = new Stack2<DefaultComparer>();
        while (cursor.moveNext()) {
            step = (AbstractRenderStep) cursor.current();
            if (!step.isLinked()) continue;
            if (previous != null && previous.getType() == 10) {
                previous = ((ShapeGroup) previous).getParentGroup();
            }
            this.appendWord(MarkdownHelper.removeEscapes(TextFormatter.textBetween(text, previous, step.getType() == 11 ? ((FieldEnd2) step).findFieldEnd() : step)).toString(), previous == null);
            if (step.isOpening()) {
                node = step.createRecord();
                openNodes.push(node);
                if (!this.accepts(node)) {
                    this.appendNode(node);
                }
            } else {
                openNodes.size();
                node = (TextNode3) openNodes.pop();
                node.close();
                if (node.getType() == 8 && ((DefaultComparer) node).isRemovable(this.getContext().getTokenMap(), comparers)) {
                    node.remove();
                }
                if (node.getType() == 10) {
                    ((ListNode) node).setItems(this.getContext().getListItems());
                }
            }
            previous = step;
        }
        while (comparers.size() > 0) {
            DefaultComparer comparer = comparers.pop();
            if (comparer.isComplete()) continue;
            comparer.finish();
        }
        this.appendWord(MarkdownHelper.removeEscapes(TextFormatter.textBetween(text, previous, null)).toString(), previous == null);
    }

    private static String textBetween(String text, AbstractRenderStep from, AbstractRenderStep to) {
        int start = from == null ? 0 : from.getEnd() + 1;
        int length = (to == null ? text.length() : to.getPosition()) - start;
        if (length == 0) {
            return "";
        }
        if (length == text.length()) {
            return text;
        }
        String result = text.substring(start, start + length);
        return result;
    }

    // Drops whitespace runs that start a line (or the first segment); stops at the form feed.
    private static String normalizeWhitespace(String text, boolean isFirst) {
        char c;
        int spaceStart;
        spaceStart = -1;
        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        while (index < text.length()) {
            c = text.charAt(index);
            if (c == '\u000b') {
                spaceStart = -1;
                stringBuilder.append(c);
            } else {
                if (c == '\f') {
                    spaceStart = -1;
                    break;
                }
                if (!ListUtil.isWhitespace(c)) {
                    if (spaceStart == 0 && !isFirst || spaceStart > 0 && text.charAt(spaceStart - 1) != '\u000b') {
                        ObjectUtil.append(stringBuilder, text.substring(spaceStart, spaceStart + (index - spaceStart)));
                    }
                    spaceStart = -1;
                    stringBuilder.append(c);
                } else if (spaceStart == -1) {
                    spaceStart = index;
                }
            }
            ++index;
        }
        if (spaceStart == 0 && !isFirst || spaceStart > 0 && text.charAt(spaceStart - 1) != '\u000b') {
            ObjectUtil.append(stringBuilder, text.substring(spaceStart, spaceStart + (text.length() - spaceStart)));
        }
        return stringBuilder.toString();
    }

    private static boolean isNonEmptyToken(TextNode3 node) {
        if (node == null) {
            return false;
        }
        if (node.getType() == 9 || node.findFirstOfType((byte) 9) != null) {
            return true;
        }
        return false;
    }

    final ArrayList<String> getLines() {
        return this.lines;
    }

    private TextLineParser getContext() {
        return ObjectUtil.cast(this.findFirstOfType((byte) 0), TextLineParser.class);
    }
}
