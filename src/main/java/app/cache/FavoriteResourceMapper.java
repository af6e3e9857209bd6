/*
 * Maps each resource from the favorites fetcher. Any Failure is replaced by a Success holding an
 * empty FavoriteList for this session, so observers see an empty list instead of the failure.
 * Every other resource, including loading states, passes through unchanged.
 */
package app.cache;

import logging.Logger2;

import com.sellanor.core.model.FavoriteList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.core2.Failure;
import app.core2.Resource;
import app.core2.Success;

final class FavoriteResourceMapper extends Lambda implements Function1 {

    final String sessionId;

    FavoriteResourceMapper(String sessionId) {
        super(1);
        this.sessionId = sessionId;
    }

    public final Resource mapResource(Resource resource) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        Logger2.log("asLiveData: resource = " + resource);
        return resource instanceof Failure
                ? new Success(new SessionData(sessionId, new FavoriteList(CollectionsKt.emptyList()))) : resource;
    }

    @Override
    public Object invoke(Object value) {
        return this.mapResource((Resource) value);
    }
}
