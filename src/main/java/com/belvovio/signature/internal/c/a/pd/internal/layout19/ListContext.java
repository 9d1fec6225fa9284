/*
 * Tracks one list level: its kind, its nesting depth and how many items it has produced.
 * nextMarker asks the owner's label sets for the next bullet or number. buildBox turns that
 * marker, or supplied nodes, into a text block through the shared element factory. It then shifts
 * the block so it hangs to the left of the item text, or, for description lists, moves the cursor
 * past it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.List;

public class ListContext {
    //region Enums
    public enum ListType {
        UNDEFINED,

        ITEMIZE,

        ENUMERATE,

        DESCRIPTION
    }
    //endregion

    private final ListType type;
    /**
     * Counts items: every nextMarker call and each buildBox call with nodes increments it. It is
     * also the index used for enumerate labels.
     */
    private int itemIndex = 0;
    private final int level;
    private ListOwner owner;

    //region Constructors
    ListContext(ListOwner owner, ListType type, int level) {
        LatexHelper.checkNotNull(type, "type");
        this.owner = owner;
        this.type = type;
        this.level = level;
    }

    //endregion

    //region Internal properties

    String nextMarker() {
        String result = null;
        switch (type) {
            case ITEMIZE: {
                // Bullets ignore the item position and pass -1, so every bullet at one level makes
                // the same label request.
                result = this.owner.itemLabels.labelFor(level, -1);
                break;
            }
            default:
            case UNDEFINED:
                throw new IllegalArgumentException("Specified type is undefined: " + type);

            case ENUMERATE: {
                // Numbers use the count before it is incremented, so the first item asks for index
                // 0.
                result = this.owner.enumLabels.labelFor(level, itemIndex);
                break;
            }

            case DESCRIPTION:
                break;
        }

        itemIndex++;

        return result;
    }

    ListType getType() {
        return type;
    }

    int getLevel() {
        return level;
    }

    public int getItemCount() {
        return itemIndex;
    }

    //endregion

    //region Public Methods

    public Element2 buildBox(Point2 p, DocumentPageSettings style, List<Element2> nodes) {
        ListType type = getType();
        if (type == ListType.UNDEFINED) {
            throw new IllegalArgumentException("Current list structure type " + type + " can't be parsed. Perhaps the list environment is missed");
        }

        TextBlock result = null;
        ElementFactory factory = FactoryBuilder.getInstance().getFactory();

        // Only itemize and enumerate without nodes get a generated marker; a description list
        // without nodes leaves result null and returns null.
        if (type == ListType.ITEMIZE || type == ListType.ENUMERATE)
            if (nodes == null)
                result = factory.createItemBox(nextMarker(), style.getDefaultColor(), p.x, p.y, style.getTextFontNameValue(), style.getTextFontStyle(), style.getTextFontSize());
        if (nodes != null) {
            result = factory.createItemBoxFrom(nodes, p.x, p.y, style.getTextFontName(), 1, style.getTextFontSize());
            itemIndex++;
        }
        if (result == null) {
            return null;
        }

        switch (type) {
            case ITEMIZE: {
                // A block 6 units wide passes -5 to moveLeft here, while enumerate passes -8
                // below, so the enumerate offset is three units larger.
                TextLayoutUtils.moveLeft(result, -(TextLayoutUtils.getWidth(result) - 1));
                break;
            }
            default:
            case UNDEFINED:
                break;

            case ENUMERATE: {
                TextLayoutUtils.moveLeft(result, -(TextLayoutUtils.getWidth(result) + 2));
                break;
            }

            case DESCRIPTION: {
                // Mutates the caller's point, so the text that follows starts after the label.
                p.x += TextLayoutUtils.getWidth(result);
                break;
            }
        }

        return result;
    }
    //endregion
}
