package app.net.request;

import java.net.Proxy;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class RequestLine {
    /**
     * Returns the request line, like "GET / HTTP/1.1".
     */
    public static String requestLine(Request request, Proxy.Type proxyType) {
        StringBuilder result = new StringBuilder();
        result.append(request.g());
        result.append(' ');
        // The absolute URL is sent only for plain HTTP through an HTTP proxy, so the proxy can
        // route it. HTTPS or a direct connection gets just the path and query.
        if (shouldUseFullUrl(request, proxyType)) {
            result.append(request.url());
        } else {
            result.append(requestPath(request.url()));
        }
        result.append(" HTTP/1.1");
        return result.toString();
    }

    private static boolean shouldUseFullUrl(Request request, Proxy.Type proxyType) {
        return !request.isHttps() && proxyType == Proxy.Type.HTTP;
    }

    /**
     * Returns the path of the URL, followed by '?' and the query string if the URL has one.
     */
    public static String requestPath(HttpUrl url) {
        String path = url.h();
        String query = url.j();
        // Only a null query drops the '?'. A non-null query, even an empty one, keeps it.
        return (query != null) ? (path + '?' + query) : path;
    }
}
