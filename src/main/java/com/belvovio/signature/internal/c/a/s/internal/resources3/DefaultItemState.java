/*
 * Mutable default implementation of ItemState. Name and title start empty, path starts null, and
 * each instance builds its own info object from the default font supplied by Paths. Title has a
 * getter but no setter here, so it stays empty for every instance of this class.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.paths.Paths;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.FormattingElementList;

public class DefaultItemState implements ItemState
{
    private String name = StringHelper.EMPTY;
    private String title = StringHelper.EMPTY;
    private String path;
    /**
     * Replaced wholesale by setInfo; getInfo hands out this same object, so changes made through
     * it affect this state.
     */
    private FormattingElementList info;

    public DefaultItemState()
    {
        this.info = createDefaultInfo();
    }

    /**
     * Gets the name of the item.
     */
    @Override
    public final String getName()
    {
        return this.name;
    }

    public final void setName(String value)
    {
        this.name = value;
    }

    @Override
    public final String getTitle()
    {
        return this.title;
    }

    /**
     * Gets or sets the path.
     */
    @Override
    public final String getPath()
    {
        return this.path;
    }

    @Override
    public final void setPath(String value)
    {
        this.path = value;
    }

    /**
     * Gets or sets the Info.
     */
    @Override
    public final FormattingElementList getInfo()
    {
        return this.info;
    }

    @Override
    public final void setInfo(FormattingElementList value)
    {
        this.info = value;
    }

    /**
     * Sets code 7, copies the default font and its family name, and sets the flag to 1 when the
     * font size is at least its weight: size 12 with weight 10 gives 1, and size 9 with weight 10
     * gives 0.
     */
    private static FormattingElementList createDefaultInfo()
    {
        FormattingElementList tmp = new FormattingElementList();
        tmp.setCode(7);
        tmp.setFont(Paths.getInstance().getDefaultFont());
        tmp.setName(tmp.getFont().getFamily());
        tmp.setFlag(tmp.getFont().getSize() >= tmp.getFont().getWeight() ? 1 : 0);
        return tmp;
    }
}
