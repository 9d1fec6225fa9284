package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.Net.NetCredentials;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.Strings;

/**
    Contains credentials to access the Project Server.
*/
public final class ProjectServerCredentials {
	/**
        Initializes instance of the ProjectServerCredentials class.
        
        @param siteUrl The URL site of the Project Server.
        @param authToken The authorization token.
	*/
	public ProjectServerCredentials(String siteUrl, String authToken) {
		if (siteUrl == null) {
			throw new ArgumentNullException(die.a(new byte[]{}));
		}
		if (authToken == null) {
			throw new ArgumentNullException(die.a(new byte[]{}));
		}

		setSiteUrl(siteUrl);
		setAuthToken(Strings.startsWith(authToken, die.a(new byte[]{}), (short) 2)
            ? Strings.substring(authToken, 9, authToken.length() - 9)
            : authToken);
	}

    /**
        Initializes instance of the {@link ProjectServerCredentials} class.
        
        @param siteUrl The URL site of the Project Server.
        @param userName The user name.
        @param password The password.
    */
    public ProjectServerCredentials(String siteUrl, String userName, String password) {
        if (siteUrl == null) {
            throw new ArgumentNullException(die.a(new byte[]{}));
        }
        if (userName == null) {
            throw new ArgumentNullException(die.a(new byte[]{}));
        }
        if (password == null) {
            throw new ArgumentNullException(die.a(new byte[]{}));
        }
        setSiteUrl(siteUrl);
        setUserName(userName);
        setPassword(password);
    }

    /**
	    Gets the authorization token.
	*/
	public final String getAuthToken() {
		return authToken;
	}

	final void setAuthToken(String value) {
		authToken = value;
	}

	private String authToken;

    /**
        Credentials to be used in client authentication.
    */
    final NetCredentials getCredentials() {
        return credentials;
    }

	private NetCredentials credentials;

	
    private String password;

	/**
        Gets the password associated with the credentials.
	*/
	    
    final String getPassword() {
		return this.password;
	}

	final void setPassword(String value) {
		this.password = value;
	}

    /**
        Gets the URL site of the Project Server.
    */
    public final String getSiteUrl() {
		return this.siteUrl;
	}

	private void setSiteUrl(String value) {
		this.siteUrl = value;
	}

	private String siteUrl;

    /**
        Gets the user name associated with the credentials.
    */
    public final String getUserName() {
		return this.userName;
	}

	private void setUserName(String value) {
		this.userName = value;
	}

	private String userName;

	/**
        Returns a string that represents the current object.
        
        @return A string that represents the current object.
	*/
	@Override
	public String toString() {
		if (getCredentials() != null) {
			return Strings.concat(new String[]{});
		}
		return Strings.concat(new String[]{});
	}
}
