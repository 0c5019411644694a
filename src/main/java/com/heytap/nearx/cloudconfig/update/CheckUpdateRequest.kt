/*
 * Builds one JSON body from productId and each item's code and version, posts it to the host's
 * /config/check path, and parses the reply into a ConfigResponse.
 */
package com.heytap.nearx.cloudconfig.update

import com.heytap.nearx.cloudconfig.bean.ConfigItem
import com.heytap.nearx.cloudconfig.bean.ConfigRequestItem
import com.heytap.nearx.cloudconfig.bean.ConfigResponse
import com.heytap.nearx.net.HttpClient
import org.json.JSONArray
import org.json.JSONObject

/**
 * 向配置服务器询问各配置项的最新版本
 */
class CheckUpdateRequest(private val httpClient: HttpClient, private val timeout: Int = 10_000) {
    fun request(host: String?, items: List<ConfigRequestItem>, productId: String): ConfigResponse {
        val asked = JSONArray()
        items.forEach { asked.put(JSONObject().put("code", it.configCode()).put("version", it.version())) }
        val body = JSONObject().put("productId", productId).put("items", asked).toString()
        // A null host is interpolated as the text "null", giving the path "null/config/check".
        val response = httpClient.request("POST", "$host/config/check", body.toByteArray(), timeout)
        // Any other status returns only that code, with maxVersion and items null.
        if (response.code != 200) {
            return ConfigResponse(response.code)
        }
        // The body is decoded as UTF-8; a missing items, maxVersion, code, type or version makes
        // the get calls throw JSONException.
        val json = JSONObject(String(response.body))
        val answer = json.getJSONArray("items")
        return ConfigResponse(200, json.getInt("maxVersion"), (0 until answer.length()).map {
            answer.getJSONObject(it).run {
                // optInt and optString give 0 and an empty string for an absent netType, url or
                // sign.
                ConfigItem(
                    getString("code"), getInt("type"), getInt("version"),
                    optInt("netType"), optString("url"), optString("sign")
                )
            }
        })
    }
}
