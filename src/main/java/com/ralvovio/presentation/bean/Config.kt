/*
 * Holds configuration read by fastjson: JSONField maps snake_case keys onto camelCase properties,
 * and unannotated properties use their own names as keys. Absent keys leave the defaults below in
 * place.
 */
package com.ralvovio.presentation.bean

import com.alibaba.fastjson.annotation.JSONField

class Config {

    @JSONField(name = "aclUrl")
    var aclUrl: String? = null

    @JSONField(name = "code_login")
    var codeLogin: Int = 0

    @JSONField(name = "code_register")
    var codeRegister: Int = 0

    var crisp: String? = null
    var email: String? = null

    @JSONField(name = "expire_time")
    var expireTime: Long = 0L

    @JSONField(name = "host_source")
    var hostSource: String? = null
    var hosts: List<String>? = null
    var loginless: Int = 0

    @JSONField(name = "loginless_link")
    var loginlessLink: String? = null

    @JSONField(name = "payment_config")
    var paymentConfig: PaymentConfig? = null
    var tg: String? = null
    /**
     * Defaults to 0, which matches none of the TARGET_ constants, 1 to 7.
     */
    var target: Int? = 0

    /**
     * The captcha, notice and checkin values default to 1, while code_login and code_register
     * default to 0.
     */
    @JSONField(name = "captcha_register")
    var captchaRegister: Int = 1

    @JSONField(name = "captcha_login")
    var captchaLogin: Int = 1

    @JSONField(name = "captcha_checkin")
    var captchaCheckin: Int = 1
    var notice: Int = 1
    var checkin: Int = 1

    /**
     * The key is line_flag_regex while the property is lineLocationRegex.
     */
    @JSONField(name = "line_flag_regex")
    var lineLocationRegex: String = ""

    @JSONField(name = "line_exclude_loc")
    var lineExcludeLoc: Int = 1

    @JSONField(name = "malio_plans")
    var malioPlans: Int = 1
    var animator: String? = ""

    class PaymentConfig {
        /**
         * These keys are capitalised, unlike the rest of the payload; both default to 1.
         */
        @JSONField(name = "Alipay")
        var alipay: Int = 1

        @JSONField(name = "Wechat")
        var wechat: Int = 1
    }

    companion object {
        const val TARGET_V2BOARD = 1
        const val TARGET_MALIO = 2
        const val TARGET_UIM_DEV = 3
        const val TARGET_UIM = 4
        const val TARGET_STAFF = 5
        const val TARGET_COOL = 6
        const val TARGET_SHUSHEN = 7
    }
}
