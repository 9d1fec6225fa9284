package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;

/**
* Represents writer.
*/
public final class StreamWriter2 extends PropertyContainer
{
    /**
    * The style sheet
    */
    private StyleSheetHolder styleSheet;

    /**
    * Initializes a new instance of the {@link StreamWriter2} class.
    * 
    * @param values The values.
    */
    public StreamWriter2(Dictionary<String, Object> values)
    {
        super(values);
        // The style sheet is built from the StyleSheet entry of values; registerListeners reads
        // the field, so it must run after this.
        styleSheet = new StyleSheetHolder(get(Dictionary.class, "StyleSheet"));

        registerListeners();
    }

    /**
    * Initializes a new instance of the {@link StreamWriter2} class.
    */
    public StreamWriter2()
    {
        // The holder is created first and its dictionary then stored under StyleSheet, keeping the
        // field and the entry in step.
        styleSheet = new StyleSheetHolder(true);
        put("StyleSheet", styleSheet.toDictionary());

        registerListeners();
    }

    /**
    * Gets the Style sheet.
    */
    public final StyleSheetHolder getStyleSheet()
    {
        return styleSheet;
    }

    /**
    * Sets the Style sheet.
    */
    private void setStyleSheet(StyleSheetHolder value)
    {
        styleSheet = value;
    }

    private void registerListeners()
    {
        // Style sheet changes reach this writer's own listeners through onChange.
        styleSheet.listeners.add(new ChangeListener() {
            @Override
            public void onChange(Object sender, ChangeArgs args)
            {
                StreamWriter2.this.onChange(sender, args);
            }
        });
    }
}
