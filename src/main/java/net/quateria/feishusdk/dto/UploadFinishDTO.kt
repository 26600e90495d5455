/*
 * Holds a required file token and Extra, with file_token written in snake_case directly.
 */
package net.quateria.feishusdk.dto

data class UploadFinishDTO(
	val file_token: String,
	val extra: Extra
)
