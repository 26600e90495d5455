package net.quateria.feishusdk.service

/**
 * A Feishu answer whose code is not 0.
 */
class FeishuException(val code: Int, val msg: String) : RuntimeException("Feishu answered $code: $msg")
