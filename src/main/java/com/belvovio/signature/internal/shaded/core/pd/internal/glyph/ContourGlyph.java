/*
 * Reads the header of one outline glyph from a table blob and picks a glyph class by the sign of
 * the signed short at offset 0. Zero or more contours gives a ParsedGlyph, a negative count gives
 * a BitmapException, and an empty range counts as simple. The contour count is read once in the
 * constructor, while the bounding-box getters read the table on each call. Subclasses decode
 * lazily in parse(), which getFlags runs first, and ContourFactory uses the same dispatch to pick
 * the matching Loader.
 */
package com.belvovio.signature.internal.shaded.core.pd.internal.glyph;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;
import com.belvovio.signature.internal.shaded.core.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.TableView;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public abstract class ContourGlyph extends TableView {
	/**
	 * Subclasses set this only after parse() has filled their decoded fields; it is volatile so
	 * other threads see that write.
	 */
	protected volatile boolean loaded = false;
	protected Object lock = new Object();
	private int index;
	private int contourCount;

	protected ContourGlyph(TableBlob data, int index) {
		super(data);
		this.index = index;
		// An empty glyph has no header, so the count defaults to zero instead of reading past the
		// end; the count is signed and negative for composites.
		if (table.size() == 0)
			contourCount = 0;
		else
			contourCount = table.readShort(0);
	}

	protected ContourGlyph(TableBlob data, int start, int length, int index) {
		super(data, start, length);
		this.index = index;
		if (table.size() == 0)
			contourCount = 0;
		else
			contourCount = table.readShort(0);
	}

	// A negative contour count marks a composite glyph.
	private static int selectKind(TableBlob data, int start, int length) {
		// A zero-length range is an empty glyph and is treated as simple without reading any
		// bytes.
		if (length == 0)
			return ContourGlyph.Kind.SIMPLE;

		int contourCount = data.readShort(start);
		if (contourCount >= 0)
			return ContourGlyph.Kind.SIMPLE;

		return ContourGlyph.Kind.COMPOSITE;
	}

	/**
	 * Returns the subclass chosen by selectKind for the given range of data.
	 */
	public static ContourGlyph create(EventNameSet builder, TableBlob data, int start, int length) {
		int kind = selectKind(data, start, length);
		if (kind == ContourGlyph.Kind.SIMPLE)
			return new ParsedGlyph(data, start, length);
		else
			return new BitmapException(data, start, length);
	}

	protected abstract void parse();

	@Override
	public int getFlags() {
		// Parsing first lets a subclass compute and store the flags value before the inherited
		// getter returns it.
		parse();
		return super.getFlags();
	}

	public int getIndex() {
		return index;
	}

	public int getContourCount() {
		return contourCount;
	}

	/**
	 * The header stores xMin at offset 2, yMin at 4, xMax at 6 and yMax at 8, each a signed short;
	 * the getters are not in offset order.
	 */
	public int getXMin() {
		return table.readShort(2);
	}

	public int getXMax() {
		return table.readShort(6);
	}

	public int getYMin() {
		return table.readShort(4);
	}

	public int getYMax() {
		return table.readShort(8);
	}

	public abstract int getInstructionLength();

	public abstract TableBlob getInstructions();

	public String describe() {
		return describe(0);
	}

	/**
	 * Produces one line such as "0, contours=2, [xmin=0, ymin=-10, xmax=500, ymax=700]" followed
	 * by a newline.
	 */
	public String describe(int depth) {
		TextBuilder2 buf = new TextBuilder2();
		buf.append(getIndex());
		buf.append(", contours=");
		buf.append(getContourCount());
		buf.append(", [xmin=");
		buf.append(getXMin());
		buf.append(", ymin=");
		buf.append(getYMin());
		buf.append(", xmax=");
		buf.append(getXMax());
		buf.append(", ymax=");
		buf.append(getYMax());
		buf.append("]");
		buf.append("\n");
		return buf.toString();
	}

	public abstract static class Shell {
		protected Shell() {
		}
	}

	/**
	 * Builder counterpart of the glyph classes; each concrete Loader supplies createGlyph.
	 */
	public abstract static class ContourFactory extends TableView.TableViewBuilder {
		protected int cursor;

		protected ContourFactory(FontWriter d) {
			super(d);
		}

		protected ContourFactory(TableBlob table) {
			super(table);
		}

		protected ContourFactory(FontWriter d, int start, int length) {
			this((FontWriter) d.slice(start, length));
		}

		public static ContourFactory create(EventNameSet.Builder builder, TableBlob table) {
			return create(builder, table, 0, table.size());
		}

		/**
		 * Uses the same sign test as the glyph create method; the chosen Loader's constructor
		 * slices the range.
		 */
		public static ContourFactory create(EventNameSet.Builder builder, TableBlob table, int start, int length) {
			int type = selectKind(table, start, length);
			if (type == ContourGlyph.Kind.SIMPLE)
				return new ParsedGlyph.Loader(table, start, length);
			else
				return new BitmapException.Loader(table, start, length);
		}

		/**
		 * Holds no cached derived state, so there is nothing to clear.
		 */
		@Override
		protected void invalidate() {
		}

		@Override
		public int getSerializedSize() {
			return getBuilder().getTable();
		}

		@Override
		public boolean isValid() {
			return true;
		}

		@Override
		public int resolve(FontWriter table) {
			// Writing is handed to the wrapped builder, which returns the result of its build
			// call.
			return getBuilder().build(table);
		}
	}

	/**
	 * Integer codes compared by selectKind; the static block registers 0 and 1 with EnumBase under
	 * the names Simple and Composite.
	 */
	public static final class Kind extends EnumBase {
		public static final int SIMPLE = 0;
		public static final int COMPOSITE = 1;

		static {
			EnumBase.register(new EnumBase.EnumDefinition(Kind.class, Integer.class) {
				{
					addValue("Simple", 0L);
					addValue("Composite", 1L);
				}
			});
		}

		private Kind() {
		}
	}
}
