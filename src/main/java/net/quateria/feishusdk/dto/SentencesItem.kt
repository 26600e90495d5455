/*
 * Maps a JSON object's snake_case keys onto camelCase constructor parameters through
 * @JsonProperty. Every field except contents has a default; contents is nullable and may also hold
 * null items.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class SentencesItem(
    @param:JsonProperty("start_time") val startTime: String = "",
    @param:JsonProperty("stop_time") val stopTime: String = "",
    @param:JsonProperty("contents") val contents: List<ContentsItem?>?,
    @param:JsonProperty("origin_length") val originLength: Int = 0,
    @param:JsonProperty("language") val language: String = "",
    @param:JsonProperty("sid") val sid: String = ""
)
