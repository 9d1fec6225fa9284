/*
 * Container of type 4112 whose no-argument constructor adds a DocumentFlagsAtom and a
 * NamedStringAtom built from an empty string and 0, while the int constructor ignores its argument
 * and adds nothing. getFirstTag finds the 4100 child, and getDefaultTag asks findAtom for the atom
 * keyed 0.
 */
package com.belvovio.signature.internal.ppt.records;

public class TagContainer extends ContainerRecord4
{
	public TagContainer()
	{
		this.getHeader().setType(4112);
		getChildren().addItem(new DocumentFlagsAtom());
		getChildren().addItem(new NamedStringAtom("", (short) 0));
	}

	public TagContainer(int ignoredInt)
	{
		this.getHeader().setType(4112);
	}

	public final DocumentFlagsAtom getFirstTag()
	{
		return (DocumentFlagsAtom)findChild(4100);
	}

	public final NamedStringAtom getDefaultTag()
	{
		return findAtom((short) 0);
	}

	@Override
	protected int[] getChildOrder()
	{
		return childOrder;
	}
	private static final int[] childOrder = new int[] {4100, Integer.MAX_VALUE, 4026, 0};

}
