package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.api.interop.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.common.api.interop.internal.Exceptions.UriFormatException;
import com.belvovio.signature.internal.encoding.TextBuilder2;

import java.net.URI;

/**
 * <p>Uri2 class.</p>
 *
 */
public class Uri2 {

	// #region Member Variables

	private String scheme;
	private String host;
	private int port;

	private String path;
	private String query;
	private String fragment;

	private String userInfo;
	private String password;
	private ParsedUri parsedUri;
	private boolean dirty;

	// #endregion

	// #region Constructors

	/**
	 * <p>Constructor for Uri2.</p>
	 */
	public Uri2() {
		initialize(ParsedUri.DEFAULT_SCHEME, "localhost", -1, StringFormatter.EMPTY, StringFormatter.EMPTY);
	}

	/**
	 * <p>Constructor for Uri2.</p>
	 *
	 * @param uriString a {@link String} object.
	 */
	public Uri2(String uriString) {
		if (uriString == null) {
			throw new ArgumentNullException("uriString");
		}

		ParsedUri[] pu = { null };
		// The 1 here equals UriKind.ABSOLUTE.
		boolean s = ParsedUri.tryCreate(uriString, 1, pu);

		ParsedUri uri = pu[0];
		if (s) {
			initializeFrom(uri);
		} else {
			// A string that already has a scheme delimiter but failed to parse is rejected. Any
			// other string is retried with DEFAULT_SCHEME and the delimiter put in front, so
			// "host/path" is read as a URI on that host.
			if (StringFormatter.contains(uriString, ParsedUri.SCHEME_DELIMITER)) {
				throw new UriFormatException();
			}

			uri = new ParsedUri(
					StringFormatter.concat(new String[] { ParsedUri.DEFAULT_SCHEME, ParsedUri.SCHEME_DELIMITER, uriString }));
			initializeFrom(uri);
		}
	}

	/**
	 * <p>Constructor for Uri2.</p>
	 *
	 * @param uri a {@link URI} object.
	 */
	public Uri2(URI uri) {
		this(ParsedUri.fromUri(uri));
	}

	Uri2(ParsedUri uri) {
		initializeFrom(uri);
	}

	/**
	 * <p>Constructor for Uri2.</p>
	 *
	 * @param schemeValue a {@link String} object.
	 * @param hostValue a {@link String} object.
	 */
	public Uri2(String schemeValue, String hostValue) {
		initialize(schemeValue, hostValue, -1, StringFormatter.EMPTY, StringFormatter.EMPTY);
	}

	/**
	 * <p>Constructor for Uri2.</p>
	 *
	 * @param schemeValue a {@link String} object.
	 * @param hostValue a {@link String} object.
	 * @param portValue a int.
	 */
	public Uri2(String schemeValue, String hostValue, int portValue) {
		initialize(schemeValue, hostValue, portValue, StringFormatter.EMPTY, StringFormatter.EMPTY);
	}

	/**
	 * <p>Constructor for Uri2.</p>
	 *
	 * @param schemeValue a {@link String} object.
	 * @param hostValue a {@link String} object.
	 * @param portValue a int.
	 * @param pathValue a {@link String} object.
	 */
	public Uri2(String schemeValue, String hostValue, int portValue, String pathValue) {
		initialize(schemeValue, hostValue, portValue, pathValue, StringFormatter.EMPTY);
	}

	/**
	 * <p>Constructor for Uri2.</p>
	 *
	 * @param schemeValue a {@link String} object.
	 * @param hostValue a {@link String} object.
	 * @param portValue a int.
	 * @param pathValue a {@link String} object.
	 * @param extraValue a {@link String} object.
	 */
	public Uri2(String schemeValue, String hostValue, int portValue, String pathValue, String extraValue) {
		initialize(schemeValue, hostValue, portValue, pathValue, extraValue);
	}

	// #endregion

	// #region Private Methods

	private void initializeFrom(ParsedUri value) {
		// initialize resets query and fragment to empty, so they must be assigned after it. They
		// are assigned directly, so no '#' or '?' is added here.
		initialize(value.getScheme(), value.getHost(), value.getPort(), value.getAbsolutePath(), StringFormatter.EMPTY);

		fragment = value.getFragment();
		query = value.getQuery();

		userInfo = value.getUserInfo();
		// The split is at the first ':' only, so "user:pa:ss" gives user "user" and password
		// "pa:ss".
		int password = StringFormatter.indexOf(userInfo, ':');
		if (password != -1) {
			this.password = StringFormatter.substring(userInfo, password + 1);
			userInfo = StringFormatter.substring(userInfo, 0, password);
		} else
			this.password = StringFormatter.EMPTY;
	}

	private void initialize(String schemeValue, String hostValue, int portValue, String pathValue, String extraValue) {
		dirty = true;

		setScheme(schemeValue);
		setHost(hostValue);
		setPort(portValue);
		setPath(pathValue);

		query = StringFormatter.EMPTY;
		fragment = StringFormatter.EMPTY;
		setPath(pathValue);

		userInfo = StringFormatter.EMPTY;
		password = StringFormatter.EMPTY;

		// extraValue must be null or empty, or start with '#' for a fragment or '?' for a query.
		// Anything else throws ArgumentException.
		if (StringFormatter.isNullOrEmpty(extraValue))
			return;

		if (extraValue.charAt(0) == '#')
			setFragment(StringFormatter.remove(extraValue, 0, 1));
		else if (extraValue.charAt(0) == '?')
			setQuery(StringFormatter.remove(extraValue, 0, 1));
		else
			throw new ArgumentException("extraValue");
	}

	// #endregion

	// #region Public Instance Properties

	/**
	 * <p>Getter for the field <code>fragment</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getFragment() {
		return fragment;
	}

	/**
	 * <p>Setter for the field <code>fragment</code>.</p>
	 *
	 * @param value a {@link String} object.
	 */
	public void setFragment(String value) {
		fragment = value;

		if (fragment == null)
			fragment = StringFormatter.EMPTY;
		else if (fragment.length() > 0) {
			// The stored fragment keeps its leading '#', and "%23" in the value becomes '#'.
			fragment = StringFormatter.concat(
					new String[] { "#", StringFormatter.replace(value, "%23", "#") });
		}

		dirty = true;
	}

	/**
	 * <p>Getter for the field <code>host</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * <p>Setter for the field <code>host</code>.</p>
	 *
	 * @param value a {@link String} object.
	 */
	public void setHost(String value) {
		if (StringFormatter.isNullOrEmpty(value)) {
			host = StringFormatter.EMPTY;
		} else if (StringFormatter.indexOf(value, ':') != -1 && value.charAt(0) != '[') {
			host = StringFormatter.concat(new String[] { "[", value, "]" });
		} else
			host = value;

		dirty = true;
	}

	/**
	 * <p>Getter for the field <code>password</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * <p>Setter for the field <code>password</code>.</p>
	 *
	 * @param value a {@link String} object.
	 */
	public void setPassword(String value) {
		password = value == null ? StringFormatter.EMPTY : value;
		dirty = true;
	}

	/**
	 * <p>Getter for the field <code>path</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * <p>Setter for the field <code>path</code>.</p>
	 *
	 * @param value a {@link String} object.
	 */
	public void setPath(String value) {
		// An empty or null path becomes "/". Backslashes become '/' before the path is escaped.
		if (value == null || value.length() == 0) {
			path = "/";
		} else {
			String s = value.replace('\\', '/');
			path = ParsedUri.escapeComponent(s, ParsedUri.PATH_COMPONENT);
		}

		dirty = true;
	}

	/**
	 * <p>Getter for the field <code>port</code>.</p>
	 *
	 * @return a int.
	 */
	public int getPort() {
		return port;
	}

	/**
	 * <p>Setter for the field <code>port</code>.</p>
	 *
	 * @param value a int.
	 */
	public void setPort(int value) {
		// -1 means no port. Port 0 is accepted, but toString writes only ports above 0.
		if (value < -1)
			throw new ArgumentOutOfRangeException("value");

		port = value;
		dirty = true;
	}

	/**
	 * <p>Getter for the field <code>query</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * <p>Setter for the field <code>query</code>.</p>
	 *
	 * @param value a {@link String} object.
	 */
	public void setQuery(String value) {
		if (value == null || value.length() == 0) {
			query = StringFormatter.EMPTY;
		} else {
			// The stored query keeps its leading '?', and getQuery returns it that way.
			query = StringFormatter.concat(new String[] { "?", value });
		}

		dirty = true;
	}

	/**
	 * <p>Getter for the field <code>scheme</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * <p>Setter for the field <code>scheme</code>.</p>
	 *
	 * @param value a {@link String} object.
	 */
	public void setScheme(String value) {
		if(value == null)
			value = StringFormatter.EMPTY;
	
		// Everything from the first ':' is dropped and the rest is lower-cased, so "HTTP:" becomes
		// "http".
		int x = StringFormatter.indexOf(value, ':');
		if( x != -1)
			value = StringFormatter.substring(value, 0, x);

		scheme = StringFormatter.toLower(value);
		dirty = true;
	}

	/**
	 * <p>toUri.</p>
	 *
	 * @return a {@link URI} object.
	 */
	public URI toUri() {
		return ParsedUri.toUri(getParsedUri());
	}

	ParsedUri getParsedUri() {
		if (!dirty)
			return parsedUri;

		// The cache is rebuilt from toString, and the parsed host and path replace the stored
		// ones. A later getter may then return a different form than the one that was set.
		parsedUri = new ParsedUri(this.toString());
		host = parsedUri.getHost();
		path = parsedUri.getAbsolutePath();

		dirty = false;
		return parsedUri;
	}

	/**
	 * <p>Getter for the field <code>userInfo</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getUserInfo() {
		return userInfo;
	}

	/**
	 * <p>Setter for the field <code>userInfo</code>.</p>
	 *
	 * @param value a {@link String} object.
	 */
	public void setUserInfo(String value) {
		userInfo = (value == null ? StringFormatter.EMPTY : value);
		dirty = true;
	}

	// #endregion

	// #region Public Instance Methods

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;

		else
			return getParsedUri().equals(o.toString());
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// equals and hashCode go through getParsedUri. When the object is dirty, this rewrites
		// host and path.
		return this.getParsedUri().hashCode();
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		TextBuilder2 sb = new TextBuilder2();

		sb.append(scheme);
		sb.append(ParsedUri.getSchemeDelimiter(scheme));

		// Password is written only together with a non-empty userInfo.
		if (!StringFormatter.areEqual(userInfo, StringFormatter.EMPTY)) {
			sb.append(userInfo);
			if (!StringFormatter.areEqual(password, StringFormatter.EMPTY)) {
				sb.append(StringFormatter.concat(new String[] { ":", password }));
			}

			sb.append('@');
		}

		if (host.length() > 0) 
			{
			sb.append(host);
			if (this.port > 0) 
				{
				sb.append(StringFormatter.concat(new String[] { ":", MemberPair.formatInt32(this.port) }));
				}
			}

		// A '/' is inserted only when a non-empty path lacks a leading slash and the text so far
		// does not end in one.
		if (!StringFormatter.areEqual(path, StringFormatter.EMPTY)
				&& sb.charAt(sb.getLength() - 1) != '/' && path.length() > 0
				&& path.charAt(0) != '/') {
			sb.append('/');
		}

		sb.append(path);
		sb.append(query);
		sb.append(fragment);

		return sb.toString();
	}

	// #endregion
}
