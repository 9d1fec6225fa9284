package com.belvovio.signature.internal.app.ms.System.Net;

/// <summary>
/// This class has 3 sub-classes: FtpMethods, HttpMethods, RestrictedHttpMethods
/// Each class contains static fields that specify the request method
/// strings for that protocol.
/// </summary>
public class WebMethods {
    /// <summary>
    /// FTP request methods
    /// </summary>
    public static class FtpMethods {
        /**
         * Each value is the exact upper-case method string, so compare against these constants
         * rather than retyping the text.
         */
        public static final String Retr = "RETR";
        public static final String Nlst = "NLST";
        public static final String Stor = "STOR";
        public static final String Dele = "DELE";
        public static final String Appe = "APPE";
        public static final String Size = "SIZE";
        public static final String Stou = "STOU";
        public static final String Mkd = "MKD";
        public static final String Rmd = "RMD";
        public static final String List = "LIST";
        public static final String Mdtm = "MDTM";
        public static final String Pwd = "PWD";
        public static final String Rename = "RENAME";
    }

    /// <summary>
    /// HTTP request methods
    /// </summary>
    public static class HttpMethods {
        /**
         * The HTTP set adds CONNECT, HEAD, POST and MKCOL to the two methods the restricted set
         * allows.
         */
        public static final String Get = "GET";
        public static final String Connect = "CONNECT";
        public static final String Head = "HEAD";
        public static final String Put = "PUT";
        public static final String Post = "POST";
        public static final String MkCol = "MKCOL";
    }

    /// <summary>
    /// Restricted set of HTTP request methods
    /// </summary>
    public static class RestrictedHttpMethods {

        /**
         * Same strings as the matching HttpMethods fields, so a value from either class compares
         * equal by value.
         */
        public static final String Get = "GET";
        public static final String Put = "PUT";
    }
}
