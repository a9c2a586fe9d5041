/*
 * Stores the Version in the AppCache singleton, then returns the same instance so the chain
 * continues unchanged.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Version

object VersionSaver : Function1<Version, Version> {
    override fun invoke(version: Version): Version {
        AppCache.getInstance().setVersion(version)
        return version
    }
}
