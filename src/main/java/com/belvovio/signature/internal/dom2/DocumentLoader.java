/*
 * Builds an HTML document from text and fills it with styles. The constructor sets up a scope
 * collection seeded with a document factory, picks a default encoding, and keeps the resolver,
 * source entry and page options. loadHtml wraps the text in a stream from the scope's loader and
 * calls parseInput. parseInput creates the document through initDocument on first use, looks for a
 * meta charset, loads the stream through a factory from the loader, assigns stylesheet text and
 * applies it. The fields document, stylesheet, encoding and output carry state between these
 * calls, and the log methods write only after a parse has created output.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.PropertyBinding;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssParserFactory;
import com.belvovio.signature.internal.c.a.s.internal.elements.DeclarationFactory;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleRef;
import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTokenizer2;
import com.belvovio.signature.internal.c.a.s.internal.entities.MetaCharsetParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ElementType;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.s.internal.io2.Provider;
import com.belvovio.signature.internal.c.a.s.internal.io2.ResourceStream;
import com.belvovio.signature.internal.c.a.s.internal.io2.StreamFactory;
import com.belvovio.signature.internal.c.a.s.internal.resources3.ItemState;
import com.belvovio.signature.internal.c.a.s.internal.loading.Resolver;
import com.belvovio.signature.internal.core.api.shared.internal.parsing.LineWriter;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.DomImplementation;
import com.belvovio.signature.internal.c.a.s.internal.layout3.PageSetup2;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.c.a.s.internal.dom2.DomTypeRegistry;
import com.belvovio.signature.internal.c.a.s.internal.resources.HtmlDefaultStyles;
import com.belvovio.signature.internal.c.a.s.internal.resources.ResourceLoader;
import com.belvovio.signature.internal.javascript.string.ScriptHandlerRegistry;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.TypeDescriptorBuilder;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Common loader of other resources
 * @internal
 */
public class DocumentLoader {
    /**
     * Null until initDocument runs; parseInput checks it to decide whether the document must be
     * created first.
     */
    private Document2 document;
    /**
     * Service lookup scope: getLoader and getCore return the first entry found under the keys "LS"
     * and "CORE".
     */
    private final NodeCollection3 scope;
    /**
     * Replaced by a fresh registry on every initDocument call, so handlers registered earlier are
     * dropped.
     */
    private ScriptHandlerRegistry handlers;
    /**
     * Set by initDocument; parseInput writes text into it and applies it, so it is only usable
     * once the document exists.
     */
    private CssParserFactory stylesheet;
    /**
     * Created anew by each parse; while it is null, logInfo and logWarning do nothing.
     */
    private StreamFactory output;
    private final Resolver resolver;
    /**
     * Working encoding: loadHtml resets it to defaultEncoding, and a charset found in the content
     * replaces it.
     */
    private Encoding2 encoding;
    /**
     * Fallback encoding, taken from EncodingDefaults unless the constructor resolves one from the
     * source entry's path.
     */
    private Encoding2 defaultEncoding;
    private ItemState source;
    private PageSetup2 options;

    /**
     * Factory of style declarations
     */
    private static final DeclarationFactory DECLARATION_FACTORY = new DeclarationFactory();

    public DocumentLoader(Resolver resolver, ItemState sourceEntry, PageSetup2 options2) {
        // Assigned first so that an empty path or an unrecognised charset name still leaves a
        // usable default.
        defaultEncoding = EncodingDefaults.DEFAULT;
      
        this.resolver = resolver;
        // The scope is bound to this loader and seeded with a DocumentFactory2 that also receives
        // this loader.
        this.scope = new NodeCollection3(this);
        this.scope.addItem(new DocumentFactory2(this));
        this.handlers = new ScriptHandlerRegistry();
        this.source = sourceEntry;
        this.options = options2;
        // The source path is treated as a charset name. A null or empty path skips the lookup, and
        // an ArgumentException from Charsets.forName leaves the default unchanged.
        if (!StringHelper.isNullOrEmpty(sourceEntry.getPath())) {
            try {
                this.defaultEncoding = Charsets.forName(sourceEntry.getPath());
            } catch (ArgumentException e) {
                // unknown charset name: keep the default encoding
            }
        }
        // The working encoding starts out equal to the chosen default.
        this.encoding = this.defaultEncoding;
    }

    public final Document2 getDocument() {
        return this.document; 
    }

    /**
     * @return the loader
     */
    public final Provider getLoader() {
        // The first scope entry under "LS" is cast to Provider. loadHtml and parseInput rely on it
        // for both the content stream and the output factory.
        return (Provider)this.scope.findFirst("LS");
    }

    /**
     * @return the core
     */
    public final DomImplementation getCore() {
        return this.scope.findFirst("CORE");
    }

    /**
     * @return the handlers
     */
    public final ScriptHandlerRegistry getHandlers() {
        return this.handlers;
    }

    /**
     * @return the stylesheet
     */
    public final CssParserFactory getStylesheet() {
        return this.stylesheet;
    }

    /**
     * @return the resolver
     */
    public final Resolver getResourceResolver() {
        return this.resolver;
    }

    public final Encoding2 getEncoding() {
        return this.encoding;
    }

    /**
     * @return the source
     */
    public final ItemState getSource() {
        return this.source;
    }

    /**
     * @return the options
     */
    public final PageSetup2 getOptions() {
        return this.options;
    }

    /**
     * Creates an empty document in the XHTML namespace through the core. It then rebuilds the
     * script handlers with a type registry and a document binding, builds a type descriptor from
     * the source's info, and creates the stylesheet block. Calling it again replaces the document,
     * the handlers and the stylesheet.
     */
    public final Document2 initDocument() {
        document = getCore().createDocument("http://www.w3.org/1999/xhtml",
                StringHelper.EMPTY, null);

        this.handlers = new ScriptHandlerRegistry();
        this.handlers.register(new DomTypeRegistry());
        // Exposes the new document to scripts as "document". It must follow the createDocument
        // call so that the binding holds the new instance rather than null.
        this.handlers.register(new PropertyBinding("document", this.document));
        TypeDescriptorBuilder descriptor = new TypeDescriptorBuilder();
        // The source must supply info with a path and keywords. Its fields go into the descriptor
        // settings in this fixed order, through add, set and put.
        descriptor.getSettings().add(this.source.getInfo().getTitle());
        descriptor.getSettings().set(this.source.getInfo().getName());
        descriptor.getSettings().add(this.source.getInfo().getUrl());
        descriptor.getSettings().add(this.source.getInfo().getPath().getName());
        descriptor.getSettings().put(this.source.getInfo().getDescription());
        descriptor.getSettings().set(this.source.getInfo().getKeywords().getValue());
        // The name's first part is "html" when the source title is null or empty and the title
        // otherwise; it is combined with "XHTML" and a fixed short.
        descriptor.setName(StringHelper.createQualifiedName(StringHelper.isNullOrEmpty(this.source.getTitle()) ? "html" : this.source.getTitle(),
                "XHTML", (short) 5));
        // The block is built for the document viewed as ElementType, with a StyleRef that loads
        // resources through the resolver and carries the descriptor. The same block becomes the
        // body of the document, so the core must produce an HtmlDocument.
        this.stylesheet = DECLARATION_FACTORY.createBlock(TypeHelper.cast(this.document, ElementType.class),
                new StyleRef(new ResourceLoader(this.resolver), descriptor));
        ((HtmlDocument) this.document).setBody(this.stylesheet);
        return this.document;
    }

    public final Document2 loadHtml(final String html) {
        // Each load starts again from the default encoding, so a charset found in an earlier load
        // does not carry over.
        this.encoding = this.defaultEncoding;
        ResourceStream content = this.getLoader().createStream();
        content.setText(html);
        return parseInput(content); 
    }

    private Document2 parseInput(ResourceStream content) {
        // The document is created lazily, so loadHtml works without a prior initDocument call.
        if (document == null) {
            initDocument();
        }
        
        // -1 means no position was saved. Only content without a path has its stream position
        // recorded, so it can be rewound after the charset search has read ahead.
        long position = -1;
        if (content.getPath() == null)
        {
            position = content.getStream().getPosition();
        }

        // The charset search tokenizes the same content. A null result means no charset was found,
        // and the current encoding stays.
        Encoding2 eResult = new MetaCharsetParser(new HtmlTokenizer2(content), this).findCharset();
        if (position != -1)
        {
            content.getStream().setPosition(position);
        }

        // This is a reference comparison: a distinct encoding object equal in value still replaces
        // the current one.
        if (eResult != null && eResult != encoding)
        {
            encoding = eResult;       
        }
        //Then tell the content, which encoding it MUST use
        content.setEncodingName(encoding.getEncodingName());
        // A new output factory, created with fixed arguments 1 and an empty string, becomes the
        // log target and then loads the content.
        this.output = this.getLoader().createFactory(1, "");
        output.load(content);
        // When the loaded document reports no stylesheet, the default HTML stylesheet text is
        // used; otherwise the inline rule set below is assigned.
        if (this.getDocument().getStyleSheet() == null)
        {
            this.stylesheet.setText(HtmlDefaultStyles.defaultStylesheet);
        }
        else
        {
            // Inline rules set the display kind, margins, fonts and text decoration for HTML
            // elements, plus quote rules for q and :root.
            this.stylesheet.setText("a\r\n{\r\n\tdisplay:inline;\r\n}\r\n:Link\r\n{\r\n    text-decoration:underline; \r\n\tcolor:Blue;\r\n}\r\naside\r\n{\r\n    display:block;\r\n}\r\naddress\r\n{\r\n    font-style: italic;\r\n\tdisplay: block;\r\n}\r\nabbr\r\n{\r\n    display:inline;\r\n}\r\nacronym\r\n{\r\n    display:inline;\r\n}\r\napplet\r\n{\r\n    display:inline;\r\n}\r\nbdo\r\n{\r\n    display:inline;\r\n}\r\nsection\r\n{\r\n    margin: 1.5em 0;\r\n    display: block;\r\n}\r\nblockquote\r\n{\r\n\tdisplay: block;\r\n\tmargin: 1.12em 40px;\r\n}\r\nmeter\r\n{\r\n    display:inline;\r\n}\r\nnav\r\n{\r\n    display:inline;\r\n}\r\nruby\r\n{\r\n    display:inline;\r\n}\r\nprogress\r\n{\r\n    display:inline;\r\n}\r\nfooter\r\n{\r\n    display:inline;\r\n}\r\nheader\r\n{\r\n    display:inline;\r\n}\r\nmark\r\n{\r\n    display:inline;\r\n    background-color:yellow;\r\n}\r\nbody\r\n{\r\n\tdisplay: block; \r\n    margin: 8px;\r\n\t/*color: black;*/\r\n\t/*background: white;*/\r\n}\r\ndd\r\n{\r\n\tmargin-left: 40px;\r\n\tdisplay: block;\r\n}\r\ndiv\r\n{\r\n\tdisplay: block;\r\n}\r\ndl\r\n{\r\n\tmargin: 1.12em 0;\r\n\tdisplay: block;\r\n}\r\ndt\r\n{\r\n\tdisplay: block;\r\n}\r\ndfn\r\n{\r\n    font-style: italic;\r\n    display:inline;\r\n}\r\nfieldset\r\n{\r\n    margin: 1.12em 0;\r\n\tdisplay: block;\r\n    border: solid 1px gray;\r\n    padding-bottom: 10px;\r\n}\r\nfigure\r\n{\r\n    margin-top: 1.12em;\r\n    margin-bottom: 1.12em;\r\n    margin-left: 2.12em;\r\n    margin-right: 2.12em;\r\n\tdisplay: block;\r\n}\r\nform\r\n{\r\n    margin: 1.12em 0;\r\n\tdisplay: block;\r\n}\r\nframe\r\n{\r\n\tdisplay: block;\r\n}\r\narticle\r\n{\r\n\tdisplay: block;\r\n}\r\nframeset\r\n{\r\n\tdisplay: block;\r\n}\r\ntime\r\n{\r\n    display:inline;\r\n}\r\nh1\r\n{\r\n    font-weight: bolder;\r\n    font-size: 2em;\r\n\tmargin: 0.67em 0;\t\r\n\tdisplay: block;\r\n}\r\nh2\r\n{\r\n    font-size: 1.5em;\r\n\tmargin: 0.75em 0;\r\n\tfont-weight: bolder;\r\n\tdisplay: block;\r\n}\r\nh3\r\n{\r\n    font-size: 1.17em;\r\n\tmargin: 0.83em 0;\r\n\tfont-weight: bolder;\r\n\tdisplay: block;\r\n}\r\nh4\r\n{\r\n    font-weight: bolder;\r\n\tdisplay: block;\r\n\tmargin: 1.12em 0;\r\n}\r\nh5\r\n{\r\n    font-weight: bolder;\r\n\tdisplay: block;\r\n\tfont-size: 0.83em;\r\n\tmargin: 1.5em 0;\r\n}\r\nh6\r\n{\r\n    font-weight: bolder;\r\n\tdisplay: block;\r\n\tfont-size:0.75em;\r\n\tmargin: 1.67em 0;\r\n}\r\nnoframes\r\n{\r\n\tdisplay: block;\r\n}\r\nol\r\n{\r\n    padding-left: 40px;\r\n\tdisplay: block;\r\n\tmargin: 1.12em 0;\r\n\tlist-style-type: decimal;\r\n}\r\np\r\n{\r\n\tdisplay: block;\r\n\tmargin: 1.12em 0;\r\n}\r\nul\r\n{\r\n    padding-left: 40px;\r\n\tdisplay: block;\r\n\tmargin: 1.12em 0;\r\n}\r\ncenter\r\n{\r\n\tdisplay: block;\r\n\ttext-align: center;\r\n}\r\ndir\r\n{\r\n    padding-left: 40px;\r\n    margin: 1.12em 0;\r\n\tdisplay: block;\r\n}\r\nhr\r\n{\r\n    /*border: 1px inset;*/\r\n    border: solid 1px gray;\r\n\tdisplay: block;\r\n\tmargin: 10px 0px;\r\n}\r\nmenu\r\n{\r\n    padding-left: 40px;\r\n    margin: 1.12em 0;\r\n\tdisplay: block;\r\n}\r\npre\r\n{\r\n    font-family: Courier New;\r\n    font-size: 0.87em;\r\n\twhite-space: pre;\r\n\tdisplay: block;\r\n}\r\nxmp\r\n{\r\n\tfont-family: Courier New;\r\n    font-size: 0.87em;\r\n\twhite-space: pre;\r\n\tdisplay: block;\r\n}\r\nplaintext\r\n{\r\n\tfont-family: Courier New;\r\n    font-size: 0.87em;\r\n\twhite-space: pre;\r\n\tdisplay: block;\r\n}\r\nspan\r\n{\r\n\tdisplay: inline;\r\n}\r\nli\r\n{\r\n\tdisplay: list-item;\r\n}\r\nhead\r\n{\r\n\tdisplay: none;\r\n}\r\ntable\r\n{\r\n    text-align: left;\r\n    font-weight: normal;\r\n    /*display: block;*/\r\n\tbackground-position: top left;\r\n    border-collapse: separate;\r\n\twidth: auto;\r\n\theight: auto;\r\n    border-spacing: 2px;\r\n    border-style:none;\r\n\tdisplay: table;\r\n}\r\ntd, th\r\n{\r\n\tdisplay: table-cell;\r\n\tborder-style: none;\r\n    vertical-align: middle;\r\n\tvertical-align: inherit;\r\n}\r\nth\r\n{\r\n\tfont-weight: bolder;\r\n\ttext-align: center;\r\n}\r\ntr\r\n{\r\n    /*display: block;*/\r\n\tbackground-position: top left;\r\n\twidth: auto;\r\n\theight: auto;\r\n    vertical-align: inherit;\r\n    border-style:none;\r\n\tdisplay: table-row;\r\n}\r\nthead\r\n{\r\n    /*display: block;*/\r\n\tbackground-position: top left;\r\n\twidth: auto;\r\n\theight: auto;\r\n    vertical-align: middle;\r\n    border-style:solid;\r\n\tdisplay: table-header-group;\r\n}\r\ntbody\r\n{\r\n    /*display: block;*/\r\n\tbackground-position: top left;\r\n\twidth: auto;\r\n\theight: auto;\r\n\tborder-style:solid;\r\n    vertical-align: middle;\r\n\tdisplay: table-row-group;\r\n}\r\ntfoot\r\n{\r\n    /*display: block;*/\r\n\tbackground-position: top left;\r\n\twidth: auto;\r\n\theight: auto;\r\n    vertical-align: middle;\r\n    border-style:solid;\r\n\tdisplay: table-footer-group;\r\n}\r\ncol\r\n{\r\n\tdisplay: table-column;\r\n}\r\ncolgroup\r\n{\r\n\tdisplay: table-column-group;\r\n}\r\ncaption\r\n{\r\n\tdisplay: table-caption;\r\n\ttext-align: center;\r\n}\r\nb\r\n{\r\n\tfont-weight: bolder;\r\n\tdisplay:inline;\r\n}\r\nstrong\r\n{\r\n\tfont-weight: bolder;\r\n\tdisplay: inline;\r\n}\r\ni\r\n{\r\n\tfont-style: italic;\r\n\tdisplay:inline;\r\n}\r\ncite\r\n{\r\n\tfont-style: italic;\r\n\tdisplay:inline;\r\n}\r\nimg\r\n{\r\n    display:inline;\r\n}\r\nem\r\n{\r\n\tfont-style: italic;\r\n\tdisplay: inline;\r\n}\r\niframe\r\n{\r\n    display:inline;\r\n}\r\nvar\r\n{\r\n\tfont-style: italic;\r\n\tdisplay: inline;\r\n}\r\ntt\r\n{\r\n    font-family: monospace;\r\n    font-size: 0.87em;\r\n\tdisplay:inline;\r\n}\r\ncode\r\n{\r\n    font-family: monospace;\r\n    font-size: 0.87em;\r\n    display:inline;\r\n}\r\nq\r\n{\r\n    display:inline;\r\n    quotes: '\"' '\"';\r\n}\r\nq::before \r\n{\r\n    content: open-quote;\r\n}\r\nq::after \r\n{\r\n    content: close-quote;\r\n}\r\nlabel\r\n{\r\n    display:inline;\r\n}\r\nobject\r\n{\r\n    display:inline;\r\n}\r\nkbd\r\n{\r\n    font-family: monospace;\r\n    display:inline;\r\n    font-size: 0.87em;\r\n}\r\nsamp\r\n{\r\n    font-family: monospace;\r\n    font-size: 0.87em;\r\n    display:inline;\r\n}\r\nbutton\r\n{\r\n    display:inline;\r\n\tfont-style: italic;\r\n}\r\ntextarea\r\n{\r\n\tfont-style: italic;\r\n}\r\ninput\r\n{\r\n\tdisplay: inline-block;\r\n}\r\nselect\r\n{\r\n\tdisplay: inline-block;\r\n}\r\nbig\r\n{\r\n    font-size: larger;\r\n\t/*font-size: 1.333333em;*/\r\n\tdisplay:inline;\r\n}\r\nsmall\r\n{\r\n\tfont-size: smaller;\r\n\tdisplay:inline;\r\n}\r\ns\r\n{\r\n\ttext-decoration: line-through;\r\n\tdisplay: inline;\r\n}\r\nstrike\r\n{\r\n\ttext-decoration: line-through;\r\n\tdisplay:inline;\r\n}\r\ndel\r\n{\r\n    display:inline;\r\n\ttext-decoration: line-through;\r\n}\r\nol ul\r\n{\r\n\tmargin-top: 0;\r\n\tmargin-bottom: 0;\r\n}\r\nul ol\r\n{\r\n\tmargin-top: 0;\r\n\tmargin-bottom: 0;\r\n}\r\nul ul\r\n{\r\n\tmargin-top: 0;\r\n\tmargin-bottom: 0;\r\n}\r\nol ol\r\n{\r\n\tmargin-top: 0;\r\n\tmargin-bottom: 0;\r\n}\r\ntable, td, th \r\n{ \r\n    border-color: black;\r\n}\r\nu\r\n{\r\n\ttext-decoration: underline;\r\n\tdisplay: inline;\r\n}\r\nins\r\n{\r\n    display:inline;\r\n\ttext-decoration: underline;\r\n}\r\nfont\r\n{\r\n\tdisplay:inline;\r\n}\r\nsub\r\n{\r\n\tfont-size: 0.5em;\r\n\tvertical-align: sub;\r\n\tdisplay:inline;\r\n}\r\nsup\r\n{\r\n\tfont-size: 0.5em;\r\n\tvertical-align: super;\r\n\tdisplay:inline;\r\n}\r\noption\r\n{\r\n\tdisplay:inline;\r\n}\r\nselect\r\n{\r\n\tdisplay:inline;\r\n}\r\ncheckbox\r\n{\r\n\tdisplay:inline;\r\n}\r\n:root\r\n{\r\n    quotes: '\\201c' '\\201d' '\\2018' '\\2019';\r\n}\r\ntextarea\r\n{\r\n  \tdisplay:inline;\r\n}");
        }
        // The base URI is set only when the options object, its inner options and a non-empty base
        // URI are all present; otherwise the stylesheet keeps its previous base.
        if (this.options != null && this.options.getOptions() != null
                && !StringHelper.isNullOrEmpty(this.options.getOptions().getBaseUri()))
        {
            this.stylesheet.setBaseUri(this.options.getOptions().getBaseUri());
        }
        // Applied last, after both the text and the base URI are assigned, so the rules applied to
        // the document are the final ones.
        this.getStylesheet().applyTo(TypeHelper.cast(this.getDocument(), ElementType.class));
        return this.getDocument();
    }

    /**
     * Write log info
     *
     * @param message Message text
     */
    public final void logInfo(final String... message) {
        // Before the first parse, output is null and the message is dropped. logInfo writes the
        // parts raw through the output cast to LineWriter.
        if (this.output != null) {
            ((LineWriter) this.output).writeRaw(message);
        }
    }

    /**
     * Write log warning
     *
     * @param message Message text
     */
    public final void logWarning(final String... message) {
        // Same guard as logInfo, but the parts go through writeLine on the output cast to
        // LineWriter.
        if (this.output != null) {
            ((LineWriter) this.output).writeLine(message);
        }
    }
}
