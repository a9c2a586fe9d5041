package com.ralvovio.demo;

import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.ParameterizedType;

import retrofit2.Retrofit;

public class LazyRemoteLoader<T> {
   private static Feature[] parserFeatures = new Feature[]{Feature.UseObjectArray};
   private T cachedValue;
   private Class<T> valueType;

   LazyRemoteLoader() {
      this.valueType = (Class<T>)((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
   }

   private Retrofit.Builder createRetrofitBuilder() {
      return new Retrofit.Builder()
         .OooO00o(RetrofitAdapterFactory.create())
         .OooO0O0(FastJsonConverterFactory.create().setParserFeatures(parserFeatures))
         .OooO0Oo(RemoteConfigRepository.INSTANCE.getBaseUrl());
   }

   private Retrofit createRetrofit() {
      HttpClient.Builder clientBuilder = ServiceFactory.newClientBuilder();
      return createRetrofitBuilder().OooO0oO(clientBuilder.addInterceptor(RequestInterceptor.create()).addInterceptor(ResponseInterceptor.create()).build()).OooO0o0();
   }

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
