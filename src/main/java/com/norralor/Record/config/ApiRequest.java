package com.norralor.Record.config;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTPS request for HttpRequestTask: the address, the method and the POST body (form params
 * or a raw file), filled in with the status and body of the reply once it has run.
 */

public class ApiRequest {

    /**
     * Sent as X-API-KEY with every request while set.
     */
    public static String apiKey;

    public String method;

    public Map<String, String> headers;

    public HashMap<String, String> params;

    public File file;

    public int statusCode;

    public String responseBody;

    private String url;

    /**
     * The address is baseUrl followed by path; setUrl replaces it whole. A POST sends params when
     * given, otherwise the bytes of file.
     */
    public ApiRequest(String baseUrl, String method, HashMap<String, String> params, String path, File file) {
        this.url = baseUrl + path;
        this.method = method;
        this.params = params;
        this.file = file;
    }

    public URL getUrl() throws MalformedURLException {
        return new URL(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
