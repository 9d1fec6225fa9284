package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaQuery;
import com.belvovio.signature.internal.c.a.a.g.selectors.CssNode;
import com.belvovio.signature.internal.c.a.a.g.values.IStyleSheet2;
import com.belvovio.signature.internal.collections.sorted.ItemList;

/**
 * The Interface CssBuilder.
 */
public interface CssBuilder extends PropertyHandler {

    /**
     * Begins stylesheet
     */
    void beginStylesheet();

    /**
     * Ends stylesheet
     */
    void endStylesheet();

    /**
     * Begins rule
     */
    void beginRule();

    /**
     * Adds media queries.
     * 
     * @param mediaQueries
     *            the media queries
     */
    void addMediaQueries(ItemList<MediaQuery> mediaQueries);

    /**
     * Adds charset
     * 
     * @param contents
     *            the charset contents
     */
    void addCharset(String contents);

    /**
     * Begin of font-face rule
     */
    void beginFontFace();

    /**
     * Adds attribute.
     * 
     * @param name
     *            the attribute name
     * @param value
     *            the attribute value
     */
    void addAttribute(String name, String value);

    /**
     * Adds identifier
     * 
     * @param identifierContents
     *            the identifier contents
     */
    void addIdentifier(String identifierContents);

    /**
     * Adds import rule.
     * 
     * @param fileUrl
     *            the file url
     * @param mediaQueryList
     *            the media query list
     */
    void addImport(String fileUrl, ItemList<MediaQuery> mediaQueryList);

    /**
     * Begins supports rule
     */
    void beginSupports();

    /**
     * Adds at rule
     * 
     * @param ruleText
     *            the rule text
     */
    void addAtRule(String ruleText);

    /**
     * Ends rule
     */
    void endRule();

    /**
     * Adds embedded stylesheet
     * 
     * @param styleSheet
     *            the style sheet
     */
    void addEmbeddedStylesheet(IStyleSheet2 styleSheet);

    /**
     * Adds css nodes to a rule
     * 
     * @param items
     *            the css nodes
     */
    void addItems(CssNode[] items);
}
