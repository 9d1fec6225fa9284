package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class OfficeMathHelper {
    private OfficeMath math;

    private OfficeMathHelper(OfficeMath math) {
        this.math = math;
    }

    static void unwrapMath(OfficeMath math) {
        OfficeMathHelper helper = new OfficeMathHelper(math);
        helper.removeDisplayWrapper();
    }

    static void wrapMath(OfficeMath math) {
        OfficeMathHelper helper = new OfficeMathHelper(math);
        helper.addDisplayWrapper();
    }

    static void importMathFromShape(Shape shape, IWarningCallback callback) throws Exception {
        byte[] bs = getShapeMathBytes(shape);
        if (shape.isTopLevel() && bs != null) {
            OfficeMathLoader loader = new OfficeMathLoader();
            OfficeMath math = loader.createMath(bs, shape.getLoadContext().getOriginalLoadFormat());
            if (math != null) {
                Node node;
                node = shape.getDocument().importNode(math, true);
                shape.getParentNode().insertBefore(node, shape);
                shape.remove();
            } else {
                TableUtil.report(callback, 1, 17, "Aspose.Words failed to load OfficeMath XML for equation.");
            }
        }
    }

    static byte[] getShapeMathBytes(Shape shape) {
        return ObjectUtil.cast(shape.getProperties().get(780), byte[].class);
    }

    static boolean isInlineMath(OfficeMath math) {
        OfficeMath rootMath;
        rootMath = math.getRootMath();
        switch (rootMath.getMathObjectType()) {
            case 0:
            case 1: {
                return hasMathText(rootMath);
            }
            default: {
                return false;
            }
        }
    }

    private void removeDisplayWrapper() {
        if (this.math.isTopLevel() && this.math.getRootChild().getMathObjectType() == 1) {
            OfficeMath firstChild;
            firstChild = (OfficeMath) this.math.getFirstChild();
            this.math.replaceWith(firstChild.getRootChild());
            while (firstChild.hasChildNodes()) {
                this.math.appendChild(firstChild.getFirstChild());
            }
            firstChild.remove();
            this.trimBoundaryRuns();
        }
    }

    private void addDisplayWrapper() {
        ChildNode rootChild;
        if (this.math.isTopLevel() && (rootChild = this.math.getRootChild()).getMathObjectType() != 1) {
            MathPlaceholder placeholder;
            placeholder = new MathPlaceholder();
            OfficeMath math;
            math = new OfficeMath(this.math.getDocument(), rootChild);
            this.math.replaceWith(placeholder);
            while (this.math.hasChildNodes()) {
                math.appendChild(this.math.getFirstChild());
            }
            this.math.appendChild(math);
            addLineBreak(math, true);
            addLineBreak(math, false);
        }
    }

    private void trimBoundaryRuns() {
        Run nextRun;
        Run previousRun;
        nextRun = getNextRun();
        previousRun = getPreviousRun();
        if (this.math.getLastChild().getNodeType() == 21) {
            Run lastChild;
            Run run2;
            PropertyCollection3 attrs;
            lastChild = (Run) this.math.getLastChild();
            if (endsWithLineBreak(lastChild)) {
                removeTrailingChar(lastChild);
            }
            run2 = new Run(this.math.getDocument(), ControlChar.SPECIAL_CHAR);
            attrs = lastChild.getRunAttributes();
            run2.setAttributes((PropertyCollection3) attrs.copy());
            if (nextRun == null || !startsWithSpace(nextRun)) {
                this.math.getParentNode().insertAfter(run2, this.math);
            }
        }
        if (previousRun != null && endsWithLineBreak(previousRun)) {
            removeTrailingChar(previousRun);
            if (previousRun.getText().length() == 0 && previousRun.getPreviousSibling() != null && previousRun.getPreviousSibling().getNodeType() == 21) {
                Run previousSibling;
                previousSibling = (Run) previousRun.getPreviousSibling();
                if (!endsWithSpace(previousSibling)) {
                    previousRun.setText(previousRun.getText() + ControlChar.SPECIAL_CHAR);
                }
                return;
            }
            previousRun.setText(previousRun.getText() + ControlChar.SPECIAL_CHAR);
        }
    }

    private void addLineBreak(OfficeMath math, boolean z) {
        Node node;
        int nodeType;
        if (z) {
            node = this.math.getNextSibling();
        } else {
            node = this.math.getPreviousSibling();
        }
        if (node != null) {
            nodeType = node.getNodeType();
            if (nodeType == 21 || nodeType == 18 || nodeType == 17) {
                Run run;
                run = new Run(this.math.getDocument(), ControlChar.LINE_BREAK);
                if (nodeType == 21) {
                    Run run1;
                    run1 = (Run) node;
                    run = (Run) run1.deepClone(false);
                    run.setText(ControlChar.LINE_BREAK);
                    if (startsWithSpace(run1) && z) {
                        removeLeadingChar(run1);
                    }
                    if (endsWithSpace(run1) && !z) {
                        removeTrailingChar(run1);
                    }
                }
                insertRunAt(math, run, z);
            }
        }
    }

    private void insertRunAt(OfficeMath math, Run run, boolean z) {
        if (z) {
            math.appendChild(run);
        } else {
            this.math.getParentNode().insertBefore(run, this.math);
        }
    }

    private Run getNextRun() {
        return ObjectUtil.cast(this.math.getNextSibling(), Run.class);
    }

    private Run getPreviousRun() {
        return ObjectUtil.cast(this.math.getPreviousSibling(), Run.class);
    }

    private static boolean endsWithSpace(Run run) {
        if (run != null && run.getText().length() > 0 && run.getText().charAt(run.getText().length() - 1) == ' ') {
            return true;
        }
        return false;
    }

    private static boolean startsWithSpace(Run run) {
        if (run != null && run.getText().length() > 0 && run.getText().charAt(0) == ' ') {
            return true;
        }
        return false;
    }

    private static boolean endsWithLineBreak(Run run) {
        if (run != null && run.getText().length() > 0 && run.getText().charAt(run.getText().length() - 1) == '\u000b') {
            return true;
        }
        return false;
    }

    private static boolean startsWithLineBreak(Run run) {
        if (run != null && run.getText().length() > 0 && run.getText().charAt(0) == '\u000b') {
            return true;
        }
        return false;
    }

    private static void removeTrailingChar(Run run) {
        if (run != null && run.getText().length() > 0) {
            run.setText(run.getText().substring(0, 0 + (run.getText().length() - 1)));
        }
    }

    private static void removeLeadingChar(Run run) {
        if (run != null && run.getText().length() > 0) {
            run.setText(run.getText().substring(1, 1 + (run.getText().length() - 1)));
        }
    }

    private static boolean hasMathText(OfficeMath math) {
        int startIndex;
        int endIndex;
        if (math.isFromTemplate() || math.getParentParagraph() == null) {
            return false;
        }
        startIndex = findMathRangeBound(math, true);
        endIndex = findMathRangeBound(math, false);
        for (int i = startIndex; i < endIndex; i++) {
            Node node;
            node = math.getParentParagraph().getChildNodes(0, false).get(i);
            if (TableUtil.isSpaceNode(node)) {
                return true;
            }
            Run run;
            run = ObjectUtil.cast(node, Run.class);
            if (run != null && StringUtil2.hasText(run.getText())) {
                return true;
            }
        }
        return false;
    }

    private static int findMathRangeBound(OfficeMath math, boolean z) {
        int indexOf;
        int endIndex;
        int edgeIndex;
        Node node;
        indexOf = math.getParentParagraph().getChildNodes(0, false).indexOf(math);
        endIndex = z ? 0 : math.getParentParagraph().getChildNodes(0, false).getCount();
        edgeIndex = z ? indexOf + 1 : indexOf;
        if (hasAdjacentBreak(math, z)) {
            return edgeIndex;
        }
        if (z) {
            node = math.getPreviousSibling();
        } else {
            node = math.getNextSibling();
        }
        if (hasAdjacentBreak(node, !z)) {
            return edgeIndex;
        }
        return endIndex;
    }

    private static boolean hasAdjacentBreak(Node node, boolean z) {
        boolean result;
        if (node == null) {
            return false;
        }
        result = false;
        switch (node.getNodeType()) {
            case 21: {
                boolean flag;
                flag = isBreakRun(node, z);
                result = flag;
                break;
            }
            case 35: {
                OfficeMath mathNode;
                Node child;
                mathNode = (OfficeMath) node;
                if (mathNode.hasChildNodes()) {
                    if (z) {
                        child = mathNode.getFirstChild();
                    } else {
                        child = mathNode.getLastChild();
                    }
                    result = hasAdjacentBreak(child, z);
                }
                break;
            }
        }
        return result;
    }

    private static boolean isBreakRun(Node node, boolean z) {
        Run run;
        run = ObjectUtil.cast(node, Run.class);
        if (z) {
            return startsWithLineBreak(run);
        }
        return endsWithLineBreak(run);
    }
}
