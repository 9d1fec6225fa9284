/*
 * Splits the target shorthand into target-name, target-new and target-position. writeProperty
 * borrows the keyword tables of the three registered longhand parsers from the StyleResolver. It
 * sorts each term of the value into one or more of three lists, then writes each list through
 * writeTermList. The entries at ids 294, 295 and 296 must be KeywordTermParser instances, or the
 * casts throw ClassCastException before any term is read.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.shaded.core.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.shaded.core.slides.internal.props.CssTerm;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.shaded.core.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.shaded.core.slides.ms.System.StringHelper;

import java.util.Iterator;

public class TargetProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase {
    @Override
    public String getName() {
        return "target";
    }

    @Override
    public int getKind() {
        return 297;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void writeProperty(com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver resolver,
                              com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler handler,
                              CssTerm value, boolean important) {
        // Looked up by id rather than built here, so the shorthand accepts exactly the keywords
        // the longhand parsers accept.
        com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> targetName =
                ((KeywordTermParser) resolver.getItemById(296)).getLookup();
        com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> targetNew =
                ((KeywordTermParser) resolver.getItemById(295)).getLookup();
        com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> targetPos =
                ((KeywordTermParser) resolver.getItemById(294)).getLookup();

        List<CssTerm> namev = new List<CssTerm>();
        List<CssTerm> newv = new List<CssTerm>();
        List<CssTerm> posv = new List<CssTerm>();

        // The iterator is declared outside the try so the finally block can dispose it even when a
        // cast or lookup inside the loop throws.
        Iterator iterator = AbstractCssUnit.unlinkUnits(value).iterator();
        try {
            while (iterator.hasNext()) {
                CssTerm item = (CssTerm) iterator.next();
                switch (item.getType()) {
                    case 35:
                        // A keyword may belong to several of the target sub-properties
                        String v = StringHelper.normalize(item.getText());
                        if (targetName.get(v) != null) {
                            namev.addItem(item);
                        }
                        if (targetNew.get(v) != null) {
                            newv.addItem(item);
                        }
                        if (targetPos.get(v) != null) {
                            posv.addItem(item);
                        }
                        break;
                    // Terms of type 36 go to target-name with no table check; a term of any type
                    // other than 35 or 36 is skipped.
                    case 36:
                        namev.addItem(item);
                        break;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // All three longhands are written, in the order name, new, position, even when a list is
        // empty, each with the shorthand's important flag.
        writeTermList(handler, "target-name", namev, important);
        writeTermList(handler, "target-new", newv, important);
        writeTermList(handler, "target-position", posv, important);
    }
}
