/*
 * Tells Hilt how to build the API client, the Room database and its DAO for the whole app. The API
 * client and the database are singletons, each built once from the application context. The DAO is
 * fetched from that one database each time it is injected.
 */
package com.torrifen.app.data

import android.content.Context
import androidx.room.Room
import com.torrifen.app.R
import com.torrifen.app.data.api.ApiService
import com.torrifen.app.data.db.AppDatabase
import com.torrifen.app.data.db.UserDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Provides the API client and the database that the repositories use.
 */
@Module
@InstallIn(SingletonComponent::class)
object DataModule {
    /**
     * The base URL comes from a string resource. Retrofit requires it to end with a slash, and the
     * endpoints' relative paths are resolved against it.
     */
    @Provides
    @Singleton
    fun provideApiService(@ApplicationContext context: Context): ApiService =
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "torrifen.db").build()

    /**
     * Not scoped itself, but every DAO comes from the single database instance.
     */
    @Provides
    fun provideUserDao(database: AppDatabase): UserDao = database.userDao()
}
