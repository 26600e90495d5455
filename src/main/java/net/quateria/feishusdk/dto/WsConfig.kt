/*
 * Decodes three snake_case JSON settings into a switch and two integer intervals, which default to
 * false and zero when absent.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class WsConfig(
    @JsonProperty("ws_enable") val wsEnable: Boolean = false,
    @JsonProperty("heartbeat_interval") val heartbeatInterval: Int = 0,
    @JsonProperty("http_interval") val httpInterval: Int = 0
)
