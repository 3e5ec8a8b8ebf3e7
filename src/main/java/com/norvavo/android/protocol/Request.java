package com.norvavo.android.protocol;

/**
 * Body of an API call. ApiAdapter sends the text returned by toJson as the request body.
 */
public interface Request {

    String toJson();
}
