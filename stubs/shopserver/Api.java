// Stands in for the shop's web service, which can't be had here: one method per endpoint the app calls
// (R.string.ws_<name> = "<name>"), each reading the request and the Shop's state and building the reply
// in the shape the app's parsers (com.obrelix.webservices.WS* and their callers) read.
package shopserver;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shopserver.Shop.Address;
import shopserver.Shop.CartLine;
import shopserver.Shop.Category;
import shopserver.Shop.Choice;
import shopserver.Shop.CmsPage;
import shopserver.Shop.Country;
import shopserver.Shop.Coupon;
import shopserver.Shop.Customer;
import shopserver.Shop.Method;
import shopserver.Shop.Option;
import shopserver.Shop.Order;
import shopserver.Shop.OrderItem;
import shopserver.Shop.Product;
import shopserver.Shop.Totals;
import shopserver.Shop.Value;
import shopserver.Shop.WishItem;

/**
 * Routes each request by endpoint name through handle's switch to one method, which reads request
 * fields through s (missing or JSON null becomes "") and reads or changes the shared Shop:
 * customers, their addresses, carts, wishlists and coupon, stock and orders. A Refusal or
 * JSONException thrown anywhere below handle is answered as {"status":0,"message":...}, so helpers
 * such as who and product refuse by throwing rather than returning. Checkout depends on call
 * order: couponCode stores a coupon code on the customer that compute later reads. A totals call
 * with place_order "yes" turns the cart into an order, lowers stock and clears the cart and
 * coupon. The payment success and fail endpoints act only on an order still in "pending_payment",
 * and a failed payment or a cancellation puts the ordered quantities back into stock.
 */
class Api {

    /** The ws_zipcode reply for a pincode outside the delivery area; R.string.tag_notAvailable must equal it. */
    static final String NOT_AVAILABLE = "Delivery is not available at this pincode.";
    static final int PAGE_SIZE = 20;

    /** A refused request: answered {"status":0,"message":...}. */
    static class Refusal extends RuntimeException {
        Refusal(String message) { super(message); }
    }

    private final Shop shop;

    Api(Shop shop) { this.shop = shop; }

    /** The reply for endpoint name. */
    Object handle(String name, JSONObject r) {
        try {
            switch (name) {
                case "getToken": return "1".equals(shop.configuration.optString("api_status"))
                        ? new JSONObject().put("status", 1).put("mobile_configuration", shop.configuration)
                        : fail("The mobile store is closed.");
                case "register": return register(r);
                case "login": return login(r);
                case "signUp": return signUp(r);
                case "socialLogin": return socialLogin(r);
                case "forgetPassword": return forgetPassword(r);
                case "resetPassword": return resetPassword(r);
                case "editProfile": return editProfile(r);
                case "newsletterSsubscribe": return newsletter(r);
                case "getAddress": return getAddress(r);
                case "addAddress": return saveAddress(r, false);
                case "editAddress": return saveAddress(r, true);
                case "deleteAddress": return deleteAddress(r);
                case "getCountries": return getCountries();
                case "getState": return getState(r);
                case "zipcode": return zipcode(r);
                case "getcategory": return new JSONObject().put("categories", categoryTree(0, 1));
                case "getCategoryProducts": return categoryProducts(r);
                case "productSearch": return productSearch(r);
                case "getSpecialProducts": return specialProducts(r);
                case "productInfo": return productInfo(r);
                case "homepage_detail": return homePage();
                case "getCartfromWeb": return getCart(r);
                case "addProductToCart": return addToCart(r);
                case "updateProductQuantity": return updateQuantity(r);
                case "deleteProductswebCart": return deleteCartLine(r);
                case "getWishList": return getWishList(r);
                case "addWishList": return addWishList(r);
                case "deleteWishList": return deleteWishList(r);
                case "getshippingmethod": return shippingMethods(r);
                case "totals": return totals(r);
                case "couponCode": return coupon(r);
                case "paytmSucess": return paymentSuccess(r, "Paytm");
                case "paytmFail": return paymentFail(r, "Paytm");
                case "razorpaySucess": return paymentSuccess(r, "Razorpay");
                case "razorpayFail": return paymentFail(r, "Razorpay");
                case "getOrderDetails": return orderDetails(r);
                case "cancelOrder": return cancelOrder(r);
                case "getAllCmsPage": return cmsPages();
                case "getCmsPage": return cmsPage(r);
                case "getContactus": return contactInfo();
                case "contactUs": return contactUs(r);
                case "notificationList": return notificationList();
                default: return fail("Unknown service: " + name);
            }
        } catch (Refusal e) {
            return fail(e.getMessage());
        } catch (JSONException e) {
            return fail("Bad request: " + e.getMessage());
        }
    }

    // ---- helpers ----

    static JSONObject fail(String message) {
        try {
            return new JSONObject().put("status", 0).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", 1).put("message", message);
    }

    static Refusal refuse(String message) { return new Refusal(message); }

    /** A request field as text, "" when missing or null. */
    static String s(JSONObject r, String key) { return r.isNull(key) ? "" : r.optString(key); }

    static String m4(double d) { return String.format(Locale.US, "%.4f", d); }

    static String m2(double d) { return String.format(Locale.US, "%.2f", d); }

    static boolean validEmail(String email) { return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    static int page(JSONObject r) {
        try {
            return Math.max(1, Integer.parseInt(s(r, "page").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static <T> List<T> pageOf(List<T> list, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    /** A nested array sent either as JSON or as a string holding JSON; empty when missing. */
    static JSONArray array(JSONObject r, String key) throws JSONException {
        Object o = r.opt(key);
        if (o instanceof JSONArray) return (JSONArray) o;
        String text = s(r, key).trim();
        return text.isEmpty() ? new JSONArray() : new JSONArray(text);
    }

    Customer who(JSONObject r) {
        Customer c = shop.customerById(s(r, "customerid").trim());
        if (c == null) throw refuse("Please log in to continue.");
        return c;
    }

    Product product(String id) {
        Product p = shop.product(id.trim());
        if (p == null) throw refuse("The product you requested was not found.");
        return p;
    }

    static Object orNull(Object o) { return o == null ? JSONObject.NULL : o; }

    // ---- device and customer account ----

    private JSONObject register(JSONObject r) throws JSONException {
        String id = s(r, "device_id").trim();
        if (id.isEmpty()) throw refuse("No device id was sent.");
        shop.devices.put(id, s(r, "device_type"));
        return ok("Device registered.");
    }

    private JSONObject customerReply(Customer c, String message) throws JSONException {
        JSONObject o = new JSONObject()
                .put("entity_id", c.id).put("email", c.email).put("firstname", c.firstname).put("lastname", c.lastname)
                .put("phone_number", c.phone).put("subscriber_status", c.subscribed ? "1" : "0");
        return ok(message).put("customer", o);
    }

    private JSONObject login(JSONObject r) throws JSONException {
        Customer c = shop.customer(s(r, "email"));
        if (c == null || c.password == null || !c.password.equals(s(r, "pass")))
            throw refuse("Invalid login or password.");
        if (r.has("device_id")) c.deviceId = s(r, "device_id");
        return customerReply(c, "You are logged in.");
    }

    private JSONObject signUp(JSONObject r) throws JSONException {
        String email = s(r, "email").trim();
        if (!validEmail(email)) throw refuse("Please enter a valid email address.");
        if (s(r, "firstname").trim().isEmpty() || s(r, "lastname").trim().isEmpty())
            throw refuse("Please enter your first and last name.");
        if (s(r, "pass").length() < 6) throw refuse("Please enter a password of 6 or more characters.");
        if (shop.customer(email) != null) throw refuse("There is already an account with this email address.");
        Customer c = new Customer();
        c.id = shop.newId();
        c.email = email;
        c.password = s(r, "pass");
        c.firstname = s(r, "firstname").trim();
        c.lastname = s(r, "lastname").trim();
        c.phone = s(r, "phone_number").trim();
        if (r.has("device_id")) c.deviceId = s(r, "device_id");
        shop.customers.add(c);
        return customerReply(c, "Thank you for registering.");
    }

    private JSONObject socialLogin(JSONObject r) throws JSONException {
        boolean facebook = r.has("facebook_id");
        String socialId = s(r, facebook ? "facebook_id" : "google_id").trim();
        String email = s(r, "email").trim();
        if (socialId.isEmpty() && email.isEmpty()) throw refuse("The sign-in did not return an account.");
        Customer c = null;
        for (Customer x : shop.customers)
            if (!socialId.isEmpty() && socialId.equals(facebook ? x.facebookId : x.googleId)) c = x;
        if (c == null && !email.isEmpty()) c = shop.customer(email);
        if (c == null) {
            if (!validEmail(email)) throw refuse("Please allow access to your email address to sign in.");
            c = new Customer();
            c.id = shop.newId();
            c.email = email;
            c.firstname = s(r, "firstname").trim();
            c.lastname = s(r, "lastname").trim();
            shop.customers.add(c);
        }
        if (facebook) c.facebookId = socialId; else c.googleId = socialId;
        c.loginProvider = s(r, "login_provider");
        if (r.has("device_id")) c.deviceId = s(r, "device_id");
        return customerReply(c, "You are logged in.");
    }

    private JSONObject forgetPassword(JSONObject r) throws JSONException {
        Customer c = shop.customer(s(r, "email"));
        if (c == null) throw refuse("There is no account with the email address " + s(r, "email").trim() + ".");
        shop.passwordResetMails.add(c.email);
        return ok("We have sent a link to reset your password to " + c.email + ".");
    }

    private JSONObject resetPassword(JSONObject r) throws JSONException {
        Customer c = who(r);
        if (c.password == null || !c.password.equals(s(r, "currpass")))
            throw refuse("The current password is not correct.");
        String password = s(r, "password");
        if (!password.equals(s(r, "passwordconfirmation"))) throw refuse("The new passwords do not match.");
        if (password.length() < 6) throw refuse("Please enter a password of 6 or more characters.");
        c.password = password;
        return ok("Your password has been changed.");
    }

    private JSONObject editProfile(JSONObject r) throws JSONException {
        Customer c = who(r);
        String email = s(r, "email").trim();
        if (!validEmail(email)) throw refuse("Please enter a valid email address.");
        Customer other = shop.customer(email);
        if (other != null && other != c) throw refuse("There is already an account with this email address.");
        if (s(r, "firstname").trim().isEmpty() || s(r, "lastname").trim().isEmpty())
            throw refuse("Please enter your first and last name.");
        c.email = email;
        c.firstname = s(r, "firstname").trim();
        c.lastname = s(r, "lastname").trim();
        c.phone = s(r, "phone_number").trim();
        return ok("You saved the account information.");
    }

    private JSONObject newsletter(JSONObject r) throws JSONException {
        String email = s(r, "email").trim();
        boolean on = s(r, "subscribe").equalsIgnoreCase("yes");
        if (!validEmail(email)) throw refuse("Please log in or enter a valid email address.");
        Customer c = shop.customer(email);
        if (c != null) c.subscribed = on;
        else if (on) shop.guestSubscribers.add(email.toLowerCase(Locale.ROOT));
        else shop.guestSubscribers.remove(email.toLowerCase(Locale.ROOT));
        return ok(on ? "Thank you for your subscription." : "You have been unsubscribed from the newsletter.");
    }

    // ---- addresses and geography ----

    private JSONObject addressJson(Customer c, Address a) throws JSONException {
        return new JSONObject().put("entity_id", a.id).put("firstname", c.firstname).put("lastname", c.lastname)
                .put("street", a.street).put("city", a.city).put("region", a.region).put("country_id", a.countryId)
                .put("postcode", a.postcode).put("telephone", a.telephone).put("fax", a.fax).put("company", a.company)
                .put("default_billing", a.defaultBilling ? "Yes" : "No")
                .put("default_shipping", a.defaultShipping ? "Yes" : "No");
    }

    private JSONObject getAddress(JSONObject r) throws JSONException {
        Customer c = who(r);
        JSONArray list = new JSONArray();
        for (Address a : c.addresses) list.put(addressJson(c, a));
        return ok("").put("address", list);
    }

    /** Add (no addressid) or edit; fields not sent are kept, so "use this address" without region_id keeps the state. */
    private JSONObject saveAddress(JSONObject r, boolean edit) throws JSONException {
        Customer c = who(r);
        Address a = new Address();
        if (edit) {
            a = null;
            for (Address x : c.addresses) if (x.id.equals(s(r, "addressid").trim())) a = x;
            if (a == null) throw refuse("The address was not found.");
        }
        String countryId = r.has("country") ? s(r, "country").trim() : a.countryId;
        Country country = shop.country(countryId);
        if (country == null) throw refuse("Please select a country.");
        String regionId = r.has("region_id") ? s(r, "region_id").trim() : a.regionId;
        if (!country.states.isEmpty() && !country.states.containsKey(regionId))
            throw refuse("Please select a state/province.");
        String street = r.has("street") ? s(r, "street").trim() : a.street;
        String city = r.has("city") ? s(r, "city").trim() : a.city;
        String postcode = r.has("zipcode") ? s(r, "zipcode").trim() : a.postcode;
        String telephone = r.has("telephone") ? s(r, "telephone").trim() : a.telephone;
        if (street.isEmpty() || city.isEmpty() || postcode.isEmpty() || telephone.isEmpty())
            throw refuse("Please fill in the street, city, zip code and phone number.");
        a.countryId = country.id;
        a.regionId = country.states.isEmpty() ? "" : regionId;
        a.region = country.states.getOrDefault(regionId, "");
        a.street = street;
        a.city = city;
        a.postcode = postcode;
        a.telephone = telephone;
        if (r.has("fax")) a.fax = s(r, "fax").trim();
        if (r.has("company")) a.company = s(r, "company").trim();
        // A customer's first address is the default for both; otherwise the flags sent decide.
        boolean first = !edit && c.addresses.isEmpty();
        if (first || r.has("default_billing")) a.defaultBilling = first || s(r, "default_billing").equalsIgnoreCase("yes");
        if (first || r.has("default_shipping")) a.defaultShipping = first || s(r, "default_shipping").equalsIgnoreCase("yes");
        if (!edit) {
            a.id = shop.newId();
            c.addresses.add(a);
        }
        for (Address x : c.addresses) {
            if (x == a) continue;
            if (a.defaultBilling) x.defaultBilling = false;
            if (a.defaultShipping) x.defaultShipping = false;
        }
        return ok("You saved the address.");
    }

    private JSONObject deleteAddress(JSONObject r) throws JSONException {
        for (Customer c : shop.customers)
            for (Iterator<Address> it = c.addresses.iterator(); it.hasNext(); )
                if (it.next().id.equals(s(r, "addressid").trim())) {
                    it.remove();
                    return ok("You deleted the address.");
                }
        throw refuse("The address was not found.");
    }

    private JSONObject getCountries() throws JSONException {
        JSONArray list = new JSONArray().put(new JSONObject().put("value", "").put("label", "Select Country"));
        for (Country c : shop.countries) list.put(new JSONObject().put("value", c.id).put("label", c.name));
        return ok("").put("country", list);
    }

    private JSONObject getState(JSONObject r) throws JSONException {
        JSONArray list = new JSONArray();
        Country c = shop.country(s(r, "countryVelus").trim());
        if (c != null)
            for (String id : c.states.keySet()) list.put(new JSONObject().put("label", c.states.get(id)).put("value", id));
        return ok("").put("statelist", list);
    }

    private JSONObject zipcode(JSONObject r) throws JSONException {
        String zip = s(r, "zip").trim();
        if (shop.pincodes.contains(zip)) return ok("Delivery is available at " + zip + ".");
        return fail(NOT_AVAILABLE);
    }

    // ---- catalogue ----

    /** The drawer tree: id (integer text), name and, below, "cats" (only where there are any), three levels. */
    private JSONArray categoryTree(int parent, int level) throws JSONException {
        JSONArray list = new JSONArray();
        for (Category c : shop.categories.values()) {
            if (c.parent != parent) continue;
            JSONObject o = new JSONObject().put("id", String.valueOf(c.id)).put("name", c.name);
            JSONArray cats = level < 3 ? categoryTree(c.id, level + 1) : new JSONArray();
            if (cats.length() > 0) o.put("cats", cats);
            list.put(o);
        }
        return list;
    }

    private boolean inCategory(Product p, int catId) {
        for (int id : p.categories)
            for (Category c = shop.categories.get(id); c != null; c = shop.categories.get(c.parent))
                if (c.id == catId) return true;
        return false;
    }

    /** Products shoppers see (sizes of configurable products are not listed on their own). */
    private List<Product> listed() {
        List<Product> list = new ArrayList<>();
        for (Product p : shop.products.values()) if (p.parent == null) list.add(p);
        return list;
    }

    /** Sort orders of the category list (and the offers list, whose "asc"/"desc" sort by price). */
    private List<Product> sorted(List<Product> list, String sort) {
        Comparator<Product> by;
        if (sort.startsWith("name")) by = Comparator.comparing(p -> p.name.toLowerCase(Locale.ROOT));
        else if (sort.startsWith("price") || sort.equals("asc") || sort.equals("desc"))
            by = Comparator.comparingDouble(Product::finalPrice);
        else by = Comparator.comparingInt(listed()::indexOf);
        if (sort.endsWith("desc")) by = by.reversed();
        list.sort(by);
        return list;
    }

    /** An item of the category and search lists: no special price is JSON null, which the adapters read as "null". */
    private JSONObject listItem(Product p) throws JSONException {
        return new JSONObject().put("id", p.id).put("name", p.name).put("sku", p.sku).put("price", m4(p.price))
                .put("specialprice", p.activeSpecial() == null ? JSONObject.NULL : m4(p.activeSpecial()))
                .put("thumbnail", shop.image(p.images.get(0)))
                .put("hasOption", p.hasOptions() ? "1" : "0").put("isStock", p.available() > 0 ? "1" : "0");
    }

    /** A list page: {"totals","products"}; no "status"/"message" anywhere, since the app reads those words as "empty". */
    private JSONObject categoryProducts(JSONObject r) throws JSONException {
        int catId = r.optInt("catid");
        if (!shop.categories.containsKey(catId)) throw refuse("The category was not found.");
        List<Product> all = new ArrayList<>();
        for (Product p : listed()) if (inCategory(p, catId)) all.add(p);
        List<Product> page = pageOf(sorted(all, s(r, "sort")), page(r));
        if (page.isEmpty()) throw refuse("No products found.");
        JSONArray items = new JSONArray();
        for (Product p : page) items.put(listItem(p));
        return new JSONObject().put("totals", String.valueOf(all.size())).put("products", items);
    }

    private JSONObject productSearch(JSONObject r) throws JSONException {
        String key = s(r, "searchkeyword").trim().toLowerCase(Locale.ROOT);
        List<Product> all = new ArrayList<>();
        for (Product p : listed())
            if (!key.isEmpty() && (p.name + " " + p.sku + " " + p.description).toLowerCase(Locale.ROOT).contains(key))
                all.add(p);
        List<Product> page = pageOf(all, page(r));
        if (page.isEmpty())
            return new JSONObject().put("status", 2).put("message", "No products found for \"" + s(r, "searchkeyword").trim() + "\".");
        JSONArray items = new JSONArray();
        for (Product p : page) items.put(listItem(p));
        return ok("").put("totalproducts", String.valueOf(all.size())).put("search_result", items);
    }

    /** Products whose special price is active; an empty page answers totalproducts "0". */
    private JSONObject specialProducts(JSONObject r) throws JSONException {
        List<Product> all = new ArrayList<>();
        for (Product p : listed()) if (p.activeSpecial() != null) all.add(p);
        String sort = s(r, "pricesort").isEmpty() ? "asc" : s(r, "pricesort");
        List<Product> page = pageOf(sorted(all, sort), page(r));
        JSONArray items = new JSONArray();
        for (Product p : page)
            items.put(new JSONObject().put("entity_id", p.id).put("name", p.name).put("sku", p.sku)
                    .put("price", m4(p.price)).put("final_price", m4(p.activeSpecial()))
                    .put("image", shop.image(p.images.get(0))).put("is_salable", p.available() > 0 ? "1" : "0")
                    .put("extra_has_options", p.hasOptions() ? "1" : "0"));
        return ok("").put("totalproducts", page.isEmpty() ? "0" : String.valueOf(all.size())).put("products", items);
    }

    private List<Option> optionsOf(Product p) { return p.shown().options; }

    /** Product page: images are relative (the app prefixes ws_image_url); every nested part is sent, even when empty. */
    private JSONObject productInfo(JSONObject r) throws JSONException {
        Product p = product(s(r, "prodid"));
        String qty = m4(p.available());
        JSONArray gallery = new JSONArray();
        for (String file : p.images) gallery.put(new JSONObject().put("file", file));
        JSONArray sizes = new JSONArray();
        for (Product child : p.children)
            sizes.put(new JSONObject().put("product_ids", child.id).put("label", child.label));
        JSONObject all = new JSONObject()
                .put("name", p.name).put("sku", p.sku).put("is_configurable", p.configurable() ? "1" : "0")
                .put("price", m4(p.price))
                .put("special_price", p.activeSpecial() == null ? JSONObject.NULL : m4(p.activeSpecial()))
                .put("description", p.description).put("short_description", p.shortDescription)
                .put("special_from_date", orNull(p.specialFrom)).put("special_to_date", orNull(p.specialTo))
                .put("news_from_date", orNull(p.newsFrom)).put("news_to_date", orNull(p.newsTo))
                .put("qty", qty)
                .put("quantity_and_stock_status", new JSONObject().put("is_in_stock", p.available() > 0 ? "1" : "0").put("qty", qty))
                .put("image", p.images.get(0))
                .put("gallery_images", new JSONObject().put("images", gallery))
                .put("child_attribute_label_mapping", sizes);
        JSONArray specs = new JSONArray();
        for (String[] spec : p.specs) specs.put(new JSONObject().put("label", spec[0]).put("value", spec[1]));
        JSONArray options = new JSONArray();
        for (Option o : p.options) {
            JSONArray values = new JSONArray();
            for (int i = 0; i < o.values.size(); i++) {
                Value v = o.values.get(i);
                values.put(new JSONObject().put("option_type_id", v.id).put("option_id", o.id).put("sort_order", String.valueOf(i))
                        .put("default_title", v.title).put("store_title", v.title).put("title", v.title)
                        .put("default_price", m4(v.price)).put("default_price_type", "fixed")
                        .put("store_price", m4(v.price)).put("store_price_type", "fixed")
                        .put("price", m4(v.price)).put("price_type", "fixed"));
            }
            options.put(new JSONObject().put("opt_id", o.id).put("opt_type", o.type).put("opt_title", o.title)
                    .put("opt_price", m4(o.price)).put("opt_is_required", o.required ? "1" : "0").put("opt_values", values));
        }
        return new JSONObject().put("status", 1).put("producturl", shop.base + "product/" + p.id)
                .put("alldata", all).put("Specification", specs).put("custom_options", options);
    }

    // ---- home page ----

    /** Banner/slider entries; the target id goes under both spellings the app's two parsers read. */
    private JSONArray pictures(JSONArray seed) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < seed.length(); i++) {
            JSONObject o = seed.getJSONObject(i);
            list.put(new JSONObject().put("title", o.getString("title")).put("image", o.getString("image")).put("url", "")
                    .put("type", o.getString("type")).put("category_product_id", o.getString("target"))
                    .put("category-product_id", o.getString("target")));
        }
        return list;
    }

    private JSONArray homeCategories() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray ids = shop.home.getJSONArray("categories");
        for (int i = 0; i < ids.length(); i++) {
            Category c = shop.categories.get(ids.getInt(i));
            list.put(new JSONObject().put("cat_id", String.valueOf(c.id)).put("cat_name", c.name)
                    .put("cat_name_image", shop.image(c.image)));
        }
        return list;
    }

    private JSONObject sectionItem(String type, String id) throws JSONException {
        String name;
        String thumbnail;
        if (type.equals("product")) {
            Product p = shop.product(id);
            name = p.name;
            thumbnail = shop.image(p.images.get(0));
        } else if (type.equals("category")) {
            Category c = shop.categories.get(Integer.valueOf(id));
            name = c.name;
            thumbnail = shop.image(c.image);
        } else {
            CmsPage page = cmsPage(id);
            name = page.title;
            thumbnail = shop.image("cms/" + page.id + ".png");
        }
        return new JSONObject().put("id", id).put("name", name).put("thumbnail", thumbnail).put("type", type);
    }

    private static final String[] SECTIONS = {"sectionone", "sectiontwo", "sectionthree", "sectionfour", "sectionfive",
            "sectionsix", "sectionseven", "sectioneight", "sectionnine", "sectionten"};

    private JSONObject homePage() throws JSONException {
        JSONObject home = shop.home;
        JSONObject reply = ok("")
                .put("banner", new JSONObject().put("bannerimgpath", shop.image("banner/"))
                        .put("banner", pictures(home.getJSONArray("banners"))))
                .put("slider", new JSONObject().put("sliderimgpath", shop.image("slider/"))
                        .put("sliderimages", pictures(home.getJSONArray("slider"))));
        JSONArray sections = home.getJSONArray("sections");
        for (int i = 0; i < SECTIONS.length; i++) {
            JSONObject section = new JSONObject().put("name", "").put("data", new JSONArray());
            if (i < sections.length()) {
                JSONArray items = sections.getJSONObject(i).getJSONArray("items");
                section.put("name", sections.getJSONObject(i).getString("name"));
                for (int j = 0; j < items.length(); j++)
                    section.getJSONArray("data").put(sectionItem(items.getJSONArray(j).getString(0), items.getJSONArray(j).getString(1)));
            }
            reply.put(SECTIONS[i], section);
        }
        reply.put("home_category", new JSONObject().put("category_list", homeCategories()));
        JSONArray best = new JSONArray();
        JSONArray ids = home.getJSONArray("bestsellers");
        for (int i = 0; i < ids.length(); i++) {
            Product p = shop.product(ids.getString(i));
            best.put(new JSONObject().put("id", p.id).put("name", p.name).put("thumbnail", shop.image(p.images.get(0)))
                    .put("price", m4(p.price)).put("specialprice", p.activeSpecial() == null ? "" : m4(p.activeSpecial())));
        }
        return reply.put("bestseller_procucts", new JSONObject().put("products", best));
    }

    // ---- cart ----

    private int inCart(Customer c, Product p, CartLine except) {
        int qty = 0;
        for (CartLine line : c.cart) if (line.product == p && line != except) qty += line.qty;
        return qty;
    }

    private JSONObject getCart(JSONObject r) throws JSONException {
        Customer c = who(r);
        if (c.cart.isEmpty()) return new JSONObject().put("status", 2).put("message", "Your shopping bag is empty.");
        JSONArray lines = new JSONArray();
        for (CartLine line : c.cart) {
            JSONArray options = new JSONArray();
            for (Choice o : line.options)
                options.put(new JSONObject().put("option_id", o.optionId).put("option_type", o.type)
                        .put("option_value", o.value).put("label", o.label).put("value", o.display));
            lines.put(new JSONObject().put("itemId", line.id).put("prodId", line.product.shown().id)
                    .put("prodName", line.product.name).put("sku", line.product.sku)
                    .put("qty", String.valueOf(line.qty)).put("price", m4(line.unitPrice()))
                    .put("stock", String.valueOf(line.product.stock))
                    .put("thumbnail", shop.image(line.product.images.get(0))).put("customOptions", options));
        }
        return ok("").put("productlist", lines);
    }

    /** Adds a simple product or a size (child id) with its custom options; the same product and options add up. */
    private JSONObject addToCart(JSONObject r) throws JSONException {
        Customer c = who(r);
        Product p = product(s(r, "prodid"));
        if (p.configurable()) throw refuse("Please choose a size.");
        int qty;
        try {
            qty = Integer.parseInt(s(r, "qty").trim());
        } catch (NumberFormatException e) {
            qty = 1;
        }
        if (qty < 1) throw refuse("Please enter a quantity greater than 0.");
        List<Choice> choices = new ArrayList<>();
        JSONArray sent = array(r, "custom_options");
        for (int i = 0; i < sent.length(); i++) {
            JSONObject o = sent.getJSONObject(i);
            Option option = null;
            for (Option x : optionsOf(p)) if (x.id.equals(s(o, "opt_id"))) option = x;
            if (option == null) throw refuse("The product has no option " + s(o, "opt_id") + ".");
            Choice choice = new Choice();
            choice.optionId = option.id;
            choice.type = option.type;
            choice.label = option.title;
            if (option.isText()) {
                choice.value = choice.display = s(o, "opt_values").trim();
                choice.price = option.price;
                if (choice.value.isEmpty()) continue;
            } else {
                Value value = null;
                for (Value v : option.values) if (v.id.equals(s(o, "option_type_id"))) value = v;
                if (value == null) throw refuse("Please choose a valid " + option.title + ".");
                choice.value = value.id;
                choice.display = value.title;
                choice.price = value.price;
            }
            choices.add(choice);
        }
        for (Option option : optionsOf(p)) {
            boolean chosen = false;
            for (Choice x : choices) chosen |= x.optionId.equals(option.id);
            if (option.required && !chosen) throw refuse("Please specify the product's required option: " + option.title + ".");
        }
        if (p.stock <= 0) throw refuse("\"" + p.name + "\" is out of stock.");
        if (inCart(c, p, null) + qty > p.stock)
            throw refuse("The requested quantity for \"" + p.name + "\" is not available.");
        for (CartLine line : c.cart)
            if (line.product == p && sameChoices(line.options, choices)) {
                line.qty += qty;
                return ok("You added " + p.name + " to your shopping bag.");
            }
        CartLine line = new CartLine();
        line.id = shop.newId();
        line.product = p;
        line.qty = qty;
        line.options.addAll(choices);
        c.cart.add(line);
        return ok("You added " + p.name + " to your shopping bag.");
    }

    private static boolean sameChoices(List<Choice> a, List<Choice> b) {
        if (a.size() != b.size()) return false;
        for (Choice x : a) {
            boolean found = false;
            for (Choice y : b) found |= x.optionId.equals(y.optionId) && x.value.equals(y.value);
            if (!found) return false;
        }
        return true;
    }

    private CartLine line(Customer c, String id) {
        for (CartLine line : c.cart) if (line.id.equals(id.trim())) return line;
        return null;
    }

    /** The line id comes under "itemid" (WSCartUpdateProductQuantity) or "prodid" (CartlistActivity). */
    private JSONObject updateQuantity(JSONObject r) throws JSONException {
        Customer c = who(r);
        CartLine line = line(c, s(r, "itemid"));
        if (line == null) line = line(c, s(r, "prodid"));
        if (line == null) throw refuse("The item is no longer in your shopping bag.");
        int qty;
        try {
            qty = Integer.parseInt(s(r, "qty").trim());
        } catch (NumberFormatException e) {
            throw refuse("Please enter a valid quantity.");
        }
        if (qty < 1) throw refuse("Please enter a quantity greater than 0.");
        if (inCart(c, line.product, line) + qty > line.product.stock)
            throw refuse("The requested quantity for \"" + line.product.name + "\" is not available.");
        line.qty = qty;
        return ok("Your shopping bag was updated.");
    }

    private JSONObject deleteCartLine(JSONObject r) throws JSONException {
        Customer c = who(r);
        CartLine line = line(c, s(r, "itemid"));
        if (line == null) throw refuse("The item is no longer in your shopping bag.");
        c.cart.remove(line);
        return ok("You removed the item from your shopping bag.");
    }

    // ---- wishlist ----

    /** ProductSpecialPrice is JSON null when there is none, as in the other lists; the app reads it as "null". */
    private JSONObject getWishList(JSONObject r) throws JSONException {
        Customer c = who(r);
        JSONArray list = new JSONArray();
        for (WishItem w : c.wishlist) {
            Product p = w.product;
            list.put(new JSONObject().put("Id", w.id).put("ProductId", p.id).put("ProductName", p.name)
                    .put("ProductSku", p.sku).put("ProductPrice", m4(p.price))
                    .put("ProductSpecialPrice", p.activeSpecial() == null ? JSONObject.NULL : m4(p.activeSpecial()))
                    .put("ThumbnailImage", shop.image(p.images.get(0)))
                    .put("has_options", p.hasOptions() ? "1" : "0").put("IsinStock", p.available() > 0 ? "1" : "0"));
        }
        return ok("").put("WishList", list);
    }

    private JSONObject addWishList(JSONObject r) throws JSONException {
        Customer c = who(r);
        Product p = product(s(r, "prodid")).shown();
        for (WishItem w : c.wishlist)
            if (w.product == p) return ok(p.name + " is already in your wishlist.");
        WishItem w = new WishItem();
        w.id = shop.newId();
        w.product = p;
        c.wishlist.add(w);
        return ok(p.name + " has been added to your wishlist.");
    }

    /** "prodid" carries the wishlist row Id; a product id is accepted when no row has that Id. */
    private JSONObject deleteWishList(JSONObject r) throws JSONException {
        Customer c = who(r);
        String id = s(r, "prodid").trim();
        WishItem found = null;
        for (WishItem w : c.wishlist) if (w.id.equals(id)) found = w;
        if (found == null) for (WishItem w : c.wishlist) if (w.product.id.equals(id)) found = w;
        if (found == null) throw refuse("The item is not in your wishlist.");
        c.wishlist.remove(found);
        return ok("You removed " + found.product.name + " from your wishlist.");
    }

    // ---- checkout ----

    private double subtotal(Customer c) {
        double sum = 0;
        for (CartLine line : c.cart) sum += line.unitPrice() * line.qty;
        return sum;
    }

    private JSONObject shippingMethods(JSONObject r) throws JSONException {
        Customer c = who(r);
        if (c.cart.isEmpty()) throw refuse("Your shopping bag is empty.");
        if (c.addresses.isEmpty()) throw refuse("Please add a shipping address first.");
        JSONArray shipping = new JSONArray();
        for (Method m : shop.shippingMethods)
            if (subtotal(c) >= m.minSubtotal)
                shipping.put(new JSONObject().put("Title", m.title).put("Code", m.code).put("Price", m2(m.price)));
        JSONArray payment = new JSONArray();
        for (Method m : shop.paymentMethods) payment.put(new JSONObject().put("label", m.title).put("value", m.code));
        return ok("").put("shippingmethod", shipping).put("paymentmethod", payment);
    }

    /** The cart's totals with its stored coupon; refuses an empty cart or an unknown/ineligible method. */
    private Totals compute(Customer c, String shippingCode, String paymentCode) {
        if (c.cart.isEmpty()) throw refuse("Your shopping bag is empty.");
        Totals t = new Totals();
        t.subtotal = subtotal(c);
        t.shippingMethod = shop.method(shop.shippingMethods, shippingCode);
        if (t.shippingMethod == null || t.subtotal < t.shippingMethod.minSubtotal)
            throw refuse("Please choose a shipping method.");
        t.paymentMethod = shop.method(shop.paymentMethods, paymentCode);
        if (t.paymentMethod == null) throw refuse("Please choose a payment method.");
        for (Coupon k : shop.coupons) if (k.code.equals(c.coupon)) t.coupon = k;
        if (t.coupon != null)
            t.discount = Math.min(t.subtotal, t.coupon.type.equals("percent") ? t.subtotal * t.coupon.amount / 100 : t.coupon.amount);
        t.discount = Math.round(t.discount * 100) / 100.0;
        t.shipping = t.shippingMethod.price;
        t.fee = t.paymentMethod.fee;
        t.grandTotal = t.subtotal - t.discount + t.shipping + t.fee;
        return t;
    }

    /** Totals as WSGetFinalTotalPay/WSCoupanApply read them: all numeric text, fee exactly "0" without a COD fee. */
    private static JSONObject totalsJson(Totals t) throws JSONException {
        return new JSONObject().put("sub_total", m2(t.subtotal)).put("grand_total", m2(t.grandTotal))
                .put("shipping_description", t.shippingMethod.title).put("Shipping_amount", m2(t.shipping))
                .put("Discount_amount", t.discount == 0 ? "0" : m2(-t.discount))
                .put("discount_description", t.coupon == null ? "" : "Discount (" + t.coupon.code + ")")
                .put("coupon_code_apply", t.coupon == null ? "" : t.coupon.code)
                .put("fee", t.fee == 0 ? "0" : m2(t.fee));
    }

    private JSONObject totals(JSONObject r) throws JSONException {
        Customer c = who(r);
        Totals t = compute(c, s(r, "shipping_code"), s(r, "payment_value"));
        c.shippingCode = t.shippingMethod.code;
        c.paymentCode = t.paymentMethod.code;
        if (s(r, "place_order").equalsIgnoreCase("yes")) return placeOrder(c, t);
        return ok("").put("Totals", totalsJson(t));
    }

    private JSONObject coupon(JSONObject r) throws JSONException {
        Customer c = who(r);
        String before = c.coupon;
        String message = "You canceled the coupon code.";
        if (s(r, "apply").equalsIgnoreCase("yes")) {
            String code = s(r, "coupons").trim();
            c.coupon = null;
            for (Coupon k : shop.coupons) if (k.code.equalsIgnoreCase(code)) c.coupon = k.code;
            if (c.coupon == null) {
                c.coupon = before;
                throw refuse("The coupon code \"" + code + "\" is not valid.");
            }
            message = "You used coupon code \"" + c.coupon + "\".";
        } else {
            c.coupon = null;
        }
        try {
            return ok(message).put("Totals", totalsJson(compute(c, s(r, "shipping_code"), s(r, "payment_value"))));
        } catch (Refusal e) {
            c.coupon = before;
            throw e;
        }
    }

    /** Turns the cart into an order; online payments answer paytm_data / razorpay_data. */
    private JSONObject placeOrder(Customer c, Totals t) throws JSONException {
        if (c.addresses.isEmpty()) throw refuse("Please add a shipping address first.");
        for (CartLine line : c.cart)
            if (inCart(c, line.product, null) > line.product.stock)
                throw refuse("The requested quantity for \"" + line.product.name + "\" is not available.");
        Order o = new Order();
        o.id = String.valueOf(100000001 + shop.orders.size());
        while (shop.order(o.id) != null) o.id = String.valueOf(Long.parseLong(o.id) + 1);
        o.customerId = c.id;
        o.createdAt = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        o.status = t.paymentMethod.orderStatus;
        o.payment = t.paymentMethod.code;
        o.shippingCode = t.shippingMethod.code;
        o.coupon = t.coupon == null ? null : t.coupon.code;
        o.subtotal = t.subtotal;
        o.discount = t.discount;
        o.shipping = t.shipping;
        o.fee = t.fee;
        o.grandTotal = t.grandTotal;
        for (CartLine line : c.cart) {
            OrderItem item = new OrderItem();
            item.product = line.product;
            item.qty = line.qty;
            item.price = line.unitPrice();
            o.items.add(item);
            line.product.stock -= line.qty;
        }
        shop.orders.add(o);
        c.cart.clear();
        c.coupon = null;
        if (o.payment.equals("paytm_cc"))
            return new JSONObject().put("status", 1).put("paytm_data", new JSONObject()
                    .put("merchant_key", shop.paytm.getString("merchant_key")).put("merchant_id", shop.paytm.getString("merchant_id"))
                    .put("website", shop.paytm.getString("website")).put("industrytype", shop.paytm.getString("industrytype"))
                    .put("order_status", o.status).put("merchant_active", "1").put("title", "Paytm")
                    .put("orderid", o.id).put("customerid", c.id).put("order_amount", m2(o.grandTotal))
                    .put("email", c.email).put("customer_number", c.phone).put("mode", shop.paytm.getString("mode")));
        if (o.payment.equals("razorpay"))
            return new JSONObject().put("status", 1).put("razorpay_data", new JSONObject()
                    .put("API_Key", shop.razorpay.getString("API_Key")).put("API_Key_Secret", shop.razorpay.getString("API_Key_Secret"))
                    .put("customer_number", c.phone).put("customerid", c.id).put("email", c.email)
                    .put("order_amount", String.valueOf(Math.round(o.grandTotal))).put("orderid", o.id).put("title", "Razorpay")
                    .put("Override_Merchant_Name", shop.razorpay.getString("Override_Merchant_Name")));
        return ok("Your order #" + o.id + " has been placed.");
    }

    private Order awaitingPayment(JSONObject r) {
        Order o = shop.order(s(r, "orderid").trim());
        if (o == null) throw refuse("The order was not found.");
        if (!o.status.equals("pending_payment")) throw refuse("Order #" + o.id + " is not awaiting payment.");
        return o;
    }

    private JSONObject paymentSuccess(JSONObject r, String provider) throws JSONException {
        Order o = awaitingPayment(r);
        JSONObject paid = r.optJSONObject("paytm_response");
        if (paid == null) paid = s(r, "paytm_response").trim().isEmpty() ? new JSONObject() : new JSONObject(s(r, "paytm_response"));
        o.transactions.add(new JSONObject().put("provider", provider).put("payment_method", s(r, "payment_method"))
                .put("tnx_id", s(paid, "tnx_id")).put("tnx_status", s(paid, "tnx_status")).put("amount", s(paid, "amount")));
        o.status = "processing";
        o.paymentStatus = "paid";
        o.comments.add(provider + " payment received, transaction " + s(paid, "tnx_id") + ".");
        return ok("Thank you. We received the payment for order #" + o.id + ".");
    }

    private void restock(Order o) {
        for (OrderItem item : o.items) item.product.stock += item.qty;
    }

    private JSONObject paymentFail(JSONObject r, String provider) throws JSONException {
        Order o = awaitingPayment(r);
        o.status = "canceled";
        o.paymentStatus = "failed";
        o.comments.add(provider + " payment failed.");
        restock(o);
        return ok("The payment for order #" + o.id + " failed and the order was canceled.");
    }

    // ---- orders ----

    /** Oldest first (the app shows the list reversed); amounts and QtyOrdered are numeric text. */
    private JSONObject orderDetails(JSONObject r) throws JSONException {
        Customer c = who(r);
        JSONArray list = new JSONArray();
        for (Order o : shop.ordersOf(c)) {
            JSONArray items = new JSONArray();
            for (OrderItem item : o.items)
                items.put(new JSONObject().put("productid", item.product.shown().id).put("ProductsName", item.product.name)
                        .put("ProductsPrice", m4(item.price)).put("ProductsSku", item.product.sku)
                        .put("QtyOrdered", m4(item.qty)).put("image", shop.image(item.product.images.get(0))));
            list.put(new JSONObject().put("OrderIncreametnId", o.id).put("ShippingAmount", m4(o.shipping))
                    .put("GrandTotal", m4(o.grandTotal)).put("CreatedAt", o.createdAt).put("OrderStatus", o.status)
                    .put("orders", items));
        }
        return ok("").put("order_detail", list);
    }

    private JSONObject cancelOrder(JSONObject r) throws JSONException {
        Order o = shop.order(s(r, "OrderIncreametnId").trim());
        if (o == null) throw refuse("The order was not found.");
        if (!o.status.equals("pending") && !o.status.equals("cod_pending") && !o.status.equals("processing"))
            throw refuse("Order #" + o.id + " can no longer be canceled.");
        o.status = "canceled";
        o.comments.add("Canceled by the customer: " + s(r, "comment").trim());
        restock(o);
        return ok("Your order #" + o.id + " has been canceled.");
    }

    // ---- content, contact, notifications ----

    private JSONObject cmsPages() throws JSONException {
        JSONArray list = new JSONArray();
        for (CmsPage p : shop.pages) list.put(new JSONObject().put("identifier", p.identifier).put("title", p.title));
        return ok("").put("cmspages", list);
    }

    /** A page by numeric id or by identifier. */
    private CmsPage cmsPage(String key) {
        for (CmsPage p : shop.pages)
            if (String.valueOf(p.id).equals(key.trim()) || p.identifier.equalsIgnoreCase(key.trim())) return p;
        throw refuse("The page you requested was not found.");
    }

    /** On success "message" is the page's HTML, which CMSActivity shows in a WebView. */
    private JSONObject cmsPage(JSONObject r) throws JSONException {
        return ok(cmsPage(s(r, "cmsid")).content);
    }

    private JSONObject contactInfo() throws JSONException {
        return ok("").put("adress", new JSONObject().put("contact_adress", shop.contact.getString("address"))
                .put("contact_telephone", shop.contact.getString("telephone")));
    }

    private JSONObject contactUs(JSONObject r) throws JSONException {
        Shop.ContactMessage m = new Shop.ContactMessage();
        m.name = s(r, "name").trim();
        m.email = s(r, "email").trim();
        m.telephone = s(r, "telephone").trim();
        m.comment = s(r, "comment").trim();
        if (m.name.isEmpty() || m.comment.isEmpty()) throw refuse("Please enter your name and your comment.");
        if (!validEmail(m.email)) throw refuse("Please enter a valid email address.");
        shop.contactMessages.add(m);
        return ok("Thanks for contacting us. We'll respond to you very soon.");
    }

    private JSONObject notificationList() throws JSONException {
        JSONArray list = new JSONArray();
        for (Shop.Notification n : shop.notifications)
            list.put(new JSONObject().put("Id", n.id).put("MessageType", n.type).put("DeviceType", "Android")
                    .put("Title", n.title).put("Mesage", n.text).put("RedirectOn", n.target));
        return ok("").put("list", list);
    }
}
