package com.norvavo.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for sending API requests with file attachments
 */
public class FileUploadRequest extends AbstractRequest {

  private static Random random = new Random();
  String boundary;

  /**
   * CTOR
   *
   * @param newUrl base URL used to access the API
   */
  public FileUploadRequest(URL newUrl) {
    super(newUrl);
    // Three base-36 longs after 27 dashes make the boundary unlikely to occur in field or file
    // data. Each delimiter line adds two more dashes in front.
    boundary = "---------------------------" + randomString() + randomString() + randomString();
  }

  /**
   * Utility function for writing a boundary to an output stream
   */
  private void boundary() throws IOException {
    write("--");
    write(boundary);
  }

  /**
   * Utility function for getting a Content-Disposition header for a form field
   *
   * @param name parameter name
   * @return string containing the header
   */
  private String getContentDisposition(String name) {
    return String.format("Content-Disposition: form-data; name=\"%s\"", name);
  }

  /**
   * Utility function for getting a Content-Disposition header for a file field
   *
   * @param name name of the header parameter
   * @param file file to attach
   * @return string containing the header for the file
   */
  private String getContentDisposition(String name, File file) {
    return String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"", name, file.getName());
  }

  /**
   * Utility function for getting a Content-Type header with the MIME type of the file
   *
   * @param file the file to attach
   * @return string containing the Content-Type header for the file
   */
  private String getContentType(File file) {
    String mimeType = MimeMap.forFile(file).mimeType;
    return String.format("Content-Type: %s", mimeType);
  }

  /**
   * Returns a random string
   *
   * @return random string
   */
  protected static String randomString() {
    // Base 36 of a signed long, so the text may start with '-' and has up to 13 digits.
    return Long.toString(random.nextLong(), 36);
  }

  /**
   * @return always an empty string
   */
  @Override public String readData() {
    return "";
  }

  @Override public void setConnectionParams() {
    if (connection != null) {
      // The Content-Type header must carry the same boundary written in the body, or the parts
      // cannot be split.
      connection.setInstanceFollowRedirects(true);
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type",
          "multipart/form-data; boundary=" + this.boundary);
    }
  }

  /**
   * Writes a file part and finishes the request; does nothing if the file is null
   *
   * @param paramName  name of the API parameter
   * @param file       file attachment
   * @param onProgress function for callback status updates
   */
  public void writeData(String paramName, File file, FileUploadProgressCallback onProgress) throws IOException {

    // A null file writes nothing, and no response is read.
    if (file != null) {
      boundary();
      newline();
      write(getContentDisposition(paramName, file));
      newline();
      write(getContentType(file));
      newline();
      newline();

      FileInputStream fis = null;
      try {
        fis = new FileInputStream(file);
        // os is the stream opened by connect(), so connect() must run before any write method.
        pipe(fis, os, onProgress);
      } finally {
        if (fis != null) {
          fis.close();
        }
      }

      newline();

      writeEnding();
    }
  }

  /**
   * Writes the closing delimiter, then reads the response. getInputStream() completes the request,
   * so no part can be written after this.
   */
  public String writeEnding() throws IOException {
    boundary();
    write("--");
    newline();

    InputStream is = null;
    try {
      is = connection.getInputStream();
      return Network.readResponse(is);
    } finally {
      if (is != null) is.close();
    }
  }

  /**
   * Writes a file part under the parameter name "file"
   *
   * @param paramName  name of the API parameter
   * @param file       file attachment
   * @param onProgress function for callback status updates
   */
  public void writeFile(String paramName, File file, FileUploadProgressCallback onProgress)
      throws IOException {
    // Leaves the body open for further parts. The caller finishes it with writeEnding().
    boundary();
    newline();
    write(getContentDisposition("file", file));
    newline();
    write(getContentType(file));
    newline();
    newline();

    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      pipe(fis, os, onProgress);
    } finally {
      if (fis != null) {
        fis.close();
      }
    }

    newline();
  }

  /**
   * Writes each JSON entry as a form-data part
   *
   * @param params parameters to use as POST parameters for the request
   */
  public void writeParams(JSONObject params) throws IOException, JSONException {
    // Values go through getString, so numbers and booleans are sent as their text form. Keys
    // follow the JSONObject's iteration order.
    for (Iterator<String> it = params.keys(); it.hasNext(); ) {
      String key = it.next();
      String val = params.getString(key);

      boundary();
      newline();
      write(getContentDisposition(key));
      newline();
      newline();
      write(val);
      newline();
    }
  }

  /**
   * Callback for upload progress reporting
   */
  public interface FileUploadProgressCallback {
    /**
     * bytes is the size of the chunk just written, not a running total.
     */
    void uploadProgress(int bytes);
  }
}
