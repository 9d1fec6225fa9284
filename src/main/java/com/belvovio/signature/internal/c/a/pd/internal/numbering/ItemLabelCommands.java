package com.belvovio.signature.internal.c.a.pd.internal.numbering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Defines context commands to manage item label symbols.
 */
public final class ItemLabelCommands implements com.belvovio.signature.internal.c.a.pd.internal.labeling.DibHeader {
    /**
     * Must list the same commands in the same order as itemLabels; the position found here selects
     * level 1 to 4.
     */
    private static final ElementTagIndex commandIndex =
            new ElementTagIndex("\\labelitemi", "\\labelitemii", "\\labelitemiii", "\\labelitemiv");
    private V4Header context;

    public ItemLabelCommands(final V4Header context) {
        this.context = context;
    }

    /**
     * Tests if specified command is item label command.
     *
     * @param command the command to test.
     * @return true if specified command is item label
     *         command.
     */
    public boolean isLabelCommand(final String command) {
        // This array and commandIndex hold the same four commands, so adding or renaming a level
        // means changing both.
        for (String itemLabel : itemLabels) {
            if (itemLabel.equals(command)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies specified item label command with specified param. The
     * {@code param} variable is an element from document whose text is
     * used as the item label.
     *
     * @param command the command for label.
     * @param param   the parameter for label.
     */
    public void applyLabel(final String command, final Object param) {
        // Only document elements are accepted; any other object, including null, throws.
        if (param instanceof Element2) {
            final Element2 paramElement = (Element2) param;
            final GlyphRun paramGlyphRun = TextLayoutUtils.findNodeOfType(TextLayoutUtils.toNodeList(paramElement), GlyphRun.class);
            final com.belvovio.signature.internal.c.a.pd.internal.labeling.BitmapException listNumbering = context.itemizeLabels;
            // The text is read once, here, so later changes to the run do not change the label.
            // EnumLabelCommands instead reads it on every format call.
            final String itemLabel = paramGlyphRun.getText();
            // Any position other than 0 to 3 reaches the default branch and throws.
            switch (commandIndex.indexOf(command)) {
                case 0: {
                    listNumbering.setLevel1Format(new ConstantLabelFormat(itemLabel));
                    break;
                }
                case 1: {
                    listNumbering.setLevel2Format(new ConstantLabelFormat(itemLabel));
                    break;
                }
                case 2: {
                    listNumbering.setLevel3Format(new ConstantLabelFormat(itemLabel));
                    break;
                }
                case 3: {
                    listNumbering.setLevel4Format(new ConstantLabelFormat(itemLabel));
                    break;
                }
                default: {
                    throw new IllegalArgumentException("Specified command can't be processed: " + command);
                }
            }
        } else {
            throw new IllegalArgumentException("Specified object can't be processed: " + param);
        }
    }

    /**
     * Label format that always returns the same text.
     */
    private static final class ConstantLabelFormat implements com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat {
        private final String text;

        public ConstantLabelFormat(final String text) {
            this.text = text;
        }

        /**
         * The parameter is ignored: every index gets the same text.
         */
        public String format(final Object param) {
            return this.text;
        }

        public com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat.Style getStyle() {
            // Because this throws, a ConstantLabelFormat must not be wrapped in
            // PunctuatedLabelFormat, which calls getStyle on its delegate.
            throw new InvalidOperationException2("This property should not be invoked. Use override instead");
        }
    }

    private static final String [] itemLabels = { "\\labelitemi", "\\labelitemii", "\\labelitemiii", "\\labelitemiv" };
}
