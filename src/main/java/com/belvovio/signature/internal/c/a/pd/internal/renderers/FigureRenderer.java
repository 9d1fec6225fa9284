/*
 * Renders each LaTeX figure source to the output stream at the same index of a LatexFigureOptions
 * object and collects one FigureOutput per rendered item. render rejects null or non-convertible
 * options, then renderFigureOutputs walks the inputs in order. The options object is shared by all
 * items, so after the loop its log stream points at the last item's buffer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.renderers;

import com.belvovio.signature.internal.c.a.pd.internal.tex2.AbstractDimension;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.PluginManager;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexFigureRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Renderer using FigureRendererOptions
 */
public class FigureRenderer implements Renderer {
    @Override
    public RenderResult render(RenderOptions options) {
        if (options == null)
            throw new IllegalArgumentException("Options: Cannot not be null.");

        // A null conversion result is rejected here, so options that TypeConverter cannot turn
        // into LatexFigureOptions never reach the loop.
        LatexFigureOptions figureOptions = TypeConverter.convert(options, LatexFigureOptions.class);
        if (figureOptions == null)
            throw new IllegalArgumentException("Options: The FigureRenderer plugin takes FigureRendererOptions only.");

        return renderFigureOutputs(figureOptions);
    }

    private RenderResult renderFigureOutputs(LatexFigureOptions figureOptions) {
        RenderResult result = new RenderResult();
        int i = 0;

        // Inputs and outputs pair by index. The input type is checked before the output count, so
        // with inputs [String, String, Stream] and two Stream outputs, index 2 throws for its
        // input type instead of ending quietly. With three String inputs and two outputs, the loop
        // returns two FigureOutputs. Outputs past the input count are never visited.
        while (i < figureOptions.getInputs().size()) {
            DataItem input = figureOptions.getInputs().get(i);
            switch (input.getDataType()) {
                case String:
                    String formula = ((TextDataItem) input).getText();

                    // all source items should be rendered to the corresponding target
                    if (i < figureOptions.getOutputs().size()) {
                        DataItem output = figureOptions.getOutputs().get(i);
                        switch (output.getDataType()) {
                            case Stream: {
                                FigureOutput figureOutput = new FigureOutput(((StreamDataItem) output).getStream());
                                result.getOutputs().add(figureOutput);
                                // The log stream is set before createRenderer and render, so the
                                // options passed to render carry this item's buffer.
                                figureOptions.setLogStream(figureOutput.getOutputStream());

                                TexFigureRenderer figureRenderer = figureOptions.createRenderer();
                                // A fresh renderer is created and registered with PluginManager
                                // for every item, not once per call.
                                PluginManager.setPlugin(figureRenderer, PluginType.FigureRenderer);

                                AbstractDimension dim = figureRenderer.render(formula, figureOutput.getTargetStream(),
                                        figureOptions);
                                figureOutput.setResult(dim);
                                break;
                            }

                            default:
                                throw new IllegalArgumentException("options.OutputDataCollection: Unsupported output DataType.");
                        }
                    } else {
                        // no target left: stop rendering
                        return result;
                    }

                    break;

                default:
                    throw new IllegalArgumentException("options.InputDataCollection: Unsupported input DataType.");
            }

            i++;
        }

        return result;
    }
}
