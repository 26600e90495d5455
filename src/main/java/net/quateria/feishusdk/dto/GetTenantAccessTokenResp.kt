/*
 * Tenant token reply whose property names already match the JSON keys, so no annotations are
 * needed.
 */
package net.quateria.feishusdk.dto

data class GetTenantAccessTokenResp(

	val msg: String = "",

	val code: Int = 0,

	val expire: Int = 0,

	val tenant_access_token: String = ""
)
