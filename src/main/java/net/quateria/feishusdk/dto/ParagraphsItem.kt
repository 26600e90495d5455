/*
 * Holds start and stop times as strings, a pid, a type and a nullable sentences list that has no
 * default and must be passed.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class ParagraphsItem(

	@JsonProperty("start_time")
	val startTime: String = "",

	@JsonProperty("stop_time")
	val stopTime: String = "",

	@JsonProperty("sentences")
	val sentences: List<SentencesItem>?,

	@JsonProperty("paragraph_type")
	val paragraphType: Int = 0,

	@JsonProperty("pid")
	val pid: String = ""
)
