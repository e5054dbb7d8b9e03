/*
 * Fetches one page of a category's products from the server and turns the reply into a list of
 * product models and a total count. executeWebservice builds the request body with generateJSON,
 * posts it through WebserviceUtil to the server base URL joined with the category-products path,
 * and passes the reply to parseJSONResponse. Parsing fills productList, totalProduct and message,
 * and the getters read those fields afterwards, so they hold nothing useful until
 * executeWebservice has run. The return value is 0 for a "123" reply, a null reply or a JSON
 * error, and 1 for any other reply.
 */
package com.obrelix.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrelix.ObreLixApplication;
import com.obrelix.R;
import com.obrelix.comman.AppLog;
import com.obrelix.model.CategoryToProductInfoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSCategoryToProductList {

    /**
     * Set only by the failure branches, so a later successful call does not clear text left by an
     * earlier failure.
     */
    private String message = "";
    private Context mContext;
    /**
     * Stays null until a reply other than null or "123" is parsed. Each such parse replaces it
     * with a new list.
     */
    private ArrayList<CategoryToProductInfoModel> productList;
    private ObreLixApplication application;
    /**
     * Stays 0 until a reply carrying "totals" is parsed.
     */
    private int totalProduct;

    public WSCategoryToProductList(Context context) {
        mContext = context;
        // The application object must be an ObreLixApplication, or this cast throws
        // ClassCastException.
        application = (ObreLixApplication) mContext.getApplicationContext();
    }

    public ArrayList<CategoryToProductInfoModel> getProductList() {
        return productList;
    }

    public int getTotalProduct() {
        return totalProduct;
    }

    public String getMessage() {
        return message;
    }

    private int parseJSONResponse(String response) {
        // Starts at 1, and only the failure branches lower it to 0.
        int status = 1;
        AppLog.Log("Response : ", response);
        // Null and the "123" marker are handled first, so only other text reaches the JSON parser.
        if (response != null && !(response.equals("123"))) {
            try {
                CategoryToProductInfoModel model;
                /* Parsing JSON Response */
                productList = new ArrayList<CategoryToProductInfoModel>();
                JSONObject jsObjectMain = new JSONObject(response);
                // A reply with a status or message field lists no products. The list is left
                // empty, totalProduct keeps its earlier value, and the return stays 1.
                if(jsObjectMain.has("status") || jsObjectMain.has("message"))
                {
                    productList.clear();
                }
                else
                {
                    // "totals" is a number or its text; getInt takes "42" as 42 and "42.0" as 42,
                    // and throws for null, "" or other text.
                    totalProduct=jsObjectMain.getInt("totals");
                    // The products are read as text and then parsed again. getString also gives
                    // the JSON text of an array value, so the key can hold either a real array or
                    // its string form. A missing key throws, and the method returns 0.
                    String products=jsObjectMain.getString("products");
                    JSONArray jsArra = new JSONArray(products);
                    for (int i = 0; i < jsArra.length(); i++) {
                        model = new CategoryToProductInfoModel();
                        // optString gives "" for a missing key, so an absent field becomes an
                        // empty string rather than an error.
                        model.setId(jsArra.getJSONObject(i).optString("id"));
                        model.setPrice(jsArra.getJSONObject(i).optString("price"));
                        model.setProductName(jsArra.getJSONObject(i).optString("name"));
                        model.setSku(jsArra.getJSONObject(i).optString("sku"));
                        model.setThumbImag(jsArra.getJSONObject(i).optString("thumbnail"));
                        model.setSpecialPrice(jsArra.getJSONObject(i).optString("specialprice"));
                        model.setHasOptions(jsArra.getJSONObject(i).optString("hasOption"));
                        // In stock only when the value is "1", case ignored. "0", "true" or a
                        // missing key all give false.
                        if(jsArra.getJSONObject(i).optString("isStock").equalsIgnoreCase("1")) {model.setStock(true);}else{model.setStock(false);}
                        productList.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                status = 0;
                message = mContext.getResources().getString(R.string.tag_serverFailMessage);
            }
        } else if ("123".equals(response)) {
            status = 0;
            message = mContext.getResources().getString(R.string.tag_timeOut);
        } else {
            status = 0;
            message = mContext.getResources().getString(R.string.tag_serverFailMessage);
        }
        return status;
    }

    /**
     * Parameters go straight into the request body. generateJSON runs twice, once for the log and
     * once for the post, and each run reads the stored token again.
     */
    public int executeWebservice(int CategoryId, String sort,String page,int width) {
        String url = mContext.getResources().getString(R.string.ws_url_server) + mContext.getResources().getString(R.string.ws_getCategoryProducts);
        AppLog.Log("url", url+" "+generateJSON(CategoryId, sort,page, width));
        String response = new WebserviceUtil().postMethod(generateJSON(CategoryId, sort,page, width), url);
        return parseJSONResponse(response);
    }

    /**
     * JSONObject.put with a null value removes the key, so a null sort or page is left out of the
     * body. The token is "" when no apiToken has been saved.
     */
    public String generateJSON(int categoryId, String sort,String page,int width) {
        JSONObject categoryObject = new JSONObject();

        SharedPreferences sharedPreferences=application.getSharedPreferences();
        try {
            categoryObject.put("token", sharedPreferences.getString("apiToken",""));
            categoryObject.put("catid", categoryId);
            categoryObject.put("sort", sort);
            categoryObject.put("page", page);
            categoryObject.put("width", width);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.Log("post",categoryObject.toString());
        return categoryObject.toString();
    }
}
