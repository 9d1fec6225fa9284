/*
 * Models an inline formatting object. applyProperties stores margins, spaces, indents, spans,
 * lengths and keep values read from the resolver, and the getters return them unchanged. onStart
 * compares the height, min-height and max-height integer properties to decide whether the
 * inline-content check is enforced, then registers with the layout context. onEnd unregisters it
 * after the parent's end handling. processElement routes XSL-FO children: it adds markers, passes
 * unknown elements on, and reports inline-content violations.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.borders.Positioning;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.SizeContext;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.WrapperValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

public class FoInline extends FoInlineBase
{
    /**
     * Set to true only in the last branch of processElement. A marker child is added only after
     * that has happened.
     */
    private boolean hasMarker = false;
    private FontSizeInfo leftMargin;
    private int spaceBefore;
    private FontSizeInfo rightMargin;
    private int spaceAfter;
    private FontSizeInfo startIndent;
    private int endIndent;
    /**
     * Starts true, and onStart may clear it. processElement reports inline-content violations only
     * while it is false.
     */
    private boolean isFirstPass = true;
    private FontSizeInfo trailingSpace;
    private FontSizeInfo leadingSpace;
    private Value startSpan;
    private Value endSpan;
    private FontSizeInfo startLength;
    private FontSizeInfo endLength;
    private int keepTogether;
    private int keepWithNext;
    @SuppressWarnings("UwpDataContractViolation")
    private Positioning lengthHelper;

    public FoInline(StyleValue styleValue)
    {
        super(styleValue);
    }

    public FontSizeInfo getEndLength()
    {
        return endLength;
    }

    public FontSizeInfo getStartLength()
    {
        return startLength;
    }

    /**
     * Resolves the value read from property 222 against the given size context. It needs
     * applyProperties to have run first, or the field is null.
     */
    public int computeLeadingSpace(SizeContext sizeContext)
    {
        return trailingSpace.resolve(sizeContext);
    }

    /**
     * Resolves the value read from property 223 against the given size context. Like its partner,
     * it depends on applyProperties having run.
     */
    public int computeTrailingSpace(SizeContext sizeContext)
    {
        return leadingSpace.resolve(sizeContext);
    }

    public Value getStartSpan()
    {
        return startSpan;
    }

    public Value getEndSpan()
    {
        return endSpan;
    }

    public FontSizeInfo getStartIndent()
    {
        return startIndent;
    }

    public int getKeepTogether()
    {
        return keepTogether;
    }

    public int getKeepWithNext()
    {
        return keepWithNext;
    }

    @Override
    public void applyProperties(PropertyResolver propertyResolver)
    {
        super.applyProperties(propertyResolver);

        lengthHelper = new Positioning(propertyResolver);

        leftMargin = propertyResolver.resolveValue(1).asFontSize();
        spaceBefore = propertyResolver.resolveValue(2).asInt();
        rightMargin = propertyResolver.resolveValue(8).asFontSize();
        spaceAfter = propertyResolver.resolveValue(63).asInt();
        endIndent = propertyResolver.resolveValue(200).asInt();
        // The start indent is not read from the resolver and is always AUTO, type code 9.
        startIndent = new WrapperValue(IdentifierValue.of(9, "AUTO"));
        trailingSpace = propertyResolver.resolveValue(222).asFontSize();
        leadingSpace = propertyResolver.resolveValue(223).asFontSize();
        // The spans are kept as raw resolved values and are not converted the way the neighbouring
        // properties are.
        endSpan = propertyResolver.resolveValue(225);
        startSpan = propertyResolver.resolveValue(226);
        startLength = propertyResolver.resolveValue(117).asFontSize();
        endLength = propertyResolver.resolveValue(115).asFontSize();
        keepTogether = propertyResolver.resolveValue(69).asInt();
        keepWithNext = propertyResolver.resolveValue(49).asInt();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // A height value above zero is treated as set, and a negative max-height as unbounded.
        int height = getIntProperty(39);
        int minHeight = getIntProperty(24);
        int maxHeight = getIntProperty(36);

        // The check is enforced when an explicit height can grow, that is when max-height is
        // negative or above it. For example, height 50 with max 80 clears the flag, while height
        // 50 with max 30, or with max 0, leaves it set.
        if (height > 0) {
            if (maxHeight < 0) {
                isFirstPass = false;
            }
            else if (maxHeight > 0 && maxHeight > height) {
                isFirstPass = false;
            }
        }
        else if (minHeight > 0) {
            if (maxHeight < 0 || maxHeight > minHeight) {
                isFirstPass = false;
            }
        }

        // This is registered after the flag is settled, and onEnd unregisters it after the
        // parent's end handling.
        getLayoutContext().register(this);
    }

    @Override
    public void onEnd()
    {
        super.onEnd();
        getLayoutContext().unregister(this);
    }

    @Override
    public void processElement(Locator locator, String ns, String name)
    {
        if (StringHelper.equals("http://www.w3.org/1999/XSL/Format", ns))
        {
            if (StringHelper.equals(name, "marker")) {
                // A marker that arrives before hasMarker is set is dropped without being added.
                if (hasMarker) {
                    addElement(locator, "fo:marker", "(#PCDATA|%inline;|%block;)");
                }
            }
            else if (!isKnownElement(ns, name)) {
                processChild(locator, ns, name);
            }
            else if (!isFirstPass && requiresInlineContent(ns, name) && !isExcluded(ns, name))
            {
                reportViolation(locator, getContextPath(), ns, name, "rule.inlineContent");
            }
            else {
                hasMarker = true;
            }
        }
    }

    public FontSizeInfo getLeftMargin()
    {
        return leftMargin;
    }

    public int getSpaceBefore()
    {
        return spaceBefore;
    }

    public FontSizeInfo getRightMargin()
    {
        return rightMargin;
    }

    public int getSpaceAfter()
    {
        return spaceAfter;
    }

    public Positioning getLengthHelper()
    {
        return lengthHelper;
    }

    public int getEndIndent()
    {
        return endIndent;
    }

    @Override
    public String getName() {
        return "inline";
    }

    @Override
    public int getType() {
        return 35;
    }
}
