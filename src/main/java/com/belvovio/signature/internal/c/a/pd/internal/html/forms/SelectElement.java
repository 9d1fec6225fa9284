/*
 * Exposes an HTML select element as a form element: value, name, id, type and the multiple flag go
 * straight to the wrapped element, while option handling goes through an OptionCollection built
 * once in the constructor from the element's own options. Reading the selection walks that
 * collection and gathers the values of selected options. Changing it clears every option first and
 * then marks the requested ones, by position or by value. Each walk disposes its iterator in a
 * finally block when that iterator is Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HtmlOptionsCollection;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.util.Iterator;

public class SelectElement extends FormElement<HTMLSelectElement> {
    /**
     * Set only by the constructor; every option read or change in this class goes through this
     * collection.
     */
    private OptionCollection options;

    public SelectElement(HTMLSelectElement select) {
        super(select, 2);
        setOptions(new OptionCollection(select, (HtmlOptionsCollection) select.getOptions()));
    }

    @Override
    public String getValue() {
        return getHtmlElement().getValue();
    }

    @Override
    public void setValue(String value) {
        getHtmlElement().setValue(value);
    }

    @Override
    public String getName() {
        return getHtmlElement().getName();
    }

    @Override
    public void setName(String value) {
        getHtmlElement().setName(value);
    }

    @Override
    public String getId() {
        return getHtmlElement().getId_Rename_Namesake();
    }

    @Override
    public void setId(String value) {
        getHtmlElement().setId_Rename_Namesake(value);
    }

    public String getType() {
        return getHtmlElement().getType();
    }

    public boolean getMultiple() {
        return getHtmlElement().getMultiple();
    }

    public void setMultiple(boolean value) {
        getHtmlElement().setMultiple(value);
    }

    /**
     * Returns values in collection order: an empty list when nothing is selected, and a repeated
     * value if several selected options share it.
     */
    public IGenericList<String> getSelectedOptions() {
        GenericList<String> retval = new GenericList<>();
        Iterator optIterator = getOptions().iterator();
        try {
            while (optIterator.hasNext()) {
                OptionElement opt = (OptionElement) optIterator.next();
                if (opt.getSelected()) {
                    retval.addItem(opt.getValue());
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(optIterator, Disposable.class)) {
                ((Disposable) optIterator).dispose();
            }
        }

        return retval;
    }

    public OptionCollection getOptions() {
        return this.options;
    }

    private void setOptions(OptionCollection value) {
        this.options = value;
    }

    /**
     * Two guards run before any change: no indices does nothing, and more than one index on a
     * select without the multiple flag is ignored, so the current selection stays as it was.
     */
    public void selectItems(int... indices) {
        if (indices.length == 0) {
            return;
        }
        if (indices.length > 1 && !getMultiple()) {
            return;
        }
        // Deselect all
        Iterator deselectIterator = getOptions().iterator();
        try {
            while (deselectIterator.hasNext()) {
                ((OptionElement) deselectIterator.next()).setSelected(false);
            }
        } finally {
            if (TypeUtils.isInstanceOf(deselectIterator, Disposable.class)) {
                ((Disposable) deselectIterator).dispose();
            }
        }

        // Indices are looked up only after the deselection pass, so if a lookup fails, the options
        // stay cleared apart from indices already applied; a repeated index just selects the same
        // option again.
        for (int i : indices) {
            getOptions().get_Item(i).setSelected(true);
        }
    }

    /**
     * Same guards as the index overload. Every option whose value appears in values is selected,
     * so with values {"a"} and two options both valued "a", both end up selected even without the
     * multiple flag. Values that match no option are skipped, and if none match, nothing is left
     * selected.
     */
    public void selectItems(String... values) {
        if (values.length == 0) {
            return;
        }
        if (values.length > 1 && !getMultiple()) {
            return;
        }
        // Deselect all
        Iterator enumerator = getOptions().iterator();
        try {
            while (enumerator.hasNext()) {
                ((OptionElement) enumerator.next()).setSelected(false);
            }
        } finally {
            if (TypeUtils.isInstanceOf(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
        Iterator enumerator2 = getOptions().iterator();
        try {
            while (enumerator2.hasNext()) {
                OptionElement oe = (OptionElement) enumerator2.next();
                if (ArrayHelper.indexOf(values, oe.getValue()) != -1) {
                    oe.setSelected(true);
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(enumerator2, Disposable.class)) {
                ((Disposable) enumerator2).dispose();
            }
        }
    }
}
