package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.html.services.INetworkService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents an image item. An image item is either the conformant source of 
 * an image or a broken image.
 */
@DOMObjectAttribute
@DOMNameAttribute(name="HTMLImageElement")
public class HTMLImageElement extends HTMLElement {
	/**
	 * Representation of the ImageRequest structure.
	 */
	public static class ImageRequest {
		public static final int STATE_IDLE = 0x00;
		public static final int STATE_COMPLETED = 0x01;
		public static final int STATE_LOADING = 0x02;
		public static final int STATE_BROKEN = 0x03;
		
		/**
		 * The state is stored as a byte, while the STATE_ constants are ints. Readers compare it
		 * with "& 0xFF" against values 0 to 3.
		 */
		private byte state;
		public byte getState() {
			return state;
		}
		public void setState(byte value) {
			this.state = value;
		}
		
		private String url;
		public String getUrl() {
			return url;
		}
		public void setUrl(String value) {
			this.url = value;
		}
		
		private MimeType mimeType;
		public MimeType getMimeType() {
			return mimeType;
		}
		public void setMimeType(MimeType value) {
			this.mimeType = value;
		}
		
		private byte[] data;
		public byte[] getData() {
			return data;
		}
		public void setData(byte[] value) {
			this.data = value;
		}
		
		/**
		 * The scale stays null until a non-empty source is given, and is then 1.
		 */
		private Float scale = null;
		public Float getScale() {
			return scale;
		}
		public void setScale(Float value) {
			this.scale = value;
		}
		
		/**
		 * Only the byte data is dropped; the url, state and mime type are kept.
		 */
		public void clearData() {
			setData((byte[])null);
		}
	}
	
	/**
     * The current request of the image.
	 */
	private ImageRequest currentRequest = new ImageRequest();
	
	/**
     * The pending request of the image.
	 */
	private ImageRequest pendingRequest;
	
	/**
     * The count of how often the update algorithm has been run.
	 */
	private int algorithmRunRevision;

	/**
     * Constructs an element.
     * 
     * @param name The name of the node.
     * @param owner The document that created this element.
	 */
	public HTMLImageElement(NodeName name, Document2 owner) {
		super(name, owner);
	}
	
	/**
     * Gets the name of the image.
	 */
	@DOMNameAttribute(name="name")
	public String getName() {
		return getAttributeOrDefault("name", StringHelper.EMPTY);
	}
	
	/**
     * Sets the name of the image.
     * 
     * @param value The new name of the image.
	 */
	@DOMNameAttribute(name="name")
	public void setName(String value) {
		setAttribute("name", value);
	}
		
	/**
     * Gets the alignment of the image relative to the text.
	 */
	@DOMNameAttribute(name="align")
	public String getAlign() {
		return getAttributeOrDefault("align", StringHelper.EMPTY);
	}
	
	/**
     * Sets the alignment of the image relative to the text.
     * 
     * @param value The alignment of the image.
	 */
	@DOMNameAttribute(name="align")
	public void setAlign(String value) {
		setAttribute("align", value);
	}
	
	/**
     * Gets the alternative text of the image.
	 */
	@DOMNameAttribute(name="alt")
	public String getAlt() {
		return getAttributeOrDefault("alt", StringHelper.EMPTY);
	}
	
	/**
     * Sets the alternative text of the image.
     * 
     * @param value The alternative text for the image.
	 */
	@DOMNameAttribute(name="alt")
	public void setAlt(String value) {
		setAttribute("alt", value);
	}
	
	/**
     * Gets the width of the border around the image.
	 */
	@DOMNameAttribute(name="border")
	public String getBorder() {
		return getAttributeOrDefault("border", StringHelper.EMPTY);
	}
	
	/**
     * Sets the width of the border around the image.
     * 
     * @param value The new border width.
	 */
	@DOMNameAttribute(name="border")
	public void setBorder(String value) {
		setAttribute("border", value);
	}
 
	/**
     * Gets the height of the image.
	 */
	@DOMNameAttribute(name="height")
	public float getHeight() {
		// The default of 0 applies when the attribute is missing or its text does not fit the
		// numeric pattern.
		return getAttributeOrDefault("height", 0f, "\\d+(.\\d+)?");
	}
	
	/**
     * Sets the current height of the image.
     * 
     * @param value The new height.
	 */
	@DOMNameAttribute(name="height")
	public void setHeight(float value) {
		setAttribute("height", value);
	}
	
	/**
     * Gets the horizontal margin around the image.
	 */
	@DOMNameAttribute(name="hspace")
	public int getHspace() {
		return getAttributeOrDefault("hspace", 0);
	}
	
	/**
     * Sets the horizontal margin around the image.
     * 
     * @param value The new horizontal value.
	 */
	@DOMNameAttribute(name="hspace")
	public void setHspace(int value) {
		setAttribute("hspace", value);
	}
	
	/**
     * Gets if the image is an image map.
	 */
	@DOMNameAttribute(name="isMap")
	public boolean isMap() {
		// Only the presence of the attribute counts, so ismap="false" still reads as true.
		return hasAttribute("ismap");
	}
	
	/**
     * Sets if the image is an image map.
     * 
     * @param value True if the image is a map, otherwise false.
	 */
	@DOMNameAttribute(name="isMap")
	public void setMap(boolean value) {
		toggleAttribute("ismap", value);
	}
	
	/**
     * Gets the URL of a long description of the image.
	 */
	@DOMNameAttribute(name="longDesc")
	public String getLongDesc() {
		return getAttributeOrDefault("longdesc", StringHelper.EMPTY);
	}
	
	/**
     * Sets the URL of a long description of the image.
     * 
     * @param value The long description of the image.
	 */
	@DOMNameAttribute(name="longDesc")
	public void setLongDesc(String value) {
		setAttribute("longdesc", value);
	}
	
	/**
     * Gets the URL of the image.
	 */
	@DOMNameAttribute(name="src")
	public String getSrc() {
		return getAttributeOrDefault("src", StringHelper.EMPTY);
	}
	
	/**
     * Sets the URL of the image.
     * 
     * @param value The source of the image.
	 */
	@DOMNameAttribute(name="src")
	public void setSrc(String value) {
		setAttribute("src", value);
	}
	
	/**
     * Gets the use map of the image.
	 */
	@DOMNameAttribute(name="useMap")
	public String getUseMap() {
		return getAttributeOrDefault("usemap", StringHelper.EMPTY);
	}
	
	/**
     * Sets the use map of the image.
     * 
     * @param value The use map of the image.
	 */
	@DOMNameAttribute(name="useMap")
	public void setUseMap(String value) {
		setAttribute("usemap", value);
	}
	
	/**
     * Gets the vertical margin around the image.
	 */
	@DOMNameAttribute(name="vspace")
	public int getVspace() {
		return getAttributeOrDefault("vspace", 0);
	}
	
	/**
     * Sets the vertical margin around the image.
     * 
     * @param value The new vertical value.
	 */
	@DOMNameAttribute(name="vspace")
	public void setVspace(int value) {
		setAttribute("vspace", value);
	}
	
	/**
     * Gets the width of the image.
	 */
	@DOMNameAttribute(name="width")
	public float getWidth() {
		return getAttributeOrDefault("width", 0f, "\\d+(.\\d+)?");
	}
		
	/**
     * Sets the current width of the image.
     * 
     * @param value The new width.
	 */
	@DOMNameAttribute(name="width")
	public void setWidth(float value) {
		setAttribute("width", value);
	}

	@Override
	protected void dispose(boolean disposing) {
		// Both requests may carry image bytes, so both are cleared. The pending request is null
		// whenever no second load is waiting.
		if (currentRequest != null)
			currentRequest.clearData();
		if (pendingRequest != null)
			pendingRequest.clearData();
		
		super.dispose(disposing);
	}
	
	/**
     * Updates / sets the image data. There are two possible ways: The data is directly available,
     * or the data needs to be loaded.
     * 
     * @param source The given source to find the image data from.
     */
	public void updateImageData(String source) {
		// Nothing is loaded while the context's 0x800 security flag is set
		if ((nodeDocument.getContext().getSecurity() & 0x800) == 2048)
			return;
		
		// Each run takes a new revision number. Queued tasks from older runs compare against it
		// and stop, so only the latest source wins. Single-element arrays let the anonymous
		// actions read values that are set here.
		final int[] runRevision = { ++algorithmRunRevision };
		// The current request is replaced at the start of every run, so it begins in STATE_IDLE
		// with no url.
		currentRequest = new ImageRequest();
		final HtmlBrowsingContext[] context = { (HtmlBrowsingContext)getOwnerDocument().getContext() };
		final String[] url = { null };
		Float scale = null;
		
		// A null or empty source leaves url null, and the queued task then reports the image as
		// broken.
		if (!StringHelper.isNullOrEmpty(source)) {
			url[0] = source; 
			scale = new Float(1f);
		}
		
		if (url[0] != null) {
			try
			{
				String absoluteUrl = context[0].getService(INetworkService.class).getUrlResolver().resolve(getOwnerDocument().getBaseURI(), url[0]).getHref();
				String url_ = absoluteUrl;
				
				// Reuse image data that is already cached for this URL
				if (context[0].getImageCache().contains(url_)) {
					currentRequest.clearData();
					if (pendingRequest != null) {
						pendingRequest.clearData();
					}
					pendingRequest = null;
					
					currentRequest = new ImageRequest();
					currentRequest.setState((byte)ImageRequest.STATE_LOADING);
					currentRequest.setUrl(absoluteUrl);
					// The cache holds ImageRequest entries, and line 887 is what puts them there.
					currentRequest.setData(((ImageRequest)context[0].getImageCache().get(url_)).getData());
					currentRequest.setScale(scale);
					
					context[0].getTaskQueue().enqueue(new Action() {
						@Override
						public void invoke(Object state) {
							final Event.EventInit init = new Event.EventInit();
							init.setTrusted2(true);
							dispatchEvent(new Event("load", init));
						}
					} , 4);
				}
			}
			catch (RuntimeException e)
			{
			}
		}
		
		final ImageRequest[] newRequest = { null };

		// This task does the resolving and fetching, so a failure in the cache lookup above only
		// skips the shortcut.
		context[0].getTaskQueue().enqueue(new Action() {
			@Override
			public void invoke(Object state) {
				if (runRevision[0] != algorithmRunRevision) {
					// A newer run has superseded this one
					return;
				}

				// When there is no source, the image is marked broken and its data is cleared. The
				// error event and the url reset happen in a later task.
				if (url[0] == null) {
					currentRequest.setState((byte)ImageRequest.STATE_BROKEN);
					currentRequest.clearData();
					if (pendingRequest != null) {
						pendingRequest.clearData();
					}
					pendingRequest = null;
					
					context[0].getTaskQueue().enqueue(new Action() {
						@Override
						public void invoke(Object state) {
							currentRequest.setUrl(StringHelper.EMPTY);

							final Event.EventInit init = new Event.EventInit();
							init.setTrusted2(true);
							dispatchEvent(new Event("error", init));
						}
					}, 4);
					
					return;
				} else {
					context[0].getTaskQueue().enqueue(new Action() {
						@Override
						public void invoke(Object state) {
							final Event.EventInit init = new Event.EventInit();
							init.setTrusted2(true);
							dispatchEvent(new Event("loadstart", init));
						}
					}, 4);
					
					// Resolve the absolute URL
					String result = null;
					try
					{
						INetworkService networkService = context[0].getService(INetworkService.class);
						Url absoluteUrl = networkService.getUrlResolver().resolve(getOwnerDocument().getBaseURI(), url[0]);
						result = absoluteUrl.getHref();
					}
					catch (RuntimeException e)
					{
						// A source that cannot be resolved breaks the current request and fires
						// error, then loadend.
						currentRequest.setState((byte)ImageRequest.STATE_BROKEN);
						currentRequest.clearData();
						if (pendingRequest != null) {
							pendingRequest.clearData();
						}
						pendingRequest = null;
						
						context[0].getTaskQueue().enqueue(new Action() {
							@Override
							public void invoke(Object state) {
								final Event.EventInit init = new Event.EventInit();
								init.setTrusted2(true);
								dispatchEvent(new Event("error", init));
								
								final Event.EventInit init2 = new Event.EventInit();
		                        init2.setTrusted2(true);
		                        dispatchEvent(new Event("loadend", init2));
							}
						}, 4);
						
						return;
					}
					// The same URL is already being fetched as pending, so no second fetch is
					// started.
					if (pendingRequest != null && StringHelper.areEqual(pendingRequest.getUrl(), result)) {
						return;
					}
					
					// The image already shows this URL in a completed state, so nothing is
					// fetched. Only the bytes of any pending request are dropped.
					if (StringHelper.areEqual(currentRequest.getUrl(), result) && (currentRequest.getState() & 0xFF) == ImageRequest.STATE_COMPLETED) {
						if (pendingRequest != null)
						{
							pendingRequest.clearData();
						}
					} else {
						if (pendingRequest != null)
						{
							pendingRequest.clearData();							
						}
						
						newRequest[0] = new ImageRequest();
						newRequest[0].setUrl(result);
						
						// An idle or broken current request is replaced directly. A loading or
						// completed one keeps showing while the new request waits as pending.
						if (0 != (currentRequest.getState() & 0xFF) && !(ImageRequest.STATE_BROKEN == (currentRequest.getState() & 0xFF))) {
							pendingRequest = newRequest[0];
						} else {
							currentRequest = newRequest[0];
						}

						// The owner document's load is held back until the fetch result is
						// handled. Both the failure task and the success task clear this flag
						// again.
						nodeDocument.flags.setDelayLoadFlag(Node.NodeFlags.DELAYS_LOAD_EVENT_BIT);
						
						context[0].getTaskQueue().enqueueAsync(new Action() {
							@Override
							public void invoke(Object state) {
								try
								{
									RequestMessage request = new RequestMessage(newRequest[0].getUrl());
									try
									{
										ResponseMessage response = context[0].getNetwork().send(request);
										try
										{
											if (response.isSuccess())
											{
												newRequest[0].setMimeType(response.getHeaders().getContentType().getMediaType());
												// The data stays null when the response is not a
												// success or an exception occurs. The check below
												// treats null data as a failed fetch.
												newRequest[0].setData(response.getContent().readAsByteArray());
											}
										}
										finally
										{
											if (response != null)
												response.dispose();
										}
									}
									finally
									{
										if (request != null)
											request.dispose();
									}
								}
								catch (RuntimeException e)
								{									
								}
								if (newRequest[0].getData() == null) {
									newRequest[0].setState((byte)ImageRequest.STATE_BROKEN);
									currentRequest.clearData();
									if (pendingRequest != null) {
										pendingRequest.clearData();
									}

									// A failed pending request becomes the current one, so the
									// broken state is what the element presents.
									if (newRequest[0] == pendingRequest) {
										currentRequest = pendingRequest;
										pendingRequest = null;
									}
									
									context[0].getTaskQueue().enqueue(new Action() {
										@Override
										public void invoke(Object state) {
											nodeDocument.flags.clearDelayLoadFlag(Node.NodeFlags.DELAYS_LOAD_EVENT_BIT);
											
											dispatchEvent(Event.createEvent("error"));
											
											dispatchEvent(Event.createEvent("loadend"));
										}
									}, 4);
									
									return;
								} else {
									context[0].getTaskQueue().enqueue(new Action() {
										@Override
										public void invoke(Object state) {
											nodeDocument.flags.clearDelayLoadFlag(Node.NodeFlags.DELAYS_LOAD_EVENT_BIT);
											
											// When loading is stopped or cancelled, no load or
											// error events fire, but the delay flag has already
											// been cleared.
											if (context[0].getResources().isStopped() || context[0].getResources().isCancelled()) {
												return;
											}
											
											if (ImageRequest.STATE_BROKEN == (currentRequest.getState() & 0xFF) || newRequest[0] == null) {
												return;
											}

											try
											{
												// SVG data is accepted without decoding. Other types
												// must decode to a bitmap, and a width or height of
												// 0 raises a network error that ends in the catch
												// below.
												if (!MimeType.op_Equality(newRequest[0].getMimeType(), DomConstants.MimeTypes.SVG))
												{
													// The data has to decode to a bitmap with a non-zero size
													MemoryStream2 memoryStream2 = new MemoryStream2(newRequest[0].getData());
													try
													{
														Bitmap2 bitmap2 = new Bitmap2(memoryStream2);
														try
														{
															if (bitmap2.getWidth29() == 0 || bitmap2.getHeight27() == 0)
															{
																throw DomExceptions.createNetworkError();
															}
														}
														finally
														{
															if (bitmap2 != null)
																bitmap2.dispose();
														}
													}
													finally
													{
														if (memoryStream2 != null)
															memoryStream2.dispose();
													}
												}

												if (newRequest[0] == pendingRequest) {
													newRequest[0].setState((byte)ImageRequest.STATE_COMPLETED);
												}

												if (newRequest[0] == currentRequest) {
													newRequest[0].setState((byte)ImageRequest.STATE_COMPLETED);
												}

												// A finished pending request takes over as the
												// current one, and the bytes it replaces are
												// dropped.
												if (newRequest[0] == pendingRequest) {
													currentRequest.clearData();
													currentRequest = pendingRequest;
													pendingRequest = null;
												}

												newRequest[0].setState((byte)ImageRequest.STATE_COMPLETED);
												
												// The cache is keyed by the absolute URL, which is
												// the same key line 646 looks up.
												context[0].getImageCache().put(newRequest[0].getUrl(), currentRequest);
												
												final Event.EventInit init = new Event.EventInit();
												init.setTrusted2(true);
												dispatchEvent(new Event("load",  init));
												
												final Event.EventInit init2 = new Event.EventInit();
												init2.setTrusted2(true);
												dispatchEvent(new Event("loadend", init2));
											}
											catch (RuntimeException ex)
											{
												// When the failed request was the pending one, it
												// replaces the current request with both sets of
												// bytes cleared. Either way, the request left
												// current is marked broken.
												if (newRequest[0] == pendingRequest) {
													if (currentRequest != null)
													{
														currentRequest.clearData();
													}
													if (pendingRequest != null)
													{
														pendingRequest.clearData();
													}
													currentRequest = pendingRequest;
													pendingRequest = null;
												} else {
													currentRequest.clearData();
												}
												
												if (currentRequest != null)
												{
													currentRequest.setState((byte)ImageRequest.STATE_BROKEN);
												}
												
												final Event.EventInit init = new Event.EventInit();
												init.setTrusted2(true);
												dispatchEvent(new Event("error",  init));
												
												final Event.EventInit init2 = new Event.EventInit();
												init2.setTrusted2(true);
												dispatchEvent(new Event("loadend", init2));
											}
										}
									}, 4);
									
								}
							}
						});
					}
				}
			}
		}, 2); 
	}
	
	/**
     * Gets the current image request.
     * 
     * @return The image request.
     */
	public ImageRequest getPresentation() {
		// This returns the live field, which is replaced on each update and again when a pending
		// load finishes. A caller holding it may therefore see an outdated request.
		return currentRequest;
	}
}
