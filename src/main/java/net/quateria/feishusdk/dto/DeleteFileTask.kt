/*
 * Maps the JSON task_id, empty when the key is absent.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class DeleteFileTask(
    @JsonProperty("task_id")
    val taskId: String = "",
)
