/*
 * Maps each kind of document story to a numeric level and reports it to subclasses through
 * enterLevel and exitLevel. Body start enters level 0, header/footer 1, footnote type 0 level 2
 * and type 1 level 3, shape 4, comment 5. Each matching End callback calls exitLevel. All
 * callbacks are final and return 0, so subclasses only decide what a level change means.
 */
package com.belvovio.signature.internal.layout5;

abstract class DocumentVisitorBase extends DocumentVisitor
{
	protected static int defaultLevel = 6;

	@Override
	public final int visitBodyStart(Body body)
	{
		enterLevel(0);
		return 0;
	}

	@Override
	public final int visitBodyEnd(Body body)
	{
		exitLevel();
		return 0;
	}

	@Override
	public final int visitHeaderFooterStart(HeaderFooter headerFooter)
	{
		enterLevel(1);
		return 0;
	}

	@Override
	public final int visitHeaderFooterEnd(HeaderFooter headerFooter)
	{
		exitLevel();
		return 0;
	}

	@Override
	public final int visitFootnoteStart(Footnote footnote)
	{
		// An unknown footnote type throws before enterLevel runs, so no level is entered for it
		// and there is no level for its End callback to exit.
		switch (footnote.getFootnoteType())
		{
		case 0:
			enterLevel(2);
			break;
		case 1:
			enterLevel(3);
			break;
		default:
			throw new IllegalArgumentException();
		}
		return 0;
	}

	@Override
	public final int visitFootnoteEnd(Footnote footnote)
	{
		exitLevel();
		return 0;
	}

	@Override
	public final int visitCommentStart(Comment comment)
	{
		enterLevel(5);
		return 0;
	}

	@Override
	public final int visitCommentEnd(Comment comment)
	{
		exitLevel();
		return 0;
	}

	protected abstract void enterLevel(int level);

	protected abstract void exitLevel();

	@Override
	public final int visitShapeStart(Shape shape)
	{
		enterLevel(4);
		return 0;
	}

	@Override
	public final int visitShapeEnd(Shape shape)
	{
		exitLevel();
		return 0;
	}
}
