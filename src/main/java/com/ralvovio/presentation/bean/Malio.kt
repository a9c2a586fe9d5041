/*
 * Data model that fastjson fills from a plans response, with the JSONField annotations mapping
 * keys such as plans_info and trial_plan_id onto the Kotlin properties. A list stays null when its
 * key is missing. Class names and plan infos come grouped by lang, each group holding items, and
 * Info items add price, currency, billing and a feature list. The item classes are Parcelable so
 * they can travel in Android bundles. Each one writes its fields in a fixed order that its Parcel
 * constructor reads back in the same order. Id maps a key to string values per period, and Traffic
 * lists traffic packages.
 */
package com.ralvovio.presentation.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField

class Malio {
    @JSONField(name = "class_name")
    var classes: List<ClassName>? = null

    @JSONField(name = "plans_info")
    var infos: List<Info>? = null

    @JSONField(name = "plans_id")
    var ids: List<Id>? = null

    @JSONField(name = "traffic_plans")
    var trafficPlans: List<Traffic>? = null

    @JSONField(name = "trial_plan_id")
    var trialId: String? = null

    class ClassName {
        var lang: String? = null
        var items: List<Item>? = null

        /**
         * Only id and name cross the Parcel, so anything else added here is lost on a round trip
         * unless both methods are extended.
         */
        class Item : Parcelable {

            var id: String? = null
            var name: String? = null

            constructor()

            /**
             * Reads fields in the same order writeToParcel writes them; reordering one side
             * without the other shifts every field into the wrong property.
             */
            constructor(parcel: Parcel) : this() {
                id = parcel.readString()
                name = parcel.readString()
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(name)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Android requires a static CREATOR on each Parcelable, and naming the companion
             * CREATOR provides it.
             */
            companion object CREATOR : Parcelable.Creator<Item> {
                override fun createFromParcel(parcel: Parcel): Item {
                    return Item(parcel)
                }

                override fun newArray(size: Int): Array<Item?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class Info {
        var lang: String? = null
        var items: List<Item>? = null

        class Item() : Parcelable {

            var id: String? = null
            var name: String? = null
            /**
             * These three default to an empty string rather than null, but reading a Parcel that
             * carried null still sets them to null.
             */
            var price: String? = ""
            var currency: String? = ""
            var billing: String? = ""
            var features: List<Feature>? = null

            constructor(parcel: Parcel) : this() {
                id = parcel.readString()
                name = parcel.readString()
                price = parcel.readString()
                currency = parcel.readString()
                billing = parcel.readString()
                // createTypedArrayList rebuilds each entry through Feature's CREATOR and returns
                // null when writeTypedList was given null, so a null features list stays null
                // after the round trip.
                features = parcel.createTypedArrayList(Feature)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(name)
                parcel.writeString(price)
                parcel.writeString(currency)
                parcel.writeString(billing)
                parcel.writeTypedList(features)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Item> {
                override fun createFromParcel(parcel: Parcel): Item {
                    return Item(parcel)
                }

                override fun newArray(size: Int): Array<Item?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Stores support as a single byte and name as a string, in that order.
             */
            class Feature() : Parcelable {

                var support = false
                var name: String = ""

                constructor(parcel: Parcel) : this() {
                    // Written as 1 for true and 0 for false; any nonzero byte reads back as true.
                    support = parcel.readByte() != 0.toByte()
                    // A null string in the Parcel becomes "" so name stays non-null.
                    name = parcel.readString() ?: ""
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeByte(if (support) 1 else 0)
                    parcel.writeString(name)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Feature> {
                    override fun createFromParcel(parcel: Parcel): Feature {
                        return Feature(parcel)
                    }

                    override fun newArray(size: Int): Array<Feature?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    class Id {
        var key: String? = ""
        var values: Value? = null

        class Value {
            /**
             * The JSON keys begin with a digit, which a Kotlin identifier cannot, so each key is
             * mapped onto a monthN property.
             */
            @JSONField(name = "1month")
            var month1: String? = ""

            @JSONField(name = "3month")
            var month3: String? = ""

            @JSONField(name = "6month")
            var month6: String? = ""

            @JSONField(name = "12month")
            var month12: String? = ""

            @JSONField(name = "24month")
            var month24: String? = ""
        }
    }

    class Cycle {
        var name: String? = ""
        var value: String? = ""

        companion object {
            /**
             * name must be non-null, but value may be null.
             */
            fun create(name: String, value: String?): Cycle {
                return Cycle().apply {
                    this.name = name
                    this.value = value
                }
            }
        }
    }

    class Traffic {
        /**
         * The JSON key shopid fills planId.
         */
        @JSONField(name = "shopid")
        var planId: String? = null
        var traffic: String? = null
        var price: String? = null
    }
}
