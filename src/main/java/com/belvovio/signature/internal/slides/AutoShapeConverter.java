/*
 * Moves auto-shape data between the markup node tree and the shape model. writeAutoShape reads a
 * node's fill, non-visual properties, locks, style, text and owner into an IAutoShape and its
 * AnimatedShapeProperties, then refreshes the shape. readAutoShape copies the model back onto a
 * node and hands locks, style and text body to converters through ValueProvider callbacks that
 * resolve the target child element only when invoked. Both methods branch on the node kind,
 * SlideShape, ControlElement or DiagramShape, for the kind-specific fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidCastException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractShapeNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractStyleNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ControlElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramShape;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeNonVisual;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideShape;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleRefs;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.util2.TypeHelper;

class AutoShapeConverter  
{

	
	public static void writeAutoShape(IAutoShape autoShape, AbstractShapeNode shapeNode, SlideComponentRegistry slideData) {
        // A null node is a silent no-op and is checked before autoShape, so a null autoShape
        // paired with a null node does not throw.
        if (shapeNode == null) {
            return;
        }

        if (autoShape== null) {
            throw new ArgumentNullException("autoShape");
        }

        // The model must also be a Shape and carry AnimatedShapeProperties; a null result from
        // either cast stops the import with InvalidCastException before anything is changed.
        Shape asShape = TypeHelper.castTo(autoShape, Shape.class) ;
        if (asShape == null) {
            throw new InvalidCastException("Cannot cast the parameter 'autoShape' to the type 'Shape'.");
        }

        AnimatedShapeProperties properties = TypeHelper.castTo(asShape.getShapeIdHolder(), AnimatedShapeProperties.class);
        if (properties == null) {
            throw new InvalidCastException("Cannot cast asShape.PPTUnsupportedProps to the type 'AutoShapePPTXUnsupportedProps'.");
        }

        if (TypeHelper.isInstanceOf(shapeNode,  SlideShape.class)) {
            autoShape.setUseBackgroundFill(shapeNode.isVisible());
        } else if (TypeHelper.isInstanceOf(shapeNode,  ControlElement.class)) {
            AbstractStyleNode textBody = shapeNode.getTextBody();
            // This zeroing runs before applyCustomData below reads textBody.getStyle(), so control
            // nodes always reach that step with a style value of 0.
            textBody.getStyle().setValue(0L);
            properties.setName(shapeNode.getTitle());
            properties.setValue(shapeNode.getLabel());
            properties.setVisible8(shapeNode.isLocked());
            properties.setHidden(shapeNode.isEnabled());
        } else if (TypeHelper.isInstanceOf(shapeNode, DiagramShape.class)) {
            properties.setDescription(shapeNode.getDescription());
            properties.setTiming(shapeNode.getSpacing());
        }

        DrawingFillConverter.importFill(autoShape, shapeNode.getFill(), slideData.getOptions());

        AbstractStyleNode textBody = shapeNode.getTextBody();
        NonVisualPropsConverter.applyNonVisualProperties(autoShape, textBody.getExtension(), slideData);

        NonVisualPropsConverter.applyCustomData(autoShape, textBody.getStyle(), slideData);

        ShapeNonVisual content = textBody.getContent();
        ShapeLockConverter.applyLock(autoShape.getAutoShapeLock(), content.getShapeLocks());

        ShapeStyleConverter.applyStyle(autoShape, shapeNode.getLine());

        properties.setExtensionList(content.getExtensionList());

        // An empty frame is added first so that getTextFrame() returns the frame that
        // captureTextFrame then fills from the node's text content.
        autoShape.addTextFrame("");
        TextFrameConverter.captureTextFrame(autoShape.getTextFrame(), shapeNode.getTextContent(), slideData.getOptions());

        ((AutoShape)autoShape).setTextBox(content.isTextBox());

        // Stores the node's owner in the properties; readAutoShape writes it back to a node
        // through getAnimation and setOwner.
        properties.setAnimation(shapeNode.getOwner());

        // Runs last, after every property of the shape has been set.
        asShape.refresh();
    }

    public static void readAutoShape(final IAutoShape autoShape, final AbstractShapeNode shapeNode, SlideRenderContext slideContext,
            IdAllocator idRegistry) {

        // autoShape must be a non-null AutoShape: null reaches getShapeProperties and throws
        // NullPointerException, and any other type throws ClassCastException.
        AnimatedShapeProperties properties = ((AutoShape)autoShape).getShapeProperties();
        final ExportContext context = slideContext.getSlideContext();
        if (TypeHelper.isInstanceOf(shapeNode, SlideShape.class)) {
            shapeNode.setVisible(autoShape.getUseBackgroundFill());
            shapeNode.setOwner(properties.getAnimation());
        } else if (TypeHelper.isInstanceOf(shapeNode, ControlElement.class)) {
            // Control nodes get a new id from idRegistry on every read; it is stored in the
            // properties before being copied to the node's owner, so an owner value imported
            // earlier is replaced.
            properties.setAnimation(idRegistry.nextId());
            shapeNode.setTitle(properties.getName());
            shapeNode.setOwner(properties.getAnimation());
            shapeNode.setLabel(properties.getValue());
            shapeNode.setLocked(properties.isVisible());
            shapeNode.setEnabled(properties.isHidden());
        } else if (TypeHelper.isInstanceOf(shapeNode, DiagramShape.class)) {
            shapeNode.setDescription(properties.getDescription());
            shapeNode.setSpacing(properties.getTiming());
            shapeNode.setOwner(properties.getAnimation());
        }

        // Bounds are recomputed from the text only when a shared context and a text frame both
        // exist and the autofit type is 1.
        if (slideContext.getSharedContext() != null && autoShape.getTextFrame() != null) {
            if (autoShape.getTextFrame().getTextFrameFormat().getAutofitType() == 1) {
                ShapeTextLayout.updateShapeBounds(((TextFrame)autoShape.getTextFrame()).internalFrame);
            }
        }

        final AbstractStyleNode textBody = shapeNode.getTextBody();

        NonVisualPropsConverter.applyNonVisualDrawingProps(autoShape, textBody.getExtension(), context);

        NonVisualPropsConverter.applyPlaceholder(autoShape, textBody.getStyle(), context);

        final ShapeNonVisual nonVisual = textBody.getContent();

        // Locks are applied through this callback: invoke() creates the shape-locks element on
        // nonVisual only when the converter calls it.
        ShapeLockConverter.applyLockDeferred(autoShape.getAutoShapeLock(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                // The id joins nonVisual's identity hash with a fixed label, so it depends on
                // which node instance the callback captured.
                return System.identityHashCode(nonVisual)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualDrawingShapePropsElementData.AddSpLocks()";
            }

            public ShapeLocks3 resolveLocks() {
                return nonVisual.createShapeLocks();
            }

            @Override
            public Object invoke() {
                return resolveLocks();
            }
        });


        // The value set here is replaced at the end of the method by autoShape.isTextBox(), which
        // is what the node finally holds.
        nonVisual.setTextBox(properties.isTextBox());

        // Style follows the same deferred pattern; invoke() returns the node's effect element and
        // the id is keyed on shapeNode's identity.
        ShapeStyleConverter.applyStyleDeferred(autoShape.getShapeStyle(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(shapeNode)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.BaseCT_ShapeElementData.AddStyle()";
            }

            public StyleRefs resolveEffect() {
                return shapeNode.getEffect();
            }

            @Override
            public Object invoke() {
                return resolveEffect();
            }
        });

        // The text body is skipped only for a placeholder of type 14; a shape without a
        // placeholder always gets it.
        if (autoShape.getPlaceholder() == null || autoShape.getPlaceholder().getType() != 14) {
            TextFrameConverter.applyTextFrameDeferred(autoShape.getTextFrame(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(shapeNode)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.BaseCT_ShapeElementData.AddTxBody()";
                }

                public TextBody resolveBottomShape() {
                    return shapeNode.getBottomShape();
                }

                @Override
                public Object invoke() {
                    return resolveBottomShape();
                }
            }, context);
        }

        // Fill is written with the same export context that the other converters in this method
        // use.
        DrawingFillConverter.exportFill(autoShape, shapeNode.getFill(), context);
        nonVisual.setTextBox(autoShape.isTextBox());
    }
    
}
