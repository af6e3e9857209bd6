/*
 * Requests image strings from the ApiFacade, sized to a share of the display. Each call copies the
 * display size and, if asked, squares it to the longer side. It then multiplies width and height
 * by the given fractions, truncates them to int, and passes the key and pixel size to the
 * repository. The WithDefaults statics supply Kotlin-style default arguments chosen by mask bits.
 */
package app.core2;

import android.graphics.Point;
import api.ApiFacade;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageUrlBuilder {
    private final Point displaySize;
    private final ApiFacade dataRepository;
    public static final ImageUrlBuilder.ImageUrlBuilderCompanion companion = new ImageUrlBuilder.ImageUrlBuilderCompanion((DefaultConstructorMarker)null);

    /**
     * Mask bit 2 sets widthUsage to 0, bit 4 sets heightUsage to 0 and bit 8 clears square. Bit 1
     * is not tested, so name always comes from the caller, and marker is ignored.
     */
    public static String buildImageUrlWithDefaults(ImageUrlBuilder builder, String name, float widthUsage, float heightUsage, boolean square, int mask, Object marker) {
        if ((mask & 2) != 0) {
            widthUsage = 0.0F;
        }

        if ((mask & 4) != 0) {
            heightUsage = 0.0F;
        }

        if ((mask & 8) != 0) {
            square = false;
        }

        return builder.buildImageUrl(name, widthUsage, heightUsage, square);
    }

    private final Point computeDisplaySize(boolean square) {
        // The method works on a copy, so squaring never alters the stored displaySize.
        Point point = new Point(this.displaySize.x, this.displaySize.y);
        if (square) {
            // For example, 1080x1920 becomes 1920x1920.
            point.x = point.y = Math.max(point.x, point.y);
        }

        return point;
    }

    /**
     * The mask bits are handled the same way as in buildImageUrlWithDefaults.
     */
    public static String buildThumbnailUrlWithDefaults(ImageUrlBuilder builder, String imageKey, float widthUsage, float heightUsage, boolean square, int mask, Object marker) {
        if ((mask & 2) != 0) {
            widthUsage = 0.0F;
        }

        if ((mask & 4) != 0) {
            heightUsage = 0.0F;
        }

        if ((mask & 8) != 0) {
            square = false;
        }

        return builder.buildThumbnailUrl(imageKey, widthUsage, heightUsage, square);
    }

    public final String buildImageUrl(String name, float widthUsage, float heightUsage, boolean square) {
        Intrinsics.checkNotNullParameter(name, "name");
        Point displaySize = this.computeDisplaySize(square);
        // The cast truncates toward zero: for example, 1080 * 0.33 = 356.4 gives 356, and a usage
        // of 0 gives 0.
        int width = (int)((float)displaySize.x * widthUsage);
        int height = (int)((float)displaySize.y * heightUsage);
        return this.dataRepository.getCmsString(name, width, height);
    }

    /**
     * Kotlin callers' default form: no height share and not square.
     */
    public final String buildImageUrl(String name, float widthUsage) {
        return this.buildImageUrl(name, widthUsage, 0.0F, false);
    }

    public final String buildThumbnailUrl(String imageKey, float widthUsage, float heightUsage, boolean square) {
        Intrinsics.checkNotNullParameter(imageKey, "imageKey");
        Point displaySize = this.computeDisplaySize(square);
        int width = (int)((float)displaySize.x * widthUsage);
        int height = (int)((float)displaySize.y * heightUsage);
        // This differs from buildImageUrl only in calling getCmsValue instead of getCmsString.
        return this.dataRepository.getCmsValue(imageKey, width, height);
    }

    public ImageUrlBuilder(ApiFacade dataRepository, Point displaySize) {
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(displaySize, "displaySize");
        this.dataRepository = dataRepository;
        // The Point is stored by reference, so changes the caller makes to it affect later sizes.
        this.displaySize = displaySize;
    }

    public static final class ImageUrlBuilderCompanion {
        private ImageUrlBuilderCompanion() {
        }

        public ImageUrlBuilderCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
