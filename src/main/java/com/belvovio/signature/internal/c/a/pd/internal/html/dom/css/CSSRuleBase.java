package com.belvovio.signature.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleSheetImpl;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Int16Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Base for CSS rules. Two rules are equal when they have the same type code and the same CSS text,
 * so equality can change whenever setCSSText changes the text.
 */
public abstract class CSSRuleBase extends DOMObject implements ICSSRule
{
    /** 
     The rule is unknown to the implementation.
    */
    public final static short UNKNOWN_RULE = 0;

    /** 
     The rule is a style rule.
    */
    public final static short STYLE_RULE = 1;

    /** 
     The rule is a @charset rule.
    */
    public final static short CHARSET_RULE = 2;

    /** 
     The rule is a @import rule.
    */
    public final static short IMPORT_RULE = 3;

    /** 
     The rule is a @media rule.
    */
    public final static short MEDIA_RULE = 4;

    /** 
     The rule is a @font-face rule
    */
    public final static short FONT_FACE_RULE = 5;

    /** 
     The rule is a @page rule.
    */
    public final static short PAGE_RULE = 6;

    /** 
     The rule is a @margin rule.
    */
    public final static short MARGIN_RULE = 9;

    /** 
     The rule is a @supports rule.
    */
    public final static short SUPPORTS_RULE = 11;

    /** 
     The rule is a @keyframes rule.
    */
    public final static short KEYFRAMES_RULE = 7;

    /** 
     The rule is a @keyframe rule.
    */
    public final static short KEYFRAME_RULE = 8;


    /**
     * This is kept as the concrete StyleSheetImpl, so the constructor accepts only that
     * implementation of ICSSStyleSheet.
     */
    private final StyleSheetImpl styleSheet;
    private final ICSSRule parentRule;
    private final short type;

    protected CSSRuleBase(ICSSStyleSheet parentStylesheet, ICSSRule parentRule, short type)
    {
        // Any parent stylesheet other than a StyleSheetImpl throws ClassCastException here. A null
        // parent is stored as null.
        styleSheet = (StyleSheetImpl) parentStylesheet;
        this.parentRule = parentRule;
        this.type = type;
    }

    public static boolean areSameRule(CSSRuleBase lhs, CSSRuleBase rhs)
    {
        return ObjectHelper.areEqual(lhs, rhs);
    }

    public static boolean areDifferentRules(CSSRuleBase lhs, CSSRuleBase rhs)
    {
        return !ObjectHelper.areEqual(lhs, rhs);
    }

    @Override
    public short getType()
    {
        return type;
    }

    @Override
    public abstract String getCSSText();
    @Override
    public abstract void setCSSText(String value);

    public StyleSheetImpl getStyleSheet()
    {
        return styleSheet;
    }

    @Override
    public ICSSStyleSheet getParentStyleSheet()
    {
        return styleSheet;
    }

    @Override
    public ICSSRule getParentRule()
    {
        return parentRule;
    }

    /**
     * Subclasses that override this must keep hashCode consistent, since hashCode is built from
     * the same text and type.
     */
    protected boolean equalsContent(CSSRuleBase other)
    {
        return ObjectHelper.areEqual(getCSSText(), other.getCSSText()) && type == other.type;
        
    }

    @Override
    public int hashCode()
    {
        String text = getCSSText();

        // Mixes the hash of the CSS text with the type. Null text hashes as 0, so two rules with
        // null text and the same type share a hash.
        return ((text != null ? text.hashCode() : 0) * 397) ^ Int16Helper.getHashCode(type);
        
    }

    @Override
    public boolean equals(Object obj)
    {
        // An argument that cannot be taken as a CSSRuleBase leaves other null and is handled by
        // the next check.
        CSSRuleBase other = TypeConverter.<CSSRuleBase>as(obj, CSSRuleBase.class);

        if (ObjectHelper.referenceEquals(null, other))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, other))
        {
            return true;
        }

        // Different rule types?
        if (other.getType() != getType())
        {
            return false;
        }

        return equalsContent(other);
    }
}
