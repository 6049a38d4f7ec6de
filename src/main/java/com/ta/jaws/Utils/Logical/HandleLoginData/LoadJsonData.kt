/*
 * Downloads a JSON array from a URL. getData starts DownloadUrlsTask, whose background thread
 * calls readJsonFromUrl, which reads the whole UTF-8 body through readAll and parses it. getData
 * then waits for the task, so it returns only once the download is finished.
 */
package com.ta.jaws.Utils.Logical.HandleLoginData

import android.content.Context
import android.os.AsyncTask

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.net.URL
import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONException

class LoadJsonData {
    companion object {

        fun getData(context: Context, urlString: String?): JSONArray? {
            var result: JSONArray? = null
            StringBuilder().append('a').append(urlString)
            try {
                // get() blocks the calling thread until doInBackground returns. A malformed or
                // null URL, or an interrupted or failed wait, lands in the catch and gives null.
                result = DownloadUrlsTask().execute(URL(urlString)).get()


            } catch (e: Exception) {
                StringBuilder().append("A Null").append(e)

                e.printStackTrace()
                result = null
            }
            return result
        }

        @Throws(IOException::class)
        private fun readAll(rd: Reader): String {
            val sb = StringBuilder()
            var cp: Int
            while (rd.read().also { cp = it } != -1) {
                sb.append(cp.toChar())
            }
            val text = sb.toString()
            return text
        }

        @Throws(IOException::class, JSONException::class)
        fun readJsonFromUrl(url: String): JSONArray {

            val `is`: InputStream = URL(url).openStream()

            val result: JSONArray
            try {
                val rd = BufferedReader(InputStreamReader(`is`, Charset.forName("UTF-8")))
                val jsonText = readAll(rd)
                // The body must be a JSON array at top level; a JSON object throws JSONException.
                result = JSONArray(jsonText)
            } finally {
                // The stream is closed even when reading or parsing throws, which also releases
                // the reader wrapped around it.
                `is`.close()
            }

            return result
        }

        class DownloadUrlsTask : AsyncTask<URL, String, JSONArray>() {
            override fun doInBackground(vararg params: URL): JSONArray {
                // Network and parse errors are caught here, so the caller receives an empty array
                // rather than null for them.
                var e = JSONArray()

                try {
                    e = readJsonFromUrl(params[0].toString())
                } catch (ex: IOException) {
                    StringBuilder().append('c').append(ex)

                    ex.printStackTrace()
                } catch (ex: JSONException) {
                    StringBuilder().append('d').append(ex)

                    ex.printStackTrace()
                }

                StringBuilder().append("e>>").append(e)
                return e
            }

            override fun onPostExecute(result: JSONArray) {
                super.onPostExecute(result)
            }
        }
    }
}
