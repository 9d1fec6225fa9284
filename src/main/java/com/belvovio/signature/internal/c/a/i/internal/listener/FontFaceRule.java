/*
 * Models a @font-face rule whose content is one declaration block owned by this rule. getCssText
 * wraps that block's text, and each font getter reads one property from it: it converts a fixed
 * PdfNameKey to a property id through the owner sheet's engine, then asks the block for that id's
 * value. Its base gets rule type code 5, the value CssRule names FONT_FACE.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.vendor.shared.engine.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.vendor.shared.engine.internal.css.DeclarationBlockApi;
import com.belvovio.signature.internal.drawing.internal.colors.StyleRule;
import com.belvovio.signature.internal.array.StringFormatter;

public class FontFaceRule extends BasePathRenderer implements com.belvovio.signature.internal.vendor.shared.engine.internal.fontface.FontFaceApi {
    /**
     * The block is created in the field initializer, which Java runs after the superclass
     * constructor, and it is handed this rule.
     */
    private final DeclarationBlock declarations = new RuleDeclarationBlock(this);

    public FontFaceRule(ColorSpaceNames stylesheet, StyleRule parent) {
        super(stylesheet, parent, (short)5);
    }

    @Override
    public String getCssText() {
        return StringFormatter.format("@font-face {{ {0} }}", new Object[]{this.declarations.getCssText()});
    }

    @Override
    public void setCssText(String value) {
        throw new NotImplementedException();
    }

    /**
     * Returns the block itself, so declarations set through it are what the getters and getCssText
     * read.
     */
    @Override
    public DeclarationBlockApi getDeclarations() {
        return this.declarations;
    }

    @Override
    public String getFontFamily() {
        // A key with no declaration in the block resolves to index -1 and gives null; the other
        // getters differ only in the key.
        return this.declarations.getPropertyValue(this.getOwnerSheet().getEngine().getPropertyIndex(com.belvovio.signature.internal.c.a.i.internal.flags.PdfNameKey.Code114Item));
    }

    @Override
    public String getFontStyle() {
        return this.declarations.getPropertyValue(this.getOwnerSheet().getEngine().getPropertyIndex(com.belvovio.signature.internal.c.a.i.internal.flags.PdfNameKey.Code298Item));
    }

    @Override
    public String getFontWeight() {
        return this.declarations.getPropertyValue(this.getOwnerSheet().getEngine().getPropertyIndex(com.belvovio.signature.internal.c.a.i.internal.flags.PdfNameKey.Code119Item));
    }

    @Override
    public String getFontStretch() {
        return this.declarations.getPropertyValue(this.getOwnerSheet().getEngine().getPropertyIndex(com.belvovio.signature.internal.c.a.i.internal.flags.PdfNameKey.Code127Item));
    }

    @Override
    public String getFontVariant() {
        return this.declarations.getPropertyValue(this.getOwnerSheet().getEngine().getPropertyIndex(com.belvovio.signature.internal.c.a.i.internal.flags.PdfNameKey.Code118Item));
    }

    @Override
    public String getUnicodeRange() {
        return this.declarations.getPropertyValue(this.getOwnerSheet().getEngine().getPropertyIndex(com.belvovio.signature.internal.c.a.i.internal.flags.PdfNameKey.Code120Item));
    }
}
