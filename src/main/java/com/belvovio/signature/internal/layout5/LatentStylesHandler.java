/*
 * Parses the RTF latent style table into the document's LatentStyles. Table-wide default control
 * words go straight to LatentStyles, while per-style control words are kept in this handler's
 * fields until a style name arrives in visitNode and turns them into an exception entry.
 * createChild returns this handler for nested type 117 groups, so they share the pending fields.
 * syncStyleState reloads those fields from the current defaults when a type 117 node is processed
 * and after each exception, so default words read after that reset do not affect the values
 * already pending.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class LatentStylesHandler extends XmlElementHandler {
    /**
     * These fields hold the values for the exception currently being read and are reset from the
     * defaults by syncStyleState.
     */
    private boolean locked;
    private boolean qFormat;
    private boolean semiHidden;
    private int priority;

    private boolean unhideUsed;

    /**
     * The switch in handleNode relies on this order: index 0 is the maximum style count, 1 to 5
     * are the defaults, and 6 to 10 are the per-style values, so reordering the entries changes
     * which setter each word reaches.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "\\lsdstimax",

            "\\lsdlockeddef",
            "\\lsdsemihiddendef",
            "\\lsdunhideuseddef",
            "\\lsdqformatdef",
            "\\lsdprioritydef",

            "\\lsdsemihidden",
            "\\lsdunhideused",
            "\\lsdqformat",
            "\\lsdpriority",
            "\\lsdlocked");

    LatentStylesHandler(RtfReaderContext context) {
        super(context);
    }

    @Override
    final void process(RtfAttribute node) throws Exception {
        // A type 117 node starts a fresh exception from the current defaults instead of going to
        // the base handler.
        switch (getContext().getType()) {
            case 117:
                syncStyleState();
                break;
            default:
                super.process(node);
                break;
        }
    }

    @Override
    final void handleNode(RtfAttribute node) throws Exception {
        String name = node.getName();
        // Any control word that is not in the table falls through to the base handler.
        switch (keywords.indexOf(name)) {
            case 0:
                getLatentStyles().setMaxStyleCount(node.parseInt());
                return;
            case 1:
                getLatentStyles().setLockedDefault(node.isNotZeroDigit());
                return;
            case 2:
                getLatentStyles().setSemiHiddenDefault(node.isNotZeroDigit());
                return;
            case 3:
                getLatentStyles().setUnhideUsedDefault(node.isNotZeroDigit());
                return;
            case 4:
                getLatentStyles().setQFormatDefault(node.isNotZeroDigit());
                return;
            case 5:
                getLatentStyles().setPriorityDefault(node.parseInt());
                return;
            case 6:
                semiHidden = node.isNotZeroDigit();
                return;
            case 7:
                unhideUsed = node.isNotZeroDigit();
                return;
            case 8:
                qFormat = node.isNotZeroDigit();
                return;
            case 9:
                priority = node.parseInt();
                return;
            case 10:
                locked = node.isNotZeroDigit();
                return;
            default:
                super.handleNode(node);
        }
    }

    @Override
    final void visitNode(RtfAttribute node) throws Exception {
        switch (getContext().getType()) {
            case 117: {
                // The text is trimmed of its trailing semicolon and normalized before it is mapped
                // to a style identifier.
                String styleName = StringUtil.normalize(node.trimTrailingSemicolon());

                int id;
                // Names for which getStyleIdentifier returns 4094 add no exception, but the
                // pending values are still reset below.
                if ((id = StyleNameUtil.getStyleIdentifier(styleName)) != 4094) {
                    getLatentStyles().addException(
                            new TextStyleFlags(
                                    id,
                                    locked,
                                    qFormat,
                                    semiHidden,
                                    priority,
                                    unhideUsed));
                }

                // The next exception starts again from the defaults.
                syncStyleState();

                break;
            }
            default:
                super.visitNode(node);
                break;
        }
    }

    private void syncStyleState() {
        locked = getLatentStyles().isLockedDefault();
        qFormat = getLatentStyles().isQFormatDefault();
        semiHidden = getLatentStyles().isSemiHiddenDefault();
        priority = getLatentStyles().getPriorityDefault();
        unhideUsed = getLatentStyles().isUnhideUsedDefault();
    }

    @Override
    final NodeExporter createChild(RtfElement node) throws Exception {
        // Returning this handler keeps nested type 117 groups writing into the same pending
        // fields.
        switch (node.getType()) {
            case 117:
                return this;
            default:
                return super.createChild(node);
        }
    }

    /**
     * Resolves the LatentStyles through the owner's document on every call rather than keeping a
     * reference.
     */
    private LatentStyles getLatentStyles() {
        return owner.getDocument().getStyles().getLatentStyles();
    }
}
