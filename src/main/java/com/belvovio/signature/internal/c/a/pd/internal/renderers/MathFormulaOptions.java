/*
 * Holds the input and output DataItem lists that MathRenderer pairs by index, on top of the
 * inherited formula options, and leaves building the formula renderer to subclasses. The
 * package-private constructor restricts subclassing to this package.
 */
package com.belvovio.signature.internal.c.a.pd.internal.renderers;

import com.belvovio.signature.internal.c.a.pd.internal.tex2.FormulaOptions;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.FormulaRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for storing and setting options for the `Renderer` class for `MathRenderer` plugin.
 */
public abstract class MathFormulaOptions extends FormulaOptions implements RenderOptions {
    private List<DataItem> inputs = new ArrayList<DataItem>();

    MathFormulaOptions() {
    }

    /**
     * The live list is returned, so inputs can be changed directly as well as through addInput.
     */
    public List<DataItem> getInputs() {
        return this.inputs;
    }

    public void addInput(DataItem value) {
        this.inputs.add(value);
    }

    private List<DataItem> outputs = new ArrayList<DataItem>();

    public List<DataItem> getOutputs() {
        return this.outputs;
    }

    public void addOutput(DataItem value) {
        this.outputs.add(value);
    }

    public String getDescription() {
        return "Render a math formula";
    }

    /**
     * MathRenderer calls this once per rendered item, after setting the log stream on this object.
     */
    abstract FormulaRenderer createRenderer();
}
