package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharClass;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

final class FindReplaceVisitor extends DocumentVisitor {
    static final class HeaderFooterComparator implements Comparator {
        private boolean differentFirstPage;

        @Override
        public final int compare(Object first, Object second) {
            return compareHeaderFooters((Node) first, (Node) second);
        }

        private int compareHeaderFooters(Node headerFooter1, Node headerFooter2) {
            HeaderFooter hf1 = ObjectUtil.asType(headerFooter1, HeaderFooter.class);
            HeaderFooter hf2 = ObjectUtil.asType(headerFooter2, HeaderFooter.class);
            if (hf1 == null || hf2 == null)
                throw new IllegalStateException("Wrong object type.");
            return getHeaderFooterOrder(hf1) - getHeaderFooterOrder(hf2);
        }

        private int getHeaderFooterOrder(HeaderFooter headerFooter) {
            switch (headerFooter.getHeaderFooterType()) {
                case 1:
                    return this.differentFirstPage ? 4 : 0;
                case 5:
                    return 1;
                case 3:
                    return this.differentFirstPage ? 5 : 1;
                case 0:
                    return 2;
                case 2:
                    return 3;
                case 4:
                    return 0;
            }
            throw new IllegalStateException("Unknown type of the header or footer.");
        }

        HeaderFooterComparator(boolean differentFirstPage) {
            this.differentFirstPage = differentFirstPage;
        }
    }

    FindReplaceVisitor(Node startNode, String findPattern, String replacePattern, FindReplaceOptions options) {
        this(startNode, createPattern(findPattern, options), replacePattern, options);
    }

    FindReplaceVisitor(Node startNode, PatternMatcher findPattern, String replacePattern, FindReplaceOptions options) {
        this.options = options;
        this.startNode = startNode;
        this.document = startNode.getDocument();
        String decodedPattern = decodeReplacement(findPattern.toString());
        if (!StringUtil2.hasValue(decodedPattern))
            throw new IllegalArgumentException("The search string cannot be null or empty.");
        this.pattern = new PatternMatcher(decodedPattern, findPattern.getOptions());
        this.replacement = decodeReplacement(replacePattern);
    }

    final int replaceAll() throws Exception {
        DocumentScope refScope = new DocumentScope(this.document, 1);
        try {
            DocumentHandle handle = new DocumentHandle(this.document);
            try {
                return replaceInNode(this.startNode);
            } finally {
                handle.dispose();
            }
        } finally {
            refScope.dispose();
        }
    }

    private static void reorderHeadersFooters(ArrayList<Node> allMatchingNodes) {
        ArrayList<Node> nodes = new ArrayList<>();
        ListUtil.addAll(nodes, allMatchingNodes);
        allMatchingNodes.clear();
        ArrayList<Node> footers = new ArrayList<>();
        Section prevParentSection = null;
        int firstFooterIdx = -1;
        for (int i = 0; i < nodes.size(); i++) {
            HeaderFooter footer;
            Node node = nodes.get(i);
            if (node.getNodeType() == 4) {
                footer = (HeaderFooter) node;
                if (prevParentSection != null && footer.getParentSection() != prevParentSection) {
                    Collections.sort(footers, new HeaderFooterComparator(prevParentSection.getPageSetup().getDifferentFirstPageHeaderFooter()));
                    ListUtil.addAll(allMatchingNodes, footers);
                    copyNonHeaderNodes(nodes, firstFooterIdx + 1, i - 1, allMatchingNodes, 4);
                    footers.clear();
                    firstFooterIdx = i;
                } else if (firstFooterIdx < 0) {
                    firstFooterIdx = i;
                }
                ListUtil.add(footers, footer);
                prevParentSection = footer.getParentSection();
            }
            if (prevParentSection == null)
                ListUtil.add(allMatchingNodes, node);
        }
        if (footers.size() > 0) {
            Collections.sort(footers, new HeaderFooterComparator(prevParentSection.getPageSetup().getDifferentFirstPageHeaderFooter()));
            ListUtil.addAll(allMatchingNodes, footers);
            copyNonHeaderNodes(nodes, firstFooterIdx + 1, nodes.size() - 1, allMatchingNodes, 4);
        }
    }

    private int replaceInNode(Node node) throws Exception {
        if (!this.options.getIgnoreStructuredDocumentTags() && node.getNodeType() == 28)
            updateXmlMapping((StructuredDocumentTag) node);
        this.matchState = new FindReplaceCollector(node, this.options);
        int count = 0;
        if (this.matchState.getText5().getLength() != 0)
            // With anchors in a multiline pattern each piece up to a stored position is searched on its own.
            if (isMultiline() && StringUtil.indexOfAny(this.pattern.toString(), specialChars) != -1) {
                int lastPos = 0;
                for (int i = 0; !this.stopped && i < this.matchState.getPositions().getCount(); i++) {
                    int sc = this.matchState.getPositions().get(i);
                    count += replaceInText(this.matchState.getText5().substring(lastPos, sc - lastPos + 1), lastPos);
                    lastPos = sc + 1;
                }
            } else {
                count = replaceInText(this.matchState.getText5().toText(), 0);
            }
        if (this.matchState.getNodes().size() != 0) {
            ArrayList<Node> allMatchingNodes = this.matchState.getNodes();
            reorderHeadersFooters(allMatchingNodes);
            Iterator<Node> iterator = allMatchingNodes.iterator();
            while (!this.stopped && iterator.hasNext()) {
                count += replaceInNode(iterator.next());
            }
        }
        return count;
    }

    private int replaceInText(String textToReplace, int offset) throws Exception {
        MatchList matchList = this.pattern.matches(textToReplace);
        int step = isForward() ? 1 : -1;
        int index = isForward() ? 0 : (matchList.getCount() - 1);
        int replacedCount = 0;
        for (int count = matchList.getCount(); count > 0; count--, index += step) {
            boolean skipMatch = false;
            String localReplacement = this.replacement;
            int idx = matchList.getMatch(index).getIndex() + offset;
            if (isWholeWordsOnly() && !isWholeWordMatch(matchList.getMatch(index), offset))
                skipMatch = true;
            if (getReplacingCallback() != null && !skipMatch) {
                Node node = this.matchState.nodeAt(idx);
                int offsetInNode = idx - this.matchState.offsetAt(idx);
                ReplacingArgs replArgs = new ReplacingArgs(matchList.getMatch(index), node, offsetInNode, this.replacement);
                int action = getReplacingCallback().replacing(replArgs);
                localReplacement = decodeReplacement(replArgs.getReplacement());
                // 2 stops the search, 1 skips this match
                if (action == 2) {
                    this.stopped = true;
                    return replacedCount;
                }
                skipMatch = action == 1;
            }
            if (skipMatch)
                continue;
            if (isUsingSubstitutions())
                localReplacement = matchList.getMatch(index).substitute(localReplacement);
            boolean replaced = replaceAt(localReplacement, idx, matchList.getMatch(index).getLength());
            if (replaced)
                replacedCount++;
        }
        return replacedCount;
    }

    private boolean isWholeWordMatch(Match2 match, int offset) {
        int startIdx = match.getIndex() + offset;
        if (startIdx > 0 && !isWordBoundary(this.matchState.getText5().charAt(startIdx - 1)))
            return false;
        int endIdx = startIdx + match.getLength();
        if (endIdx < this.matchState.getText5().getLength() && !isWordBoundary(this.matchState.getText5().charAt(endIdx)))
            return false;
        return true;
    }

    private static boolean isWordBoundary(char ch) {
        if (ch == ' ' || ch == '\t' || ch == '\ue00d' || ch == '\ue00f' || ch == '\ue010')
            return true;
        String operators = "`~!@#$%^&*()-=+[{]}\\|;:'\",.<>/?\u000b";
        return operators.contains(Character.toString(ch));
    }

    private static void copyNonHeaderNodes(ArrayList<Node> srcNodes, int srcStartIdx, int srcEndIdx, ArrayList<Node> dstNodes, int excludedNodeType) {
        for (int i = srcStartIdx; i <= srcEndIdx; i++) {
            if (srcNodes.get(i).getNodeType() != 4)
                ListUtil.add(dstNodes, srcNodes.get(i));
        }
    }

    private void updateXmlMapping(StructuredDocumentTag tag) throws Exception {
        String xml = tag.getXmlMapping().getValue();
        if (!StringUtil2.hasValue(xml))
            return;
        String newXml = this.pattern.replace(xml, this.replacement);
        if (!StringUtil.areEqual(newXml, xml))
            tag.getXmlMapping().setValue(newXml);
    }

    private boolean replaceAt(String replace, int idx, int length) throws Exception {
        Run newRun;
        Node node = this.matchState.nodeAt(idx);
        if (node.getNodeType() == 18)
            return false;
        if (node.getParentNode() instanceof SmartTag)
            unwrapSmartTag(node);
        if (node.getNodeType() == 21) {
            int nodeIdx = this.matchState.offsetAt(idx);
            int runOffset = idx - nodeIdx;
            if (runOffset > 0) {
                Run run = (Run) node;
                newRun = null;
                DocumentScope refScope = new DocumentScope(this.document);
                try {
                    newRun = run.splitAt(runOffset);
                } finally {
                    refScope.dispose();
                }
                this.matchState.replaceRange(nodeIdx, nodeIdx, newRun);
                this.matchState.setNodeAt(nodeIdx + runOffset, run);
            }
        }
        insertReplacement(idx, replace);
        replaceMatchedText(idx, this.matchState.getText5().substring(idx, length));
        return true;
    }

    private void insertReplacement(int idx, String replace) {
        Node node = this.matchState.nodeAt(idx);
        StringBuilder buf = new StringBuilder(replace.length());
        for (int i = 0; i < replace.length(); i++) {
            char ch = replace.charAt(i);
            if (isSpecialChar(ch)) {
                if (buf.length() > 0) {
                    node = insertRun(node, buf.toString(), idx);
                    buf.setLength(0);
                }
                insertSpecialChar(node, ch);
                continue;
            }
            buf.append(ch);
        }
        if (buf.length() > 0)
            insertRun(node, buf.toString(), idx);
    }

    private Node insertRun(Node node, String text, int idx) {
        PropertyCollection3 runPr;
        InlineRunHolder holder = ObjectUtil.asType(node, InlineRunHolder.class);
        if (holder != null) {
            runPr = (PropertyCollection3) holder.getRunPr_IInline().deepCopy();
            this.options.getRunPr().applyTo(runPr);
        } else {
            runPr = (PropertyCollection3) this.options.getRunPr().deepCopy();
        }
        if (isMarkerText(text))
            runPr.setAttr(265, AttributeValue.ON);
        if (node.getNodeType() == 21) {
            Run newRun = null;
            Run targetRun;
            DocumentScope refScope = new DocumentScope(this.document);
            try {
                newRun = (Run) node.getParentNode().insertAfter(node.deepClone(false), node);
                targetRun = (Run) node;
                targetRun.setText(text);
                targetRun.setRunPr(runPr);
            } finally {
                refScope.dispose();
            }
            if (this.document.isTrackingRevisions())
                TableUtil.markInserted(targetRun, this.document.getRevisionSettings().createRevisionInfo());
            this.matchState.replaceRange(idx, idx, newRun);
            return newRun;
        }
        Run run = new Run(this.document, text, runPr);
        if (node.getNodeCategory() == 6) {
            node.getParentNode().insertBefore(run, node);
        } else if (node.getNodeType() == 8) {
            Paragraph paragraph = (Paragraph) node;
            paragraph.appendChild(run);
        }
        return node;
    }

    private static boolean isMarkerText(String text) {
        boolean hasDw = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int charType = CharClass.classify(ch);
            boolean markerChar = (charType == 1 || charType == 2);
            hasDw |= markerChar;
            if (!markerChar && !ListUtil.isNeutralChar(ch))
                return false;
        }
        return hasDw;
    }

    private void insertSpecialChar(Node node, char ch) {
        switch (ch) {
            case '\ue00d':
                insertParagraphBreak(node);
                return;
            case '\ue00f':
                insertSectionBreak(node);
                break;
        }
    }

    private void insertParagraphBreak(Node node) {
        if (!isOutsideStructuredTags(node))
            return;
        Paragraph par = (node.getNodeType() == 8) ? (Paragraph) node : ObjectUtil.asType(node.getAncestor(8), Paragraph.class);
        Paragraph newPar;
        if (par == null) {
            newPar = new Paragraph(this.document, (ParagraphProperties) this.options.getParaPr().deepCopy(), (PropertyCollection3) this.options.getRunPr().deepCopy());
        } else {
            newPar = new Paragraph(this.document, (ParagraphProperties) par.getParaPr().deepCopy(), (PropertyCollection3) par.getBreakRunPr().deepCopy());
        }
        this.options.getParaPr().applyTo(newPar.getParaPr());
        switch (node.getNodeCategory()) {
            case 3: {
                Paragraph oldPar = (Paragraph) node;
                node.getParentNode().insertBefore(newPar, node);
                while (oldPar.hasChildNodes()) {
                    newPar.appendChild(oldPar.getFirstChild());
                }
                break;
            }
            case 6: {
                Paragraph parentPar = ((Run) node).getParentParagraph();
                parentPar.getParentNode().insertBefore(newPar, parentPar);
                DocumentScope refScope = new DocumentScope(this.document);
                try {
                    newPar.moveNodesBefore(parentPar.getFirstChild(), node, null);
                } finally {
                    refScope.dispose();
                }
                break;
            }
        }
    }

    private static void unwrapSmartTag(Node node) {
        while (node.getParentNode().getNodeType() != 8) {
            CompositeNode smartTag = node.getParentNode();
            CompositeNode parent = smartTag.getParentNode();
            parent.moveNodesBefore(smartTag.getFirstChild(), null, smartTag.getNextSibling());
            smartTag.remove();
        }
    }

    private void insertSectionBreak(Node node) {
        if (!canInsertSection(node))
            return;
        Section newSection = new Section(this.document);
        newSection.appendChild(new Body(this.document));
        Section currentSection = (Section) node.getAncestor(2);
        newSection.setSectPr((SectionProperties) currentSection.getSectPr().deepCopy());
        while (currentSection.getHeadersFooters().getCount() > 0)
            newSection.appendChild(currentSection.getHeadersFooters().get(0));
        currentSection.getParentNode().insertBefore(newSection, currentSection);
        switch (node.getNodeCategory()) {
            case 3: {
                newSection.getBody().moveNodes(currentSection.getBody().getFirstChild(), node, null);
                Paragraph newPar = new Paragraph(this.document);
                newSection.getBody().appendChild(newPar);
                Paragraph oldPar = (Paragraph) node;
                while (oldPar.hasChildNodes())
                    newPar.appendChild(oldPar.getFirstChild());
                break;
            }
            case 6: {
                insertParagraphBreak(node);
                Node afterNode = node.getParentNode().getPreviousSibling();
                newSection.getBody().moveNodes(currentSection.getBody().getFirstChild(), afterNode.getNextSibling(), null);
                break;
            }
        }
    }

    private static boolean isOutsideStructuredTags(Node node) {
        Node parent = node.getParentNode();
        while (parent != null) {
            switch (parent.getNodeType()) {
                case 28:
                    if (((StructuredDocumentTag) parent).getLevel() == 1)
                        return false;
                    break;
            }
            parent = parent.getParentNode();
        }
        return true;
    }

    private static boolean canInsertSection(Node node) {
        Node parent = node.getParentNode();
        while (parent != null) {
            switch (parent.getNodeType()) {
                case 17:
                case 18:
                case 19:
                case 4:
                case 7:
                case 28:
                    return false;
            }
            parent = parent.getParentNode();
        }
        return true;
    }

    private void replaceMatchedText(int start, String replacement) throws Exception {
        StringBuilder substring = new StringBuilder(replacement.length());
        int pos = start;
        for (int idx = 0; idx < replacement.length(); idx++) {
            char character = replacement.charAt(idx);
            if (isSpecialChar(character)) {
                if (substring.length() > 0) {
                    deleteMatchedRuns(pos, substring.length());
                    pos += substring.length();
                }
                applySpecialChar(pos, character);
                pos++;
                substring.setLength(0);
                continue;
            }
            substring.append(character);
        }
        if (substring.length() > 0)
            deleteMatchedRuns(pos, substring.length());
    }

    private void deleteMatchedRuns(int startIndex, int length) throws Exception {
        StringSet<StructuredDocumentTag> tags = new StringSet<>();
        for (int curIndex = startIndex, count = length; count > 0; ) {
            Run run = (Run) this.matchState.nodeAt(curIndex);
            if (this.options.getIgnoreStructuredDocumentTags()) {
                StructuredDocumentTag tag = (StructuredDocumentTag) run.getAncestor(28);
                if (tag != null && tag.getXmlMapping().isMapped())
                    tags.add(tag);
            }
            if (run.getTextLength() <= count) {
                count -= run.getTextLength();
                curIndex += run.getTextLength();
                run.setText("");
                SmartTag tag = ObjectUtil.asType(run.getParentNode(), SmartTag.class);
                run.remove();
                if (tag != null && tag.getCount() == 0)
                    tag.remove();
                continue;
            }
            if (run.getParentNode() instanceof SmartTag) {
                unwrapSmartTag(run);
                Run newRun = null;
                DocumentScope refScope = new DocumentScope(this.document);
                try {
                    newRun = run.splitAt(count);
                } finally {
                    refScope.dispose();
                }
                this.matchState.replaceRange(curIndex, curIndex, newRun);
                this.matchState.setNodeAt(curIndex + count, run);
                newRun.remove();
                break;
            }
            Run newRun2 = null;
            DocumentScope refScope2 = new DocumentScope(this.document);
            try {
                newRun2 = run.splitAt(count);
            } finally {
                refScope2.dispose();
            }
            this.matchState.replaceRange(curIndex, curIndex, newRun2);
            this.matchState.setNodeAt(curIndex + count, run);
            newRun2.remove();
            break;
        }
        for (StructuredDocumentTag tag : tags) {
            String text = tag.getText();
            if (text.length() == 0) {
                tag.remove();
            } else {
                tag.getXmlMapping().setValue(text);
            }
        }
    }

    private void applySpecialChar(int idx, char ch) {
        Node node = this.matchState.nodeAt(idx);
        switch (ch) {
            case '\ue00d':
                removeParagraphBreak(node);
                return;
            case '\ue00f':
                removeSectionBreak(node);
                break;
        }
    }

    private void removeParagraphBreak(Node node) {
        Paragraph paragraph = (Paragraph) node;
        if (this.document.isTrackingRevisions()) {
            TableUtil.markDeleted(paragraph, this.document.getRevisionSettings().createRevisionInfo());
            return;
        }
        Paragraph replParag = this.options.getSmartParagraphBreakReplacement() ? (Paragraph) paragraph.nextNodeOfType(paragraph.getDocument(), 8) : ObjectUtil.asType(node.getNextContentNode(), Paragraph.class);
        if (replParag == null)
            return;
        Node where = node.getNextContentNode();
        if (paragraph.getNextSibling() != where)
            replParag.moveNodesBefore(paragraph.getNextSibling(), where.getPreviousSibling(), replParag.getFirstChild());
        replParag.moveNodesBefore(paragraph.getFirstChild(), null, replParag.getFirstChild());
        paragraph.remove();
    }

    private void removeSectionBreak(Node node) {
        Paragraph paragraph = (Paragraph) node;
        Section oldSection = (Section)paragraph.getAncestor(2);
        Section newSection = (Section)oldSection.getNextSibling();
        newSection.getBody().moveNodesBefore(oldSection.getBody().getFirstChild(), null, newSection.getBody().getFirstChild());
        oldSection.remove();
        removeParagraphBreak(paragraph);
    }

    private static boolean isSpecialChar(char ch) {
        switch (ch) {
            case '\ue00d':
            case '\ue00f':
            case '\ue010':
            case '\ue019':
                return true;
        }
        return false;
    }

    private DocumentBase document;

    private Node startNode;

    private PatternMatcher pattern;

    private String replacement;

    private FindReplaceOptions options;

    private FindReplaceCollector matchState;

    private boolean stopped;

    private static char[] specialChars = new char[] { '^', '$' };

    private static PatternMatcher createPattern(String stringToFind, FindReplaceOptions loaderOptions) {
        String pattern = PatternMatcher.escape(stringToFind);
        pattern = pattern.replace("\"", "[\"\u201c\u201d]");
        int ignoreCase = loaderOptions.getMatchCase() ? 0 : 66;
        return new PatternMatcher(pattern, ignoreCase);
    }

    // Expands the &p, &b, &l and &m escapes into control characters; && gives a single '&'.
    private static String decodeReplacement(String replacement) {
        StringBuilder sb = new StringBuilder();
        boolean helper = false;
        for (int i = 0; i < replacement.length(); i++) {
            char ch = replacement.charAt(i);
            switch (ch) {
                case '&':
                    if (helper)
                        sb.append('&');
                    helper = !helper;
                    break;
                case 'l':
                case 'p':
                case 'm':
                case 'b':
                    sb.append(helper ? decodeEscape(ch) : ch);
                    helper = false;
                    break;
                default:
                    if (helper)
                        sb.append('&');
                    sb.append(ch);
                    helper = false;
                    break;
            }
        }
        if (helper)
            sb.append('&');
        return sb.toString();
    }

    private static char decodeEscape(char ch) {
        switch (ch) {
            case '&':
                return '&';
            case 'l':
                return '\013';
            case 'p':
                return '\ue00d';
            case 'm':
                return '\f';
            case 'b':
                return '\ue00f';
        }
        return ch;
    }

    private IReplacingCallback getReplacingCallback() {
        if (this.options != null)
            return this.options.getReplacingCallback();
        return null;
    }

    private boolean isForward() {
        return !(this.options != null && this.options.getDirection() != 0);
    }

    private boolean isWholeWordsOnly() {
        return !(this.options == null || !this.options.getFindWholeWordsOnly());
    }

    private boolean isUsingSubstitutions() {
        return !(this.options == null || !this.options.getUseSubstitutions());
    }

    private boolean isMultiline() {
        return !(this.pattern == null || (this.pattern.getOptions() & 8) == 0);
    }
}
