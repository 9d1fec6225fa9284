package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLButtonElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTextAreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.html.io.File2;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ByteArrayContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.Content;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.FormUrlEncodedContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.HttpMethod;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MultipartFormDataContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StringContent;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Triple2;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.Scheme;
import com.belvovio.signature.internal.c.a.pd.internal.formdata.FormEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.CookieContainer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.CredentialCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.Credentials;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;

import java.util.Iterator;

/**
 * Представляет класс, отвечающий за обработку и непосредственное отпраление
 * данных формы на удаленный сервер.
 */
public class FormSubmitter implements Disposable
{
	/**
	 * The position of each type in this index is the case number in submit(): 0 is
	 * application/x-www-form-urlencoded, 1 is multipart/form-data and 2 is text/plain. Reordering
	 * these strings changes which encoder runs.
	 */
	private static final ElementTagIndex gStringSwitchMap = new ElementTagIndex("application/x-www-form-urlencoded", "multipart/form-data", "text/plain");
	/**
	 * Contains a HTMLFormElement object.
	 */
	private HTMLFormElement _form;
	/**
	 * The HTTP method used on submitting instead of the form's one.
	 */
	private HttpMethod _method;
	/**
	 * The URI the form data is submitted to.
	 */
	private String _action;
	/**
	 * The result of the last submission.
	 */
	private SubmissionResult lastResult;
	
	/**
	 * Initializes a new instance of FormSubmitter class.
	 * 
	 * @param form The form object.
	 */
	public FormSubmitter(HTMLFormElement form)
	{
		_form = form;
	}
	
	/**
	 * Initializes a new instance of FormSubmitter class.
	 * 
	 * @param document The document to work with.
	 * @param index The index of form element.
	 */
	public FormSubmitter(HtmlDocument document, int index)
	{
		// Throws when the item at this index is absent or is not a form element.
		HTMLFormElement element = TypeConverter.<HTMLFormElement>as(document.getFormsCollection().get_Item(index), HTMLFormElement.class);
		if (element == null)
		{
			throw DomExceptions.notFormAtIndex();
		}
		_form = element;
	}
	
	public FormSubmitter(HtmlDocument document, String id)
	{
		// A missing id and an element that is not a form raise different exceptions.
		Element elementById = document.getElementById(id);
		if (elementById == null)
		{
			throw DomExceptions.elementNotFound();
		}
		HTMLFormElement element = TypeConverter.<HTMLFormElement>as(elementById, HTMLFormElement.class);
		if (element == null)
		{
			throw DomExceptions.notFormElement();
		}
		_form = element;
	}
	
	/**
	 * Initializes a new instance of the {@link FormSubmitter} class.
	 * @param editor The form editor object.
	 */
	public FormSubmitter(FormEditor editor)
	{
		_form = editor.getForm();
	}
	
	/**
	 * Converts every line break form (CR, LF or CR LF) to CR LF. A CR sets a flag so that a
	 * directly following LF is dropped rather than doubled. For example "a\r\nb\nc\rd" becomes
	 * "a\r\nb\r\nc\r\nd".
	 */
	private static String normalizeLineBreaks(String value)
	{
		// Leaves about 10% spare room for the CR characters that may be inserted. A 100-character
		// value starts with a capacity of 110.
		TextBuilder2 builder = new TextBuilder2(TypeConverter.convertToInt((value.length() * 1.1), 14));
		boolean isLineBreakBefore = false;
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (isLineBreakBefore)
			{
				isLineBreakBefore = false;
				if (c == '\n')
				{
					continue;
				}
				
			}
			
			switch (c)
			{
				case '\n':
				{
					builder.append("\r\n");
					break;
				}
				
				case '\r':
				{
					builder.append("\r\n");
					isLineBreakBefore = true;
					break;
				}
				
				default:
				{
					builder.append(c);
					break;
				}
				
			}
		}
		return builder.toString();
	}
	
	/**
	 * Gets or sets the HTTP method that will be used on retrieving form data by
	 * a server.
	 */
	public HttpMethod getMethod()
	{
		// A method set through setMethod wins. Otherwise the form's method is used, and an empty
		// form method falls back to GET.
		if (_method == null)
		{
			if (!StringHelper.isNullOrEmpty(_form.getMethod()))
			{
				return new HttpMethod(_form.getMethod());
			}
			else
			{
				return HttpMethod.getGet();
			}
		}
		return _method;
	}
	
	public void setMethod(HttpMethod value)
	{
		_method = value;
	}
	
	/**
	 * Gets or sets the URI of location where the data specified in the form
	 * object is sent to be processed.
	 */
	public String getAction()
	{
		// Only a null override falls back to the form's action. An empty string set here is kept,
		// and submit() then uses the document URI.
		if (_action == null)
		{
			return _form.getAction();
		}
		return _action;
	}
	
	public void setAction(String value)
	{
		_action = value;
	}
	
	/**
	 * Collects form element's output data and submit to server. Throws a {@link com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2} exception if the scheme of action's URI is not supported.
	 * @return A SubmissionResult instance which contains information about the server's response.
	 */
	public SubmissionResult submit()
	{
		// Defaults shared by the overloads: a 100-second timeout and the owner document's cookies.
		// Pre-authentication is off when default credentials are used and on when credentials are
		// supplied.
		return submit(CredentialCache.getDefaultCredentials(), TimeSpan.fromSeconds(100.0).copy(), false, _form.getOwnerDocument().getCookies());
	}
	
	/**
	 * Collects form element's output data and submit to server. Throws a {@link com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2} exception if the scheme of action's URI is not supported.
	 * @param cookies The cookies that will be attached to request.
	 * @return A SubmissionResult instance which contains information about the server's response.
	 */
	public SubmissionResult submit(CookieContainer cookies)
	{
		return submit(CredentialCache.getDefaultCredentials(), TimeSpan.fromSeconds(100.0).copy(), false, cookies);
	}
	
	/**
	 * Collects form element's output data and submit to server. Throws a {@link com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2} exception if the scheme of action's URI is not supported.
	 * @param credentials The security credentials which are used for authentication of the request with the server.
	 * @return A SubmissionResult instance which contains information about the server's response.
	 */
	public SubmissionResult submit(Credentials credentials)
	{
		// Delegates to the three-argument overload, which takes the cookies from the owner
		// document.
		return submit(credentials, TimeSpan.fromSeconds(100.0).copy(), true);
	}
	
	/**
	 * Collects form element's output data and submit to server. Throws a {@link com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2} exception if the scheme of action's URI is not supported.
	 * @param credentials The security credentials which are used for authentication of the request with the server.
	 * @param cookies The cookies that will be attached to request.
	 * @return A SubmissionResult instance which contains information about the server's response.
	 */
	public SubmissionResult submit(Credentials credentials, CookieContainer cookies)
	{
		return submit(credentials, TimeSpan.fromSeconds(100.0).copy(), true, cookies);
	}
	
	/**
	 * Collects form element's output data and submit to server. Throws a {@link com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2} exception if the scheme of action's URI is not supported.
	 * @param timeout The timeout value to wait for a server's response.
	 * @return A SubmissionResult instance which contains information about the server's response.
	 */
	public SubmissionResult submit(TimeSpan timeout)
	{
		// Delegates to the three-argument overload, which takes the cookies from the owner
		// document.
		return submit(CredentialCache.getDefaultCredentials(), timeout.copy(), false);
	}
	
	/**
	 * Collects form element's output data and submit to server. Throws a {@link com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2} exception if the scheme of action's URI is not supported.
	 * @param timeout The timeout value to wait for a server's response.
	 * @param cookies The cookies that will be attached to request.
	 * @return A SubmissionResult instance which contains information about the server's response.
	 */
	public SubmissionResult submit(TimeSpan timeout, CookieContainer cookies)
	{
		return submit(CredentialCache.getDefaultCredentials(), timeout.copy(), false, cookies);
	}
	
	/**
	 * Collects form element's output data and submit to server. Throws a {@link com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2} exception if the scheme of action's URI is not supported.
	 * @param credentials The security credentials which are used for authentication of the request with the server.
	 * @param timeout The timeout value to wait for a server's response.
	 * @return A SubmissionResult instance which contains information about the server's response.
	 */
	public SubmissionResult submit(Credentials credentials, TimeSpan timeout)
	{
		return submit(credentials, timeout.copy(), true, _form.getOwnerDocument().getCookies());
	}
	
	/**
	 * Collects form element's output data and submit to server. Throws a {@link com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2} exception if the scheme of action's URI is not supported.
	 * @param credentials The security credentials which are used for authentication of the request with the server.
	 * @param timeout The timeout value to wait for a server's response.
	 * @param cookies The cookies that will be attached to request.
	 * @return A SubmissionResult instance which contains information about the server's response.
	 */
	public SubmissionResult submit(Credentials credentials, TimeSpan timeout, CookieContainer cookies)
	{
		return submit(credentials, timeout.copy(), true, cookies);
	}
	
	/**
	 * Collects form element's output data and submit to server. Throws a {@link com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2} exception if the scheme of action's URI is not supported.
	 * @param credentials The security credentials which are used for authentication of the request with the server.
	 * @param timeout The timeout value to wait for a server's response.
	 * @param preAuthenticate A Boolean value that indicates whether authentication information is sent with the request.
	 * @return A SubmissionResult instance which contains information about the server's response.
	 */
	public SubmissionResult submit(Credentials credentials, TimeSpan timeout, boolean preAuthenticate)
	{
		return submit(credentials, timeout.copy(), preAuthenticate, _form.getOwnerDocument().getCookies());
	}
	
	/**
	 * Collects form element's output data and submit to server. Throws a {@link com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2} exception if the scheme of action's URI is not supported.
	 * @param credentials The security credentials which are used for authentication of the request with the server.
	 * @param timeout The timeout value to wait for a server's response.
	 * @param preAuthenticate A Boolean value that indicates whether authentication information is sent with the request.
	 * @param cookies The cookies that will be attached to request.
	 * @return A SubmissionResult instance which contains information about the server's response.
	 */
	public SubmissionResult submit(Credentials credentials, TimeSpan timeout, boolean preAuthenticate, CookieContainer cookies)
	{
		HtmlDocument ownerDocument = (HtmlDocument)_form.getOwnerDocument();
		// This security flag switches form submission off.
		if ((ownerDocument.getContext().getSecurity() & 32) == 32)
		{
			return null;
		}
		HTMLElement submitButton = getSubmitButton();
		// The action is resolved in this order: the value from setAction, then the form's action,
		// then the document URI if still empty. A non-empty formaction on the submit button
		// overrides all of these.
		String targetAddress = getAction();
		if (StringHelper.isNullOrEmpty(targetAddress))
		{
			targetAddress = ownerDocument.getDocumentURI();
		}
		
		if (submitButton != null)
		{
			String targetAddressFromButton = submitButton.getAttribute("formaction");
			if (!StringHelper.isNullOrEmpty(targetAddressFromButton))
			{
				targetAddress = targetAddressFromButton;
			}
			
		}
		
		// Relative actions are resolved against the document's base URI, not against the document
		// URI.
		Url targetUrl = new Url(targetAddress, ownerDocument.getBaseURI());
		GenericList<Triple2<String, FormSubmitter.FormValue, String>> dataset = getDataSetFromForm(submitButton);
		// The object obtained here for the document and the collected dataset is disposed in the
		// finally block. This happens once the scheme, method and enctype are resolved, including
		// when the scheme check throws.
		Disposable disposable1 = (Disposable)((MethodInvoker)StringKeyedStore.get("Func3<Document, List<Tuple3<String, FormSubmitter.Value,String>>, IDisposable>")).invoke(_form.getOwnerDocument(), dataset);
		HttpMethod httpMethod;
		String enctype;
		try
		{
			Scheme scheme = targetUrl.UrlRecord.scheme;
			// Only the two schemes listed in DomConstants are accepted. Any other scheme throws
			// before a request is built.
			if (!DomConstants.Document2.supportedScheme1.sameAs(scheme) && !DomConstants.Document2.supportedScheme2.sameAs(scheme))
			{
				throw new NotSupportedException2(StringHelper.format("Scheme {0} is not supported.", new Object[]{scheme}));
			}
			
			httpMethod = getMethodFromSubmitter(submitButton);
			enctype = getEnctypeFromSubmitter(submitButton);
		}
		finally
		{
			if (disposable1 != null)
			{
				disposable1.dispose();
			}
			
		}
		
		if (HttpMethod.op_Equality(HttpMethod.getGet(), httpMethod))
		{
			FormEncoder formEncoder = new FormEncoder();
			// Any query already present in the action URL is replaced by the encoded dataset.
			targetUrl.UrlRecord.query = formEncoder.encodeForm(dataset);
			RequestMessage requestMessage = new RequestMessage(targetUrl);
			requestMessage.setMethod(HttpMethod.getGet());
			requestMessage.setCredentials(credentials);
			requestMessage.setPreAuthenticate(preAuthenticate);
			requestMessage.setTimeout(timeout.copy());
			requestMessage.setCookieContainer(cookies);
			lastResult = new SubmissionResult(requestMessage, _form.getOwnerDocument().getContext().getNetwork().send(requestMessage), _form);
			return lastResult;
		}
		else
		{
			EncodingHelper encoding = pickEncodingForForm();
			GenericList<KeyValuePair2<String, String>> pairs = new GenericList<KeyValuePair2<String, String>>();
			Content content;
			// The enctype arrives lower-cased, so mixed-case values still match. An enctype not in
			// the index reaches the default branch and throws.
			switch (gStringSwitchMap.indexOf(enctype))
			{
				case 0:
				{
					Iterator iterator = dataset.iterator();
					try
					{
						while (iterator.hasNext())
						{
							Triple2<String, FormSubmitter.FormValue, String> triple = (Triple2<String, FormSubmitter.FormValue, String>)iterator.next();
							String value = triple.getSecond().getText();
							if (!StringHelper.isNullOrEmpty(triple.getThird()))
							{
								// A hidden field named "_charset_" is sent with the name of the
								// chosen encoding instead of its own value.
								if ("hidden".equals(triple.getThird()) && "_charset_".equals(triple.getFirst()))
								{
									value = pickEncodingForForm().getWebName();
								}
								
							}
							
							pairs.addItem(new KeyValuePair2<String, String>(triple.getFirst(), value));
						}
					}
					finally
					{
						if (TypeConverter.is(iterator, Disposable.class))
						{
							((Disposable)iterator).dispose();
						}
					}
					content = new FormUrlEncodedContent(pairs);
					break;
				}
				
				case 1:
				{
					String boundry = encoding.getWebName();
					MultipartFormDataContent multpartFormData = new MultipartFormDataContent();
					Iterator iterator = dataset.iterator();
					try
					{
						while (iterator.hasNext())
						{
							Triple2<String, FormSubmitter.FormValue, String> triple = (Triple2<String, FormSubmitter.FormValue, String>)iterator.next();
							byte[] buffer = triple.getSecond().getBytes();
							if (!StringHelper.isNullOrEmpty(triple.getThird()))
							{
								if ("hidden".equals(triple.getThird()) && "_charset_".equals(triple.getFirst()))
								{
									buffer = DomConstants.DEFAULT_ENCODING.getBytes(boundry);
								}
								
							}
							
							ByteArrayContent byteContent = new ByteArrayContent(buffer);
							if ("file".equals(triple.getThird()))
							{
								// Only the file name part of the path is sent as the part's file
								// name.
								String name = PathHelper.getFileName(triple.getSecond().getName());
								multpartFormData.add(byteContent, triple.getFirst(), name);
							}
							else
							{
								multpartFormData.add(byteContent, triple.getFirst());
							}
							
						}
					}
					finally
					{
						if (TypeConverter.is(iterator, Disposable.class))
						{
							((Disposable)iterator).dispose();
						}
					}
					content = multpartFormData;
					break;
				}
				
				case 2:
				{
					Iterator iterator = dataset.iterator();
					try
					{
						while (iterator.hasNext())
						{
							Triple2<String, FormSubmitter.FormValue, String> triple = (Triple2<String, FormSubmitter.FormValue, String>)iterator.next();
							String value = triple.getSecond().getText();
							if (!StringHelper.isNullOrEmpty(triple.getThird()))
							{
								if ("hidden".equals(triple.getThird()) && "_charset_".equals(triple.getFirst()))
								{
									value = encoding.getWebName();
								}
								
							}
							
							pairs.addItem(new KeyValuePair2<String, String>(triple.getFirst(), value));
						}
					}
					finally
					{
						if (TypeConverter.is(iterator, Disposable.class))
						{
							((Disposable)iterator).dispose();
						}
					}
					// text/plain body: one "name=value" line per entry, each ending in CR LF. For
					// example, entries a=1 and b=2 give "a=1\r\nb=2\r\n".
					TextBuilder2 builder = new TextBuilder2();
					Iterator pairIterator = pairs.iterator();
					try
					{
						while (pairIterator.hasNext())
						{
							KeyValuePair2<String, String> pair = (KeyValuePair2<String, String>)pairIterator.next();
							builder.append(pair.getKey());
							builder.append('=');
							builder.append(pair.getValue());
							builder.append("\r\n");
						}
					}
					finally
					{
						if (TypeConverter.is(pairIterator, Disposable.class))
						{
							((Disposable)pairIterator).dispose();
						}
					}
					content = new StringContent(builder.toString(), encoding);
					break;
				}
				
				default:
				{
					throw new SslException(StringHelper.format("The enctype '{0}' is not supported while submitting data to the server.", new Object[]{enctype}));
				}
				
			}
			// The object obtained for the content stream is disposed after the request is sent,
			// including when sending throws.
			Disposable disposable2 = (Disposable)((MethodInvoker)StringKeyedStore.get("Func3<Document, Stream, IDisposable>")).invoke(_form.getOwnerDocument(), content.readAsStream());
			try
			{
				RequestMessage requestMessage = new RequestMessage(targetUrl);
				requestMessage.setMethod(httpMethod);
				requestMessage.setContent(content);
				requestMessage.setCredentials(credentials);
				requestMessage.setPreAuthenticate(preAuthenticate);
				requestMessage.setTimeout(timeout.copy());
				requestMessage.setCookieContainer(cookies);
				// The result is kept in lastResult so that dispose() can release it.
				lastResult = new SubmissionResult(requestMessage, _form.getOwnerDocument().getContext().getNetwork().send(requestMessage), _form);
				return lastResult;
			}
			finally
			{
				if (disposable2 != null)
				{
					disposable2.dispose();
				}
				
			}
			
		}
		
	}
	
	/**
	 * Retrieves a submit button of form
	 */
	private HTMLElement getSubmitButton()
	{
		// Returns the first input or button in form order whose type is "submit". Returns null
		// when there is none, and callers then use the form's own method, enctype and action.
		Iterator iterator = _form.getElements().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Element element = (Element)iterator.next();
				// 5: ordinal, case-insensitive comparison
				if ((ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.INPUT) && StringHelper.equals("submit", ((HTMLInputElement)element).getType(), (short)5)) || (ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.BUTTON) && StringHelper.equals("submit", ((HTMLButtonElement)element).getType(), (short)5)))
				{
					return (HTMLElement)element;
				}
				
			}
			return null;
		}
		finally
		{
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
	}
	
	/**
	 * Retrieves the HTTP method from specified submitter.
	 */
	private HttpMethod getMethodFromSubmitter(HTMLElement submitter)
	{
		// A non-empty formmethod on the submitter overrides both setMethod and the form's method.
		if (submitter != null)
		{
			String formmethod = submitter.getAttribute("formmethod");
			if (!StringHelper.isNullOrEmpty(formmethod))
			{
				return new HttpMethod(formmethod);
			}
			
		}
		
		return getMethod();
	}
	
	/**
	 * Retrieves the encoding of form data from specified submitter.
	 */
	private String getEnctypeFromSubmitter(HTMLElement submitter)
	{
		if (submitter != null)
		{
			// A non-empty formenctype on the submitter overrides the form's enctype. Both are
			// lower-cased so they match the index keys.
			String formenctype = submitter.getAttribute("formenctype");
			if (!StringHelper.isNullOrEmpty(formenctype))
			{
				return StringHelper.toLower(formenctype);
			}
			
		}
		
		return StringHelper.toLower(_form.getEnctype());
	}
	
	/**
	 * Collects all the data from the form elements.
	 */
	private GenericList<Triple2<String, FormSubmitter.FormValue, String>> getDataSetFromForm(HTMLElement submitter)
	{
		// Each entry is (name, value, field type). A name may appear more than once, for example
		// for several selected options or several files.
		GenericList<HTMLElement> elements = getSubmittableElements(submitter);
		GenericList<Triple2<String, FormSubmitter.FormValue, String>> result = new GenericList<Triple2<String, FormSubmitter.FormValue, String>>();
		Iterator iterator = elements.iterator();
		try
		{
			while (iterator.hasNext())
			{
				HTMLElement element = (HTMLElement)iterator.next();
				String tag = getTypeOfField(element);
				// Fields whose type is "image" never produce an entry.
				if ("image".equals(tag))
				{
					continue;
				}
				
				String name = element.getAttribute("name");
				if (ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.SELECT))
				{
					// Adds one entry per option that is selected and not disabled, all under the
					// select's name. A select with no selected option adds nothing.
					Iterator options = ((HTMLSelectElement)element).getOptions().iterator();
					try
					{
						while (options.hasNext())
						{
							HTMLOptionElement o = (HTMLOptionElement)(Element)options.next();
							if (o.getSelected() && !o.getDisabled())
							{
								result.addItem(new Triple2<String, FormSubmitter.FormValue, String>(name, FormSubmitter.FormValue.fromString(o.getValue()), tag));
							}
							
						}
					}
					finally
					{
						if (TypeConverter.is(options, Disposable.class))
						{
							((Disposable)options).dispose();
						}
					}
				}
				else if (ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.INPUT))
				{
					HTMLInputElement tmp = (HTMLInputElement)element;
					if ("checkbox".equals(tmp.getType()) || "radio".equals(tmp.getType()))
					{
						// A checkbox or radio without a value attribute is submitted as "on".
						String value = "on";
						if (element.hasAttribute("value"))
						{
							value = ((HTMLInputElement)element).getValue();
						}
						
						result.addItem(new Triple2<String, FormSubmitter.FormValue, String>(name, FormSubmitter.FormValue.fromString(value), tag));
					}
					else if ("file".equals(tmp.getType()))
					{
						boolean fileAdded = false;
						// Adds one entry per chosen file, all under the same name.
						Iterator files = ((HTMLInputElement)element).getFiles().iterator();
						try
						{
							while (files.hasNext())
							{
								File2 file = (File2)files.next();
								result.addItem(new Triple2<String, FormSubmitter.FormValue, String>(name, FormSubmitter.FormValue.fromFile(file), tag));
								fileAdded = true;
							}
						}
						finally
						{
							if (TypeConverter.is(files, Disposable.class))
							{
								((Disposable)files).dispose();
							}
						}
						
						// A file input with no file still produces one entry, with an empty value.
						if (!fileAdded)
						{
							result.addItem(new Triple2<String, FormSubmitter.FormValue, String>(name, FormSubmitter.FormValue.fromString(StringHelper.EMPTY), "application/octet-stream"));
						}
						
					}
					else
					{
						result.addItem(new Triple2<String, FormSubmitter.FormValue, String>(name, FormSubmitter.FormValue.fromString(((HTMLInputElement)element).getValue()), tag));
					}
					
				}
				else if (ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.TEXTAREA))
				{
					result.addItem(new Triple2<String, FormSubmitter.FormValue, String>(name, FormSubmitter.FormValue.fromString(((HTMLTextAreaElement)element).getValue()), tag));
				}
				else if (ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.OBJECT))
				{
					// Object elements are collected as submittable but contribute no entry.
					continue;
				}
				else
				{
					result.addItem(new Triple2<String, FormSubmitter.FormValue, String>(name, FormSubmitter.FormValue.fromString(((HTMLInputElement)element).getValue()), tag));
				}
				
			}
		}
		finally
		{
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
		// Line breaks are normalized in names and values only after all entries are collected.
		// Entries whose type is "file" or "textarea" are left untouched.
		for (int index = 0; index < result.size(); index++)
		{
			if (!"file".equals(result.get_Item(index).getThird()) && !"textarea".equals(result.get_Item(index).getThird()))
			{
				result.set_Item(index, new Triple2<String, FormSubmitter.FormValue, String>(normalizeLineBreaks(result.get_Item(index).getFirst()), FormSubmitter.FormValue.fromString(normalizeLineBreaks(result.get_Item(index).getSecond().getText())), result.get_Item(index).getThird()));
			}
			
		}
		return result;
	}
	
	/**
	 * Retrieves all valid elements which will be submitted.
	 */
	private GenericList<HTMLElement> getSubmittableElements(HTMLElement submitter)
	{
		GenericList<HTMLElement> result = new GenericList<HTMLElement>();
		Iterator iterator = _form.getElements().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Element element = (Element)iterator.next();
				// Only input, object, select and textarea elements are collected. Other elements
				// never reach the dataset.
				if (ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.INPUT) || ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.OBJECT) || ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.SELECT) || ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.TEXTAREA))
				{
					if (isValidElementToSubmit((HTMLElement)element, submitter))
					{
						result.addItem((HTMLElement)element);
					}
					
				}
				
			}
		}
		finally
		{
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
		return result;
	}
	
	/**
	 * Checks is the specified element is valid to be submitted.
	 */
	private boolean isValidElementToSubmit(HTMLElement element, HTMLElement submitter)
	{
		// Elements inside a datalist are never submitted.
		if (ObjectHelper.areEqual(element.getParentElement()._Tag, DomConstants.HtmlTagNames.DATALIST))
		{
			return false;
		}
		
		// The presence of the disabled attribute excludes an element, whatever the attribute's
		// value.
		if (element.hasAttribute("disabled"))
		{
			return false;
		}
		
		if (ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.BUTTON) && !element.equals(submitter))
		{
			return false;
		}
		
		if (ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.INPUT))
		{
			HTMLInputElement input = (HTMLInputElement)element;
			// Unchecked checkboxes are left out. The type is compared case-insensitively.
			if ("checkbox".equals(StringHelper.toLower(input.getType())) && !input.getChecked())
			{
				return false;
			}
			
			if ("radio".equals(StringHelper.toLower(input.getType())) && !input.getChecked() && input.getValue() != null && !"checked".equals(StringHelper.toLower(input.getValue())))
			{
				return false;
			}
			
			// Inputs without a name are left out, except for those of type "image".
			if (!"image".equals(input.getType()) && StringHelper.isNullOrEmpty(input.getAttribute("name")))
			{
				return false;
			}
			
		}
		
		if (ObjectHelper.areEqual(element._Tag, DomConstants.HtmlTagNames.TEXTAREA))
		{
			// A textarea without a name is left out.
			if (StringHelper.isNullOrEmpty(element.getAttribute("name")))
			{
				return false;
			}
			
		}
		
		return true;
	}
	
	/**
	 * Returns a type of the specifed element.
	 * 
	 * @param field The field to get from.
	 * @return Returns a string value indicated the type of specifed element.
	 */
	private String getTypeOfField(HTMLElement field)
	{
		if (TypeConverter.is(field, HTMLInputElement.class))
		{
			return ((HTMLInputElement)field).getType();
		}
		else if (TypeConverter.is(field, HTMLSelectElement.class))
		{
			return ((HTMLSelectElement)field).getType();
		}
		else if (TypeConverter.is(field, HTMLButtonElement.class))
		{
			return ((HTMLButtonElement)field).getType();
		}
		else if (TypeConverter.is(field, HTMLObjectElement.class))
		{
			return ((HTMLObjectElement)field).getType();
		}
		else if (TypeConverter.is(field, HTMLTextAreaElement.class))
		{
			return ((HTMLTextAreaElement)field).getType();
		}
		else
		{
			return StringHelper.EMPTY;
		}
		
	}
	
	/**
	 * Get encoding from the {@code accept-charset} attribute of the form.
	 */
	private EncodingHelper pickEncodingForForm()
	{
		if (_form.hasAttribute("accept-charset"))
		{
			// Tries each space-separated label in order and returns the first one that resolves to
			// an encoding. Labels that fail are skipped. If none resolves, DEFAULT_ENCODING is
			// used.
			for (String chrset : StringHelper.split(_form.getAttribute("accept-charset"), new String[]
			{
				" "
			}, 1))
			{
				try
				{
					return EncodingHelper.getEncoding(chrset);
				}
				catch (RuntimeException ex)
				{
				}
				
			}
		}
		
		return DomConstants.DEFAULT_ENCODING;
	}
	
	@Override
	public void dispose()
	{
		// Clearing the form makes this instance unusable for further submits.
		_form = null;
		if (lastResult != null)
		{
			lastResult.dispose();
			lastResult = null;
		}
		
	}
	
	/**
	 * Contains value of the field in the submitting form.
	 */
	public abstract static class FormValue
	{
		/**
		 * Indicates that field value contains textual data.
		 */
		public static final int KIND_STRING = 1;
		/**
		 * Indicates that field value contains binary data.
		 */
		public static final int KIND_FILE = 2;
		
		/**
		 * Create an object that contains a file as a value.
		 * @param file The file object that contains entire data.
		 * @return FormValue object
		 */
		public static FormValue fromFile(File2 file)
		{
			return new FileValue(file);
		}
		
		/**
		 * Ccreate an object that contains string as a value.
		 * @param value The string containg value.
		 *
		 * @return FormValue object
		 */
		public static FormValue fromString(String value)
		{
			return new StringValue(value);
		}
		
		/**
		 * Gets a string that contains a textual data.
		 */
		public abstract String getText();
		
		/**
		 * Gets a byte array of field data.
		 */
		public abstract byte[] getBytes();
		
		/**
		 * Gets a file name if value from a file.
		 */
		public String getName()
		{
			return StringHelper.EMPTY;
		}
		
		/**
		 * Gets kind of field
		 */
		public abstract int getKind();
		
		/**
		 * Internal. Represents customformvalue object that contains string data.
		 */
		private static class StringValue extends FormValue
		{
			/**
			 * Value of field
			 */
			private String text;
			
			public StringValue(String text)
			{
				this.text = text;
			}
			
			@Override
			public String getText()
			{
				return text;
			}
			
			@Override
			public byte[] getBytes()
			{
				// Text values are turned into bytes with the default encoding, not with the form's
				// accept-charset.
				return EncodingHelper.getDefault().getBytes(text);
			}
			
			@Override
			public int getKind()
			{
				return KIND_STRING;
			}
			
		}
		
		/**
		 * Internal. Represents custom formvalue object that contains binary data.
		 */
		private static class FileValue extends FormValue
		{
			/**
			 * Source file.
			 */
			private File2 file;
			
			public FileValue(File2 file)
			{
				this.file = file;
			}
			
			@Override
			public String getText()
			{
				// For files, the text form is whatever the file's toString returns.
				return file.toString();
			}
			
			@Override
			public byte[] getBytes()
			{
				return file.getBytes();
			}
			
			@Override
			public String getName()
			{
				// Used as the part's file name in multipart submissions.
				return file.getName();
			}
			
			@Override
			public int getKind()
			{
				return KIND_FILE;
			}
			
		}
		
	}
	
}
