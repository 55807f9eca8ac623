/*
 * Creates MessageDispatcher objects, which need no dependencies. create returns one shared factory
 * from InstanceHolder, whose class the JVM initializes once, thread-safely, on first use. get
 * still builds a new dispatcher on every call.
 */
package com.torrifen.app.ui.screens.main;

import dagger.internal.Factory;

public final class MessageDispatcher_Factory implements Factory<MessageDispatcher> {
  @Override
  public MessageDispatcher get() {
    return newInstance();
  }

  public static MessageDispatcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessageDispatcher newInstance() {
    return new MessageDispatcher();
  }

  private static final class InstanceHolder {
    private static final MessageDispatcher_Factory INSTANCE = new MessageDispatcher_Factory();
  }
}
