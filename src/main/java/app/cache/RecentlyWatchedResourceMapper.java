/*
 * Maps each resource from the recently-watched fetcher. A Failure becomes a Success holding an
 * empty RecentlyWatched for this session, so observers never receive the failure. Every other
 * resource is returned unchanged.
 */
package app.cache;

import logging.Logger2;

import com.sellanor.core.model.RecentlyWatched;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.core2.Failure;
import app.core2.Resource;
import app.core2.Success;

final class RecentlyWatchedResourceMapper extends Lambda implements Function1 {

    final String sessionId;

    RecentlyWatchedResourceMapper(String sessionId) {
        super(1);
        this.sessionId = sessionId;
    }

    public final Resource mapResource(Resource resource) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        Logger2.log("asLiveData: resource = " + resource);
        return resource instanceof Failure
                ? new Success(new SessionData(sessionId, new RecentlyWatched(CollectionsKt.emptyList()))) : resource;
    }

    @Override
    public Object invoke(Object value) {
        return this.mapResource((Resource) value);
    }
}
