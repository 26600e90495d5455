/*
 * Carries an app access token reply; tenant_access_token has no @JsonProperty, so it binds through
 * its own snake_case name.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class GetAppAccessTokenResponse(

	@JsonProperty("msg")
	val msg: String = "",

	@JsonProperty("code")
	val code: Int = 0,

	@JsonProperty("app_access_token")
	val appAccessToken: String = "",

	val tenant_access_token: String = "",

	@JsonProperty("expire")
	val expire: Int = 0
)
