/*
 * Central settings object for rendering: it owns the text options, element mapping registry, image
 * cache, SVG image loader and a network resource loader, and keeps DPI, font defaults and feature
 * switches. Contexts come from createContext, which ties each new RenderingContext to this
 * factory; the context then reads and writes the factory's settings. Resource streams go through
 * the network loader, whose owner must be provided through setServiceProvider.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fop;

import com.belvovio.signature.internal.c.a.pd.internal.html.ServiceContainer;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.html.rendering.ImageCache;
import com.belvovio.signature.internal.html.rendering.SvgImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.FontSettings;
import com.belvovio.signature.internal.c.a.pd.internal.content2.StyleSettings;
import com.belvovio.signature.internal.c.a.pd.internal.content2.TextOptions;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ElementMappingRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.LookupBase;
import com.belvovio.signature.internal.c.a.pd.internal.border.BorderService;
import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class RenderingFactory
  implements IRenderingFactory, Disposable
{
  private TextOptions textOptions;
  private ElementMappingRegistry resources;
  private ImageCache layoutSettings;
  private SvgImageLoader canvasFactory;
  private Url baseUrl = null;
  private boolean initialized = false;
  private String documentTitle = null;
  private Dictionary2<String, String> metadata = null;
  private boolean hyphenation = true;
  private boolean cacheEnabled = true;
  /**
   * dpi is overwritten by each context created, while screenDpi has no setter and stays 96 in the
   * shown code.
   */
  private float dpi = 96.0F;
  private float screenDpi = 96.0F;
  private CSSValue defaultFontSize = new DimensionValue(11.0F, 8);

  private CSSValue defaultLineHeight = new DimensionValue(8.26F, 8);

  private boolean wrapEnabled = true;
  private FontSettings fontSettings = null;
  private NetworkResourceLoader networkLoader;

  protected RenderingFactory()
  {
    resources = new ElementMappingRegistry(this);

    // Field initializers run before this body, so cacheEnabled is already true and the loader is
    // built with allowFallback true.
    networkLoader = new NetworkResourceLoader(isCacheEnabled());

    layoutSettings = new ImageCache();

    textOptions = new TextOptions();

    canvasFactory = new SvgImageLoader();
  }

  /**
   * The constructor is protected, so outside the package and subclasses instances come from this
   * method.
   */
  public static RenderingFactory create() {
    return new RenderingFactory();
  }
  /**
   * The new context overwrites this factory's dpi with screenDpi and becomes the canvas loader's
   * host.
   */
  public RenderingContext createContext(BorderService service) {
    return new RenderingContext(this, service);
  }

  public boolean isInitialized()
  {
    return initialized;
  }



  public boolean isWrapEnabled()
  {
    return wrapEnabled;
  }
  public void setWrapEnabled(boolean value) {
    wrapEnabled = value;
  }



  public TextOptions getTextOptions() {
    return textOptions;
  }



  public ElementMappingRegistry getResources()
  {
    return resources;
  }



  public ImageCache getLayoutSettings()
  {
    return layoutSettings;
  }



  public SvgImageLoader getCanvasFactory()
  {
    return canvasFactory;
  }
  public void setResourceOptions(LookupBase options) {
    resources.addMapping(options);
  }
  public FontSettings getFontSettings() {
    return fontSettings;
  }
  public Url getBaseUrl() {
    return baseUrl;
  }
  public void setBaseUrl(Url value) {
    baseUrl = value;
  }
  public ServiceContainer getServiceProvider() {
    return networkLoader.getOwner();
  }
  /**
   * Stored as the network loader's owner; without it, loadStream fails on its first getOwner call.
   */
  public void setServiceProvider(ServiceContainer provider) {
    networkLoader.setOwner(provider);
  }
  public IResourceLoader getLoader() {
    return networkLoader;
  }
  public NetworkResourceLoader getNetworkLoader() {
    return networkLoader;
  }

  public void setHyphenation(boolean value)
  {
    hyphenation = value;
  }
  public boolean isHyphenation() {
    return hyphenation;
  }
  @Override
  public float getDpi() {
    return dpi;
  }
  public void setDpi(float value) {
    dpi = value;
  }
  /**
   * Converts DPI to millimetres per dot using 25.4 mm per inch; at the default 96 DPI this is 25.4
   * / 96 ≈ 0.2646.
   */
  public float getMillimetersPerDot() {
    return 25.4F / getDpi();
  }
  public float getScreenDpi()
  {
    return screenDpi;
  }
  public CSSValue getDefaultFontSize() {
    return defaultFontSize;
  }
  public CSSValue getDefaultLineHeight() {
    return defaultLineHeight;
  }
  public StyleSettings getStyleSettings()
  {
    return null;
  }
  public boolean isCacheEnabled() {
    return cacheEnabled;
  }
  // resolution failures are logged and yield null
  public Stream openStream(String resource, Url baseUrl) {
    Stream result = null;
    try {
      // A missing service provider surfaces here as a NullPointerException, which is caught below
      // so the caller gets null.
      result = networkLoader.loadStream(resource, baseUrl);
    }
    catch (RuntimeException e)
    {
      Debug2.logMessage(StringHelper.concat(new String[] { "Attempt to resolve URI '", resource, "' failed: " }));
    }
    return result;
  }

  /**
   * Disposes only the image cache and the SVG loader; the null checks make repeated calls do
   * nothing.
   */
  @Override
  public void dispose()
  {
    if (layoutSettings != null)
    {
      layoutSettings.dispose();
      layoutSettings = null;
    }

    if (canvasFactory != null) {
      canvasFactory.dispose();
      canvasFactory = null;
    }
  }
}
