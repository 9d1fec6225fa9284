/*
 * Converts animation timing trees in both directions between arrays of binary timing records and a
 * container of named child elements. applyTimeNodes and applyAnimationNodes read records, resolve
 * each record's atom type and append a "par", "seq", behavior or media child to the container.
 * buildTimeNodeChildren goes the other way: it walks a container's named children and appends one
 * new record per child to a parent record, recursing into nested containers. The atom types it
 * writes (0 for par, 1 for seq, 3 for behaviors, 4 for audio) are the same values resolveNodeType
 * reads when converting back. A TimingContext or ConversionContext is passed through every helper
 * writer, carrying node numbering and warnings.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationEffect;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationValues;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionListElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MediaNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MotionBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ScaleAnimation;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeSequence;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingCommonNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TransitionEffect;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

import java.util.Iterator;

class CollectionWriter {
	/**
	 * Maps child element names to the switch cases in buildTimeNodeChildren by position: "par" is
	 * 0, "seq" 1, the eight behavior names 2 through 9, "audio" 10 and "video" 11. Reordering or
	 * inserting a name shifts every case after it.
	 */
	private static final KeywordTable nodeTypeNames = new KeywordTable(
			"par", "seq", "anim", "animClr", "animEffect", "animMotion",
			"animRot", "animScale", "set", "cmd", "audio", "video");

	/**
	 * Appends child elements to container for each timing record, in array order; a null array
	 * adds nothing. The record's resolved atom type picks the child: 0 gives a "par", 1 a "seq", 3
	 * behavior children via applyTimeNodeEffects, and 4 a node from TimingNodeWriter. The "par"
	 * and "seq" children take a node id from timingContext.nextSequenceNumber() right after being
	 * added, so their ids follow record order.
	 */
	public static void applyTimeNodes(TimeNodeContainer container,
			com.belvovio.signature.internal.slides.internal.records.TimingNodeRecord[] nodes,
			boolean mainSequence, TimingContext timingContext) {
		if (nodes == null) {
			return;
		}

		for (com.belvovio.signature.internal.slides.internal.records.TimingNodeRecord node : nodes) {
			// The deserialization context serves as resolveNodeType's ErrorLog, so a record
			// without an atom logs a warning and is then built as a "par".
			switch (resolveNodeType(node.getTimeNodeAtom(),
					timingContext.getDeserializationContext())) {
			case 0:
				final TimingCommonNodeHolder par = (TimingCommonNodeHolder) container
						.addChild("par").getElement();
				par.getTimeNode().setNodeId(timingContext.nextSequenceNumber());
				// The two providers give addConditionLists access to the new node's start and end
				// condition lists, read when invoked. Each delegate id joins the node's identity
				// hash with a fixed suffix, so a node's start provider and end provider never
				// share an id.
				TimingConverter.addConditionLists(par.getTimeNode(),
						new ValueProvider() {
							@Override
							public String getDelegateId() {
								return System.identityHashCode(par
										.getTimeNode())
										+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddStCondLst()";
							}

							public ConditionListElement getStartConditions() {
								return par.getTimeNode().getStartConditions();
							}

							@Override
							public Object invoke() {
								return getStartConditions();
							}
						}, new ValueProvider() {
							@Override
							public String getDelegateId() {
								return System.identityHashCode(par
										.getTimeNode())
										+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddEndCondLst()";
							}

							public ConditionListElement getEndConditions() {
								return par.getTimeNode().getEndConditions();
							}

							@Override
							public Object invoke() {
								return getEndConditions();
							}
						}, node, timingContext);

				// The size check runs after addChild, so it holds only when this "par" is the
				// container's first child. With mainSequence set, a first "par" whose type is not
				// 8 is changed to 8; a second "par" sees size 2 and keeps its own type.
				if (mainSequence && container.getChildren().size() == 1
						&& par.getTimeNode().getNodeType() != 8) {
					par.getTimeNode().setNodeType((byte) 8);
				}
				break;
			case 1:
				// Follows the same steps as the "par" case, except that the common time node comes
				// from getCTn() and no node-type rewrite follows.
				final TimeNodeSequence sequence = (TimeNodeSequence) container
						.addChild("seq").getElement();
				sequence.getCTn().setNodeId(timingContext.nextSequenceNumber());
				TimingConverter.addConditionLists(sequence.getCTn(),
						new ValueProvider() {
							@Override
							public String getDelegateId() {
								return System.identityHashCode(sequence.getCTn())
										+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddStCondLst()";
							}

							public ConditionListElement getStartConditions() {
								return sequence.getCTn().getStartConditions();
							}

							@Override
							public Object invoke() {
								return getStartConditions();
							}
						}, new ValueProvider() {
							@Override
							public String getDelegateId() {
								return System.identityHashCode(sequence.getCTn())
										+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddEndCondLst()";
							}

							public ConditionListElement getEndConditions() {
								return sequence.getCTn().getEndConditions();
							}

							@Override
							public Object invoke() {
								return getEndConditions();
							}
						}, node, timingContext);
				break;
			case 3:
				// A type 3 record can carry several behaviors, so this one record may add several
				// sibling children, or none at all.
				applyTimeNodeEffects(container, node, timingContext);
				break;
			case 4:
				TimingNodeWriter.addTimingNode(container, node, timingContext);
				break;
			default:
				// Type 2 has no case here, so a record resolving to 2, or to anything other than
				// 0, 1, 3 or 4, throws. Children already appended for earlier records stay in the
				// container.
				throw new InvalidOperationException();
			}
		}
	}

	/**
	 * Uses the same dispatch as applyTimeNodes for shape-type records, with these differences:
	 * null or empty input returns at once, no node id is set on "par" or "seq" children here, and
	 * there is no main-sequence node-type rewrite. Type 3 goes to applyAnimationEffects, which
	 * checks fewer behaviors.
	 */
	public static void applyAnimationNodes(TimeNodeContainer container,
			com.belvovio.signature.internal.ppt.records.ShapeTypeContainer[] nodes,
			TimingContext timingContext) {
		if (nodes == null || nodes.length == 0) {
			return;
		}

		for (com.belvovio.signature.internal.ppt.records.ShapeTypeContainer node : nodes) {
			switch (resolveNodeType(node.getTimeNodeAtom(),
					timingContext.getDeserializationContext())) {
			case 0:
				final TimingCommonNodeHolder par = (TimingCommonNodeHolder) container
						.addChild("par").getElement();
				TimingConverter.addConditionLists(par.getTimeNode(),
						new ValueProvider() {
							@Override
							public String getDelegateId() {
								return System.identityHashCode(par
										.getTimeNode())
										+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddStCondLst()";
							}

							public ConditionListElement getStartConditions() {
								return par.getTimeNode().getStartConditions();
							}

							@Override
							public Object invoke() {
								return getStartConditions();
							}
						}, new ValueProvider() {
							@Override
							public String getDelegateId() {
								return System.identityHashCode(par
										.getTimeNode())
										+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddEndCondLst()";
							}

							public ConditionListElement getEndConditions() {
								return par.getTimeNode().getEndConditions();
							}

							@Override
							public Object invoke() {
								return getEndConditions();
							}
						}, node, timingContext);
				break;
			case 1:
				final TimeNodeSequence sequence = (TimeNodeSequence) container
						.addChild("seq").getElement();
				TimingConverter.addConditionLists(sequence.getCTn(),
						new ValueProvider() {
							@Override
							public String getDelegateId() {
								return System.identityHashCode(sequence.getCTn())
										+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddStCondLst()";
							}

							public ConditionListElement getStartConditions() {
								return sequence.getCTn().getStartConditions();
							}

							@Override
							public Object invoke() {
								return getStartConditions();
							}
						}, new ValueProvider() {
							@Override
							public String getDelegateId() {
								return System.identityHashCode(sequence.getCTn())
										+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddEndCondLst()";
							}

							public ConditionListElement getEndConditions() {
								return sequence.getCTn().getEndConditions();
							}

							@Override
							public Object invoke() {
								return getEndConditions();
							}
						}, node, timingContext);
				break;
			case 3:
				applyAnimationEffects(container, node, timingContext);
				break;
			case 4:
				TimingNodeWriter.addTimingNode(container, node, timingContext);
				break;
			default:
				throw new InvalidOperationException();
			}
		}
	}

	/**
	 * Checks eight optional behaviors in a fixed order and, for each one present, appends the
	 * matching named child and has a dedicated writer fill it. The children therefore appear in
	 * this check order. Each cast relies on addChild creating an element whose type matches the
	 * name passed.
	 */
	private static void applyTimeNodeEffects(TimeNodeContainer container,
			com.belvovio.signature.internal.slides.internal.records.TimingNodeRecord timeNode,
			TimingContext timingContext) {
		if (timeNode.getAnimate() != null) {
			AnimationXmlWriter.writeAnimateBehavior(
					(AnimateElement3) container.addChild("anim").getElement(),
					timeNode, timingContext);
		}

		if (timeNode.getAnimateColor() != null) {
			ColorAnimationWriter.writeColorBehaviorFromPart(
					(AnimateColor) container.addChild("animClr").getElement(),
					timeNode, timingContext);
		}

		if (timeNode.getAnimateEffect() != null) {
			AnimationBehaviorWriter
					.writeAnimationEffect(
							(TransitionEffect) container
									.addChild("animEffect").getElement(),
							timeNode, timingContext);
		}

		if (timeNode.getAnimateMotion() != null) {
			ActiveXControlConverter.writeControl(
					(MotionBehavior) container.addChild("animMotion")
							.getElement(), timeNode, timingContext);
		}

		if (timeNode.getAnimateRotation() != null) {
			ShapeTransformWriter
					.applyShapeTransform(
							(AnimationValues) container.addChild("animRot")
									.getElement(), timeNode, timingContext);
		}

		if (timeNode.getAnimateScale() != null) {
			ShapeFormatWriter2
					.writeShapeFormat(
							(ScaleAnimation) container.addChild("animScale")
									.getElement(), timeNode, timingContext);
		}

		if (timeNode.getSetBehavior() != null) {
			AnimationBehaviorWriter2.writeSetBehaviorFromTimingNode(
					(TimingTarget) container.addChild("set").getElement(),
					timeNode, timingContext);
		}

		if (timeNode.getCommand() != null) {
			FillWriter2.writePictureFill(
					(AnimationEffect) container.addChild("cmd").getElement(),
					timeNode, timingContext);
		}
	}

	/**
	 * The shape-record counterpart of applyTimeNodeEffects. It checks only the color, set and
	 * command behaviors, in that order, and uses the shape-specific writer variants.
	 */
	private static void applyAnimationEffects(TimeNodeContainer container,
			com.belvovio.signature.internal.ppt.records.ShapeTypeContainer timeNode,
			TimingContext timingContext) {
		if (timeNode.getAnimateColor() != null) {
			ColorAnimationWriter.writeColorBehaviorFromShape(
					(AnimateColor) container.addChild("animClr").getElement(),
					timeNode, timingContext);
		}

		if (timeNode.getSetBehavior() != null) {
			AnimationBehaviorWriter2.writeSetBehaviorFromShapeNode(
					(TimingTarget) container.addChild("set").getElement(),
					timeNode, timingContext);
		}

		if (timeNode.getCommand() != null) {
			FillWriter2.writeShapeFill(
					(AnimationEffect) container.addChild("cmd").getElement(),
					timeNode, timingContext);
		}
	}

	// Missing or disabled atoms (other than type 4) fall back to type 0.
	private static int resolveNodeType(
			com.belvovio.signature.internal.ppt.records.ShapeProperties atom, ErrorLog errorLog) {
		if (atom == null) {
			// The warning is logged once for each record that has no atom, before the fallback.
			errorLog.reportWarning("TimeNodeAtom is not exists.", 0);
			return 0;
		}

		// For example, a disabled atom of type 1 comes back as 0 and is rebuilt as a "par", while
		// a disabled type 4 atom keeps its type.
		if (!atom.isEnabled() && atom.getNodeType() != 4) {
			return 0;
		}

		// The type is returned without a range check, so an unexpected value surfaces as
		// InvalidOperationException in the caller's switch.
		return atom.getNodeType();
	}

	/**
	 * Top-level entry point: it passes no handler, and useAnimation is false, so the first level
	 * of new records are TimingNodeRecord instances.
	 */
	public static void buildTimeNodes(TimeNodeContainer container,
			com.belvovio.signature.internal.slides.internal.records.TimingNodeRecord parent, ConversionContext context) {
		buildTimeNodeChildren(container, parent, context, null, false);
	}

	/**
	 * Appends one new record to parent for every named child of container, in iteration order, and
	 * fills it from the child's element; a null container adds nothing. useAnimation chooses the
	 * record class: ShapeTypeContainer when true, TimingNodeRecord when false. The handler is
	 * called only for "par" children at this level, because recursive calls pass null.
	 */
	public static void buildTimeNodeChildren(TimeNodeContainer container,
			com.belvovio.signature.internal.ppt.records.TimingTree parent, ConversionContext context,
			NodeHandler handler, boolean useAnimation) {
		if (container == null) {
			return;
		}

		Iterator iterator = container.getChildren().iterator();
		try {
			while (iterator.hasNext()) {
				NamedValue namedValue = (NamedValue) iterator.next();
				com.belvovio.signature.internal.ppt.records.TimingTree newNode;
				if (useAnimation) {
					newNode = new com.belvovio.signature.internal.ppt.records.ShapeTypeContainer();
				} else {
					newNode = new com.belvovio.signature.internal.slides.internal.records.TimingNodeRecord();
				}

				// The record is attached to parent before it is filled, so parent's child order
				// mirrors the container's. If a later step throws, the partly filled record stays
				// attached.
				parent.getChildren().addItem(newNode);
				// Any index without a case below throws, after the new record has already been
				// attached.
				switch (nodeTypeNames.indexOf(namedValue.getName())) {
				case 0:
					final TimingCommonNodeHolder par = (TimingCommonNodeHolder) namedValue
							.getElement();
					// Atom type 0 is the value resolveNodeType reads as a "par", so this record
					// converts back to a "par".
					TimingConverter.writeTimeNodeAtom(par.getTimeNode(), newNode, 0);
					TimingConverter.writeTimePropertyList(par.getTimeNode(),
							newNode);

					if (handler != null) {
						// The handler sees the record's time effect after the atom and property
						// list are written, but before targets, conditions and behaviors are
						// added.
						handler.handle(newNode.getTimeEffect());
					}

					TimingConverter.writeAnimationTarget(par.getTimeNode(),
							newNode);
					// Begin conditions are written as kind 1 and finish conditions as kind 2; only
					// the "seq" case adds next and previous conditions, as kinds 3 and 4.
					ShapeTimingWriter.applyEffects(par.getTimeNode().getBeginList(),
							newNode, 1, context);
					ShapeTimingWriter.applyEffects(par.getTimeNode()
							.getFinishList(), newNode, 2, context);
					TimingConverter.writeBehaviors(par.getTimeNode(), newNode);

					// Nested children are rebuilt with useAnimation true, so everything below a
					// "par" becomes ShapeTypeContainer records and gets no handler.
					if (par.getTimeNode().getChildContainer() != null) {
						buildTimeNodeChildren(
								par.getTimeNode().getChildContainer(), newNode,
								context, null, true);
					}

					// Only TimingNodeRecord nodes have their effect container walked, so a "par"
					// built during a nested useAnimation pass skips its effect container.
					if (TypeHelper.isInstance(newNode,
							com.belvovio.signature.internal.slides.internal.records.TimingNodeRecord.class)) {
						buildTimeNodes(par.getTimeNode().getEffectContainer(),
								(com.belvovio.signature.internal.slides.internal.records.TimingNodeRecord) newNode,
								context);
					}

					break;
				case 1:
					final TimeNodeSequence sequence = (TimeNodeSequence) namedValue
							.getElement();
					TimingConverter.writeTimeNodeAtom(sequence.getCTn(), newNode, 1);
					// The atom is enabled after it is written because resolveNodeType turns any
					// disabled atom other than type 4 into 0. Without this, the "seq" would
					// convert back as a "par".
					newNode.getTimeNodeAtom().setEnabled(true);
					TimingConverter.writeTimePropertyList(sequence.getCTn(), newNode);
					TimingConverter.writeMotionFlags(sequence, newNode);
					ShapeTimingWriter.applyEffects(sequence.getCTn().getBeginList(),
							newNode, 1, context);
					ShapeTimingWriter.applyEffects(sequence.getCTn().getFinishList(),
							newNode, 2, context);
					ShapeTimingWriter.applyEffects(sequence.getNextCondLst(), newNode,
							3, context);
					ShapeTimingWriter.applyEffects(sequence.getPrevCondLst(), newNode,
							4, context);
					TimingConverter.writeBehaviors(sequence.getCTn(), newNode);
					if (TypeHelper.isInstance(newNode,
							com.belvovio.signature.internal.slides.internal.records.TimingNodeRecord.class)) {
						buildTimeNodes(sequence.getCTn().getEffectContainer(),
								(com.belvovio.signature.internal.slides.internal.records.TimingNodeRecord) newNode, context);
					}
					break;
				case 2:
					final AnimateElement3 animate = (AnimateElement3) namedValue.getElement();
					// Every behavior case from "anim" to "cmd" writes atom type 3, the value the
					// readers route to the behavior writers. Only the element-specific writer call
					// differs between these cases.
					TimingConverter.writeTimeNodeAtom(animate.getBehavior().getCTn(),
							newNode, 3);
					TimingConverter.writeTimePropertyList(animate.getBehavior()
							.getCTn(), newNode);
					AnimationXmlWriter.writeAnimation(animate, newNode, context);
					ShapeTimingWriter.applyEffects(animate.getBehavior().getCTn()
							.getBeginList(), newNode, 1, context);
					ShapeTimingWriter.applyEffects(animate.getBehavior().getCTn()
							.getFinishList(), newNode, 2, context);
					TimingConverter.writeBehaviors(
							animate.getBehavior().getCTn(), newNode);
					break;
				case 3:
					final AnimateColor animateColor = (AnimateColor) namedValue.getElement();
					TimingConverter.writeTimeNodeAtom(animateColor.getBehavior().getCTn(),
							newNode, 3);
					TimingConverter.writeTimePropertyList(animateColor.getBehavior().getCTn(),
							newNode);
					ColorAnimationWriter.writeAnimationColorBehavior(animateColor, newNode,
							context);
					ShapeTimingWriter.applyEffects(animateColor.getBehavior().getCTn()
							.getBeginList(), newNode, 1, context);
					ShapeTimingWriter.applyEffects(animateColor.getBehavior().getCTn()
							.getFinishList(), newNode, 2, context);
					TimingConverter.writeBehaviors(animateColor.getBehavior()
							.getCTn(), newNode);
					break;
				case 4:
					final TransitionEffect effect = (TransitionEffect) namedValue
							.getElement();
					TimingConverter.writeTimeNodeAtom(effect.getBehavior().getCTn(),
							newNode, 3);
					TimingConverter.writeTimePropertyList(effect.getBehavior()
							.getCTn(), newNode);
					AnimationBehaviorWriter.writeAnimationBehaviors(effect,
							newNode, context);
					ShapeTimingWriter.applyEffects(effect.getBehavior().getCTn()
							.getBeginList(), newNode, 1, context);
					ShapeTimingWriter.applyEffects(effect.getBehavior().getCTn()
							.getFinishList(), newNode, 2, context);
					TimingConverter.writeBehaviors(effect.getBehavior()
							.getCTn(), newNode);
					break;
				case 5:
					final MotionBehavior motion = (MotionBehavior) namedValue
							.getElement();
					// The motion element reaches its common time node through getCBhvr() instead
					// of getBehavior(); the remaining steps match the other behaviors.
					TimingConverter.writeTimeNodeAtom(motion.getCBhvr().getCTn(),
							newNode, 3);
					TimingConverter.writeTimePropertyList(motion.getCBhvr().getCTn(),
							newNode);
					ActiveXControlConverter
							.writeControlRecord(motion, newNode, context);
					ShapeTimingWriter.applyEffects(motion.getCBhvr().getCTn()
							.getBeginList(), newNode, 1, context);
					ShapeTimingWriter.applyEffects(motion.getCBhvr().getCTn()
							.getFinishList(), newNode, 2, context);
					TimingConverter.writeBehaviors(motion.getCBhvr()
							.getCTn(), newNode);
					break;
				case 6:
					final AnimationValues rotation = (AnimationValues) namedValue.getElement();
					TimingConverter.writeTimeNodeAtom(rotation.getBehavior().getCTn(),
							newNode, 3);
					TimingConverter.writeTimePropertyList(rotation.getBehavior().getCTn(),
							newNode);
					ShapeTransformWriter.addShapeTransform(rotation, newNode, context);
					ShapeTimingWriter.applyEffects(rotation.getBehavior().getCTn()
							.getBeginList(), newNode, 1, context);
					ShapeTimingWriter.applyEffects(rotation.getBehavior().getCTn()
							.getFinishList(), newNode, 2, context);
					TimingConverter.writeBehaviors(rotation.getBehavior()
							.getCTn(), newNode);
					break;
				case 7:
					final ScaleAnimation scale = (ScaleAnimation) namedValue
							.getElement();
					TimingConverter.writeTimeNodeAtom(scale.getBehavior().getCTn(),
							newNode, 3);
					TimingConverter.writeTimePropertyList(scale.getBehavior()
							.getCTn(), newNode);
					ShapeFormatWriter2.writeShapeFormatItem(scale, newNode,
							context);
					ShapeTimingWriter.applyEffects(scale.getBehavior().getCTn()
							.getBeginList(), newNode, 1, context);
					ShapeTimingWriter.applyEffects(scale.getBehavior().getCTn()
							.getFinishList(), newNode, 2, context);
					TimingConverter.writeBehaviors(scale.getBehavior()
							.getCTn(), newNode);
					break;
				case 8:
					final TimingTarget setBehavior = (TimingTarget) namedValue
							.getElement();
					TimingConverter.writeTimeNodeAtom(setBehavior.getBehavior().getCTn(),
							newNode, 3);
					TimingConverter.writeTimePropertyList(setBehavior.getBehavior()
							.getCTn(), newNode);
					AnimationBehaviorWriter2.writeSetBehaviorNode(setBehavior, newNode,
							context);
					ShapeTimingWriter.applyEffects(setBehavior.getBehavior().getCTn()
							.getBeginList(), newNode, 1, context);
					ShapeTimingWriter.applyEffects(setBehavior.getBehavior().getCTn()
							.getFinishList(), newNode, 2, context);
					TimingConverter.writeBehaviors(setBehavior.getBehavior()
							.getCTn(), newNode);
					break;
				case 9:
					final AnimationEffect command = (AnimationEffect) namedValue
							.getElement();
					TimingConverter.writeTimeNodeAtom(command.getBehavior().getCTn(),
							newNode, 3);
					TimingConverter.writeTimePropertyList(command.getBehavior()
							.getCTn(), newNode);
					FillWriter2.writeFill(command, newNode, context);
					ShapeTimingWriter.applyEffects(command.getBehavior().getCTn()
							.getBeginList(), newNode, 1, context);
					ShapeTimingWriter.applyEffects(command.getBehavior().getCTn()
							.getFinishList(), newNode, 2, context);
					TimingConverter.writeBehaviors(command.getBehavior()
							.getCTn(), newNode);
					break;
				case 10:
					final MediaNodeHolder media = (MediaNodeHolder) namedValue
							.getElement();
					// Audio gets atom type 4, which resolveNodeType keeps even when the atom is
					// disabled. Audio also writes the media node's sequence through
					// TimingChildWriter.
					TimingConverter.writeTimeNodeAtom(media.getMediaNode().getCTn(),
							newNode, 4);
					TimingConverter.writeTimePropertyList(media.getMediaNode()
							.getCTn(), newNode);
					TimingChildWriter.writeSequenceFor(media.getMediaNode()
							.getSequence(), newNode, context);
					ShapeTimingWriter
							.applyEffects(
									media.getMediaNode().getCTn().getBeginList(),
									newNode, 1, context);
					ShapeTimingWriter
							.applyEffects(
									media.getMediaNode().getCTn().getFinishList(),
									newNode, 2, context);
					TimingConverter.writeBehaviors(media.getMediaNode().getCTn(),
							newNode);
					break;
				case 11:
					// For "video", newNode's own atom is not written; a separate ShapeProperties
					// child of type 4 is added inside the new record, and nothing is read from the
					// element.
					com.belvovio.signature.internal.ppt.records.ShapeProperties atom = new com.belvovio.signature.internal.ppt.records.ShapeProperties();
					atom.setNodeType(4);
					newNode.getChildren().addItem(atom);
					break;
				default:
					throw new InvalidOperationException();
				}
			}
		} finally {
			// The iterator is disposed even when a child throws, but only if it implements
			// IDisposable.
			if (TypeHelper.implementsType(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Callback type buildTimeNodeChildren uses to hand each top-level "par" record's time effect
	 * to the caller.
	 */
	abstract static class NodeHandler extends MulticastDelegate2 {
		public abstract void handle(com.belvovio.signature.internal.ppt.records.ItemAccessor item);
	}
}
