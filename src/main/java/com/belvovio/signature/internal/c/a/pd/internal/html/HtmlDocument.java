/*
 * Represents an HTML document on top of the Document2 base class. The constructors turn an
 * address, a stream or a ready request into a request message and pass it to the base class,
 * together with a browsing context built from the configuration. The DOM-exposed properties read
 * and edit the loaded tree (title, body, element collections) or hold plain values such as the
 * cookie. Each save overload first resolves its target to a Url. It then gets a stream provider
 * from the context's SavingService, opens a scope over the document location and options, sets the
 * destination, writes, and disposes the scope in a finally block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NodeFilterCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IDocumentCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IViewCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.EventSettings;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.TagNameFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.TagNamesFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.HttpRequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.html.rendering.ElementRenderer;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.HTMLSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MHTMLSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MarkdownSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.TextSaveOptions;
import com.belvovio.signature.internal.html.services.SavingService;
import com.belvovio.signature.internal.c.a.pd.internal.linq.EnumerableExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.requests.RequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.NodeSource;
import com.belvovio.signature.internal.c.a.pd.internal.mhtml2.StreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.text3.TextExtractor2;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CurrentDirectory;
import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentGuard;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLDocument")
public class HtmlDocument extends Document2 implements IDocumentCSS {

  /**
   * Held only in memory: null until setCookie is called, and returned unchanged by getCookie.
   */
  private String cookie;
  private IViewCSS viewCss;

  // #region Construction

  public HtmlDocument() {
    this("about:blank");
  }

  public HtmlDocument(Configuration configuration) {
    this("about:blank", configuration);
  }

  public HtmlDocument(Url address) {
    this(address, new Configuration());
  }

  public HtmlDocument(Url address, Configuration configuration) {
    // Address and stream constructors pass load flag 3 to the private constructor, while the
    // RequestMessage constructors pass 1.
    this(RequestFactory.createRequest(address), configuration, (byte) 3);
  }

  public HtmlDocument(String address) {
    // A string address is resolved against the current directory followed by the path separator.
    // For example, with current directory "/work" the base is "/work/", so a relative path such as
    // "doc.html" lands there.
    this(new Url(address, StringHelper.concat(new Object[]{CurrentDirectory.getPath(), Character.valueOf(PathHelper.SEPARATOR)})));
  }

  public HtmlDocument(String address, Configuration configuration) {
    this(new Url(address, StringHelper.concat(new Object[]{CurrentDirectory.getPath(), Character.valueOf(PathHelper.SEPARATOR)})), configuration);
  }

  public HtmlDocument(String address, String referer) {
    this(address, referer, new Configuration());
  }

  public HtmlDocument(String address, String referer, Configuration configuration) {
    this(RequestFactory.createRequestFromUri(address, referer), configuration, (byte) 3);
  }

  public HtmlDocument(InputStream stream, String path) {
    this(Stream.fromJava(stream), path);
  }

  public HtmlDocument(Stream stream, String path) {
    this(stream, path, new Configuration());
  }

  public HtmlDocument(InputStream stream, String path, Configuration configuration) {
    // Unlike the Stream overload, this wraps the stream in an HttpRequestMessage with the resolved
    // absolute href and goes through the RequestMessage constructor, so it loads with flag 1
    // instead of 3.
    this(new HttpRequestMessage(Stream.fromJava(stream), new Url(path, StringHelper.concat(new Object[]{CurrentDirectory.getPath(), Character.valueOf(PathHelper.SEPARATOR)})).getHref()), configuration);
  }

  public HtmlDocument(Stream stream, String path, Configuration configuration) {
    this(RequestFactory.createRequestFromStream(stream, path), configuration, (byte) 3);
  }

  public HtmlDocument(RequestMessage req) {
    this(req, new Configuration());
  }

  public HtmlDocument(RequestMessage req, Configuration configuration) {
    this(req, configuration, (byte) 1);
  }

  private HtmlDocument(final RequestMessage req, final Configuration configuration, final byte mode) {
    // The double-brace initializer sets default event settings, the request and the load flags
    // before the base constructor receives the parameters; the browsing context is created fresh
    // from the configuration.
    super(new HtmlBrowsingContext(configuration), new Document2.InitParameters() {{
      setEventSettings(EventSettings.DEFAULT);
      setRequest(req);
      setLoadFlags(mode);
    }});
  }

  public HtmlDocument(HtmlBrowsingContext context) {
    // This constructor supplies no request and no load flags; the document only attaches to the
    // given context.
    super(context);
  }

  // #endregion

  @DOMNameAttribute(name = "title")
  public String getTitle() {
    // Only the first TITLE element counts; its text content is returned, and a document without
    // one yields an empty string rather than null.
    Element titleElement = EnumerableExtensions.firstOrDefault(getElementsByTagName(DomConstants.TagNames.TITLE.getName()));

    if (titleElement != null) {
      return titleElement.getTextContent();

    }

    return StringHelper.EMPTY;
  }

  @DOMNameAttribute(name = "title")
  public void setTitle(String value) {
    // Only a document whose document element is in the HTML namespace gets a title.
    if (getDocumentElement() == null || !StringHelper.areEqual(getDocumentElement().getNamespaceURI(), DomConstants.Namespaces.HTML)) {
      return;
    }

    // Use the first title element only.
    Element titleElement = EnumerableExtensions.firstOrDefault(getElementsByTagName(TagName.format(DomConstants.TagNames.TITLE)));

    // If the title does not yet exist, create it on the fly in the head element
    if (titleElement != null) {
      // replace the titles text
      titleElement.setTextContent(value);

    } else {
      // With no title, a new one is appended as the last child of the first HEAD; a document
      // without a head is left unchanged and the value is dropped.
      Element head = EnumerableExtensions.firstOrDefault(getElementsByTagName(TagName.format(DomConstants.TagNames.HEAD)));

      if (head == null) {
        return;
      }

      Element newTitleElement = createElement(DomConstants.TagNames.TITLE.getName());
      newTitleElement.setTextContent(value);

      head.appendChild(newTitleElement);

    }
  }

  @DOMNameAttribute(name = "referrer")
  public String getReferrer() {
    return StringHelper.EMPTY;
  }

  @DOMNameAttribute(name = "domain")
  public
      @DOMNullableAttribute
      String getDomain() {
    // Host of the document location, which may be null as the nullable annotation allows.
    return getLocation().getHost();
  }

  @DOMNameAttribute(name = "body")
  public HTMLElement getBody() {
    // The first BODY or FRAMESET element found is cast to HTMLElement; the result is null when
    // neither exists.
    return (HTMLElement) EnumerableExtensions.firstOrDefault(new NodeFilterCollection(this,
        new TagNamesFilter("BODY", "FRAMESET")));
  }

  @DOMNameAttribute(name = "body")
  public void setBody(HTMLElement value) {
    // Null is rejected before the tree is touched; both branches below also need a document
    // element to exist.
    ArgumentGuard.notNull(value, "value");

    HTMLElement existingBody = getBody();

    if (existingBody != null) {
      // Replacing in place keeps the body's position among the document element's children;
      // without an existing body the new one is appended last.
      getDocumentElement().replaceChild(value, existingBody);
    } else {
      getDocumentElement().appendChild(value);
    }
  }

  @DOMNameAttribute(name = "images")
  public HTMLCollection getImages() {
    // Images are looked up through getElementsByTagName with the upper-case name, while the other
    // collections here use node filters.
    return getElementsByTagName("IMG");
  }

  @DOMNameAttribute(name = "applets")
  public HTMLCollection getApplets() {
    Dictionary2<String, GenericList<KeyValuePair2<String, String>>> tagFilter = new Dictionary2<String, GenericList<KeyValuePair2<String, String>>>(2);
    tagFilter.addItem("APPLET", null);

    GenericList<KeyValuePair2<String, String>> objectAttributeFilter = new GenericList<KeyValuePair2<String, String>>(2);
    objectAttributeFilter.addItem(new KeyValuePair2<String, String>("classid", "clsid:CAFEEFAC-00"));
    objectAttributeFilter.addItem(new KeyValuePair2<String, String>("classid", "clsid:8AD9C840-044E-11D1-B3E9-00805F499D93"));
    tagFilter.addItem("OBJECT", objectAttributeFilter);

    GenericList<KeyValuePair2<String, String>> embedAttributeFilter = new GenericList<KeyValuePair2<String, String>>(3);
    embedAttributeFilter.addItem(new KeyValuePair2<String, String>("type", "application/x-java-applet"));
    embedAttributeFilter.addItem(new KeyValuePair2<String, String>("type", "application/x-java-bean"));
    embedAttributeFilter.addItem(new KeyValuePair2<String, String>("type", "application/x-java-vm"));
    tagFilter.addItem("EMBED", embedAttributeFilter);

    return new NodeFilterCollection(this, new TagNamesFilter("APPLET", "OBJECT", "EMBED"));
  }

  @DOMNameAttribute(name = "links")
  public HTMLCollection getLinks() {
    return new NodeFilterCollection(this, new TagNamesFilter("A", "AREA"));
  }

  @DOMNameAttribute(name = "forms")
  public HTMLCollection getForms() {
    return new NodeFilterCollection(this, new TagNameFilter("FORM"));
  }

  @DOMNameAttribute(name = "anchors")
  public HTMLCollection getAnchors() {
    return new NodeFilterCollection(this, new TagNamesFilter("A"));
  }

  @DOMNameAttribute(name = "cookie")
  public String getCookie() {
    return cookie;
  }

  @DOMNameAttribute(name = "cookie")
  public void setCookie(String value) {
    cookie = value;
  }

  @Override
  public ICSSStyleDeclaration getOverrideStyle(Element elt, String pseudoElt) {
    // Override styles come from the browsing context's storage rather than being kept on the
    // document.
    return getBrowsingContext().getStorage().getOverrideStyle(elt, pseudoElt);
  }

  // #region Document Methods

  public void save(Url url) {
    // Defaults to format 0, which the switch below maps to HTML output.
    save(url, 0);
  }

  public void save(String address) {
    save(new Url(address, StringHelper.concat(new Object[]{CurrentDirectory.getPath(), Character.valueOf(PathHelper.SEPARATOR)})));
  }

  public void save(String path, int format) {
    save(new Url(path, StringHelper.concat(new Object[]{CurrentDirectory.getPath(), Character.valueOf(PathHelper.SEPARATOR)})), format);
  }

  public void save(Url url, int format) {
    // Format codes: 0 is HTML, 1 Markdown, 2 MHTML and 10 plain text; any other value falls
    // through the switch and nothing is saved.
    switch (format) {
      case 0:
        save(url, new HTMLSaveOptions());
        break;
      case 1:
        save(url, MarkdownSaveOptions.getDefault());
        break;
      case 2:
        save(url, new MHTMLSaveOptions());
        break;
      case 10:
        save(url, TextSaveOptions.getDefault());
        break;
    }
  }

  public void save(String path, HTMLSaveOptions options) {
    save(new Url(path, StringHelper.concat(new Object[]{CurrentDirectory.getPath(), Character.valueOf(PathHelper.SEPARATOR)})), options);
  }

  public void save(Url url, HTMLSaveOptions options) {
    // A new provider is created for each save. Its scope is bound to the document location and the
    // options, and the finally block disposes it even when writing throws.
    StreamProvider provider = getContext().getService(SavingService.class).createProvider(getBrowsingContext());
    Disposable wnd = provider.openScope(getLocation(), options);

    try {
      // The destination must be set before writeDocument so the output goes to the given url.
      provider.getOutput().setDestination(url);
      provider.writeDocument(this);
    } finally {
      if (wnd != null) {
        wnd.dispose();
      }
    }
  }

  public void save(String path, MarkdownSaveOptions options) {
    save(new Url(path, StringHelper.concat(new Object[]{CurrentDirectory.getPath(), Character.valueOf(PathHelper.SEPARATOR)})), options);
  }

  public void save(String path, TextSaveOptions options) {
    save(new Url(path, StringHelper.concat(new Object[]{CurrentDirectory.getPath(), Character.valueOf(PathHelper.SEPARATOR)})), options);
  }

  public void save(Url url, MarkdownSaveOptions options) {
    StreamProvider provider = getContext().getService(SavingService.class).createProvider(getBrowsingContext());
    Disposable wnd = provider.openScope(getLocation(), options);

    try {
      provider.getOutput().setDestination(url);
      // Markdown output is written from a NodeSource built on the body element and the location
      // href, not from the whole document.
      provider.writeNode(new NodeSource(getBody(), getLocation().getHref()), Node.class);
    } finally {
      if (wnd != null) {
        wnd.dispose();
      }
    }
  }

  public void save(Url url, TextSaveOptions options) {
    // Text saves go through saveToFile, which writes the extracted text straight to the file
    // system.
    saveToFile(url, options);
  }

  private void saveSource(Url url, TextSaveOptions options) {
    String s = TextExtractor2.extractText(this);

    TextExtractor2.writeToFile(url.toString(), s);
  }

  private void saveToFile(Url url, TextSaveOptions ignore) {
    StreamProvider provider = getContext().getService(SavingService.class).createProvider(getBrowsingContext());
    final Disposable wnd = provider.openScope(getLocation(), ignore);

    // A stream for the url is opened through the output's resource handler. The finally block
    // disposes it and swallows any Throwable from that disposal, so the scope is still disposed
    // afterwards.
    final Stream stream = provider.getOutput().getResourceHandler().openStream(new Url[] { url });

    try {
      provider.getOutput().setDestination(url);
      String s = TextExtractor2.extractText(this);
      try {
        // Paths.get(URI) needs the url string to be an absolute URI whose scheme has an installed
        // file system provider, such as file:; any other string throws before anything is written.
        BufferedWriter writer = Files.newBufferedWriter(Paths.get(URI.create(url.toString())));
        try {

          // Non-breaking spaces (U+00A0) become plain spaces, and a single line separator ends the
          // file.
          writer.append(s.replace('\u00A0', ' '));
          writer.newLine();
        } finally {
          if (writer != null) {
            writer.close();
          }
        }
      } catch (IOException e) {
        // IOExceptions are rethrown unchecked, so callers see a RuntimeException wrapping the
        // cause.
        throw new RuntimeException(e);
      }
    } finally {
      try {
        stream.dispose();
      } catch (Throwable ignored) {}
      if (wnd != null) {
        wnd.dispose();
      }
    }
  }

  private void saveToStream(Url url, TextSaveOptions ignore) {
    StreamProvider provider = getContext().getService(SavingService.class).createProvider(getBrowsingContext());
    final Disposable wnd = provider.openScope(getLocation(), ignore);

    final Stream stream = provider.getOutput().getResourceHandler().openStream(new Url[] { url });

    try {
      provider.getOutput().setDestination(url);
      String s = TextExtractor2.extractText(this);
      byte[] bytes = s.getBytes();
      stream.write(bytes, 0, bytes.length);
      stream.flush();
    } finally {
      try {
        stream.dispose();
      } catch (Throwable ignored) {}
      if (wnd != null) {
        wnd.dispose();
      }
    }
  }

  public void save(String path, MHTMLSaveOptions options) {
    save(new Url(path, StringHelper.concat(new Object[]{CurrentDirectory.getPath(), Character.valueOf(PathHelper.SEPARATOR)})), options);
  }

  public void save(Url url, MHTMLSaveOptions options) {
    StreamProvider provider = getContext().getService(SavingService.class).createProvider(getBrowsingContext());
    Disposable wnd = provider.openScope(getLocation(), options);

    try {
      // MHTML output also sets the base URL to the destination before writing, which the plain
      // HTML save does not do.
      provider.getOutput().setBaseUrl(url);
      provider.getOutput().setDestination(url);
      provider.writeDocument(this);
    } finally {
      if (wnd != null) {
        wnd.dispose();
      }
    }
  }

  @Override
  public void renderTo(RenderTarget target) {
    // A fresh renderer is used for each call and disposed in finally, even if rendering throws.
    ElementRenderer renderer = new ElementRenderer();
    try {
      renderer.render(target, this);
    } finally {
      if (renderer != null) {
        renderer.dispose();
      }
    }
  }

  // #endregion
}
