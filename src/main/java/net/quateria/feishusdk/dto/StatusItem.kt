/*
 * Holds one status record read from JSON, with each camelCase property tied to its snake_case key
 * by @JsonProperty.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every parameter except transcriptProgress has a default, so Kotlin callers must supply at least
 * a TranscriptProgress to build one.
 */
data class StatusItem(
	@JsonProperty("duration")
	val duration: Int = 0,
	@JsonProperty("in_trash")
	val inTrash: Boolean = false,
	@JsonProperty("transcript_progress")
	val transcriptProgress: TranscriptProgress,
	@JsonProperty("topic")
	val topic: String = "",
	@JsonProperty("expire_time")
	val expireTime: Long = 0L,
	@JsonProperty("scheduler_type")
	val schedulerType: Int = 0,
	@JsonProperty("object_status")
	val objectStatus: Int = 0,
	@JsonProperty("scheduler_execute_delta_time")
	val schedulerExecuteDeltaTime: Int = 0,
	@JsonProperty("object_token")
	val objectToken: String = "",
)
