/*
 * Groups several values of a GlyphProvider node behind typed getters. Object values are fetched
 * with getReference and wrapped in a new CSS value object on each call. Lengths come from
 * getAttribute. The two counts are read by readInt, each with the type info of a different enum.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.css.CssFontSizeKeywordValue;
import com.belvovio.signature.internal.c.a.s.internal.css.CssFontSizeValue;
import com.belvovio.signature.internal.c.a.s.internal.css.CssLength;
import com.belvovio.signature.internal.c.a.s.internal.css.CssNameListValue;
import com.belvovio.signature.internal.css.enums.FontStretch;
import com.belvovio.signature.internal.css.enums.FontStyle2;
import com.belvovio.signature.internal.c.a.s.internal.styles.GlyphProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DocumentInfoAccessor extends ValueAccessorBase {
    //#region Constructors

    /**
     * Initializes a new instance of the {@link DocumentInfoAccessor} class.
     *
     * @param ownerNode the source node
     */
    public DocumentInfoAccessor(GlyphProvider ownerNode) {
        super(ownerNode);
    }

    //#endregion

    //#region Properties

    public final IGenericList<String> getNames() {
        // Only the name list is returned; the CssNameListValue built around key 114 is not kept
        // after the call.
        return new CssNameListValue(this.getReference(114)).getNames();
    }

    public final CssFontSizeKeywordValue getCollection() {
        return new CssFontSizeKeywordValue(this.getReference(116));
    }

    public final CssLength getTitle() {
        return this.getAttribute(117);
    }

    public final int getItemCount() {
        return this.readInt(TypeHelper.getTypeInfo(FontStyle2.class), 119);
    }

    /**
     * The returned VisibilityAccessor is built over this accessor's own source node, so both views
     * read the same node.
     */
    public final VisibilityAccessor getOwner() {
        return new VisibilityAccessor(this.getSource());
    }

    public final CssFontSizeValue getHeader() {
        return new CssFontSizeValue(this.getReference(127));
    }


    /**
     * Same kind of read as getItemCount, but with FontStretch type info and key 118, so the two
     * results are read against different enums.
     */
    public final int getFlagCount() {
        return this.readInt(TypeHelper.getTypeInfo(FontStretch.class), 118);
    }

    //#endregion
}
