/*
 * Holds two fixed user-agent style sheets as CSS text: a base sheet of default rules for HTML
 * elements, form controls and SVG content, and an extended sheet that appends more rules to the
 * base. Nothing here parses or applies the CSS; both values are string constants for other code to
 * read. Rule order matters: under the CSS cascade a later rule of equal specificity overrides an
 * earlier one, so appended rules win any tie with base rules.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

/**
 * Stores HTML default styles
 */
public class HtmlDefaultStyles
{
    /**
     * Built only from string literals, so this is a compile-time constant that the compiler
     * inlines into any class that reads it; after an edit, those classes must be recompiled to see
     * the change. Repeated selectors such as textarea and select merge, with later declarations
     * winning. In td, th, vertical-align: inherit replaces the middle set just before it. List
     * markers follow nesting depth: a top-level ul gets disc, a ul inside an ol or ul gets circle,
     * and one nested three deep gets square. Nested lists also drop their block margins to 0. The
     * text ends at a closing brace with no trailing newline.
     */
    public static final String defaultStyles =
    "a\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "input[type=\"\"button\"\"],input[type=\"\"submit\"\"],input[type=\"\"text\"\"],input[type=\"\"file\"\"],input[type=\"\"search\"\"],button,textarea, input[type=\"\"password\"\"], input[type=\"\"radio\"\"], input[type=\"\"checkbox\"\"], select {\n" +
    "  margin: 0em;\n" +
    "  font: 13.3333px Arial;\n" +
    "  color: initial;\n" +
    "  letter-spacing: normal;\n" +
    "  word-spacing: normal;\n" +
    "  text-transform: none;\n" +
    "  text-indent: 0px;\n" +
    "  text-shadow: none;\n" +
    "  display: inline-block;\n" +
    "}\n" +
    "input[type=\"\"date\"\"],input[type=\"\"datetime\"\"],input[type=\"\"datetime-local\"\"],input[type=\"\"time\"\"],input[type=\"\"url\"\"],input[type=\"\"email\"\"],input[type=\"\"number\"\"], select {\n" +
    "  margin: 0em;\n" +
    "  font: 13.3333px Arial;\n" +
    "  color: initial;\n" +
    "  letter-spacing: normal;\n" +
    "  word-spacing: normal;\n" +
    "  text-transform: none;\n" +
    "  text-indent: 0px;\n" +
    "  text-shadow: none;\n" +
    "  display: inline-block;\n" +
    "}\n" +
    "input[type=\"\"radio\"\"] {\n" +
    "    margin-top: 3px;\n" +
    "    margin-right: 3px;\n" +
    "    margin-bottom: 0px;\n" +
    "    margin-left: 5px;\n" +
    "    box-sizing: border-box;\n" +
    "}\n" +
    "svg:root {\n" +
    "    width: 100%;\n" +
    "    height: 100%;\n" +
    "}\n" +
    "input[type=\"\"checkbox\"\"] {\n" +
    "    margin-top: 3px;\n" +
    "    margin-right: 3px;\n" +
    "    margin-bottom: 3px;\n" +
    "    margin-left: 4px;\n" +
    "    box-sizing: border-box;\n" +
    "}\n" +
    "input[type=\"\"radio\"\"],input[type=\"\"checkbox\"\"] {\n" +
    "    background-color: initial;\n" +
    "    padding: initial;\n" +
    "    border: initial;\n" +
    "}\n" +
    "select {\n" +
    "    box-sizing: border-box;\n" +
    "    text-align: start;\n" +
    "    align-items: center;\n" +
    "    border-image-source: initial;\n" +
    "    border-image-slice: initial;\n" +
    "    border-image-width: initial;\n" +
    "    border-image-outset: initial;\n" +
    "    border-image-repeat: initial;\n" +
    "    white-space: nowrap;\n" +
    "    color: black;\n" +
    "    background-color: white;\n" +
    "    cursor: default;\n" +
    "    border: 1px solid;\n" +
    "    border-color: rgb(169, 169, 169);\n" +
    "}\n" +
    " \n" +
    "textarea {\n" +
    "    background-color: white;\n" +
    "    border: 1px solid;\n" +
    "    border-image-source: initial;\n" +
    "    border-image-slice: initial;\n" +
    "    border-image-width: initial;\n" +
    "    border-image-outset: initial;\n" +
    "    border-image-repeat: initial;\n" +
    "    cursor: auto;\n" +
    "    padding: 2px;\n" +
    "    white-space: pre-wrap;\n" +
    "    word-wrap: break-word;\n" +
    "}\n" +
    "textarea {\n" +
    "    font-family: monospace;\n" +
    "    border-color: rgb(169, 169, 169);\n" +
    "}\n" +
    "input[type=\"\"button\"\"],input[type=\"\"submit\"\"],input[type=\"\"text\"\"],input[type=\"\"file\"\"],input[type=\"\"search\"\"],input[type=\"\"password\"\"],input[type=\"\"checkbox\"\"],input[type=\"\"radio\"\"] {\n" +
    "  padding: 1px;\n" +
    "  background-color: white;\n" +
    "  border: 2px inset;\n" +
    "  border-image-slice: initial;\n" +
    "  border-image-width: initial;\n" +
    "  border-image-repeat: initial;\n" +
    "  cursor: auto;\n" +
    "}\n" +
    "input[type=\"\"date\"\"],input[type=\"\"datetime\"\"],input[type=\"\"datetime-local\"\"],input[type=\"\"time\"\"],input[type=\"\"url\"\"],input[type=\"\"email\"\"],input[type=\"\"number\"\"] {\n" +
    "  padding: 1px;\n" +
    "  background-color: white;\n" +
    "  border: 2px inset;\n" +
    "  border-image-slice: initial;\n" +
    "  border-image-width: initial;\n" +
    "  border-image-repeat: initial;\n" +
    "  cursor: auto;\n" +
    "}\n" +
    "input[type=\"\"button\"\"],input[type=\"\"submit\"\"],input[type=\"\"reset\"\"] {\n" +
    "  white-space: pre;\n" +
    "}\n" +
    "input[type=\"\"button\"\"],input[type=\"\"submit\"\"],input[type=\"\"reset\"\"],button {\n" +
    "  text-align: center;\n" +
    "  cursor: default;\n" +
    "  color: buttontext;\n" +
    "  border: 2px outset buttonface;\n" +
    "  border-image-slice: initial;\n" +
    "  border-image-width: initial;\n" +
    "  border-image-repeat: initial;\n" +
    "  background-color: buttonface;\n" +
    "  padding: 1px 6px;\n" +
    "  box-sizing: border-box;\n" +
    "}\n" +
    "input[type=\"\"submit\"\"]\n" +
    "{\n" +
    "  align-items: baseline;\n" +
    "  color: inherit;\n" +
    "  text-align: start;\n" +
    "}\n" +
    "input[type=\"\"text\"\"], input[type=\"\"password\"\"]\n" +
    "{\n" +
    "  padding: 1px 0px;\n" +
    "}\n" +
    "input:not([type=\"\"image\"\" ]), textarea\n" +
    "{\n" +
    "  box-sizing: border-box;\n" +
    "}\n" +
    "textarea {\n" +
    "  padding: 2px 0px 0px 2px;\n" +
    "}\n" +
    ":Link\n" +
    "{\n" +
    "    text-decoration:underline; \n" +
    "    color:Blue;\n" +
    "}\n" +
    "legend\n" +
    "{\n" +
    "    display: block;\n" +
    "    padding-left: 2px;\n" +
    "    padding-right: 2px;\n" +
    "}\n" +
    "aside\n" +
    "{\n" +
    "    display:block;\n" +
    "}\n" +
    "address\n" +
    "{\n" +
    "    font-style: italic;\n" +
    "    display: block;\n" +
    "}\n" +
    "abbr\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "acronym\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "applet\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "bdo\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "section\n" +
    "{\n" +
    "    margin: 1.5em 0;\n" +
    "}\n" +
    "blockquote\n" +
    "{\n" +
    "    display: block;\n" +
    "    margin: 1.12em 40px;\n" +
    "}\n" +
    "meter\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "ruby\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "progress\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "mark\n" +
    "{\n" +
    "    display:inline;\n" +
    "    background-color:yellow;\n" +
    "}\n" +
    "body\n" +
    "{\n" +
    "    display: block; \n" +
    "    margin: 8px;\n" +
    "    /*color: black;*/\n" +
    "    /*background: white;*/\n" +
    "}\n" +
    "div\n" +
    "{\n" +
    "    display: block;\n" +
    "}\n" +
    "dfn\n" +
    "{\n" +
    "    font-style: italic;\n" +
    "    display:inline;\n" +
    "}\n" +
    "fieldset\n" +
    "{\n" +
    "    margin-left: 2px; margin-right: 2px;\n" +
    "    display: block;\n" +
    "    border: solid 1px gray;\n" +
    "    padding: 0.35em 0.625em 0.75em;\n" +
    "}\n" +
    "figure\n" +
    "{\n" +
    "    margin-top: 1.12em;\n" +
    "    margin-bottom: 1.12em;\n" +
    "    margin-left: 2.12em;\n" +
    "    margin-right: 2.12em;\n" +
    "    display: block;\n" +
    "}\n" +
    "form\n" +
    "{\n" +
    "    margin-top: 0em;\n" +
    "    display: block;\n" +
    "}\n" +
    "tr > form, tbody > form,\n" +
    "thead > form, tfoot > form,\n" +
    "table > form {\n" +
    "  display: none !important;\n" +
    "}\n" +
    "frame\n" +
    "{\n" +
    "    display: block;\n" +
    "}\n" +
    "article, aside, footer, header, hgroup, main, nav, section\n" +
    "{\n" +
    "    display: block;\n" +
    "}\n" +
    "frameset\n" +
    "{\n" +
    "    display: block;\n" +
    "}\n" +
    "time\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "h1\n" +
    "{\n" +
    "    font-weight: bolder;\n" +
    "    font-size: 2em;\n" +
    "    margin: 0.67em 0;   \n" +
    "    display: block;\n" +
    "}\n" +
    "h2\n" +
    "{\n" +
    "    font-size: 1.5em;\n" +
    "    margin: 0.75em 0;\n" +
    "    font-weight: bolder;\n" +
    "    display: block;\n" +
    "}\n" +
    "h3\n" +
    "{\n" +
    "    font-size: 1.17em;\n" +
    "    margin: 0.83em 0;\n" +
    "    font-weight: bolder;\n" +
    "    display: block;\n" +
    "}\n" +
    "h4\n" +
    "{\n" +
    "    font-weight: bolder;\n" +
    "    display: block;\n" +
    "    margin: 1.12em 0;\n" +
    "}\n" +
    "h5\n" +
    "{\n" +
    "    font-weight: bolder;\n" +
    "    display: block;\n" +
    "    font-size: 0.83em;\n" +
    "    margin: 1.5em 0;\n" +
    "}\n" +
    "h6\n" +
    "{\n" +
    "    font-weight: bolder;\n" +
    "    display: block;\n" +
    "    font-size:0.75em;\n" +
    "    margin: 1.67em 0;\n" +
    "}\n" +
    "noframes\n" +
    "{\n" +
    "    display: block;\n" +
    "}\n" +
    "p\n" +
    "{\n" +
    "    display: block;\n" +
    "    margin: 1.12em 0;\n" +
    "}\n" +
    "dir, dd, dl, dt, menu, ol, ul\n" +
    "{\n" +
    "    display: block;\n" +
    "}\n" +
    "li\n" +
    "{\n" +
    "    display: list-item;\n" +
    "}\n" +
    "dir, dl, menu, ol, ul\n" +
    "{\n" +
    "    margin-block-start: 1.12em;\n" +
    "    margin-block-end: 1.12em;\n" +
    "}\n" +
    "dir dir, dir dl, dir ol, dir ul, dir menu,\n" +
    "dl dir, dl dl, dl ol, dl ul, dl menu,\n" +
    "ol dir, ol dl, ol ol, ol ul, ol menu,\n" +
    "ul dir, ul dl, ul ol, ul ul, ul menu,\n" +
    "menu dir, menu dl, menu ol, menu ul, menu menu\n" +
    "{\n" +
    "    margin-block-start: 0;\n" +
    "    margin-block-end: 0;\n" +
    "}\n" +
    "dd\n" +
    "{\n" +
    "    margin-inline-start: 40px;\n" +
    "}\n" +
    "dir, menu, ol, ul\n" +
    "{\n" +
    "    padding-inline-start: 40px;\n" +
    "}\n" +
    "ol\n" +
    "{\n" +
    "    list-style-type: decimal;\n" +
    "}\n" +
    "dir, menu, ul\n" +
    "{\n" +
    "    list-style-type: disc;\n" +
    "}\n" +
    "dir dir, dir ul, dir menu,\n" +
    "ol dir, ol ul, ol menu,\n" +
    "ul dir, ul ul, ul menu,\n" +
    "menu dir, menu ul, menu menu\n" +
    "{\n" +
    "    list-style-type: circle;\n" +
    "}\n" +
    "dir dir dir, dir dir ul, dir dir menu,\n" +
    "dir ol dir, dir ol ul, dir ol menu,\n" +
    "dir ul dir, dir ul ul, dir ul menu,\n" +
    "dir menu dir, dir menu ul, dir menu menu,\n" +
    "ol dir dir, ol dir ul, ol dir menu,\n" +
    "ol ol dir, ol ol ul, ol ol menu,\n" +
    "ol ul dir, ol ul ul, ol ul menu,\n" +
    "ol menu dir, ol menu ul, ol menu menu,\n" +
    "ul dir dir, ul dir ul, ul dir menu,\n" +
    "ul ol dir, ul ol ul, ul ol menu,\n" +
    "ul ul dir, ul ul ul, ul ul menu,\n" +
    "ul menu dir, ul menu ul, ul menu menu,\n" +
    "menu dir dir, menu dir ul, menu dir menu,\n" +
    "menu ol dir, menu ol ul, menu ol menu,\n" +
    "menu ul dir, menu ul ul, menu ul menu,\n" +
    "menu menu dir, menu menu ul, menu menu menu\n" +
    "{\n" +
    "    list-style-type: square;\n" +
    "}\n" +
    "center\n" +
    "{\n" +
    "    display: block;\n" +
    "    text-align: -aspose-center;\n" +
    "}\n" +
    "hr\n" +
    "{\n" +
    "    display: block;\n" +
    "    margin: 0.5em auto;\n" +
    "    border-style: inset;\n" +
    "    border-width: 1px;\n" +
    "}\n" +
    "pre\n" +
    "{\n" +
    "    display: block;\n" +
    "    font-family: Courier New;\n" +
    "    font-size: 0.87em;\n" +
    "    white-space: pre;\n" +
    "    margin: 1em 0;\n" +
    "}\n" +
    "xmp\n" +
    "{\n" +
    "    font-family: Courier New;\n" +
    "    font-size: 0.87em;\n" +
    "    white-space: pre;\n" +
    "    display: block;\n" +
    "}\n" +
    "plaintext\n" +
    "{\n" +
    "    font-family: Courier New;\n" +
    "    font-size: 0.87em;\n" +
    "    white-space: pre;\n" +
    "    display: block;\n" +
    "}\n" +
    "span\n" +
    "{\n" +
    "    display: inline;\n" +
    "}\n" +
    "head\n" +
    "{\n" +
    "    display: none;\n" +
    "}\n" +
    "table\n" +
    "{\n" +
    "    display: table;\n" +
    "    box-sizing: border-box;\n" +
    "    border-spacing: 2px;\n" +
    "    border-collapse: separate;\n" +
    "    text-indent: initial;\n" +
    "}\n" +
    "td, th\n" +
    "{\n" +
    "    display: table-cell;\n" +
    "    border-style: none;\n" +
    "    vertical-align: middle;\n" +
    "    vertical-align: inherit;\n" +
    "}\n" +
    "th\n" +
    "{\n" +
    "    font-weight: bolder;\n" +
    "    text-align: center;\n" +
    "}\n" +
    "tr\n" +
    "{\n" +
    "    /*display: block;*/\n" +
    "    background-position: top left;\n" +
    "    width: auto;\n" +
    "    height: auto;\n" +
    "    vertical-align: inherit;\n" +
    "    border-style:none;\n" +
    "    display: table-row;\n" +
    "}\n" +
    "thead\n" +
    "{\n" +
    "    display: table-header-group;\n" +
    "    vertical-align: middle;\n" +
    "    border-color: inherit;\n" +
    "}\n" +
    "tbody\n" +
    "{\n" +
    "    display: table-row-group;\n" +
    "    vertical-align: middle;\n" +
    "    border-color: inherit;\n" +
    "}\n" +
    "tfoot\n" +
    "{\n" +
    "    vertical-align: middle;\n" +
    "    display: table-footer-group;\n" +
    "}\n" +
    "col\n" +
    "{\n" +
    "    display: table-column;\n" +
    "}\n" +
    "colgroup\n" +
    "{\n" +
    "    display: table-column-group;\n" +
    "}\n" +
    "caption\n" +
    "{\n" +
    "    display: table-caption;\n" +
    "    text-align: center;\n" +
    "}\n" +
    "b\n" +
    "{\n" +
    "    font-weight: bolder;\n" +
    "    display:inline;\n" +
    "}\n" +
    "strong\n" +
    "{\n" +
    "    font-weight: bolder;\n" +
    "    display: inline;\n" +
    "}\n" +
    "i\n" +
    "{\n" +
    "    font-style: italic;\n" +
    "    display:inline;\n" +
    "}\n" +
    "cite\n" +
    "{\n" +
    "    font-style: italic;\n" +
    "    display:inline;\n" +
    "}\n" +
    "img\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "em\n" +
    "{\n" +
    "    font-style: italic;\n" +
    "    display: inline;\n" +
    "}\n" +
    "iframe\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "var\n" +
    "{\n" +
    "    font-style: italic;\n" +
    "    display: inline;\n" +
    "}\n" +
    "tt\n" +
    "{\n" +
    "    font-family: monospace;\n" +
    "    font-size: 0.87em;\n" +
    "    display:inline;\n" +
    "}\n" +
    "code\n" +
    "{\n" +
    "    font-family: monospace;\n" +
    "    font-size: 0.87em;\n" +
    "    display:inline;\n" +
    "}\n" +
    "q\n" +
    "{\n" +
    "    display:inline;\n" +
    "    quotes: '\"\"' '\"\"';\n" +
    "}\n" +
    "q::before \n" +
    "{\n" +
    "    content: open-quote;\n" +
    "}\n" +
    "q::after \n" +
    "{\n" +
    "    content: close-quote;\n" +
    "}\n" +
    "label\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "object\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "kbd\n" +
    "{\n" +
    "    font-family: monospace;\n" +
    "    display:inline;\n" +
    "    font-size: 0.87em;\n" +
    "}\n" +
    "samp\n" +
    "{\n" +
    "    font-family: monospace;\n" +
    "    font-size: 0.87em;\n" +
    "    display:inline;\n" +
    "}\n" +
    "input\n" +
    "{\n" +
    "    display: inline-block;\n" +
    "}\n" +
    "select\n" +
    "{\n" +
    "    display: inline-block;\n" +
    "}\n" +
    "big\n" +
    "{\n" +
    "    font-size: larger;\n" +
    "    /*font-size: 1.333333em;*/\n" +
    "    display:inline;\n" +
    "}\n" +
    "small\n" +
    "{\n" +
    "    font-size: smaller;\n" +
    "    display:inline;\n" +
    "}\n" +
    "s\n" +
    "{\n" +
    "    text-decoration: line-through;\n" +
    "    display: inline;\n" +
    "}\n" +
    "strike\n" +
    "{\n" +
    "    text-decoration: line-through;\n" +
    "    display:inline;\n" +
    "}\n" +
    "del\n" +
    "{\n" +
    "    display:inline;\n" +
    "    text-decoration: line-through;\n" +
    "}\n" +
    "table, td, th \n" +
    "{ \n" +
    "    border-color: black;\n" +
    "}\n" +
    "u\n" +
    "{\n" +
    "    text-decoration: underline;\n" +
    "    display: inline;\n" +
    "}\n" +
    "ins\n" +
    "{\n" +
    "    display:inline;\n" +
    "    text-decoration: underline;\n" +
    "}\n" +
    "font\n" +
    "{\n" +
    "    display:inline;\n" +
    "}\n" +
    "sub\n" +
    "{\n" +
    "    font-size: smaller;\n" +
    "    vertical-align: sub;\n" +
    "    display:inline;\n" +
    "}\n" +
    "sup\n" +
    "{\n" +
    "    font-size: smaller;\n" +
    "    vertical-align: super;\n" +
    "    display:inline;\n" +
    "}\n" +
    "svg:not(:root), symbol, image, marker, pattern, foreignObject\n" +
    "{\n" +
    "    overflow: hidden;\n" +
    "}\n" +
    "option\n" +
    "{\n" +
    "    font-weight: normal;\n" +
    "    display:block;\n" +
    "    white-space: nowrap;\n" +
    "    padding-top: 0px;\n" +
    "    padding-right: 2px;\n" +
    "    padding-bottom: 1px;\n" +
    "    padding-left: 2px;\n" +
    "}\n" +
    ":root\n" +
    "{\n" +
    "    quotes: '\\201c' '\\201d' '\\2018' '\\2019';\n" +
    "}\n" +
    "[dir]:dir(ltr), bdi:dir(ltr), input[type=tel i]:dir(ltr)\n" +
    "{\n" +
    "    direction: ltr;\n" +
    "}\n" +
    "[dir]:dir(rtl), bdi:dir(rtl)\n" +
    "{\n" +
    "    direction: rtl;\n" +
    "}";

    /**
     * Because it calls a method, this is not a compile-time constant; it is computed when the
     * class initializes, and it uses defaultStyles, which is declared above. The appended text
     * starts with a newline so its first rule does not run on from the base sheet's final brace.
     * The table rule resets font and alignment properties to initial. The no-substantial-before,
     * no-substantial-after and blank pseudo-classes are not standard CSS, so they match only in a
     * parser that defines them. Those rules zero the top or bottom margins of blocks that are
     * direct children of body, td or th. The form rule adds a bottom margin alongside the base
     * form rule's zero top margin.
     */
    public static final String extendedStyles = StringExtensions.concat(new String[]{defaultStyles,
    "\n" +
    "table {\n" +
    "  font-weight: initial;\n" +
    "  font-style: initial;\n" +
    "  font-variant: initial;\n" +
    "  font-size: initial;\n" +
    "  line-height: initial;\n" +
    "  white-space: initial;\n" +
    "  text-align: initial;\n" +
    "}\n" +
    "\n" +
    "body > blockquote:no-substantial-before, body > dir:no-substantial-before, body > dl:no-substantial-before, body > h1:no-substantial-before,\n" +
    "body > h2:no-substantial-before, body > h3:no-substantial-before, body > h4:no-substantial-before, body > h5:no-substantial-before,\n" +
    "body > h6:no-substantial-before, body > listing:no-substantial-before, body > multicol:no-substantial-before, body > ol:no-substantial-before,\n" +
    "body > p:no-substantial-before, body > plaintext:no-substantial-before, body > pre:no-substantial-before, body > ul:no-substantial-before,\n" +
    "body > xmp:no-substantial-before, td > blockquote:no-substantial-before, td > dir:no-substantial-before, td > dl:no-substantial-before,\n" +
    "td > h1:no-substantial-before, td > h2:no-substantial-before, td > h3:no-substantial-before, td > h4:no-substantial-before, td > h5:no-substantial-before,\n" +
    "td > h6:no-substantial-before, td > listing:no-substantial-before, td > multicol:no-substantial-before, td > ol:no-substantial-before,\n" +
    "td > p:no-substantial-before, td > plaintext:no-substantial-before, td > pre:no-substantial-before, td > ul:no-substantial-before,\n" +
    "td > xmp:no-substantial-before, th > blockquote:no-substantial-before, th > dir:no-substantial-before, th > dl:no-substantial-before,\n" +
    "th > h1:no-substantial-before, th > h2:no-substantial-before, th > h3:no-substantial-before, th > h4:no-substantial-before, th > h5:no-substantial-before,\n" +
    "th > h6:no-substantial-before, th > listing:no-substantial-before, th > multicol:no-substantial-before, th > ol:no-substantial-before,\n" +
    "th > p:no-substantial-before, th > plaintext:no-substantial-before, th > pre:no-substantial-before, th > ul:no-substantial-before, th > xmp\n" +
    "{\n" +
    "margin-top:0px;\n" +
    "}\n" +
    "\n" +
    "body > blockquote:no-substantial-before:blank, body > dir:no-substantial-before:blank, body > dl:no-substantial-before:blank,\n" +
    "body > h1:no-substantial-before:blank, body > h2:no-substantial-before:blank, body > h3:no-substantial-before:blank, body > h4:no-substantial-before:blank,\n" +
    "body > h5:no-substantial-before:blank, body > h6:no-substantial-before:blank, body > listing:no-substantial-before:blank,\n" +
    "body > multicol:no-substantial-before:blank, body > ol:no-substantial-before:blank, body > p:no-substantial-before:blank, body > plaintext:no-substantial-before:blank,\n" +
    "body > pre:no-substantial-before:blank, body > ul:no-substantial-before:blank, body > xmp:no-substantial-before:blank, td > blockquote:no-substantial-before:blank,\n" +
    "td > dir:no-substantial-before:blank, td > dl:no-substantial-before:blank, td > h1:no-substantial-before:blank, td > h2:no-substantial-before:blank,\n" +
    "td > h3:no-substantial-before:blank, td > h4:no-substantial-before:blank, td > h5:no-substantial-before:blank, td > h6:no-substantial-before:blank,\n" +
    "td > listing:no-substantial-before:blank, td > multicol:no-substantial-before:blank, td > ol:no-substantial-before:blank, td > p:no-substantial-before:blank,\n" +
    "td > plaintext:no-substantial-before:blank, td > pre:no-substantial-before:blank, td > ul:no-substantial-before:blank, td > xmp:no-substantial-before:blank,\n" +
    "th > blockquote:no-substantial-before:blank, th > dir:no-substantial-before:blank, th > dl:no-substantial-before:blank, th > h1:no-substantial-before:blank,\n" +
    "th > h2:no-substantial-before:blank, th > h3:no-substantial-before:blank, th > h4:no-substantial-before:blank, th > h5:no-substantial-before:blank,\n" +
    "th > h6:no-substantial-before:blank, th > listing:no-substantial-before:blank, th > multicol:no-substantial-before:blank, th > ol:no-substantial-before:blank,\n" +
    "th > p:no-substantial-before:blank, th > plaintext:no-substantial-before:blank, th > pre:no-substantial-before:blank, th > ul:no-substantial-before:blank, th > xmp\n" +
    "{\n" +
    "margin-bottom:0px;\n" +
    "}\n" +
    "\n" +
    "td > blockquote:no-substantial-after:blank, td > dir:no-substantial-after:blank, td > dl:no-substantial-after:blank, td > h1:no-substantial-after:blank,\n" +
    "td > h2:no-substantial-after:blank, td > h3:no-substantial-after:blank, td > h4:no-substantial-after:blank, td > h5:no-substantial-after:blank,\n" +
    "td > h6:no-substantial-after:blank, td > listing:no-substantial-after:blank, td > multicol:no-substantial-after:blank, td > ol:no-substantial-after:blank,\n" +
    "td > p:no-substantial-after:blank, td > plaintext:no-substantial-after:blank, td > pre:no-substantial-after:blank, td > ul:no-substantial-after:blank,\n" +
    "td > xmp:no-substantial-after:blank, th > blockquote:no-substantial-after:blank, th > dir:no-substantial-after:blank, th > dl:no-substantial-after:blank,\n" +
    "th > h1:no-substantial-after:blank, th > h2:no-substantial-after:blank, th > h3:no-substantial-after:blank, th > h4:no-substantial-after:blank,\n" +
    "th > h5:no-substantial-after:blank, th > h6:no-substantial-after:blank, th > listing:no-substantial-after:blank, th > multicol:no-substantial-after:blank,\n" +
    "th > ol:no-substantial-after:blank, th > p:no-substantial-after:blank, th > plaintext:no-substantial-after:blank, th > pre:no-substantial-after:blank,\n" +
    "th > ul:no-substantial-after:blank, th > xmp\n" +
    "{\n" +
    "margin-top:0px;\n" +
    "}\n" +
    "td > p:no-substantial-after, th > p:no-substantial-after\n" +
    "{\n" +
    "margin-bottom:0px;\n" +
    "}\n" +
    "form\n" +
    "{\n" +
    "    margin-bottom: 1.12em;\n" +
    "}\n"});
}
