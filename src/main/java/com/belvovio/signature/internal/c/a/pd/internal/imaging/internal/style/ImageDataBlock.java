/*
 * Groups a paragraph style sheet (ImageCommonBlock) and its adjustments (ParagraphAdjustments)
 * under the ParagraphSheet and Adjustments keys. Built from a dictionary, it wraps the existing
 * entries; built with no arguments, it creates default children and writes their dictionaries into
 * itself. Either way, changes raised by either child are forwarded to this block's onChange.
 * Dimension2 holds one of these as its DefaultRunData and listens to it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeListener;

/**
* Represents image content data.
*/
public final class ImageDataBlock extends PropertyContainer
{
    /**
    * The paragraph sheet
    */
    private ImageCommonBlock paragraphSheet;

    /**
    * The adjustments
    */
    private ParagraphAdjustments adjustments;

    /**
    * Initializes a new instance of the {@link ImageDataBlock} class.
    * 
    * @param values The values.
    */
    public ImageDataBlock(Dictionary<String, Object> values)
    {
        super(values);

        // Entries are read straight from values with get_Item and cast to Dictionary, unlike the
        // get calls used in Dimension2.
        paragraphSheet = new ImageCommonBlock((Dictionary) values.get_Item("ParagraphSheet"));
        adjustments = new ParagraphAdjustments((Dictionary) values.get_Item("Adjustments"));

        registerListeners();
    }

    /**
    * Initializes a new instance of the {@link ImageDataBlock} class.
    */
    public ImageDataBlock()
    {
        // True is passed on as useDefaults to ImageExtendedBlock; both children exist before their
        // dictionaries are put and before listeners are attached.
        paragraphSheet = new ImageCommonBlock(true);
        adjustments = new ParagraphAdjustments();

        put("ParagraphSheet", paragraphSheet.toDictionary());
        put("Adjustments", adjustments.toDictionary());

        registerListeners();
    }

    /**
    * Gets the ParagraphSheet.
    */
    public final ImageCommonBlock getParagraphSheet()
    {
        return paragraphSheet;
    }

    /**
    * Gets the Adjustments.
    */
    public final ParagraphAdjustments getAdjustments()
    {
        return adjustments;
    }

    private void registerListeners()
    {
        // Each child gets its own listener, which forwards the child sender and the args to this
        // block's onChange.
        paragraphSheet.listeners.add(new ChangeListener() {
            @Override
            public void onChange(Object sender, ChangeArgs args)
            {
                ImageDataBlock.this.onChange(sender, args);
            }
        });
        adjustments.listeners.add(new ChangeListener() {
            @Override
            public void onChange(Object sender, ChangeArgs args)
            {
                ImageDataBlock.this.onChange(sender, args);
            }
        });
    }
}
