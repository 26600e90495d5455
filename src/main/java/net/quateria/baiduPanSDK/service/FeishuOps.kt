/*
 * Declares string key-value storage with expiry in a caller-chosen TimeUnit, plus a Lock obtained
 * per key.
 */
package net.quateria.baiduPanSDK.service

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock

interface FeishuOps {

    fun getValue(key: String): String?
    fun setValue(key: String, value: String, expire: Int, timeUnit: TimeUnit)
    fun getExpire(key: String): Long?
    fun expire(key: String, expire: Int, timeUnit: TimeUnit)
    fun getLock(key: String): Lock

}
