/*
 * Holds one user record decoded from JSON, combining identity fields, avatar links, contact
 * details, and the access and refresh tokens with their expiry counts, each bound to its
 * snake_case key through @JsonProperty.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a key absent
 * from the input leaves an empty string or, for the two expiry counts, zero.
 */
data class UserInfoDTO(
    @JsonProperty("tenant_key")
    val tenantKey: String = "",
    @JsonProperty("open_id")
    val openId: String = "",
    @JsonProperty("avatar_big")
    val avatarBig: String = "",
    @JsonProperty("avatar_thumb")
    val avatarThumb: String = "",
    @JsonProperty("mobile")
    val mobile: String = "",
    @JsonProperty("avatar_middle")
    val avatarMiddle: String = "",
    @JsonProperty("token_type")
    val tokenType: String = "",
    @JsonProperty("enterprise_email")
    val enterpriseEmail: String = "",
    @JsonProperty("sid")
    val sid: String = "",
    @JsonProperty("access_token")
    val accessToken: String = "",
    @JsonProperty("refresh_token")
    val refreshToken: String = "",
    @JsonProperty("avatar_url")
    val avatarUrl: String = "",
    @JsonProperty("user_id")
    val userId: String = "",
    @JsonProperty("refresh_expires_in")
    val refreshExpiresIn: Int = 0,
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("union_id")
    val unionId: String = "",
    @JsonProperty("en_name")
    val enName: String = "",
    @JsonProperty("expires_in")
    val expiresIn: Int = 0,
    @JsonProperty("email")
    val email: String = ""
)
