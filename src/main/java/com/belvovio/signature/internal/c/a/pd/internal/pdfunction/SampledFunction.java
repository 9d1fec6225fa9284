/*
 * Runs a function stored as a PostScript program (type 4). The constructor reads the whole stream
 * into program text, and the first evaluate call tokenizes it into compiledFunctions, which later
 * calls reuse. Each evaluation pushes the inputs onto a fresh OperandList and runs the operators.
 * Each numeric result is then passed through clipToRange by its output index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfunction;

import com.belvovio.signature.internal.c.a.pd.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.PdfStreamHandle;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.OperandList;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.PostScriptOperator;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.PostScriptParser;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.PsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents a PDF function evaluated by running a PostScript program.
 */
public class SampledFunction extends PdfFunction {
    private String program = StringHelper.EMPTY;
    private PostScriptOperator[] compiledFunctions = null;

    public SampledFunction(ContentStream source) {
        super(source);
        // Loading in the constructor means the stream is read once, and any failure stops
        // construction.
        loadProgram();
    }

    /**
     * Reads length bytes with a single read call and converts them with CharClassifier.fromBytes;
     * the stream is rewound to 0 before the handle is disposed.
     */
    private void loadProgram() {
        PdfStreamHandle stream = this.getStream().openStream();
        try {
            long length = stream.getInputStream().getLength();
            byte[] data = new byte[(int) length];
            stream.getInputStream().read(data, 0, (int) length);
            stream.getInputStream().seek(0L, 0);
            this.program = CharClassifier.fromBytes(data);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /// <summary>
    /// Gets the <see name="FunctionType"/> value.
    /// </summary>
    @Override
    public int getFunctionType() {
        return 4;
    }

    /// <summary>
    /// Evaluates the function for the specified input parameters.
    /// </summary>
    @Override
    public double[]  evaluate(double[] parameters) {

        if (null == parameters)
            throw new ArgumentNullException2("parameters");
        // Tokenizing is lazy: the program is parsed on first use and the operator array is reused
        // after that.
        if (null == compiledFunctions)
            compiledFunctions = PostScriptParser.tokenize(program);

        final OperandList operands = new OperandList();
        // Inputs are pushed in order, so the last parameter ends up on top of the stack.
        for (final double p : parameters) {
            operands.push(PsValue.ofReal(p));
        }
        PsValue[] res = PostScriptParser.evaluate(compiledFunctions, operands);
        double[] result = new double[res.length];
        double value;
        // A result that is neither real nor int, such as a boolean, leaves its slot at 0.0.
        for (int i = 0; i < res.length; i++) {
            if(res[i].isReal()) {
                value = PsValue.toReal(res[i]);
                result[i] = clipToRange(value, i);
            }
            else if (res[i].isInt()) {
                value = PsValue.toInt(res[i]);
                result[i] = clipToRange(value, i);
            }
        }

        return result;
    }

    @Override
    public double evaluate(double parameter) {

        if (null == compiledFunctions)
            compiledFunctions = PostScriptParser.tokenize(program);
        final OperandList operands = new OperandList();
        operands.push(PsValue.ofReal(parameter));

        PsValue[] res = PostScriptParser.evaluate(compiledFunctions, operands);
        double result;

        // Unlike the array form, this form requires exactly one output and rejects a non-numeric
        // one.
        if (res.length != 1)
            throw new ArgumentException3("result.Length should be equal 1");
        if (res[0].isReal())
            result = clipToRange(PsValue.toReal(res[0]), 0);
        else if (res[0].isInt())
            result = clipToRange(PsValue.toInt(res[0]), 0);
        else
            throw new NotImplementedException("output is not implemented");
        return result;
    }


}
