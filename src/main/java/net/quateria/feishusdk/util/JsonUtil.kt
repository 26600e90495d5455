/*
 * Converts between JSON text and objects through one shared Jackson mapper that handles Kotlin
 * classes and ignores unknown fields.
 */
package net.quateria.feishusdk.util

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule

/**
 * 描述: json 与对象转换
 *
 */
object JsonUtil {

    val mapper: ObjectMapper = ObjectMapper().apply {
        registerModule(KotlinModule())
        //ignore unknown properties
        disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
    }

    /**
     * JSON串转成实体类
     */
    inline fun <reified T> String?.toBean(): T? {
        // A null string returns null without reaching Jackson.
        this ?: return null
        // The anonymous TypeReference keeps T's full generic type, so a List<Foo> comes back
        // holding Foo objects rather than maps.
        return mapper.readValue(this, object : TypeReference<T>() {})
    }

    /**
     * Bean 转成JSON串
     */
    fun Any.toJson(): String {
        return mapper.writeValueAsString(this)
    }
}
