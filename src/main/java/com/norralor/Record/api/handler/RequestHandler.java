package com.norralor.Record.api.handler;

/**
 * A handler kept in AppRegistry under its GUID.
 */
public interface RequestHandler {
}
