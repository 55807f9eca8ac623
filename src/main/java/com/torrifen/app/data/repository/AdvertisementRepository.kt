package com.torrifen.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's advertisements; nothing in the app shows one yet.
 */
@Singleton
class AdvertisementRepository @Inject constructor()
