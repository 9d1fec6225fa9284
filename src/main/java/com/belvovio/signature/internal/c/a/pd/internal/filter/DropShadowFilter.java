/*
 * Builds a drop shadow by running a fixed chain of other filter primitives inside one result
 * scope, rather than processing pixels itself. execute keeps only the alpha of the input and
 * stores it under a derived name. It then blurs it, offsets it into offsetblur, fills it with the
 * flood colour and opacity, and composites the chain's result over offsetblur. Finally it merges
 * that with the source under this filter's own name and commits the scope.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.compositing.SourceOverCompositor;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class DropShadowFilter extends FilterPrimitive
{
    private float stdDeviationX;
    private float stdDeviationY;
    private float offsetX;
    private float offsetY;
    private Color3 floodColor;
    private float opacity;
    private String inputName;
    
        
    public DropShadowFilter(String inputName,
            String resultName, 
            float stdDeviationX,
            float stdDeviationY,
            float offsetX, 
            float offsetY,
            Color3 floodColor,
            float opacity,
            boolean linearRGB)
    {
        super(resultName, linearRGB);
        
        // The filter keeps its own Color3 instance, which copyTo below fills from the argument.
        this.floodColor = new Color3();
        
        this.inputName = inputName;
        this.stdDeviationX = stdDeviationX;
        this.stdDeviationY = stdDeviationY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        floodColor.copyTo(this.floodColor);
        this.opacity = opacity;
    }

    @Override
    public void execute(final FilterContext context, 
            Rectangle2 globalBounds, 
            Rectangle2 localBounds)
    {
        // The result scope opened below pairs with commitResult at the end of execute. The
        // alpha-only canvas and the blur, offset, colour and composite results are all set inside
        // that scope.
        String inputName = this.inputName;
        
        // Open result scope
        context.pushResultScope();
        
        // Get the input
        final PixelCanvas input = context.getInput(globalBounds.copy(), inputName);
                
        // Compute shadow from the input (keep only the alpha channel)
        input.transformPixels(globalBounds.copy(),
                new MethodInvoker<Integer, Float, Float>() {
                    @Override
                    public Float apply(Integer channel, Float value){
                    // The callback receives a channel index and a value. Channel 3 is returned
                    // unchanged and channels 0 to 2 become 0, so only the input's alpha survives.
                    if (channel == 3)
                    {
                        return value;
                    }
        
                    return 0f;}});
        

        // The alpha-only canvas is stored under the input name with "a" appended, and the blur
        // step reads it by that name.
        String shadowName = StringHelper.concat(new String[]{inputName, "a"});
        context.setResult(shadowName, input);

        // Perform gaussian blur 
        GaussianShadowFilter gaussianBlur = new GaussianShadowFilter(
            shadowName,
            "", 
            stdDeviationX,
            stdDeviationY,
            super.getLinearRgb());

        // Each step runs immediately with copies of both rectangles, so the order of these execute
        // calls is the pipeline order. Moving one changes which result the later steps read.
        gaussianBlur.execute(context, globalBounds.copy(), localBounds.copy());

        // Offset shadow
        OffsetFilter offset = new OffsetFilter(
            "", 
            "offsetblur", 
            offsetX, 
            offsetY,
            super.getLinearRgb());

        offset.execute(context, globalBounds.copy(), localBounds.copy());

        // Fill the shadow with a color
        SolidColorOperation colorize = new SolidColorOperation(
            "", 
            floodColor.getValue(), 
            opacity,
            super.getLinearRgb());

        colorize.execute(context, globalBounds.copy(), localBounds.copy());

        // Paste the offsetted shadow
        CompositeFilter paste = new CompositeFilter(
            "", 
            "offsetblur",
            "", 
            new SourceOverCompositor(), 
            super.getLinearRgb());

        paste.execute(context, globalBounds.copy(), localBounds.copy());

        // Paste the source graphics
        GenericList<String> inputNames = new GenericList<String>();
        inputNames.addItem("");
        // An empty input name is replaced by sourcegraphic, so the merge's second entry always
        // names a source.
        inputNames.addItem(inputName.length() == 0 ? "sourcegraphic" : inputName);
        
        MergeFilter merge = new MergeFilter(
            super.getName(), 
            inputNames, 
            super.getLinearRgb());
        
        merge.execute(context, globalBounds.copy(), localBounds.copy());


        // Commit the result
        context.commitResult();
    }

    /**
     * execute is overridden without calling the base and does all the work, so this hook is left
     * empty.
     */
    @Override
    protected void process(FilterContext context, Rectangle2 bounds, PixelCanvas output) {
        
        // DO NOTHING HERE
    }
}
