/*
 * Maps a JSON result holding a paragraph list, plus counters, a flag, a language and an
 * identifier, onto camelCase properties.
 */
package net.quateria.feishusdk.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * paragraphs is the only nullable field and has no default, so Kotlin callers must pass it
 * explicitly, possibly as null.
 */
data class TextConvertResult(
	@JsonProperty("total")
	val total: Int = 0,
	@JsonProperty("size")
	val size: Int = 0,
	@JsonProperty("forward")
	val forward: Int = 0,
	@JsonProperty("has_more")
	val hasMore: Boolean = false,
	@JsonProperty("translate_lang")
	val translateLang: String = "",
	@JsonProperty("last_edit_version")
	val lastEditVersion: Int = 0,
	@JsonProperty("paragraphs")
	val paragraphs: List<ParagraphsItem>?,
	@JsonProperty("version")
	val version: Int = 0,
	@JsonProperty("paragraph_id")
	val paragraphId: String = "",
)
