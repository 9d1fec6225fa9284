package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.engine.format.diagram.runtime.system.collections.ListHelper;

import java.util.ArrayList;

/// <summary>
/// Collection of format text.
/// </summary>
public class FormatTxtCollection extends Collection {
    /// <summary>
    /// Ctor.
    /// </summary>
    FormatTxtCollection() {
    }

    /// <summary>
    /// Add new FormatTxt.
    /// </summary>
    /// <param name="formatTxt">it must be any subclass of FormatTxt.</param>
    public int add(FormatTxt formatTxt) {
        return ListHelper.addItem(getList(), formatTxt);
    }

    public void remove(FormatTxt formatTxt) {
        getList().remove(formatTxt);
    }

    /// <summary>
    /// Provides FormatTxt objects by index of them in collection.
    /// </summary>
    /// <param name="index">Index.</param>
    /// <returns>Requested FormatTxt.</returns>
    public FormatTxt get(int index) {
        return (FormatTxt) getList().get(index);
    }

    /**
     * Returns the string value (text) inside the collection.
     */
    public String getText()
    {
        String txt = "";
        for (FormatTxt formatTxt : (ArrayList<FormatTxt>)getList())
        {
            txt += formatTxt.getValue();
        }

        return txt;
    }

    public void setWholeText(String value)
    {

        //clear collection
        getList().clear();

        //Create "Txt" object
        Txt txt = new Txt(value);

        //Add it to collection
        ListHelper.addItem(getList(), txt);
    }
}
