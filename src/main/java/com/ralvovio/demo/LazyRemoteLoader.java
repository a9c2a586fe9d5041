/*
 * Builds a Retrofit service proxy for the interface named by the subclass's type argument, and
 * caches it. After clearCache, the next getOrLoad builds a new client, reading the host URL again.
 */
package com.ralvovio.demo;

import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.ParameterizedType;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class LazyRemoteLoader<T> {
   private static Feature[] parserFeatures = new Feature[]{Feature.UseObjectArray};
   private T cachedValue;
   private Class<T> valueType;

   LazyRemoteLoader() {
      // Needs a subclass that fixes T, such as an anonymous one. Without it, the cast to
      // ParameterizedType throws ClassCastException.
      this.valueType = (Class<T>)((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
   }

   private Retrofit.Builder createRetrofitBuilder() {
      return new Retrofit.Builder()
         .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
         .addConverterFactory(Retrofit2ConverterFactory.create().setParserFeatures(parserFeatures))
         .baseUrl(RemoteConfigRepository.INSTANCE.getHostUrl());
   }

   private Retrofit createRetrofit() {
      OkHttpClient.Builder clientBuilder = HttpClients.builder().cookieJar(SessionCookieJar.INSTANCE);
      return createRetrofitBuilder().client(clientBuilder.addInterceptor(SignedHttpInterceptor.create()).addInterceptor(ResponseInterceptor.create()).build()).build();
   }

   /**
    * Returns the same proxy until clearCache resets it.
    */
   protected T getOrLoad() {
      if (this.cachedValue == null) {
         this.cachedValue = this.createRetrofit().create(this.valueType);
      }

      return this.cachedValue;
   }

   void clearCache() {
      this.cachedValue = null;
   }
}
