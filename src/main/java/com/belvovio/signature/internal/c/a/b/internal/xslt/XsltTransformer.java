/*
 * Keeps one XsltProcessor and routes its many transform overloads two ways. Overloads that take a
 * writer or stream turn a URI, reader or navigable source into a Navigator and run the loaded
 * stylesheet through runWith. Overloads that take only a source, or a source with XsltSettings and
 * a resolver, instead load that source into the processor as the stylesheet. A loading call must
 * therefore come before any output call, or the processor throws because no stylesheet is loaded.
 */
package com.belvovio.signature.internal.c.a.b.internal.xslt;

import com.belvovio.signature.internal.reflection.ExecutableMember;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.core.api.base.internal.io.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.c.a.b.internal.io.StreamWriter2;
import com.belvovio.signature.internal.c.a.b.internal.io.TextWriter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.ObjectSerializer;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlNodeWrapper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.UriResolver;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.ReaderSettings;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.WrappingReader;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.core.api.base.internal.arrayutil.Uri;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.config.FeatureFlags;
import com.belvovio.signature.internal.core.api.base.internal.navigation.NavigableSource;
import com.belvovio.signature.internal.core.api.base.internal.navigation.Navigator;
import com.belvovio.signature.internal.core.api.base.internal.navigation.TiffRasterWriter;

public final class XsltTransformer {
    private ReaderSettings settings = new ReaderSettings();
    /**
     * Holds the compiled stylesheet between the loading calls and the output calls, and is shared
     * by every overload on this instance.
     */
    private XsltProcessor processor = new XsltProcessor();

    public XsltTransformer() {
        this.settings.setMode(1);
    }

    /**
     * Passing true always throws NotImplementedException2; only false gives a usable instance, set
     * up the same way as by the no-argument constructor.
     */
    public XsltTransformer(boolean isDebugMode) {
        if (isDebugMode) {
            throw new NotImplementedException2("XsltDebugger not implemented");
        } else {
            this.settings.setMode(1);
        }
    }

    /**
     * Creates the output file through CffStringIndex, transforms the document at inputUri into it
     * with no arguments, and closes the stream in finally even if the transform throws.
     */
    public final void transform(String inputUri, String outResultFileName) {
        FileStream2 fileStream = CffStringIndex.create(outResultFileName);
        try {
            this.transform(new TiffRasterWriter(inputUri, 2), null, fileStream);
        } finally {
            if (fileStream != null) {
                fileStream.close();
            }
        }
    }

    public final void transform(String inputUri, XmlWriter writer) {
        this.transform(inputUri, null, writer);
    }

    public final void transform(String inputUri, CharUtils input, AsyncStream writer) {
        this.transform(new TiffRasterWriter(inputUri, 2), input, writer);
    }

    public final void transform(String inputUri, CharUtils input, TextWriter writer) {
        this.transform(new TiffRasterWriter(inputUri, 2), input, writer);
    }

    public final void transform(String inputUri, CharUtils input, XmlWriter writer) {
        this.transform(new TiffRasterWriter(inputUri, 2), input, writer);
    }

    public final void transform(XmlReader input, XmlWriter writer) {
        this.transform(input, null, writer);
    }

    public final void transform(XmlReader input, CharUtils input2, AsyncStream writer) {
        this.transform(new TiffRasterWriter(input, 2), input2, writer);
    }

    public final void transform(XmlReader input, CharUtils input2, TextWriter writer) {
        this.transform(new TiffRasterWriter(input, 2), input2, writer);
    }

    public final void transform(XmlReader input, CharUtils input2, XmlWriter writer) {
        transform(input, input2, writer, null);
    }

    public final void transform(XmlReader input, CharUtils input2, XmlWriter writer, UriResolver input3) {
        this.runWith(new TiffRasterWriter(input, 2).createNavigator(), input2, writer, input3);
    }

    public final void transform(NavigableSource input, CharUtils input2, TextWriter writer) {
        this.runWith(input.createNavigator(), input2, writer);
    }

    public final void transform(NavigableSource input, CharUtils input2, AsyncStream writer) {
        // The stream is wrapped in a StreamWriter2 so the text-writer path can run, and that
        // writer is closed afterwards even if the transform fails.
        StreamWriter2 streamWriter = new StreamWriter2(writer);
        try {
            this.runWith(input.createNavigator(), input2, streamWriter);
        } finally {
            if (streamWriter != null) {
                streamWriter.close();
            }
        }
    }

    public final void transform(NavigableSource input, XmlWriter writer) {
        this.transform(input, null, writer);
    }

    public final void transform(NavigableSource input, CharUtils input2, XmlWriter writer) {
        this.runWith(input.createNavigator(), input2, writer, null);
    }

    public final void transform(NavigableSource input, CharUtils input2, XmlWriter writer, UriResolver input3) {
        this.runWith(input.createNavigator(), input2, writer, input3);
    }

    /**
     * Passes the resolver straight through, so overloads that give null hand the processor null
     * settings. setOptions is never called on the processor here, so the TextWriter variant below
     * always gets fresh FeatureFlags defaults.
     */
    private void runWith(Navigator input, CharUtils args, XmlWriter writer, UriResolver input3) {
        this.processor.transform(input, args, writer, input3);
    }

    private void runWith(Navigator input, CharUtils arg, TextWriter writer) {
        this.processor.transform(input, arg, writer);
    }

    /**
     * Resolves uri against a null base with a fresh ObjectSerializer, fetches the resource as an
     * AsyncStream, and wraps it in an XmlNodeWrapper keyed by the resolved URI string and then in
     * a WrappingReader. Both layers get the same resolver instance, and handling is set to 0.
     */
    private XmlReader compile(String uri) {
        UriResolver resolver = new ObjectSerializer();
        Uri baseUri = resolver.resolveUri(null, uri);
        Object document = resolver.getEntity(baseUri, null, TypeHelper.typeOf(AsyncStream.class));
        AsyncStream reader = TypeHelper.cast(document, AsyncStream.class);
        XmlNodeWrapper input = new XmlNodeWrapper(baseUri.toString(), reader);
        input.setResolver(resolver);
        WrappingReader result = new WrappingReader(input);
        result.setResolver(resolver);
        result.setHandling(0);
        return result;
    }

    /**
     * Produces no output: it loads the resource at uri as the stylesheet through the XmlReader
     * overload with default settings, and closes the reader afterwards even if loading fails.
     */
    public final void transform(String uri) {
        XmlReader stylesheet = this.compile(uri);
        try {
            this.transform(stylesheet);
        } finally {
            if (stylesheet != null) {
                stylesheet.close();
            }
        }
    }

    /**
     * The single-argument overloads load with default XsltSettings, whose script flag is false, so
     * they never reach the rejection below.
     */
    public final void transform(XmlReader document) {
        this.transform(document, XsltSettings.createDefault(), FeatureFlags.createDefault());
    }

    public final void transform(NavigableSource input) {
        this.transform(input.createNavigator(), XsltSettings.createDefault(), FeatureFlags.createDefault());
    }

    /**
     * The script check comes before loading, so a rejected call leaves any previously loaded
     * stylesheet in place. No other XsltSettings flag is checked, and the resolver goes unchanged
     * to processor.load.
     */
    public final void transform(NavigableSource input, XsltSettings settings, UriResolver resolver) {
        if (settings.getScript()) {
            throw new NotSupportedException2("'msxsl:script' element is not supported on this framework because it does not support run-time code generation");
        } else {
            this.processor.load(input, resolver);
        }
    }

    public final void transform(XmlReader input, XsltSettings settings, UriResolver resolver) {
        this.transform(new TiffRasterWriter(input, 2), settings, resolver);
    }

    public final void transform(String uri, XsltSettings settings, UriResolver resolver) {
        this.transform(new TiffRasterWriter(uri, 2).createNavigator(), settings, resolver);
    }

    /**
     * Both notSupported overloads throw NotImplementedException2 on every call, whatever the
     * arguments.
     */
    public final void notSupported(ExecutableMember member, byte[] key, ManagedType[] array) {
        throw new NotImplementedException2();
    }

    public final void notSupported(ManagedType type) {
        throw new NotImplementedException2();
    }
}
