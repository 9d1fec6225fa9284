/*
 * Holds one paragraph entry's formatting values together with its index IX and a DEL value. Each
 * instance owns an inner ParaWrapper, an ElementNode that links the entry into a parent tree. The
 * wrapper is named "Para", asks the Para whether it is default, and names itself with the IX in
 * brackets. isDefault treats the entry as default only while del is 0, IX is unset and each value
 * object reports default.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.render.core.model.system.lang.DeepCloneable;
import com.belvovio.signature.internal.render.core.model.system.lang.StringHelper;

/**
 Paragraph properties.
 */
public class Para implements DeepCloneable, Cloneable
{
    public Para()
    {
        // A Para made here starts with a wrapper whose parent is null; ParaCollection.add later
        // sets that parent to the collection's owner.
        this(null);
    }

    Para(ElementNode parent)
    {
        ParaWrapper parentlink = new ParaWrapper(this, parent);
        parentLink = parentlink;
    }

    ElementNode getLink()
    {
        return parentLink;
    }

    String getName()
    {
        return "Para";
    }

    boolean isDefault()
    {
        // IX counts as unset only at Integer.MIN_VALUE, its initial value, so any setIX call, even
        // setIX(0), makes the entry non-default. Every value field is dereferenced, so a field set
        // to null through its setter makes this throw NullPointerException. tag and the parent
        // link play no part.
        return (del == 0) && (ix == Integer.MIN_VALUE) && indFirst.isDefault() && indLeft.isDefault()
            && indRight.isDefault() && spLine.isDefault() && spBefore.isDefault() && spAfter.isDefault()
            && horzAlign.isDefault() && bullet.isDefault() && bulletStr.isDefaultValue() && bulletFont.isDefault()
            && localizeBulletFont.isDefaultValue() && bulletFontSize.isDefault() && textPosAfterBullet.isDefault()
            && flags.isDefault();
    }

    private int del;

    /**
     Gets DEL.
     */
    public int getDel()
    {
        return del;
    }

    public void setDel(int value)
    {
        del = value;
    }

    /**
     * Integer.MIN_VALUE marks an IX that was never assigned; isDefault compares against it, and
     * ParaCollection.findParaByIx matches on this value.
     */
    private int ix = Integer.MIN_VALUE;

    /**
     Gets IX, the index of this paragraph entry.
     */
    public int getIX()
    {
        return ix;
    }

    public void setIX(int value)
    {
        ix = value;
    }

    /**
     Gets IND_FIRST. Amount to indent the first line of the paragraph.<p/>
     */
    public DoubleValue getIndFirst()
    {
        return indFirst;
    }

    /**
     Amount to indent the first line of the paragraph.<p/>
     */
    public void setIndFirst(DoubleValue value)
    {
        indFirst = value;
    }

    /**
     Gets IND_LEFT.
     */
    public DoubleValue getIndLeft()
    {
        return indLeft;
    }

    public void setIndLeft(DoubleValue value)
    {
        indLeft = value;
    }

    /**
     Gets IND_RIGHT.
     */
    public DoubleValue getIndRight()
    {
        return indRight;
    }

    public void setIndRight(DoubleValue value)
    {
        indRight = value;
    }

    /**
     Gets SP_LINE.
     */
    public DoubleValue getSpLine()
    {
        return spLine;
    }

    public void setSpLine(DoubleValue value)
    {
        spLine = value;
    }

    /**
     Gets SP_BEFORE.
     */
    public DoubleValue getSpBefore()
    {
        return spBefore;
    }

    public void setSpBefore(DoubleValue value)
    {
        spBefore = value;
    }

    /**
     Gets SP_AFTER.
     */
    public DoubleValue getSpAfter()
    {
        return spAfter;
    }

    public void setSpAfter(DoubleValue value)
    {
        spAfter = value;
    }

    /**
     Gets HORZ_ALIGN. Horizontal Alignment
     */
    public HorzAlign getHorzAlign()
    {
        return horzAlign;
    }

    /**
     Horizontal Alignment
     */
    public void setHorzAlign(HorzAlign value)
    {
        horzAlign = value;
    }

    /**
     Gets BULLET.
     */
    public Bullet getBullet()
    {
        return bullet;
    }

    public void setBullet(Bullet value)
    {
        bullet = value;
    }

    /**
     Gets BULLET_STR.
     */
    public Str2Value getBulletStr()
    {
        return bulletStr;
    }

    public void setBulletStr(Str2Value value)
    {
        bulletStr = value;
    }

    /**
     Gets BULLET_FONT.
     */
    public IntValue getBulletFont()
    {
        return bulletFont;
    }

    public void setBulletFont(IntValue value)
    {
        bulletFont = value;
    }

    /**
     Gets LOCALIZE_BULLET_FONT.
     */
    public LocalizeFont getLocalizeBulletFont()
    {
        return localizeBulletFont;
    }

    public void setLocalizeBulletFont(LocalizeFont value)
    {
        localizeBulletFont = value;
    }

    /**
     Gets BULLET_FONT_SIZE.
     */
    public DoubleValue getBulletFontSize()
    {
        return bulletFontSize;
    }

    public void setBulletFontSize(DoubleValue value)
    {
        bulletFontSize = value;
    }

    /**
     Gets TEXT_POS_AFTER_BULLET.
     */
    public DoubleValue getTextPosAfterBullet()
    {
        return textPosAfterBullet;
    }

    public void setTextPosAfterBullet(DoubleValue value)
    {
        textPosAfterBullet = value;
    }

    /**
     Gets FLAGS.
     */
    public BoolValue getFlags()
    {
        return flags;
    }

    public void setFlags(BoolValue value)
    {
        flags = value;
    }

    /**
     * Package-private value that isDefault does not read, so setting it never makes the entry
     * non-default.
     */
    private int tag;

    int getTag()
    {
        return tag;
    }

    void setTag(int value)
    {
        tag = value;
    }

    @Override
    public Object deepClone() throws Exception
    {
        // Object.clone copies each field by reference, parentLink included, so the raw copy shares
        // the original's wrapper and value objects. Any deeper copying is left to
        // CloneHelper.cloneMembers.
        Object clone = cloneRaw();
        CloneHelper.cloneMembers(clone);
        return clone;
    }

    protected Object cloneRaw()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Para implements Cloneable, so Object.clone cannot raise this for Para or its
            // subclasses; the wrap only turns the checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    class ParaWrapper extends ElementNode
    {
        private Para para;

        ParaWrapper(Para para, ElementNode parent)
        {
            super(para.getName(), parent);
            this.para = para;
        }

        @Override
        boolean isDefault()
        {
            return para.isDefault();
        }

        @Override
        protected String getFullName()
        {
            // Example: with IX 4 the name becomes the inherited full name followed by [4], which
            // tells sibling entries apart.
            return super.getFullName()
                + StringHelper.format("[{0}]", new Object[] { Integer.valueOf(para.getIX()) });
        }
    }

    private ElementNode parentLink;
    /**
     * Each value field is built from the same -1.7976931348623157E308 or Integer.MIN_VALUE
     * arguments. How those arguments are read is decided by the value types themselves.
     */
    private DoubleValue indFirst = new DoubleValue(-1.7976931348623157E308, Integer.MIN_VALUE);
    private DoubleValue indLeft = new DoubleValue(-1.7976931348623157E308, Integer.MIN_VALUE);
    private DoubleValue indRight = new DoubleValue(-1.7976931348623157E308, Integer.MIN_VALUE);
    private DoubleValue spLine = new DoubleValue(-1.7976931348623157E308, Integer.MIN_VALUE);
    private DoubleValue spBefore = new DoubleValue(-1.7976931348623157E308, Integer.MIN_VALUE);
    private DoubleValue spAfter = new DoubleValue(-1.7976931348623157E308, Integer.MIN_VALUE);
    private HorzAlign horzAlign = new HorzAlign(Integer.MIN_VALUE);
    private Bullet bullet = new Bullet(Integer.MIN_VALUE);
    /**
     * The bullet string starts empty and, like localizeBulletFont, is checked with isDefaultValue
     * rather than isDefault.
     */
    private Str2Value bulletStr = new Str2Value("");
    private IntValue bulletFont = new IntValue(Integer.MIN_VALUE, Integer.MIN_VALUE);
    private LocalizeFont localizeBulletFont = new LocalizeFont(Integer.MIN_VALUE);
    private DoubleValue bulletFontSize = new DoubleValue(-1.7976931348623157E308, Integer.MIN_VALUE);
    private DoubleValue textPosAfterBullet = new DoubleValue(-1.7976931348623157E308, Integer.MIN_VALUE);
    private BoolValue flags = new BoolValue(0, Integer.MIN_VALUE);
}
