/*
 * Holds left and right text-run lists plus width, offset and gap numbers for an equation
 * attribute, and rewrites a Run from them. splitRun first calls splitText to cap each side at 30
 * characters and inserts any overflow as a plain Run before the original. If the left text then
 * contains "EQ", it replaces the run with nodes built by EquationFieldConverter. Cloning
 * deep-copies both lists, so edits to a clone never reach this instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

class EquationPair implements ComplexAttribute, Cloneable {
    int leftWidth;
    int rightWidth;
    int leftOffset;
    int rightOffset;
    int gap;
    private TextRunList leftText = new TextRunList();
    private TextRunList rightText = new TextRunList();

    @Override
    public boolean isInheritedComplexAttr() {
        return false;
    }

    @Override
    public ComplexAttribute deepCloneComplexAttr() {
        return cloneEquation();
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 397 and XORs in the next field, so the order of the runs affects
        // the result.
        int hashCode = leftWidth;
        hashCode = hashCode * 397 ^ rightWidth;
        hashCode = hashCode * 397 ^ leftOffset;
        hashCode = hashCode * 397 ^ rightOffset;
        hashCode = hashCode * 397 ^ gap;
        for (Object tr : leftText) {
            hashCode = hashCode * 397 ^ ((HyperlinkKey) tr).hashCode();
        }
        for (Object tr : rightText) {
            hashCode = hashCode * 397 ^ ((HyperlinkKey) tr).hashCode();
        }
        return hashCode;
    }

    private EquationPair cloneEquation() {
        // The shallow copy carries the five int fields, and the two lists are then replaced with
        // deep copies.
        EquationPair clone = (EquationPair) memberwiseClone();
        clone.leftText = leftText.deepCopy();
        clone.rightText = rightText.deepCopy();
        return clone;
    }

    final void splitRun(Run self) {
        String equation;
        // splitText rewrites both lists, so it must run before the EQ check, which reads the
        // updated left text.
        if ((equation = splitText()).length() > 0) {
            Run prefixRun = new Run(self.getDocument(), equation, (AttrSet) self.getAttrs().deepClone());
            prefixRun.getAttrs().remove(885);
            self.getParentNode().insertBefore(prefixRun, self);
        }
        if (leftText.getText().contains("EQ")) {
            Node[] nodes = EquationFieldConverter.buildEquationNodes(self);
            for (Node node : nodes) {
                self.getParentNode().insertBefore(node, self);
            }
            self.remove();
        }
    }

    private String splitText() {
        final int maxSize = 30;

        // Example: right 40 chars, left 10. The first 10 chars of right move onto left (now 20)
        // and right keeps 30, so nothing exceeds 30 and the prefix is "". Left 35, right 5: right
        // is untouched, and the first 5 chars of left are returned as the prefix.
        if (rightText.getText().length() > maxSize || leftText.getText().length() > maxSize) {
            String left = leftText.getText();
            String right = rightText.getText();
            int maxLen = 0;

            if (rightText.getText().length() > maxSize) {
                maxLen = rightText.getText().length() - maxSize;
                left = left + rightText.getText().substring(0, maxLen);
                right = rightText.getText().substring(maxLen);
            }

            maxLen = 0;
            if (left.length() > maxSize) {
                maxLen = left.length() - maxSize;
            }

            String sLeft = left.substring(0, maxLen);
            String sRight = left.substring(maxLen);

            HyperlinkKey lf = new HyperlinkKey();
            lf.target = sRight;
            // Each side becomes one run that carries the properties of its former first run.
            lf.properties = leftText.get(0).properties;

            HyperlinkKey rt = new HyperlinkKey();
            rt.target = right;
            rt.properties = rightText.get(0).properties;

            leftText.clear();
            rightText.clear();

            leftText.add(lf);
            rightText.add(rt);

            return sLeft;
        }
        return "";
    }

    final TextRunList getLeftText() {
        return leftText;
    }

    final TextRunList getRightText() {
        return rightText;
    }

    final String getText() {
        // The right text comes first and the left text goes in parentheses: right "f" with left
        // "x" gives "f(x)".
        return StringUtil.format("{0}({1})", rightText.getText(), leftText.getText());
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
