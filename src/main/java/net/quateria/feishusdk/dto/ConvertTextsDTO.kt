/*
 * Holds a user, an integer start time and content text.
 */
package net.quateria.feishusdk.dto

data class ConvertTextsDTO(
    val user: String,
    val startTime: Int,
    val content: String
)
