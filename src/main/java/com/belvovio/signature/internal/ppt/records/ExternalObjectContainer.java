/*
 * Provides the shape getters by looking up children by record type, or, for the three text atoms,
 * by instance. The public constructor fills in a default child of each kind, while the int
 * constructor adds none.
 */
package com.belvovio.signature.internal.ppt.records;

public class ExternalObjectContainer extends ContainerRecord4 implements ShapeContainerSource
{

	private static final int[] childOrder = new int[] { 4091, java.lang.Integer.MAX_VALUE, 4035, java.lang.Integer.MAX_VALUE, 4026, 1, 4026, 2, 4026, 3, 4033, java.lang.Integer.MAX_VALUE };

	public ExternalObjectContainer()
	{
		getHeader().setType(4078);
		getChildren().addItem(new NumberFormatter());
		getChildren().addItem(new TextStyleRecord());
		// The three text atoms get instances 1, 2 and 3, which the getters below look up.
		getChildren().addItem(new NamedStringAtom("Object", (short)1));
		getChildren().addItem(new NamedStringAtom("Object", (short)2));
		getChildren().addItem(new NamedStringAtom("Object", (short)3));
	}

	/**
	 * The argument is not used; only the type is set and the child list stays empty.
	 */
	ExternalObjectContainer(int stub)
	{
		getHeader().setType(4078);
	}

	public final NumberFormatter getNumberFormatter()
	{
		return (NumberFormatter)findChild(4091);
	}

	@Override
	public final TextStyleRecord getMainShape()
	{
		return (TextStyleRecord)findChild(4035);
	}

	@Override
	public final NamedStringAtom getBackgroundShape()
	{
		// Looks up the text atom with instance 1.
		return findAtom((short)1);
	}

	@Override
	public final NamedStringAtom getPlaceholderShape()
	{
		return findAtom((short)2);
	}

	@Override
	public final NamedStringAtom getNotesShape()
	{
		return findAtom((short)3);
	}

	public final PersistDirectory getPersistDirectory()
	{
		return (PersistDirectory)findChild(4033);
	}

	@Override
	protected int[] getChildOrder()
	{
		return childOrder;
	}
}
