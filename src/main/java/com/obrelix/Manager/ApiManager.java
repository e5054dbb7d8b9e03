package com.obrelix.Manager;

import android.os.AsyncTask;

import com.obrelix.webservices.WebserviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a GET or a JSON POST off the main thread and reports to its APIFETCHER on the main thread:
 * state 0 when the request starts, then either state 2 and the reply parsed as a JSON object, or
 * state 3 and an error detail ("connectionError" when there is no reply, "parseError" when the
 * reply is not a JSON object). The request name is handed back unchanged with every callback.
 */
public class ApiManager {

	public interface APIFETCHER extends ApiFetcher {

		void onAPIRunningState(int state, String apiName);

		void onApiRequestComplete(JSONObject response, String apiName);

		void OnErrorMessage(String errorDetail);
	}

	private APIFETCHER callback;

	public ApiManager(APIFETCHER callback) {
		this.callback = callback;
	}

	public void execution_method_get(String apiName, String url) {
		new RequestTask(apiName, url, null).execute();
	}

	public void execution_method_post(String apiName, String url, JSONObject body) {
		new RequestTask(apiName, url, body.toString()).execute();
	}

	private class RequestTask extends AsyncTask<Void, Void, String> {

		private String apiName;
		private String url;
		// null means a GET.
		private String body;

		public RequestTask(String apiName, String url, String body) {
			this.apiName = apiName;
			this.url = url;
			this.body = body;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			callback.onAPIRunningState(0, apiName);
		}

		@Override
		protected String doInBackground(Void... params) {
			if (body == null) {
				return new WebserviceUtil().getJSONFromUrl(url);
			}
			return new WebserviceUtil().postMethod(body, url);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject reply = null;
			String errorDetail = "connectionError";
			// "123" is WebserviceUtil's time-out answer.
			if (result != null && !result.equals("123")) {
				try {
					reply = new JSONObject(result);
				} catch (JSONException e) {
					errorDetail = "parseError";
				}
			}
			if (reply != null) {
				callback.onAPIRunningState(2, apiName);
				callback.onApiRequestComplete(reply, apiName);
			} else {
				callback.onAPIRunningState(3, apiName);
				callback.OnErrorMessage(errorDetail);
			}
		}
	}
}
