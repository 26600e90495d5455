/*
 * Wraps a typed payload; code defaults to -1, msg to empty.
 */
package net.quateria.feishusdk.dto

data class FeishuResponse<T>(
    val msg: String = "",
    val code: Int = -1,
    val data: T

)
