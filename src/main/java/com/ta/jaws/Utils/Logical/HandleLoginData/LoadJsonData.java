package com.ta.jaws.Utils.Logical.HandleLoginData;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;

public final class LoadJsonData {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final JSONArray getData(Context context, String urlString) {
            JSONArray result = null;
            new StringBuilder().append('a').append(urlString);
            try {
                result = new DownloadUrlsTask().execute(new URL(urlString)).get();


            } catch (Exception e) {
                new StringBuilder().append("A Null").append(e);

                e.printStackTrace();
                result = null;
            }
            return result;
        }

        private final String readAll(Reader rd) throws IOException {
            StringBuilder sb = new StringBuilder();
            int cp;
            while ((cp = rd.read()) != -1) {
                sb.append((char)cp);
            }
            String text = sb.toString();
            return text;
        }

        public final JSONArray readJsonFromUrl(String url) throws IOException, JSONException {

            InputStream is = (new URL(url)).openStream();

            JSONArray result;
            try {
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
                String jsonText = this.readAll(rd);
                result = new JSONArray(jsonText);
            } finally {
                is.close();
            }

            return result;
        }

        public static final class DownloadUrlsTask extends AsyncTask<URL, String, JSONArray> {
            @Override
            protected JSONArray doInBackground(URL... params) {
                JSONArray e = new JSONArray();

                try {
                    e = Companion.readJsonFromUrl(String.valueOf(params[0]));
                } catch (IOException ex) {
                    new StringBuilder().append('c').append(ex);

                    ex.printStackTrace();
                } catch (JSONException ex) {
                    new StringBuilder().append('d').append(ex);

                    ex.printStackTrace();
                }

                new StringBuilder().append("e>>").append(e);
                return e;
            }

            @Override
            protected void onPostExecute(JSONArray result) {
                super.onPostExecute(result);
            }
        }
    }
}
