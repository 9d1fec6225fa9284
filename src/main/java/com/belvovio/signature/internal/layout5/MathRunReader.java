/*
 * Abstract FillContext that wraps math run content in OfficeMath composite nodes inside the
 * builder passed to the constructor. insertChild enters a node only for MathRunProperties and
 * registers those properties with the warning sink against the new node. flush leaves node type
 * 35, and close hands the builder to the RtfNodeWriter. setParent reads the children of ctrlPr:
 * rPr goes to the ElementProcessor, annotation and content are ignored, and every other name goes
 * to the subclass's readOtherElement, then to handleUnsupportedElement if that returns false.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.model.words.internal.CastHelper;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

abstract class MathRunReader implements FillContext
{
	@Override
	public final void addChild(ChildNode node)
	{
		context.enterCompositeNode(new OfficeMath(context.getDocument(), node));
	}

	@Override
	public final void insertChild(ChildNode node, ItemCollection4 properties)
	{
		MathRunProperties centerTransform;

		// For any other properties type, no node is entered and nothing is registered.
		if ((centerTransform = CastHelper.tryCast(properties, MathRunProperties.class)) != null)
		{
			OfficeMath instruction = new OfficeMath(context.getDocument(), node, centerTransform);

			context.enterCompositeNode(instruction);
			context.warningSink.register(centerTransform, instruction);
		}
	}

	@Override
	public final void flush()
	{
		context.leaveNode(35);
	}

	@Override
	public final ItemCollection4 getCurrentNode()
	{
		// A new MathRunProperties is returned on each call, which is the type that insertChild and
		// setParent expect.
		return new MathRunProperties();
	}

	@Override
	public final void close() throws java.lang.Exception
	{
		postProcessor.write(context);
	}

	@Override
	public final void setParent(ItemCollection4 properties) throws Exception
	{
		while (context.getNodeWriter().readNextChild("ctrlPr"))
		{
			switch (tagTable.indexOf(context.getNodeWriter().getLocalName()))
			{
				case 0:
					// The cast assumes setParent receives MathRunProperties, such as those created
					// by getCurrentNode.
					mathHandler.processBlock(context, (MathRunProperties)properties);
					break;
				case 1:
				case 2:
					break;
				default:
					if (!readOtherElement(context.getNodeWriter().getLocalName(), properties))
					{
						context.getNodeWriter().handleUnsupportedElement();
					}
					break;
			}
		}
	}

	private DocumentBuilderBase context;

	@Override
	public final DocumentBuilderBase getNodeFactory()
	{
		return context;
	}

	@Override
	public final OoxmlAttributeReader getContext()
	{
		return context.getNodeWriter();
	}

	private ElementProcessor mathHandler;

	private RtfNodeWriter postProcessor;

	private static final KeywordTable tagTable = new KeywordTable("rPr", "annotation", "content");

	protected MathRunReader(DocumentBuilderBase context, ElementProcessor mathHandler, RtfNodeWriter postProcessor)
	{
		this.context = context;
		this.mathHandler = mathHandler;
		this.postProcessor = postProcessor;
	}

	protected abstract boolean readOtherElement(String qname, ItemCollection4 props) throws Exception;

}
