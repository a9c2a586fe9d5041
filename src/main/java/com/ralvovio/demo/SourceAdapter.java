/*
 * Adapts a Single source for Observable subscribers. Each subscription wraps the subscriber and
 * adds the wrapper to it, so unsubscribing reaches it, then starts the source.
 */
package com.ralvovio.demo;

import rx.Observable;
import rx.Single;
import rx.Subscriber;

public final class SourceAdapter<T> implements Observable.OnSubscribe<T> {
   final Single.OnSubscribe<T> source;

   public SourceAdapter(Single.OnSubscribe<T> source) {
      this.source = source;
   }

   @Override
   public void call(Subscriber<? super T> subscriber) {
      WrappedSingleSubscriber wrapper = new WrappedSingleSubscriber(subscriber);
      subscriber.add(wrapper);
      this.source.call(wrapper);
   }
}
