/*
 * Holds a user id, name, integer type and confirm flag, each bound to its snake_case JSON key.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class Marker(

	@JsonProperty("m_user_id")
	val mUserId: String = "",

	@JsonProperty("need_confirm")
	val needConfirm: Boolean = false,

	@JsonProperty("m_name")
	val mName: String = "",

	@JsonProperty("m_type")
	val mType: Int = 0
)
