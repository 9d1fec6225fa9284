/*
 * Wraps an already rendered shape tree in a group with a Transform3 node and runs up to eight
 * numbered effect stages over it. Each stage is built from the item at the same index of the
 * NodeCollection3 and shares one RenderContext6. The static entry points differ only in settings
 * and zOrder defaults and all end in renderFull or renderInto, which measure bounds and create a
 * per-call instance. buildPipeline fixes the stage order, and mergeLayers, assemble and
 * splitLayers stack the layers in draw order. The state's dirty flag, set here after stages 3 and
 * 5, decides which layers survive the middle merge.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributesComparer;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.layout5.internal.CollectionUtil;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

/**
 * Applies the configured effect stages to a shape that has already been rendered.
 */
final class EffectRenderer
{
	// Fields
	private NodeCollection3 context;
	/**
	 * Shared with every stage object built in createStage; its dirty flag carries results from
	 * earlier stages to later merge decisions.
	 */
	private RenderContext6 state;

	private EffectRenderer(NodeCollection3 context, RenderContext6 state)
	{
		this.context = context;
		this.state = state;
	}

	static Document2 renderWithSettings(NodeCollection3 context, Document2 shape,
		DocumentContext2 documentContext, boolean shouldTransform) throws Exception
	{
		// Passes null settings and ends in renderInternal, so zOrder becomes 3.
		return renderWithSettings(context, shape, documentContext, null, shouldTransform);
	}

	static Document2 renderWithLevel(NodeCollection3 context, Document2 shape,
		DocumentContext2 documentContext, int zOrder, boolean shouldTransform) throws Exception
	{
		// Only zOrder is caller-chosen; the 12700 value matches every other entry point.
		return renderFull(context, shape, documentContext, 12700, null, zOrder, shouldTransform);
	}

	static Document2 renderWithSettings(NodeCollection3 context, Document2 shape,
		DocumentContext2 documentContext, ShapeProperties8 settings, boolean shouldTransform) throws Exception
	{
		return renderInternal(context, shape, documentContext, 12700, settings, shouldTransform);
	}

	static Document2 renderWithSettingsLevel(NodeCollection3 context, Document2 shape,
		DocumentContext2 documentContext, ShapeProperties8 settings, int zOrder, boolean shouldTransform) throws Exception
	{
		return renderFull(context, shape, documentContext, 12700, settings, zOrder, shouldTransform);
	}

	private static Document2 renderInternal(NodeCollection3 context, Document2 shape,
		DocumentContext2 documentContext, int twipLimit, ShapeProperties8 settings, boolean shouldTransform) throws Exception
	{
		// zOrder defaults to 3 here, the same value renderInto uses.
		return renderFull(context, shape, documentContext, twipLimit, settings, 3, shouldTransform);
	}

	private static Document2 renderFull(NodeCollection3 context, Document2 input,
		DocumentContext2 documentContext, int twipLimit, ShapeProperties8 settings, int zOrder, boolean shouldTransform) throws Exception
	{
		// Check document settings for whether effects should be rendered at all.
		if (documentContext.getSettings().getDmlEffectsRenderingMode() == 1)
			return input;
		// Bounds are taken from the input before any effect is added, so every stage works from
		// the original shape's rectangle.
		BoundsCalculator calculator = new BoundsCalculator(true);
		RectF rect = calculator.calculateBounds(input);

		RenderContext6 effectState = new RenderContext6(documentContext, rect,
			twipLimit, settings, zOrder, shouldTransform);

		EffectRenderer shapeEffect = new EffectRenderer(context, effectState);
		// Returns either the input itself or a new tree, depending on the fast path in
		// applyEffects.
		return shapeEffect.applyEffects(input);
	}

	static void renderInto(NodeCollection3 context, ShapeItem2 shape,
		EmptyRenderResult parent, DocumentContext2 documentContext, int zOrder, ShapeProperties8 settings,
		boolean shouldTransform) throws Exception
	{
		// Check document settings for whether effects should be rendered at all.
		if (documentContext.getSettings().getDmlEffectsRenderingMode() == 1)
			return;

		// In-place variant: measures the single item and later writes into parent instead of
		// returning a tree.
		BoundsCalculator calculator = new BoundsCalculator();
		RectF rect = calculator.calculateItemBounds((RenderResult)shape);

		RenderContext6 effectState = new RenderContext6(documentContext, rect,
			12700, settings, 3, shouldTransform);

		EffectRenderer shapeEffect = new EffectRenderer(context, effectState);
		shapeEffect.appendTo(shape, parent);
	}

	/**
	 * Builder of effects, called by the final renderer method.
	 */
	private Document2 applyEffects(Document2 input) throws Exception
	{
		// This is the fast case: if there is no list of effects to apply - return the input shape.
		if (state.getOwner().getSettings().getDml3DEffectsRenderingMode() == 0
		    && (context == null || context.getCount() == 0)
			&& (state.getResources() == null || !state.getResources().isAutoSize()))
			return input;

		// Group the shape together with a transform node.
		EmptyRenderResult parentContainer = new EmptyRenderResult();
		// The Transform3 node goes after the input, so the shape stays the first child seen by the
		// stages and by flattenNested.
		parentContainer.add(input);
		parentContainer.add(new Transform3());

		// Non-inline run: parent is null and the merged tree is returned.
		return buildPipeline(parentContainer, null, false);
	}

	private void appendTo(ShapeItem2 input, EmptyRenderResult parent) throws Exception
	{
		// Unlike applyEffects, this shortcut ignores the 3D rendering mode and auto-size flag and
		// only needs resources to be null.
		if ((context == null || context.getCount() == 0) && state.getResources() == null)
		{
			parent.add(input);
			return;
		}

		// Group the shape together with a transform node.
		EmptyRenderResult parentContainer = new EmptyRenderResult();
		parentContainer.add(input);
		parentContainer.add(new Transform3());

		// The return value is not needed because assemble writes into parent.
		buildPipeline(parentContainer, parent, true);
	}

	private boolean isRotatedNinety()
	{
		// Requires resources, mode other than 2 and not hidden; then an absolute rotation or skew
		// close to 90 matches, so -90 matches as well.
		return state.getResources() != null && state.getResources().getMode() != 2 && !state.getResources().isHidden()
			&& (MathUtils.areClose(Math.abs(state.getResources().getRotation()), 90.0f)
				|| MathUtils.areClose(Math.abs(state.getResources().getSkew()), 90.0f)
			);
	}

	/**
	 * Runs stages 0, 1, 2, 3 and 4, splits the result, applies the 3D transform, then runs stages
	 * 5, 6 and 7 and 3D shading, and finally merges or inserts the layers. Each runStage call
	 * returns null when its stage item is absent.
	 */
	private Document2 buildPipeline(EmptyRenderResult baseContainer, EmptyRenderResult parent,
		boolean isInline) throws Exception
	{
		EmptyRenderResult originalContainer = baseContainer;
		EmptyRenderResult topLayer = null;
		EmptyRenderResult finalLayer = null;
		EmptyRenderResult layer1 = null;

		// When left plus top is not close to zero, stages 0 to 4 are skipped and the container
		// goes straight to splitLayers.
		if (needsEffectPass())
		{
			// A shape rotated or skewed by 90 degrees renders as an empty group.
			if (isRotatedNinety())
			{
				// Even the input is dropped, so for an inline call parent receives nothing.
				return new EmptyRenderResult();
			}

			EmptyRenderResult layoutShape = applyBaseLayer(baseContainer);

			// Stages 1 and 2 both start from the stage-0 output, so neither sees the other's
			// result; only stage 1 gets stage lighting.
			layer1 = runStage(1, layoutShape, true);
			finalLayer = runStage(2, layoutShape, false);

			if (hasStage3(3) && layer1 != null)
			{
				// layoutShape comes first and layer1 after it; layer1 is then cleared so the final
				// merges do not add it a second time.
				layoutShape = mergeLayers(layoutShape, layer1);
				layer1 = null;
			}

			baseContainer = applyFlipLayer(layoutShape);
			topLayer = runStage(4, baseContainer, false);
		}

		// Slot 0 is the shape group and slot 1 the split-off rest, which may be null.
		EmptyRenderResult[] groupOut = splitLayers(baseContainer);

		EmptyRenderResult shapeGroup = groupOut[0];
		EmptyRenderResult newLayout = groupOut[1];

		// We have no shape to render / apply effects.
		if (shapeGroup == null)
		{
			// Any stage outputs computed above are discarded and the unsplit container is
			// returned.
			return originalContainer;
		}

		shapeGroup = applyThreeDTransform(shapeGroup);

		EmptyRenderResult middle = runStage(5, shapeGroup, true);
		// A stage-5 result switches the merge below to the layered form.
		if (middle != null)
			state.markDirty(true);

		EmptyRenderResult bottom = topLayer != null ? topLayer : shapeGroup;
		// Not dirty: only shapeGroup and newLayout are kept, so the stage-4 layer and layer1 are
		// dropped. Dirty: middle, then the stage-4 layer or shapeGroup, then layer1 and newLayout.
		EmptyRenderResult combined = state.isDirty() ? mergeLayers(middle, bottom, layer1, newLayout) : mergeLayers(shapeGroup, newLayout);

		// Stage 6 runs twice on the same input with a new stage object each time: once with
		// lighting for the indicator group and once without for the result.
		EmptyRenderResult indicatorGroup = runStage(6, combined, true);

		EmptyRenderResult stageOutput = runStage(6, combined, false);

		EmptyRenderResult result = mergeLayers(finalLayer, stageOutput, middle, bottom, newLayout);
		// Stage 7 returns null when no item exists; result then becomes null and the final
		// mergeLayers skips it.
		result = applyFinalLayer(result);

		// When 3D shading applies, bottom is cleared and refilled in place, and the same object is
		// returned.
		EmptyRenderResult container = apply3DShading(bottom);

		if (isInline)
		{
			// The parent argument receives middle as shadow, finalLayer as reflection and layer1
			// as extended shadow.
			return assemble(parent, middle, finalLayer, indicatorGroup, container, layer1);
		}

		return mergeLayers(result, indicatorGroup, finalLayer, middle, container, layer1, newLayout);
	}


	private static EmptyRenderResult[] splitLayers(EmptyRenderResult shapeGroup) throws Exception
	{
		// Only when result[0] is an empty group is result[1] promoted to slot 0, leaving slot 1
		// null. Otherwise both halves pass through unchanged.
		EmptyRenderResult[] outResult = new EmptyRenderResult[2];

		EmptyRenderResult[] result = LayerSplitter.split(shapeGroup, 32768);
		if (AttributesComparer.isEmptyGroup(result[0]))
		{
			outResult[0] = result[1];
		}
		else
		{
			outResult[0] = result[0];
			outResult[1] = result[1];
		}

		return outResult;
	}

	private EmptyRenderResult applyThreeDTransform(EmptyRenderResult shapeGroup) throws Exception
	{
		// Applies only with resources and either rendering mode 1 or auto-size, the same test
		// apply3DShading uses.
		if (state.getResources() != null)
		{
			if (state.getOwner().getSettings().getDml3DEffectsRenderingMode() == 1
				|| state.getResources().isAutoSize())
			{
				return ParagraphTreeBuilder.buildGroup(shapeGroup, true, state.getStyles(), state.getOwner().getColorScheme());
			}
		}

		return shapeGroup;
	}

	private EmptyRenderResult apply3DShading(EmptyRenderResult shapeGroup) throws Exception
	{
		if (state.getResources() != null)
		{
			if (state.getResources().isAutoSize() || state.getOwner().getSettings().getDml3DEffectsRenderingMode() == 1)
			{
				// rotatorFirst is true whenever the settings' option list is non-empty.
				boolean rotatorFirst = state.getOwner().getSettings().getOptionList().size() > 0;
				EmptyRenderResult container;
				container = TableUtil.createRenderer(state.getResources(), 12700,
						state.getOwner().getSettings().getDml3DEffectsRenderingMode(), ((Document)state.getDocument()).getObjectStore(), state.getDocument().getWarningCallback()).processWith(shapeGroup, rotatorFirst);

				// The group's children are replaced by the single processed container.
				shapeGroup.clear();
				shapeGroup.add(container);
			}
		}

		return shapeGroup;
	}

	/**
	 * Inserts the effect layers into the given container and appends the remaining ones at its end.
	 */
	private static EmptyRenderResult assemble(EmptyRenderResult layoutShape, EmptyRenderResult shadow,
		EmptyRenderResult reflection, EmptyRenderResult indicatorLayer,
		EmptyRenderResult shape3DContainer, EmptyRenderResult extendedShadow)
	{
		// The shadow goes before the last two children, or at 0 when there are fewer; a count of 5
		// gives index 3, and a count of 1 gives max(0, -1) = 0.
		if (shadow != null)
			layoutShape.insert(Math.max(0, layoutShape.getCount() - 2), shadow);
		// Reflection and then the indicator are each inserted at 0, so the indicator ends up first
		// and the reflection second.
		if (reflection != null)
			layoutShape.insert(0, reflection);
		if (indicatorLayer != null)
			layoutShape.insert(0, indicatorLayer);

		// Null arguments are skipped, so the appended group may hold only the extended shadow, or
		// nothing.
		shape3DContainer = mergeLayers(shape3DContainer, extendedShadow);

		layoutShape.add(shape3DContainer);
		return layoutShape;
	}

	private EmptyRenderResult applyBaseLayer(EmptyRenderResult layout) throws Exception
	{
		// Stage 0 runs without lighting; a missing stage leaves the layout unchanged.
		EmptyRenderResult output = runStage(0, layout, false);
		if (output != null)
			layout = output;

		return layout;
	}

	private EmptyRenderResult applyFlipLayer(EmptyRenderResult layoutShape) throws Exception
	{
		// Shadowed resources, a non-zero miter limit or a top that is not near zero skip stage 3
		// and leave the dirty flag untouched.
		if (state.getResources() != null && (state.getResources().isShadowed()
			|| !MathUtils.isZero(state.getResources().getMiterLimit())
			|| !MathUtils.isNearZero(state.getResources().getTop())))
			return layoutShape;

		EmptyRenderResult output = runStage(3, layoutShape, false);
		if (output != null)
		{
			state.markDirty(true);
			layoutShape = output;
		}

		return layoutShape;
	}

	private boolean needsEffectPass()
	{
		if (state.getResources() != null)
		{
			// Example: left 5 and top -5 sum to 0, so the pass still runs; left 5 and top 0 skip
			// it.
			if (!MathUtils.areClose(state.getResources().getLeft() + state.getResources().getTop(), 0.0f))
			{
				return false;
			}
		}

		return true;
	}

	private EmptyRenderResult applyFinalLayer(EmptyRenderResult layout) throws Exception
	{
		// Returns null when no stage-7 item exists.
		return runStage(7, layout, true);
	}

	/**
	 * Merge of layers into the single container with the specified content order.
	 *
	 * @return The output container.
	 */
	private static EmptyRenderResult mergeLayers(EmptyRenderResult... layers)
	{
		// Argument order is the child order; nulls are skipped, so the result is never null and is
		// empty when every argument is null.
		EmptyRenderResult output = new EmptyRenderResult();
		for (int i = 0; i < layers.length; i++)
			if (layers[i] != null)
				output.add(layers[i]);

		return output;
	}

	private EmptyRenderResult runStage(int index, EmptyRenderResult input, boolean renderRequest) throws Exception
	{
		StreamTransform transform;
		// Null when the context, or the item at this index, is missing.
		if ((transform = createStage(index)) == null)
			return null;

		if (state.getResources() != null && state.getResources().isWrapText())
		{
			// The deep clone keeps the caller's tree unchanged. Lighting is applied before
			// flattening and the transform here, but after the transform in the other branch.
			EmptyRenderResult origin = (EmptyRenderResult) input.deepClone(true);
			if (renderRequest)
			{
				origin = applyStageLighting(index, origin);
			}

			flattenNested(origin);
			EmptyRenderResult newOrigin = transform.transform(origin);
			return newOrigin;
		}
		else
		{
			EmptyRenderResult newOrigin = transform.transform(input);
			if (renderRequest)
			{
				newOrigin = applyStageLighting(index, newOrigin);
			}

			return newOrigin;
		}
	}


	private static void flattenNested(EmptyRenderResult topContainer)
	{
		// Example: a single child group holding [A, B, G, C], where A, B and C are ShapeItem2,
		// ends as [A, G] with B's and C's figures added to A.
		EmptyRenderResult container = topContainer;

		// Descend through nested groups that have a single child group.
		while (container.getCount() == 1 && container.getChild(0) instanceof EmptyRenderResult)
			container = (EmptyRenderResult) container.getChild(0);

		if (container.getCount() > 1 && container.getChild(0) instanceof ShapeItem2)
		{
			// Parent
			ShapeItem2 shape = (ShapeItem2) container.getChild(0);
			for (int s = 1; s < container.getCount(); s++)
			{
				ShapeItem2 shapeItem;
				if ((shapeItem = ObjectUtil.safeCast(container.getChild(s), ShapeItem2.class)) != null)
				{
					for (int i = 0; i < shapeItem.getFigures().getCount(); i++)
						CollectionUtil.addItem(shape.getFigures().getList(), shapeItem.getFigures().getList().get(i));

					// Remove re-used shape.
					container.removeAt(s--);
				}
			}
		}
	}

	private StreamTransform createStage(int stage)
	{
		// A null context disables every stage.
		if (context == null)
			return null;

		AbstractEffect effect;
		if ((effect = context.getItem(stage)) == null)
			return null;

		// The item is cast to the type that belongs to its index, so an item of another type fails
		// with a ClassCastException; indices outside 0 to 7 yield null.
		switch (stage)
		{
			case 0:
				return new ElementWrapper((ShapeFillState) effect, state);
			case 1:
				return new EffectShapeRenderer((EffectShapeSettings) effect, state);
			case 2:
				return new ShadowEffectBuilder((LineStyle) effect, state);
			case 3:
				return new WeightedScale((DoubleAttribute2) effect, state);
			case 4:
				return new EffectsPainter((ParameterSet) effect, state);
			case 5:
				return new LayoutParagraphNode((ShapeAttribute) effect, state);
			case 6:
				return new IndicatorTransform((LineFormat4) effect, state);
			case 7:
				return new ReflectionEffectRenderer((GlowEffect) effect, state);
		}

		return null;
	}

	private boolean hasStage3(int stage)
	{
		if (context == null)
			return false;

		AbstractEffect effect;
		// Looks up index 3 whatever value is passed as stage.
		if ((effect = context.getItem(3)) == null)
			return false;

		return true;
	}


	// Applies the stage-specific shape settings, if any, to the layer.
	private EmptyRenderResult applyStageLighting(int stage, EmptyRenderResult layoutShape) throws Exception
	{
		ShapeProperties8 settings;
		if ((settings = prepareStageSettings(stage)) == null)
		{
			// No stage settings means the layer is returned unchanged.
			return layoutShape;
		}

		// Uses the state's scale, whereas apply3DShading passes 12700.
		BaseVisitor effectRenderer = TableUtil.createRenderer(settings, state.getScale(),
			state.getOwner().getSettings().getDml3DEffectsRenderingMode(), ((Document)state.getDocument()).getObjectStore(), state.getDocument().getWarningCallback());
		return effectRenderer.processWith(layoutShape, false);
	}

	private ShapeProperties8 prepareStageSettings(int stage)
	{
		ShapeProperties8 settings = null;
		// Settings exist only for auto-size resources, on the object returned by copy(); for
		// example, top 4 makes left -4.
		if (state.getResources() != null && state.getResources().isAutoSize())
		{
			settings = state.getResources().copy();
			settings.setLeft(-settings.getTop());

			if (stage == 7)
			{
				// Only stage 7 also flips the opacity sign, so 0.3 becomes -0.3.
				settings.setOpacity(-settings.getOpacity());
			}
		}

		return settings;
	}

}
