package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.GroupCollection;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

final class EquationFieldConverter {
    /**
     * Holds every node passed to insertNode, in insertion order; removeInsertedNodes walks this
     * list but does not empty it.
     */
    private ArrayList<Node> insertedNodes = new ArrayList<Node>();
    private SaveContext options;
    private DocumentSaveVisitor visitor;
    private static PatternMatcher fieldPattern = new PatternMatcher("EQ\\s*(?:\\\\\\*\\s*jc([0-5]{1}))?\\s*(?:\\\\\\*\\s*\\x22Font\\:(.*)\\x22)?\\s*(?:\\\\\\*\\s*hps([0-9]+))?\\s*\\\\o\\s*(\\\\a[ldr]{1}\\s*)?\\(\\\\s\\s*\\\\up\\s*([0-9]+)\\s*\\((.*)\\)\\s*,\\s*(.*)\\)", 0);

    EquationFieldConverter(DocumentSaveVisitor visitor, SaveContext options) {
        this.options = options;
        this.visitor = visitor;
    }

    /**
     * Expects the run that convertField inserted, carrying an EquationPair under attribute 885;
     * every node it adds is inserted after that run and handed to the visitor straight away.
     */
    final void applyField(Run eqRun) throws Exception {
        // The first group gets the EQ field rebuilt, the other listed formats are left alone,
        // every remaining format gets the equation as Office Math.
        switch ((this.options).saveOptions.getSaveFormat()) {
            case 10:
            case 30:
            case 11: {
                // The nodes are chained one after another behind eqRun, so they appear in the
                // document in array order.
                this.insertAllAfter(EquationFieldConverter.buildEquationNodes(eqRun), eqRun);
                return;
            }
            case 31:
            case 20:
            case 23:
            case 22:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27: {
                return;
            }
            case 70:
                return;
            case 50:
            case 51:
                return;
        }
        // Reached for any save format not named in the switch.
        this.insertNode(EquationFieldConverter.buildOfficeMath(eqRun), eqRun);
    }

    /**
     * Only detaches the recorded nodes; calling it twice calls remove on the same nodes again.
     */
    final void removeInsertedNodes() {
        for (Node node : this.insertedNodes) {
            node.remove();
        }
    }

    /**
     * Leaves the field untouched when the code does not match the pattern exactly once; otherwise
     * the marker run takes a deep clone of the field start's attributes, so its font is the one
     * later used in the rebuilt field code.
     */
    static void convertField(FieldRange range) throws Exception {
        EquationPair pair = EquationFieldConverter.extractField(range);
        if (pair == null) {
            return;
        }
        DocumentBase document = range.getStart().getDocument();
        // Empty text means the marker run adds no characters to the paragraph.
        Run runForProperties = new Run(document, "", (AttrSet) range.getStart().getAttrs().deepClone());
        runForProperties.getAttrs().setLocalValue(885, pair);
        range.getStart().getParentNode().insertBefore(runForProperties, range.getStart());
        // The marker run is inserted before the start node, so it lies outside the range handed to
        // mergeRange.
        NodeRangeJoiner.mergeRange(range.getStart(), true, range.getEnd(), true, 0);
    }

    private static EquationPair extractField(FieldRange range) {
        Field field = MergeUtil.buildField(range.getStart(), range.getSeparator(), range.getEnd());
        return EquationFieldConverter.parseEquation(field);
    }

    private static EquationPair parseEquation(Field field) {
        String code = field.getFieldCode();
        MatchList matches = fieldPattern.match(code);
        // Zero matches or more than one both give null, which makes convertField return without
        // changes.
        if (matches.getCount() != 1) {
            return null;
        }
        GroupCollection groups = matches.getMatch(0).getGroups();
        EquationPair pair = new EquationPair();
        // jc and hps are optional; when they are absent, leftWidth and rightWidth keep the values
        // a new EquationPair starts with.
        if (groups.getGroup(1).isMatched()) {
            pair.leftWidth = NumberParser.parse(groups.getGroup(1).getValue());
        }
        if (groups.getGroup(3).isMatched()) {
            pair.rightWidth = NumberParser.parse(groups.getGroup(3).getValue());
        }
        pair.doubledOffset = NumberParser.parse(groups.getGroup(5).getValue()) << 1;
        // The two size values come from the field start's attributes, not from the text pieces.
        pair.leftFontSize = (Integer) MergeUtil.getAttribute(field.getStart(), 190, 0);
        pair.rightFontSize = (Integer) MergeUtil.getAttribute(field.getStart(), 390, 0);
        ActionContext range = field.getRange(0);
        // The group's position in the field code is used as a character offset into range 0, so
        // each text piece can keep the formatting of the run it came from.
        EquationFieldConverter.setSpacingText(groups.getGroup(6).getValue(), groups.getGroup(6).getIndex(), range, pair.getLeftText());
        EquationFieldConverter.setSpacingText(groups.getGroup(7).getValue(), groups.getGroup(7).getIndex(), range, pair.getRightText());
        return pair;
    }

    /**
     * Six fixed nodes (start, code run, "),", ")", separator, end) plus one run per text piece;
     * two left pieces and one right piece give nine nodes.
     */
    static Node[] buildEquationNodes(Run runForProperties) {
        EquationPair pair = (EquationPair)runForProperties.getAttrs().get(885);
        DocumentBase document = runForProperties.getDocument();
        Node[] nodes = new Node[6 + pair.getLeftText().getCount() + pair.getRightText().getCount()];
        int pos = 0;
        AttrSet attrs = new AttrSet();
        // The structural nodes carry only attribute 190, and each one gets its own clone of this
        // set.
        attrs.setLocalValue(190, pair.leftFontSize);
        nodes[pos++] = new FieldStart(document, (AttrSet) attrs.deepClone(), 49);
        String code = StringUtil.format("EQ \\* jc{0} \\* \"Font:{1}\" \\* hps{2} \\o\\ad(\\s\\up {3}(", pair.leftWidth, runForProperties.getFont().getNameAscii(), pair.rightWidth, pair.doubledOffset / 2);
        nodes[pos++] = new Run(document, code, (AttrSet) attrs.deepClone());
        for (HyperlinkKey item : pair.getLeftText()) {
            nodes[pos++] = new Run(document, item.target, (AttrSet) item.properties.deepClone());
        }
        nodes[pos++] = new Run(document, "),", (AttrSet) attrs.deepClone());
        for (HyperlinkKey item : pair.getRightText()) {
            nodes[pos++] = new Run(document, item.target, (AttrSet) item.properties.deepClone());
        }
        nodes[pos++] = new Run(document, ")", (AttrSet) attrs.deepClone());
        nodes[pos++] = new FieldSeparator(document, (AttrSet) attrs.deepClone(), 49);
        nodes[pos] = new FieldEnd(document, (AttrSet) attrs.deepClone(), 49, true);
        return nodes;
    }

    /**
     * Splits one group's text at run boundaries: with runs of 6 and 10 characters, "abcd" at index
     * 5 becomes a 1-character piece from the first run and a 3-character piece from the second,
     * each with its run's attributes. Empty text adds no piece.
     */
    private static void setSpacingText(String spacingText, int index, ActionContext range, TextRunList list) {
        int remaining = spacingText.length();
        int pos = 0;
        while (remaining > 0) {
            Run presentRun = EquationFieldConverter.findRunAt(range, index + pos);
            int offset = index + pos - EquationFieldConverter.offsetOfRun(range, presentRun);
            HyperlinkKey item = new HyperlinkKey();
            int textSize = Math.min(presentRun.getText().length() - offset, remaining);
            item.target = presentRun.getText().substring(offset, offset + textSize);
            item.properties = (AttrSet) presentRun.getAttrs().deepClone();
            list.add(item);
            remaining -= textSize;
            pos += textSize;
        }
    }

    /**
     * Builds OfficeMathRule > InlineMathRule > fraction > two leaves; the left text fills the
     * first leaf and the right text the second. The fraction is given runForProperties' attributes
     * directly, without a clone.
     */
    private static OfficeMath buildOfficeMath(Run runForProperties) {
        EquationPair pair = (EquationPair)runForProperties.getAttrs().get(885);
        DocumentBase document = runForProperties.getDocument();
        OfficeMath tree = new OfficeMath(document, new OfficeMathRule());
        OfficeMath bar = new OfficeMath(document, new InlineMathRule());
        OfficeMathProperties fractionProperties = new OfficeMathProperties();
        fractionProperties.setColumnSpacing(1);
        fractionProperties.setOffset(3);
        fractionProperties.setDepth(0);
        // The jc value in leftWidth chooses the fraction's horizontal alignment.
        EquationFieldConverter.setAlignment(fractionProperties, pair.leftWidth);
        OfficeMath fraction = new OfficeMath(document, fractionProperties, runForProperties.getAttrs());
        OfficeMath leaf = new OfficeMath(document, new MathFlagObject());
        OfficeMath leaf2 = new OfficeMath(document, new MathFlagObject());
        fraction.appendChild(leaf);
        fraction.appendChild(leaf2);
        bar.appendChild(fraction);
        tree.appendChild(bar);
        tree.setConvertedFromField(true);
        EquationFieldConverter.fillOperand(document, pair, leaf, true);
        EquationFieldConverter.fillOperand(document, pair, leaf2, false);
        return tree;
    }

    private static void setAlignment(OfficeMathProperties properties, int fieldToken) {
        AlignmentSettings alignmentMode = new AlignmentSettings();
        alignmentMode.setHorizontalAlignment(EquationFieldConverter.toAlignmentCode(fieldToken));
        properties.getProperties().add(alignmentMode);
    }

    /**
     * jc 0 and 2 map to 2, jc 3 to 1, jc 4 and 5 to 3; jc 1 and any other value also fall through
     * to 2.
     */
    private static int toAlignmentCode(int segment) {
        switch (segment) {
            case 0: 
            case 2: {
                return 2;
            }
            case 4: 
            case 5: {
                return 3;
            }
            case 3: {
                return 1;
            }
        }
        return 2;
    }

    /**
     * A side with no pieces gets nothing. The left operand is sized from rightWidth (the hps
     * value), the right operand from leftFontSize.
     */
    private static void fillOperand(DocumentBase document, EquationPair pair, OfficeMath messageTag, boolean isLeftSide) {
        if ((isLeftSide ? pair.getLeftText() : pair.getRightText()).getCount() == 0) {
            return;
        }
        String str;
        AttrSet name;
        if (isLeftSide) {
            name = (AttrSet) pair.getLeftText().getItem(0).properties.deepClone();
            name.setSize(pair.rightWidth);
            str = pair.getLeftText().getText();
        } else {
            name = (AttrSet) pair.getRightText().getItem(0).properties.deepClone();
            name.setSize(pair.leftFontSize);
            str = pair.getRightText().getText();
        }
        // jc 1 or 2 takes the split path; any other value puts the whole side's text into a single
        // run.
        if (pair.leftWidth == 1 || pair.leftWidth == 2) {
            EquationFieldConverter.fillSplitOperand(document, pair, messageTag, isLeftSide, str, name);
        } else {
            EquationFieldConverter.appendRun(str, document, name, messageTag);
        }
    }

    private static void fillSplitOperand(DocumentBase document, EquationPair pair, OfficeMath messageTag, boolean isLeftSide, String str, AttrSet name) {
        // When both sides have the same length, each character gets its own run; for the left
        // side, every character after the first adds another AlignmentSettings to the parent
        // fraction's properties, so "ab" over "cd" adds one extra entry.
        if (pair.getLeftText().getText().length() == pair.getRightText().getText().length()) {
            for (int i = 0; i < str.length(); ++i) {
                if (i > 0 && isLeftSide) {
                    OfficeMath pm = (OfficeMath)messageTag.getParentNode();
                    EquationFieldConverter.setAlignment((OfficeMathProperties)pm.getContainer(), pair.leftWidth);
                }
                EquationFieldConverter.appendRun(str.substring(i, i + 1), document, name, messageTag);
            }
            return;
        }
        // When the lengths differ, the whole text goes into one run, with character spacing taken
        // from computeSpacing.
        int spacing = EquationFieldConverter.computeSpacing(pair, isLeftSide);
        name.setSpacing(spacing);
        EquationFieldConverter.appendRun(str, document, name, messageTag);
    }

    /**
     * Right text "abc" at leftFontSize 20 gives 60, and left text "a" at rightWidth 24 gives 24,
     * so fl is 36. With jc 2 the factor is 4: the left side gets 36/1*4 = 144 and the right side
     * gets 0. Only the side with the smaller total receives spacing, and equal totals give 0.
     */
    private static int computeSpacing(EquationPair pair, boolean isLeftSide) {
        double fl = pair.getRightText().getText().length() * pair.leftFontSize;
        fl -= pair.getLeftText().getText().length() * pair.rightWidth;
        int factor = 4;
        if (pair.leftWidth == 1) {
            factor = 5;
        }
        // count is never 0 here, because fillOperand returns early for an empty side.
        int count = isLeftSide ? pair.getLeftText().getText().length() : pair.getRightText().getText().length();
        // The cast binds before the division, so the result is truncated to an int before
        // multiplying by the factor.
        int spacing = (int)Math.abs(fl) / count * factor;
        if (fl > 0.0 && isLeftSide || fl < 0.0 && !isLeftSide) {
            return spacing;
        }
        return 0;
    }

    private static void appendRun(String str, DocumentBase document, AttrSet name, OfficeMath messageTag) {
        Run tr = new Run(document, str, name);
        // Each run is wrapped in its own OfficeMath node built with KindFilter(8).
        OfficeMath pm = new OfficeMath(document, new KindFilter(8));
        messageTag.appendChild(pm);
        pm.appendChild(tr);
    }

    /**
     * Walks cumulative text lengths and returns the first node of type 21 whose span passes index;
     * other node types still advance the position. If no node qualifies, it returns the range's
     * start node when that node is a Run.
     */
    private static Run findRunAt(ActionContext range, int index) {
        int pos = 0;
        for (Node node : range) {
            if (pos + node.getTextLength() > index && node.getNodeType() == 21) {
                return (Run)node;
            }
            pos += node.getTextLength();
        }
        return ObjectUtil.cast(range.getStart().getNode(), Run.class);
    }

    /**
     * Returns 0 when the run is not in the range, the same value as for the first node.
     */
    private static int offsetOfRun(ActionContext range, Run run) {
        int pos = 0;
        for (Node node : range) {
            if (node == run) {
                return pos;
            }
            pos += node.getTextLength();
        }
        return 0;
    }

    /**
     * node is moved forward after each insertion, so every new node goes after the previous one
     * rather than directly after the original anchor.
     */
    private void insertAllAfter(Node[] nodes, Node node) throws Exception {
        Node[] nodeArray = nodes;
        int n = nodes.length;
        for (int i = 0; i < n; ++i) {
            Node item = nodeArray[i];
            this.insertNode(item, node);
            node = item;
        }
    }

    /**
     * The node is attached before it is visited, and it is recorded so it can be removed later.
     */
    private void insertNode(Node node, Node lastNode) throws Exception {
        lastNode.getParentNode().insertAfter(node, lastNode);
        ListUtil.add(this.insertedNodes, node);
        node.accept(this.visitor);
    }
}
