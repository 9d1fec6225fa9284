/*
 * Builds the border, padding, background and gradient description of one formatting box from an
 * FoPropertyList. The static create method runs the private constructor. The constructor reads the
 * background colour and gradient properties, then calls readBorder once per side to fill the
 * four-slot borders and borderLengths arrays, indexed 0 before, 1 after, 2 start and 3 end. create
 * then parses the gradient string into a LinearGradient, or loads a resource for it when parsing
 * gives nothing. The getters without a LengthRequest read the borders array, and the overloads
 * taking one measure the borderLengths array.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.ColorStop;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.helpers.ObjectHelper;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.rendering7.ResourceEntry;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthRequest;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthUnit;
import com.belvovio.signature.internal.c.a.s.internal.units.ResourceKeyBuilder;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class CommonBordersAndPadding {
	/**
	 * Zero-size conditional length used for default and filler borders: getPrecision and measure
	 * both give 0 and isFixedLength is true, while the component and format accessors throw
	 * NotSupportedException, so code handed one must not ask for its format.
	 */
	private static class ConditionalLength extends CondLengthProperty {
		@Override
		public int getPrecision() {
			return 0;
		}

		@Override
		public LengthValue getComponent(int index) {
			throw new NotSupportedException();
		}

		@Override
		public LengthUnit getFormat() {
			throw new NotSupportedException();
		}

		@Override
		public void setComponent(int index, LengthValue value, boolean overwriteOld) {
			throw new NotSupportedException();
		}

		@Override
		public int measure(LengthRequest request) {
			return 0;
		}

		@Override
		public String toString() {
			return "CondLength[0mpt, discard]";
		}

		@Override
		public boolean isFixedLength() {
			return true;
		}
	}

	/**
	 * One side's border: a style code, a conditional width and a colour, plus a BoxSpacing that is
	 * set on all four sides when border images exist. create passes color.copy(), and the
	 * constructor copies that into its own borderColor through copyTo.
	 */
	public static class BorderInfo2 {
		public BoxSpacing borderImage = null;

		/**
		 * Holds the hash once hashCode has run, with -1 meaning not yet computed; a hash that
		 * comes out as -1 is recomputed on each call, and later changes to the public lengthType
		 * or lengthSpec are not reflected in the cached value.
		 */
		private int cachedHashCode;

		{
			cachedHashCode = -1;
		}

		private BorderInfo2(int type, CondLengthProperty length, ColorValue color) {
			lengthType = type;
			lengthSpec = length;
			color.copyTo(borderColor);
		}

		public static BorderInfo2 create(int type, CondLengthProperty length, ColorValue color) {
			return new BorderInfo2(type, length, color.copy());
		}

		public int lengthType;

		public final int getType() {
			return lengthType;
		}

		private ColorValue borderColor = new ColorValue();

		public final ColorValue getColor() {
			return borderColor;
		}

		public CondLengthProperty lengthSpec;

		public final CondLengthProperty getLength() {
			return lengthSpec;
		}

		/**
		 * Styles 95 and 57 report no width; any other style reports the length's getPrecision,
		 * which is 0 for a ConditionalLength.
		 */
		public final int getWidth() {
			if (lengthType == 95 || lengthType == 57)
				return 0;
			return lengthSpec.getPrecision();
		}

		@Override
		public String toString() {
			TextBuilder2 sb = new TextBuilder2("BorderInfo");
			sb.append(" {");
			sb.appendInt(lengthType);
			sb.append(", ");
			sb.append(borderColor.copy());
			sb.append(", ");
			sb.append(lengthSpec);
			sb.append("}");
			return sb.toString();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			BorderInfo2 broderInfo2 = TypeHelper.tryCast(obj, BorderInfo2.class);
			if (broderInfo2 == null) {
				return false;
			}

			// Equality needs the same colour, style code and length, the same fields that hashCode
			// mixes.
			return ObjectHelper.areEqual(borderColor.copy(), broderInfo2.borderColor.copy())
					&& lengthType == broderInfo2.lengthType
					&& ObjectHelper.areEqual(lengthSpec, broderInfo2.lengthSpec);
		}

		@Override
		public int hashCode() {
			if (cachedHashCode == -1) {
				final int prime = 37;
				// Worked example for an empty colour, style 95 and a null length: 37*17+0 = 629,
				// then 37*629+95 = 23368, then 37*23368+0 = 864616.
				int result = 17;
				int hash = 0;
				if (borderColor.isEmpty() == false) {
					hash = borderColor.hashCode();
				}

				result = prime * result + hash;
				result = prime * result + lengthType;
				hash = 0;
				if (lengthSpec != null) {
					hash = lengthSpec.hashCode();
				}

				result = prime * result + hash;
				cachedHashCode = result;
			}
			return cachedHashCode;
		}
	}

	/**
	 * Base for gradients: it stores a type code given by the subclass (LinearGradient passes 0),
	 * and each subclass builds a brush for the bounds it is given.
	 */
	public static abstract class Gradient {
		private void setType(int value) {
			gradientType = value;
		}

		private int gradientType;

		public Gradient(int type) {
			setType(type);
		}

		public abstract BrushBase createBrush(RectangleF2 bounds);
	}

	public static class LinearGradient extends Gradient {
		private static class GradientStop {
			private ArgbColor color;

			public final ArgbColor getColor() {
				return color;
			}

			public final void setColor(ArgbColor value) {
				color = value;
			}

			private Nullable<Float> position = new Nullable<Float>();

			public final Nullable<Float> getPosition() {
				return position.copy();
			}

			public final void setPosition(Nullable<Float> value) {
				position = value.copy();
			}
		}

		private float startAngle;

		private List<GradientStop> stops;
		private int direction;

		/**
		 * Parses comma-separated arguments such as "45, #80ff0000 0.25, #ffffffff". The first item
		 * is either a numeric angle or a corner keyword, and every later item is a colour stop,
		 * optionally followed by a space and a position.
		 */
		public LinearGradient(String value) {
			super(0);
			String[] items = StringHelper.split(value, new char[] { ',' }, (short) 1);
			if (items.length > 0) {
				float[] angle = new float[] { startAngle };
				boolean isAngle = SingleUtils
						.tryParse(StringHelper.trim(items[0]), angle);
				startAngle = angle[0];
				if (!isAngle) {
					// not a number, so the first item is a corner keyword
					int index = directionKeys.indexOf(StringHelper.toUpperCase(StringHelper.trim(items[0])));
					// Indexes 0 to 3 are TL, TR, BL and BR in directionKeys; an unknown word, or
					// LINEAR-GRADIENT at index 4, matches no case and leaves direction at its
					// default 0, the same as TL.
					switch (index) {
					case 0:
						direction = 0;
						break;
					case 1:
						direction = 1;
						break;
					case 2:
						direction = 2;
						break;
					case 3:
						direction = 3;
						break;
					}
				} else {
					// Direction 4 marks an explicit numeric angle, which computeAngle uses as
					// given.
					direction = 4;
				}

				// Capacity is one less than the item count, because the first item is the angle or
				// keyword rather than a stop.
				stops = new List<GradientStop>(items.length - 1);
				for (int i = 1; i < items.length; i++) {
					String[] parts = StringHelper.split(items[i], new char[] { ' ' }, (short) 1);
					// Each group is two hex digits parsed in base 16 and passed to fromArgb in
					// order, so "#80ff0000" gives 128, 255, 0, 0.
					Match2 m = new PatternCompiler("#([0-9a-f][0-9a-f])([0-9a-f][0-9a-f])([0-9a-f][0-9a-f])([0-9a-f][0-9a-f])", 66).match(
							parts[0]);
					GradientStop stop = new GradientStop();
					stop.setColor(ArgbColor.fromArgb(Base64Util.parseInt(m.getGroups().get(1).getValue(), 16),
							Base64Util.parseInt(m.getGroups().get(2).getValue(), 16),
							Base64Util.parseInt(m.getGroups().get(3).getValue(), 16),
							Base64Util.parseInt(m.getGroups().get(4).getValue(), 16)));

					// A second part such as "0.25" is parsed with the invariant culture into
					// 0.25f; a stop without one keeps an empty Nullable, and buildStops fills it
					// in.
					if (parts.length > 1) {
						stop.setPosition(new Nullable<Float>(SingleUtils.parse(parts[1],CultureInfo2.getInvariant())));
					}

					stops.addItem(stop);
				}
			}
		}

		/**
		 * An explicit angle is shifted by 90, so 45 becomes -45. For corners, tau is the
		 * diagonal's angle in degrees: a 200x100 box gives atan(2), about 63.43, so TL gives
		 * -153.43, TR -26.57, BL 153.43 and BR 26.57.
		 */
		private float computeAngle(RectangleF2 bounds) {
			if (direction == 4) {
				return startAngle - 90;
			} else {
				float tau = (float) (MathUtil.atan(bounds.getWidth() / bounds.getHeight()) * 180 / Math.PI);
				switch (direction) {
				case 0:
					return -(90 + tau);
				case 1:
					return -(90 - tau);
				case 2:
					return (90 + tau);
				case 3:
					return (90 - tau);
				}

				return 0;
			}
		}

		/**
		 * Copies the parsed stops so the originals keep their positions, fills in missing
		 * positions, pads the ends out to 0 and 1, and returns the result as ColorStop values for
		 * the brush.
		 */
		private ColorStop[] buildStops() {
			List<ColorStop> stopsList = new List<ColorStop>(stops.size());
			List<GradientStop> used = new List<GradientStop>(stops.size());
			Iterator iterator = stops.iterator();
			try {
				while (iterator.hasNext()) {
					GradientStop stop = (GradientStop) iterator.next();
					GradientStop st = new GradientStop();
					st.setColor(new ArgbColor(stop.getColor().toArgb()));
					st.setPosition(stop.getPosition().copy());
					used.addItem(st);
				}
			} finally {
				// The iterator is disposed in finally only when it implements IDisposable.
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) (iterator)).dispose();
				}
			}

			// Pinning an unpositioned first stop to 0 and last stop to 1 guarantees that the
			// interpolation below always finds a positioned stop to the right; with a single stop,
			// both checks touch the same entry.
			if (!used.get_Item(0).getPosition().getHasValue()) {
				used.get_Item(0).setPosition(new Nullable<Float>(0.0f));
			}
			if (!used.get_Item(stops.size() - 1).getPosition().getHasValue()) {
				used.get_Item(stops.size() - 1).setPosition(new Nullable<Float>(1.0f));
			}
			// spread stops without a position evenly between their positioned neighbours
			for (int i = 1; i < stops.size() - 1; i++) {
				if (!used.get_Item(i).getPosition().getHasValue()) {
					float a = ((Float) used.get_Item(i - 1).getPosition().getValue()).floatValue();
					int ni = 1;
					float b = 0;
					for (int j = i + 1; j < stops.size(); j++) {
						if (used.get_Item(j).getPosition().getHasValue()) {
							b = ((Float) used.get_Item(j).getPosition().getValue()).floatValue();
							break;
						}
						ni++;
					}

					// Worked example for positions 0, ?, ?, 0.9: at i=1, a=0, two unset stops give
					// ni=2, b=0.9 and inc=0.3, so the stops get 0.3 and 0.6.
					float inc = (b - a) / (ni + 1);
					for (int j = i; j < i + ni; j++) {
						used.get_Item(j).setPosition(
								new Nullable<Float>((float) (a + inc * (j - i + 1))));
					}
				}
			}

			// If the first position is above 0, a stop built from (0, 255, 255, 255) is inserted
			// at 0; the check below appends a matching stop at 1. For example, stops ending at 0.9
			// gain an extra stop at 1.
			if (((Float) used.get_Item(0).getPosition().getValue()).floatValue() != 0.0f) {
				GradientStop stop = new GradientStop();
				stop.setColor(new ArgbColor(0, 255, 255, 255));
				stop.setPosition(new Nullable<Float>(0.0f));
				used.insertItem(0, stop);
			}

			if (((Float) used.get_Item(used.size() - 1).getPosition()
					.getValue()).floatValue() != 1.0f) {
				GradientStop stop = new GradientStop();
				stop.setColor(new ArgbColor(0, 255, 255, 255));
				stop.setPosition(new Nullable<Float>(1.0f));
				used.addItem(stop);
			}

			Iterator iterator2 = used.iterator();
			try {
				while (iterator2.hasNext()) {
					GradientStop stop = (GradientStop) iterator2.next();
					stopsList.addItem(new ColorStop(stop.getColor(),
							((Float) stop.getPosition().getValue()).floatValue()));
				}
			} finally {
				if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
					((IDisposable) (iterator2)).dispose();
				}
			}

			return stopsList.toArray(new ColorStop[0]);
		}

		@Override
		public BrushBase createBrush(RectangleF2 bounds) {
			// The angle is computed from the same bounds.getBounds() rectangle that the brush
			// covers, so corner directions follow that rectangle's shape.
			LinearGradientBrush2 brush = new LinearGradientBrush2(bounds.getBounds(), computeAngle(bounds.getBounds()), true);
			brush.setColorBlend(buildStops());
			return brush;
		}
	}

	/**
	 * Holds the hash once hashCode has run, with -1 meaning not yet computed, as in BorderInfo2.
	 */
	private int cachedHashCode = -1;

	public ColorValue backgroundColor = new ColorValue();
	public int borderStyle;
	/**
	 * Shared default returned by getBorder for every unset side: style 95, a ConditionalLength and
	 * an empty colour. All callers receive this same instance.
	 */
	private static final BorderInfo2 defaultBorder = BorderInfo2.create(95,
			new ConditionalLength(), ColorValue.EMPTY.copy());

	private BorderInfo2[] borders;

	/**
	 * Per-side conditional lengths read from readBorder's last property id; they are stored even
	 * for style 95 and are measured by the overloads that take a LengthRequest.
	 */
	private CondLengthProperty[] borderLengths;

	/**
	 * imageTop, imageBottom and gradientAngle are read only when property 10 holds something other
	 * than null or "none"; otherwise the spec is empty, the angle is -1 and both image values are
	 * null.
	 */
	public LengthUnit imageTop;
	public LengthUnit imageBottom;
	public int gradientAngle;
	public String gradientSpec;
	private ResourceEntry shadowSettings;
	public boolean isAbsolute;
	private static final String[] gradientKeywords = new String[] { "LINEAR-GRADIENT" };
	private Gradient gradient;

	public final boolean hasGradient() {
		return gradient != null;
	}

	public final Gradient getGradient() {
		return gradient;
	}

	/**
	 * Accepts only a whole string of the form name(arguments), such as "linear-gradient(TL,
	 * #ff000000, #ffffffff)". The name is upper-cased and looked up in directionKeys, so any
	 * letter case works; only index 4 produces a LinearGradient, and anything else gives null.
	 */
	private static Gradient parseGradient(String value) {
		if (value != null) {
			PatternCompiler prefixRegex = new PatternCompiler("^([\\w-]+)\\((.+)\\)$", 66);
			if (prefixRegex.matches(value)) {
				Match2 m = prefixRegex.match(value);
				if (m.getGroups().size() == 3) {
					String prefix = m.getGroups().get(1).getValue();
					String arguments = m.getGroups().get(2).getValue();
					int index = directionKeys.indexOf(StringHelper.toUpperCase(prefix));
					switch (index) {
					case 4:
						return new LinearGradient(arguments);
					default:
						return null;
					}
				}
			}
		}

		return null;
	}

	/**
	 * The order is relied on: indexes 0 to 3 are the corner codes that LinearGradient maps to
	 * directions, and index 4 is the name that parseGradient accepts.
	 */
	private static final KeywordTable directionKeys = new KeywordTable("TL",
			"TR", "BL", "BR", "LINEAR-GRADIENT");

	public static BorderInfo2 getDefaultBorder() {
		return CommonBordersAndPadding.defaultBorder;
	}

	private CommonBordersAndPadding(FoPropertyList fpl) {
		this.borders = new BorderInfo2[4];
		this.borderLengths = new CondLengthProperty[4];
		this.borderStyle = fpl.getProperty(8).getInt();
		ColorValue bgColorValue = fpl.getProperty(9)
				.getColor(fpl.getContext().getRenderSettings()).copy();

		// A colour whose low eight flag bits are all zero is stored as EMPTY, which keeps
		// isRenderable false for it.
		if ((bgColorValue.getFlags() & 0xff) == 0) {
			ColorValue.EMPTY.copyTo(backgroundColor);
		} else {
			bgColorValue.copyTo(backgroundColor);
		}
		isAbsolute = fpl.getProperty(297).getInt() == 149;
		String value = fpl.getProperty(10).getString();
		if (value == null || StringHelper.equalsIgnoreCase(value, "none")) {
			gradientSpec = StringHelper.EMPTY;
			gradientAngle = -1;
			imageTop = null;
			imageBottom = null;
		} else {
			gradientSpec = value;
			gradientAngle = fpl.getProperty(14).getInt();
			imageTop = fpl.getProperty(12).getLengthUnit();
			imageBottom = fpl.getProperty(13).getLengthUnit();
		}

		// BORDER
		readBorder(fpl, 0, 23, 25, 26, 172);
		// Each readBorder call fills one side slot (0 before, 1 after, 2 start, 3 end, matching
		// the getters), passing property ids for colour, style, width and length.
		readBorder(fpl, 1, 19, 21, 22, 171);
		readBorder(fpl, 2, 47, 49, 50, 177);
		readBorder(fpl, 3, 33, 35, 36, 174);
		// Border images
		BoxSpacing bs = new BoxSpacing();
		bs.load(fpl);
		// When border images are present, any missing side gets its own default-style border, so
		// every side can carry the image data.
		if (bs.hasAny()) {
			if (borders[0] == null) {
				borders[0] = BorderInfo2.create(95, new ConditionalLength(), ColorValue.EMPTY.copy());
			}
			if (borders[1] == null) {
				borders[1] = BorderInfo2.create(95, new ConditionalLength(), ColorValue.EMPTY.copy());
			}
			if (borders[2] == null) {
				borders[2] = BorderInfo2.create(95, new ConditionalLength(), ColorValue.EMPTY.copy());
			}
			if (borders[3] == null) {
				borders[3] = BorderInfo2.create(95, new ConditionalLength(), ColorValue.EMPTY.copy());
			}
			// All four sides hold the same BoxSpacing instance, so data reached through one side
			// is the data for every side.
			borders[0].borderImage = bs;
			borders[1].borderImage = bs;
			borders[2].borderImage = bs;
			borders[3].borderImage = bs;
		}
	}

	/**
	 * Builds the object, then sets its gradient and, when needed, its shadow resource; the object
	 * returned is always the b built here.
	 */
	public static CommonBordersAndPadding create(FoPropertyList fpl) {
		CommonBordersAndPadding b = new CommonBordersAndPadding(fpl);
		CommonBordersAndPadding result = null;
		// This test only decides whether result is null or b before the gradient step.
		if ((b.borderLengths[0] == null || b.borderLengths[0].getFormat().isEmpty())
				&& (b.borderLengths[1] == null || b.borderLengths[1].getFormat().isEmpty())
				&& (b.borderLengths[2] == null || b.borderLengths[2].getFormat().isEmpty())
				&& (b.borderLengths[3] == null || b.borderLengths[3].getFormat().isEmpty())
				&& (b.imageTop == null || b.imageTop.isEmpty())
				&& (b.imageBottom == null || b.imageBottom.isEmpty())) {
			result = b;
		}
		// The gradient is parsed after construction. A non-empty spec that parses to no gradient
		// is turned into a resource key and loaded with the render settings' options into
		// shadowSettings.
		b.gradient = parseGradient(b.gradientSpec);
		if ((result == null || result == b) && b.gradient == null
                && !StringHelper.isNullOrEmpty(b.gradientSpec)) {
            String resourceKey = ResourceKeyBuilder.build(b.gradientSpec);
            RenderSettings renderSettings = fpl.getContext()
                    .getRenderSettings();
            b.shadowSettings = renderSettings.getResources().getLoader().load(resourceKey, renderSettings.getOptions());
        }

		return result != null ? result : b;
	}

	/**
	 * The length is always stored. A border is set only when the style is not 95, so a side with
	 * style 95 stays null and reports the default border, style 95 and an empty colour.
	 */
	private void readBorder(FoPropertyList fpl, int i, int propColor, int propStyle, int propWidth, int length) {
        borderLengths[i] = fpl.getProperty(length).getCondLength();
        int bStyle = fpl.getProperty(propStyle).getInt();
        if (bStyle != 95) {
            RenderSettings renderSettings = fpl.getContext()
                    .getRenderSettings();
            setBorder(BorderInfo2.create(bStyle,
                    fpl.getProperty(propWidth).getCondLength(), fpl
                            .getProperty(propColor).getColor(renderSettings)
							.copy()), i);
        }
    }

	private void setBorder(BorderInfo2 borderProperty, int border) {
		this.borders[border] = borderProperty;
	}

	/**
	 * Never returns null: an unset side gives the shared default border.
	 */
	public final BorderInfo2 getBorder(int border) {
		if (borders[border] == null)
			return getDefaultBorder();
		return borders[border];
	}

	public final ResourceEntry getShadowSettings() {
		return shadowSettings;
	}

	public final int getStartWidth(boolean isOuter) {
		return getWidth(2, isOuter);
	}

	public final int getEndWidth(boolean isOuter) {
		return getWidth(3, isOuter);
	}

	public final int getBeforeWidth(boolean isOuter) {
		return getWidth(0, isOuter);
	}

	public final int getAfterWidth(boolean isOuter) {
		return getWidth(1, isOuter);
	}

	public final int getStartWidth(boolean isOuter, LengthRequest request) {
		return getBorderWidth(2, isOuter, request);
	}

	public final int getEndWidth(boolean isOuter, LengthRequest request) {
		return getBorderWidth(3, isOuter, request);
	}

	public final int getBeforeWidth(boolean isOuter, LengthRequest request) {
		return getBorderWidth(0, isOuter, request);
	}

	public final int getAfterWidth(boolean isOuter, LengthRequest request) {
		return getBorderWidth(1, isOuter, request);
	}

	/**
	 * Returns 0 for an unset side, for styles 95 or 57, or when isOuter is true and the length is
	 * fixed; otherwise it returns the length's getPrecision.
	 */
	public final int getWidth(int border, boolean isOuter) {
		if (borders[border] == null || borders[border].lengthType == 95
				|| borders[border].lengthType == 57
				|| (isOuter && borders[border].lengthSpec.isFixedLength())) {
			return 0;
		} else {
			return borders[border].lengthSpec.getPrecision();
		}
	}

	public final ColorValue getBorderColor(int border) {
		if (borders[border] == null)
			return ColorValue.EMPTY;
		else
			return borders[border].getColor();
	}

	public final int getBorderStyle(int border) {
		if (borders[border] == null)
			return 95;
		else
			return borders[border].lengthType;
	}

	/**
	 * Gives null for an unset side; a set side returns its border image data, which is null when
	 * no border images were loaded.
	 */
	public final BoxSpacing getBorderData(int border) {
		if (borders[border] == null)
			return null;
		else
			return borders[border].borderImage;
	}

	/**
	 * Returns 0 when the side has no stored length, or when isOuter is true and the length is
	 * fixed; otherwise it measures the length against the request.
	 */
	public final int getBorderWidth(int border, boolean isOuter, LengthRequest request) {
		if (borderLengths[border] == null
				|| (isOuter && borderLengths[border].isFixedLength())) {
			return 0;
		} else {
			return borderLengths[border].measure(request);
		}
	}

	public final CondLengthProperty getBorderLength(int border) {
		return borderLengths[border];
	}

	/**
	 * Adds the start and end values from both sources: the lengths measured with m and the widths
	 * of the border objects.
	 */
	public final int getTotalBorderWidth(boolean isOuter, LengthRequest m) {
		return (getStartWidth(isOuter, m) + getEndWidth(isOuter, m)
				+ getStartWidth(isOuter) + getEndWidth(isOuter));
	}

	/**
	 * Adds the before and after values from both sources: the lengths measured with m and the
	 * widths of the border objects.
	 */
	public final int getTotalPaddingWidth(boolean isOuter, LengthRequest m) {
		return (getBeforeWidth(isOuter, m) + getAfterWidth(isOuter, m)
				+ getBeforeWidth(isOuter) + getAfterWidth(isOuter));

	}

	@Override
	public String toString() {
		// The Padding line calls the request overloads with a null request, so any stored length
		// is measured with null.
		return StringHelper.concat(new Object[] { "CommonBordersAndPadding (Before, After, Start, End):\n",
				"Borders: (", Int32Helper.format(getBeforeWidth(false)),
				", ", Int32Helper.format(getAfterWidth(false)), ", ",
				Int32Helper.format(getStartWidth(false)), ", ",
				Int32Helper.format(getEndWidth(false)), ")\n", "Border Colors: (",
						getBorderColor(0), ", ", getBorderColor(1), ", ",
				getBorderColor(2), ", ", getBorderColor(3), ")\n",
						"Padding: (",
						Int32Helper.format(getBeforeWidth(false, null)), ", ",
						Int32Helper.format(getAfterWidth(false, null)), ", ",
						Int32Helper.format(getStartWidth(false, null)), ", ",
						Int32Helper.format(getEndWidth(false, null)), ")\n" });
	}

	/**
	 * True when there is a non-empty background colour, a loaded shadow resource or a parsed
	 * gradient; borders and padding play no part.
	 */
	public final boolean isRenderable() {
		if (!backgroundColor.isEmpty() || getShadowSettings() != null
				|| hasGradient())
			return true;
		return false;
	}

	/**
	 * Measures only the stored lengths, always with isOuter false, so fixed lengths count too.
	 */
	public final boolean hasBorderOrPadding(LengthRequest request) {
		return getBeforeWidth(false, request) + getAfterWidth(false, request)
				+ getStartWidth(false, request) + getEndWidth(false, request)
				> 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		CommonBordersAndPadding bp = TypeHelper.tryCast(obj,
				CommonBordersAndPadding.class);
		if (bp == null) {
			return false;
		}
		// isAbsolute, the parsed gradient and shadowSettings are not part of equality, and
		// hashCode leaves them out in the same way.
		return borderStyle == bp.borderStyle 
				&& ObjectHelper
				.areEqual(backgroundColor.copy(), bp.backgroundColor.copy())
				&& ObjectHelper.areEqual(gradientSpec, bp.gradientSpec)
				&& ObjectHelper.areEqual(imageTop, bp.imageTop)
				&& ObjectHelper.areEqual(imageBottom, bp.imageBottom)
				&& gradientAngle == bp.gradientAngle
				&& ObjectUtils.safeEquals(borders, bp.borders)
				&& ObjectUtils.safeEquals(borderLengths, bp.borderLengths);
	}

	@Override
	public int hashCode() {
		// Mixes the colour, gradient spec, image lengths and all eight side entries through
		// computeHash, then folds in the style and the angle.
		if (cachedHashCode == -1) {
			final int prime = 37;
			int result = computeHash(backgroundColor.copy(), gradientSpec, imageTop, imageBottom,
							borders[0], borders[1], borders[2], borders[3],
							borderLengths[0], borderLengths[1],
							borderLengths[2], borderLengths[3]);
			result = prime * result + borderStyle;
			result = prime * result + gradientAngle;
			cachedHashCode = result;
		}
		return cachedHashCode;

	}

	/**
	 * Folds each value into 17 with multiplier 37, with null counting as 0; for example, two nulls
	 * give 37*(37*17) = 23273.
	 */
	private static int computeHash(Object... values) {
		final int prime = 37;
		int result = 17;
		for (Object v : values) {
			result = prime * result + (v == null ? 0 : v.hashCode());
		}
		return result;
	}
}
