/*
 * Sends authenticated, blocking HTTP calls with OkHttp and turns the replies into JSON or text.
 * Every request starts from requestBuilder, which adds basic-auth, API, platform and client-time
 * headers, plus the session hash when one exists. get, post and patch share execute2, which
 * resolves relative paths against the base URL and throws HttpException for status 300 and above.
 * getText skips both steps and passes any unread-count header to CarnivalMessage.
 */
package com.belmenia.sdk;

import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.Date;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class HttpApiClient implements ApiClient {

  private static final String TAG = ApiClient.class.getSimpleName();
  private OkHttpClient httpClient = new OkHttpClient();
  /**
   * Raw credential string that authToken splits. It is null after the no-argument constructor,
   * which gives a Basic header with an empty user and password.
   */
  private String credentials;

  public HttpApiClient() {
  }

  public HttpApiClient(String credentials) {
    this();
    this.credentials = credentials;
  }

  /**
   * A path not starting with "http" (which also covers https) is appended to the base URL, so
   * "/users" becomes the base URL plus "/users". Null, empty and absolute URLs pass through
   * unchanged.
   */
  private String resolveUrl(String url) {
    if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
      return ApiUrls.getBaseUrl() + url;
    }
    return url;
  }

  private String timestamp() {
    return String.valueOf(new Date().getTime());
  }

  /**
   * Precondition: non-empty credentials are at least twelve characters long. The first twelve
   * become the user id and the rest the password, encoded into an HTTP Basic header.
   */
  private String authToken() {
    String uid = "";
    String pass = "";

    if (!TextUtils.isEmpty(credentials)) {
      uid = credentials.substring(0, 12);
      pass = credentials.substring(12);
    }

    return Credentials.basic(uid, pass);
  }


  /**
   * A null body sends no request body, as GET requires.
   */
  private JSONObject execute2(String method, String path, JSONObject body) throws IOException {
    RequestBody bodyRequest = null;
    if (body != null) {
      bodyRequest = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
          JSONObjectInstrumentation.toString(body));
    }

    Request.Builder builder = this.requestBuilder()
        .method(method, bodyRequest)
        .url(resolveUrl(path));
    Request request;
    // Here builder is a non-null Request.Builder, so the test is false and the request is built
    // through the instrumentation wrapper; the same holds for the client below.
    if (!(builder instanceof Request.Builder)) {
      request = builder.build();
    } else {
      request = OkHttp3Instrumentation.build(builder);
    }

    Response response;
    OkHttpClient client = this.httpClient;
    if (!(client instanceof OkHttpClient)) {
      response = client.newCall(request).execute();
    } else {
      response = OkHttp3Instrumentation.newCall(client, request).execute();
    }

    // Any status of 300 or more, redirects included, closes the response before throwing. Code and
    // message stay readable after close.
    if (response.code() >= 300) {
      response.close();
      Carnival.getLogger()
          .debug("Carnival", "Request unsuccessful: " + response.code() + " " + response.message());
      throw new HttpException(response.code(),
          "Request unsuccessful: " + response.code() + " " + response.message());
    }

    String bodyResponse = response.body().string();
    JSONObject json;
    // An empty or non-JSON body, such as a 204 reply, yields an empty JSONObject instead of an
    // exception.
    try {
      json = new JSONObject(bodyResponse);
    } catch (JSONException e) {
      json = new JSONObject();
    }
    return json;
  }

  @Override
  public JSONObject get(String path) throws IOException {
    return this.execute2("GET", path, null);
  }

  @Override
  public JSONObject post(String path, JSONObject body) throws IOException {
    return this.execute2("POST", path, body);
  }

  @Override
  public String getText(String path) throws IOException {
    // The path is used exactly as given, so callers pass an absolute URL.
    Request.Builder builder = this.requestBuilder()
        .method("GET", null)
        .addHeader("Accept", "text/html")
        .url(path);
    Request request;
    if (!(builder instanceof Request.Builder)) {
      request = builder.build();
    } else {
      request = OkHttp3Instrumentation.build(builder);
    }

    Response response;
    OkHttpClient client = this.httpClient;
    if (!(client instanceof OkHttpClient)) {
      response = client.newCall(request).execute();
    } else {
      response = OkHttp3Instrumentation.newCall(client, request).execute();
    }
    // When present, the unread-count header is forwarded to CarnivalMessage before the body is
    // read.
    String count = response.header("X-CARNIVAL-UNREAD-COUNT");
    if (!TextUtils.isEmpty(count)) {
      CarnivalMessage.updateUnreadCount(Integer.parseInt(count));
    }
    return response.body().string();
  }

  @Override
  public JSONObject patch(String path, JSONObject body) throws IOException {
    return this.execute2("PATCH", path, body);
  }

  /**
   * The session hash is read from the lifecycle tracker when the builder is made, so each request
   * carries the hash current at that moment. X-CLIENT-TIME is epoch milliseconds.
   */
  public Request.Builder requestBuilder() {
    SessionTracker sessionTracker = Carnival.getInstance().getLifecycleTracker();
    String sessionHash = sessionTracker != null ? sessionTracker.getSessionHash() : null;
    Request.Builder builder = new Request.Builder()
        .addHeader("Authorization", this.authToken())
        .addHeader("X-Carnival-Api", "7")
        .addHeader("X-Carnival-Platform", "Android")
        .addHeader("X-CLIENT-TIME", this.timestamp());

    if (!TextUtils.isEmpty(sessionHash)) {
      builder.addHeader("X-CARNIVAL-SESSION-HASH", sessionHash);
    }
    return builder;
  }
}
