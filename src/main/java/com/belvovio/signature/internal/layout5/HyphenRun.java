/*
 * Models a single-character run whose text is a hyphen, with a text length and length of 1; it can
 * also measure its own width for given properties.
 */
package com.belvovio.signature.internal.layout5;

class HyphenRun extends RunPart {
    @Override
    final int getSymbolCode() {
        return 9217;
    }

    @Override
    final int getTextLength() {
        return 1;
    }

    @Override
    final int getLength() {
        return 1;
    }

    @Override
    final String getText() {
        return "-";
    }

    @Override
    protected final void onReset() {
    }

    @Override
    final RunPart deepCopy() throws Exception {
        HyphenRun copy = new HyphenRun();
        copyInto(copy);
        return copy;
    }

    /**
     * Narrow only when there are properties, width balancing is on and isInBalancedContext holds.
     */
    @Override
    final boolean isNarrowSpacing() {
        if (getProperties() == null || !getProperties().getFontSettings().getBalanceSingleByteDoubleByteWidth()) {
            return false;
        }
        return isInBalancedContext();
    }

    /**
     * With balancing on and a balanced context, both narrow and wide are true; without properties,
     * both are false.
     */
    @Override
    final boolean isWideSpacing() {
        if (getProperties() != null && (!getProperties().getFontSettings().getBalanceSingleByteDoubleByteWidth() || isInBalancedContext())) {
            return true;
        }
        return false;
    }

    /**
     * Builds a throwaway run, so the width comes from getWidth with the given properties and
     * paragraph.
     */
    static int calculateWidth(ParagraphNode paragraph, RunProperties properties) throws Exception {
        HyphenRun hyphenRun = new HyphenRun();
        hyphenRun.setProperties(properties);
        hyphenRun.setParagraph(paragraph);
        return hyphenRun.getWidth();
    }
}
