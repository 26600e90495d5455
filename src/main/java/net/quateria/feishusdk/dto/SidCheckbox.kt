/*
 * Maps three boolean JSON flags, show, checked and disabled, onto constructor parameters, each
 * defaulting to false.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class SidCheckbox(
    @param:JsonProperty("show") val show: Boolean = false,
    @param:JsonProperty(
        "checked"
    ) val checked: Boolean = false,
    @param:JsonProperty("disabled") val disabled: Boolean = false
)
