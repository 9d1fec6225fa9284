/*
 * Transfers a display-units label between a chart axis and a label element in two ways. writeLabel
 * works eagerly: given a non-null label, it marks the axis visible and hands the label's layout,
 * shape properties and text parts, together with the axis and its own layout and format, to the
 * layout, format and text helpers. writeLabelDeferred acts only on an axis that is already
 * visible. It gives the same helpers ValueProvider objects instead of label parts, so each part is
 * created through the label's add methods only when a helper invokes that provider.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartText;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LabelElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;

/**
 * Serializes display units label for chart axes.
 */
class DisplayUnitsSerializer
{
    /**
     * Writes display units label to the chart axis.
     * 
     * @param axis The chart axis.
     * @param label The label element.
     * @param context The presentation context.
     */
    public static void writeLabel(ChartAxis axis, LabelElement label, 
        PresentationContext4 context)
    {
        // A null label returns before anything is touched, including visibility, so the axis only
        // becomes visible when there is a label to apply.
        if (label == null) { return; }
        axis.setVisible(true);
        ShapeLayoutHelper.applyLayout(axis.getLayout(), label.getLayout());
        ShapeFormatSerializer.writeFormat(axis.getFormat(), label.getSpPr(), context);
        TextElementSerializer.writeText(axis, label.getTx(), label.getTxPr(), context);
    }
    
    /**
     * Writes display units label with deferred objects for PPTX export.
     * 
     * @param axis The chart axis.
     * @param layoutProvider Delegate returning the label element.
     * @param exportContext The PPTX export context.
     */
    public static void writeLabelDeferred(final ChartAxis axis, 
        final ValueProvider<LabelElement> layoutProvider, final PptxExportContext exportContext)
    {
        // Axis visibility gates the whole deferred path: for an invisible axis nothing is written
        // and the label provider itself is never invoked.
        if (axis.isVisible())
        {
            // The label provider is invoked once here, and all four anonymous providers below
            // capture this same label instance.
            final LabelElement label = layoutProvider.invoke();
            ShapeLayoutHelper.applyLayoutDeferred(axis.getLayout(), new ValueProvider()
            {
                final public LayoutElement provideLayout() 
                {
                    // addLayout runs only when this provider's invoke is called, not when the
                    // provider object is built.
                    return label.addLayout();
                }
                
                @Override
                final public String getDelegateId()
                {
                    // The id joins the label's identity hash with a fixed text naming the add
                    // method, so the four providers made for one label get distinct ids; for
                    // different labels only the hash part differs, and identity hashes are not
                    // guaranteed unique.
                    return System.identityHashCode(label) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DispUnitsLblElementData.AddLayout()";
                }
                
                @Override
                final public Object invoke()
                {
                    return provideLayout();
                }
            });

            // Shape properties are supplied the same deferred way through addSpPr, with the export
            // context and the axis passed along to applyFormat.
            ShapeFormatSerializer.applyFormat(axis.getFormat(), new ValueProvider()
            {
                final public ShapeProperties5 provideSpPr() 
                {
                    return label.addSpPr();
                }
                
                @Override
                final public String getDelegateId()
                {
                    return System.identityHashCode(label) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DispUnitsLblElementData.AddSpPr()";
                }
                
                @Override
                final public Object invoke()
                {
                    return provideSpPr();
                }
            }, exportContext, axis, (boolean)false);

            // Text and text properties are passed as two separate providers, so the text helper
            // can request addTx and addTxPr independently of each other.
            TextElementSerializer.writeText(axis, new ValueProvider()
            {
                final public ChartText provideTx() 
                {
                    return label.addTx();
                }
                
                @Override
                final public String getDelegateId()
                {
                    return System.identityHashCode(label) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DispUnitsLblElementData.AddTx()";
                }
                
                @Override
                final public Object invoke()
                {
                    return provideTx();
                }
            }, new ValueProvider()
            {
                final public TextBody provideTxPr() 
                {
                    return label.addTxPr();
                }
                
                @Override
                final public String getDelegateId()
                {
                    return System.identityHashCode(label) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DispUnitsLblElementData.AddTxPr()";
                }
                
                @Override
                final public Object invoke()
                {
                    return provideTxPr();
                }
            }, exportContext);
        }
    }
}
