/*
 * Represents a text layer whose text, font, colour, format and transform come from a TextData
 * object built out of the layer's type tool resources. The creating constructor sets the stream,
 * palette and a LayerContainer and stores the resources. bindTextData then takes the first
 * resource of either type tool class and wraps it in TextDataV6 or TextDataV5. Most getters read
 * textData while holding syncRoot. Static helpers scale a font by a matrix factor and switch to a
 * fallback family when the requested one is not installed.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.Color;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.Font;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.IColorPalette;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.Size;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.StringFormat;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.TypeToolInfo6Resource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.TypeToolInfoResource;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.datasources.SourceImage;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.datasources.StreamSource;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.fontinfo.SystemFontInfo;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.fontinfo.SystemFonts;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.fonts.FontFamilies;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.fonts.FontFamilyHandle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.fonts.FontSettings;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.geometry.MatrixHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.helpers.MathHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.helpers.StringHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.layerdata.LayerContainer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.layerdata.TextData;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.layerdata.TextDataV5;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.layerdata.TextDataV6;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.rendering.TextRenderer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.typecheck.TypeCheck;

public class TextLayer extends Layer
{
    private SourceImage sourceImage;
    /**
     * Stays null until bindTextData finds a type tool resource, so the getters that dereference it
     * need such a resource to have been present.
     */
    private TextData textData;
    /**
     * Set from outside through setTextRenderer; onDispose disposes it and clears the field.
     */
    private TextRenderer textRenderer;

    TextLayer(StreamSource streamSource, IColorPalette colorPalette, SourceImage sourceImage, LayerResource[] resources)
    {
        this(streamSource, colorPalette);
        this.sourceImage = sourceImage;
        setResources(resources);
        bindTextData(resources);
    }

    private TextLayer(StreamSource streamSource, IColorPalette colorPalette)
    {
        setStreamSource(streamSource);
        setPalette(colorPalette);

        final LayerContainer container = new LayerContainer(this, colorPalette, streamSource);
        setContainer(container);
    }

    private TextLayer()
    {
    }

    public static TextLayer create(StreamSource streamSource, IColorPalette colorPalette, SourceImage sourceImage, LayerResource[] resources)
    {
        return new TextLayer(streamSource, colorPalette, sourceImage, resources);
    }

    /** 
     Gets the text.
    */
    public String getText()
    {
        synchronized (syncRoot)
        {
            return textData.getText();
        }
    }

    public final Size getSize()
    {
        // Only version 6 text data has its own text size, which is scaled by the single factor
        // MatrixHelper derives from the current transform. Any other text data falls back to the
        // layer's size.
        TextDataV6 textDataV6 = TypeCheck.asType(textData, TextDataV6.class);
        if(textDataV6 != null)
        {
            float scale = MatrixHelper.getScale(getTransformMatrix());
            Size textSize = textDataV6.getTextSize();
            // apply scale to the textSize
            return textSize.scale(scale);
        }
        return getLayerSize();
    }

    /** 
     Gets the raw text.
    */
    public String getRawText()
    {
        synchronized (syncRoot)
        {
            return textData.getSourceText();
        }
    }

    /** 
     Gets the font.
    */
    public Font getFont()
    {
        synchronized (syncRoot)
        {
            if (textData.getTextFont() != null)
            {
                return textData.getTextFont();
            }

            // Used when the text data holds no font, so this getter returns a non-null Font.
            return new Font("Arial", 10.0f, 3);
        }
    }

    /** 
     Gets the color.
    */
    public Color getColor()
    {
        synchronized (syncRoot)
        {
            return textData.getTextColor();
        }
    }

    /** 
     Gets the transform matrix.
    */
    public double[] getTransformMatrix()
    {
        synchronized (syncRoot)
        {
            // Version 6 is tested before version 5. When the text data is neither, null is
            // returned and callers must handle a missing matrix.
            TextDataV6 textDataV6 = TypeCheck.asType(textData, TextDataV6.class);
            if (textDataV6 != null)
            {
                return textDataV6.getMatrix();
            }

            TextDataV5 textDataV5 = TypeCheck.asType(textData, TextDataV5.class);
            if (textDataV5 != null)
            {
                return textDataV5.getTransform();
            }

            return null;
        }
    }

    public final void setTransform(double[] value)
    {
        // Requires exactly six values; a wrong length throws before any text data is touched.
        if (value.length != 6)
            throw new PsdImageArgumentException("Transform matrix length must 6");

        // Only version 6 text data stores the new matrix. For version 5 or absent text data, the
        // call has no effect once the length check passes.
        TextDataV6 textDataV6 = TypeCheck.asType(textData, TextDataV6.class);
        if (textDataV6 != null)
        {
            textDataV6.setMatrix(value);
        }
    }

    public TextRenderer getTextRenderer()
    {
        return textRenderer;
    }

    public void setTextRenderer(TextRenderer value)
    {
        textRenderer = value;
    }

    /** 
     Gets the string format.
    */
    public StringFormat getStringFormat()
    {
        synchronized (syncRoot)
        {
            return textData.getTextFormat();
        }
    }

    public TextData getTextData()
    {
        return textData;
    }

    /** 
     The default font name
    */
    private static final String defaultFontName = FontSettings.getCurrent().getDefaultFontName();

    private static float scaleSize(float fontSize, double matrixSize)
    {
        // Treats a matrix scale under 0.001 in magnitude as unusable and keeps the size unscaled.
        // For example, size 12 with scale 1.5 gives 18, while with scale 0.0005 it stays 12.
        if (MathHelper.absDouble(matrixSize) < 0.001)
        {
            return fontSize;
        }

        return (float)(fontSize * (matrixSize));
    }

    public static Font scaleFont(Font baseFont, float fontSize, double matrixSize)
    {
        // Starts from the base style and ORs in any extra style bits from the system font record,
        // so bits already set are never cleared.
        int fs = baseFont.getStyle();

        String fontFamilyName;
        // A known system font maps the name to its family name. An unknown name is used as given
        // and is never switched to the fallback family below.
        SystemFontInfo systemFontInfo = SystemFonts.findFontInfo(baseFont.getName());
        if (systemFontInfo != null)
        {
            fontFamilyName = systemFontInfo.getFamilyName();

            // apply the family name and style of the system font
            fs = fs | systemFontInfo.getExtraStyle();
        }
        else
        {
            fontFamilyName = baseFont.getName();
        }

        Font newFont = new Font(fontFamilyName, scaleSize(fontSize, matrixSize), fs, 2);
        // The fallback family is tried only for fonts that have system font info, and the
        // replacement keeps the same scaled size and style.
        if(systemFontInfo != null
                && !isFontAvailable(newFont)) // override name fontFamilyName if baseFont is not installed
        {
            fontFamilyName = systemFontInfo.getFallbackFamilyName();
            newFont = new Font(fontFamilyName, scaleSize(fontSize, matrixSize), fs, 2);
        }

        return newFont;
    }

    /** 
     Returns false if font is not installed and fallback font family is used
    */
    public static boolean isFontAvailable(Font font)
    {
        // The handle is disposed in the finally block on every path, including both early false
        // returns.
        FontFamilyHandle fontRef = SystemFonts.getFontFamily(font);
        try
        {
            // If a font with another name resolves to the default font name, the default was
            // substituted, so the font counts as unavailable. Asking for the default font itself
            // passes this check.
            if (!font.getName().equals(defaultFontName)
                    && fontRef.getName().equals(defaultFontName))
            {
                return false;
            }
            // Resolving to the library's fallback family also counts as unavailable, whatever name
            // was requested.
            if (StringHelper.areEqual(fontRef.getName(), FontFamilies.getFallbackFamily().getName()))
            {
                return false;
            }
        }
        finally
        {
            fontRef.dispose();
        }

        return true;
    }

    /** 
     Clone font with new name
    */
    public static Font withName(Font baseFont, String name)
    {
        return new Font(name, baseFont.getSize(), baseFont.getStyle(), baseFont.getUnit());
    }

    @Override
    protected void onDispose()
    {
        // Clears the field after disposing, so a second onDispose call skips the renderer. The
        // base class then releases its own resources.
        if (textRenderer != null)
        {
            textRenderer.dispose();
            textRenderer = null;
        }

        super.onDispose();
    }

    /** 
     Binds the text data.
    
     @param resources The layer resources.
    */
    private void bindTextData(LayerResource[] resources)
    {
        // Stops at the first resource of either type, testing the version 6 class first within
        // each resource. If none matches, textData is left unchanged.
        for (LayerResource resource : resources)
        {
            if (TypeCheck.isInstance(resource, TypeToolInfo6Resource.class))
            {
                textData = new TextDataV6(this, sourceImage, (TypeToolInfo6Resource)resource);
                break;
            }

            if (TypeCheck.isInstance(resource, TypeToolInfoResource.class))
            {
                textData = new TextDataV5(this, sourceImage, (TypeToolInfoResource)resource);
                break;
            }
        }
    }

    /**
     * Creates a new object that is a copy of the current instance.
     *
     * @return A new object that is a copy of this instance.
     */
    @Override
    protected Object duplicate()
    {
        return new TextLayer(this);
    }

    /**
     * Initializes a new instance of the {@link TextLayer} class.
     *
     * @param layer The layer.
     */
    protected TextLayer(TextLayer layer)
    {
        super(layer);

        this.sourceImage = layer.sourceImage;
        // The copy shares the same TextData object instead of building a new one, so changes made
        // through one layer, such as setTransform, show in the other. The text renderer is not
        // carried over and starts null.
        this.textData = layer.textData;
    }
}
