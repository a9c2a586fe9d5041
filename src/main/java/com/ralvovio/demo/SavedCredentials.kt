package com.ralvovio.demo

/** The e-mail, password and code of the last sign-in, for signing in again without asking. */
class SavedCredentials private constructor() {
    private val store = KeyValueStore("_credentials")

    fun edit(email: String?, password: String?, code: String?) {
        saveEmail(email)
        savePassword(password)
        store.putString(KEY_CODE, code)
    }

    fun saveEmail(email: String?) = store.putString(KEY_EMAIL, email)

    fun savePassword(password: String?) = store.putString(KEY_PASSWORD, password)

    val username: String? get() = store.getString(KEY_EMAIL, null)

    var password: String?
        get() = store.getString(KEY_PASSWORD, null)
        set(value) = savePassword(value)

    val code: String? get() = store.getString(KEY_CODE, null)

    fun hasCredentials(): Boolean = !username.isNullOrEmpty() && !password.isNullOrEmpty()

    companion object {
        private const val KEY_EMAIL = "email"
        private const val KEY_PASSWORD = "password"
        private const val KEY_CODE = "code"

        @JvmStatic
        val instance: SavedCredentials by lazy { SavedCredentials() }
    }
}
