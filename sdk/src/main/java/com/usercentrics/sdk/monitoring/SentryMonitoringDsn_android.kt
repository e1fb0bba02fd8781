package com.usercentrics.sdk.monitoring

import com.usercentrics.sdk.BuildKonfig

/** Android: DSN from [BuildKonfig]. */
internal fun sentryMonitoringDsn(): String = BuildKonfig.sentry_dsn
