/*
 * Renders a Word hyperlink field as Markdown: inline [text](href "tip"), autolink <text>, or
 * reference style [text] or [text][label]. Runs before the field separator hold field code, which
 * onRun parses into a HyperlinkField and may record in a list shared with other readers. Runs
 * after the separator collect display text through the base class. getText then consults that list
 * to choose the output form.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TypeUtil;

import java.util.ArrayList;

final class HyperlinkFieldResult extends FieldContentReader {
    /**
     * Link policy. With 0, a link is collected when it has a label or its target occurs more than
     * once in the document. With 1, it is never collected and always rendered inline. With 2, it
     * is always collected. Other values never collect.
     */
    private int kind;
    /**
     * Shared with the caller. Entries are appended in field order, and lookups return the first
     * match.
     */
    private ArrayList<HyperlinkField> hyperlinks;
    private HyperlinkField hyperlink;

    HyperlinkFieldResult(FieldStart fieldStart, ArrayList<HyperlinkField> hyperlinks, int kind, MarkdownNodeVisitor visitor) {
        super(fieldStart, visitor);
        this.hyperlinks = hyperlinks;
        this.kind = kind;
    }

    @Override
    final void onRun(Run run) {
        // After the separator, runs are display text. Before it, each run is field code that
        // reparses and replaces this.hyperlink.
        if (isSeparatorSeen()) {
            super.onRun(run);
        } else {
            this.hyperlink = HyperlinkField.parseFieldCode(TextExportVisitor.getRunText(run));
            HyperlinkField lnk;
            if (isLinkRepeated(run.getDocument().getOwnerDocument())) {
                // An unlabelled link reuses an earlier entry with the same href and tip, or else
                // is added. A labelled link is added unless an entry with the same href, tip and
                // label already exists.
                if (StringUtil.areEqual(this.getBracketedText(), "")) {
                    lnk = this.findSameTargetLink();
                    if (lnk != null) {
                        // Reuse the reference label of an already collected link with the same target
                        if (StringUtil.areEqual(this.hyperlink.getStyleName(), "")) {
                            this.hyperlink.setStyleName(lnk.getStyleName());
                        }
                    } else {
                        ListUtil.add(this.hyperlinks, this.hyperlink);
                    }
                } else if (this.findExactMatch() == null) {
                    ListUtil.add(this.hyperlinks, this.hyperlink);
                }
            }
        }
    }

    @Override
    protected final String getText() {
        if (this.isSelfLink()) {
            return StringUtil.format("{0}{1}{2}", new Object[]{Character.valueOf('<'), this.getTextBuffer(), Character.valueOf('>')});
        } else {
            String displayText = MarkdownHelper.escapeSquareBrackets(this.getTextBuffer().toString());
            String styleText = this.getBracketedText();
            String href = MarkdownHelper.escapeAngleBrackets(this.hyperlink.getHRef());
            String title = this.hyperlink.getScreenTip().length() > 0 ? StringUtil.format(" \"{0}\"", new Object[]{MarkdownHelper.escapeQuotes(this.hyperlink.getScreenTip())}) : "";
            if (StringUtil2.hasText(href) && StringUtil.startsWith(href, "#", StringComparison.INVARIANT_CULTURE)) {
                href = StringUtil.normalize(href);
            }

            // Writing [displayText] back as the style name gives this link a label. The object may
            // already be in the shared list, so the label is visible there as well.
            if (StringUtil.areEqual(styleText, "")) {
                this.hyperlink.setStyleName(StringUtil.format("{0}{1}{2}", new Object[]{Character.valueOf('['), displayText, Character.valueOf(']')}));
            }

            // The inline form is used when kind is 1 or when no collected link shares this href
            // and tip.
            boolean showFull = this.kind == 1 || this.findSameTargetLink() == null;
            // The label is compared without its brackets. Label [Home] with text Home gives
            // [Home], while label [a] with text Click gives [Click][a].
            boolean showSimple = StringUtil.areEqual(styleText, "") || StringUtil.areEqual(styleText.substring(1, 1 + (styleText.length() - 2)), displayText);
            if (showFull) {
                return StringUtil.format("{0}{1}{2}{3}{4}{5}{6}", new Object[]{Character.valueOf('['), displayText, Character.valueOf(']'), Character.valueOf('('), href, title, Character.valueOf(')')});
            } else {
                return showSimple ? StringUtil.format("{0}{1}{2}", new Object[]{Character.valueOf('['), displayText, Character.valueOf(']')}) : StringUtil.format("{0}{1}{2}{3}", new Object[]{Character.valueOf('['), displayText, Character.valueOf(']'), styleText});
            }
        }
    }

    private boolean isLinkRepeated(Document doc) {
        int index;
        switch(this.kind) {
            case 0:
                if (this.getBracketedText().length() > 0) {
                    return true;
                } else {
                    // Count hyperlink fields in the document pointing to the same target
                    index = 0;
                    // Counts hyperlink fields in the owner document with the same address and
                    // screen tip. It returns true as soon as a second match is counted.
                    for (Field field : doc.getRange().getFields()) {
                        FieldHyperlink fieldHyperlink;
                        if ((fieldHyperlink = TypeUtil.safeCast(field, FieldHyperlink.class)) != null) {
                            if (StringUtil.areEqual(fieldHyperlink.getAddress(), this.hyperlink.getHRef()) && StringUtil.areEqual(fieldHyperlink.getScreenTip(), this.hyperlink.getScreenTip())) {
                                ++index;
                            }

                            if (index > 1) {
                                return true;
                            }
                        }
                    }

                    return false;
                }
            case 1:
                return false;
            case 2:
                return true;
            default:
                return false;
        }
    }

    private String getBracketedText() {
        String text;
        // Only a style name longer than two characters that is wrapped in [ and ] counts as a
        // label. So [] or a plain name yields an empty string.
        return (text = this.hyperlink.getStyleName()).length() > 2 && StringUtil.startsWith(text, "[", StringComparison.INVARIANT_CULTURE) && StringUtil.endsWith(text, "]", StringComparison.INVARIANT_CULTURE) ? text : "";
    }

    /**
     * Requires href, screen tip and label to match together. findSameTargetLink ignores the label.
     */
    private HyperlinkField findExactMatch() {
        for (HyperlinkField hls : this.hyperlinks) {
            if (StringUtil.areEqual(hls.getHRef(), this.hyperlink.getHRef()) && StringUtil.areEqual(hls.getScreenTip(), this.hyperlink.getScreenTip()) && StringUtil.areEqual(hls.getStyleName(), this.hyperlink.getStyleName())) {
                return hls;
            }
        }

        return null;
    }

    private HyperlinkField findSameTargetLink() {
        for (HyperlinkField hls : this.hyperlinks) {
            if (StringUtil.areEqual(hls.getHRef(), this.hyperlink.getHRef()) && StringUtil.areEqual(hls.getScreenTip(), this.hyperlink.getScreenTip())) {
                return hls;
            }
        }

        return null;
    }

    private boolean isSelfLink() {
        String selfLink = this.getTextBuffer().toString();
        String href = this.hyperlink.getHRef();
        if (!StringUtil.equals(href, selfLink, StringComparison.ORDINAL) && (!StringUtil.startsWith(href, "mailto:", StringComparison.INVARIANT_CULTURE_IGNORE_CASE) || !StringUtil.equals(href.substring(7), selfLink, StringComparison.ORDINAL))) {
            return false;
        } else {
            return DefaultStepper.isMatch(href, 0, href.length() - 1);
        }
    }
}
