/*
 * Compiles an XSLT stylesheet once and then runs it against any number of inputs. Every load
 * overload turns its source (reader, URI, navigable source or navigator) into a Navigator and
 * passes it to compileStylesheet, which stores the compiled stylesheet, the key index and the
 * variable table. Every transform overload likewise turns its input into a Navigator and builds a
 * fresh TransformContext from those three stored values, so a load must succeed before any
 * transform can run. Transforms given no settings take the options from setOptions, while loads
 * given no settings always use fresh FeatureFlags defaults.
 */
package com.belvovio.signature.internal.c.a.b.internal.xslt;

import com.belvovio.signature.internal.core.api.base.internal.engine.AlternateScan;
import com.belvovio.signature.internal.core.api.base.internal.engine.DeepCloneable;
import com.belvovio.signature.internal.core.api.base.internal.engine.Gs1Code128Symbology;
import com.belvovio.signature.internal.core.api.base.internal.engine.CompiledStylesheet;
import com.belvovio.signature.internal.core.api.base.internal.engine.TransformContext;
import com.belvovio.signature.internal.core.api.base.internal.engine.VariableTable;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.c.a.b.internal.io.TextWriter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.SchemaNode;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.DefaultResolver;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.UriResolver;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.EvidenceHelper;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.UriXmlReader;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.config.FeatureFlags;
import com.belvovio.signature.internal.core.api.base.internal.navigation.NavigableSource;
import com.belvovio.signature.internal.core.api.base.internal.navigation.Navigator;
import com.belvovio.signature.internal.core.api.base.internal.navigation.TiffRasterWriter;
import com.belvovio.signature.internal.c.a.b.internal.paint2.GradientPaintContext;

public final class XsltProcessor {
    /**
     * Resolver used by transforms that take no settings; it only counts once optionsSet is true.
     */
    private UriResolver options;
    /**
     * Tells "never set" apart from "set to null", so after setOptions(null), currentOptions
     * returns null rather than the defaults.
     */
    private boolean optionsSet;
    /**
     * compileStylesheet writes these three fields together and every transform reads them; all
     * three stay null until a load succeeds.
     */
    private CompiledStylesheet compiled;
    private GenericList<DeepCloneable> keyIndex;
    private VariableTable variables;

    public XsltProcessor() {
        options = null;
        optionsSet = false;
    }

    /**
     * Until setOptions has been called, this returns a new FeatureFlags default on each call;
     * after that it returns the stored value, even when that value is null.
     */
    private UriResolver currentOptions() {
        if (optionsSet) {
            return options;
        } else {
            return FeatureFlags.createDefault();
        }
    }

    public final void setOptions(UriResolver value) {
        options = value;
        optionsSet = true;
    }

    /**
     * Loads ignore setOptions: overloads without settings pass FeatureFlags.createDefault(), and
     * overloads without evidence pass null evidence.
     */
    public final void load(XmlReader stylesheet) {
        load(stylesheet, FeatureFlags.createDefault());
    }

    public final void load(XmlReader stylesheet, UriResolver settings) {
        // Wraps the reader in a TiffRasterWriter and continues through the matching overload,
        // which creates the navigator.
        load(new TiffRasterWriter(stylesheet, 2), settings);
    }

    public final void load(NavigableSource stylesheet) {
        load(stylesheet, FeatureFlags.createDefault());
    }

    public final void load(NavigableSource stylesheet, UriResolver settings) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("stylesheet");
        }
        load(stylesheet.createNavigator(), settings);
    }

    public final void load(Navigator stylesheet) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("stylesheet");
        }
        load(stylesheet, FeatureFlags.createDefault());
    }

    public final void load(Navigator stylesheet, UriResolver settings) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("stylesheet");
        }
        compileStylesheet(stylesheet, settings, null);
    }

    /**
     * Parses the document at uri, derives evidence from the reader's base URI and compiles with
     * default settings. No resolver is set on the reader here, while the overload that takes
     * settings installs one before parsing.
     */
    public final void load(String uri) {
        UriXmlReader reader = new UriXmlReader(uri);
        GradientPaintContext evidence = EvidenceHelper.forUri(reader.getBaseUri());
        compileStylesheet(
                AlternateScan.loadDocument(reader).createNavigator(),
                FeatureFlags.createDefault(),
                evidence
        );
    }

    public final void load(String uri, UriResolver settings) {
        UriXmlReader reader = new UriXmlReader(uri);
        // The resolver is set before loadDocument runs, so the reader already holds it while the
        // document is read; the same settings then go to compileStylesheet.
        reader.setResolver(settings);
        GradientPaintContext evidence = EvidenceHelper.forUri(reader.getBaseUri());
        compileStylesheet(AlternateScan.loadDocument(reader).createNavigator(), settings, evidence);
    }

    public final void load(NavigableSource stylesheet, UriResolver settings, GradientPaintContext evidence) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("stylesheet");
        }
        load(stylesheet.createNavigator(), settings, evidence);
    }

    public final void load(XmlReader stylesheet, UriResolver settings, GradientPaintContext evidence) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("stylesheet");
        }
        load(new TiffRasterWriter(stylesheet, 2), settings, evidence);
    }

    public final void load(Navigator stylesheet, UriResolver settings, GradientPaintContext evidence) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("stylesheet");
        }
        compileStylesheet(stylesheet, settings, evidence);
    }

    /**
     * Every transform that uses the stored stylesheet calls this first; it throws
     * InvalidOperationException2 with a localized message if no load has completed.
     */
    private void ensureLoaded() {
        if (compiled == null) {
            throw new InvalidOperationException2(SchemaNode.localize("No stylesheet was loaded."));
        }
    }

    public final XmlReader transform(Navigator input, CharUtils args, UriResolver settings) {
        ensureLoaded();
        // A new TransformContext is built on each call from the input, the arguments, the settings
        // and the three stored compile results; the reader it produces is returned as the result.
        TransformContext context = new TransformContext(input, args, settings, compiled, keyIndex, variables);
        XmlReader result = context.toReader();
        return result;
    }

    /**
     * Overloads without settings fill them in from currentOptions, so they follow whatever
     * setOptions last stored.
     */
    public final XmlReader transform(Navigator input, CharUtils args) {
        return transform(input, args, currentOptions());
    }

    public final void transform(
            Navigator input,
            CharUtils args,
            XmlWriter writer,
            UriResolver settings) {
        ensureLoaded();
        TransformContext context = new TransformContext(input, args, settings, compiled, keyIndex, variables);
        context.writeXml(writer);
    }

    public final void transform(
            Navigator input,
            CharUtils args,
            XmlWriter writer) {

        transform(input, args, writer, currentOptions());
    }

    public final void transform(
            Navigator input,
            CharUtils args,
            AsyncStream stream,
            UriResolver settings) {

        ensureLoaded();
        TransformContext context = new TransformContext(input, args, settings, compiled, keyIndex, variables);
        context.writeStream(stream);
    }

    public final void transform(Navigator input, CharUtils args, AsyncStream stream) {
        transform(input, args, stream, currentOptions());
    }

    public final void transform(
            Navigator input,
            CharUtils args,
            TextWriter output,
            UriResolver settings) {

        ensureLoaded();
        TransformContext context = new TransformContext(input, args, settings, compiled, keyIndex, variables);
        context.writeText(output);
    }

    /**
     * Builds its context directly rather than delegating to the four-argument TextWriter overload,
     * but does the same steps, with currentOptions supplying the settings.
     */
    public final void transform(Navigator input, CharUtils args, TextWriter writer) {
        ensureLoaded();
        TransformContext context = new TransformContext(input, args, currentOptions(), compiled, keyIndex, variables);
        context.writeText(writer);
    }

    /**
     * The NavigableSource overloads null-check the source, reporting it under the name "input",
     * then forward its navigator to the matching Navigator overload.
     */
    public final XmlReader transform(NavigableSource stylesheet, CharUtils args, UriResolver settings) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("input");
        }
        return transform(stylesheet.createNavigator(), args, settings);
    }

    public final XmlReader transform(NavigableSource stylesheet, CharUtils args) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("input");
        }
        return transform(stylesheet.createNavigator(), args, currentOptions());
    }

    public final void transform(NavigableSource stylesheet, CharUtils args, TextWriter writer, UriResolver settings) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("input");
        }
        transform(stylesheet.createNavigator(), args, writer, settings);
    }

    public final void transform(NavigableSource stylesheet, CharUtils args, TextWriter writer) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("input");
        }
        transform(stylesheet.createNavigator(), args, writer, currentOptions());
    }

    public final void transform(NavigableSource stylesheet, CharUtils args, AsyncStream stream, UriResolver settings) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("input");
        }
        transform(stylesheet.createNavigator(), args, stream, settings);
    }

    public final void transform(NavigableSource stylesheet, CharUtils args, AsyncStream stream) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("input");
        }
        transform(stylesheet.createNavigator(), args, stream, currentOptions());
    }

    public final void transform(NavigableSource stylesheet, CharUtils args, XmlWriter writer, UriResolver settings) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("input");
        }
        transform(stylesheet.createNavigator(), args, writer, settings);
    }

    public final void transform(NavigableSource stylesheet, CharUtils args, XmlWriter writer) {
        if (stylesheet == null) {
            throw new ArgumentNullException2("input");
        }
        transform(stylesheet.createNavigator(), args, writer, currentOptions());
    }

    /**
     * Reads inputFile as the document to transform and writes the result to outputFile with no
     * arguments. The output stream is disposed in finally even if the transform throws; if
     * building the source or opening the stream fails first, stream is still null and nothing is
     * disposed.
     */
    public final void transform(String inputFile, String outputFile, UriResolver settings) {
        FileStream2 stream = null;
        try {
            TiffRasterWriter styleSource = new TiffRasterWriter(inputFile);
            stream = new FileStream2(outputFile, 2, 3);
            transform(styleSource, null, stream, settings);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    public final void transform(String inputFile, String outputFile) {
        transform(inputFile, outputFile, currentOptions());
    }

    private void compileStylesheet(
            Navigator stylesheet,
            UriResolver settings,
            GradientPaintContext evidence) {

        // A new compiler is created for each load, so nothing carries over between loads except
        // what is copied into the three fields below.
        AlternateScan compiler = new AlternateScan();
        Gs1Code128Symbology code = new Gs1Code128Symbology(stylesheet);
        // Fall back to the shared default resolver when none is given.
        UriResolver options = settings;
        if (options == null) {
            options = DefaultResolver.INSTANCE;
        }
        // If compile throws, the assignments below never run, and the previously loaded
        // stylesheet, key index and variables stay in effect.
        compiler.compile(code, options, evidence);
        // Each successful load replaces all three values, so later transforms use only the newest
        // stylesheet.
        compiled = compiler.getCompiled();
        keyIndex = compiler.getKeyIndex();
        variables = compiler.getVariables();
    }
}
