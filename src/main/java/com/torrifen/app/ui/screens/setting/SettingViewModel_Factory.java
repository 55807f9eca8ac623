/*
 * Builds SettingViewModel objects from a settings repository, a theme manager and a Context. The
 * providers are kept by the factory and resolved only inside get, once each per call, before
 * newInstance constructs the view model.
 */
package com.torrifen.app.ui.screens.setting;

import android.content.Context;

import com.torrifen.app.data.repository.SettingsRepository;
import com.torrifen.app.ui.theme.ThemeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  /**
   * Typed as a plain Context, so the view model receives whichever Context the graph binds to this
   * type.
   */
  private final Provider<Context> appContextProvider;

  public SettingViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ThemeManager> themeManagerProvider, Provider<Context> appContextProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SettingViewModel get() {
    // Arguments are resolved left to right, so if the settings repository provider throws, the
    // other two are never asked. Every successful call returns a new SettingViewModel.
    return newInstance(settingsRepositoryProvider.get(), themeManagerProvider.get(), appContextProvider.get());
  }

  public static SettingViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ThemeManager> themeManagerProvider, Provider<Context> appContextProvider) {
    return new SettingViewModel_Factory(settingsRepositoryProvider, themeManagerProvider, appContextProvider);
  }

  /**
   * The parameter order must match the SettingViewModel constructor. Because the three types
   * differ, a swap fails to compile.
   */
  public static SettingViewModel newInstance(SettingsRepository settingsRepository,
      ThemeManager themeManager, Context appContext) {
    return new SettingViewModel(settingsRepository, themeManager, appContext);
  }
}
