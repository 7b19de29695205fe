package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit service for the league's upload script; replies come back on the main thread.
 */
public final class ApiClient {
    private ApiClient() {
    }

    public static ApiService create(String baseUrl) {
        // Retrofit delivers enqueue callbacks through Handler.post on the main looper, so reply
        // handlers may touch views directly.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(mainThread::post)
                .build()
                .create(ApiService.class);
    }
}
