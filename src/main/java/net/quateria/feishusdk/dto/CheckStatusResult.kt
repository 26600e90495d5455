/*
 * Maps a status-check JSON payload whose status list, unlike wsConfig, is nullable.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class CheckStatusResult(

    @JsonProperty("ws_config")
    val wsConfig: WsConfig,
    @JsonProperty("status")
    val status: List<StatusItem>?


)
