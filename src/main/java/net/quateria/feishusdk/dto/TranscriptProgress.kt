/*
 * Holds the current and rate values from JSON as strings, both empty by default.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class TranscriptProgress(
	@JsonProperty("current")
	val current: String = "",
	@JsonProperty("rate")
	val rate: String = "",
)
