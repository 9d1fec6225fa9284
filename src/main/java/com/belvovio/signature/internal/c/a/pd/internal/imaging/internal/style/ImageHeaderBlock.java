package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.ChangeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.GridInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources2.TextResourceLoader;

/**
 * Holds the editor, paragraph run, style run, grid info and rendered blocks, and forwards changes
 * from each of them to its own listeners.
 */
public final class ImageHeaderBlock extends PropertyContainer
{
    /**
    * The editor
    */
    private final ImageDescriptorBlock editor;

    /**
    * The paragraph run
    */
    private final Dimension2 paragraphRun;

    /**
    * The style run
    */
    private final TextRunSequence styleRun;

    /**
    * The grid info
    */
    private final PropertyContainer gridInfo;

    /**
    * The rendered
    */
    private final PropertyContainer rendered;

    /**
    * Initializes a new instance of the {@link ImageHeaderBlock} class.
    * 
    * @param values The values.
    */
    public ImageHeaderBlock(Dictionary<String, Object> values)
   
    {
        super(values);

        // Editor, ParagraphRun, StyleRun, GridInfo and Rendered all come from values.
        editor = new ImageDescriptorBlock((Dictionary) values.get_Item("Editor"));
        paragraphRun = new Dimension2((Dictionary) values.get_Item("ParagraphRun"));
        styleRun = new TextRunSequence((Dictionary) values.get_Item("StyleRun"));
        gridInfo = new GridInfo((Dictionary) values.get_Item("GridInfo"));
        rendered = new ShapeCollection2((Dictionary) values.get_Item("Rendered"));

        registerListeners();
    }

    /**
    * Initializes a new instance of the {@link ImageHeaderBlock} class.
    */
    public ImageHeaderBlock(Rectangle2 rect)
    {
        editor = new ImageDescriptorBlock();
        paragraphRun = new Dimension2();
        styleRun = new TextRunSequence();
        gridInfo = new GridInfo(
            TextResourceLoader.readTextResource("DefaultTyShGridInfo"));
        // Rendered gets rect.Clone() rather than rect itself.
        rendered = new ShapeCollection2(rect.Clone());

        // Child dictionaries are stored only after all five children exist;
        // UseFractionalGlyphWidths and AntiAlias are not set by this constructor.
        put("Editor", editor.toDictionary());
        put("ParagraphRun", paragraphRun.toDictionary());
        put("StyleRun", styleRun.toDictionary());
        put("GridInfo", gridInfo.toDictionary());
        put("Rendered", rendered.toDictionary());

        registerListeners();
    }

    /**
    * Converts this object to a dictionary.
    * 
    * @return The <see cref="IDictionary&lt;string, object&gt;"/>.
    */
    @Override
    public Dictionary<String, Object> toDictionary()
    {
        // A fresh dictionary is returned, with the last two keys only when set; child entries are
        // regenerated from the fields, so the grid info written out is the one held by this block.
        Dictionary<String, Object> dict = new Dictionary<String, Object>();
        dict.addItem("Editor", editor.toDictionary());
        dict.addItem("ParagraphRun", paragraphRun.toDictionary());
        dict.addItem("StyleRun", styleRun.toDictionary());
        dict.addItem("GridInfo", gridInfo.toDictionary());
        dict.addItem("Rendered", rendered.toDictionary());
        Boolean useFractionalGlyphWidths = getValue(Boolean.class, "UseFractionalGlyphWidths");
        if (useFractionalGlyphWidths != null)
        {
            dict.addItem("UseFractionalGlyphWidths", useFractionalGlyphWidths);
        }
        Integer antiAlias = getValue(Integer.class, "AntiAlias");
        if (antiAlias != null)
        {
            dict.addItem("AntiAlias", antiAlias);
        }
        return dict;
    }

    /**
    * Gets the Editor.
    */
    public final ImageDescriptorBlock getEditor()
    {
        return editor;
    }

    /**
    * Gets the ParagraphRun.
    */
    public final Dimension2 getParagraphRun()
    {
        return paragraphRun;
    }

    /**
    * Gets the StyleRun.
    */
    public final TextRunSequence getStyleRun()
    {
        return styleRun;
    }

    /**
    * Gets the GridInfo.
    */
    public final PropertyContainer getGridInfo()
    {
        return gridInfo;
    }

    /**
    * Gets the value of UseFractionalGlyphWidths.
    */
    public final boolean getUseFractionalGlyphWidths()
    {
        return get(Boolean.class, "UseFractionalGlyphWidths");
    }

    /**
    * Sets the value of UseFractionalGlyphWidths.
    */
    public final void setUseFractionalGlyphWidths(boolean value)
    {
        put("UseFractionalGlyphWidths", value);
    }

    /**
    * Gets the value of AntiAlias.
    */
    public final int getAntiAlias()
    {
        return get(Integer.class, "AntiAlias");
    }

    /**
    * Sets the value of AntiAlias.
    */
    public final void setAntiAlias(int value)
    {
        put("AntiAlias", value);
    }

    /**
    * Gets the Rendered.
    */
    public final PropertyContainer getRendered()
    {
        return rendered;
    }

    private void registerListeners()
    {
        // One handler serves all five children, and it passes on the changed value rather than the
        // sender.
        ChangeHandler listener = new ChangeHandler<ImageHeaderBlock, ChangeArgs>(this) {
            @Override
            protected void handleChange(ImageHeaderBlock sender, Object value, ChangeArgs args)
            {
                ImageHeaderBlock.this.onChange(value, args);
            }
        };
        editor.listeners.add(listener);
        paragraphRun.listeners.add(listener);
        styleRun.listeners.add(listener);
        gridInfo.listeners.add(listener);
        rendered.listeners.add(listener);
    }
}
