/*
 * Abstract base for inline objects that take up a single character in collected text.
 * applyProperties reads geometry values, an id and, in strict mode only, a text value that must
 * not be empty. getBox returns the stored box, except that for box kind 9 it uses the subclass's
 * resolveBox when that gives a non-null result. The node accepts no children and keeps a parent
 * area node that is set from outside.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.areas.AreaNode;
import com.belvovio.signature.internal.c.a.pd.internal.borders.NameValue;
import com.belvovio.signature.internal.c.a.pd.internal.borders.TreeListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ParentNodeAware;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.units.FontSizeInfo;

public abstract class FoInlineBox extends FoInlineNode implements ParentNodeAware, TreeListener {
    private NameValue properties;
    private FontSizeInfo box;
    private int widthValue;
    private FontSizeInfo childBox;
    private int heightValue;
    private String id;
    private String textContent;
    private AreaNode parentNode;

    protected FoInlineBox(StyleValue parent) {
        super(parent);
    }

    @Override
    public void applyProperties(PropertyResolver resolver) {
        super.applyProperties(resolver);
        this.properties = NameValue.parse(resolver);
        this.box = resolver.resolveValue(1).getNumber();
        this.widthValue = resolver.resolveValue(2).asInt();
        this.childBox = resolver.resolveValue(8).getNumber();
        this.heightValue = resolver.resolveValue(63).asInt();
        this.id = resolver.resolveValue(92).asString();
        // Outside strict mode textContent is never assigned, so getTextContent returns null. In
        // strict mode a null or empty value is reported but is still stored.
        if (getSettings().isStrict()) {
            this.textContent = resolver.resolveValue(215).asString();
            if (StringHelper.isNullOrEmpty(this.textContent)) {
                getValidator().reportMissing(this, getName(), getSourcePosition());
            }
        }
    }

    @Override
    public NameValue getProperties() {
        return this.properties;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public FontSizeInfo getBox() {
        // For kind 9, a null from resolveBox falls back to the stored box; every other kind
        // returns the stored box directly.
        if (this.box.getKind() == 9) {
            FontSizeInfo b = resolveBox();
            if (b != null) {
                return b;
            }
        }
        return this.box;
    }

    public int getWidthValue() {
        return this.widthValue;
    }

    public FontSizeInfo getChildBox() {
        return this.childBox;
    }

    public int getHeightValue() {
        return this.heightValue;
    }

    @Override
    public AreaNode getParentNode() {
        return this.parentNode;
    }

    @Override
    public void setParentNode(AreaNode value) {
        this.parentNode = value;
    }

    public String getTextContent() {
        return this.textContent;
    }

    public abstract FontSizeInfo resolveBox();

    @Override
    public boolean canContain(int type) {
        // Refuses every child type, in line with appendText emitting one placeholder character
        // instead of any child text.
        return false;
    }

    @Override
    protected Stack2<TextBuilder> appendText(Stack2<TextBuilder> markers, TextBuilder sink) {
        if (sink != null) {
            // the object replacement character stands in for the inline object
            sink.append((char) 65532, this);
        }
        // Nothing is pushed onto or popped from markers, so the stack passes through unchanged
        // whether or not sink is null.
        return markers;
    }
}
