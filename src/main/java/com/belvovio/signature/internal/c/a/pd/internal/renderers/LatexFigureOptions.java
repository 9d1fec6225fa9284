/*
 * Holds the input and output DataItem lists that FigureRenderer pairs by index, on top of the
 * inherited figure options, and leaves building the figure renderer to subclasses. The
 * package-private constructor means only classes in this package can extend it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.renderers;

import com.belvovio.signature.internal.c.a.pd.internal.tex2.FigureOptions;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexFigureRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Options for rendering a LaTeX figure.
 */
public abstract class LatexFigureOptions extends FigureOptions implements RenderOptions {
    private List<DataItem> inputs = new ArrayList<DataItem>();

    LatexFigureOptions() {
    }

    /**
     * The live list is returned, so callers can change inputs directly as well as through
     * addInput.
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
        return "Render a LaTeX figure";
    }

    /**
     * Called once per rendered item by FigureRenderer, after the log stream has been set on this
     * object.
     */
    abstract TexFigureRenderer createRenderer();
}
