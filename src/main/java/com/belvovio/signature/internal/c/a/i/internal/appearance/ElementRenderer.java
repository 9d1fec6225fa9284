/*
 * Walks an element tree as a visitor and feeds each element into a RenderPipeline, which collects
 * the output items that getItems returns. Pages bracket the work through beginPage and endPage.
 * Containers and text paths open and close scopes on the pipeline's current builder, while shapes
 * and clips go to the pipeline itself. Form fields are first turned into ordinary elements by an
 * AppearanceBuilder and then visited again. Text runs that need outlines are rebuilt as a
 * container of path elements before being visited.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.c.a.i.internal.common.OutputItem;
import com.belvovio.signature.internal.support.io.TextFormat;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.metafile.ShapePathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.rendering.RenderState;
import com.belvovio.signature.internal.c.a.i.internal.text2.CheckBoxField;
import com.belvovio.signature.internal.c.a.i.internal.text2.ClipElement;
import com.belvovio.signature.internal.c.a.i.internal.text2.ContainerElement;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.ElementVisitor;
import com.belvovio.signature.internal.c.a.i.internal.text2.LabelField;
import com.belvovio.signature.internal.c.a.i.internal.text2.ListField;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page;
import com.belvovio.signature.internal.c.a.i.internal.text2.RasterElement;
import com.belvovio.signature.internal.c.a.i.internal.text2.RectangleField;
import com.belvovio.signature.internal.c.a.i.internal.text2.ShapeElement;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextField;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;

public class ElementRenderer extends ElementVisitor {
    private final RenderPipeline pipeline;
    private final ShapePathBuilder buffer = new ShapePathBuilder();
    private final AppearanceBuilder converter;
    private final RenderState settings = new RenderState();

    private String label;

    public ElementRenderer(TextFormat format, RenderSettings renderSettings) {
        // settings is set by its field initializer before this body runs, so the pipeline receives
        // a non-null RenderState, the same instance getSettings later returns; changes made
        // through it reach the pipeline.
        this.pipeline = new RenderPipeline(this.settings);
        pipeline.setTextFormat(format);
        pipeline.setRenderSettings(renderSettings);
        converter = new AppearanceBuilder(renderSettings);
    }

    /**
     * Double dispatch: the element calls back the overload of this visitor that matches its own
     * type.
     */
    public void accept(Element2 element) {
        element.accept(this);
    }

    public void flush() {
        pipeline.flush();
    }

    @Override
    public void beginPage(Page page) {
        // The page size is set before the page's transform, and both happen before any element of
        // the page reaches a builder.
        pipeline.beginPage(page.getWidth(), page.getHeight());
        pipeline.setPageTransform(page.getProperties().getTransform());
    }

    @Override
    public void endPage(Page page) {
        pipeline.endPage();
    }

    @Override
    public void beginContainer(ContainerElement container) {
        pipeline.getCurrentBuilder().beginContainer(container);
    }

    @Override
    public void endContainer(ContainerElement container) {
        pipeline.getCurrentBuilder().endContainer();
    }

    @Override
    public void accept(TextRun run) {
        // Text is turned into outlines when the pen's brush or the fill brush has a non-zero type,
        // or when there is no usable fill (no brush or an empty color) but a pen with a brush and
        // a non-empty pen color; all other runs go to the current builder as plain text.
        if ((run.getPen() != null && run.getPen().getBrush() != null &&
                run.getPen().getBrush().getBrushType() != 0) ||
                (run.getBrush() != null && run.getBrush().getBrushType() != 0) ||
                ((run.getBrush() == null  || Color2.isEqual(run.getColor(), Color2.Empty)) &&
                        run.getPen() != null && run.getPen().getBrush() != null &&
                        Color2.isNotEqual(run.getPenColor(), Color2.Empty))) {
            ContainerElement container = new ContainerElement();
            TextPath path = TextPath.create(run.getText(), run.getFont(), run.getBrush(), run.getPen());
            container.setTag(run.getTag());
            if (run.getTransform() == null) {
                container.setTransform(new Matrix2());
            } else {
                // The translation below is applied to the container's matrix, which is either a
                // new Matrix2 or the result of copy(), not to the object returned by
                // run.getTransform().
                container.setTransform(run.getTransform().copy());
            }
            // Moves the origin from the baseline to the top of the glyph box: a baseline y of 100
            // and a font ascent of 8 put the container at y 92, at the run's x.
            container.getTransform().translate(run.getLocation().getX(), run.getBaseline().getY() - run.getFont().getAscent(), 1);
            container.setClip(run.getClip());
            container.setOpacity(run.getOpacity());

            for (int i = 0; i < path.getCount(); i++) {
                container.addChild(path.get(i));
            }
            // Visiting the container runs beginContainer, each path child and endContainer through
            // this same visitor, so the outlines go through the normal path handling.
            container.accept(this);
        } else {
            pipeline.getCurrentBuilder().add(run);
        }
    }

    @Override
    public void beginPath(TextPath path) {
        pipeline.getCurrentBuilder().beginPath(path);
    }

    @Override
    public void endPath(TextPath path) {
        pipeline.getCurrentBuilder().endPath();
    }

    @Override
    public void accept(RasterElement raster) {
        // A null result means the raster yields nothing to draw at the current context scale, and
        // nothing is added.
        RasterElement result = raster.prepare(this, buffer, false, pipeline.getContext().getScale());
        if (result != null) {
            pipeline.getCurrentBuilder().add(result);
        }
    }

    @Override
    public void accept(ShapeElement item) {
        // Shapes and clips go to the pipeline rather than to the current builder, unlike text runs
        // and rasters.
        pipeline.add(item);
    }

    @Override
    public void accept(ClipElement item) {
        pipeline.add(item);
    }

    @Override
    public void accept(LabelField argument) {
        // When field rendering is off the field draws nothing; otherwise its generated appearance
        // is visited like any other element. The four field overloads below follow the same rule.
        if (!this.pipeline.getContext().getFieldOptions().isRenderingEnabled()) return;

        converter.buildTextAppearance(argument).accept(this);
    }

    @Override
    public void accept(RectangleField element) {
        if (!pipeline.getContext().getFieldOptions().isRenderingEnabled()) return;

        converter.buildRectangleAppearance(element).accept(this);
    }

    @Override
    public void accept(ListField element) {
        if (!pipeline.getContext().getFieldOptions().isRenderingEnabled()) return;

        converter.buildListAppearance(element).accept(this);
    }

    @Override
    public void accept(CheckBoxField element) {
        if (!pipeline.getContext().getFieldOptions().isRenderingEnabled()) return;

        converter.buildCheckBoxAppearance(element).accept(this);
    }

    @Override
    public void accept(TextField element) {
        if (!pipeline.getContext().getFieldOptions().isRenderingEnabled()) return;

        converter.buildTextFieldAppearance(element).accept(this);
    }

    public RenderState getSettings() {
        return settings;
    }

    /**
     * label is only stored and returned here; nothing in this class reads it.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public IGenericList<OutputItem> getItems() {
        return pipeline.getItems();
    }
}
