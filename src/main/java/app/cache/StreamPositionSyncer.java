/*
 * Success callback for fetchStreamPositions. It walks the received StreamPositionList and, for
 * each position that has an episode id, hands that id and its position in seconds to the
 * DownloadsRepository held by StreamPositionCache.
 */
package app.cache;

import app.download.DownloadsRepository;

import com.sellanor.core.model.StreamPosition;
import com.sellanor.core.model.StreamPositionList;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StreamPositionSyncer extends Lambda implements Function1 {

    public static final StreamPositionSyncer INSTANCE = new StreamPositionSyncer();

    StreamPositionSyncer() {
        super(1);
    }

    public final void syncDownloadPositions(StreamPositionList list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Iterator iterator = list.getStreamPositions().iterator();

        while (iterator.hasNext()) {
            StreamPosition position = (StreamPosition) iterator.next();
            String episodeId = position.getEpisodeId();
            // Positions without an episode id are skipped. For example, a list of three with one
            // null id updates two downloads.
            if (episodeId != null) {
                // The repository is looked up per position, so an uninitialized repository throws
                // only at the first position that has an id, and an empty list passes without a
                // check.
                DownloadsRepository downloadsRepository = StreamPositionCache.getDownloadsRepository();
                if (downloadsRepository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("downloadsRepository");
                }
                downloadsRepository.updatePosition(episodeId, position.getPositionSecs());
            }
        }

    }

    @Override
    public Object invoke(Object p1) {
        this.syncDownloadPositions((StreamPositionList) p1);
        return Unit.INSTANCE;
    }
}
