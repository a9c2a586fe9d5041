/*
 * Holds the signed-in user's account data as parsed from JSON, with getters that settle duplicate
 * or missing values. Membership id and name consult the nested plan, expiry is taken from either
 * of two timestamp fields, and the subscribe link is made absolute with the remote host URL.
 */
package com.ralvovio.presentation.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralvovio.demo.ListUtils;
import com.ralvovio.demo.RemoteConfigRepository;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class User {

    private String token;
    private String email;
    @JSONField(name = "balance")
    private String money;
    @JSONField(name = "transfer_enable")
    private long totalTraffic;
    @JSONField(name = "passwd")
    private String password;
    @JSONField(name = "telegram_id")
    private String telegramId;
    @JSONField(name = "class_expire")
    private Long vipExpireTime;
    @JSONField(name = "expired_at")
    private Long vipExpireTime2;
    @JSONField(name = "reset_day")
    private String resetDays;
    private List<String> cookie;
    private String id;
    private String inviteCode;
    @JSONField(name = "user_name")
    private String username;
    @JSONField(name = "avatar_url")
    private String avatar;
    @JSONField(name = "im_type")
    private String imType;
    @JSONField(name = "im_value")
    private String imValue;
    private String uuid;
    @JSONField(name = "plan_id")
    private int vipId;
    private String vipName;
    @JSONField(name = "d")
    private long downloadTraffic;
    @JSONField(name = "u")
    private long uploadTraffic;
    private Plan plan;

    /**
     * A null or empty balance reads as "0".
     */
    public String getMoney() {
        if (TextUtils.isEmpty(money)) {
            return "0";
        }
        return money;
    }

    /**
     * Returns the larger of the plan's id and vipId, so plan id "3" with vipId 5 gives 5; a plan
     * id that parseInt rejects falls through to vipId.
     */
    public int getVipId() {
        if (plan != null) {
            try {
                return Math.max(Integer.parseInt(plan.getId()), vipId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vipId;
    }

    /**
     * When plan is null, plan.getName() throws NullPointerException, which is caught to return
     * vipName.
     */
    public String getVipName() {
        try {
            return ListUtils.firstNonEmpty(plan.getName(), vipName);
        } catch (Exception e) {
            return vipName;
        }
    }

    /**
     * No timestamps with positive traffic gives epoch zero; a missing vipExpireTime uses
     * vipExpireTime2 as seconds; neither timestamp and no traffic gives the current time.
     */
    public Date getVipExpireTime() {
        if (vipExpireTime == null && vipExpireTime2 == null && totalTraffic > 0) {
            return new Date(0);
        }
        if (vipExpireTime == null) {
            if (vipExpireTime2 != null) {
                return new Date(vipExpireTime2 * 1000);
            } else {
                return new Date();
            }
        }
        // values below 10^11 are taken as seconds, larger ones as milliseconds
        return new Date(vipExpireTime < 100000000000L ? vipExpireTime * 1000 : vipExpireTime);
    }

    /**
     * Returns the stored value without the seconds scaling getVipExpireTime applies, trying
     * vipExpireTime, then vipExpireTime2, then 0.
     */
    public long getVipExpireTimeMs() {
        if (vipExpireTime == null) return vipExpireTime2 != null ? vipExpireTime2 : 0;
        return vipExpireTime;
    }

    public String getSubscribeUrl() {
        if (subscribeUrl == null) return null;
        return subscribeUrl.startsWith("https://") || subscribeUrl.startsWith("http://") ?
                subscribeUrl : RemoteConfigRepository.INSTANCE.getHostUrl() + subscribeUrl;
    }

    @JSONField(name = "subscribe_url")
    private String subscribeUrl;
}
