/*
 * Combines a database source and a network call into one LiveData of Loading, Success or Failure
 * results. The constructor emits Loading with no data and waits for the first database value.
 * shouldFetch then either keeps relaying the database or starts fetchFromNetwork. A successful
 * response is processed and saved on the disk executor, then the database is reloaded on the main
 * thread and its value published. Subclasses supply the loaders, the save step and the fetch rule;
 * onFetchFailed and processResponse are optional hooks.
 */
package app.core2;

import app.res.AppExecutors;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.sellanor.core.model.ApiResponse;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkBoundResource<T> {
   private final AppExecutors appExecutors;
   private final MediatorLiveData<Resource<T>> mediatorLiveData;

   public NetworkBoundResource(AppExecutors appExecutors) {
      Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
      this.appExecutors = appExecutors;
      this.mediatorLiveData = new MediatorLiveData<>();
      this.mediatorLiveData.setValue(new Loading<>((T)null));
      LiveData<T> dbSource = this.loadFromDb();
      // The first database value decides whether to fetch from the network
      this.mediatorLiveData.addSource(dbSource, data -> {
         // Removed first because MediatorLiveData rejects re-adding a source with a different
         // observer, and both branches add dbSource again.
         this.mediatorLiveData.removeSource(dbSource);
         if (this.shouldFetch(data)) {
            this.fetchFromNetwork(dbSource);
         } else {
            this.mediatorLiveData.addSource(dbSource, newData -> {
               // Null database values are skipped here, so this path never publishes a Success
               // holding null.
               if (newData != null) {
                  this.setResultValue(new Success<>(newData));
               }
            });
         }
      });
   }

   private final void fetchFromNetwork(LiveData<T> dbSource) {
      LiveData<ApiResponse<T>> networkSource = this.loadDbSource();
      // While the request runs, each database value is republished as Loading carrying that cached
      // data.
      this.mediatorLiveData.addSource(dbSource, newData -> this.setResultValue(new Loading<>(newData)));
      this.mediatorLiveData.addSource(networkSource, result -> {
         ApiResponse<T> response = result;
         // Both sources are dropped once a result arrives, so later network values are ignored and
         // dbSource can be added again below.
         this.mediatorLiveData.removeSource(networkSource);
         this.mediatorLiveData.removeSource(dbSource);
         if (response != null && response.isSuccessful()) {
            Executor executor = this.appExecutors.diskIO();
            executor.execute(() -> this.processAndSave(response));
         } else {
            this.onFetchFailed();
            // Failure carries the latest database data and the response code, or -1 when no
            // response arrived.
            this.mediatorLiveData.addSource(dbSource, newData -> this.setResultValue(new Failure<>(newData, response != null ? response.code : -1)));
         }
      });
   }

   // Runs on the disk executor, then reloads from the database on the main thread
   private final void processAndSave(ApiResponse<T> response) {
      // The default processResponse returns the response body; a null result skips saving but
      // still reloads.
      T processedData = this.processResponse(response);
      if (processedData != null) {
         this.saveCallResult(processedData);
      }

      this.appExecutors.mainThread().execute(() -> this.mediatorLiveData.addSource(this.loadFromDb(), newData -> {
         if (newData != null) {
            this.setResultValue(new Success<>(newData));
         } else {
            // A null reload after a successful response becomes a Failure with that response's
            // code.
            this.setResultValue(new Failure<>(newData, response.code));
         }
      }));
   }

   private final void setResultValue(Resource<T> value) {
      // Skips a value that is equal (null-safe equals) to the current one, so observers are not
      // notified again for the same result.
      if (!Intrinsics.areEqual(this.mediatorLiveData.getValue(), value)) {
         this.mediatorLiveData.setValue(value);
      }
   }

   public final LiveData<Resource<T>> asLiveData() {
      return this.mediatorLiveData;
   }

   protected void onFetchFailed() {
   }

   protected T processResponse(ApiResponse<T> response) {
      Intrinsics.checkNotNullParameter(response, "response");
      return response.body;
   }

   protected abstract LiveData<ApiResponse<T>> loadDbSource();

   protected abstract LiveData<T> loadFromDb();

   protected abstract void saveCallResult(T data);

   protected abstract boolean shouldFetch(T data);
}
