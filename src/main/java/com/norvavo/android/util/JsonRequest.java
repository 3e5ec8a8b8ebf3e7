/*
 * Prepares and reads a JSON POST request on top of AbstractRequest, which supplies the connection
 * and the write and pipe helpers used here. Network gets one from its RequestProvider and calls
 * connect, writeData and readData in that order, then disconnect. setConnectionParams fills the
 * Authorization header with either per-request Basic credentials or the configured application
 * key.
 */
package com.norvavo.android.util;

import android.util.Base64;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;

class JsonRequest extends AbstractRequest {

    /**
     * Both login and password must be non-null for Basic authentication; if either is null,
     * setConnectionParams falls back to the application key.
     */
    private String login;
    private String password;

    JsonRequest(URL url, String login, String password) {
        super(url);
        this.login = login;
        this.password = password;
    }

    @Override
    public void setConnectionParams() {
        if (connection != null) {
            try {
                connection.setRequestMethod("POST");
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);

            if (login != null && password != null) {
                // NO_WRAP keeps the Base64 of "login:password" on a single line, as a header value
                // must be.
                String authorization = "Basic " + Base64.encodeToString((login + ":" + password).getBytes(), Base64.NO_WRAP);
                connection.setRequestProperty("Authorization", authorization);
            }
            else {
                Configuration config = DaggerInjector.get().getConfiguration();
                connection.setRequestProperty("Authorization", "AppKey " + config.apiKey);
            }
        }
    }

    public void writeData(String data) throws IOException {
        write(data);
    }

    @Override
    public String readData() throws IOException {
        InputStream inputStream;
        try {
            // HttpURLConnection throws here for error statuses such as 4xx or 5xx; the error
            // stream then still yields the server's reply body.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        // Returning an empty string instead of null means a missing body shows up later as a JSON
        // parse failure in Network.sendRequest.
        if (inputStream == null) {
            return "";
        }

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringWriter writer = new StringWriter();
        pipe(bufferedReader, writer);

        return writer.toString();
    }

}
