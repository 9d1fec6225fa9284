/*
 * Renders each math formula source to the output stream at the same index of a MathFormulaOptions
 * object and returns one MathOutput per rendered item. render validates and converts the options,
 * then renderMathOutputs processes the inputs in order. Because every item shares one options
 * object, its log stream is left pointing at the final item's buffer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.renderers;

import com.belvovio.signature.internal.c.a.pd.internal.tex2.AbstractDimension;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.FormulaRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.PluginManager;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Renderer for math formulas.
 */
public class MathRenderer implements Renderer {
    @Override
    public RenderResult render(RenderOptions options) {
        if (options == null)
            throw new IllegalArgumentException("Options: Cannot not be null.");

        // A null conversion result is rejected, so only options TypeConverter can turn into
        // MathFormulaOptions reach the loop.
        MathFormulaOptions formulaOptions = TypeConverter.convert(options, MathFormulaOptions.class);
        if (formulaOptions == null)
            throw new IllegalArgumentException("Options: The FigureRenderer plugin takes FigureRendererOptions only.");

        return renderMathOutputs(formulaOptions);
    }

    private RenderResult renderMathOutputs(MathFormulaOptions formulaOptions) {
        RenderResult result = new RenderResult();
        int i = 0;

        // Pairing is by index, and the input type is checked before the output count. Thus inputs
        // [String, Stream] with one Stream output throw at index 1 rather than stopping. Three
        // String inputs with one output return a single MathOutput, and surplus outputs are
        // ignored.
        while (i < formulaOptions.getInputs().size()) {
            DataItem input = formulaOptions.getInputs().get(i);
            switch (input.getDataType()) {
                case String:
                    String formula = ((TextDataItem) input).getText();

                    // all source items should be rendered to the corresponding target
                    if (i < formulaOptions.getOutputs().size()) {
                        DataItem output = formulaOptions.getOutputs().get(i);
                        switch (output.getDataType()) {
                            case Stream: {
                                MathOutput mathOutput = new MathOutput(((StreamDataItem) output).getStream());
                                result.getOutputs().add(mathOutput);
                                // Setting the log stream before createRenderer and render means
                                // the options passed to render carry this item's buffer.
                                formulaOptions.setLogStream(mathOutput.getOutputStream());

                                FormulaRenderer formulaRenderer = formulaOptions.createRenderer();
                                // A new renderer is built and registered with PluginManager for
                                // each item.
                                PluginManager.setPlugin(formulaRenderer, PluginType.MathRenderer);

                                AbstractDimension dim = formulaRenderer.render(formula, mathOutput.getTargetStream(),
                                        formulaOptions);
                                mathOutput.setResult(dim);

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
