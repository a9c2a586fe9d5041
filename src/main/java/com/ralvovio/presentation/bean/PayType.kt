/*
 * Describes one payment option and builds the options offered to the user. The companion factories
 * alipay, wechat, crypt and custom all go through create, which fills the fields and derives value
 * from the pay system via payValue. Alipay and wechat then overwrite method according to the
 * remote config's target and that channel's system. The config is fetched again from
 * RemoteConfigRepository on every access and falls back to a default PaymentConfig when none is
 * available. Equality and hashing look only at type.
 */
package com.ralvovio.presentation.bean

import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceHelper
import com.ralvovio.demo.StringIds

class PayType {
    var id: String? = null
    var name: String? = null
    var type = 0
    var icon: String? = null
    var method: String? = null
    /**
     * Defaults to AUTO even for a PayType built directly rather than through create.
     */
    var system: Int? = PAY_SYSTEM_AUTO
    var value: String = ""

    /**
     * Only type is compared, so two custom() options with different names or systems are equal
     * because both have type PAY_TYPE_CUSTOM.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (null == o || javaClass != o.javaClass) return false
        val payType = o as PayType
        return type == payType.type
    }

    override fun hashCode(): Int {
        // Returns type so that hashing agrees with equals.
        return type
    }

    companion object {
        const val PAY_TYPE_CUSTOM = 0
        const val PAY_TYPE_ALIPAY = 1
        const val PAY_TYPE_WECHAT = 2
        const val PAY_TYPE_CRYPT = 3
        const val PAY_SYSTEM_DISABLE = 0
        const val PAY_SYSTEM_AUTO = 1
        const val PAY_SYSTEM_PAYTARO = 2
        const val PAY_SYSTEM_LEYUPAY = 3
        const val PAY_SYSTEM_F2F = 4
        const val PAY_SYSTEM_WOLFPAY = 5
        const val PAY_SYSTEM_SMPAY = 6
        const val PAY_SYSTEM_MUGGLE = 7
        const val PAY_SYSTEM_SYM = 8
        const val PAY_SYSTEM_EASY_PAY = 10

        const val PAY_SYSTEM_VALUE_PAYTARO = "paytaro"
        const val PAY_SYSTEM_VALUE_LEYUPAY = "leyupay"
        const val PAY_SYSTEM_VALUE_WOLFPAY = "wolfpay"
        const val PAY_SYSTEM_VALUE_MUGGLE = "muggle"

        /**
         * The getter runs on every read, so each config access re-queries the repository.
         */
        private val config: Config.PaymentConfig
            get() = RemoteConfigRepository.getPaymentConfig() ?: Config.PaymentConfig()

        private fun target(): Int? {
            return RemoteConfigRepository.getTargetOrNull()
        }

        fun alipay(): PayType {
            val payType = create(
                ResourceHelper.instance.getString(StringIds.pay_type_alipay),
                PAY_TYPE_ALIPAY,
                "ALIPAY_WAP",
                config.alipay,
            )
            // This re-reads config, so it is a separate fetch from the value passed to create
            // above.
            val alipay = config.alipay
            // The staff target overrides the channel's system: method is always "alipay" there.
            when (target()) {
                Config.TARGET_STAFF -> {
                    payType.method = "alipay"
                }

                else -> {
                    // MUGGLE gives "ALIPAY", and F2F, LEYUPAY, SMPAY, SYM and EASY_PAY give
                    // "alipay". Any other system keeps the "ALIPAY_WAP" set by create.
                    when (alipay) {
                        PAY_SYSTEM_MUGGLE -> {
                            payType.method = "ALIPAY"
                        }

                        PAY_SYSTEM_F2F, PAY_SYSTEM_LEYUPAY, PAY_SYSTEM_SMPAY,
                        PAY_SYSTEM_SYM,
                        PAY_SYSTEM_EASY_PAY -> {
                            payType.method = "alipay"
                        }

                        else -> {}
                    }
                }
            }
            return payType
        }

        fun wechat(): PayType {
            val payType = create(
                ResourceHelper.instance.getString(StringIds.pay_type_wechat),
                PAY_TYPE_WECHAT,
                "WXPAY",
                config.wechat,
            )
            val wechat = config.wechat
            when (target()) {
                Config.TARGET_STAFF -> {
                    payType.method = "wxpay"
                }

                else -> {
                    // MUGGLE gives "WECHAT", LEYUPAY and EASY_PAY give "wechat", and F2F, SMPAY
                    // and SYM give "wxpay". Any other system keeps the "WXPAY" set by create.
                    when (wechat) {
                        PAY_SYSTEM_MUGGLE -> {
                            payType.method = "WECHAT"
                        }

                        PAY_SYSTEM_F2F, PAY_SYSTEM_SMPAY -> {
                            payType.method = "wxpay"
                        }

                        PAY_SYSTEM_LEYUPAY, PAY_SYSTEM_EASY_PAY -> {
                            payType.method = "wechat"
                        }

                        PAY_SYSTEM_SYM -> {
                            payType.method = "wxpay"
                        }

                        else -> {}
                    }
                }
            }
            return payType
        }

        fun crypt(): PayType {
            val payType = create(
                "USDT-Trc20",
                PAY_TYPE_CRYPT,
                "crypto",
            )
            // create used the default AUTO system, so payValue returned ""; that value is
            // overwritten here.
            payType.value = "crypto"
            return payType
        }

        fun custom(
            name: String,
            system: Int = PAY_SYSTEM_AUTO,
            value: String = payValue(system),
        ): PayType {
            return create(name, PAY_TYPE_CUSTOM, "Custom", system, value)
        }

        fun create(
            name: String,
            type: Int,
            method: String,
            system: Int = PAY_SYSTEM_AUTO,
            value: String = payValue(system),
        ): PayType {
            val payType = PayType()
            payType.name = name
            payType.type = type
            payType.method = method
            payType.system = system
            payType.value = value
            return payType
        }

        /**
         * Only PAYTARO, LEYUPAY and WOLFPAY get a value; every other system, including AUTO and
         * MUGGLE, maps to "".
         */
        private fun payValue(system: Int) = when (system) {
            PAY_SYSTEM_PAYTARO -> PAY_SYSTEM_VALUE_PAYTARO
            PAY_SYSTEM_LEYUPAY -> PAY_SYSTEM_VALUE_LEYUPAY
            PAY_SYSTEM_WOLFPAY -> PAY_SYSTEM_VALUE_WOLFPAY
            else -> ""
        }
    }
}
