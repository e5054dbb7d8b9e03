package com.obrelix.Manager;

/**
 * Callbacks of an ApiManager request, run on the main thread; callers use ApiManager.APIFETCHER.
 */
public interface ApiFetcher {

	void onAPIRunningState(int state, String apiName);

	void onApiRequestComplete(org.json.JSONObject response, String apiName);

	void OnErrorMessage(String errorDetail);
}
