/*
 * Renders one slide as an HTML div. reset writes the opening tag with an id, transition data
 * attributes and a display style, then emits shapes in three passes: non-placeholder master
 * shapes, then non-placeholder layout shapes, then every shape of the slide itself, each in that
 * order in the output. writeShape works out where the slide sits on the page and builds the
 * shape's animation attributes, then hands the shape to a named template through a sub-context
 * that carries "origin" and "animationAttributes". Both methods read the globals
 * "animateTransitions" and "slideMargin", and a null value for either fails on unboxing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class SlideHtmlWriter extends TemplateWriter<Slide>
{

	public SlideHtmlWriter(TemplateContext<Slide> context,
			com.belvovio.signature.internal.io4.TextWriter writer)
	{
		super(context, writer);
	}

	@Override
	public void reset()
	{
		Slide slide = getContext().getObject();
		boolean animateTransitions = (Boolean) getContext().getGlobal().get("animateTransitions");

		// This number serves both as the id suffix and, in writeShape, as the factor that offsets
		// each shape vertically.
		int slideNumber = SlideHelper.countVisibleSlides(slide);
		Dictionary<IShape, Tuple7<String, String, Float, Float, String, String, Integer>> shapeAnimations = SlideHelper
				.collectAnimations(slide);

		String slideIdWithPrefix = StringHelper.concatAll(new String[]{"slide-", Int32Helper.format(slideNumber)});
		// With animated transitions every slide starts hidden ("display: none") so that only the
		// transition reveals it; otherwise the slide is shown as a block.
		String slideDisplayMode = StringHelper.concatAll(new String[]{"display: ", animateTransitions ? "none" : "block", ";"});
		writeText("\r\n    \r\n");

		writeText("    \r\n<div");
		writeMappedFields("id", TupleFactory.newPair(" id=\"", 3408), TupleFactory.newPair("\"", 3421),
				TupleFactory.newTriple(TupleFactory.newPair("", 3413), TupleFactory.newPair(slideIdWithPrefix, 3413),
						Boolean.valueOf(false)));
		writeText(" class=\"slide master-bg\"");
		writeText(" \r\n     data-transition-type=\"");
		writeString(EnumFormatter.getName(TransitionType.class, slide.getSlideShowTransition().getType()));
		writeText("\"");
		writeText("\r\n     data-transition-speed=\"");
		writeString(EnumFormatter.getName(TransitionSpeed.class, slide.getSlideShowTransition().getSpeed()));
		writeText("\"");
		writeText("\r\n     data-transition-direction=\"");
		writeString(SlideHelper.getDirectionName(slide.getSlideShowTransition()));
		writeText("\"");
		writeText("\r\n     data-transition-extra=\"");
		writeString(SlideHelper.getOptionName(slide.getSlideShowTransition()));
		writeText("\"");
		writeMappedFields("style", TupleFactory.newPair("\r\n     style=\"", 3763), TupleFactory.newPair("\"", 3788),
				TupleFactory.newTriple(TupleFactory.newPair("", 3777), TupleFactory.newPair(slideDisplayMode, 3777),
						Boolean.valueOf(false)));
		writeText(">\r\n    \r\n");

		// Shapes that have a placeholder are skipped on the master and the layout, so only their
		// fixed decoration is repeated on this slide.
		Iterator masterShapes = slide.getLayoutSlide().getMasterSlide().getShapes().iterator();
		try
		{
			while (masterShapes.hasNext())
			{
				IShape i = (IShape) masterShapes.next();
				if (i.getPlaceholder() == null)
					writeShape(i, slide, animateTransitions, slideNumber, shapeAnimations);
			}
		}
		finally
		{
			// release the iterator when it is disposable
			if (TypeHelper.implementsInterface(masterShapes, IDisposable.class))
				((IDisposable) masterShapes).dispose();
		}
		writeText("\r\n");

		Iterator layoutShapes = slide.getLayoutSlide().getShapes().iterator();
		try
		{
			while (layoutShapes.hasNext())
			{
				IShape i = (IShape) layoutShapes.next();
				if (i.getPlaceholder() == null)
					writeShape(i, slide, animateTransitions, slideNumber, shapeAnimations);
			}
		}
		finally
		{
			if (TypeHelper.implementsInterface(layoutShapes, IDisposable.class))
				((IDisposable) layoutShapes).dispose();
		}

		writeText("        \r\n");

		// Unlike the two passes above, the slide's own shapes are written without the placeholder
		// filter.
		Iterator slideShapes = slide.getShapes().iterator();
		try
		{
			while (slideShapes.hasNext())
			{
				writeShape((IShape) slideShapes.next(), slide, animateTransitions, slideNumber, shapeAnimations);
			}
		}
		finally
		{
			if (TypeHelper.implementsInterface(slideShapes, IDisposable.class))
				((IDisposable) slideShapes).dispose();
		}

		writeText("\r\n</div>\r\n");

	}

	public final void writeShape(IShape shape, Slide slide, boolean stacked, int slideNumber,
			Dictionary<IShape, Tuple7<String, String, Float, Float, String, String, Integer>> shapeAnimations)
	{

		int slideMargin = (Integer) getContext().getGlobal().get("slideMargin");
		// The animateTransitions flag arrives here as stacked: stacked slides all use index 1 and
		// no margin, so every slide lands at the same origin, while unstacked slides are laid out
		// one below another.
		int displayedIndex = stacked ? 1 : slideNumber;
		int slideShift = !stacked ? slideMargin * displayedIndex : 0;

		// Slide height plus half of (margin + 1), computed in float; e.g. a 540-point slide with
		// margin 10 gives 540 + 5.5 = 545.5.
		Float slideHeight = ((SlideSize)slide.getPresentation().getSlideSize()).getPointSize().getHeight() + ((float)(slideMargin+1)/2);
		// Unstacked example: margin 10 and slide 3 give 30 plus the integer form of 545.5 times 2,
		// with origin x = 10; when stacked the shift is 0 + h * 0 = 0 and x = 0.
		slideShift += TypeHelper.castToInt(slideHeight, 13)
				* (displayedIndex - 1);

		Point3 origin = new Point3((!stacked ? slideMargin : 0), slideShift);
		String additionalAttrs = "";
		// Each attribute carries a trailing space, and the string stays empty for shapes with no
		// entry in shapeAnimations.
		if (shapeAnimations.containsKey(shape))
		{
			Tuple7<String, String, Float, Float, String, String, Integer> animation = shapeAnimations.get_Item(shape);
			additionalAttrs = StringHelper.concat(additionalAttrs,
					StringHelper.concatAll(new String[]{"data-animation-type=\"", animation.getItem1(), "\" "}));
			additionalAttrs = StringHelper.concat(additionalAttrs,
					StringHelper.concatAll(new String[]{"data-animation-subtype=\"", animation.getItem2(), "\" "}));
			additionalAttrs = StringHelper.concat(additionalAttrs,
					StringHelper.concatAll(new String[]{"data-animation-duration=\"", SingleUtils.format(animation.getItem3()), "\" "}));
			additionalAttrs = StringHelper.concat(additionalAttrs,
					StringHelper.concatAll(new String[]{"data-animation-delay=\"", SingleUtils.format(animation.getItem4()), "\" "}));
			additionalAttrs = StringHelper.concat(additionalAttrs,
					StringHelper.concatAll(new String[]{"data-animation-clickTarget=\"", animation.getItem5(), "\" "}));
			additionalAttrs = StringHelper.concat(additionalAttrs,
					StringHelper.concatAll(new String[]{"data-animation-extra=\"", animation.getItem6(), "\" "}));
			additionalAttrs = StringHelper.concat(additionalAttrs,
					StringHelper.concatAll(new String[]{"data-animation-index=\"", Int32Helper.format(animation.getItem7()), "\" "}));
		}

		// AutoShapes take the autoshape template only when their shape type is 5 or -1; any other
		// AutoShape falls through to the later type checks. The first check that matches wins, and
		// a shape that matches none of them writes nothing.
		if (TypeHelper.isInstanceOf(shape, AutoShape.class) && (((AutoShape) shape).getShapeType() == 5 || ((AutoShape) shape).getShapeType() == -1))
		{
			TemplateContext autoShapeCtx = getContext().subModel((AutoShape)shape);
			// Every template reads its position and its animation attributes from these two local
			// keys, so each branch fills both before rendering.
			autoShapeCtx.getLocal().put("origin", origin.toPointF());
			autoShapeCtx.getLocal().put("animationAttributes", additionalAttrs);

			TemplateRenderer.applyTemplate(AutoShape.class, "autoshape", autoShapeCtx, writer);
		}
		else if (TypeHelper.isInstanceOf(shape, VideoFrame.class))
		{
			TemplateContext videoFrameCtx = getContext().subModel((VideoFrame)shape);
			videoFrameCtx.getLocal().put("origin", origin.toPointF());
			videoFrameCtx.getLocal().put("animationAttributes", additionalAttrs);

			TemplateRenderer.applyTemplate(VideoFrame.class, "videoframe", videoFrameCtx, writer);
		}
		else if (TypeHelper.isInstanceOf(shape, PictureFrame.class))
		{
			TemplateContext pictureCtx = getContext().subModel((PictureFrame)shape);
			pictureCtx.getLocal().put("origin", origin.toPointF());
			pictureCtx.getLocal().put("animationAttributes", additionalAttrs);

			TemplateRenderer.applyTemplate(PictureFrame.class, "pictureframe", pictureCtx, writer);
		}
		else if (TypeHelper.isInstanceOf(shape, Table.class))
		{
			TemplateContext tableCtx = getContext().subModel((Table)shape);
			tableCtx.getLocal().put("origin", origin.toPointF());
			tableCtx.getLocal().put("animationAttributes", additionalAttrs);

			TemplateRenderer.applyTemplate(Table.class, "table", tableCtx, writer);
		}
		else if (TypeHelper.isInstanceOf(shape, Shape.class))
		{
			TemplateContext shapeCtx = getContext().subModel((Shape)shape);
			shapeCtx.getLocal().put("origin", origin.toPointF());
			shapeCtx.getLocal().put("animationAttributes", additionalAttrs);

			TemplateRenderer.applyTemplate(Shape.class, "shape", shapeCtx, writer);
		}
	}

}
