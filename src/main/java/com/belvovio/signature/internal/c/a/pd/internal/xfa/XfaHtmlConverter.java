/*
 * Turns XFA rich-text markup into a flat list of attribute stores, one for each text run or
 * embedded object. parseMarkup loads the markup as an XFA document and hands each top-level node
 * to collectNodeContexts, which recurses depth-first. At every node, pushNodeContext builds a new
 * store from the parent's, first applying tag-based defaults and then the node's attributes
 * through applyStyleElements, so each child starts from what its ancestors set. Text nodes and
 * embedding elements append their store to the target list in document order. All keyword matching
 * goes through the positional styleKeywords table, whose indexes the switch cases rely on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.xml.XmlAttributeCollection;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.xml.XmlText;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom.XfaDocument;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringStream;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

// Converts XFA rich-text markup into a list of style attribute stores, one per text run.
class XfaHtmlConverter {
    private static final Logger logger = DebugLog.getLogger(XfaHtmlConverter.class.getName());

    /**
     * Stored as the run text of an element that carries an embed attribute, which marks that
     * element's place in the run list in place of real text.
     */
    static final String embedAnchor = "###EmbedAnchor";

    /**
     * A positional lookup table: every switch in this class matches on an entry's index, so
     * inserting, removing or reordering entries silently changes which branch handles which
     * keyword. Indexes 0 to 3 double as tab stop kinds, 4 to 22 are style property names, 23 and
     * 24 are text-align values, and the trailing entries are matched against node names in
     * pushNodeContext.
     */
    private static final ElementTagIndex styleKeywords;

    static {
        // Keeps this class's log records from also reaching the parent logger's handlers.
        logger.setUseParentHandlers(false);
        styleKeywords = new ElementTagIndex(
            "left",
            "center",
            "right",
            "decimal",
            "letter-spacing",
            "xfa-spacerun",
            "font-family",
            "font-size",
            "line-height",
            "font-style",
            "font-weight",
            "margin-left",
            "margin-right",
            "margin-top",
            "margin-bottom",
            "margin",
            "text-indent",
            "tab-interval",
            "tab-stops",
            "xfa-tab-count",
            "text-align",
            "color",
            "text-decoration",
            "justify",
            "justify-all",
            "",
            "",
            "",
            ""
        );
    }    
    // Tab stops come as pairs of alignment keyword and position.
    private static void parseTabProperties(String tabStyle, AttributeStore buffer) {
        // Parts are taken in keyword-and-position pairs, so an odd count makes the whole
        // declaration count as malformed, and it is dropped without adding any stop; for example,
        // four parts yield at most two stops and five parts yield none.
        String[] tabParts = StringHelper.split(tabStyle, new char[] {}, (short) 1);
        if (tabParts.length % 2 != 0) {
            return;
        }

        GenericList<TabStop> tabStops = new GenericList<>();
        for (int i = 0; i < tabParts.length; i += 2) {
            // Only the first four table keywords (left, center, right, decimal) create stops, and
            // the stop kind equals that index; any other keyword skips its pair without failing.
            switch (styleKeywords.indexOf(tabParts[i])) {
                case 0:
                    tabStops.addItem(new TabStop(0, RenderContext2.parseLength(tabParts[(i + 1)])));
                    break;
                case 1:
                    tabStops.addItem(new TabStop(1, RenderContext2.parseLength(tabParts[(i + 1)])));
                    break;
                case 2:
                    tabStops.addItem(new TabStop(2, RenderContext2.parseLength(tabParts[(i + 1)])));
                    break;
                case 3:
                    tabStops.addItem(new TabStop(3, RenderContext2.parseLength(tabParts[(i + 1)])));
                    break;
            }
        }

        // The key is written only when at least one stop was recognized, so a declaration with no
        // valid pair leaves whatever is already stored under it untouched.
        if (tabStops.size() > 0) {
            buffer.put(28,(PropertyValue.of(tabStops)));
        }
    }    
    /**
     * Reads presentation settings from a node's attributes into buffer. Only the style attribute
     * is parsed, as a list of name:value declarations separated by semicolons. embedType,
     * embedMode and embed are matched case-insensitively and copied as raw strings, and every
     * other attribute is ignored.
     */
    private static void applyStyleElements(XmlAttributeCollection attributes, AttributeStore buffer) {
        ((CultureInfo2) CultureInfo2.getCurrent().deepClone()).getNumberFormat().setDecimalSeparator(".");
        for (XmlAttribute2 att : (Iterable<XmlAttribute2>) attributes) {
            if ("style".equals(att.getName())) {
                if (!StringHelper.isNullOrEmpty(att.getValue())) {
                    String[] declarations = StringHelper.split(att.getValue(), (char)';');
                    for (String decl : declarations) {
                        if (!StringHelper.isNullOrEmpty(decl)) {
                            // A declaration without a colon is skipped.
                            int ic = StringHelper.indexOf(decl, ':');
                            if (ic != -1) {
                                // Spaces are stripped from the name, so "font-size " and
                                // "font-size" match the same table entry.
                                String name = StringHelper.replace(StringHelper.substring(decl, 0, ic), " ", StringHelper.DEFAULT);
                                // The substring call takes a start and a length: for the
                                // declaration "font-size: 10pt" the colon is at 9, so the value
                                // starts at 10 with length 15 - 9 - 1 = 5, giving " 10pt", which
                                // becomes "10pt" once its spaces are removed.
                                String value = StringHelper.replace(StringHelper.substring(decl, ic + 1, decl.length() - ic - 1),  " ", StringHelper.DEFAULT);
                                // A declaration with an empty value is ignored, and a name missing
                                // from the table matches no case.
                                if (!StringHelper.isNullOrEmpty(value)) {
                                    switch (styleKeywords.indexOf(name)) {
                                        case 4:
                                            buffer.put(26, PropertyValue.of(value));
                                            break;
                                        case 5:
                                            // Stores whether the value begins with yes.
                                            buffer.put(25, PropertyValue.of(StringHelper.startsWithAt(value, "yes", (short) 3)));
                                            break;
                                        case 6:
                                            // Single quotes are removed, so a quoted family name
                                            // such as 'Arial' is stored as Arial.
                                            buffer.put(0,PropertyValue.of(StringHelper.replace(value, "'", StringHelper.DEFAULT)));
                                            break;
                                        case 7:
                                            buffer.put(1, PropertyValue.of(RenderContext2.parseLength(value)));
                                            break;
                                        case 8:
                                            buffer.put(4, PropertyValue.of(RenderContext2.parseLength(value)));
                                            break;
                                        case 9:
                                            // Only normal and italic are recognized; any other
                                            // font-style value leaves the key unset.
                                            if ("normal".equals(value)) {
                                                buffer.put(2, PropertyValue.of(FormValueMapper.AutoState.NORMAL));
                                            } else if ("italic".equals(value)) {
                                                buffer.put(2, PropertyValue.of(FormValueMapper.AutoState.ITALIC));
                                            }
                                            break;
                                        case 10:
                                            // Only normal and bold are recognized; any other
                                            // font-weight value leaves the key unset.
                                            if ("normal".equals(value)) {
                                                buffer.put(3, PropertyValue.of(FormValueMapper.SlideDirection.NORMAL));
                                            } else if ("bold".equals(value)) {
                                                buffer.put(3 ,PropertyValue.of(FormValueMapper.SlideDirection.BOLD));
                                            }
                                            break;
                                        case 11:
                                            buffer.put(9, PropertyValue.of(RenderContext2.parseLength(value)));
                                            break;
                                        case 12:
                                            buffer.put(10, PropertyValue.of(RenderContext2.parseLength(value)));
                                            break;
                                        case 13:
                                            buffer.put(11, PropertyValue.of(RenderContext2.parseLength(value)));
                                            break;
                                        case 14:
                                            buffer.put(8, PropertyValue.of(RenderContext2.parseLength(value)));
                                            break;
                                        case 15:
                                            buffer.put(7, PropertyValue.of(RenderContext2.parseLength(value)));
                                            break;
                                        case 16:
                                            buffer.put(12, PropertyValue.of(RenderContext2.parseLength(value)));
                                            break;
                                        case 17:
                                            buffer.put(14, PropertyValue.of(RenderContext2.parseLength(value)));
                                            break;
                                        case 18:
                                            // The raw text after the colon is passed on instead of
                                            // value, so the tab list is split before any of its
                                            // spaces are removed.
                                            parseTabProperties(StringHelper.substring(decl, ic + 1, decl.length() - ic - 1), buffer);
                                            break;
                                        case 19:
                                            buffer.put(13, PropertyValue.of(IntParser.parseInt(value)));
                                            break;
                                        case 20:
                                            // The value is looked up in the same keyword table:
                                            // left, center and right match by indexes 0 to 2, and
                                            // justify and justify-all by 23 and 24; decimal and
                                            // unknown values set nothing.
                                            switch (styleKeywords.indexOf(value)) {
                                                case 0:
                                                    buffer.put(17, PropertyValue.of(FormValueMapper.Alignment.LEFT));
                                                    break;
                                                case 1:
                                                    buffer.put(17, PropertyValue.of(FormValueMapper.Alignment.CENTER));
                                                    break;
                                                case 2:
                                                    buffer.put(17, PropertyValue.of(FormValueMapper.Alignment.RIGHT));
                                                    break;
                                                case 23:
                                                    buffer.put(17, PropertyValue.of(FormValueMapper.Alignment.JUSTIFY));
                                                    break;
                                                case 24:
                                                    buffer.put(17, PropertyValue.of(FormValueMapper.Alignment.JUSTIFY_ALL));
                                                    break;
                                            }
                                            break;
                                        case 21:
                                            // Only values starting with # are read as colors. The
                                            // code is read as consecutive two-character fields,
                                            // three for a six-character code and four for an
                                            // eight-character one; any other length sets nothing.
                                            if (StringHelper.startsWith(value, "#")) {
                                                String colorCode = StringHelper.trim(value, new char[]{});
                                                if (colorCode.length() == 6) {
                                                    buffer.put(27, PropertyValue.of(new DrColor(IntParser.parseInt(StringHelper.substring(colorCode, 0, 2), 515), IntParser.parseInt(StringHelper.substring(colorCode, 2, 2), 515), IntParser.parseInt(StringHelper.substring(colorCode, 4, 2), 515))));
                                                } else if (colorCode.length() == 8) {
                                                    buffer.put(27, PropertyValue.of(new DrColor(IntParser.parseInt(StringHelper.substring(colorCode, 0, 2), 515), IntParser.parseInt(StringHelper.substring(colorCode, 2, 2), 515), IntParser.parseInt(StringHelper.substring(colorCode, 4, 2), 515), IntParser.parseInt(StringHelper.substring(colorCode, 6, 2), 515))));
                                                }
                                            }
                                            break;
                                        case 22:
                                            // Only underline is recognized; any other decoration
                                            // leaves the key unset.
                                            if ("underline".equals(value)) {
                                                buffer.put(22, PropertyValue.of(1));
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (!StringHelper.isNullOrEmpty(att.getValue())) {
                // An attribute other than style counts only when its value is non-empty.
                if (StringHelper.equalsIgnoreCase(att.getName(), "embedType")) {
                    buffer.put(19, PropertyValue.of(att.getValue()));
                } else if (StringHelper.equalsIgnoreCase(att.getName(), "embedMode")) {
                    buffer.put(20, PropertyValue.of(att.getValue()));
                } else if (StringHelper.equalsIgnoreCase(att.getName(), "embed")) {
                    buffer.put(21, PropertyValue.of(att.getValue()));
                }
            }
        }
    }    
    /**
     * Builds the child store from prevStack, then applies defaults chosen by node name: the cases
     * match the trailing table entries and set an italic font style, a bold weight or a boolean
     * flag. The node's attributes are applied after these defaults, so an explicit style on the
     * same node writes those keys afterwards.
     */
    private static AttributeStore pushNodeContext(XmlNode node, AttributeStore prevStack) {
        AttributeStore stack = new AttributeStore(prevStack);
        switch (styleKeywords.indexOf(node.getName())) {
            case 25: {
                // This case updates the parent store itself, keeping a counter under key 6 that
                // siblings share: the first such node sets 0, the next one under the same parent
                // raises it to 1, and so on. The child store is then rebuilt, so it is made from
                // the updated parent.
                if (prevStack.containsIndex(6)) {
                    prevStack.put(6, PropertyValue.of(PropertyValue.getIntValue(prevStack.get(6)) + 1));
                } else {
                    prevStack.put(6, PropertyValue.of(0));
                }
                stack = new AttributeStore(prevStack);
                break;
            }
            case 26:
                stack.put(2, PropertyValue.of(FormValueMapper.AutoState.ITALIC));
                break;
            case 27:
                stack.put(3, PropertyValue.of(FormValueMapper.SlideDirection.BOLD));
                break;
            case 28:
                stack.put(15, PropertyValue.of(true));
                break;
        }

        // Attribute parsing is skipped when the node reports no attribute collection.
        if (node.getAttributes() != null) {
            applyStyleElements(node.getAttributes(), stack);
        }

        return stack;
    }    
    /**
     * A depth-first walk that appends stores to targetBuffer in document order. An element passes
     * its pushed store down to every child, and a text node gets its own store holding the node's
     * text under key 16. A node that is neither an element nor text adds nothing.
     */
    private static void collectNodeContexts(XmlNode node, AttributeStore stack, GenericList<AttributeStore> targetBuffer) {
        if (TypeConverter.isInstance(node, XmlElement.class)) {
            AttributeStore actualStack = pushNodeContext(node, stack);
            // An element whose name equals this literal is recorded as a single entry, and its
            // children are not visited.
            if ("".equals(node.getName())) {
                targetBuffer.addItem(actualStack);
            } else {
                Iterator iterator = node.getChildren().iterator();
                while (iterator.hasNext()) {
                    collectNodeContexts((XmlNode) iterator.next(), actualStack, targetBuffer);
                }

                // After the children, a non-empty element that carries an embed attribute (key 21,
                // set by applyStyleElements) is added as its own entry with embedAnchor as its
                // text, placed after the entries of its children.
                if (!node.isEmpty() && actualStack.containsIndex(21)) {
                    actualStack.put(16, PropertyValue.of(embedAnchor));
                    targetBuffer.addItem(actualStack);
                }
            }
        } else if (TypeConverter.isInstance(node, XmlText.class)) {
            // Text nodes still go through pushNodeContext, so the name and attribute rules run for
            // them before the text is stored.
            AttributeStore stackData = pushNodeContext(node, stack);
            stackData.put(16, PropertyValue.of(node.getValue()));
            targetBuffer.addItem(stackData);
        }
    }    
    /**
     * Appends the runs of markup to target, starting every top-level node from initial. Null or
     * empty markup adds nothing. Any RuntimeException from loading or walking is logged at INFO
     * and reported, not rethrown, so target may keep the entries appended before the failure.
     */
    static void parseMarkup(String markup, AttributeStore initial, GenericList<AttributeStore> target) {
        try {
            if (!StringHelper.isNullOrEmpty(markup)) {
                XfaDocument document = new XfaDocument();
                document.load(new StringStream(markup));

                // Walks the siblings that follow the document's first child, so every top-level
                // node is converted, not only the first one.
                XmlNode child = document.getDocument().getFirstChild();
                while (child != null) {
                    collectNodeContexts(child, initial, target);
                    child = child.getNextSibling();
                }
            }
        } catch (RuntimeException e) {
            logger.log(Level.INFO,"Exception occur", e);

            DoubleComparer.reportError(e);
        }
    }

}
