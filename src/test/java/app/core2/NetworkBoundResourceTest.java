package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.res.AppExecutors;

import com.sellanor.core.model.ApiResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * NetworkBoundResource over an empty local source: Loading first, then Success with what the
 * network returned and was saved, or Failure with the HTTP code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkBoundResourceTest {

    // The local store and the network call; the base constructor reads them, so they live here.
    private final MutableLiveData<ApiResponse<String>> network = new MutableLiveData<>();
    private final MutableLiveData<String> db = new MutableLiveData<>((String) null);
    private String saved;

    /** A local store holding one string; empty until the network result is saved. */
    final class StringResource extends NetworkBoundResource<String> {
        StringResource() {
            super(AppExecutors.INSTANCE);
        }

        @Override
        protected LiveData<ApiResponse<String>> loadDbSource() {
            return network;
        }

        @Override
        protected LiveData<String> loadFromDb() {
            return saved == null ? db : new MutableLiveData<>(saved);
        }

        @Override
        protected void saveCallResult(String data) {
            saved = data;
        }

        @Override
        protected boolean shouldFetch(String data) {
            return data == null;
        }
    }

    private static List<Resource<String>> observe(StringResource resource) {
        List<Resource<String>> values = new ArrayList<>();
        resource.asLiveData().observeForever(values::add);
        return values;
    }

    /** Lets the disk executor finish what it was given, then runs what it posted to the main thread. */
    private static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AppExecutors.INSTANCE.diskIO().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingThenSuccess() throws Exception {
        StringResource resource = new StringResource();
        List<Resource<String>> values = observe(resource);
        assertEquals(Arrays.asList(new Loading<String>(null)), values);

        network.setValue(new ApiResponse<>(200, "catalog", null));
        settle();

        assertEquals("catalog", saved);
        assertEquals(Arrays.asList(new Loading<String>(null), new Success<>("catalog")), values);
    }

    @Test
    public void loadingThenFailure() throws Exception {
        StringResource resource = new StringResource();
        List<Resource<String>> values = observe(resource);

        network.setValue(new ApiResponse<String>(503, null, "unavailable"));
        settle();

        assertEquals(null, saved);
        assertEquals(Arrays.asList(new Loading<String>(null), new Failure<String>(null, 503)), values);
    }
}
