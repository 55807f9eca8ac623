/*
 * Registers MainScreenViewModel in two maps keyed by its class. BindsModule adds the view model
 * itself to a map of ViewModel, and KeyModule adds true under the same key, recording that the
 * class is available.
 */
package com.torrifen.app.ui.screens.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainScreenViewModel_HiltModules {
  private MainScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method has no body. Its parameter names the MainScreenViewModel binding that becomes the
     * map entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MainScreenViewModel.class)
    public abstract ViewModel binds(MainScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
