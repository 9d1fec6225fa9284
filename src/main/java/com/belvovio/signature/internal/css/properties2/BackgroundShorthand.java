/*
 * Expands the background shorthand into five longhand declarations. writeProperty fetches the
 * attachment, color, image, position and repeat parsers from the resolver by number. It sorts each
 * term of the value into one list per longhand, by term type or by which parser's keyword map
 * knows it. It then writes every list through writeTermList with the same important flag. The
 * color list is made non-empty before writing, so background-color is written even when the
 * shorthand names no color.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.CssGradientParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.terms.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper;

import java.util.Iterator;

public class BackgroundShorthand extends PropertyWriterBase {
    @Override
    public String getName() {
        return "background";
    }


    @Override
    public int getKind() {
        return 17;
    }


    @Override
    public boolean isTerminal() {
        return false;
    }


    @Override
    public void writeProperty(StyleResolver styleResolver, PropertyHandler handler, CssTerm values, boolean important) {
        // The numbers passed to getItemById select the sub-property parsers, and each cast throws
        // ClassCastException if the item has another type. Only their keyword maps are used below.
        KeywordTermParser attachmentParser = (KeywordTermParser) styleResolver.getItemById(18);
        KeywordTermParser colorParser = (KeywordTermParser) styleResolver.getItemById(20);
        CssGradientParser gradientParser = (CssGradientParser) styleResolver.getItemById(21);
        InitialValueParser positionParser = (InitialValueParser) styleResolver.getItemById(23);
        KeywordTermParser repeatParser = (KeywordTermParser) styleResolver.getItemById(24);
        KeywordMap<CssValue> attachmentLookup = attachmentParser.getLookup();
        KeywordMap<CssValue> colorLookup = colorParser.getLookup();
        KeywordMap<CssValue> gradientLookup = gradientParser.getLookup();
        KeywordMap<CssValue> positionLookup = positionParser.getLookup();
        KeywordMap<CssValue> repeatLookup = repeatParser.getLookup();
        List<CssTerm> attachments = new List();
        List<CssTerm> colors = new List();
        List<CssTerm> gradients = new List();
        List<CssTerm> positions = new List();
        List<CssTerm> repeats = new List();
        // The loop runs in try/finally so the iterator is disposed whenever it implements
        // IDisposable, also when a bad term throws partway through.
        Iterator iterator = AbstractCssUnit.unlinkUnits(values).iterator();
        try {
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                CssTerm value = (CssTerm) iterator.next();
                switch (value.getType()) {
                    // Terms of type 4 are dropped without going into any list.
                    case 4:
                        break;
                    // A type-12 term is copied into all five lists, so every longhand receives it.
                    case 12:
                        attachments.addItem(value);
                        colors.addItem(value);
                        gradients.addItem(value);
                        positions.addItem(value);
                        repeats.addItem(value);
                        break;
                    // Types 13 through 23 go only to background-position.
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        positions.addItem(value);
                        break;
                    // Types 24 and 41 go only to background-image, and type 27 only to
                    // background-color.
                    case 24:
                    case 41:
                        gradients.addItem(value);
                        break;
                    case 27:
                        colors.addItem(value);
                        break;
                    case 35:
                        // A keyword goes to the first sub-property that knows it
                        String curVal = StringHelper.toLowerCase(value.getText());
                        // The keyword is lowercased before any lookup, so matching ignores case.
                        // The order attachment, color, image, position, repeat decides ties: a
                        // word found in two maps lands only in the earlier list.
                        if (attachmentLookup.get(curVal) != null) {
                            attachments.addItem(value);
                            break;
                        } else if (colorLookup.get(curVal) != null) {
                            colors.addItem(value);
                            break;
                        } else if (gradientLookup.get(curVal) != null) {
                            gradients.addItem(value);
                            break;
                        } else if (positionLookup.get(curVal) != null) {
                            positions.addItem(value);
                            break;
                        } else if (repeatLookup.get(curVal) == null) {
                            if (!"auto".equals(curVal)) {
                                throw unexpectedType(value.getType());
                            }
                            break;
                        } else {
                            repeats.addItem(value);
                            break;
                        }
                    // Any other term type aborts the whole declaration. Nothing has been written
                    // yet, because all writing happens after the loop.
                    default:
                        throw unexpectedType(value.getType());
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // An empty color list gets an initial identifier so background-color is always written.
        // The other four lists may still be empty when passed to writeTermList.
        if (colors.size() == 0) {
            colors.addItem(AbstractCssUnit.createIdentifier(null, "initial"));
        }
        writeTermList(handler, "background-attachment", attachments, important);
        writeTermList(handler, "background-color", colors, important);
        writeTermList(handler, "background-image", gradients, important);
        writeTermList(handler, "background-position", positions, important);
        writeTermList(handler, "background-repeat", repeats, important);
    }
}
