/*
 * Declares two Retrofit GET requests against the client's base URL; the first puts an id into the
 * path, and the second sends the link as the url query parameter.
 */
package valrenia.quicksave.ApiInterface;

import valrenia.quicksave.Model.InstagramApi;
import valrenia.quicksave.Model.OembedData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("p/{id}/?__a=1")
    Call<InstagramApi> getResults(@Path("id")String linkId);

    @GET("oembed/")
    Call<OembedData> getResultOembed(
            @Query("url") String linkUr
    );
}
