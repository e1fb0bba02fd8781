/*
 * Builds SDK services the way initialization wires them, so tests can check a single rule without
 * going through the SDK's entry. The shared logger and the synchronous requests feed both storage
 * and settings loading. Building storage over an app's preferences runs the storage migrations.
 * Loading settings makes a real HTTP call with controller id controller-1, so the base URL system
 * property must already point at a running BackendServer.
 */
package com.usercentrics.sdk

import android.content.Context
import com.usercentrics.sdk.core.application.buildDeviceStorage
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.log.MainLoggerWriter
import com.usercentrics.sdk.log.UsercentricsLoggerImpl
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel
import com.usercentrics.sdk.services.api.http.HttpRequestsImpl
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.deviceStorage.KeyValueStorageProvider
import com.usercentrics.sdk.services.settings.LoadedSettings
import com.usercentrics.sdk.services.settings.SettingsService
import com.usercentrics.sdk.v2.file.FileStorageResolver
import java.util.concurrent.Executor

/** The parts the rule tests build the SDK's services from, as the SDK's initialization builds them. */
internal object RuleFixtures {
    /**
     * Level NONE keeps the fixtures' logging out of test output.
     */
    val logger = UsercentricsLoggerImpl(UsercentricsLoggerLevel.NONE, MainLoggerWriter())

    /** Requests whose callbacks run on the calling thread. */
    val syncRequests = HttpRequestsImpl(executor = Executor { it.run() })

    /**
     * The custom preferences name matches the usercentrics file that the storage tests inspect.
     */
    fun storage(context: Context): DeviceStorage = KeyValueStorageProvider(context).let {
        buildDeviceStorage(it.provideDefault(), it.provideCustom("usercentrics"), FileStorageResolver().buildFileStorage(context), logger, JsonParser())
    }

    /** The stand-in's settings (the backend base URL must point at it). */
    fun settings(settingsId: String, language: String = "en"): LoadedSettings =
        SettingsService(syncRequests).loadSettings(settingsId, language, "controller-1")
}
