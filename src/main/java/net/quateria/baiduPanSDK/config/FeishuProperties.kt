/*
 * Holds settings bound under the feishu-app prefix; openHost has a default, the others must be
 * configured.
 */
package net.quateria.baiduPanSDK.config

import org.springframework.boot.context.properties.ConfigurationProperties

@ConfigurationProperties(
    prefix = "feishu-app"
)
class FeishuProperties {

    lateinit var appId: String

    lateinit var appSecret: String

    lateinit var miaojiHost: String

    var openHost: String = "https://open.feishu.cn"

}
