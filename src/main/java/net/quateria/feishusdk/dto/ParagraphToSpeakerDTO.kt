/*
 * Holds two string-keyed maps plus a total and a hasMore flag; only the maps lack defaults, so
 * they must always be passed.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class ParagraphToSpeakerDTO(

	@JsonProperty("total")
	val total: Int = 0,

	@JsonProperty("speaker_info_map")
	val speakerInfoMap: Map<String, SpeakerInfo>,

	@JsonProperty("paragraph_to_speaker")
	val paragraphToSpeaker: Map<String, String>,

	@JsonProperty("has_more")
	val hasMore: Boolean = false
)
