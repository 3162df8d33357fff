/*
 * Lazily created singleton that owns one Retrofit instance, bound to the server address in effect
 * when it was built. getInstance compares that address with ApiConfig.BASE_URL and builds a fresh
 * client when they differ, so services created earlier stay bound to the old address. Every
 * response passes through an interceptor that unpacks gzip bodies before Gson or the chapter
 * download sees them.
 */
package com.web.ibook.util.net;

import com.web.ibook.api.BookApi;
import com.web.ibook.util.GzipUtils;
import com.web.ibook.util.config.ApiConfig;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 书城服务器的网络入口（Retrofit + Gson + RxJava2），地址取自 ApiConfig.BASE_URL
 */
public class ApiClient {
    private static ApiClient instance;

    private final String baseUrl;
    private final Retrofit retrofit;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                // 章节内容自带 Accept-Encoding 头，OkHttp 不会替它解压，在这里解压
                .addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    if (!GzipUtils.isGzipEncoded(response.headers())) {
                        return response;
                    }
                    // The content type is read before bytes() consumes the body, and the whole
                    // decompressed body is held in memory.
                    MediaType type = response.body().contentType();
                    byte[] data = GzipUtils.gunzip(response.body().bytes());
                    // Both headers described the compressed bytes, so they are dropped from the
                    // rebuilt response.
                    return response.newBuilder()
                            .removeHeader("Content-Encoding")
                            .removeHeader("Content-Length")
                            .body(ResponseBody.create(type, data))
                            .build();
                })
                .build();
        // Retrofit rejects a base URL that does not end in a slash with IllegalArgumentException.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 服务器地址改了（如测试换了端口）就重建
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null || !instance.baseUrl.equals(ApiConfig.BASE_URL)) {
            instance = new ApiClient(ApiConfig.BASE_URL);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * 章节内容的原始字节，仍是加密的，由阅读页逐字节解密
     */
    public Observable<ResponseBody> downloadChapter(String bookId, String chapterId) {
        // Each call creates a new service proxy from the current Retrofit instance.
        return create(BookApi.class).getChapterContent(bookId, chapterId);
    }
}
