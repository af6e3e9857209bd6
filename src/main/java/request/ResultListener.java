/*
 * Callback receiving either a LoadException or a ready resource with its target.
 */
package request;

import load.LoadException;
import load.Resource;
import target.Target;

public interface ResultListener {
    void onLoadFailed(LoadException loadException);

    void onResourceReady(Resource resource, Target target);
}
