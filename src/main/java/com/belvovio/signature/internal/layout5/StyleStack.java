/*
 * Computes CSS styles for XML element nodes and keeps a stack of StyleFrame entries, one for each
 * node that is open. processNode collects matching rules from an ElementIdIndex and builds a
 * cascaded declaration set when the node has no children. It then merges in the top frame's style
 * and the node defaults, resolves the result, and pushes a new frame. Rule groups 1 and 2 then get
 * their own computed styles added to that new frame. popFrame removes the top frame and resets the
 * index, so each processNode must be matched by one popFrame. The public getters read the top
 * frame.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Collection;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class StyleStack
{
    private ElementIdIndex ruleSet;
    private StyleFactory styleSource;
    private RuleMerger styleBuilder;
    private CollectionMerger styleApplier;
    private StyleDefaults defaults;
    /**
     * The last element is the top of the stack.
     */
    private ArrayList<StyleFrame> frames;
    private Color2 bodyColor;
    /**
     * Passed to the rule index and the inline CSS parser; mode 2 also gives tables an inherited
     * color.
     */
    private int mode;
    private Color2 fallbackColor;
    private StyleResolver resolver;

    StyleStack(Collection<FormatSet> cssRules, StyleFactory styleFactory, RuleMerger ruleMerger, CollectionMerger collectionMerger, StyleDefaults defaults, StyleResolver resolver, int mode, Color2 fallbackColor)
    {
        this.ruleSet = new ElementIdIndex(cssRules, mode);
        this.styleSource = styleFactory;
        this.styleBuilder = ruleMerger;
        this.styleApplier = collectionMerger;
        this.defaults = defaults;
        this.mode = mode;
        this.fallbackColor = fallbackColor;
        this.resolver = resolver;
        this.frames = new ArrayList<StyleFrame>();
    }

    final void visitNode(XmlElementNode node)
    {
        this.processNode(node, null);
    }

    final void processNode(XmlElementNode node, CssStyle additional)
    {
        StyleCollection2 styles = new StyleCollection2();
        RuleGroupRegistry result = this.ruleSet.resolveMatches(node);
        // Only a node without children has its own rules, inline style and additional style
        // cascaded here; otherwise styles starts empty.
        if (!node.hasChildren())
        {
            this.buildStyle(styles, node, result.getGroup(0), additional);
        }

        // The new frame is not pushed yet, so getFrame(1) here is still the frame of the enclosing
        // node.
        this.applyParentStyle(styles);
        this.applyNodeStyle(styles, node);
        CssStyle resolvedStyle = this.resolveStyle(styles, false);
        if ("body".equals(node.getPrefix()))
        {
            // Saved so that a later table in mode 2 can take its color from the body.
            this.bodyColor = resolvedStyle.getPaintProperty("color");
        }

        StyleFrame frame = new StyleFrame(resolvedStyle, result);
        ListUtil.add(this.frames, frame);
        // The frame has just been pushed, so the group styles computed here land on this node's
        // frame.
        this.processChildren(result, 1);
        this.processChildren(result, 2);
    }

    private void processChildren(RuleGroupRegistry groups, int role)
    {
        ArrayList<FormatSet> targets = groups.getGroup(role);
        if (targets.size() > 0)
        {
            CssStyle computed = this.computeListStyle(targets);
            this.frames.size();
            StyleFrame parentFrame = this.getFrame(1);
            parentFrame.addGroup(role, computed);
        }
    }

    final void popFrame()
    {
        this.frames.size();
        this.frames.remove(this.frames.size() - 1);
        this.ruleSet.reset();
    }

    final CssStyle getCurrentStyle()
    {
        return this.getStyle(0);
    }

    final CssStyle getStyle(int relativeDepth)
    {
        StyleFrame currentFrame = this.getFrame(1);
        return currentFrame.getStyle(relativeDepth);
    }

    final ArrayList<ElementContainer> getRuns()
    {
        return this.getFrame(1).getRuns();
    }

    final CssStyle getFrameStyle()
    {
        return this.getFrame(1).getFrameStyle();
    }

    final StyleFactory getStyleSource()
    {
        return this.styleSource;
    }

    private void buildStyle(StyleCollection2 target, XmlElementNode node, Iterable<FormatSet> collectedRules, CssStyle additional)
    {
        this.styleBuilder.clear();
        CssStyle cssStyle = this.styleSource.createStyle(node);
        // Merge order is factory base style, the table color, matched rules, inline style, then
        // additional.
        this.styleBuilder.mergeRules(cssStyle, 2, Version2.zeroVersion);
        if (this.mode == 2 && "table".equals(node.getPrefix()))
        {
            // The body color wins when a body has been seen; the fallback color is used only
            // before that.
            Color2 color = this.bodyColor != null ? this.bodyColor : this.fallbackColor;
            if (color != null)
            {
                StyleCollection2 styles = new StyleCollection2();
                styles.add(new NamedEntry("color", new ColorValue(color)));
                this.styleBuilder.mergeRules(styles.snapshot(), 2, Version2.inlineVersion);
            }
        }

        for (FormatSet rule : collectedRules)
        {
            for (ElementContainer entry : rule.getItems())
            {
                // A rule is merged once for each of its items, with that item's version, so a rule
                // with three items is merged three times.
                this.styleBuilder.mergeRules(rule.getMetadata(), 0, entry.getVersion());
            }
        }

        CssStyle inlineStyle = null;
        StyleProvider provider = ObjectUtil.tryCast(node, StyleProvider.class);
        if (provider != null)
        {
            // A node that supplies its own style is used as is, and its style attribute is not
            // parsed.
            inlineStyle = provider.getStyle();
        }
        else
        {
            String attr;
            if (StringUtil2.hasText(attr = node.getAttribute("style")))
            {
                inlineStyle = CssParser.parseDeclarations(attr, this.mode);
            }

        }

        if (inlineStyle != null && inlineStyle.getCount() != 0)
        {
            this.styleBuilder.mergeRules(inlineStyle, 0, Version2.inlineVersion);
        }

        if (additional != null)
        {
            this.styleBuilder.mergeRules(additional, 0, Version2.inlineVersion);
        }

        this.styleBuilder.writeTo(target);
    }

    private void applyParentStyle(StyleCollection2 target)
    {
        if (this.frames.size() == 0)
        {
            return;
        }

        CollectionMerger.merge(target, this.getFrame(1).getCurrentStyle());
    }

    private CssStyle resolveStyle(StyleCollection2 source, boolean includeParent)
    {
        // getParentFrame is the bottom frame, the first one pushed, while defaultStyle comes from
        // the top frame.
        CssStyle parentStyle = this.getParentFrame().getCurrentStyle();
        CssStyle defaultStyle = this.getFrame(1).getCurrentStyle();
        return this.resolver.resolve(source.snapshot(), defaultStyle, parentStyle, includeParent);
    }

    private void applyNodeStyle(StyleCollection2 target, XmlElementNode node)
    {
        this.defaults.apply(target, node);
    }

    private CssStyle computeListStyle(ArrayList<FormatSet> collectedRules)
    {
        collectedRules.size();
        if (collectedRules.size() == 0)
        {
            return CssStyle.empty;
        }

        StyleCollection2 styles = new StyleCollection2();
        this.styleBuilder.clear();
        for (FormatSet rule : collectedRules)
        {
            for (ElementContainer entry : rule.getItems())
            {
                this.styleBuilder.mergeRules(rule.getMetadata(), 0, entry.getVersion());
            }
        }

        this.styleBuilder.writeTo(styles);
        this.frames.size();
        // The top frame here is the current node's frame, so the group style builds on the node's
        // own resolved style.
        CollectionMerger.merge(styles, this.getStyle(0));
        return this.resolveStyle(styles, true);
    }

    private StyleFrame getParentFrame()
    {
        return this.getFrame(this.frames.size());
    }

    // Counts from the top of the stack; out-of-range positions give the empty frame.
    private StyleFrame getFrame(int frameIndex)
    {
        // With three frames, index 1 gives frames[2] and index 3 gives frames[0], while index 0 or
        // 4 gives StyleFrame.EMPTY.
        return frameIndex > 0 && frameIndex <= this.frames.size() ? this.frames.get(this.frames.size() - frameIndex) : StyleFrame.EMPTY;
    }
}
