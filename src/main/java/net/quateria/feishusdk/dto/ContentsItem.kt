/*
 * Maps one snake_case JSON content entry; every field, times included, is a string defaulting to
 * empty when absent.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class ContentsItem(

    @JsonProperty("start_time")
    val startTime: String = "",
    @JsonProperty("stop_time")
    val stopTime: String = "",
    @JsonProperty("language")
    val language: String = "",
    @JsonProperty("content")
    val content: String = "",
    @JsonProperty("cid")
    val cid: String = ""

)
