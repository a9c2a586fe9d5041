/*
 * Response wrapper that keeps the "data" payload as a raw JSON string and parses it into a new
 * Version on every getVersion call.
 */
package com.ralvovio.presentation.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralvovio.demo.JsonUtils;
import com.ralvovio.presentation.bean.Version;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VersionEntity extends ResponseEntity {
    @JSONField(name = "data")
    private String version;

    public Version getVersion() {
        return JsonUtils.fromJson(version, Version.class);
    }
}
