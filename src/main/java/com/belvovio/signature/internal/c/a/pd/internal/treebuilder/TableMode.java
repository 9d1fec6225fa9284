/*
 * Handles tokens while the tree builder is inside a table. Character tokens under table, tbody,
 * tfoot, thead or tr are diverted to textMode, which buffers them in the table context and later
 * flushes them back. Start tags for table parts insert or create the matching container and switch
 * modes, sometimes replaying the token. Style, script and template tags borrow bodyMode's
 * handling. Most other tokens go through processOther, which reports them and runs them through
 * initialMode with the fragment flag set for that one call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class TableMode extends InsertionMode {
    @Override
    public boolean processToken(Token token, HtmlTreeBuilder treeBuilder) {
        // The current element's tag is read before any branch, so an element must be open whenever
        // this mode runs.
        TagName current = treeBuilder.getCurrentElement()._Tag;
        if (token.getType() == 2 && (ObjectHelper.areEqual(HtmlTagNames.TABLE, current) || ObjectHelper.areEqual(HtmlTagNames.TBODY, current) || ObjectHelper.areEqual(HtmlTagNames.TFOOT, current) || ObjectHelper.areEqual(HtmlTagNames.THEAD, current) || ObjectHelper.areEqual(HtmlTagNames.TR, current))) {
            // Text here is not inserted directly. The table context is initialised, this mode is
            // saved so textMode can return to it, and the same token is replayed under textMode to
            // be buffered.
            treeBuilder.initTableContext();
            treeBuilder.saveOriginalMode();
            treeBuilder.setInsertionMode(textMode);
            return treeBuilder.processToken(token);
        } else if (token.getType() == 3) {
            treeBuilder.insertComment((Token.Comment2) token);
            return true;
        } else if (token.getType() == 4) {
            treeBuilder.reportUnexpectedToken(this);
            return false;
        } else if (token.getType() == 0) {
            Token.StartTag startTag = (Token.StartTag) token;
            TagName tagInfo = startTag.getTagInfo();
            // caption calls handleEndOfFile, places a marker before its element and moves to
            // headMode. The colgroup, col and table-section branches below also call
            // handleEndOfFile before inserting anything.
            if (ObjectHelper.areEqual(HtmlTagNames.CAPTION, tagInfo)) {
                treeBuilder.handleEndOfFile();
                treeBuilder.insertMarker();
                treeBuilder.insertElementAndPush(startTag);
                treeBuilder.setInsertionMode(headMode);
            } else if (ObjectHelper.areEqual(HtmlTagNames.COLGROUP, tagInfo)) {
                treeBuilder.handleEndOfFile();
                treeBuilder.insertElementAndPush(startTag);
                treeBuilder.setInsertionMode(templateMode);
            } else {
                // A col start tag is not inserted here. A colgroup element is created through
                // createHtmlElement, the mode becomes templateMode, and the col token is replayed
                // under that mode.
                if (ObjectHelper.areEqual(HtmlTagNames.COL, tagInfo)) {
                    treeBuilder.handleEndOfFile();
                    treeBuilder.createHtmlElement(HtmlTagNames.COLGROUP.getName());
                    treeBuilder.setInsertionMode(templateMode);
                    return treeBuilder.processToken(token);
                }

                if (!ObjectHelper.areEqual(HtmlTagNames.TBODY, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.TFOOT, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.THEAD, tagInfo)) {
                    if (!ObjectHelper.areEqual(HtmlTagNames.TD, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.TH, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.TR, tagInfo)) {
                        // A nested table start tag is always reported. If no table is in default
                        // scope, it is rejected with false; otherwise the open table is closed,
                        // the mode reset, and the new table tag replayed.
                        if (ObjectHelper.areEqual(HtmlTagNames.TABLE, tagInfo)) {
                            treeBuilder.reportUnexpectedToken(this);
                            if (!treeBuilder.hasInDefaultScope(tagInfo)) {
                                return false;
                            }

                            treeBuilder.hasOpenElementNamed(new TagName[]{HtmlTagNames.TABLE});
                            treeBuilder.resetInsertionMode(false);
                            return treeBuilder.processToken(token);
                        }

                        // style, script and template start tags are handled exactly as bodyMode
                        // handles them, without leaving this mode.
                        if (!ObjectHelper.areEqual(HtmlTagNames.STYLE, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.SCRIPT, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.TEMPLATE, tagInfo)) {
                            if (ObjectHelper.areEqual(HtmlTagNames.INPUT, tagInfo)) {
                                // Only an input whose type attribute equals hidden ignoring case,
                                // such as type="HIDDEN", stays in the table, where it is inserted
                                // and popped at once so it stays empty. Every other input goes to
                                // processOther.
                                if (!StringHelper.equalsIgnoreCase("hidden", startTag.attributes.get("type"))) {
                                    return this.processOther(token, treeBuilder);
                                } else {
                                    treeBuilder.reportUnexpectedToken(this);
                                    treeBuilder.insertElementAndPush(startTag);
                                    treeBuilder.popOpenElement();
                                    treeBuilder.finishTokenizer();
                                }
                            } else if (ObjectHelper.areEqual(HtmlTagNames.FORM, tagInfo)) {
                                // A form start tag is always reported. It is inserted and recorded
                                // as the form element only when no template is open and no form
                                // element is recorded yet; otherwise it is rejected with false.
                                treeBuilder.reportUnexpectedToken(this);
                                if (!treeBuilder.getOpenElements().containsTag(HtmlTagNames.TEMPLATE) && treeBuilder.getFormElement() == null) {
                                    Element format = treeBuilder.insertElementAndPush(startTag);
                                    treeBuilder.setFormElement(format);
                                    treeBuilder.isOpenElement(format);
                                } else {
                                    return false;
                                }
                            } else {
                                return this.processOther(token, treeBuilder);
                            }
                        } else {
                            return bodyMode.processToken(token, treeBuilder);
                        }
                    } else {
                        // td, th and tr create a tbody element through createHtmlElement and
                        // switch to captionMode, and the same tag is then replayed there. So for
                        // <table><tr>, the tbody is created before the row tag is handled.
                        treeBuilder.handleEndOfFile();
                        treeBuilder.createHtmlElement(HtmlTagNames.TBODY.getName());
                        treeBuilder.setInsertionMode(captionMode);
                        return treeBuilder.processToken(token);
                    }
                } else {
                    // tbody, tfoot and thead are inserted and pushed directly, and the mode
                    // becomes captionMode.
                    treeBuilder.handleEndOfFile();
                    treeBuilder.insertElementAndPush(startTag);
                    treeBuilder.setInsertionMode(captionMode);
                }
            }
        } else {
            if (token.getType() == 1) {
                TagName tagInfo = ((Token.EndTag) token).getTagInfo();
                // The table end tag is handled after this block. End tags for body, caption, col,
                // colgroup, html, tbody, td, tfoot, th, thead and tr are reported and rejected,
                // template goes to bodyMode, and any other end tag goes to processOther.
                if (!ObjectHelper.areEqual(HtmlTagNames.TABLE, tagInfo)) {
                    if (!ObjectHelper.areEqual(HtmlTagNames.BODY, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.CAPTION, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.COL, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.COLGROUP, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.HTML, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.TBODY, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.TD, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.TFOOT, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.TH, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.THEAD, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.TR, tagInfo)) {
                        if (ObjectHelper.areEqual(HtmlTagNames.TEMPLATE, tagInfo)) {
                            return bodyMode.processToken(token, treeBuilder);
                        }

                        return this.processOther(token, treeBuilder);
                    }

                    treeBuilder.reportUnexpectedToken(this);
                    return false;
                }

                // A table end tag with no table in default scope is reported and rejected.
                // Otherwise the table is closed, resetInsertionMode chooses the next mode, and the
                // end tag is consumed.
                if (!treeBuilder.hasInDefaultScope(tagInfo)) {
                    treeBuilder.reportUnexpectedToken(this);
                    return false;
                }

                treeBuilder.hasOpenElementNamed(new TagName[]{HtmlTagNames.TABLE});
                treeBuilder.resetInsertionMode(false);
                return true;
            } else if (token.getType() == 6) {
                // Type 6 tokens go straight to initialMode, and any remaining token type falls
                // through to processOther.
                return initialMode.processToken(token, treeBuilder);
            }

            return this.processOther(token, treeBuilder);
        }

        return true;
    }

    @Override
    public boolean processOther(Token token, HtmlTreeBuilder treeBuilder) {
        treeBuilder.reportUnexpectedToken(this);
        treeBuilder.setInFragment(true);
        initialMode.processToken(token, treeBuilder);
        treeBuilder.setInFragment(false);
        return true;
    }
}
