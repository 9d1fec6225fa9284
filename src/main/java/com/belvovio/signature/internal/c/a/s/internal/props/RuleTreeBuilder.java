/*
 * Receives parser callbacks and builds a tree of CSS rule nodes under a root that beginStylesheet
 * creates; that call must come first, because every factory call and setProperty use rootRule.
 * Each callback that creates a node does so through the unit factory, with the top of ruleStack as
 * the enclosing rule, and pushes the node; endRule pops it and attaches it to the root or to an
 * enclosing media rule. Declarations go to currentDeclaration, which the rule, page and block
 * callbacks point at their node's block. Property values are looked up in the style resolver and
 * are either parsed into that block or handed to a writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssCounterStyleRule;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssDeclarationBlock;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssImportRule;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssMediaRule;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssStyleRule;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.elements.FontFaceRule;
import com.belvovio.signature.internal.c.a.s.internal.elements.PageRule;
import com.belvovio.signature.internal.c.a.s.internal.elements.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.elements.SelectorList;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.Condition;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.css2.ValueParserBase;
import com.belvovio.signature.internal.c.a.s.internal.rules.CssAtRuleNode;
import com.belvovio.signature.internal.c.a.s.internal.rules.CssBlockNode;
import com.belvovio.signature.internal.c.a.s.internal.rules.CssPropertyValue;
import com.belvovio.signature.internal.c.a.s.internal.rules.CssStringNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.rules.NodeFactory;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.c.a.s.internal.selectors.SelectorBase2;
import com.belvovio.signature.internal.c.a.s.internal.selectors.Selector2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class RuleTreeBuilder implements PropertyOperations
{

    /**
     * Open rules, innermost on top; callbacks that create a node push it, and endRule pops one.
     */
    private Stack<INode> ruleStack;
    private RenderContext2 rootRule;
    /**
     * Block that setProperty with a CssValue writes into; it is null before any rule opens and
     * after a kind-1 rule ends.
     */
    private CssDeclarationBlock currentDeclaration;
    private StyleResolver context;
    private CssValueSource unitFactory;
    private Node2 environment;

    public RuleTreeBuilder(CssValueSource unitFactory, StyleResolver context, Node2 environment)
    {
        this.unitFactory = unitFactory;
        this.context = context;
        this.environment = environment;
        ruleStack = new Stack<INode>();
    }

    /**
     * Null until beginStylesheet runs.
     */
    public final RenderNode getRootRule()
    {
        return rootRule;
    }

    /**
     * Returns null instead of throwing when no rule is open.
     */
    public final INode peekRule()
    {
        if (ruleStack.size() == 0)
        {
            return null;
        }
        return ruleStack.peek();
    }

    public final void pushRule(INode rule)
    {
        ruleStack.push(rule);
    }

    @Override
    public final void beginStylesheet()
    {

        // With an environment, the root comes from the environment's root-node factory with the
        // media name all; otherwise a plain RenderContext2 is used. Either way it is bound to the
        // resolver and the environment.
        if (environment != null)
        {
            rootRule = (RenderContext2) ((NodeFactory) environment.getFactory().getRootNode()).create(StringHelper.DEFAULT_MEDIA, "all");
        }
        else
        {
            rootRule = new RenderContext2();
        }
        rootRule.bind(context, environment);

    }

    @Override
    public final void endStylesheet()
    {

    }

    @Override
    public final void beginRule()
    {
        // Kind 1 creates a style rule; its declarations are read after the push, so peekRule
        // returns the new rule.
        INode newRule = unitFactory.getValue().create((short) 1, rootRule, peekRule());
        pushRule(newRule);
        currentDeclaration = (CssDeclarationBlock) ((CssStyleRule) peekRule()).getDeclarations();
    }

    @Override
    public final void endRule()
    {
        // If no rule is left open, the popped rule is top-level and joins the root's list; under a
        // kind-4 media rule it joins that rule's children; under any other kind it is not added to
        // a list here.
        INode lastRule = ruleStack.pop();
        if (ruleStack.size() == 0)
        {
            ((CssValueList) rootRule.getState()).add(lastRule);
        }
        else
        {
            INode node = peekRule();
            switch (node.getKind())
            {
                case 4:
                    ((CssValueList) ((CssMediaRule) node).getChildren()).add(lastRule);
                    break;
            }
        }

        // Only kind 1 clears the current declaration; ending a block or a kind-5 node leaves it
        // pointing at that node's declarations.
        if (lastRule.getKind() == 1)
        {
            currentDeclaration = null;
        }
    }

    @Override
    public final void addItems(IGenericList<Condition> mediaQueryList)
    {
        // Creates a kind-4 media rule, copies every condition into its media list and pushes it,
        // so the rules that follow nest inside it until endRule.
        CssMediaRule newRule = (CssMediaRule) unitFactory.getValue().create((short) 4, rootRule, peekRule());
        SelectorList mediaList = newRule.getMediaList();
        Iterator<Condition> iterator = mediaQueryList.iterator();
        try
        {
            while (iterator.hasNext())
            {
                mediaList.add(iterator.next());
            }
        }
        finally
        {
            // The iterator is disposed even if adding a condition throws.
            if (TypeHelper.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        pushRule(newRule);
    }

    @Override
    public final void beginPage()
    {
        INode newRule = unitFactory.getValue().create((short) 5, rootRule, peekRule());
        // The kind-5 node is read as a FontFaceRule for its style block, and currentDeclaration is
        // set before the push.
        currentDeclaration = (CssDeclarationBlock) ((FontFaceRule) newRule).getStyle();
        pushRule(newRule);
    }

    @Override
    public final void setProperty(String property, String value)
    {
        // Routes the name/value pair to the root's writer rather than to any open rule.
        rootRule.getWriter().setProperty(property, value);
    }

    @Override
    public final void addUnknownRule(String identifier)
    {
        CssCounterStyleRule newRule = (CssCounterStyleRule) unitFactory.getValue().create((short) 11, rootRule, peekRule());
        newRule.setName(identifier);
        pushRule(newRule);
    }

    @Override
    public final void addAtRule(String ruleContent)
    {
        CssAtRuleNode newRule = (CssAtRuleNode) unitFactory.getValue().create((short) 2, rootRule, peekRule());
        newRule.setName(ruleContent);
        pushRule(newRule);
    }

    @Override
    public final void addSelectorRule(String url, IGenericList<Condition> mediaQueryList)
    {
        // The import rule stays on the stack so that addStyleRule can attach an imported sheet to
        // it.
        CssImportRule newRule = (CssImportRule) unitFactory.getValue().create((short) 3, rootRule, peekRule());
        newRule.setUrl(url);
        SelectorList mediaList = newRule.getMediaList();
        Iterator<Condition> iterator = mediaQueryList.iterator();
        try
        {
            while (iterator.hasNext())
            {
                mediaList.add(iterator.next());
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        pushRule(newRule);
    }

    @Override
    public final void beginBlock()
    {
        // Kind 6 creates a block; declarations that follow go to its block until another callback
        // changes currentDeclaration.
        CssBlockNode newRule = (CssBlockNode) unitFactory.getValue().create((short) 6, rootRule, peekRule());
        currentDeclaration = (CssDeclarationBlock) newRule.getDeclarations();
        pushRule(newRule);
    }

    @Override
    public final void addImport(String urlStr)
    {
        CssStringNode newRule = (CssStringNode) unitFactory.getValue().create((short) 0, rootRule, peekRule());
        newRule.setText(urlStr);
        pushRule(newRule);
    }

    @Override
    public final void addStyleRule(RenderNode renderContext2)
    {
        // A nested stylesheet is attached only while an import rule is on top of the stack.
        // Otherwise an error naming the top rule's kind goes to the settings handler and the sheet
        // is not attached, although its owner has already been set to the root.
        CssImportRule imported = TypeHelper.cast(peekRule(), CssImportRule.class);
        ((RenderContext2) renderContext2).setOwner(rootRule);
        if (imported == null)
        {
            context.getSettings().onError(new CssException(StringHelper.format("CSS Rule '{0}' is not supported embedded stylesheets.", new Object[]{peekRule().getKind()})));
        }
        else
        {
            ((RenderContext2) renderContext2).setParent(peekRule());
            imported.addRule(renderContext2);
        }
    }

    @Override
    public final void addPropertyValues(Selector2[] selectors)
    {
        INode node = peekRule();
        for (Selector2 item : selectors)
        {
            // Selectors go only to kind-1 style rules and to kind-6 nodes read as PageRule; other
            // kinds ignore them. A rule must be open when this is called.
            if (node.getKind() == 1)
                ((CssStyleRule) node).getSelectors().add((SelectorBase2) item);
            else if (node.getKind() == 6)
                ((PageRule) node).getSelectors().add((SelectorBase2) item);
        }
    }

    @Override
    public final void setProperty(String name, CssValue value, boolean important)
    {
        // Lookup uses the lowercased name, so property names match in any case; an unknown name is
        // reported to the settings handler, not thrown.
        int index = context.getIndexByName(StringHelper.toLowerCase(name));
        if (index != -1)
        {
            ValueParserBase item = context.getItemAt(index);
            if (!context.isFlagged(index))
            {
                // Unflagged entries parse the value themselves; a value with more than one unit
                // (getPrevious returns the following unit) is rejected unless the parsed value
                // type is 2.
                CssPropertyValue units = item.parseTerm(value, context);
                if (units.getValueType() != 2 && value.getPrevious() != null)
                {
                    throw CssErrors.invalidPropertyValues(name);
                }
                // An open rule or block must have set currentDeclaration before this runs.
                currentDeclaration.setDeclaration(index, units, important);
            }
            else
            {
                // Flagged entries act as writers and receive this builder along with the raw value
                // and its priority.
                TypeHelper.cast(item, PropertyWriterBase.class).writeProperty(context, this, value, important);
            }
        }
        else
        {
            context.getSettings().onError(new CssException(StringHelper.format("Invalid property name '{0}'.", new Object[]{name})));
        }
    }
}
