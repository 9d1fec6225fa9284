/*
 * Parses and resolves the content property into a list of generated-content items. parseTerm walks
 * the term chain through getPrevious and turns each term into a URL, keyword, string, attr()
 * entry, counter() entry or counters() entry, throwing on anything else. A lone inherit, none or
 * normal is returned by itself rather than in a list. resolveOrDefault later turns a parsed list
 * into final strings for a box: it reads attribute values from the element, formats counters
 * through the resolver's counter styles, and drops empty entries of one string type. Any other
 * inherited value is passed to the base class.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.styles.FontStyle2;
import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.internal.dom.Node;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.parsing.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.PseudoStyleCollection;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssCounter;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssCounters;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssUrl;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.values.FunctionNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Implements parsing / handling for the "content" property.
 */
public class ContentProperty extends KeywordTermParser {
    /**
     * Keyword table filled in the static block and exposed through getLookup, so parseTerm's
     * lookups use exactly these six keywords.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();
    /**
     * Function names whose position in the table selects the parseTerm branch: 0 for attr, 1 for
     * counter, 2 for counters.
     */
    private static final KeywordTable functionPrefixes;

    public ContentProperty() {
    }

    /**
     * The name of the property.
     */
    @Override
    public String getName() {
        return "content";
    }

    @Override
    public int getKind() {
        return 83;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    /**
     * The initial value of the property.
     */
    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.NORMAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver resolver) {
        CssValue let = null;
        // These checks run before the list is built, so inherit, none and normal are never mixed
        // with other items. A different keyword found here falls through, and the loop looks it up
        // again.
        if (term.getType() == 12) {
            return CssConstants.CssValues.INHERIT;
        } else if (term.getType() == 35) {
            let = (CssValue) getLookup().get(StringHelper.toLowerCase(term.getText()));
            if (let == CssConstants.CssValues.NONE || let == CssConstants.CssValues.NORMAL) {
                return let;
            }
        }

        CssValueList values = new CssValueList();

        // Items are appended in the order getPrevious visits the terms, and that is the order
        // resolveOrDefault emits them in.
        for(; term != null; term = term.getPrevious()) {
            switch (term.getType()) {
                case 24:
                    values.add(new CssUrl(term.getText()));
                    break;
                case 35:
                    // Inside a list only keywords from the table are accepted, so an unknown
                    // identifier fails the whole declaration.
                    let = (CssValue) getLookup().get(StringHelper.toLowerCase(term.getText()));
                    if (let == null) {
                        throw invalidKeyword(term.getText());
                    }

                    values.add(let);
                    break;
                case 36:
                    values.add(new CssString(term.getText()));
                    break;
                case 41:
                    CssTerm arg;
                    CssTerm name;
                    CssTerm sep;
                    switch (functionPrefixes.indexOf(StringHelper.toLowerCase(term.getName()))) {
                        // attr() takes exactly one argument. Its text is kept in a string tagged
                        // 22, which resolveOrDefault replaces with the element's attribute value.
                        case 0:
                            if (term.getContainer().getPrevious() != null) {
                                throw invalidFunction(term.getName());
                            }

                            values.add(new CssString(term.getContainer().getText(), (short)22));
                            break;
                        case 1:
                            // counter(name) or counter(name, style). The name must be a type 35
                            // term. An optional style follows a type 0 term, and any term after
                            // the style is rejected.
                            name = term.getContainer();
                            if (name == null) {
                                throw invalidFunction(term.getName());
                            }

                            if (name.getType() != 35) {
                                throw invalidFunction(term.getName());
                            }

                            // With no style argument, style stays null when the CssCounter is
                            // built.
                            CssString nameid = CssString.ofString(name.getText());

                            CssString style = null;
                            arg = name.getPrevious();
                            if (arg != null) {
                                if (arg.getType() != 0) {
                                    throw invalidFunction(term.getName());
                                }

                                CssTerm styleid = arg.getPrevious();
                                if (styleid.getType() != 35) {
                                    throw invalidFunction(term.getName());
                                }

                                style = CssString.ofString(styleid.getText());
                                arg = styleid.getPrevious();
                                if (arg != null) {
                                    if (arg.getType() == 35 || arg.getType() == 36) {
                                        throw invalidKeyword(arg.getText());
                                    }

                                    throw unexpectedTerm(term.getType());
                                }
                            }

                            values.add(new CssCounter(nameid, style));
                            break;
                        case 2:
                            // counters(name, separator) or counters(name, separator, style).
                            // Unlike counter(), the separator is required and must be a type 36
                            // term after a type 0 term.
                            name = term.getContainer();
                            if (name == null) {
                                throw invalidFunction(term.getName());
                            }

                            if (name.getType() != 35) {
                                throw invalidFunction(term.getName());
                            }

                            CssString nameid2 = CssString.ofString(name.getText());

                            sep = name.getPrevious();
                            if (sep == null || sep.getType() != 0) {
                                throw invalidFunction(term.getName());
                            }

                            CssTerm sepid = sep.getPrevious();
                            if (sepid.getType() != 36) {
                                throw invalidFunction(term.getName());
                            }

                            CssString sepid1 = CssString.ofString(sepid.getText());

                            CssString style2 = null;
                            arg = sepid.getPrevious();
                            if (arg != null) {
                                if (arg.getType() != 0) {
                                    throw invalidFunction(term.getName());
                                }

                                CssTerm styleid2 = arg.getPrevious();
                                if (styleid2.getType() != 35) {
                                    throw invalidFunction(term.getName());
                                }

                                style2 = CssString.ofString(styleid2.getText());
                                CssTerm argid = styleid2.getPrevious();
                                if (argid != null) {
                                    if (argid.getType() == 35 || argid.getType() == 36) {
                                        throw invalidKeyword(argid.getText());
                                    }

                                    throw unexpectedTerm(term.getType());
                                }
                            }

                            // The constructor takes name, style and separator in that order, which
                            // differs from the order in the source text.
                            values.add(new CssCounters(nameid2, style2, sepid1));
                            break;
                        // A function name that is not in functionPrefixes is rejected.
                        default:
                            throw unexpectedTerm(term.getType());
                    }
                    break;
                default:
                    throw CssErrors.unsupportedUnit(term.getType());
            }
        }

        return values;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue box, StyleResolver resolver, String context, CssScope scope, CssValue inherited, int depth) {
        CssValueList list;
        // Only parsed lists are resolved item by item here. Keywords such as none or normal go to
        // the base class.
        if ((list = TypeHelper.<CssValueList>cast((Object)inherited, CssValueList.class)) != null) {
            CssValueList let = new CssValueList();
            Iterator iterator = list.iterator();

            try {
                while(true) {
                    if (!iterator.hasNext()) {
                        return let;
                    }

                    StringNode node = (StringNode)iterator.next();
                    // For attr() items, the attribute named by the stored text is read from the
                    // element, and a missing attribute becomes an empty string rather than being
                    // dropped.
                    if (node.getType() == 22) {
                        Element element;
                        // If the box is not an Element, the method returns a single empty
                        // identifier in place of the list, and items gathered so far are
                        // discarded.
                        if ((element = TypeHelper.<Element>cast((Object)box, Element.class)) == null) {
                            return CssString.ofIdentifier(StringHelper.EMPTY);
                        }

                        String value1;
                        if ((value1 = element.getAttribute(node.getText())) == null) {
                            value1 = StringHelper.EMPTY;
                        }

                        let.add(new CssString(value1, (short)22));
                    } else if (node.getType() == 23) {
                        int lvl;
                        // A single counter shows only the innermost value. The index looked up for
                        // the counter name in the box's collection selects an entry from the
                        // counter style's alt names.
                        if (TypeHelper.isInstance(node, CssCounter.class)) {
                            FunctionNode name = node.getFunction();
                            lvl = box.getCollection().lookupIndex(name.getName(), context);
                            FontStyle2 cs = resolver.getCounters().getFontStyle(name.getStyleName());
                            let.add(new CssString(cs.getAltNames().get(lvl), (short)23));
                        } else {
                            FunctionNode name = node.getFunction();
                            FontStyle2 cs = resolver.getCounters().getFontStyle(name.getStyleName());
                            TextBuilder b = new TextBuilder();
                            // Starts from the innermost value, then prepends the separator and an
                            // outer value for each ancestor whose collection holds the counter.
                            // For example, an outer value "1", an inner value "2" and separator
                            // "." give "1.2".
                            lvl = box.getCollection().lookupIndex(name.getName(), context);
                            b.insert(0, cs.getAltNames().get(lvl));

                            // Walk up to the html element, prefixing each enclosing counter value and the separator.
                            PseudoStyleCollection pcol = ((PseudoStyleCollection)box.getCollection()).forPseudo(name.getName());
                            Node parent;
                            do {
                                parent = pcol.getElement().getParentNode();
                                pcol = (PseudoStyleCollection)TypeHelper.<CssBoxValue>cast((Object)parent, CssBoxValue.class).getCollection();
                                // tryGetValue reports through a one-element array, and the loop
                                // reads the index back from it whether or not the lookup
                                // succeeded.
                                int[] out = new int[]{lvl};
                                boolean good = pcol.tryGetValue(name.getName(), out);
                                lvl = out[0];
                                if (good) {
                                    b.insert(0, name.getArgument());
                                    b.insert(0, cs.getAltNames().get(lvl));
                                    pcol = pcol.forPseudo(name.getName());
                                }
                            } while (!"html".equals(parent.getName()));

                            let.add(new CssString(b.toString(), (short)23));
                        }
                    } else if (node.getType() == 19) {
                        // Entries of type 19 are kept only when their text is non-empty. All other
                        // entry types are copied unchanged.
                        if (!StringHelper.isNullOrEmpty(node.getText())) {
                            let.add(node);
                        }
                    } else {
                        let.add(node);
                    }
                }
            } finally {
                // Runs on every exit from the loop, including the early return for a non-Element
                // box, so a disposable iterator is always released.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }

            }
        } else {
            return super.resolveOrDefault(box, resolver, context, scope, inherited, depth);
        }
    }

    static {
        keywords.put("normal", CssConstants.CssValues.NORMAL);
        keywords.put("none", CssConstants.CssValues.NONE);
        keywords.put("open-quote", CssConstants.CssValues.OPEN_QUOTE);
        keywords.put("close-quote", CssConstants.CssValues.CLOSE_QUOTE);
        keywords.put("no-open-quote", CssConstants.CssValues.NO_OPEN_QUOTE);
        keywords.put("no-close-quote", CssConstants.CssValues.NO_CLOSE_QUOTE);
        // The order here must match the case numbers in parseTerm's function switch.
        functionPrefixes = new KeywordTable(new String[]{"attr(", "counter(", "counters("});
    }
}
