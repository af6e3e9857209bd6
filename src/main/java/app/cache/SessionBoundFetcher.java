/*
 * Base for NetworkBoundResource subclasses tied to a session. It rejects a null session id or null
 * executors and keeps the id in a private field, so each subclass stores its own copy.
 */
package app.cache;

import app.core2.NetworkBoundResource;
import app.res.AppExecutors;

import kotlin.jvm.internal.Intrinsics;

public abstract class SessionBoundFetcher extends NetworkBoundResource {

   private final String sessionId;

   public SessionBoundFetcher(String sessionId, AppExecutors appExecutors) {
      super(appExecutors);
      Intrinsics.checkNotNullParameter(sessionId, "sessionId");
      Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
      this.sessionId = sessionId;
   }
}
