package com.norvavo.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Helper class for an HTTP request
 *
 * <p>Helper methods for pipes and HTTP requests
 */
public abstract class AbstractRequest {

  /**
   * 16 KiB, used for both the byte and the char buffers in pipe(). Because it is a non-final
   * static, a change affects every request.
   */
  protected static int BUF_SIZE = 16 * 1024;
  protected HttpURLConnection connection;
  protected OutputStream os;
  protected UrlWrapper urlWrapper;

  /**
   * CTOR
   *
   * @param url base URL used to access the API
   */
  protected AbstractRequest(URL url) {
    this.urlWrapper = new UrlWrapper(url);
  }

  /**
   * Connect to the API
   */
  protected void connect() throws IOException {
    // Drops any earlier stream and connection first, so connect() can be called again on the same
    // request.
    disconnect();

    connection = (HttpURLConnection) urlWrapper.openConnection();
    // Request properties must be set before getOutputStream() connects. HttpURLConnection refuses
    // that call unless setConnectionParams() enabled output.
    setConnectionParams();

    os = connection.getOutputStream();
  }

  /**
   * Disconnect from the API
   */
  public void disconnect() throws IOException {
    // The stream is closed before the connection is dropped. Both are nulled, so a second
    // disconnect() does nothing.
    if (os != null) {
      os.close();
      os = null;
    }

    if (connection != null) {
      connection.disconnect();
      connection = null;
    }
  }

  /**
   * Check if the URL uses an HTTP-based protocol
   *
   * @return true if the protocol starts with "http"
   */
  public boolean isValid() {
    String protocol = urlWrapper.getProtocol();
    // Accepts http and https in any case, e.g. "HTTPS".
    return protocol.toLowerCase().startsWith("http");
  }

  /**
   * Utility function for writing a new line to the output stream
   */
  protected void newline() throws IOException {
    write("\r\n");
  }

  /**
   * Read data from the configured API
   *
   * @return string that contains all of the available response content
   */
  public abstract String readData() throws IOException;

  /**
   * Sets base connection parameters prior to connection.
   */
  protected abstract void setConnectionParams();

  /**
   * Utility function for writing a string to the output stream
   *
   * @param s string to write
   */
  protected void write(String s) throws IOException {
    // Uses the platform default charset, and is valid only after connect() has opened os.
    os.write(s.getBytes());
  }

  /**
   * Pipes all data from an input stream to an output stream without optional callback for progress
   * reporting
   */
  protected void pipe(InputStream is, OutputStream os) throws IOException {
    pipe(is, os, null);
  }

  /**
   * Pipes all data from an input stream to an output stream with optional callback for progress reporting
   */
  protected void pipe(InputStream is, OutputStream os, FileUploadRequest.FileUploadProgressCallback callback) throws IOException {
    int len;

    byte[] buf = new byte[BUF_SIZE];
    // read returns -1 only at end of stream. The callback receives each chunk's length, not a
    // running total.
    while ((len = is.read(buf)) != -1) {
      os.write(buf, 0, len);
      if (callback != null) callback.uploadProgress(len);
    }

    os.flush();
  }

  /**
   * Pipes all data from a Reader to a writer
   */
  protected void pipe(Reader reader, Writer writer) throws IOException {
    int len;

    char[] buf = new char[BUF_SIZE];
    while ((len = reader.read(buf)) != -1) {
      writer.write(buf, 0, len);
    }

    writer.flush();
  }

  /**
   * Represents a wrapped URL
   */
  public static class UrlWrapper {
    URL url;

    public UrlWrapper(URL newUrl) {
      this.url = newUrl;
    }

    public String getProtocol() {
      return url.getProtocol();
    }

    public URLConnection openConnection() throws IOException {
      return this.url.openConnection();
    }
  }
}
