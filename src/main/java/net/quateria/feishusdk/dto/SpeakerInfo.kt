/*
 * Holds one speaker record read from JSON through Jackson, where each @JsonProperty maps a
 * snake_case key onto a camelCase Kotlin property.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property except marker and sidCheckbox has a default (0, an empty string or false), so
 * Kotlin code must pass only those two when building an instance, for example SpeakerInfo(marker =
 * m, sidCheckbox = s). As a data class it gets equals, hashCode, toString and copy from all
 * twenty-three properties.
 */
data class SpeakerInfo(
    @JsonProperty("tenant_id")
    val tenantId: Int = 0,
    @JsonProperty("tenant_name")
    val tenantName: String = "",
    @JsonProperty("sid_opened")
    val sidOpened: Boolean = false,
    @JsonProperty("origin_user_id")
    val originUserId: Int = 0,
    @JsonProperty("device_id")
    val deviceId: String = "",
    @JsonProperty("avatar_key")
    val avatarKey: String = "",
    @JsonProperty("user_name")
    val userName: String = "",
    @JsonProperty("is_bind")
    val isBind: Boolean = false,
    @JsonProperty("department_name")
    val departmentName: String = "",
    @JsonProperty("is_login_user")
    val isLoginUser: Boolean = false,
    @JsonProperty("is_external")
    val isExternal: Boolean = false,
    @JsonProperty("bind_id")
    val bindId: String = "",
    @JsonProperty("user_type")
    val userType: Int = 0,
    @JsonProperty("avatar_url")
    val avatarUrl: String = "",
    @JsonProperty("is_in_participants")
    val isInParticipants: Boolean = false,
    @JsonProperty("action_id")
    val actionId: String = "",
    @JsonProperty("user_id")
    val userId: String = "",
    @JsonProperty("marker")
    val marker: Marker,
    @JsonProperty("is_host_user")
    val isHostUser: Boolean = false,
    @JsonProperty("is_paragraph_speaker")
    val isParagraphSpeaker: Boolean = false,
    @JsonProperty("sid_checkbox")
    val sidCheckbox: SidCheckbox,
    @JsonProperty("icon_type")
    val iconType: Int = 0
)
