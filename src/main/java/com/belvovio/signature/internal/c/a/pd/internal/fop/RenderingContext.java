/*
 * Holds rendering settings and hands most of them to a shared RenderingFactory: DPI, text and font
 * defaults and resource streams are read from, or written to, the factory. Stream requests try an
 * optional per-context loader first and fall back to the factory's network loader. The context
 * also acts as the layout provider: it creates an FoTreeBuilder as the source document and passes
 * that same builder to LayoutProcessor to produce the page list. Events go through a nested
 * broadcaster that builds its dispatcher on first use, and disposing the context disposes the
 * factory as well.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fop;

import com.belvovio.signature.internal.c.a.pd.internal.html.ServiceContainer;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events.DefaultEventBroadcaster;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events.EventDispatcher;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events.IEventBroadcaster;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events.IEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events.RenderingEvent;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events.ValidationEvent;
import com.belvovio.signature.internal.html.rendering.ILayoutProvider;
import com.belvovio.signature.internal.html.rendering.IRenderingHost;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.pd.internal.xslfo.SingleChildNode;
import com.belvovio.signature.internal.c.a.pd.internal.content2.StyleContext;
import com.belvovio.signature.internal.c.a.pd.internal.content2.TextOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.mapping.DocumentLayout;
import com.belvovio.signature.internal.c.a.pd.internal.boxtree.BoxTree;
import com.belvovio.signature.internal.c.a.pd.internal.boxtree.ContextKeys;
import com.belvovio.signature.internal.c.a.pd.internal.border.BorderService;
import com.belvovio.signature.internal.c.a.pd.internal.source.SourceDocument;
import com.belvovio.signature.internal.c.a.pd.internal.tree.FoTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.tree.LayoutProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;

public class RenderingContext
  implements ILayoutProvider, Disposable
{
  /**
   * Static and non-final, so a change here affects every context in the process.
   */
  public static float pointsPerInch = 72.0F;

  public GenericList<Vertex> pages = null;
  public SingleChildNode layout;
  public Dictionary2<String, Rectangle2> fonts = null;

  private RenderingFactory factory;
  private boolean enabled = false;
  private ValidationEvent validationEvent = null;
  private boolean strict;
  private Url baseUrl = null;
  private IResourceLoader resourceLoader = null;
  private float dpi = 72.0F;
  private Dictionary2<String, Boolean> flags = new Dictionary2();
  private com.belvovio.signature.internal.c.a.pd.internal.handlers.ObjectHandler imageLoader = null;
  private StyleContext styleContext = null;
  private DocumentLayout documentLayout = null;
  private boolean autoFit = true;
  private IEventBroadcaster eventBroadcaster = null;
  private BoxTree boxTree;
  private boolean quirksMode = false;
  private boolean scriptsEnabled = true;
  private BorderService layoutHost;
  private RenderingOptions options;
  private RenderingAdapter adapter;

  /**
   * The broadcaster and adapter are created before the null check, but the factory field must be
   * assigned before the setters below, because setDpi writes through getFactory().
   */
  public RenderingContext(RenderingFactory factory, BorderService service)
  {
    setLayoutHost(service);
    eventBroadcaster = new ContextBroadcaster(this);
    adapter = new RenderingAdapter(this);
    if (factory == null) {
      throw new ArgumentException2("The factory parameter must not be null");
    }
    this.factory = factory;

    setBaseUrl(factory.getBaseUrl());
    // Copies the factory's screen DPI into both this context and the factory's own dpi, so with
    // the factory defaults both end up at 96.
    setDpi(factory.getScreenDpi());
    // Stores the flag only when the factory is initialized; otherwise the flags map stays empty
    // and isFlag returns false.
    setFlag(factory.isInitialized());
    // Registers this context as host on the factory's canvas loader, which the factory shares with
    // every context it creates.
    this.factory.getCanvasFactory().setHost(this);
  }

  public boolean isEnabled()
  {
    return enabled;
  }
  public void setEnabled(boolean value) {
    enabled = value;
  }
  public ValidationEvent getValidationEvent2() {
    return validationEvent;
  }
  public void setValidationEvent(ValidationEvent value) {
    validationEvent = value;
  }
  public boolean isStrict() {
    return strict;
  }
  public void setStrict(boolean value) {
    strict = value;
  }

  public Url getBaseUrl()
  {
    return baseUrl;
  }
  public void setBaseUrl(Url value) {
    baseUrl = value;
  }
  /**
   * Returns the factory's network loader, not the resourceLoader field that openStream consults.
   */
  public IResourceLoader getResourceLoader() {
    return getFactory().getLoader();
  }

  public Stream openStream(String resource)
  {
    return openStream(resource, getBaseUrl());
  }


  public Stream openStream(String resource, Url baseUrl)
  {
    Stream result = null;
    // data: URIs skip the custom loader and go straight to the factory
    if ((!StringHelper.startsWith(resource, "data:")) && (resourceLoader != null))
    {
      try {
        result = resourceLoader.loadStream(resource, baseUrl);
      }
      catch (RuntimeException ex) {
        throw ex;
      }

    }

    // Reached when no custom loader is set, when it returned null, or for a data: URI; the factory
    // logs resolution errors and returns null instead of throwing.
    if (result == null) {
      result = getFactory().openStream(resource, baseUrl);
    }
    return result;
  }

  /**
   * A custom loader's owner takes precedence; otherwise the owner of the factory's network loader
   * is used, which is null until the factory's setServiceProvider is called.
   */
  public ServiceContainer getServiceProvider() {
    if (resourceLoader != null) {
      return resourceLoader.getOwner();
    }
    return getFactory().getServiceProvider();
  }

  public float getDpi()
  {
    return dpi;
  }
  /**
   * Writes the factory first and then the local copy, so getDpi and getFactoryDpi agree until
   * setFactoryDpi changes the factory alone.
   */
  public void setDpi(float value) {
    getFactory().setDpi(value);

    dpi = value;
  }

  public void setDpi(int value)
  {
    setDpi((float) value);
  }

  public IRenderingHost getRenderingAdapter()
  {
    return adapter;
  }



  public float getFactoryDpi()
  {
    return getFactory().getDpi();
  }
  /**
   * Changes only the factory's dpi and leaves this context's dpi as it was.
   */
  public void setFactoryDpi(float value) {
    getFactory().setDpi(value);
  }
  public CSSValue getDefaultFontSize() {
    return getFactory().getDefaultFontSize();
  }

  public CSSValue getDefaultLineHeight()
  {
    return getFactory().getDefaultLineHeight();
  }
  public boolean isHyphenation() {
    return getFactory().isHyphenation();
  }
  public TextOptions getTextOptions() {
    return getFactory().getTextOptions();
  }
  public boolean isAutoFit() {
    return autoFit;
  }
  public IEventBroadcaster getEventBroadcaster() {
    return eventBroadcaster;
  }
  public boolean isWrapEnabled() {
    return factory.isWrapEnabled();
  }

  /**
   * Passing false adds nothing and removes nothing, so an entry that is already there keeps its
   * value.
   */
  public void setFlag(boolean value) {
    if (value) {
      getFlags().addItem(ContextKeys.FLAG, Boolean.valueOf(true));
    }
  }


  /**
   * Reports false when no entry exists, and otherwise the stored Boolean.
   */
  public boolean isFlag()
  {
    if (getFlags().containsKey(ContextKeys.FLAG))
      return ((Boolean)getFlags().get_Item(ContextKeys.FLAG)).booleanValue();
    return false;
  }


  public BoxTree getBoxTree() {
    return boxTree;
  }
  @Override
  public SourceDocument createLayoutEngine() {
    return new FoTreeBuilder(this);
  }
  @Override
  public GenericList<Vertex> layoutPages(SourceDocument input) {
    // The cast requires the input to come from createLayoutEngine; any other SourceDocument raises
    // ClassCastException.
    return new LayoutProcessor().layout((FoTreeBuilder)input);
  }
  @Override
  public void dispose() {
    disposeFactory(true);
  }
  /**
   * Disposes the factory and clears the field, so a second call does nothing, and every getter
   * that delegates to getFactory() throws NullPointerException after disposal.
   */
  protected void disposeFactory(boolean disposing) {
    if (disposing)
    {
      if (factory != null)
      {
        factory.dispose();
        factory = null;
      }
    }
  }
  private void setLayoutHost(BorderService value) {
    layoutHost = value;
  }
  public BorderService getLayoutHost() {
    return layoutHost;
  }
  public void setOptions(RenderingOptions value) {
    options = value;
  }
  public RenderingOptions getOptions() {
    return options;
  }

  public boolean isScriptsEnabled()
  {
    return scriptsEnabled;
  }
  public void setScriptsEnabled(boolean value) {
    scriptsEnabled = value;
  }



  public boolean isQuirksMode()
  {
    return quirksMode;
  }
  public void setQuirksMode(boolean value) {
    quirksMode = value;
  }



  public DocumentLayout getDocumentLayout() {
    return documentLayout;
  }
  public Dictionary2<String, Boolean> getFlags() {
    return flags;
  }


  public com.belvovio.signature.internal.c.a.pd.internal.handlers.ObjectHandler getImageLoader() {
    return imageLoader;
  }
  public StyleContext getStyleContext() {
    return styleContext;
  }
  public void setStyleContext(StyleContext value) {
    styleContext = value;
  }
  public RenderingFactory getFactory() {
    return factory;
  }

  /**
   * Exposes the owning context through IRenderingHost; each call reads the context live, so later
   * changes to DPI or the factory are seen at once.
   */
  private static class RenderingAdapter implements IRenderingHost {
    private RenderingContext owner;

    public RenderingAdapter(RenderingContext value) {
      owner = value;
    }
    @Override
    public IRenderingFactory getFactory() {
      return owner.getFactory();
    }
    @Override
    public float getDpi() {
      return owner.getDpi();
    }

    @Override
    public Stream openStream(String source)
    {
      return owner.openStream(source);
    }
  }

  /**
   * A broadcaster whose validation event is read from the owning context's field, so
   * setValidationEvent takes effect without rebuilding anything.
   */
  public static class ContextBroadcaster extends DefaultEventBroadcaster
  {
    /**
     * Begins as a ForwardingListener, so the EventDispatcher over the current listeners is built
     * only at the first broadcast.
     */
    private IEventListener forwarder = new ForwardingListener(this);

    private RenderingContext owner;

    public ContextBroadcaster(RenderingContext ctx) {
      owner = ctx;
    }

    @Override
    protected ValidationEvent getValidationEvent() {
      return owner.validationEvent;
    }

    @Override
    public void broadcastEvent(RenderingEvent ev)
    {
      // The first event passes through ForwardingListener, which swaps in the dispatcher; later
      // events go to that dispatcher directly.
      forwarder.onEvent(ev);
    }

    private static class ForwardingListener
      implements IEventListener
    {
      private ContextBroadcaster broadcaster;

      public ForwardingListener(ContextBroadcaster outer)
      {
        broadcaster = outer;
      }

      // replaces itself with a dispatcher over the current listeners, then forwards the event
      @Override
      public void onEvent(RenderingEvent ev)
      {
        broadcaster.forwarder = new EventDispatcher(broadcaster.listeners, broadcaster.owner);
        broadcaster.forwarder.onEvent(ev);
      }
    }
  }
}
