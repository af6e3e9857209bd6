package app.factory;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's image loader: Glide's request manager (load(url).placeholder(id).into(view)).
 * ComponentLookupKt.getComponent hands one back for a context; with(context) does the same.
 */
public class ImageLoader extends RequestManager {
    public ImageLoader(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public static ImageLoader with(Context context) {
        return ComponentLookupKt.getComponent(context);
    }
}
