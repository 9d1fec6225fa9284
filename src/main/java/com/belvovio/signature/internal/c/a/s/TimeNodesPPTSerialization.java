/*
 * Converts animation timing trees in both directions between record containers and schema node
 * lists. writeTimeNodes and writeEffectTimeNodes walk record containers and pick an element kind
 * from each container's atom node type. Each then appends a new element to the target list and
 * hands it to a per-kind serializer. buildTimeNodes goes the other way: it reads each schema item
 * by element name into a fresh container appended to the parent's children, recursing into child
 * and sub node lists. The node type numbers buildTimeNodes writes (0, 1, 3, 4) are the same ones
 * the write methods switch on, and a TimeNodeContext is shared across the write calls to supply
 * ids, context info and warnings.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

/// <summary>
/// Provides methods for serializing time nodes.
/// </summary>
class TimeNodesPPTSerialization
{
	// Element names; the index of a name is the case handled in buildTimeNodes.
	private static final com.belvovio.signature.internal.c.a.s.internal.helpers.StringSwitchMap TIME_NODE_TYPES	= new com.belvovio.signature.internal.c.a.s.internal.helpers.StringSwitchMap("par", "seq", "anim", "animClr",
			"animEffect", "animMotion", "animRot", "animScale", "set", "cmd", "audio", "video");

	/// <summary>
	/// Serializes an array of time nodes.
	/// </summary>
	/// <param name = "childTnLst">The parent node of the time lists.</param>
	/// <param name = "timeNodes"> Array time nodes for serialization..</param>
	/// <param name = "timeNodeTypeAtoms">Information about an extended set of the TimeNodeBaseAtom node type.</param>
	public static void writeTimeNodes(com.belvovio.signature.internal.c.a.s.internal.schema.TimeNodeList childTnLst, com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer[] timeNodes, TimeNodeContext timeNodeTypeAtoms)
	{
		// A null array writes nothing; an empty one passes through the loop with the same result.
		if (timeNodes == null)
			return;

		for (com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer timeNode : timeNodes)
		{
			// A missing atom and an atom without a node type both map to 0, so such a container is
			// written as a par element; only the missing atom also records a warning.
			int type = getNodeType(timeNode.getTimeNodeAtom(), timeNodeTypeAtoms.getContextInfo());

			switch (type)
			{
				case 0:
					final com.belvovio.signature.internal.c.a.s.internal.schema.ParallelTimeNode parallelTime = (com.belvovio.signature.internal.c.a.s.internal.schema.ParallelTimeNode) childTnLst.getItems().addNew("par")
							.getValue();
					// Ids come from the shared context counter, so each par and seq written
					// through this method gets the next id in visit order; the effect variant
					// assigns none.
					parallelTime.getCommon().setId(timeNodeTypeAtoms.nextId());
					TimeNodeSerializer.write(parallelTime.getCommon(), parallelTime.getCommon().getAttributes(), parallelTime.getCommon().getExtensions(), timeNode, timeNodeTypeAtoms);

					// After the addNew above, a length of 1 means this par is the only item in the
					// list; if the serializer left its node type at -1, it is set to 8 in that
					// case only.
					if (childTnLst.getItemArray().length == 1 && (parallelTime.getCommon().getNodeType() == -1))
					{
						parallelTime.getCommon().setNodeType((byte) 8);
					}
					break;
				case 1:
					final com.belvovio.signature.internal.c.a.s.internal.schema.SequenceTimeNode sequenceTime = (com.belvovio.signature.internal.c.a.s.internal.schema.SequenceTimeNode) childTnLst.getItems().addNew("seq")
							.getValue();
					sequenceTime.getCommon().setId(timeNodeTypeAtoms.nextId());
					TimeNodeSerializer.write(sequenceTime.getCommon(),
							sequenceTime.getCommon().getAttributes(), sequenceTime.getCommon().getExtensions(), timeNode, timeNodeTypeAtoms);
					break;
				// Node type 3 may expand into several sibling elements, one per behavior present
				// in the container; type 2 has no case and throws like any other unlisted value.
				case 3:
					writeAnimationChildren(childTnLst, timeNode, timeNodeTypeAtoms);
					break;
				case 4:
					// When the presentation has no media, the audio node is skipped silently
					// rather than written as an empty element.
					if (timeNodeTypeAtoms.getContextInfo().getPresentation().getMedia() != null)
						AudioSerializer.write((com.belvovio.signature.internal.c.a.s.internal.schema.AudioNode) childTnLst.getItems().addNew("audio")
								.getValue(), timeNode, timeNodeTypeAtoms);
					break;
				default:
					// Reached for node types other than 0, 1, 3 and 4, which stops the whole write
					// mid-list; elements already added by earlier iterations stay in childTnLst.
					throw new InvalidOperationException();
			}
		}
	}

	/// <summary>
	/// Serializes an array of effect time nodes.
	/// </summary>
	/// <param name = "childTnLst">The parent node of the time lists.</param>
	/// <param name = "timeNodeContainers">An array of elements that relate to effect.</param>
	/// <param name = "timeNodeTypeAtoms">Information about an extended set of the TimeNodeBaseAtom node type.</param>
	public static void writeEffectTimeNodes(com.belvovio.signature.internal.c.a.s.internal.schema.TimeNodeList childTnLst, com.belvovio.signature.internal.c.a.s.internal.records.EffectTimeNodeContainer[] timeNodeContainers,
			TimeNodeContext timeNodeTypeAtoms)
	{
		// Besides a null array, an empty one also returns here; this effect path assigns no ids
		// and never sets the node type of a lone par.
		if (timeNodeContainers == null || timeNodeContainers.length == 0)
			return;

		for (com.belvovio.signature.internal.c.a.s.internal.records.EffectTimeNodeContainer timeNode : timeNodeContainers)
		{
			int type = getNodeType(timeNode.getTimeNodeAtom(), timeNodeTypeAtoms.getContextInfo());

			switch (type)
			{
				case 0:
					final com.belvovio.signature.internal.c.a.s.internal.schema.ParallelTimeNode parallelTime = (com.belvovio.signature.internal.c.a.s.internal.schema.ParallelTimeNode) childTnLst.getItems().addNew("par")
							.getValue();
					EffectTimeNodeSerializer.write(parallelTime.getCommon(), parallelTime.getCommon().getAttributes(),
							parallelTime.getCommon().getExtensions(), timeNode, timeNodeTypeAtoms);
					break;
				case 1:
					final com.belvovio.signature.internal.c.a.s.internal.schema.SequenceTimeNode sequenceTime = (com.belvovio.signature.internal.c.a.s.internal.schema.SequenceTimeNode) childTnLst.getItems().addNew("seq")
							.getValue();
					EffectTimeNodeSerializer.write(sequenceTime.getCommon(), sequenceTime.getCommon().getAttributes(),
							sequenceTime.getCommon().getExtensions(), timeNode, timeNodeTypeAtoms);
					break;
				case 3:
					writeEffectAnimationChildren(childTnLst, timeNode, timeNodeTypeAtoms);
					break;
				case 4:
					if (timeNodeTypeAtoms.getContextInfo().getPresentation().getMedia() != null)
						AudioSerializer.writeEffect((com.belvovio.signature.internal.c.a.s.internal.schema.AudioNode) childTnLst.getItems().addNew("audio")
								.getValue(), timeNode, timeNodeTypeAtoms);
					break;
				default:
					throw new InvalidOperationException();
			}
		}
	}

	/**
	 * Adds one element for each non-null behavior in the fixed order anim, animClr, animEffect,
	 * animMotion, animRot, animScale, set, cmd. A container holding both a color and a set
	 * behavior yields animClr followed by set, and a container with none adds nothing.
	 */
	private static void writeAnimationChildren(com.belvovio.signature.internal.c.a.s.internal.schema.TimeNodeList childTnLst, com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer timeNode,
			TimeNodeContext timeNodeTypeAtoms)
	{
		if (timeNode.getAnimateBehavior() != null)
		{
			AnimationSerializer.write((com.belvovio.signature.internal.c.a.s.internal.schema.Animation) childTnLst.getItems().addNew("anim")
					.getValue(), timeNode, timeNodeTypeAtoms);
		}
		if (timeNode.getColorBehavior() != null)
		{
			ColorAnimationSerializer.write((com.belvovio.signature.internal.c.a.s.internal.schema.ColorAnimation) childTnLst.getItems()
					.addNew("animClr").getValue(), timeNode, timeNodeTypeAtoms);
		}
		if (timeNode.getEffectBehavior() != null)
		{
			EffectAnimationSerializer.write((com.belvovio.signature.internal.c.a.s.internal.schema.EffectAnimation) childTnLst.getItems()
					.addNew("animEffect").getValue(), timeNode, timeNodeTypeAtoms);
		}
		if (timeNode.getMotionBehavior() != null)
		{
			MotionAnimationSerializer.write((com.belvovio.signature.internal.c.a.s.internal.schema.MotionAnimation) childTnLst.getItems()
					.addNew("animMotion").getValue(), timeNode, timeNodeTypeAtoms);
		}
		if (timeNode.getRotationBehavior() != null)
		{
			RotationAnimationSerializer.write((com.belvovio.signature.internal.c.a.s.internal.schema.RotationAnimation) childTnLst.getItems().addNew("animRot")
					.getValue(), timeNode, timeNodeTypeAtoms);
		}
		if (timeNode.getScaleBehavior() != null)
		{
			ScaleAnimationSerializer.write((com.belvovio.signature.internal.c.a.s.internal.schema.ScaleAnimation) childTnLst.getItems()
					.addNew("animScale").getValue(), timeNode, timeNodeTypeAtoms);
		}
		if (timeNode.getSetBehavior() != null)
		{
			SetBehaviorSerializer.write((com.belvovio.signature.internal.c.a.s.internal.schema.SetBehavior) childTnLst.getItems().addNew("set")
					.getValue(), timeNode, timeNodeTypeAtoms);
		}
		if (timeNode.getCommandBehavior() != null)
		{
			CommandSerializer.write((com.belvovio.signature.internal.c.a.s.internal.schema.Command) childTnLst.getItems().addNew("cmd")
					.getValue(), timeNode, timeNodeTypeAtoms);
		}
	}

	/**
	 * Effect containers are only checked for color, set and command behaviors, emitted in that
	 * order through the writeEffect variants; no other behavior kind is written from this path.
	 */
	private static void writeEffectAnimationChildren(com.belvovio.signature.internal.c.a.s.internal.schema.TimeNodeList childTnLst, com.belvovio.signature.internal.c.a.s.internal.records.EffectTimeNodeContainer timeNode,
			TimeNodeContext timeNodeTypeAtoms)
	{
		if (timeNode.getColorBehavior() != null)
		{
			ColorAnimationSerializer.writeEffect((com.belvovio.signature.internal.c.a.s.internal.schema.ColorAnimation) childTnLst.getItems()
					.addNew("animClr").getValue(), timeNode, timeNodeTypeAtoms);
		}
		if (timeNode.getSetBehavior() != null)
		{
			SetBehaviorSerializer.writeEffect((com.belvovio.signature.internal.c.a.s.internal.schema.SetBehavior) childTnLst.getItems().addNew("set")
					.getValue(), timeNode, timeNodeTypeAtoms);
		}
		if (timeNode.getCommandBehavior() != null)
		{
			CommandSerializer.writeEffect((com.belvovio.signature.internal.c.a.s.internal.schema.Command) childTnLst.getItems().addNew("cmd")
					.getValue(), timeNode, timeNodeTypeAtoms);
		}
	}

	/**
	 * Reads the node type that selects the element kind; it gives 0 instead of failing when the
	 * atom is missing or carries no type.
	 */
	private static int getNodeType(com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeAtom container, ContextInfo contextInfo)
	{
		if (container == null)
		{
			contextInfo.addWarning("TimeNodeAtom is not exists.", 0);
			return 0;
		}

		if (!container.hasNodeType())
			return 0;

		return container.getNodeType();
	}

	/// <summary>
	/// Writes the time node by type.
	/// </summary>
	/// <param name = "childTnLst">Type of the child tn LST.</param>
	/// <param name = "timeNode">The time node.</param>
	/// <param name = "bdpBuilder">The BDP builder.</param>
	public static void writeTimeNode(com.belvovio.signature.internal.c.a.s.internal.schema.TimeNodeList childTnLst,
									 com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer timeNode, BdpBuilder bdpBuilder)
	{
		// Builds non-effect containers with no property list handler, which is how the par and seq
		// cases below build their sub node lists.
		buildTimeNodes(childTnLst, timeNode, bdpBuilder, null, false);
	}

	/// <summary>
	/// Writes the time node by type.
	/// </summary>
	/// <param name = "childTnLst">Type of the child tn LST.</param>
	/// <param name = "timeNode">The time node.</param>
	/// <param name = "bdpBuilder">The BDP builder.</param>
	/// <param name="writeTimePropertyList">time property list serializing handler.</param>
	/// <param name = "isEffect">if set to <c>true</c> effect serialization process.</param>
	public static void buildTimeNodes(com.belvovio.signature.internal.c.a.s.internal.schema.TimeNodeList childTnLst,
									  com.belvovio.signature.internal.c.a.s.internal.records.TimeContainerBase container, BdpBuilder bdpBuilder,
									  WriteTimePropertyListEntry writeTimePropertyList, boolean isEffect)
	{
		// A null list adds nothing; when the list has items the parent container must not be null,
		// since each item is appended to its children.
		if (childTnLst == null)
			return;

		for (com.belvovio.signature.internal.c.a.s.internal.schema.TimeNodeChoice item : childTnLst.getItemArray())
		{

			com.belvovio.signature.internal.c.a.s.internal.records.TimeContainerBase timeContainer;
			if (isEffect)
				timeContainer = new com.belvovio.signature.internal.c.a.s.internal.records.EffectTimeNodeContainer();
			else
				timeContainer = new com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer();

			// The container joins the parent's children before it is filled, so even the video
			// case, which reads nothing from the item, leaves an entry in the parent.
			container.getChildren().addItem(timeContainer);

			// The item name's index in TIME_NODE_TYPES picks the case: 0 par, 1 seq, 2 through 9
			// the behavior elements from anim to cmd, 10 audio, 11 video; a name whose index falls
			// outside these cases reaches default and throws.
			switch (TIME_NODE_TYPES.getIndex(item.getName()))
			{
				case 0:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.ParallelTimeNode parallelTime = (com.belvovio.signature.internal.c.a.s.internal.schema.ParallelTimeNode) (item.getValue());
					// Par nodes get node type 0, the value writeTimeNodes maps back to a par
					// element.
					TimeNodeSerializer.buildNodeAtom(parallelTime.getCommon(), timeContainer, 0);
					TimeNodeSerializer.buildNodeProperties(parallelTime.getCommon(), timeContainer);
					// The optional handler runs after buildNodeProperties and before iterations,
					// conditions and modifiers are built.
					if (writeTimePropertyList != null)
						writeTimePropertyList.invoke(timeContainer.getTimePropertyList());
					TimeNodeSerializer.buildIterations(parallelTime.getCommon(), timeContainer);
					// Start and end conditions are tagged 1 and 2; the seq case uses 3 and 4 for
					// its previous and next lists.
					ConditionListSerializer.build(parallelTime.getCommon().getStartConditions(), timeContainer, 1, bdpBuilder);
					ConditionListSerializer.build(parallelTime.getCommon().getEndConditions(), timeContainer, 2, bdpBuilder);
					TimeNodeSerializer.buildModifiers(parallelTime.getCommon(), timeContainer);

					// Child nodes of a par are always built as effect containers with no handler,
					// whatever isEffect was at this level.
					if (parallelTime.getCommon().getChildTimeNodes() != null)
						buildTimeNodes(parallelTime.getCommon().getChildTimeNodes(), timeContainer, bdpBuilder, null, true);

					// Sub nodes are built only when this level produced a TimeNodeContainer, that
					// is when isEffect is false; effect containers skip them.
					if (com.belvovio.signature.internal.c.a.s.internal.helpers.Operators.isInstanceOf(timeContainer, com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer.class))
						writeTimeNode(parallelTime.getCommon().getSubTimeNodes(),
								(com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer) timeContainer,
								bdpBuilder);

					break;
				}
				case 1:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.SequenceTimeNode sequenceTime = (com.belvovio.signature.internal.c.a.s.internal.schema.SequenceTimeNode) (item
							.getValue());

					// Seq nodes get type 1 and the sequence flag, applied once buildNodeAtom has
					// run; unlike par there is no handler call, no iterations and no child node
					// recursion.
					TimeNodeSerializer.buildNodeAtom(sequenceTime.getCommon(), timeContainer, 1);
					timeContainer.getTimeNodeAtom().setSequenceFlag(true);
					TimeNodeSerializer.buildNodeProperties(sequenceTime.getCommon(), timeContainer);
					TimeNodeSerializer.buildSequenceData(sequenceTime, timeContainer);
					ConditionListSerializer.build(sequenceTime.getPreviousConditions(), timeContainer, 3, bdpBuilder);
					ConditionListSerializer.build(sequenceTime.getNextConditions(), timeContainer, 4, bdpBuilder);
					TimeNodeSerializer.buildModifiers(sequenceTime.getCommon(), timeContainer);
					if (com.belvovio.signature.internal.c.a.s.internal.helpers.Operators.isInstanceOf(timeContainer, com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer.class))
						writeTimeNode(sequenceTime.getCommon().getSubTimeNodes(),
								(com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer) timeContainer,
								bdpBuilder);

					break;
				}
				case 2:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.Animation animation = (com.belvovio.signature.internal.c.a.s.internal.schema.Animation) (item.getValue());

					// Every behavior element from anim to cmd gets node type 3, the value
					// writeTimeNodes expands through writeAnimationChildren; the kind-specific
					// build runs between node properties and the condition lists.
					TimeNodeSerializer.buildNodeAtom(animation.getBehavior().getCommon(), timeContainer,
							3);
					TimeNodeSerializer.buildNodeProperties(animation.getBehavior().getCommon(), timeContainer);
					AnimationSerializer.build(animation, timeContainer, bdpBuilder);
					ConditionListSerializer.build(animation.getBehavior().getCommon().getStartConditions(), timeContainer, 1, bdpBuilder);
					ConditionListSerializer.build(animation.getBehavior().getCommon().getEndConditions(), timeContainer, 2, bdpBuilder);
					TimeNodeSerializer.buildModifiers(animation.getBehavior().getCommon(), timeContainer);

					break;
				}
				case 3:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.ColorAnimation colorAnimation = (com.belvovio.signature.internal.c.a.s.internal.schema.ColorAnimation) (item.getValue());

					TimeNodeSerializer.buildNodeAtom(colorAnimation.getBehavior().getCommon(), timeContainer,
							3);
					TimeNodeSerializer.buildNodeProperties(colorAnimation.getBehavior().getCommon(), timeContainer);

					ColorAnimationSerializer.build(colorAnimation, timeContainer, bdpBuilder);

					ConditionListSerializer.build(colorAnimation.getBehavior().getCommon().getStartConditions(), timeContainer, 1, bdpBuilder);
					ConditionListSerializer.build(colorAnimation.getBehavior().getCommon().getEndConditions(), timeContainer, 2, bdpBuilder);
					TimeNodeSerializer.buildModifiers(colorAnimation.getBehavior().getCommon(), timeContainer);
					break;
				}
				case 4:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.EffectAnimation effectAnimation = (com.belvovio.signature.internal.c.a.s.internal.schema.EffectAnimation) (item.getValue());

					TimeNodeSerializer.buildNodeAtom(effectAnimation.getBehavior().getCommon(), timeContainer,
							3);
					TimeNodeSerializer.buildNodeProperties(effectAnimation.getBehavior().getCommon(), timeContainer);

					EffectAnimationSerializer.build(effectAnimation, timeContainer, bdpBuilder);
					ConditionListSerializer.build(effectAnimation.getBehavior().getCommon().getStartConditions(), timeContainer, 1, bdpBuilder);
					ConditionListSerializer.build(effectAnimation.getBehavior().getCommon().getEndConditions(), timeContainer, 2, bdpBuilder);
					TimeNodeSerializer.buildModifiers(effectAnimation.getBehavior().getCommon(), timeContainer);
					break;
				}
				case 5:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.MotionAnimation motionAnimation = (com.belvovio.signature.internal.c.a.s.internal.schema.MotionAnimation) (item.getValue());

					TimeNodeSerializer.buildNodeAtom(motionAnimation.getBehavior().getCommon(), timeContainer,
							3);
					TimeNodeSerializer.buildNodeProperties(motionAnimation.getBehavior().getCommon(), timeContainer);
					MotionAnimationSerializer.build(motionAnimation, timeContainer, bdpBuilder);
					ConditionListSerializer.build(motionAnimation.getBehavior().getCommon().getStartConditions(), timeContainer, 1, bdpBuilder);
					ConditionListSerializer.build(motionAnimation.getBehavior().getCommon().getEndConditions(), timeContainer, 2, bdpBuilder);
					TimeNodeSerializer.buildModifiers(motionAnimation.getBehavior().getCommon(), timeContainer);

					break;
				}
				case 6:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.RotationAnimation rotationAnimation = (com.belvovio.signature.internal.c.a.s.internal.schema.RotationAnimation) (item.getValue());

					TimeNodeSerializer.buildNodeAtom(rotationAnimation.getBehavior().getCommon(), timeContainer,
							3);
					TimeNodeSerializer.buildNodeProperties(rotationAnimation.getBehavior().getCommon(), timeContainer);
					RotationAnimationSerializer.build(rotationAnimation, timeContainer, bdpBuilder);
					ConditionListSerializer.build(rotationAnimation.getBehavior().getCommon().getStartConditions(), timeContainer, 1, bdpBuilder);
					ConditionListSerializer.build(rotationAnimation.getBehavior().getCommon().getEndConditions(), timeContainer, 2, bdpBuilder);
					TimeNodeSerializer.buildModifiers(rotationAnimation.getBehavior().getCommon(), timeContainer);
					break;
				}
				case 7:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.ScaleAnimation scaleAnimation = (com.belvovio.signature.internal.c.a.s.internal.schema.ScaleAnimation) (item
							.getValue());

					TimeNodeSerializer.buildNodeAtom(scaleAnimation.getBehavior().getCommon(), timeContainer,
							3);
					TimeNodeSerializer.buildNodeProperties(scaleAnimation.getBehavior().getCommon(), timeContainer);
					ScaleAnimationSerializer.build(scaleAnimation, timeContainer, bdpBuilder);
					ConditionListSerializer.build(scaleAnimation.getBehavior().getCommon().getStartConditions(), timeContainer, 1, bdpBuilder);
					ConditionListSerializer.build(scaleAnimation.getBehavior().getCommon().getEndConditions(), timeContainer, 2, bdpBuilder);
					TimeNodeSerializer.buildModifiers(scaleAnimation.getBehavior().getCommon(), timeContainer);
					break;
				}
				case 8:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.SetBehavior animationSet = (com.belvovio.signature.internal.c.a.s.internal.schema.SetBehavior) (item.getValue());
					TimeNodeSerializer.buildNodeAtom(animationSet.getBehavior().getCommon(), timeContainer,
							3);
					TimeNodeSerializer.buildNodeProperties(animationSet.getBehavior().getCommon(), timeContainer);
					SetBehaviorSerializer.build(animationSet, timeContainer, bdpBuilder);
					ConditionListSerializer.build(animationSet.getBehavior().getCommon().getStartConditions(), timeContainer, 1, bdpBuilder);
					ConditionListSerializer.build(animationSet.getBehavior().getCommon().getEndConditions(), timeContainer, 2, bdpBuilder);
					TimeNodeSerializer.buildModifiers(animationSet.getBehavior().getCommon(), timeContainer);
					break;
				}
				case 9:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.Command animationCommand = (com.belvovio.signature.internal.c.a.s.internal.schema.Command) (item
							.getValue());
					TimeNodeSerializer.buildNodeAtom(animationCommand.getBehavior().getCommon(), timeContainer,
							3);
					TimeNodeSerializer.buildNodeProperties(animationCommand.getBehavior().getCommon(), timeContainer);
					CommandSerializer.build(animationCommand, timeContainer, bdpBuilder);
					ConditionListSerializer.build(animationCommand.getBehavior().getCommon().getStartConditions(), timeContainer, 1, bdpBuilder);
					ConditionListSerializer.build(animationCommand.getBehavior().getCommon().getEndConditions(), timeContainer, 2, bdpBuilder);
					TimeNodeSerializer.buildModifiers(animationCommand.getBehavior().getCommon(), timeContainer);
					break;
				}
				case 10:
				{
					final com.belvovio.signature.internal.c.a.s.internal.schema.AudioNode audio = (com.belvovio.signature.internal.c.a.s.internal.schema.AudioNode) (item.getValue());
					// Audio uses node type 4 and builds its target from the media node's target
					// element rather than from a behavior.
					TimeNodeSerializer.buildNodeAtom(audio.getMediaNode().getCommon(), timeContainer,
							4);
					TimeNodeSerializer.buildNodeProperties(audio.getMediaNode().getCommon(), timeContainer);
					MediaNodeSerializer.build(audio.getMediaNode().getTargetElement(), timeContainer, bdpBuilder);
					ConditionListSerializer.build(audio.getMediaNode().getCommon().getStartConditions(), timeContainer, 1, bdpBuilder);
					ConditionListSerializer.build(audio.getMediaNode().getCommon().getEndConditions(), timeContainer, 2, bdpBuilder);
					TimeNodeSerializer.buildModifiers(audio.getMediaNode().getCommon(), timeContainer);
					break;
				}
				case 11:
				{
					// For video nothing is read from the item: a bare atom of node type 4 is added
					// as a child of the new container.
					final com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeAtom timeNodeBaseAtom = new com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeAtom();
					timeNodeBaseAtom.setNodeType(4);
					timeContainer.getChildren().addItem(timeNodeBaseAtom);
					break;
				}
				default:
					throw new InvalidOperationException();
			}
		}
	}

	/**
	 Time property list serialization handler type.
	 */
	public static abstract class WriteTimePropertyListEntry extends com.belvovio.signature.internal.c.a.s.ms.System.Delegate
	{
		/**
		 Serializes time property list of the given time node.

		 @param node The parent time node.
		 */
		public abstract void invoke(com.belvovio.signature.internal.c.a.s.internal.records.TimePropertyList node);

		/**
		 * Wraps a call to invoke(node) in an AsyncInvocation handed to DelegateInvoker, carrying
		 * state and argument along; the returned result is what endInvoke takes.
		 */
		public final com.belvovio.signature.internal.c.a.s.ms.System.IAsyncResult beginInvoke(final com.belvovio.signature.internal.c.a.s.internal.records.TimePropertyList node, final com.belvovio.signature.internal.c.a.s.ms.System.AsyncCallback state, final Object argument)
		{
			return com.belvovio.signature.internal.c.a.s.internal.delegates.DelegateInvoker.beginInvoke(new com.belvovio.signature.internal.c.a.s.internal.delegates.AsyncInvocation(this, state, argument)
			{
				@Override
				public void beginInvoke()
				{
					WriteTimePropertyListEntry.this.invoke(node);
				}
			});
		}

		/**
		 * Completes through DelegateInvoker a call started by beginInvoke on this delegate.
		 */
		public final void endInvoke(com.belvovio.signature.internal.c.a.s.ms.System.IAsyncResult async)
		{
			com.belvovio.signature.internal.c.a.s.internal.delegates.DelegateInvoker.endInvoke(this, async);
		}
	}
}
