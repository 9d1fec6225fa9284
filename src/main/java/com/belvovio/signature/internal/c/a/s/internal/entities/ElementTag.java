/*
 * Holds a markup tag token whose name and attributes are built up one character at a time in
 * TextBuilder2 buffers, with name characters lowercased as they arrive. Attribute text goes
 * through currentAttribute, so startAttribute or addAttribute must run before any attribute append
 * call. removeDuplicateAttributes then prunes repeated names in place. getQualifiedName turns the
 * name into a cached Keyword, which matchesQualifiedName compares against.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodePredicate;
import com.belvovio.signature.internal.dom2.Keyword;
import com.belvovio.signature.internal.dom2.NodeInfo;
import com.belvovio.signature.internal.dom2.Span;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.css.values.KeywordMatcher;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public abstract class ElementTag extends Token {
    protected TextBuilder2 name;
    private boolean selfClosing;
    private AttributeList attributes;
    /**
     * Target of the attribute append methods; startAttribute and addAttribute both point it at the
     * attribute they add, so appends go to the newest one, and it is null until either has run.
     */
    private Attribute2 currentAttribute;
    /**
     * Filled from the name text on the first getQualifiedName call and returned as is afterwards.
     */
    private Keyword qualifiedNameCache;

    protected ElementTag(int type) {
        super(type);
        this.name = new TextBuilder2();
        this.attributes = new AttributeList();
    }

    public final String getName() {
        return this.name.toString();
    }

    public final void setName(String value) {
        // Clears the whole buffer before appending, so the name becomes exactly value rather than
        // value added to the old text.
        this.name.remove(0, this.name.length());
        this.name.append(value);
    }

    public final boolean isSelfClosing() {
        return this.selfClosing;
    }

    public final void setSelfClosing(boolean value) {
        this.selfClosing = value;
    }

    public final AttributeList getAttributes() {
        return this.attributes;
    }

    public final Keyword getQualifiedName() {
        if ( this.qualifiedNameCache == null )
        {
            this.qualifiedNameCache = Keyword.of( getName() );
        }

        return this.qualifiedNameCache;
    }

    /**
     * Characters not already lower-case are converted with the current culture first, e.g.
     * appending 'D', 'I', 'V' builds "div".
     */
    public final void appendNameChar(char ch) {
        if ( !CharHelper.isLowerCase(ch) )
            ch = CharHelper.toLowerCurrentCulture(ch);

        this.name.append(ch);
    }

    public final void appendAttributeNameChar(char ch) {
        this.currentAttribute.appendNameChar(ch);
    }

    public final void appendAttributeValueChar(char ch) {
        this.currentAttribute.appendValueChar(ch);
    }

    public final void appendAttributeNameChars(char[] chars) {
        this.currentAttribute.appendValueChars(chars);
    }

    /**
     * Keeps the first attribute with each name and removes later ones, reporting each removal to
     * onError when it is non-null and removing silently otherwise; e.g. [a, b, a] becomes [a, b]
     * with one report.
     */
    public final void removeDuplicateAttributes(NodePredicate onError)
    {
        List<String> attributeNames = new List<String>();
        for ( int i = 0; i < this.attributes.size(); i++ )
        {
            Attribute2 attribute = this.attributes.get_Item(i);
            String name = attribute.getName();
            if ( attributeNames.containsItem( name ) )
            {
                if ( onError != null )
                {
                    onError.handle(new NodeInfo((byte) 2, StringHelper.format("Duplicate attribute name '{0}'", new Object[]{name}), "", null, null, new Span(-1L, -1L, 0L, -1L, null, null)));
                }
                this.attributes.removeAt(i);
                // Removal shifts the next attribute down to index i, so i steps back to examine
                // it; for [a, b, a] removal at 2 sets i to 1, the loop makes it 2, the size is now
                // 2 and the scan ends.
                i--;
            }
            else
            {
                attributeNames.addItem( attribute.getName() );
            }
        }
    }

    /**
     * The attribute joins the list at once, so characters appended afterwards already show through
     * getAttributes.
     */
    public final void startAttribute() {
        this.currentAttribute = new Attribute2();
        this.attributes.addItem(this.currentAttribute);
    }

    public final void addAttribute(String name, String value) {
        if ( this.attributes == null )
            this.attributes = new AttributeList();

        this.currentAttribute = new Attribute2(name, value);
        this.attributes.addItem(this.currentAttribute);
    }

    public final boolean matchesQualifiedName(Keyword name) {
        return getQualifiedName().sameAs( name );
    }

    /**
     * Lookups scan in list order and stop at the first match; containsName and getValue compare
     * through StringHelper.areEqual, whereas containsAnyName ignores case.
     */
    public static class AttributeList extends List<Attribute2> {
        public final boolean containsName(String name) {
            for ( Attribute2 attribute : this )
            {
                if ( StringHelper.areEqual(attribute.getName(), name) )
                    return true;
            }

            return false;
        }

        public final boolean containsAnyName(String... names) {
            for ( Attribute2 attribute : this )
            {
                if ( KeywordMatcher.matchesAnyIgnoreCase(attribute.getName(), names) )
                    return true;
            }

            return false;
        }

        /**
         * Returns null both when no attribute has that name and when the first match has no value.
         */
        public final String getValue(String name) {
            for ( Attribute2 attribute : this )
            {
                if ( StringHelper.areEqual(attribute.getName(), (name)) )
                    return attribute.getValue();
            }

            return null;
        }

    }

    public static class Attribute2 {
        private TextBuilder2 name;
        private TextBuilder2 value;

        public Attribute2() {
            this.name = new TextBuilder2();
            this.value = new TextBuilder2();
        }

        public Attribute2(String name, String value) {
            this();

            this.name.append(name);
            this.value.append(value);
        }

        public final void appendNameChar(char ch) {
            if ( !CharHelper.isLowerCase(ch) )
                ch = CharHelper.toLowerCurrentCulture(ch);

            this.name.append(ch);
        }

        public final void appendValueChar(char ch) {
            if ( this.value == null )
                this.value = new TextBuilder2();

            this.value.append(ch);
        }

        public final void appendValueChars(char[] chars) {
            if ( this.value == null )
                this.value = new TextBuilder2();

            this.value.append(chars);
        }

        public final String getName() {
            return this.name.toString();
        }

        public final void setName(String value) {
            this.name.remove(0, this.name.length());
            this.name.append(value);
        }

        public final String getValue() {
            if(this.value == null) {
                return null;
            } else {
                return this.value.toString();
            }
        }

    }

}
