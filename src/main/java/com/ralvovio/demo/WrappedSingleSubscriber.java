package com.ralvovio.demo;

import rx.SingleSubscriber;
import rx.Subscriber;
import rx.internal.producers.SingleProducer;

/**
 * RxJava's package-private SingleLiftObservableOperator.WrappedSingleSubscriber, which SourceAdapter
 * hands to the Single: its value goes to the subscriber as one item followed by completion.
 */
final class WrappedSingleSubscriber<T> extends SingleSubscriber<T> {
    final Subscriber<? super T> actual;

    WrappedSingleSubscriber(Subscriber<? super T> actual) {
        this.actual = actual;
    }

    @Override
    public void onSuccess(T value) {
        actual.setProducer(new SingleProducer<T>(actual, value));
    }

    @Override
    public void onError(Throwable error) {
        actual.onError(error);
    }
}
