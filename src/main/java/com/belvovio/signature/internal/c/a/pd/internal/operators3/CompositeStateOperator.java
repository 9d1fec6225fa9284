/*
 * Handles a combined command with up to three letter-tagged numbers, q, g and w, and leaves -1 for
 * any group that is absent. apply works in a fixed order. It first runs the q action on the
 * pattern manager, then selects the current pattern id from g, then adds a pattern from getData()
 * when w is 1 to 32767. Because of that order, the id is selected before the pattern is added
 * within the same command. toString writes the present fields back in q, g, w order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators3;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class CompositeStateOperator extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand {
    public static final String PREFIX = "*c";
    private int qValue;
    private int gValue;
    private int wValue;

    public CompositeStateOperator() {
        qValue = -1;
        gValue = -1;
        wValue = -1;
    }

    @Override
    public int parse(String data) {
        String substring = data.substring(2);
        StringBuilder sb = new StringBuilder();
        for (char c : substring.toCharArray()) {
            if (Character.isLetter(c)) {
                readToken(c, sb);
                sb = new StringBuilder();
            } else if (Character.isDigit(c) || c == '.') {
                sb.append(c);
            }
        }
        // Returns the w count to the caller, or -1 when the command had no w group.
        return wValue;
    }

    @Override
    public void apply(PclComposer composer) {
        if (qValue > -1) {
            // The value 3, and any value above 5, match no case and do nothing.
            switch (qValue) {
                case 0:
                    composer.getPatternManager().deleteAllPatterns();
                    break;
                case 1:
                    composer.getPatternManager().deleteTemporaryPatterns();
                    break;
                case 2:
                    composer.getPatternManager().deleteCurrentPattern();
                    break;
                case 4:
                    composer.getPatternManager().setCurrentPatternTemporary(true);
                    break;
                case 5:
                    composer.getPatternManager().setCurrentPatternTemporary(false);
                    break;

            }
        }

        // g accepts 0 to 32767, so the -1 default never changes the current id.
        if (gValue > -1 && gValue < 32768) {
            composer.getPatternManager().setCurrentPatternId(gValue);
        }

        // A zero or absent w adds no pattern.
        if (wValue > 0 && wValue < 32768) {
            composer.getPatternManager().addPattern(getData());
        }
    }

    // The letter that ends a group tells which value the collected digits belong to
    private void readToken(char key, StringBuilder sb) {
        // An empty group, such as a letter that comes right after the prefix or after another
        // letter, sets nothing.
        if (sb.length() == 0) return;

        if ((key == 'Q') || (key == 'q')) {
            qValue = Integer.parseInt(sb.toString());
        } else if ((key == 'G') || (key == 'g')) {
            gValue = Integer.parseInt(sb.toString());
        } else if ((key == 'W') || (key == 'w')) {
            wValue = Integer.parseInt(sb.toString());
        }
    }

    @Override
    public String toString() {
        StringBuilder resStringBuilder = new StringBuilder(COMMAND_START);
        resStringBuilder.append(PREFIX);
        if (qValue != -1) {
            resStringBuilder.append(qValue);
            resStringBuilder.append("q");
        }
        if (gValue != -1) {
            resStringBuilder.append(gValue);
            resStringBuilder.append("g");
        }
        if (wValue != -1) {
            resStringBuilder.append(wValue);
            resStringBuilder.append("w");
        }
        // Upper-cases the final letter, so qValue 0 with wValue 12 gives "*c0q12W" after
        // COMMAND_START.
        char lastSymbol = resStringBuilder.charAt(resStringBuilder.length() - 1);
        lastSymbol = Character.toUpperCase(lastSymbol);
        resStringBuilder.replace(resStringBuilder.length() - 1, resStringBuilder.length(), String.valueOf(lastSymbol));

        return resStringBuilder.toString();
    }

    @Override
    public String getCode() {
        return PREFIX;
    }

    public int getQValue() {
        return qValue;
    }

    public void setQValue(int qValue) {
        this.qValue = qValue;
    }

    public int getGValue() {
        return gValue;
    }

    public void setGValue(int gValue) {
        this.gValue = gValue;
    }

    public int getWValue() {
        return wValue;
    }

    public void setWValue(int wValue) {
        this.wValue = wValue;
    }
}
