/*
 * Holds one order parsed from JSON, where fastjson maps snake_case keys onto fields, and lets it
 * pass between Android components as a Parcelable. Lombok generates the getters and setters,
 * except for the public period field, which has none. getCycle resolves cycle and period through
 * ListUtils.firstNonEmpty, and isReset builds on that result. The parcel constructor,
 * readFromParcel and writeToParcel must keep the same field order.
 */
package com.ralvovio.presentation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralvovio.demo.ListUtils;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class Order implements Parcelable {
    /**
     * Android's Parcel machinery uses this factory to rebuild orders; it delegates to the
     * protected parcel constructor.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
    private String id;

    @JSONField(name = "created_at")
    private long createTime;
    private String cycle;
    /**
     * period has no Lombok accessors and is reached through getCycle, which passes cycle first and
     * period second.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    public String period;

    public String getCycle() {
        return ListUtils.firstNonEmpty(cycle, period);
    }

    private String planId;

    private int status;

    @JSONField(name = "total_amount")
    private int totalAmount;

    @JSONField(name = "discount_amount")
    private int discountAmount;

    @JSONField(name = "balance_amount")
    private int balanceAmount;

    @JSONField(name = "surplus_amount")
    private int surplusAmount;

    @JSONField(name = "trade_no")
    private String no;

    private int type;

    @JSONField(name = "updated_at")
    private long updateTime;

    private Plan plan;

    public Order() {
    }

    /**
     * Calling equals on the literal means a null cycle gives false rather than throwing.
     */
    public boolean isReset() {
        return "reset_price".equals(getCycle());
    }

    /**
     * Parcels carry no field names, so values are read in exactly the order writeToParcel writes
     * them; adding or moving a field on one side shifts every later value.
     */
    protected Order(Parcel in) {
        this.id = in.readString();
        this.createTime = in.readLong();
        this.cycle = in.readString();
        this.period = in.readString();
        this.planId = in.readString();
        this.status = in.readInt();
        this.totalAmount = in.readInt();
        this.discountAmount = in.readInt();
        this.balanceAmount = in.readInt();
        this.surplusAmount = in.readInt();
        this.no = in.readString();
        this.type = in.readInt();
        this.updateTime = in.readLong();
        // Plan's class loader is passed so the nested Parcelable can be instantiated on the
        // receiving side.
        this.plan = in.readParcelable(Plan.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createTime);
        dest.writeString(cycle);
        dest.writeString(period);
        dest.writeString(planId);
        dest.writeInt(status);
        dest.writeInt(totalAmount);
        dest.writeInt(discountAmount);
        dest.writeInt(balanceAmount);
        dest.writeInt(surplusAmount);
        dest.writeString(no);
        dest.writeInt(type);
        dest.writeLong(updateTime);
        // The caller's flags are passed on to the nested plan unchanged.
        dest.writeParcelable(plan, flags);
    }

    /**
     * Refills an existing instance in the constructor's field order; despite its name, dest is the
     * parcel being read.
     */
    public void readFromParcel(Parcel dest) {
        this.id = dest.readString();
        this.createTime = dest.readLong();
        this.cycle = dest.readString();
        this.period = dest.readString();
        this.planId = dest.readString();
        this.status = dest.readInt();
        this.totalAmount = dest.readInt();
        this.discountAmount = dest.readInt();
        this.balanceAmount = dest.readInt();
        this.surplusAmount = dest.readInt();
        this.no = dest.readString();
        this.type = dest.readInt();
        this.updateTime = dest.readLong();
        this.plan = dest.readParcelable(Plan.class.getClassLoader());
    }

}
