/*
 * Registers the HTTP client and Feishu service beans, each only when the context lacks a bean of
 * that type. The service is built from that client and the feishu-app properties, which
 * EnableConfigurationProperties registers although their class sits outside this package.
 */
package net.quateria.feishusdk.config

import java.util.concurrent.TimeUnit

import net.quateria.baiduPanSDK.config.FeishuProperties
import net.quateria.feishusdk.service.FeishuFacedService
import net.quateria.feishusdk.service.impl.FeishuFacedSerivceImpl

import okhttp3.OkHttpClient

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean
import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

@Configuration
@EnableConfigurationProperties(FeishuProperties::class)
class AutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    fun okHttpClient(): OkHttpClient {
        // callTimeout caps the whole call at 60 seconds, beyond the per-phase limits.
        return OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .callTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    @Bean
    @ConditionalOnMissingBean
    fun feishuFacedService(okHttpClient: OkHttpClient, properties: FeishuProperties): FeishuFacedService {
        return FeishuFacedSerivceImpl(okHttpClient, properties);
    }

}
