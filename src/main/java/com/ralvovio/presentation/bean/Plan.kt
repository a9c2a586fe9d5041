/*
 * Holds one subscription plan that fastjson fills from snake_case JSON keys, and passes it between
 * Android components as a Parcelable. Prices are kept as nullable Ints in hundredths of a unit.
 * The payCycle, payCycles and resetPayCycle getters turn those prices into PayCycle objects. Each
 * PayCycle has a localized name from ResourceHelper, a two-decimal price string, the raw Int, and
 * the JSON key the price came from. Every getter builds new objects and looks up strings again on
 * each access. writeToParcel and readFrom must handle the fields in the same order, because a
 * Parcel carries no field names.
 */
package com.ralvovio.presentation.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.ralvovio.demo.ResourceHelper
import com.ralvovio.demo.StringIds
import java.math.BigDecimal

/**
 * Both fastjson and createFromParcel start from this no-argument constructor, so every field
 * starts as null or 0 and is filled in afterwards.
 */
class Plan() : Parcelable {
    var id: String? = null

    @JSONField(name = "group_id")
    var groupId: String? = null

    @JSONField(name = "transfer_enable")
    var transferEnable: String? = null

    var name: String? = null

    var show = 0

    var renew = 0

    var content: String? = null

    /**
     * A null price means the plan has no such cycle, and the getters below skip it. A set price is
     * in hundredths, so 1999 is shown as 19.99.
     */
    @JSONField(name = "month_price")
    var priceMonth: Int? = null

    @JSONField(name = "quarter_price")
    var priceQuarter: Int? = null

    @JSONField(name = "half_year_price")
    var priceSemiAnnual: Int? = null

    @JSONField(name = "year_price")
    var priceAnnual: Int? = null

    @JSONField(name = "two_year_price")
    var priceTwoYear: Int? = null

    @JSONField(name = "three_year_price")
    var priceThreeYear: Int? = null

    @JSONField(name = "onetime_price")
    var priceOneTime: Int? = null

    @JSONField(name = "reset_price")
    var priceReset: Int? = null

    /**
     * Rounds half-up to two decimals, starting from the exact binary value of the double. So 1500
     * / 100.0 gives "15.00". 1999 / 100.0 is stored a hair under 19.99, and it still rounds to
     * "19.99".
     */
    fun formatPrice(price: Double): String {
        return BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
    }

    /**
     * Returns a cycle for the first non-null price in the order month, quarter, half-year, year,
     * two-year, three-year, one-time. A plan with only year and two-year prices gives the year
     * cycle. The reset price is never considered here.
     */
    val payCycle: PayCycle? get() {
        // Copies the mutable property into a local so that the null check smart-casts it for use
        // inside apply; each later block does the same.
        val priceMonth = priceMonth
        if (priceMonth != null) {
            return PayCycle().apply {
                this.name = ResourceHelper.instance.getString(StringIds.plan_cycle_month)
                this.price = formatPrice(priceMonth / 100.0)
                this.priceValue = priceMonth
                // value repeats the JSONField key of the price it was built from.
                this.value = "month_price"
            }
        }
        val priceQuarter = priceQuarter
        if (priceQuarter != null) {
            return PayCycle().apply {
                this.name = ResourceHelper.instance.getString(StringIds.plan_cycle_quarter)
                this.price = formatPrice(priceQuarter / 100.0)
                this.priceValue = priceQuarter
                this.value = "quarter_price"
            }
        }
        val priceSemiAnnual = priceSemiAnnual
        if (priceSemiAnnual != null) {
            return PayCycle().apply {
                this.name = ResourceHelper.instance.getString(StringIds.plan_cycle_semi_annual)
                this.price = formatPrice(priceSemiAnnual / 100.0)
                this.priceValue = priceSemiAnnual
                this.value = "half_year_price"
            }
        }
        val priceAnnual = priceAnnual
        if (priceAnnual != null) {
            return PayCycle().apply {
                this.name = ResourceHelper.instance.getString(StringIds.plan_cycle_annual)
                this.price = formatPrice(priceAnnual / 100.0)
                this.priceValue = priceAnnual
                this.value = "year_price"
            }
        }
        val priceTwoYear = priceTwoYear
        if (priceTwoYear != null) {
            return PayCycle().apply {
                this.name = ResourceHelper.instance.getString(StringIds.plan_cycle_annual2)
                this.price = formatPrice(priceTwoYear / 100.0)
                this.priceValue = priceTwoYear
                this.value = "two_year_price"
            }
        }
        val priceThreeYear = priceThreeYear
        if (priceThreeYear != null) {
            return PayCycle().apply {
                this.name = ResourceHelper.instance.getString(StringIds.plan_cycle_annual3)
                this.price = formatPrice(priceThreeYear / 100.0)
                this.priceValue = priceThreeYear
                this.value = "three_year_price"
            }
        }
        val priceOneTime = priceOneTime
        if (priceOneTime != null) {
            return PayCycle().apply {
                this.name = ResourceHelper.instance.getString(StringIds.plan_cycle_once)
                this.price = formatPrice(priceOneTime / 100.0)
                this.priceValue = priceOneTime
                this.value = "onetime_price"
            }
        }
        // Reached only when all seven cycle prices are null.
        return null

    }


    /**
     * Lists every non-null cycle price in the same order that payCycle checks them, so the first
     * element, when there is one, matches payCycle. The list is empty when no cycle price is set,
     * and it never includes the reset price.
     */
    val payCycles: List<PayCycle> get() =
        arrayListOf<PayCycle>().apply {
            priceMonth?.let {
                add(
                    PayCycle().apply {
                        name = ResourceHelper.instance.getString(StringIds.plan_cycle_month)
                        price = formatPrice(it / 100.0)
                        priceValue = it
                        value = "month_price"
                    }
                )
            }

            priceQuarter?.let {
                add(
                    PayCycle().apply {
                        name = ResourceHelper.instance.getString(StringIds.plan_cycle_quarter)
                        price = formatPrice(it / 100.0)
                        priceValue = it
                        value = "quarter_price"
                    }
                )
            }


            priceSemiAnnual?.let {
                add(
                    PayCycle().apply {
                        name =
                            ResourceHelper.instance.getString(StringIds.plan_cycle_semi_annual)
                        price = formatPrice(it / 100.0)
                        priceValue = it
                        value = "half_year_price"
                    }
                )
            }

            priceAnnual?.let {
                add(
                    PayCycle().apply {
                        name = ResourceHelper.instance.getString(StringIds.plan_cycle_annual)
                        price = formatPrice(it / 100.0)
                        priceValue = it
                        value = "year_price"
                    }
                )
            }

            priceTwoYear?.let {
                add(
                    PayCycle().apply {
                        name = ResourceHelper.instance.getString(StringIds.plan_cycle_annual2)
                        price = formatPrice(it / 100.0)
                        priceValue = it
                        value = "two_year_price"
                    }
                )
            }

            priceThreeYear?.let {
                add(
                    PayCycle().apply {
                        name = ResourceHelper.instance.getString(StringIds.plan_cycle_annual3)
                        price = formatPrice(it / 100.0)
                        priceValue = it
                        value = "three_year_price"
                    }
                )
            }

            priceOneTime?.let {
                add(
                    PayCycle().apply {
                        name = ResourceHelper.instance.getString(StringIds.plan_cycle_once)
                        price = formatPrice(it / 100.0)
                        priceValue = it
                        value = "onetime_price"
                    }
                )
            }
        }

    /**
     * Unlike payCycle, this never returns null. A missing priceReset becomes 0, giving price
     * "0.00" and priceValue 0. Through this getter, an absent reset price looks the same as a
     * reset price of 0.
     */
    val resetPayCycle: PayCycle
        get() = PayCycle().apply {
            name = ResourceHelper.instance.getString(StringIds.plan_cycle_reset)
            price = formatPrice((priceReset ?: 0) / 100.0)
            priceValue = priceReset ?: 0
            value = "reset_price"
        }

    // A function, not a second constructor: fastjson builds a Kotlin class through its widest constructor.
    private fun readFrom(parcel: Parcel) = apply {
        // Reads in exactly the order that writeToParcel writes. Changing the order on one side
        // alone shifts every later field onto the wrong property.
        id = parcel.readString()
        groupId = parcel.readString()
        transferEnable = parcel.readString()
        name = parcel.readString()
        show = parcel.readInt()
        renew = parcel.readInt()
        content = parcel.readString()
        // readValue returns the boxed Integer, or null where writeValue wrote null. The safe cast
        // keeps a missing price null rather than turning it into 0.
        priceMonth = parcel.readValue(Int::class.java.classLoader) as? Int
        priceQuarter = parcel.readValue(Int::class.java.classLoader) as? Int
        priceSemiAnnual = parcel.readValue(Int::class.java.classLoader) as? Int
        priceAnnual = parcel.readValue(Int::class.java.classLoader) as? Int
        priceTwoYear = parcel.readValue(Int::class.java.classLoader) as? Int
        priceThreeYear = parcel.readValue(Int::class.java.classLoader) as? Int
        priceOneTime = parcel.readValue(Int::class.java.classLoader) as? Int
        priceReset = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(groupId)
        parcel.writeString(transferEnable)
        parcel.writeString(name)
        parcel.writeInt(show)
        parcel.writeInt(renew)
        parcel.writeString(content)
        // writeValue tags each price with its type, or marks it as null, so unset prices stay null
        // after the round trip.
        parcel.writeValue(priceMonth)
        parcel.writeValue(priceQuarter)
        parcel.writeValue(priceSemiAnnual)
        parcel.writeValue(priceAnnual)
        parcel.writeValue(priceTwoYear)
        parcel.writeValue(priceThreeYear)
        parcel.writeValue(priceOneTime)
        parcel.writeValue(priceReset)
    }

    /**
     * 0 means no file descriptors are among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR, so the class exposes the static CREATOR field that Android looks up to
     * rebuild a Plan from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Plan> {
        override fun createFromParcel(parcel: Parcel): Plan {
            // Fills a fresh instance through readFrom, which hands back that same instance because
            // of apply.
            return Plan().readFrom(parcel)
        }

        override fun newArray(size: Int): Array<Plan?> {
            return arrayOfNulls(size)
        }
    }
}
