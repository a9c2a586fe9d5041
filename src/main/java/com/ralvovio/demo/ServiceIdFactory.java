/*
 * Supplies Service objects to Dagger: get() delegates to ServiceModule.service(), and a null
 * result makes it throw an exception.
 */
package com.ralvovio.demo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceIdFactory implements Factory<Service> {
  public static ServiceIdFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Service provideService() {
    return Preconditions.checkNotNull(ServiceModule.service(), 
      "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Service get() {
    return provideService();
  }

  /**
   * The JVM initializes this holder on the first create() call, so the singleton is created
   * lazily.
   */
  private static final class InstanceHolder {
    private static final ServiceIdFactory INSTANCE = new ServiceIdFactory();
  }
}
