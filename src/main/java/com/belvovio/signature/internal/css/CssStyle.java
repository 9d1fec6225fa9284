/*
 * Builds a style node from a parsed declaration block, reading a name, a length kept in the
 * encoding field, a mode and a list of URL items. parse looks up each property in the block and
 * substitutes a default when one is absent. It converts keyword values through normalizeValue or
 * through the keyword handler registry. The resulting object exposes its name and items through
 * CssNode.
 */
package com.belvovio.signature.internal.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.engine.runtime.core.model.cssenum.CssMode;
import com.belvovio.signature.internal.c.a.a.g.css.CssDeclarationBlock;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.css.keywords.HandlerRegistry;
import com.belvovio.signature.internal.layout.core.model.css.units.Length2;
import com.belvovio.signature.internal.css.value.CssUrl;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.c.a.a.g.values.ValueHolderN;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class CssStyle implements CssNode {
    private String name;
    private ItemList<CssDeclaration> items;
    private CssMode mode;
    private Length2 encoding;

    /**
     * Only mode gets a default here; name, encoding and items stay null unless the object comes
     * from parse.
     */
    public CssStyle() {
        mode = CssMode.Default;
    }

    public static CssStyle parse(ValueHolderN valueHolder) {
        // The value holder must carry a CssDeclarationBlock in getValueA, otherwise the cast
        // throws ClassCastException.
        CssDeclarationBlock declarationBlock = (CssDeclarationBlock) valueHolder.getValueA();
        CssStyle retval = new CssStyle();
        Element2 name = declarationBlock.findDeclaration(CssPropertyName.Property114);
        if (name != null) {
            retval.name = name.getDisplay();
        }
        // normalizeValue passes null through, so a missing declaration falls to the default below;
        // a keyword is mapped first, so bold becomes sevenHundredPx before Length2.create.
        Element2 encoding = normalizeValue(declarationBlock.findDeclaration(CssPropertyName.Property127));
        if (encoding != null) {
            retval.encoding = Length2.create(encoding);
        } else {
            retval.encoding = Length2.create(StyleConstants.fourHundredPx);
        }
        Element2 orientation = declarationBlock.findDeclaration(CssPropertyName.Property119);
        if (orientation != null) {
            retval.mode = (CssMode) HandlerRegistry.getHandler(CssMode.class).fromKeyword(orientation.getDisplay());
        } else {
            retval.mode = CssMode.Default;
        }
        // After parse, items is always a list, which is empty when Property298 is absent or holds
        // no URL values.
        retval.items = new ItemList2<CssDeclaration>();

        Element2 itemsDecl = declarationBlock.findDeclaration(CssPropertyName.Property298);
        if (itemsDecl != null) {
            // The Property298 declaration must be an ElementList2, otherwise the cast fails.
            Iterator iterator = ((ElementList2) itemsDecl).iterator();
            try {
                while (iterator.hasNext()) {
                    Element2 value = (Element2) iterator.next();
                    // Only CssUrl entries become declarations, each with the URL text as its value
                    // and no name.
                    if (TypeUtils.isType(value, CssUrl.class)) {
                        CssDeclaration item = new CssDeclaration();
                        item.setValue(((CssUrl) value).getText());
                        retval.items.addItem(item);
                    }
                }
            } finally {
                // release the iterator if it holds resources
                if (TypeUtils.isType(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        return retval;
    }

    /*
	 * Gets the name.
	 *
	 */
    @Override
    public String getName() {
        return name;
    }

    /*
	 * Gets the items.
	 *
	 */
    @Override
    public ItemList<CssDeclaration> getItems() {
        return items;
    }

    /**
     * Compares by reference, so only the shared StyleConstants keyword instances are mapped:
     * normal, bolder and lighter give fourHundredPx, and bold gives sevenHundredPx. Anything else,
     * including null or an equal but distinct object, is returned unchanged.
     */
    private static Element2 normalizeValue(Element2 value) {
        if (value == StyleConstants.normalKeyword) {
            return StyleConstants.fourHundredPx;
        } else if (value == StyleConstants.boldKeyword) {
            return StyleConstants.sevenHundredPx;
        } else if (value == StyleConstants.bolderKeyword) {
            return StyleConstants.fourHundredPx;
        } else if (value == StyleConstants.lighterKeyword) {
            return StyleConstants.fourHundredPx;
        } else {
            return value;
        }
    }
}
