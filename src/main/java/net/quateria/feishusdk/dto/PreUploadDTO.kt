/*
 * Holds a block count, upload id and block size, each defaulting to zero or empty.
 */
package net.quateria.feishusdk.dto

data class PreUploadDTO(
    val block_num: Int = 0,
    val upload_id: String = "",
    val block_size: Int = 0
)
