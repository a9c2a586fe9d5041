/*
 * Dagger factory that supplies Service from ServiceModule.provideService, rejecting a null result
 * through checkNotNull. create returns one shared instance held in a nested holder class.
 */
package com.ralvovio.demo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderFactory implements Factory<Service> {
  @Override
  public Service get() {
    return provideInstance();
  }

  public static Service provideInstance() {
    return Preconditions.checkNotNull(ServiceModule.provideService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProviderFactory create() {
    return SingletonHolder.INSTANCE;
  }

  private static final class SingletonHolder {
    private static final ProviderFactory INSTANCE = new ProviderFactory();
  }
}
