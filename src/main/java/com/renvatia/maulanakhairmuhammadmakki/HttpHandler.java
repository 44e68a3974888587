/*
 * Fetches a url with a blocking GET and returns its whole body decoded as UTF-8.
 */
package com.renvatia.maulanakhairmuhammadmakki;

import java.net.URL;
import java.util.Scanner;

/**
 * Fetches a url's body for the online list.
 */
public class HttpHandler {

    /** Returns the body of a GET of reqUrl, or null on any failure. */
    public String makeServiceCall(String reqUrl) {
        try (Scanner body = new Scanner(new URL(reqUrl).openStream(), "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so next() reads to the end; an
            // empty body throws here and gives null.
            return body.useDelimiter("\\A").next();
        } catch (Exception e) {
            return null;
        }
    }
}
