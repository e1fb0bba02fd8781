/*
 * Gives each test a fresh BackendServer and points the SDK at it through a system property, then
 * removes both afterwards. Tests initialize through Usercentrics.initialize and block with
 * awaitCallback or idleUntil. Both pump the Robolectric main looper, so callbacks posted there can
 * run while background work finishes.
 */
package com.usercentrics.sdk

import android.app.Application
import android.os.Looper
import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.services.api.NetworkResolver
import consent.stubs.backend.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests that go through the SDK's own entry: each test gets the backend stand-in on a
 * free loopback port (the SDK is pointed at it), and helpers that wait by idling the main looper.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTestSupport {

    protected lateinit var backend: BackendServer
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val sdk: UsercentricsSDK get() = Usercentrics.getInstance()

    @Before
    fun startBackend() {
        // Port 0 lets the OS pick a free port, so repeated runs don't clash; baseUrl carries the
        // chosen port.
        backend = BackendServer.start(port = 0)
        System.setProperty(NetworkResolver.BASE_URL_PROPERTY, backend.baseUrl)
    }

    @After
    fun stopBackend() {
        // These events are static, so their subscribers would otherwise carry over into the next
        // test.
        UsercentricsEvent.updatedConsentEvent.tearDown()
        UsercentricsEvent.mediationConsentEvent.tearDown()
        UsercentricsEvent.gppSectionChangeEvent.tearDown()
        backend.stop()
        System.clearProperty(NetworkResolver.BASE_URL_PROPERTY)
    }

    /** Initializes the SDK with [options] and waits for isReady's answer. */
    protected fun initialize(options: UsercentricsOptions): Result<UsercentricsReadyStatus> {
        Usercentrics.initialize(app, options)
        return awaitCallback { onSuccess, onFailure -> Usercentrics.isReady(onSuccess, onFailure) }
    }

    /** Initializes the SDK for [settingsId] and returns the ready status (fails the test on error). */
    protected fun start(settingsId: String): UsercentricsReadyStatus =
        initialize(UsercentricsOptions(settingsId = settingsId)).getOrThrow()

    /** Runs [call] and idles the main looper until one of its two callbacks answered. */
    protected fun <T> awaitCallback(call: ((T) -> Unit, (UsercentricsError) -> Unit) -> Unit): Result<T> {
        var result: Result<T>? = null
        call({ result = Result.success(it) }, { result = Result.failure(it.exception) })
        // idleUntil returns only once a callback has set result and throws on timeout, so the
        // non-null assertion below always holds.
        idleUntil { result != null }
        return result!!
    }

    /** Idles the main looper until [condition] holds; fails after [timeoutMillis]. */
    protected fun idleUntil(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // Each pass runs everything queued on the main looper, and the 10 ms sleep lets
            // background threads post more. With the default 15 000 ms that allows roughly 1 500
            // passes before check throws IllegalStateException.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(10)
        }
    }
}
