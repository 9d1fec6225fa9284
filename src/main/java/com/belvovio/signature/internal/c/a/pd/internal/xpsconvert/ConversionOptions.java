/*
 * Holds the ordered input and output data sources for an XPS conversion, plus a JPEG quality
 * setting limited to 0–100. Converters pair entry i of inputs with entry i of outputs and open
 * each one by index. Opening dispatches on the source's kind: files get a fresh stream on every
 * call, while stream sources hand back the stream they already hold.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpsconvert;

import com.belvovio.signature.internal.c.a.pd.internal.datasource.DataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.FileSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.InputHolder;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.OutputHolder;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.PluginOptions;
import com.belvovio.signature.internal.c.a.pd.internal.datasource.StreamSource2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for the XPS conversion options.
 */
public class ConversionOptions implements InputHolder, PluginOptions, OutputHolder {
    /**
     * Default quality 95; the setter keeps the value within 0–100.
     */
    private int jpegQualityLevel = 95;
    /**
     * The getters return these live lists, so adding through the returned list and adding through
     * addInput or addOutput have the same effect. Order matters because index i links an input to
     * its output.
     */
    private List<DataSource> inputs = new ArrayList<>();
    private List<DataSource> outputs = new ArrayList<>();

    /**
     * Package-private, so only code in this package, such as XpsToImageOptions, can create an
     * instance.
     */
    ConversionOptions() {
    }

    @Override
    public final List<DataSource> getInputs() {
        return inputs;
    }

    @Override
    public final void addInput(DataSource value) {
        inputs.add(value);
    }

    @Override
    public final List<DataSource> getOutputs() {
        return outputs;
    }

    @Override
    public final void addOutput(DataSource value) {
        outputs.add(value);
    }

    public String getDescription() {
        return "Convert XPS";
    }

    /**
     * Gets/sets the JPEG quality level (0-100).
     */
    public int getJpegQualityLevel() {
        return jpegQualityLevel;
    }

    public void setJpegQualityLevel(int value) {
        // Both bounds are inclusive: 0 and 100 are accepted. A value of 101 throws and leaves the
        // old quality unchanged.
        if ((value < 0) || (value > 100)) {
            throw new IllegalArgumentException("Invalid value for JpegQualityLevel option.");
        } else {
            jpegQualityLevel = value;
        }
    }

    // Source kind 0 is a file, 1 is a stream.
    final InputStream openInputStream(int inputIndex) throws Exception {
        // An index outside the list throws from List.get. For kind 0 a new FileInputStream is
        // returned, and the caller must close it.
        switch (inputs.get(inputIndex).getKind()) {
            case 0:
                FileSource fs = (FileSource) inputs.get(inputIndex);
                return new FileInputStream(fs.getFileName());
            case 1:
                StreamSource2 ss = (StreamSource2) inputs.get(inputIndex);
                return ss.getInputStream();
            default:
                throw new IllegalArgumentException("Unsupported DataType.");
        }
    }

    /**
     * Kind 0 opens a new FileOutputStream on the named file, which replaces any existing content.
     * Kind 1 returns the source's own stream.
     */
    final OutputStream openOutputStream(int outputIndex) throws IOException {
        switch (outputs.get(outputIndex).getKind()) {
            case 0:
                FileSource fs = (FileSource) outputs.get(outputIndex);
                return new FileOutputStream(fs.getFileName());
            case 1:
                StreamSource2 ss = (StreamSource2) outputs.get(outputIndex);
                return ss.getOutputStream();
            default:
                throw new IllegalArgumentException("Unsupported DataType.");
        }
    }
}
