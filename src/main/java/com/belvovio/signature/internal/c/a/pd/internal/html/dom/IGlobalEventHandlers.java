/*
 * Declares the global event-handler attributes a DOM object can expose: fifty, each as a getter
 * and setter pair. The DOMNameAttribute on each accessor gives the lowercase on-name it is exposed
 * under. Values pass as Property<DOMEventHandler> wrappers, not bare handlers, so an implementer
 * stores and returns the wrapper itself. The pairs are listed in alphabetical order of DOM name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.DOMEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Property;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface IGlobalEventHandlers {
	
	/**
	 * Both accessors of a pair repeat the same name string, so change them together when editing.
	 * The setter receives a whole Property, not a handler to put inside an existing one.
	 */
	@DOMNameAttribute(name = "onabort")
	Property<DOMEventHandler> getOnAbort();

	@DOMNameAttribute(name = "onabort")
	void setOnAbort(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onblur")
	Property<DOMEventHandler> getOnBlur();

	@DOMNameAttribute(name = "onblur")
	void setOnBlur(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "oncancel")
	Property<DOMEventHandler> getOnCancel();

	@DOMNameAttribute(name = "oncancel")
	void setOnCancel(Property<DOMEventHandler> value);
	
	/**
	 * Java method casing does not follow the DOM names consistently, as getOnCanplay next to
	 * getOnCanPlayThrough shows. The annotation, not the method name, carries the exposed name.
	 */
	@DOMNameAttribute(name = "oncanplay")
	Property<DOMEventHandler> getOnCanplay();

	@DOMNameAttribute(name = "oncanplay")
	void setOnCanplay(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "oncanplaythrough")
	Property<DOMEventHandler> getOnCanPlayThrough();

	@DOMNameAttribute(name = "oncanplaythrough")
	void setOnCanPlayThrough(Property<DOMEventHandler> value);
	
	/**
	 * onchange, oninput, oninvalid, onreset, onselect and onsubmit are the form-related handlers.
	 * They are spread through the list by alphabetical order, not grouped together.
	 */
	@DOMNameAttribute(name = "onchange")
	Property<DOMEventHandler> getOnChange();

	@DOMNameAttribute(name = "onchange")
	void setOnChange(Property<DOMEventHandler> value);
	
	/**
	 * The plain click handler comes before ondblclick, which is a separate attribute with its own
	 * pair.
	 */
	@DOMNameAttribute(name = "onclick")
	Property<DOMEventHandler> getOnClick();

	@DOMNameAttribute(name = "onclick")
	void setOnClick(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "oncuechange")
	Property<DOMEventHandler> getOnCueChange();

	@DOMNameAttribute(name = "oncuechange")
	void setOnCueChange(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "ondblclick")
	Property<DOMEventHandler> getOnDblClick();

	@DOMNameAttribute(name = "ondblclick")
	void setOnDblClick(Property<DOMEventHandler> value);
	
	/**
	 * Media handlers such as ondurationchange, onemptied and onended sit among the general ones,
	 * again because of alphabetical order.
	 */
	@DOMNameAttribute(name = "ondurationchange")
	Property<DOMEventHandler> getOnDurationChange();

	@DOMNameAttribute(name = "ondurationchange")
	void setOnDurationChange(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onemptied")
	Property<DOMEventHandler> getOnEmptied();

	@DOMNameAttribute(name = "onemptied")
	void setOnEmptied(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onended")
	Property<DOMEventHandler> getOnEnded();

	@DOMNameAttribute(name = "onended")
	void setOnEnded(Property<DOMEventHandler> value);
	
	/**
	 * onerror is typed like every other entry: a plain DOMEventHandler, with no special error
	 * signature.
	 */
	@DOMNameAttribute(name = "onerror")
	Property<DOMEventHandler> getOnError();

	@DOMNameAttribute(name = "onerror")
	void setOnError(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onfocus")
	Property<DOMEventHandler> getOnFocus();

	@DOMNameAttribute(name = "onfocus")
	void setOnFocus(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "oninput")
	Property<DOMEventHandler> getOnInput();

	@DOMNameAttribute(name = "oninput")
	void setOnInput(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "oninvalid")
	Property<DOMEventHandler> getOnInvalid();

	@DOMNameAttribute(name = "oninvalid")
	void setOnInvalid(Property<DOMEventHandler> value);
	
	/**
	 * Keyboard handlers come in the order down, press, up, which is simply how the names sort.
	 */
	@DOMNameAttribute(name = "onkeydown")
	Property<DOMEventHandler> getOnKeyDown();

	@DOMNameAttribute(name = "onkeydown")
	void setOnKeyDown(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onkeypress")
	Property<DOMEventHandler> getOnKeyPress();

	@DOMNameAttribute(name = "onkeypress")
	void setOnKeyPress(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onkeyup")
	Property<DOMEventHandler> getOnKeyUp();

	@DOMNameAttribute(name = "onkeyup")
	void setOnKeyUp(Property<DOMEventHandler> value);
	
	/**
	 * onload is followed by three more names that share the same prefix: onloadeddata,
	 * onloadedmetadata and onloadstart.
	 */
	@DOMNameAttribute(name = "onload")
	Property<DOMEventHandler> getOnLoad();

	@DOMNameAttribute(name = "onload")
	void setOnLoad(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onloadeddata")
	Property<DOMEventHandler> getOnLoadedData();

	@DOMNameAttribute(name = "onloadeddata")
	void setOnLoadedData(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onloadedmetadata")
	Property<DOMEventHandler> getOnLoadedMetadata();

	@DOMNameAttribute(name = "onloadedmetadata")
	void setOnLoadedMetadata(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onloadstart")
	Property<DOMEventHandler> getOnLoadStart();

	@DOMNameAttribute(name = "onloadstart")
	void setOnLoadStart(Property<DOMEventHandler> value);
	
	/**
	 * Eight mouse handlers run from onmousedown to onmousewheel. Enter/leave and over/out are kept
	 * as separate pairs.
	 */
	@DOMNameAttribute(name = "onmousedown")
	Property<DOMEventHandler> getOnMouseDown();

	@DOMNameAttribute(name = "onmousedown")
	void setOnMouseDown(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onmouseenter")
	Property<DOMEventHandler> getOnMouseEnter();

	@DOMNameAttribute(name = "onmouseenter")
	void setOnMouseEnter(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onmouseleave")
	Property<DOMEventHandler> getOnMouseLeave();

	@DOMNameAttribute(name = "onmouseleave")
	void setOnMouseLeave(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onmousemove")
	Property<DOMEventHandler> getOnMouseMove();

	@DOMNameAttribute(name = "onmousemove")
	void setOnMouseMove(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onmouseout")
	Property<DOMEventHandler> getOnMouseOut();

	@DOMNameAttribute(name = "onmouseout")
	void setOnMouseOut(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onmouseover")
	Property<DOMEventHandler> getOnMouseOver();

	@DOMNameAttribute(name = "onmouseover")
	void setOnMouseOver(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onmouseup")
	Property<DOMEventHandler> getOnMouseUp();

	@DOMNameAttribute(name = "onmouseup")
	void setOnMouseUp(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onmousewheel")
	Property<DOMEventHandler> getOnMouseWheel();

	@DOMNameAttribute(name = "onmousewheel")
	void setOnMouseWheel(Property<DOMEventHandler> value);
	
	/**
	 * Playback-state handlers (pause, play, playing, progress, ratechange) continue the media
	 * group.
	 */
	@DOMNameAttribute(name = "onpause")
	Property<DOMEventHandler> getOnPause();

	@DOMNameAttribute(name = "onpause")
	void setOnPause(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onplay")
	Property<DOMEventHandler> getOnPlay();

	@DOMNameAttribute(name = "onplay")
	void setOnPlay(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onplaying")
	Property<DOMEventHandler> getOnPlaying();

	@DOMNameAttribute(name = "onplaying")
	void setOnPlaying(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onprogress")
	Property<DOMEventHandler> getOnProgress();

	@DOMNameAttribute(name = "onprogress")
	void setOnProgress(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onratechange")
	Property<DOMEventHandler> getOnRateChange();

	@DOMNameAttribute(name = "onratechange")
	void setOnRateChange(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onreset")
	Property<DOMEventHandler> getOnReset();

	@DOMNameAttribute(name = "onreset")
	void setOnReset(Property<DOMEventHandler> value);
	
	/**
	 * onresize and onscroll are window- and element-level handlers declared here beside the
	 * others.
	 */
	@DOMNameAttribute(name = "onresize")
	Property<DOMEventHandler> getOnResize();

	@DOMNameAttribute(name = "onresize")
	void setOnResize(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onscroll")
	Property<DOMEventHandler> getOnScroll();

	@DOMNameAttribute(name = "onscroll")
	void setOnScroll(Property<DOMEventHandler> value);
	
	/**
	 * onseeked comes before onseeking only because of alphabetical order.
	 */
	@DOMNameAttribute(name = "onseeked")
	Property<DOMEventHandler> getOnSeeked();

	@DOMNameAttribute(name = "onseeked")
	void setOnSeeked(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onseeking")
	Property<DOMEventHandler> getOnSeeking();

	@DOMNameAttribute(name = "onseeking")
	void setOnSeeking(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onselect")
	Property<DOMEventHandler> getOnSelect();

	@DOMNameAttribute(name = "onselect")
	void setOnSelect(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onshow")
	Property<DOMEventHandler> getOnShow();

	@DOMNameAttribute(name = "onshow")
	void setOnShow(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onstalled")
	Property<DOMEventHandler> getOnStalled();

	@DOMNameAttribute(name = "onstalled")
	void setOnStalled(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onsubmit")
	Property<DOMEventHandler> getOnSubmit();

	@DOMNameAttribute(name = "onsubmit")
	void setOnSubmit(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onsuspend")
	Property<DOMEventHandler> getOnSuspend();

	@DOMNameAttribute(name = "onsuspend")
	void setOnSuspend(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "ontimeupdate")
	Property<DOMEventHandler> getOnTimeUpdate();

	@DOMNameAttribute(name = "ontimeupdate")
	void setOnTimeUpdate(Property<DOMEventHandler> value);
	
	/**
	 * ontoggle and onshow are element-level handlers with the same Property-wrapped shape.
	 */
	@DOMNameAttribute(name = "ontoggle")
	Property<DOMEventHandler> getOnToggle();

	@DOMNameAttribute(name = "ontoggle")
	void setOnToggle(Property<DOMEventHandler> value);
	
	@DOMNameAttribute(name = "onvolumechange")
	Property<DOMEventHandler> getOnVolumeChange();

	@DOMNameAttribute(name = "onvolumechange")
	void setOnVolumeChange(Property<DOMEventHandler> value);
	
	/**
	 * The last pair. A new handler should be added in alphabetical position with matching getter
	 * and setter annotations.
	 */
	@DOMNameAttribute(name = "onwaiting")
	Property<DOMEventHandler> getOnWaiting();

	@DOMNameAttribute(name = "onwaiting")
	void setOnWaiting(Property<DOMEventHandler> value);
	
}
