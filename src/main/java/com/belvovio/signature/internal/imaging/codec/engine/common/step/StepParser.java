package com.belvovio.signature.internal.imaging.codec.engine.common.step;

import com.belvovio.signature.internal.vendor.graphics.core.formats.step.exception.ParseException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Nullable;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.step.tokens.AsteriskToken;
import com.belvovio.signature.internal.step.tokens.EntityInstanceToken;
import com.belvovio.signature.internal.step.tokens.EnumerationToken;
import com.belvovio.signature.internal.step.tokens.IntegerToken;
import com.belvovio.signature.internal.step.tokens.KeywordToken;
import com.belvovio.signature.internal.step.tokens.OmittedToken;
import com.belvovio.signature.internal.step.tokens.RealToken;
import com.belvovio.signature.internal.step.tokens.StringToken;
import com.belvovio.signature.internal.step.tokens.Token;
import com.belvovio.signature.internal.step.tokens.TokenType;
import com.belvovio.signature.internal.wavefront.scene.ContainerNode;
import com.belvovio.signature.internal.wavefront.scene.CountNode;
import com.belvovio.signature.internal.wavefront.scene.DetailNode;
import com.belvovio.signature.internal.wavefront.scene.EmptyNode;
import com.belvovio.signature.internal.wavefront.scene.IndexNode;
import com.belvovio.signature.internal.wavefront.scene.ListNode;
import com.belvovio.signature.internal.wavefront.scene.MeshNode;
import com.belvovio.signature.internal.wavefront.scene.NameNode;
import com.belvovio.signature.internal.wavefront.scene.SceneNode;
import com.belvovio.signature.internal.wavefront.scene.TaggedNode;
import com.belvovio.signature.internal.wavefront.scene.TextNode;
import com.belvovio.signature.internal.wavefront.scene.ValueNode;

public class StepParser
{
	/// <summary>
	/// Enumerator to keep track of the position.
	/// </summary>
	private Enumerator<Token> tokens = null;

	/// <summary>
	/// Whether a current token is available.
	/// </summary>
	private boolean hasMore = false;

	/// <summary>
	/// Initializes a new instance of the <see cref="StepParser"/> class.
	/// </summary>
	/// <param name="tokens">The tokens.</param>
	public StepParser(Collection2<Token> tokens)
	{
		// The stream must open with the ISO-10303-21 keyword and a semicolon, so a wrong start
		// throws ParseException2 from this constructor. advance must run first because
		// requireToken checks hasMore.
		this.tokens = tokens.getEnumerator();
		this.advance();
		//
		// The whole file should start with this keyword
		//
		this.expectKeywordAndSemicolon("ISO-10303-21");
	}

	/// <summary>
	/// Moves to the next token.
	/// </summary>
	/// <returns>True if another token exists.</returns>
	private boolean advance()
	{
		// hasMore only records whether another token exists; every expect or parse step fails
		// through requireToken once it is false.
		this.hasMore = this.tokens.hasNext();
		return hasMore;
	}

	/// <summary>
	/// Gets the current token.
	/// </summary>
	/// <returns>The current token.</returns>
	private Token nextToken()
	{
		return this.tokens.next();
	}

	/// <summary>
	/// Parses the header section.
	/// </summary>

	final ListNode parseHeaderSection()
	{
		// The line and column of the HEADER keyword become the position of the returned list.
		this.requireToken();
		int line = this.nextToken().getLine();
		int column = this.nextToken().getColumn();

		this.expectKeywordAndSemicolon("HEADER");
		ItemList2 list = new ItemList2();

		// 15 is the keyword token type
		while (this.nextToken().getTokenType() == 15 && !this.isEndSection())
			list.addItem(this.parseTaggedNode());

		// The entry loop stops at the first non-keyword token or at ENDSEC, and this section must
		// then close with ENDSEC and a semicolon.
		this.expectKeywordAndSemicolon("ENDSEC");

		return new ListNode(line, column, list);
	}

	/// <summary>
	/// Parses a header entry.
	/// </summary>
	private TaggedNode parseTaggedNode()
	{
		// A header entry is a keyword, a parenthesised list and a semicolon.
		this.expectType(15);
		String key = ((KeywordToken)this.nextToken()).getText();
		this.advance();

		ContainerNode value = this.parseContainer();
		this.expectSemicolon();
		return new TaggedNode(key, value);
	}

	/// <summary>
	/// Parses the value.
	/// </summary>

	private SceneNode parseValue()
	{
		this.requireToken();
		SceneNode node;
		// Left paren and keyword cases delegate without advancing, since parseContainer and
		// parseDetail consume their own tokens.
		switch (this.nextToken().getTokenType())
		{
			case 1: // omitted
			{
				node = new EmptyNode((OmittedToken)this.nextToken());
				this.advance();
				break;

			}
			case 2: // integer
			{
				node = new CountNode((IntegerToken)this.nextToken());
				this.advance();
				break;

			}
			case 3: // real
			{
				node = new ValueNode((RealToken)this.nextToken());
				this.advance();
				break;

			}
			case 4: // string
			{
				node = new TextNode((StringToken)this.nextToken());
				this.advance();
				break;

			}
			case 7: // entity instance
			{
				node = new IndexNode((EntityInstanceToken)this.nextToken());
				this.advance();
				break;

			}
			case 9: // enumeration
			{
				node = new NameNode((EnumerationToken)this.nextToken());
				this.advance();
				break;

			}
			case 10: // left paren
			{
				node = this.parseContainer();
				break;

			}
			case 14: // asterisk
			{
				node = new MeshNode((AsteriskToken)this.nextToken());
				this.advance();
				break;

			}
			case 15: // keyword
			{
				node = this.parseDetail();
				break;

			}
			default:
			{
				this.fail(String.format("Unexpected syntax token '%s'",
						TokenType.toString(TokenType.class,
						this.nextToken().getTokenType())));
				// fail always throws, so this assignment only satisfies definite assignment.
				node = null;
				break;

			}
		}
		return node;
	}

	/// <summary>
	/// Parses the container.
	/// </summary>
	private ContainerNode parseContainer()
	{
		this.requireToken();
		int line = this.nextToken().getLine();
		int column = this.nextToken().getColumn();

		this.expectLeftParen();
		ItemList2<SceneNode> arguments = new ItemList2<SceneNode>();

		boolean isParsingArguments = true;
		boolean isFirstRun = true;
		while (isParsingArguments)
		{
			this.requireToken();
			// The toggle below makes passes alternate between expecting a value or right paren and
			// expecting a comma or right paren. For (1,2) the passes see 1, the comma, 2, then the
			// right paren. A right paren straight after a comma also closes the list, and a comma
			// in value position reaches parseValue and fails.
			if (isFirstRun || arguments.size() == 0)
			{
				switch (this.nextToken().getTokenType())
				{
					case 11: // right paren
					{
						this.advance();
						isParsingArguments = false;
						break;

					}
					default:
					{
						SceneNode value = this.parseValue();
						arguments.addItem(value);
						break;

					}
				}
			}
			else
			{
				switch (this.nextToken().getTokenType())
				{
					case 12: // comma
					{
						this.advance();
						break;

					}
					case 11: // right paren
					{
						this.advance();
						isParsingArguments = false;
						break;

					}
					default:
					{
						this.fail(String.format("Expected right paren or comma but found '%s'",
								TokenType.toString(TokenType.class,
								this.nextToken().getTokenType())));
						break;

					}
				}
			}
			// The arguments.size() check above keeps an empty list in value mode however the flag
			// ends up.
			isFirstRun = !isFirstRun;
		}
		return new ContainerNode(line, column, arguments);
	}

	/// <summary>
	/// Parses the entity.
	/// </summary>
	private DetailNode parseDetail()
	{
		// A keyword followed by a parenthesised list, as in NAME(...), becomes one detail node.
		this.expectType(15);
		KeywordToken detail = (KeywordToken)this.nextToken();
		this.advance();

		ContainerNode value = this.parseContainer();
		return new DetailNode(detail, value);
	}

	/// <summary>
	/// Determines whether the current token ends the section.
	/// </summary>
	/// <returns>
	///   <c>True</c> if the current token is the ENDSEC keyword; otherwise, <c>false</c>.
	/// </returns>
	private boolean isEndSection()
	{
		// Only a keyword whose text is exactly ENDSEC ends the section; other keywords are header
		// entries.
		return this.nextToken().getTokenType() == 15
				&& "ENDSEC".equals(((KeywordToken)this.nextToken()).getText());
	}

	/// <summary>
	/// Expects the keyword.
	/// </summary>
	/// <param name="keyword">The keyword.</param>
	private void expectKeyword(String keyword)
	{
		this.expectType(15);
		// A null token text matches only a null keyword; otherwise the comparison is
		// case-sensitive.
		if (((KeywordToken)this.nextToken()).getText() == null ? keyword != null : !((KeywordToken)this.nextToken()).getText().equals(keyword))
			this.fail(String.format("Expected keyword '%s' but found '%s'", keyword, ((KeywordToken)this.nextToken()).getText()));

		this.advance();
	}

	/// <summary>
	/// Expects the keyword and semicolon.
	/// </summary>
	/// <param name="keyword">The keyword.</param>
	private void expectKeywordAndSemicolon(String keyword)
	{
		this.expectKeyword(keyword);
		this.expectSemicolon();
	}

	/// <summary>
	/// Expects the semicolon.
	/// </summary>
	private void expectSemicolon()
	{
		// Token type 0 is the semicolon.
		this.consume(0);
	}

	/// <summary>
	/// Expects the left paren.
	/// </summary>
	private void expectLeftParen()
	{
		this.consume(10);
	}

	/// <summary>
	/// Consumes a token of a given type.
	/// </summary>
	/// <param name="type">The type.</param>
	private void consume(int type)
	{
		this.expectType(type);
		this.advance();
	}

	/// <summary>
	/// Expects the token of the given type.
	/// </summary>
	/// <param name="type">The type.</param>
	private void expectType( int type)
	{
		this.requireToken();
		if (this.nextToken().getTokenType() != type)
			this.fail(String.format("Expected '%s' token but found '%s'",
					TokenType.toString(TokenType.class, type),
					TokenType.toString(TokenType.class, this.nextToken().getTokenType())));
	}

	/// <summary>
	/// Requires a valid token.
	/// </summary>
	private void requireToken()
	{
		// Row and column 0 are passed explicitly because no token is available to take a position
		// from.
		if (!this.hasMore)
			this.fail("Unexpected end of token stream", new Nullable<Integer>(0), new Nullable<Integer>(0));
	}

	/// <summary>
	/// Throws an exception with row and column number.
	/// </summary>
	/// <param name="message">The message.</param>

	protected final void fail(String message)
	{
		// Null row and column make fail use the current token's position.
		this.fail(message, null, null);
	}

	/// <summary>
	/// Throws an exception with row and column number.
	/// </summary>
	/// <param name="message">The message.</param>
	/// <param name="row">The row.</param>
	/// <param name="column">The column.</param>
	private void fail(String message, Nullable<Integer> row, Nullable<Integer> column)
	{
		// Missing or empty row and column fall back to the current token. This method always
		// throws.
		Nullable<Integer> actualRow = row != null ? row.copy() : null;
		if (actualRow == null || !actualRow.hasValue())
			actualRow = new Nullable<Integer>(this.nextToken().getLine());

		Nullable<Integer> actualColumn = column != null ? column.copy() : null;
		if (actualColumn == null || !actualColumn.hasValue())
			actualColumn = new Nullable<Integer>(this.nextToken().getColumn());

		throw new ParseException2(message, actualRow.getValue(), actualColumn.getValue());
	}
}
