/*
 * Keeps chart properties in numbered slots of an ObjectList whose node link points at a parent
 * state's list, so a lookup can fall through to the parent. The public constructor builds a
 * default parent from the document and attaches it. Slot 4 holds a ChartMarker, and its properties
 * are chained to the parent marker's properties whenever slot 4 is set or a parent is attached.
 * copy clones the state and then replaces slots 4 to 7 with the results of their own copy methods.
 * hasContent reports whether any of the checked slots or extensions count as content.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Container for chart properties inherited from a parent state.
 */
final class ChartState implements Cloneable
{
    private ObjectList values = new DefaultsBase();
    /**
     * Read by syncMarker. It stays null in the default state built by createDefault, which stores
     * null in slot 4, so syncMarker returns before using it.
     */
    private ChartState parent;

    private ChartState()
    {
    }

    ChartState(DocumentBase document)
    {
        attachParent(createDefault(document));
    }

    final void attachParent(ChartState parent)
    {
        // The link goes in before the parent field is assigned, but the field must be set before
        // syncMarker runs, because syncMarker reads the parent's slot 4.
        values.setNode(new ParentStateLink(parent));
        this.parent = parent;
        syncMarker((ChartMarker) getStoredValue(4));
    }

    final ChartState copy()
    {
        // The clone is shallow, so the copy starts out sharing the list and the parent; the lines
        // below replace the list and the mutable slot objects.
        ChartState copy = (ChartState) memberwiseClone();
        copy.values = values.getParent();
        ChartMarker marker = (ChartMarker) getStoredValue(4);

        // setValue on slot 4 also re-chains the copied marker to the marker of the copy's parent,
        // which is the same parent the original uses.
        if (marker != null)
            copy.setValue(4, marker.copy());

        ShapeProperties10 shapeProperties =
            (ShapeProperties10) getStoredValue(5);

        if (shapeProperties != null)
            copy.setValue(5, shapeProperties.copy());

        StyleSettings styleSettings = (StyleSettings) getStoredValue(6);

        if (styleSettings != null)
            copy.setValue(6, styleSettings.copy());

        ExtensionList extensionList = (ExtensionList) getStoredValue(7);

        if (extensionList != null)
            copy.setValue(7, ChartElement.copyExtensions(extensionList));

        return copy;
    }

    final void setValue(int index, Object value)
    {
        values.set(index, value);

        // Any write to slot 4, including one from createDefault or copy, goes through syncMarker,
        // so a marker never stays unlinked from the parent marker.
        if (index == 4)
            syncMarker((ChartMarker) value);
    }

    final void removeValue(int index)
    {
        values.remove(index);
    }

    final Object getValue(int index)
    {
        return values.get(index);
    }

    final Object getStoredValue(int index)
    {
        return values.getOrNull(index);
    }

    /**
     * Reads the parent's list through the node link; with no parent attached, ParentStateLink
     * returns null here.
     */
    final Object getInheritedValue(int index)
    {
        return values.getNode().getValues().get(index);
    }

    final boolean hasValue(int index)
    {
        return values.isSet(index);
    }

    final void clear()
    {
        values.clear();
        values.setNext(null);
    }

    final boolean hasContent()
    {
        ChartMarker marker = (ChartMarker) getStoredValue(4);

        if (marker != null && marker.hasContent())
            return true;

        // Slots 0, 4 and 7 are always checked. Slot 5 is added only when the shape properties are
        // missing or empty, and a match on this set counts as content.
        ColumnInfo2 properties = new ColumnInfo2();

        properties.add(0);
        properties.add(4);
        properties.add(7);

        ShapeProperties10 shapeProperties =
            (ShapeProperties10) getStoredValue(5);

        if (shapeProperties == null || shapeProperties.isEmpty())
            properties.add(5);

        if (values.matches(properties.toArray(), null))
            return true;

        ExtensionList extensionList = (ExtensionList) getStoredValue(7);

        if (extensionList != null)
        {
            // Any extension id other than this one fixed id counts as content. A list holding only
            // that id, or no list, leaves the result false.
            for (String id : (Iterable<String>) extensionList.getItems())
            {
                if (!StringUtil2.equalsString(id, "{C3380CC4-5D6E-409C-BE32-E72D297353CC}"))
                    return true;
            }
        }

        return false;
    }

    private void syncMarker(ChartMarker marker)
    {
        if (marker == null)
            return;

        ChartMarker parentMarker = (ChartMarker) parent.
            getStoredValue(4);

        if (parentMarker != null)
            marker.getProperties().attachParent(parentMarker.getProperties());
    }

    private static ChartState createDefault(DocumentBase document)
    {
        // Slot 2 is the inverse of the document's compatibility-mode flag.
        boolean isExcelChart = ChartCalculator.hasCompatibilityMode(document);

        ChartState state = new ChartState();
        state.setValue(0, 0);
        state.setValue(1, -1);
        state.setValue(2, !isExcelChart);
        state.setValue(3, Boolean.FALSE);
        state.setValue(4, null);
        state.setValue(5, null);
        state.setValue(6, null);
        state.setValue(7, null);

        return state;
    }

    private Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }


    /**
     * Hands the parent's value list to the lookup chain. deepCopy also copies the parent state, so
     * a copied link no longer shares the original parent.
     */
    static final class ParentStateLink implements StyleHolder, Cloneable
    {
        private ChartState parent;

        public ParentStateLink(ChartState parent)
        {
            this.parent = parent;
        }

        @Override
        public final ObjectList getValues()
        {
            if (parent != null)
                return parent.values;
            else
                return null;
        }

        @Override
        public final StyleHolder deepCopy()
        {
            ParentStateLink copy = (ParentStateLink) memberwiseClone();

            if (parent != null)
                copy.parent = parent.copy();

            return copy;
        }

        private Object memberwiseClone()
        {
            try
            {
                return clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
