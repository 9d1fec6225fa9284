/*
 * Builds an outline entry from a parsed declaration block and exposes it through the OutlineNode
 * accessors. read pulls the title, destination, style and child list from the block under fixed
 * PdfNameKey codes and fills defaults when a declaration is missing. Children come only from
 * DestinationRef entries in the kids list, each wrapped in a new Bookmark. resolveNode replaces
 * four keyword values before the destination is wrapped.
 */
package com.belvovio.signature.internal.c.a.i.internal.flags;

import com.belvovio.signature.internal.drawing.internal.colors.CssConstants.Keywords;
import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.drawing.internal.colors.CssValueList;
import com.belvovio.signature.internal.c.a.i.internal.colors.Searcher;
import com.belvovio.signature.internal.css.converters.Converter;
import com.belvovio.signature.internal.css.converters.HandlerRegistry;
import com.belvovio.signature.internal.c.a.i.internal.destinations.DestinationRef;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ItemStyle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.listener.DeclarationBlock;
import com.belvovio.signature.internal.c.a.i.internal.values.ArgumentValue;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class OutlineItem
        implements OutlineNode {
    private String title;
    /**
     * Stays null until read or setChildren assigns it; getChildren hands out this same list, not a
     * copy.
     */
    private IGenericList<Bookmark> children;
    private ItemStyle style = ItemStyle.item0;
    private ArgumentValue destination;

    /**
     * Static factory; the title variable below is reused for each declaration read in turn.
     */
    public static OutlineItem read(Searcher context) {
        // The context must be a DeclarationBlock, or this cast throws ClassCastException.
        DeclarationBlock block = (DeclarationBlock) context.getContext();
        OutlineItem item = new OutlineItem();
        // A missing title declaration leaves the title null.
        CssValue title = block.getDeclaration(PdfNameKey.Code114Item);
        if (title != null) {
            item.title = title.getStringValue();
        }
        // Bold becomes VALUE_700_0 and normal, bolder and lighter become VALUE_400_0; a null
        // result falls back to VALUE_400_0 too.
        title = resolveNode(block.getDeclaration(PdfNameKey.Code127Item));
        if (title != null) {
            item.destination = ArgumentValue.of(title);
        } else {
            item.destination = ArgumentValue.of(Keywords.VALUE_400_0);
        }
        title = block.getDeclaration(PdfNameKey.Code119Item);
        if (title != null) {
            // The style text is parsed by the converter registered for ItemStyle; a missing
            // declaration keeps item0.
            Converter converter = HandlerRegistry.findHandler(ItemStyle.class);
            item.style = (ItemStyle) converter.parse(title.getStringValue());
        } else {
            item.style = ItemStyle.item0;
        }
        // Children are always a fresh non-null list after read, even when the block has no kids
        // declaration.
        item.children = new List<>();
        CssValue kids = block.getDeclaration(PdfNameKey.Code298Item);
        if (kids != null) {
            // The kids value must be a CssValueList, or the cast throws.
            Iterator enumerator = ((CssValueList) kids).iterator();
            try {
                while (enumerator.hasNext()) {
                    CssValue value = (CssValue) enumerator.next();
                    // Values of any other type are skipped without error.
                    if (TypeHelper.isInstance(value, DestinationRef.class)) {
                        Bookmark bookmark = new Bookmark();
                        bookmark.setDestination(((DestinationRef) value).getDestination());
                        item.children.addItem(bookmark);
                    }
                }
            } finally {
                // The iterator may hold resources that need releasing.
                if (TypeHelper.isOfType(enumerator, IDisposable.class)) {
                    ((IDisposable) (enumerator)).dispose();
                }
            }
        }
        return item;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    @Override
    public IGenericList<Bookmark> getChildren() {
        return this.children;
    }

    public void setChildren(IGenericList<Bookmark> value) {
        this.children = value;
    }

    @Override
    public ItemStyle getStyle() {
        return this.style;
    }

    @Override
    public ArgumentValue getDestination() {
        return this.destination;
    }

    // Maps relative keyword values to their fixed counterparts; others pass through.
    private static CssValue resolveNode(CssValue value) {
        // Comparison is by reference, so only the shared keyword instances are replaced; an equal
        // but distinct value passes through unchanged.
        if (value == Keywords.normal) {
            return Keywords.VALUE_400_0;
        }
        if (value == Keywords.bold) {
            return Keywords.VALUE_700_0;
        }
        if (value == Keywords.bolder) {
            return Keywords.VALUE_400_0;
        }
        if (value == Keywords.lighter) {
            return Keywords.VALUE_400_0;
        }
        return value;
    }
}
