package net.quateria.feishusdk.service.impl

import net.quateria.baiduPanSDK.config.FeishuProperties
import net.quateria.feishusdk.dto.FeishuResponse
import net.quateria.feishusdk.dto.GetAppAccessTokenResponse
import net.quateria.feishusdk.dto.GetTenantAccessTokenResp
import net.quateria.feishusdk.dto.UserInfoDTO
import net.quateria.feishusdk.service.FeishuException
import net.quateria.feishusdk.service.FeishuFacedService
import net.quateria.feishusdk.util.JsonUtil
import net.quateria.feishusdk.util.JsonUtil.toBean
import net.quateria.feishusdk.util.JsonUtil.toJson

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Reads properties at each call, so a changed setting holds from the next call on.
 */
class FeishuFacedSerivceImpl(
    private val okHttpClient: OkHttpClient,
    private val properties: FeishuProperties,
) : FeishuFacedService {

    override fun getTenantAccessToken(): GetTenantAccessTokenResp =
        call(request("${properties.openHost}/open-apis/auth/v3/tenant_access_token/internal", null, appCredentials()))

    override fun getAppAccessToken(): GetAppAccessTokenResponse =
        call(request("${properties.openHost}/open-apis/auth/v3/app_access_token/internal", null, appCredentials()))

    override fun getUserInfo(code: String): UserInfoDTO = call<FeishuResponse<UserInfoDTO>>(
        request(
            "${properties.openHost}/open-apis/authen/v1/access_token",
            getAppAccessToken().appAccessToken,
            mapOf("grant_type" to "authorization_code", "code" to code),
        )
    ).data

    private fun appCredentials() = mapOf("app_id" to properties.appId, "app_secret" to properties.appSecret)

    /**
     * A GET without a body; a RequestBody is sent as it is, any other body as JSON.
     */
    private fun request(url: String, token: String?, body: Any?): Request = Request.Builder().url(url)
        .method(if (body == null) "GET" else "POST", body as? RequestBody ?: body?.toJson()?.toRequestBody(JSON))
        .apply { if (token != null) header("Authorization", "Bearer $token") }
        .build()

    private inline fun <reified T> call(request: Request): T {
        val answer = okHttpClient.newCall(request).execute().use { it.body!!.string() }
        // An error answer may lack the fields of T, so its code is read first.
        val head = JsonUtil.mapper.readTree(answer)
        val code = head.path("code").asInt(-1)
        if (code != 0) throw FeishuException(code, head.path("msg").asText())
        return answer.toBean<T>()!!
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
