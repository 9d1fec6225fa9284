package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;

/**
* Represents image byte array data.
*/
public class ByteArrayDataBlock extends PropertyContainer
{
    /**
    * The image data
    */
    private BoxedContent content;

    /**
    * Initializes a new instance of the {@link ByteArrayDataBlock} class.
    * 
    * @param values The values.
    */
    public ByteArrayDataBlock(Dictionary<String, Object> values)
    {
        super(values);

        // The nested dictionary is read straight from values under the "Photoshop" key, the same
        // key the Rectangle2 constructor writes.
        this.content = new BoxedContent((Dictionary) values.get_Item("Photoshop"));

        registerListeners();
    }

    /**
    * Initializes a new instance of the {@link ByteArrayDataBlock} class.
    */
    public ByteArrayDataBlock()
    {
        // An empty Rectangle2 takes the same path as an explicit one, so both store a "Photoshop"
        // entry.
        this(new Rectangle2());
    }

    /**
    * Initializes a new instance of the {@link ByteArrayDataBlock} class.
    * 
    * @param data The data.
    */
    public ByteArrayDataBlock(Rectangle2 data)
    {
        // content is built from data.Clone(), not from data itself; registerListeners needs
        // content assigned first.
        content = new BoxedContent(data.Clone());
        put("Photoshop", content.toDictionary());

        registerListeners();
    }

    /**
    * Gets the content.
    */
    public final BoxedContent getContent()
    {
        return content;
    }

    /**
    * Sets the content.
    */
    private void setContent(BoxedContent value)
    {
        this.content = value;
    }

    private void registerListeners()
    {
        content.listeners.add(new ChangeListener() {
            @Override
            public void onChange(Object sender, ChangeArgs args)
            {
                ByteArrayDataBlock.this.onChange(sender, args);
            }
        });
    }
}
