/*
 * Applies a function to each item of a source Observable and passes the results downstream one for
 * one. On subscribe, call wraps the downstream subscriber in a MapSubscriber, links the two
 * subscriptions and subscribes that wrapper to the source. A failing mapper ends the stream with
 * an error carrying the failing value. Later terminal events are dropped or sent to the global
 * error hook.
 */
package com.ralvovio.demo;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

public final class OperatorMap<T, R> implements Observable.OnSubscribe<R> {

    final Observable<T> source;

    final Func1<? super T, ? extends R> transformer;

    public OperatorMap(Observable<T> source, Func1<? super T, ? extends R> transformer) {
        this.source = source;
        this.transformer = transformer;
    }

    @Override
    public void call(Subscriber<? super R> o) {
        final MapSubscriber<T, R> parent = new MapSubscriber<T, R>(o, transformer);

        // Added before subscribing, so that unsubscribing downstream also unsubscribes the
        // wrapper, even while the source is still starting.
        o.add(parent);

        // unsafeSubscribe skips the SafeSubscriber wrapping that subscribe would add, and leaves
        // the terminal-event guarding to the done flag.
        source.unsafeSubscribe(parent);
    }

    static final class MapSubscriber<T, R> extends Subscriber<T> {

        final Subscriber<? super R> actual;
        final Func1<? super T, ? extends R> mapper;

        /**
         * Set once an error has been delivered, after which a second error goes to RxJavaHooks and
         * onCompleted does nothing.
         */
        boolean done;

        public MapSubscriber(Subscriber<? super R> actual,
                             Func1<? super T, ? extends R> mapper) {
            this.actual = actual;
            this.mapper = mapper;
        }

        @Override
        public void onCompleted() {
            if (done) {
                return;
            }
            actual.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxJavaHooks.onError(e);
                return;
            }
            done = true;

            actual.onError(e);
        }

        @Override
        public void onNext(T t) {
            R result;

            try {
                result = mapper.call(t);
            } catch (Throwable ex) {
                // Fatal errors are rethrown; for any other error the upstream is cancelled first,
                // then the error is reported with t attached as its last cause.
                Exceptions.throwIfFatal(ex);
                unsubscribe();
                onError(OnErrorThrowable.addValueAsLastCause(ex, t));
                return;
            }

            actual.onNext(result);
        }

        @Override
        public void setProducer(Producer p) {
            // Because each item maps to exactly one result, downstream requests are forwarded to
            // the source producer unchanged.
            actual.setProducer(p);
        }
    }
}
