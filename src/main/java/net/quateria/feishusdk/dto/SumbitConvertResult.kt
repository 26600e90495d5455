/*
 * Pairs a token with an object token read from JSON, both empty strings by default.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class SumbitConvertResult(
	@JsonProperty("token")
	val token: String = "",
	@JsonProperty("object_token")
	val objectToken: String = "",
)
