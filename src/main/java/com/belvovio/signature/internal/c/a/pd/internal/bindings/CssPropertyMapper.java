/*
 * Exposes the CSS2 style properties of an ICSS2Properties object to scripts as named members that
 * can be read and written. registerProperties gives the member registry 122 entries, one per
 * property, each made of a script-visible name, the constant 3, a getter object and a setter
 * object. Every getter and setter is a small anonymous wrapper that passes the style object it
 * receives, and for writes the incoming ScriptValue, to a get or set helper named after the
 * property. This class converts no values itself. It declares no fields, so any state comes from
 * the context handed to the superclass constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSS2Properties;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;

// Maps CSS2 property names to getter and setter pairs and registers them with the member registry.
public class CssPropertyMapper extends ElementBinding2<ICSS2Properties>
{
	/**
	 * The browsing context goes straight to the superclass unchanged; this class adds no setup of
	 * its own, so nothing else has to happen before registerProperties runs.
	 */
	public CssPropertyMapper(HtmlBrowsingContext context)
	{
		super(context);
	}

	/**
	 * Returns a constant, so every instance reports the same type name whatever context it was
	 * built with.
	 */
	@Override
	public String getTypeName()
	{
		return "CSS2Properties";
	}

	/**
	 * Registers the accessors one after another in source order, with two new anonymous objects
	 * for each one. Every entry uses the same constant 3, and every name but cssFloat matches its
	 * helpers exactly. For example, "marginTop" pairs with getMarginTop and setMarginTop. A new
	 * entry has to keep the script name, the 3 and both helper names in step, because nothing here
	 * checks that they match.
	 */
	@Override
	protected void registerProperties(final MemberRegistry registry)
	{
		// The first entry shows the pattern all the others follow: the name "azimuth" is bound to
		// getAzimuth for reads and setAzimuth for writes.
		registry.addAccessor("azimuth", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				// The getter uses only its argument, so one registered getter can read whichever
				// style object the registry passes in, not one fixed target. It returns the
				// helper's ScriptValue as it is.
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getAzimuth(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				// The setter returns nothing, so whatever the helper does with the value is the
				// only effect of a write. Any exception thrown by the helper passes straight
				// through this wrapper.
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setAzimuth(source, value);
				}
			});
		
		// "background" keeps its CSS name as it is, because it contains no hyphen to turn into
		// camel case.
		registry.addAccessor("background", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBackground(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBackground(source, value);
				}
			});
		
		// The CSS name background-attachment becomes "backgroundAttachment": the hyphen is dropped
		// and the next letter is capitalised, and the helper names then add a get or set prefix.
		registry.addAccessor("backgroundAttachment", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBackgroundAttachment(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBackgroundAttachment(source, value);
				}
			});
		
		// background-color is exposed as "backgroundColor" and wired to getBackgroundColor and
		// setBackgroundColor.
		registry.addAccessor("backgroundColor", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBackgroundColor(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBackgroundColor(source, value);
				}
			});
		
		// background-image becomes "backgroundImage". Reads and writes go through the matching
		// ...BackgroundImage helpers.
		registry.addAccessor("backgroundImage", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBackgroundImage(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBackgroundImage(source, value);
				}
			});
		
		// background-position becomes "backgroundPosition", following the same hyphen-to-capital
		// rule as the other background entries.
		registry.addAccessor("backgroundPosition", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBackgroundPosition(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBackgroundPosition(source, value);
				}
			});
		
		// background-repeat is the last background entry. Its script name is "backgroundRepeat"
		// and its helpers are getBackgroundRepeat and setBackgroundRepeat.
		registry.addAccessor("backgroundRepeat", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBackgroundRepeat(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBackgroundRepeat(source, value);
				}
			});
		
		// "border" is the CSS2 shorthand for the width, style and colour of all four sides. This
		// entry only forwards to getBorder and setBorder; nothing here copies values to the more
		// specific border entries below.
		registry.addAccessor("border", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorder(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorder(source, value);
				}
			});
		
		// border-collapse maps to "borderCollapse". Entries from here on are alphabetical only
		// within their groups, so a lookup should not assume any sorted order.
		registry.addAccessor("borderCollapse", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderCollapse(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderCollapse(source, value);
				}
			});
		
		// border-color is a CSS shorthand for the four side colours. Here it is still a single
		// accessor, "borderColor", bound to its own helper pair.
		registry.addAccessor("borderColor", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderColor(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderColor(source, value);
				}
			});
		
		// border-spacing becomes "borderSpacing", wired to getBorderSpacing and setBorderSpacing.
		registry.addAccessor("borderSpacing", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderSpacing(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderSpacing(source, value);
				}
			});
		
		// border-style becomes "borderStyle". Like borderColor, it is a shorthand in CSS but a
		// plain accessor in this table.
		registry.addAccessor("borderStyle", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderStyle(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderStyle(source, value);
				}
			});
		
		// The four side shorthands follow in top, right, bottom, left order. border-top becomes
		// "borderTop".
		registry.addAccessor("borderTop", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderTop(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderTop(source, value);
				}
			});
		
		// border-right is exposed as "borderRight" and forwards to getBorderRight and
		// setBorderRight.
		registry.addAccessor("borderRight", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderRight(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderRight(source, value);
				}
			});
		
		// border-bottom becomes "borderBottom" and keeps the top, right, bottom, left order of
		// this group.
		registry.addAccessor("borderBottom", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderBottom(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderBottom(source, value);
				}
			});
		
		// border-left becomes "borderLeft", the last of the four side shorthands.
		registry.addAccessor("borderLeft", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderLeft(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderLeft(source, value);
				}
			});
		
		// Per-side colours begin here, again in top, right, bottom, left order. border-top-color
		// becomes "borderTopColor", with two hyphens dropped and two letters capitalised.
		registry.addAccessor("borderTopColor", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderTopColor(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderTopColor(source, value);
				}
			});
		
		// border-right-color becomes "borderRightColor", bound to getBorderRightColor and
		// setBorderRightColor.
		registry.addAccessor("borderRightColor", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderRightColor(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderRightColor(source, value);
				}
			});
		
		// border-bottom-color becomes "borderBottomColor", bound to the matching helper pair.
		registry.addAccessor("borderBottomColor", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderBottomColor(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderBottomColor(source, value);
				}
			});
		
		// border-left-color becomes "borderLeftColor" and closes the per-side colour group.
		registry.addAccessor("borderLeftColor", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderLeftColor(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderLeftColor(source, value);
				}
			});
		
		// Per-side styles come next in the same side order. border-top-style becomes
		// "borderTopStyle".
		registry.addAccessor("borderTopStyle", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderTopStyle(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderTopStyle(source, value);
				}
			});
		
		// border-right-style becomes "borderRightStyle", forwarding to getBorderRightStyle and
		// setBorderRightStyle.
		registry.addAccessor("borderRightStyle", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderRightStyle(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderRightStyle(source, value);
				}
			});
		
		// border-bottom-style becomes "borderBottomStyle", bound to its matching helpers.
		registry.addAccessor("borderBottomStyle", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderBottomStyle(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderBottomStyle(source, value);
				}
			});
		
		// border-left-style becomes "borderLeftStyle", the last per-side style entry.
		registry.addAccessor("borderLeftStyle", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderLeftStyle(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderLeftStyle(source, value);
				}
			});
		
		// Per-side widths follow in the same side order. border-top-width becomes
		// "borderTopWidth".
		registry.addAccessor("borderTopWidth", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderTopWidth(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderTopWidth(source, value);
				}
			});
		
		// border-right-width becomes "borderRightWidth", wired to getBorderRightWidth and
		// setBorderRightWidth.
		registry.addAccessor("borderRightWidth", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderRightWidth(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderRightWidth(source, value);
				}
			});
		
		// border-bottom-width becomes "borderBottomWidth", bound to its matching helpers.
		registry.addAccessor("borderBottomWidth", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderBottomWidth(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderBottomWidth(source, value);
				}
			});
		
		// border-left-width becomes "borderLeftWidth" and closes the per-side width group.
		registry.addAccessor("borderLeftWidth", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderLeftWidth(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderLeftWidth(source, value);
				}
			});
		
		// The border-width shorthand, "borderWidth", is registered after its four sides rather
		// than next to borderColor and borderStyle. Nothing here depends on that placement.
		registry.addAccessor("borderWidth", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBorderWidth(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBorderWidth(source, value);
				}
			});
		
		// "bottom" keeps its CSS name as it is and forwards to getBottom and setBottom.
		registry.addAccessor("bottom", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getBottom(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setBottom(source, value);
				}
			});
		
		// caption-side becomes "captionSide", bound to getCaptionSide and setCaptionSide.
		registry.addAccessor("captionSide", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getCaptionSide(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setCaptionSide(source, value);
				}
			});
		
		// "clear" has no hyphen, so its script name and its CSS name are the same.
		registry.addAccessor("clear", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getClear(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setClear(source, value);
				}
			});
		
		// "clip" is exposed as it is, through getClip and setClip.
		registry.addAccessor("clip", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getClip(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setClip(source, value);
				}
			});
		
		// "color" sets the foreground colour in CSS and is distinct from backgroundColor and the
		// border colours. It forwards to getColor and setColor.
		registry.addAccessor("color", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getColor(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setColor(source, value);
				}
			});
		
		// "content" is bound to getContent and setContent with the same constant 3 as every other
		// entry.
		registry.addAccessor("content", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getContent(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setContent(source, value);
				}
			});
		
		// counter-increment becomes "counterIncrement", wired to its matching helpers.
		registry.addAccessor("counterIncrement", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getCounterIncrement(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setCounterIncrement(source, value);
				}
			});
		
		// counter-reset becomes "counterReset", bound to getCounterReset and setCounterReset.
		registry.addAccessor("counterReset", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getCounterReset(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setCounterReset(source, value);
				}
			});
		
		// "cue" is the shorthand for the cueBefore and cueAfter entries. Here it is its own
		// accessor with its own helpers.
		registry.addAccessor("cue", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getCue(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setCue(source, value);
				}
			});
		
		// cue-after becomes "cueAfter". It is registered before cueBefore, which breaks strict
		// alphabetical order.
		registry.addAccessor("cueAfter", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getCueAfter(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setCueAfter(source, value);
				}
			});
		
		// cue-before becomes "cueBefore", forwarding to getCueBefore and setCueBefore.
		registry.addAccessor("cueBefore", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getCueBefore(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setCueBefore(source, value);
				}
			});
		
		// "cursor" maps straight to getCursor and setCursor.
		registry.addAccessor("cursor", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getCursor(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setCursor(source, value);
				}
			});
		
		// "direction" keeps its CSS name and forwards to getDirection and setDirection.
		registry.addAccessor("direction", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getDirection(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setDirection(source, value);
				}
			});
		
		// "display" is bound to getDisplay and setDisplay like any other entry. This table gives
		// it no special handling.
		registry.addAccessor("display", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getDisplay(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setDisplay(source, value);
				}
			});
		
		// "elevation" maps to getElevation and setElevation.
		registry.addAccessor("elevation", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getElevation(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setElevation(source, value);
				}
			});
		
		// empty-cells becomes "emptyCells", wired to getEmptyCells and setEmptyCells.
		registry.addAccessor("emptyCells", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getEmptyCells(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setEmptyCells(source, value);
				}
			});
		
		// The one entry whose script name differs from its helpers: "cssFloat" is bound to
		// getFloat and setFloat. The DOM style interface uses the cssFloat name because float was
		// reserved in older ECMAScript. Renaming either side here breaks the pairing.
		registry.addAccessor("cssFloat", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					// This delegates to getFloat, not to a getCssFloat helper, so anyone searching
					// for the helper by its script name will not find it.
					return getFloat(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					// Writes to cssFloat go to setFloat, keeping reads and writes on the same
					// underlying helper pair.
					setFloat(source, value);
				}
			});
		
		// "font" is the CSS shorthand for the fontFamily, fontSize and other font entries below.
		// This table gives it its own independent helper pair.
		registry.addAccessor("font", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getFont(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setFont(source, value);
				}
			});
		
		// font-family becomes "fontFamily", forwarding to getFontFamily and setFontFamily.
		registry.addAccessor("fontFamily", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getFontFamily(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setFontFamily(source, value);
				}
			});
		
		// font-size becomes "fontSize", bound to its matching helpers.
		registry.addAccessor("fontSize", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getFontSize(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setFontSize(source, value);
				}
			});
		
		// font-size-adjust becomes "fontSizeAdjust", with two hyphens removed, and maps to
		// getFontSizeAdjust and setFontSizeAdjust.
		registry.addAccessor("fontSizeAdjust", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getFontSizeAdjust(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setFontSizeAdjust(source, value);
				}
			});
		
		// font-stretch becomes "fontStretch", wired to the matching helper pair.
		registry.addAccessor("fontStretch", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getFontStretch(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setFontStretch(source, value);
				}
			});
		
		// font-style becomes "fontStyle", bound to getFontStyle and setFontStyle.
		registry.addAccessor("fontStyle", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getFontStyle(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setFontStyle(source, value);
				}
			});
		
		// font-variant becomes "fontVariant", forwarding to its matching helpers.
		registry.addAccessor("fontVariant", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getFontVariant(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setFontVariant(source, value);
				}
			});
		
		// font-weight becomes "fontWeight", the last font entry.
		registry.addAccessor("fontWeight", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getFontWeight(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setFontWeight(source, value);
				}
			});
		
		// "height" maps to getHeight and setHeight. minHeight and maxHeight are separate entries
		// further down.
		registry.addAccessor("height", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getHeight(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setHeight(source, value);
				}
			});
		
		// "left" is the positional offset and has nothing to do with the ...Left side entries of
		// border, margin and padding. It forwards to getLeft and setLeft.
		registry.addAccessor("left", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getLeft(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setLeft(source, value);
				}
			});
		
		// letter-spacing becomes "letterSpacing", bound to getLetterSpacing and setLetterSpacing.
		registry.addAccessor("letterSpacing", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getLetterSpacing(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setLetterSpacing(source, value);
				}
			});
		
		// line-height becomes "lineHeight", wired to its matching helpers.
		registry.addAccessor("lineHeight", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getLineHeight(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setLineHeight(source, value);
				}
			});
		
		// list-style is the shorthand in CSS. Here it is the single accessor "listStyle", ahead of
		// its three parts.
		registry.addAccessor("listStyle", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getListStyle(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setListStyle(source, value);
				}
			});
		
		// list-style-image becomes "listStyleImage", forwarding to getListStyleImage and
		// setListStyleImage.
		registry.addAccessor("listStyleImage", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getListStyleImage(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setListStyleImage(source, value);
				}
			});
		
		// list-style-position becomes "listStylePosition", bound to its matching helpers.
		registry.addAccessor("listStylePosition", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getListStylePosition(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setListStylePosition(source, value);
				}
			});
		
		// list-style-type becomes "listStyleType", the last list entry.
		registry.addAccessor("listStyleType", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getListStyleType(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setListStyleType(source, value);
				}
			});
		
		// "margin" is the shorthand, registered before its four sides, which come in top, right,
		// bottom, left order.
		registry.addAccessor("margin", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMargin(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMargin(source, value);
				}
			});
		
		// margin-top becomes "marginTop", wired to getMarginTop and setMarginTop.
		registry.addAccessor("marginTop", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMarginTop(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMarginTop(source, value);
				}
			});
		
		// margin-right becomes "marginRight", bound to its matching helpers.
		registry.addAccessor("marginRight", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMarginRight(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMarginRight(source, value);
				}
			});
		
		// margin-bottom becomes "marginBottom", forwarding to getMarginBottom and setMarginBottom.
		registry.addAccessor("marginBottom", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMarginBottom(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMarginBottom(source, value);
				}
			});
		
		// margin-left becomes "marginLeft" and closes the margin group.
		registry.addAccessor("marginLeft", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMarginLeft(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMarginLeft(source, value);
				}
			});
		
		// marker-offset becomes "markerOffset", bound to getMarkerOffset and setMarkerOffset.
		registry.addAccessor("markerOffset", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMarkerOffset(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMarkerOffset(source, value);
				}
			});
		
		// "marks" maps directly to getMarks and setMarks.
		registry.addAccessor("marks", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMarks(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMarks(source, value);
				}
			});
		
		// max-height becomes "maxHeight". Any relation to height or minHeight is left to the
		// helpers, not this table.
		registry.addAccessor("maxHeight", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMaxHeight(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMaxHeight(source, value);
				}
			});
		
		// max-width becomes "maxWidth", wired to getMaxWidth and setMaxWidth.
		registry.addAccessor("maxWidth", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMaxWidth(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMaxWidth(source, value);
				}
			});
		
		// min-height becomes "minHeight", forwarding to its matching helpers.
		registry.addAccessor("minHeight", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMinHeight(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMinHeight(source, value);
				}
			});
		
		// min-width becomes "minWidth", bound to getMinWidth and setMinWidth.
		registry.addAccessor("minWidth", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getMinWidth(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setMinWidth(source, value);
				}
			});
		
		// "orphans" keeps its CSS name and maps to getOrphans and setOrphans.
		registry.addAccessor("orphans", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getOrphans(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setOrphans(source, value);
				}
			});
		
		// "outline" is the shorthand, registered ahead of its colour, style and width parts.
		registry.addAccessor("outline", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getOutline(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setOutline(source, value);
				}
			});
		
		// outline-color becomes "outlineColor", forwarding to getOutlineColor and setOutlineColor.
		registry.addAccessor("outlineColor", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getOutlineColor(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setOutlineColor(source, value);
				}
			});
		
		// outline-style becomes "outlineStyle", bound to its matching helpers.
		registry.addAccessor("outlineStyle", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getOutlineStyle(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setOutlineStyle(source, value);
				}
			});
		
		// outline-width becomes "outlineWidth", the last outline entry.
		registry.addAccessor("outlineWidth", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getOutlineWidth(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setOutlineWidth(source, value);
				}
			});
		
		// "overflow" maps to getOverflow and setOverflow.
		registry.addAccessor("overflow", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getOverflow(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setOverflow(source, value);
				}
			});
		
		// "padding" is the shorthand. Its four sides follow in top, right, bottom, left order, the
		// same as margin.
		registry.addAccessor("padding", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPadding(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPadding(source, value);
				}
			});
		
		// padding-top becomes "paddingTop", wired to getPaddingTop and setPaddingTop.
		registry.addAccessor("paddingTop", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPaddingTop(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPaddingTop(source, value);
				}
			});
		
		// padding-right becomes "paddingRight", bound to its matching helpers.
		registry.addAccessor("paddingRight", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPaddingRight(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPaddingRight(source, value);
				}
			});
		
		// padding-bottom becomes "paddingBottom", forwarding to getPaddingBottom and
		// setPaddingBottom.
		registry.addAccessor("paddingBottom", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPaddingBottom(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPaddingBottom(source, value);
				}
			});
		
		// padding-left becomes "paddingLeft" and closes the padding group.
		registry.addAccessor("paddingLeft", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPaddingLeft(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPaddingLeft(source, value);
				}
			});
		
		// "page" maps to getPage and setPage. It is separate from the pageBreak entries that
		// follow.
		registry.addAccessor("page", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPage(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPage(source, value);
				}
			});
		
		// page-break-after becomes "pageBreakAfter". Like the cue and pause groups, After is
		// registered before Before.
		registry.addAccessor("pageBreakAfter", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPageBreakAfter(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPageBreakAfter(source, value);
				}
			});
		
		// page-break-before becomes "pageBreakBefore", bound to its matching helpers.
		registry.addAccessor("pageBreakBefore", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPageBreakBefore(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPageBreakBefore(source, value);
				}
			});
		
		// page-break-inside becomes "pageBreakInside", the last page-break entry.
		registry.addAccessor("pageBreakInside", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPageBreakInside(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPageBreakInside(source, value);
				}
			});
		
		// "pause" is the shorthand for pauseBefore and pauseAfter. Here it has its own helper
		// pair.
		registry.addAccessor("pause", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPause(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPause(source, value);
				}
			});
		
		// pause-after becomes "pauseAfter", forwarding to getPauseAfter and setPauseAfter.
		registry.addAccessor("pauseAfter", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPauseAfter(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPauseAfter(source, value);
				}
			});
		
		// pause-before becomes "pauseBefore", bound to its matching helpers.
		registry.addAccessor("pauseBefore", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPauseBefore(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPauseBefore(source, value);
				}
			});
		
		// "pitch" maps to getPitch and setPitch.
		registry.addAccessor("pitch", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPitch(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPitch(source, value);
				}
			});
		
		// pitch-range becomes "pitchRange", a separate accessor from pitch with its own helpers.
		registry.addAccessor("pitchRange", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPitchRange(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPitchRange(source, value);
				}
			});
		
		// play-during becomes "playDuring", wired to getPlayDuring and setPlayDuring.
		registry.addAccessor("playDuring", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPlayDuring(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPlayDuring(source, value);
				}
			});
		
		// "position" maps to getPosition and setPosition. It is unrelated to backgroundPosition
		// and listStylePosition, which have their own entries.
		registry.addAccessor("position", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getPosition(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setPosition(source, value);
				}
			});
		
		// "quotes" forwards to getQuotes and setQuotes.
		registry.addAccessor("quotes", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getQuotes(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setQuotes(source, value);
				}
			});
		
		// "richness" maps to getRichness and setRichness.
		registry.addAccessor("richness", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getRichness(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setRichness(source, value);
				}
			});
		
		// "right" is the positional offset, alongside top, bottom and left, and forwards to
		// getRight and setRight.
		registry.addAccessor("right", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getRight(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setRight(source, value);
				}
			});
		
		// "size" maps to getSize and setSize and has nothing to do with fontSize.
		registry.addAccessor("size", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getSize(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setSize(source, value);
				}
			});
		
		// "speak" comes first among the speak entries and is bound to getSpeak and setSpeak.
		registry.addAccessor("speak", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getSpeak(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setSpeak(source, value);
				}
			});
		
		// speak-header becomes "speakHeader", forwarding to its matching helpers.
		registry.addAccessor("speakHeader", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getSpeakHeader(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setSpeakHeader(source, value);
				}
			});
		
		// speak-numeral becomes "speakNumeral", bound to getSpeakNumeral and setSpeakNumeral.
		registry.addAccessor("speakNumeral", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getSpeakNumeral(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setSpeakNumeral(source, value);
				}
			});
		
		// speak-punctuation becomes "speakPunctuation", wired to its matching helpers.
		registry.addAccessor("speakPunctuation", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getSpeakPunctuation(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setSpeakPunctuation(source, value);
				}
			});
		
		// speech-rate becomes "speechRate", forwarding to getSpeechRate and setSpeechRate.
		registry.addAccessor("speechRate", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getSpeechRate(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setSpeechRate(source, value);
				}
			});
		
		// "stress" maps to getStress and setStress.
		registry.addAccessor("stress", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getStress(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setStress(source, value);
				}
			});
		
		// table-layout becomes "tableLayout", bound to its matching helpers.
		registry.addAccessor("tableLayout", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getTableLayout(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setTableLayout(source, value);
				}
			});
		
		// text-align becomes "textAlign". The text entries that follow share the same prefix
		// pattern.
		registry.addAccessor("textAlign", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getTextAlign(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setTextAlign(source, value);
				}
			});
		
		// text-decoration becomes "textDecoration", forwarding to getTextDecoration and
		// setTextDecoration.
		registry.addAccessor("textDecoration", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getTextDecoration(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setTextDecoration(source, value);
				}
			});
		
		// text-indent becomes "textIndent", bound to its matching helpers.
		registry.addAccessor("textIndent", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getTextIndent(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setTextIndent(source, value);
				}
			});
		
		// text-shadow becomes "textShadow", wired to getTextShadow and setTextShadow.
		registry.addAccessor("textShadow", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getTextShadow(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setTextShadow(source, value);
				}
			});
		
		// text-transform becomes "textTransform", the last text entry.
		registry.addAccessor("textTransform", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getTextTransform(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setTextTransform(source, value);
				}
			});
		
		// "top" is the positional offset and maps to getTop and setTop, separate from borderTop,
		// marginTop and paddingTop.
		registry.addAccessor("top", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getTop(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setTop(source, value);
				}
			});
		
		// unicode-bidi becomes "unicodeBidi", forwarding to getUnicodeBidi and setUnicodeBidi.
		registry.addAccessor("unicodeBidi", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getUnicodeBidi(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setUnicodeBidi(source, value);
				}
			});
		
		// vertical-align becomes "verticalAlign", bound to its matching helpers.
		registry.addAccessor("verticalAlign", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getVerticalAlign(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setVerticalAlign(source, value);
				}
			});
		
		// "visibility" maps to getVisibility and setVisibility and is a separate entry from
		// display.
		registry.addAccessor("visibility", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getVisibility(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setVisibility(source, value);
				}
			});
		
		// voice-family becomes "voiceFamily", wired to getVoiceFamily and setVoiceFamily.
		registry.addAccessor("voiceFamily", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getVoiceFamily(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setVoiceFamily(source, value);
				}
			});
		
		// "volume" forwards to getVolume and setVolume.
		registry.addAccessor("volume", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getVolume(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setVolume(source, value);
				}
			});
		
		// white-space becomes "whiteSpace", bound to its matching helpers.
		registry.addAccessor("whiteSpace", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getWhiteSpace(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setWhiteSpace(source, value);
				}
			});
		
		// "widows" maps to getWidows and setWidows, matching the earlier orphans entry.
		registry.addAccessor("widows", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getWidows(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setWidows(source, value);
				}
			});
		
		// "width" forwards to getWidth and setWidth. minWidth and maxWidth are separate entries
		// above.
		registry.addAccessor("width", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getWidth(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setWidth(source, value);
				}
			});
		
		// word-spacing becomes "wordSpacing", wired to getWordSpacing and setWordSpacing.
		registry.addAccessor("wordSpacing", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getWordSpacing(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setWordSpacing(source, value);
				}
			});
		
		registry.addAccessor("zIndex", 3,
			new ValueGetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public ScriptValue get(ICSS2Properties source)
				{
					return getZIndex(source);
				}
			},
			new ValueSetter<ICSS2Properties, ScriptValue>()
			{
				@Override
				public void set(ICSS2Properties source, ScriptValue value)
				{
					setZIndex(source, value);
				}
			});
		
	}

}
