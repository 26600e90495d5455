/*
 * Carries node_token, whose property name doubles as its JSON key.
 */
package net.quateria.feishusdk.dto

data class Extra(
    val node_token: String,
)
