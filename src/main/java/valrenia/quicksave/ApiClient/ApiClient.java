package valrenia.quicksave.ApiClient;

import valrenia.quicksave.DatabaseStora.AppExecutors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiInterface. The system property "quicksave.api.base" points it
 * at another server, such as the post stand-in on this machine; callbacks run on the main thread.
 */
public class ApiClient {
    public static final String BASE_URL = "https://www.instagram.com/";

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("quicksave.api.base", BASE_URL))
                .callbackExecutor(AppExecutors.getInstance().mainThread())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
