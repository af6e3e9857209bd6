/*
 * Contract for calls to the service: GET, POST and PATCH return parsed JSON, and getText returns
 * raw text.
 */
package com.belmenia.sdk;

import java.io.IOException;

import org.json.JSONObject;

interface ApiClient {

  JSONObject get(String path) throws IOException;

  JSONObject post(String path, JSONObject body) throws IOException;

  String getText(String path) throws IOException;

  JSONObject patch(String path, JSONObject body) throws IOException;

}
