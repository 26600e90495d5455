package net.quateria.feishusdk.service

import net.quateria.feishusdk.dto.GetAppAccessTokenResponse
import net.quateria.feishusdk.dto.GetTenantAccessTokenResp
import net.quateria.feishusdk.dto.UserInfoDTO

/**
 * The Feishu open platform; every call throws FeishuException when an answer's code is not 0.
 */
interface FeishuFacedService {

    fun getTenantAccessToken(): GetTenantAccessTokenResp

    fun getAppAccessToken(): GetAppAccessTokenResponse

    /**
     * Signs a user in with the code of Feishu's sign-in page; the answer holds the user's tokens.
     */
    fun getUserInfo(code: String): UserInfoDTO

}
