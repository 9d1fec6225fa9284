package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;

/**
* Represents image palette.
*/
public class PaletteBlock extends PropertyContainer
{
    /**
    * The version
    */
    private int version;

    /**
    * The flags
    */
    private int flags;

    /**
    * The lines
    */
    private ImageNameBlock lines;

    /**
    * The cookie
    */
    private ByteArrayDataBlock cookie;

    /**
    * Initializes a new instance of the {@link PaletteBlock} class.
    * 
    * @param values The values.
    */
    public PaletteBlock(Dictionary<String, Object> values)
    {
        super(values);

        // Lines and Cookie must be assigned before registerListeners runs, because it reads both
        // fields.
        lines = new ImageNameBlock(get(Dictionary.class, "Lines"));
        cookie = new ByteArrayDataBlock(get(Dictionary.class, "Cookie"));

        registerListeners();
    }

    /**
    * Initializes a new instance of the {@link PaletteBlock} class.
    */
    public PaletteBlock()
    {
        // Version 1 and flags 0 are set only here; they are fields, not dictionary entries, so the
        // dictionary constructor leaves both at 0.
        version = 1;
        flags = 0;
        lines = new ImageNameBlock();
        // The child's dictionary is stored under the same key the dictionary constructor reads it
        // back from.
        put("Lines", lines.toDictionary());
        cookie = new ByteArrayDataBlock();
        put("Cookie", cookie.toDictionary());

        registerListeners();
    }

    /**
    * Gets the Version.
    */
    public final int getVersion()
    {
        return version;
    }

    /**
    * Sets the Version.
    */
    private void setVersion(int value)
    {
        version = value;
    }

    /**
    * Gets the Flags.
    */
    public final int getFlags()
    {
        return flags;
    }

    /**
    * Sets the Flags.
    */
    private void setFlags(int value)
    {
        flags = value;
    }

    /**
    * Gets the Lines.
    */
    public final ImageNameBlock getLines()
    {
        return lines;
    }

    /**
    * Sets the Lines.
    */
    private void setLines(ImageNameBlock value)
    {
        lines = value;
    }

    /**
    * Gets the Cookie.
    */
    public final ByteArrayDataBlock getCookie()
    {
        return cookie;
    }

    /**
    * Sets the Cookie.
    */
    private void setCookie(ByteArrayDataBlock value)
    {
        cookie = value;
    }

    private void registerListeners()
    {
        // Changes in either child are forwarded to this container's onChange with the child's own
        // sender and args, so listeners of this palette see them too.
        lines.listeners.add(new ChangeListener() {
            @Override
            public void onChange(Object sender, ChangeArgs args)
            {
                PaletteBlock.this.onChange(sender, args);
            }
        });
        cookie.listeners.add(new ChangeListener() {
            @Override
            public void onChange(Object sender, ChangeArgs args)
            {
                PaletteBlock.this.onChange(sender, args);
            }
        });
    }
}
