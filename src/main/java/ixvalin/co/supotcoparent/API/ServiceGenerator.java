package ixvalin.co.supotcoparent.API;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ixvalin.co.supotcoparent.MyApplication;
import ixvalin.co.supotcoparent.Pubnub.GsonProvider;
import ixvalin.co.supotcoparent.R;

/**
 * Builds Retrofit clients for the REST API: the base URL comes from the api_base_url setting and
 * the models are read with GsonProvider's Gson (RealmObject fields skipped, roles read as string
 * arrays). Needs MyApplication.mMyApp, which MyApplication.onCreate sets first.
 */
public class ServiceGenerator {

    /**
     * One builder shared by all services. Every createService builds a new client from it.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    public static <S> S createService(Class<S> serviceClass) {
        // A new Retrofit on each call, reading the base URL each time. Retrofit rejects a base URL
        // that does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.mMyApp.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .client(httpClient.build())
                .build();
        return retrofit.create(serviceClass);
    }
}
