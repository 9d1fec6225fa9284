/*
 * Holds the settings for laying out one math paragraph and turns each math element into a drawing
 * node of the matching layout class. layoutElement is the entry point: it builds a node from a
 * copy of the caller's LayoutState and lays it out. That node passes this builder on as its
 * FormatProvider. The static checks report whether a paragraph uses only elements whose special
 * characters DefaultTextPathFactory supports. The remaining helpers measure text, with a fallback
 * when no measurer is given, and resolve the brush for a control character.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

import java.util.Iterator;

class MathLayoutBuilder implements FormatProvider
{
    public final MathParagraph paragraph;
    public final float fontScale;
    public final AsyncFunction<PortionFormat, Brush2> formatResolver;
    public final TextMeasurer2 measurer;
    /**
     * When true, fractions in paragraphs that are not in display mode are laid out at reduced
     * weight; see createLayoutNode.
     */
    public boolean shrinkFractions;
    
    MathLayoutBuilder(MathParagraph paragraph, float fontScale, AsyncFunction<PortionFormat, Brush2> formatResolver, TextMeasurer2 measurer, boolean shrinkFractions)
    {
        this.paragraph = paragraph;
        this.fontScale = fontScale;
        this.formatResolver = formatResolver;
        this.measurer = measurer;
        this.shrinkFractions = shrinkFractions;
    }
    
    /**
     * The builder is its own format data, so any node holding it as FormatProvider reaches these
     * settings directly.
     */
    @Override
    public final MathLayoutBuilder getFormatData()
    {
        return this;
    }
    
    public final TextPathFactory getLayoutOptions()
    {
        return TextPathFactoryHolder.factory;
    }
    
    /**
     * The parent is required, but a null element is allowed and yields a NullDrawingHandler.
     * Because the state is copied, the fraction shrink in createLayoutNode never changes the
     * caller's LayoutState.
     */
    public final DrawingHandlerBase layoutElement(IMathElement element, FormatProvider parent, LayoutState state)
    {
        if (parent == null)
            throw new ArgumentNullException("parent");
        
        DrawingHandlerBase node = this.createLayoutNode(element, parent, state.copy());
        node.layout();
        return node;
    }

    /**
     * A plain flag that callers set and read. Nothing in this class changes it.
     */
    private boolean spacingApplied;
    final boolean getSpacingApplied()
    {
        return this.spacingApplied;
    }
    final void setSpacingApplied(boolean value)
    {
        this.spacingApplied = value;
    }
    private boolean shrinkApplied;
    final boolean getShrinkApplied()
    {
        return this.shrinkApplied;
    }
    final void setShrinkApplied(boolean value)
    {
        this.shrinkApplied = value;
    }
    
    /**
     * Tests element types in a fixed order and builds the first match. Left and right
     * sub-superscripts share SubSuperscriptBox, and subscripts and superscripts share
     * ScriptLayoutBox. Each node gets its own copy of the state. A type that matches no branch
     * throws NotImplementedException.
     */
    private DrawingHandlerBase createLayoutNode(IMathElement element, FormatProvider parent, LayoutState state)
    {
        if (element == null)
        {
            return new NullDrawingHandler(parent);
        }
        else if (TypeHelper.isOfType(element, MathBlock.class))
        {
            return new MathBlockBox((MathBlock) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathematicalText.class))
        {
            return new MathPortion((MathematicalText) element, parent, state.copy(), null);
        }
        else if (TypeHelper.isOfType(element, MathFraction.class))
        {
            // scale the fraction down once per layout state
            if (shrinkFractions && !paragraph.isDisplayMode() && !state.enabled)
            {
                // A weight of 1.0 becomes 0.772. Setting enabled before the copies are taken marks
                // that state, so a fraction laid out from a copy of it is not shrunk again to
                // about 0.596.
                state.weight *= 0.772f;
                state.enabled = true;
            }

            MathFraction fraction = (MathFraction) element;
            // Fraction types 2 and 3 have their own layouts. Every other value, including unknown
            // ones, falls to FractionRenderer.
            switch (fraction.getFractionType())
            {
                case 2:
                    return new MathFractionLayout(fraction, parent, state.copy());
                case 3:
                    return new SkewedFractionLayout(fraction, parent, state.copy());
                default:
                    return new FractionRenderer(fraction, parent, state.copy());
            }
        }
        else if (TypeHelper.isOfType(element, MathLeftSubSuperscriptElement.class))
        {
            return new SubSuperscriptBox((MathLeftSubSuperscriptElement) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathRightSubSuperscriptElement.class))
        {
            return new SubSuperscriptBox((MathRightSubSuperscriptElement) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathSubscriptElement.class))
        {
            return new ScriptLayoutBox((MathSubscriptElement) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathSuperscriptElement.class))
        {
            return new ScriptLayoutBox((MathSuperscriptElement) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathRadical.class))
        {
            return new RadicalLayout((MathRadical) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathFunction.class))
        {
            return new MathFunctionLayout((MathFunction) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathDelimiter.class))
        {
            return new DelimiterLayout((MathDelimiter) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathArray.class))
        {
            return new MathArrayLayout((MathArray) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathMatrix.class))
        {
            return new MathMatrixLayout((MathMatrix) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathLimit.class))
        {
            return new LimitBoxLayout((MathLimit) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathNaryOperator.class))
        {
            return new NaryOperatorLayout((MathNaryOperator) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathAccent.class))
        {
            return new MathAccentBox((MathAccent) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathBar.class))
        {
            return new MathBarLayout((MathBar) element, parent, state.copy());
        }
        else if (TypeHelper.isOfType(element, MathBox.class))
        {
            return new MathBoxLayout((MathBox) element, parent, state.copy());
        }
        throw new NotImplementedException();
    }

    /**
     * Returns true only if every block passes isSimpleElement, so an empty paragraph counts as
     * plain. Each item is cast to MathBlock, and the iterator is disposed even on an early return.
     */
    public static boolean isPlainParagraph(IMathParagraph paragraph)
    {
        Iterator iterator = paragraph.iterator();
    
        try 
        {
            while (iterator.hasNext())
            {
                MathBlock block = (MathBlock) iterator.next();
                if (!isSimpleElement(block))
                    return false;
            }
            return true;
        }
        finally 
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    final ChartMetrics createSpacing(float spacing)
    {
        return new ChartMetrics(spacing);
    }

    /**
     * Recursive. Text is always simple. Delimiters, n-ary operators and accents also need each of
     * their characters to be supported by DefaultTextPathFactory. The listed structural types only
     * need simple children, and any other type is not simple.
     */
    public static boolean isSimpleElement(IMathElement element)
    {
        if (TypeHelper.isOfType(element, MathematicalText.class))
            return true;
        
        if (TypeHelper.isOfType(element, MathDelimiter.class))
        {
            MathDelimiter delimiter = (MathDelimiter)element;
            return DefaultTextPathFactory.isSupported(delimiter.getSeparatorCharacter()) && 
            DefaultTextPathFactory.isSupported(delimiter.getBeginningCharacter()) && 
            DefaultTextPathFactory.isSupported(delimiter.getEndingCharacter()) && 
            hasSimpleChildren(element);
        }
        else
        {
            if (TypeHelper.isOfType(element, MathNaryOperator.class))
                return DefaultTextPathFactory.isSupported(((MathNaryOperator)element).getOperator()) && hasSimpleChildren(element);
            if (TypeHelper.isOfType(element, MathAccent.class))
                return DefaultTextPathFactory.isSupported(((MathAccent)element).getCharacter()) && hasSimpleChildren(element);
            if (TypeHelper.isOfType(element, MathBlock.class) || TypeHelper.isOfType(element, MathFraction.class) || TypeHelper.isOfType(element, BaseScript.class) || TypeHelper.isOfType(element, MathRadical.class) || TypeHelper.isOfType(element, MathFunction.class) || TypeHelper.isOfType(element, MathArray.class) || TypeHelper.isOfType(element, MathMatrix.class) || TypeHelper.isOfType(element, MathLimit.class) || TypeHelper.isOfType(element, MathBar.class) || TypeHelper.isOfType(element, MathBox.class))
                return hasSimpleChildren(element);
            return false;
        }
    }

    /**
     * An element without children counts as simple. The recursion goes as deep as the elements are
     * nested.
     */
    private static boolean hasSimpleChildren(IMathElement element)
    {
        for (IMathElement child : element.getChildren())
        {
            if (!isSimpleElement(child))
                return false;
        }
        return true;
    }

    /**
     * Without a measurer the text and format hint are ignored, and a font of the FontDefaults
     * family at the requested em size is returned instead.
     */
    final TextFont measureText(MathematicalText text, byte formatHint, float emSize)
    {
        return measurer != null
            ? measurer.measureText(text, formatHint, emSize)
            : TextFont.fromFamily(FontDefaults.createCambriaMathFont().getFontFamily(), emSize, 0);
    }

    /**
     * result works as a one-slot output parameter and must hold at least one element. Explicit
     * portion properties win and are turned into a brush by formatResolver. Without them, a
     * MathPortion node supplies its own font settings. Otherwise the slot is set to null and false
     * is returned.
     */
    final boolean tryResolveFormat(ControlCharacterHolder holder, DrawingHandlerBase node, Brush2[] result)
    {
        PortionFormat properties = (PortionFormat) holder.getControlCharacterProperties().getValue();
        if (properties != null)
        {
            result[0] = this.formatResolver.invoke(properties);
            return true;
        }
        else
        {
            if (TypeHelper.isOfType(node, MathPortion.class))
            {
                result[0] = TypeHelper.as(node, MathPortion.class).getFontSettings();
                return true;
            }
            result[0] = null;
            return false;
        }
    }

    /**
     * Delegate type for an optional text measurer. When none is given, measureText uses its
     * fallback.
     */
    static abstract class TextMeasurer2 extends MulticastDelegate2
    {
        public abstract TextFont measureText(MathematicalText text, byte formatHint, float emSize);
    }
}
