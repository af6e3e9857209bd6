/*
 * Maps each resource from the stream-position fetcher, so a failed load reaches observers as an
 * empty position list tagged with the requested session.
 */
package app.cache;

import logging.Logger2;

import com.sellanor.core.model.StreamPositionList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.core2.Failure;
import app.core2.Resource;
import app.core2.Success;

final class SessionResourceMapper extends Lambda implements Function1 {

    final String sessionId;

    SessionResourceMapper(String sessionId) {
        super(1);
        this.sessionId = sessionId;
    }

    /**
     * Replaces a Failure with a Success holding an empty StreamPositionList for this session and
     * returns any other resource unchanged.
     */
    public final Resource mapResource(Resource resource) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        Logger2.log("asLiveData: resource = " + resource);
        return resource instanceof Failure
                ? new Success(new SessionData(sessionId, new StreamPositionList(CollectionsKt.emptyList()))) : resource;
    }

    @Override
    public Object invoke(Object value) {
        return this.mapResource((Resource) value);
    }
}
