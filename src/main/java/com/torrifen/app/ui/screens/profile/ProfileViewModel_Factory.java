/*
 * Builds ProfileViewModel objects from a user repository, the Application and a theme manager. The
 * three providers are stored when the factory is made and are only queried when get runs.
 * newInstance does the construction and also accepts values that are already resolved.
 */
package com.torrifen.app.ui.screens.profile;

import android.app.Application;

import com.torrifen.app.data.repository.UserRepository;
import com.torrifen.app.ui.theme.ThemeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  public ProfileViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<Application> applicationProvider, Provider<ThemeManager> themeManagerProvider) {
    // No null checks are made here. A null provider fails only once get calls it.
    this.userRepositoryProvider = userRepositoryProvider;
    this.applicationProvider = applicationProvider;
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each provider is called once per get, from left to right, so one that throws stops the later
    // ones and nothing is built. A successful call always yields a new ProfileViewModel.
    return newInstance(userRepositoryProvider.get(), applicationProvider.get(), themeManagerProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<Application> applicationProvider, Provider<ThemeManager> themeManagerProvider) {
    return new ProfileViewModel_Factory(userRepositoryProvider, applicationProvider, themeManagerProvider);
  }

  /**
   * The argument order must match the ProfileViewModel constructor. Because the three types
   * differ, a swap is a compile error.
   */
  public static ProfileViewModel newInstance(UserRepository userRepository, Application application,
      ThemeManager themeManager) {
    return new ProfileViewModel(userRepository, application, themeManager);
  }
}
