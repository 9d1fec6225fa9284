/*
 * Splits the text-decoration shorthand into its color, style and line longhands. writeProperty
 * borrows the keyword maps of properties 245, 248 and 246 from the owner and sorts each unlinked
 * token into one or more of three lists. It then writes one list per longhand. The owner must hold
 * KeywordTermParser instances under those ids, since each lookup is cast to that type.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.util.Iterator;

public class TextDecorationProperty extends PropertyWriterBase {
    @Override
    public String getName() {
        return "text-decoration";
    }

    @Override
    public int getKind() {
        return 244;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public void writeProperty(StyleResolver owner, PropertyHandler handler, CssToken val, boolean isImportant) {
        KeywordMap colorMap = ((KeywordTermParser) owner.getItemById(245)).getLookup();
        KeywordMap decorStyleMap = ((KeywordTermParser) owner.getItemById(248)).getLookup();
        KeywordMap decorLineMap = ((KeywordTermParser) owner.getItemById(246)).getLookup();
        List colorList = new List();
        List styleList = new List();
        List lineList = new List();
        // Iterates the tokens that AbstractCssUnit.unlinkUnits returns for the value; the finally
        // block below releases this iterator.
        Iterator e = AbstractCssUnit.unlinkUnits(val).iterator();

        try {
            while (e.hasNext()) {
                CssToken v = (CssToken) e.next();
                switch (v.getType()) {
                    // A type 12 token goes to all three lists, so one such token applies to every
                    // longhand.
                    case 12:
                        colorList.addItem(v);
                        styleList.addItem(v);
                        lineList.addItem(v);
                        break;
                    // A type 27 token goes only to the color list.
                    case 27:
                        colorList.addItem(v);
                        break;
                    case 35:
                        // Lowercased so that the map lookups ignore the case of the written
                        // keyword.
                        String text = StringHelper.toLowerCase(v.getText());

                        // Maps are tried in the order color, style, line, so a word known to more
                        // than one map lands only in the first map that has it.
                        if (colorMap.get(text) != null) {
                            colorList.addItem(v);
                        } else if (decorStyleMap.get(text) != null) {
                            styleList.addItem(v);
                        } else if (decorLineMap.get(text) != null) {
                            lineList.addItem(v);
                        } else {
                            // A word in none of the three maps aborts the whole property before
                            // any longhand is written. Token types other than 12, 27 and 35 are
                            // not added to any list.
                            throw this.wrapString(text);
                        }
                }
            }
        } finally {
            if (TypeHelper.isInstance(e, IDisposable.class)) {
                ((IDisposable) e).dispose();
            }
        }

        // Each longhand is written in the order color, style, line, whether or not its list
        // received tokens.
        this.writeTermList(handler, "text-decoration-color", colorList, isImportant);
        this.writeTermList(handler, "text-decoration-style", styleList, isImportant);
        this.writeTermList(handler, "text-decoration-line", lineList, isImportant);
    }
}
