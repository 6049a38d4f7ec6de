/*
 * Hands every caller one shared RetrofitAPI. Each access re-reads the base URL and compares it
 * with the URL the cached API was built for. Only on a mismatch does it build a new client and
 * API. The getter is synchronized, so concurrent first calls build only once, and no caller sees
 * api and builtFor out of step.
 */
package com.ta.jaws.Network

import com.ta.jaws.Utils.JawsConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit API on the backend base URL. The URL is a setting: the system property
 * `jaws.baseUrl` when given, else JawsConstants' address. The API is built again when the setting
 * changes.
 */
class RetrofitInstance {
    companion object {
        private var builtFor: String? = null
        private var api: RetrofitAPI? = null

        val baseUrl: String
            get() = System.getProperty("jaws.baseUrl") ?: JawsConstants.JAWS_UAT_application_url

        val janaadharapi: RetrofitAPI
            @Synchronized get() {
                val url = baseUrl
                if (api == null || builtFor != url) {
                    val client = OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build()
                    // Retrofit's baseUrl throws IllegalArgumentException for a URL without a
                    // trailing slash. That throw comes before api and builtFor are assigned, so
                    // the previously cached API stays in place.
                    api = Retrofit.Builder()
                        .baseUrl(url)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(RetrofitAPI::class.java)
                    builtFor = url
                }
                return api!!
            }
    }
}
