package com.belvovio.signature.internal.c.a.pd.internal.renderer;

import com.belvovio.signature.internal.c.a.pd.internal.annotationhandler.AbstractAnnotationRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.latex.LatexDocument;
import com.belvovio.signature.internal.c.a.pd.internal.rendering.RendererProvider;
import com.belvovio.signature.internal.c.a.pd.internal.writers.ColorSample2;
import com.belvovio.signature.internal.c.a.pd.internal.writers2.LatexTextWriter;
import com.belvovio.signature.internal.c.a.pd.internal.writers2.LatexImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.writers2.LabelWriter;
import com.belvovio.signature.internal.c.a.pd.internal.writers2.PolygonRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.writers2.WrapperWriter;
import com.belvovio.signature.internal.c.a.pd.internal.writers2.ApsTraversalWriter;
import com.belvovio.signature.internal.c.a.pd.internal.writers2.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentShading;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ImageShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.QuadShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;

import java.util.List;

/**
 * The AnnotationRendererRegistry class selects the renderer for an appearance node by the node's type.
 */
public final class AnnotationRendererRegistry implements RendererProvider
{
    /**
     * Renderer used for ImageShape nodes.
     */
    private final LatexImageWriter textRenderer;
    /**
     * Renderer used for QuadShape nodes.
     */
    private final ColorSample2 shapeRenderer;
    /**
     * Renderer used for ComponentShading nodes.
     */
    private final LabelWriter lineRenderer;
    /**
     * Renderer used for Polyline nodes.
     */
    private final PolygonRenderer polygonRenderer;
    /**
     * Renderer used for GlyphRun nodes.
     */
    private final LatexTextWriter ellipseRenderer;
    /**
     * Renderer used for Canvas nodes.
     */
    private final ImageRenderer imageRenderer;
    /**
     * Renderer used for CompositeNode nodes.
     */
    private final ApsTraversalWriter pathRenderer;
    /**
     * Renderer used for Line2 nodes.
     */
    private final WrapperWriter stampRenderer;
    /**
     * Default font name passed to the text renderer.
     */
    private static String defaultFontName;

    /**
     * Embedding flag given to the ImageShape renderer when a registry is constructed.
     */
    private static boolean fontEmbedding;
    /**
     * Font names handed to the document on construction.
     */
    private static List<String> fontNames;

    /**
     * Constructor of  AnnotationRendererRegistry with parameters.
     *
     * @param document The current latex document context.
     */
    public AnnotationRendererRegistry(LatexDocument document)
    {
        // The static font settings are read only here, so changing them affects only registries
        // built afterwards. The default font name is null until it is set.
        textRenderer = new LatexImageWriter(document, getDefaultFontName(), fontEmbedding);
        shapeRenderer = new ColorSample2(document);
        lineRenderer = new LabelWriter(document);
        polygonRenderer = new PolygonRenderer(document);
        ellipseRenderer = new LatexTextWriter(document);
        // These three renderers receive the registry before construction is complete. If any of
        // them called getRenderer from its constructor, the fields assigned after it would still
        // be null.
        pathRenderer = new ApsTraversalWriter(document, this);
        imageRenderer = new ImageRenderer(document, this);
        stampRenderer = new WrapperWriter(document, this);
        // If setFontNames was never called, null is passed to the document.
        registerFonts(document);
    }

    /**
     * Method gets the default text font used for  annotation vector contents.
     *
     * @return The default text font.
     */
    public static String getDefaultFontName()
    {
        return defaultFontName;
    }

    /**
     * Method sets the default text font.
     *
     * @param value The new default text font.
     */
    public static void setDefaultFontName(String value)
    {
        defaultFontName = value;
    }

    /**
     * Method tells whether the font embedding used or not.
     *
     * @param value Embedding flag.
     */
    public static void setFontEmbedding(boolean value)
    {
        fontEmbedding = value;
    }

    /**
     * Method sets list of font names.
     *
     * @param fontNames list of the font names.
     */
    public static void setFontNames(List<String> fontNames)
    {
        // This stores the caller's list itself, so later changes to that list are visible to
        // registries built afterwards.
        AnnotationRendererRegistry.fontNames = fontNames;
    }

    /**
     * Method passes the configured font names to the document.
     *
     * @param document The document to be converted.
     */
    private void registerFonts(LatexDocument document)
    {
        document.setFontEncodings(fontNames);
    }


    /**
     * Method defines proper renderer for the visual element being plotted.
     *
     * @param apsNode Appearance node of the PDF document.
     * @return the renderer for the node, or null if the node type has none.
     */
    public AbstractAnnotationRenderer getRenderer(Element2 apsNode)
    {
        AbstractAnnotationRenderer result = null;

        // The first matching check wins, so a node that is an instance of several listed types
        // gets the earliest one. Keep more specific types above broader ones.
        if (apsNode instanceof ImageShape)
        {
            result = textRenderer;
        }
        else if (apsNode instanceof QuadShape)
        {
            result = shapeRenderer;
        }
        else if (apsNode instanceof Polyline)
        {
            result = polygonRenderer;
        }
        else if (apsNode instanceof ComponentShading)
        {
            result = lineRenderer;
        }
        else if (apsNode instanceof GlyphRun)
        {
            result = ellipseRenderer;
        }
        else if (apsNode instanceof Canvas)
        {
            result = imageRenderer;
        }
        else if (apsNode instanceof Line2)
        {
            result = stampRenderer;
        }
        else if (apsNode instanceof CompositeNode)
        {
            result = pathRenderer;
        }

        // Callers must handle null for node types not listed here.
        return result;
    }


}
