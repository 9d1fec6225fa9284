/*
 * Glue item among math nodes, built with node code 10, whose subtype decides how write prints it:
 * 0 plain glue, 1 to 97 a glue parameter code plus one, 98 mskip glue, 100 and up leaders. Copies
 * share the glue spec but deep-copy any leader box.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class GlueNode extends MathNode {
	TexGlue gluespec;
	int subtype = 0;

	// Leader box, copied together with this node
	BoxNode leaders;

	GlueNode(TexGlue gluespec) {
		this(gluespec, 0);
	}

	GlueNode(TexGlue gluespec, int subtype) {
		super(10);
		this.gluespec = gluespec;
		this.subtype = subtype;
	}

	/**
	 * Creates glue whose subtype is the given parameter's code plus one.
	 */
	static GlueNode newGlue(TexGlue gluespec, GlueParam param) {
		// Example: BASELINE_SKIP, code 1, gives subtype 2, and write then prints parameter 2 minus
		// 1.
		return new GlueNode(gluespec, param.getCode() + 1);
	}

	static GlueNode newLeaders(TexGlue gluespec, GlueParam param) {
		return new GlueNode(gluespec.negate(), param.getCode() + 1);
	}

	@Override
	void write(ContentWriter writer) {
		// Subtypes from 100 on are leaders, 98 is math glue
		if (this.subtype >= 100) {
			if (subtype == 100) {
				writer.printEscaped("leaders ");
			} else {
				// Subtype 101 prints cleaders; any other subtype above 100 prints xleaders.
				writer.printEscaped("").printChar(subtype == 101 ? 'c' : 'x').print("leaders ");
			}

			gluespec.writeTo(writer);

			return;
		}
		writer.printEscaped("glue");
		if (this.subtype != 0) {
			writer.printChar('(');

			if (subtype < 98) {
				writer.printGlueParam(subtype - 1);
			} else if (subtype == 98) {
				writer.printEscaped("mskip");
			}

			writer.printChar(')');
		}

		if (subtype != 98) {
			writer.printChar(' ');
			// Reached only for subtypes below 98 and for 99, so the mu unit is printed for 99
			// alone.
			gluespec.writeTo(writer, subtype < 98 ? null : "mu");
		}
	}

	@Override
	public void dispose() {
		gluespec = null;
		if (leaders != null) {
			leaders.dispose();
		}
	}

	@Override
	MathNode copy() {
		// The spec is shared by reference; only the leader box is copied.
		GlueNode copy = new GlueNode(gluespec, subtype);
		if (leaders != null) {
			copy.leaders = (BoxNode) leaders.copy();
		}
		return copy;
	}
}
