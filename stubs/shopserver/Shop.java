// Stands in for the shop's web service, which can't be had here: the state behind ShopServer
// (catalogue, customers, carts, wishlists, orders, pages), kept in memory and filled from seed.json.
// Tests read it (and may change it) through the public fields and the few finders below.
package shopserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop {

    public static class Country { public String id, name; public final Map<String, String> states = new LinkedHashMap<>(); }

    public static class Category { public int id, parent; public String name, image; }

    public static class Product {
        public String id, sku, name, label, description, shortDescription, specialFrom, specialTo, newsFrom, newsTo;
        public double price;
        public Double specialPrice;
        public int stock;
        public Product parent;
        public final List<Product> children = new ArrayList<>();
        public final List<String> images = new ArrayList<>();
        public final List<String[]> specs = new ArrayList<>();
        public final List<Option> options = new ArrayList<>();
        public final List<Integer> categories = new ArrayList<>();

        public boolean configurable() { return !children.isEmpty(); }
        public boolean hasOptions() { return configurable() || !options.isEmpty(); }
        /** The product a shopper sees: the configurable parent for a size, the product itself otherwise. */
        public Product shown() { return parent != null ? parent : this; }
        public int available() {
            if (!configurable()) return stock;
            int sum = 0;
            for (Product child : children) sum += child.stock;
            return sum;
        }
        /** The special price when it is set, lower than the price, and today lies within its dates. */
        public Double activeSpecial() {
            if (specialPrice == null || specialPrice >= price) return null;
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            if (specialFrom != null && today.isBefore(LocalDate.parse(specialFrom.substring(0, 10)))) return null;
            if (specialTo != null && today.isAfter(LocalDate.parse(specialTo.substring(0, 10)))) return null;
            return specialPrice;
        }
        public double finalPrice() { return activeSpecial() != null ? activeSpecial() : price; }
    }

    public static class Option {
        public String id, type, title;
        public double price;
        public boolean required;
        public final List<Value> values = new ArrayList<>();
        public boolean isText() { return type.equals("field") || type.equals("area"); }
    }

    public static class Value { public String id, title; public double price; }

    public static class Customer {
        public String id, email, password, firstname, lastname, phone = "", googleId, facebookId, loginProvider, deviceId;
        public boolean subscribed;
        public final List<Address> addresses = new ArrayList<>();
        public final List<CartLine> cart = new ArrayList<>();
        public String coupon, shippingCode, paymentCode;
        public final List<WishItem> wishlist = new ArrayList<>();
    }

    public static class Address {
        public String id, street = "", city = "", postcode = "", countryId = "", regionId = "", region = "",
                telephone = "", fax = "", company = "";
        public boolean defaultBilling, defaultShipping;
    }

    /** A cart line: the simple product bought (a size for configurable ones), qty and chosen options. */
    public static class CartLine {
        public String id;
        public Product product;
        public int qty;
        public final List<Choice> options = new ArrayList<>();
        public double unitPrice() {
            double p = product.finalPrice();
            for (Choice c : options) p += c.price;
            return p;
        }
    }

    /** A chosen custom option: value is the option_type_id, or the text for field/area options. */
    public static class Choice { public String optionId, type, value, label, display; public double price; }

    public static class WishItem { public String id; public Product product; }

    public static class Coupon { public String code, type; public double amount; }

    public static class Method {
        public String code, title, orderStatus;
        public double price, fee, minSubtotal;
    }

    public static class Order {
        public String id, customerId, createdAt, status, payment, paymentStatus = "pending", shippingCode, coupon;
        public double subtotal, discount, shipping, fee, grandTotal;
        public final List<OrderItem> items = new ArrayList<>();
        public final List<String> comments = new ArrayList<>();
        public final List<JSONObject> transactions = new ArrayList<>();
    }

    public static class OrderItem { public Product product; public int qty; public double price; }

    public static class CmsPage { public int id; public String identifier, title, content; }

    public static class ContactMessage { public String name, email, telephone, comment; }

    public static class Notification { public String id, type, title, text, target; }

    /** Totals of a cart for a shipping and a payment method; discount is positive. */
    public static class Totals {
        public double subtotal, discount, shipping, fee, grandTotal;
        public Method shippingMethod, paymentMethod;
        public Coupon coupon;
    }

    /** "http://localhost:<port>/": absolute image URLs are this plus "media/...". */
    public final String base;
    public JSONObject configuration, contact, paytm, razorpay, home;
    public final List<Country> countries = new ArrayList<>();
    public final Set<String> pincodes = new LinkedHashSet<>();
    public final Map<Integer, Category> categories = new LinkedHashMap<>();
    /** Every product by id, sizes of configurable products included. */
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final List<Customer> customers = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Method> shippingMethods = new ArrayList<>();
    public final List<Method> paymentMethods = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<CmsPage> pages = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    /** Device registrations: device_id to device_type. */
    public final Map<String, String> devices = new LinkedHashMap<>();
    /** Newsletter e-mails of people without an account (customers carry their own flag). */
    public final Set<String> guestSubscribers = new LinkedHashSet<>();
    public final List<ContactMessage> contactMessages = new ArrayList<>();
    /** E-mails a password-reset link was sent to. */
    public final List<String> passwordResetMails = new ArrayList<>();
    int nextId;

    public Shop(int port) {
        base = "http://localhost:" + port + "/";
        reset();
    }

    // ---- finders for the server and for tests ----

    public Customer customer(String email) {
        for (Customer c : customers) if (c.email.equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    public Customer customerById(String id) {
        for (Customer c : customers) if (c.id.equals(id)) return c;
        return null;
    }

    public Product product(String id) { return products.get(id); }

    public Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    public List<Order> ordersOf(Customer c) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.customerId.equals(c.id)) list.add(o);
        return list;
    }

    Method method(List<Method> methods, String code) {
        for (Method m : methods) if (m.code.equalsIgnoreCase(code)) return m;
        return null;
    }

    String newId() { return String.valueOf(nextId++); }

    String image(String relative) { return base + "media/" + relative; }

    // ---- seed ----

    /** Drops all state and loads seed.json again. */
    public void reset() {
        configuration = contact = paytm = razorpay = home = null;
        countries.clear(); pincodes.clear(); categories.clear(); products.clear(); customers.clear();
        coupons.clear(); shippingMethods.clear(); paymentMethods.clear(); orders.clear(); pages.clear();
        notifications.clear(); devices.clear(); guestSubscribers.clear(); contactMessages.clear();
        passwordResetMails.clear();
        nextId = 1000;
        try {
            load(new JSONObject(readSeed()));
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("shop seed: " + e, e);
        }
    }

    /** seed.json from the class path (package shopserver), else from stubs/shopserver/ under the working dir. */
    private static String readSeed() throws IOException {
        try (InputStream in = Shop.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new String(Files.readAllBytes(Paths.get("stubs", "shopserver", "seed.json")), StandardCharsets.UTF_8);
    }

    private static String date(JSONObject o, String key) throws JSONException { return o.isNull(key) ? null : o.getString(key); }

    private void load(JSONObject seed) throws JSONException {
        configuration = seed.getJSONObject("configuration");
        contact = seed.getJSONObject("contact");
        paytm = seed.getJSONObject("paytm");
        razorpay = seed.getJSONObject("razorpay");
        home = seed.getJSONObject("home");
        JSONArray a = seed.getJSONArray("countries");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Country c = new Country();
            c.id = o.getString("id");
            c.name = o.getString("name");
            JSONArray states = o.getJSONArray("states");
            for (int j = 0; j < states.length(); j++)
                c.states.put(states.getJSONObject(j).getString("id"), states.getJSONObject(j).getString("name"));
            countries.add(c);
        }
        a = seed.getJSONArray("pincodes");
        for (int i = 0; i < a.length(); i++) pincodes.add(a.getString(i));
        a = seed.getJSONArray("categories");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Category c = new Category();
            c.id = o.getInt("id");
            c.parent = o.getInt("parent");
            c.name = o.getString("name");
            c.image = o.getString("image");
            categories.put(c.id, c);
        }
        a = seed.getJSONArray("products");
        for (int i = 0; i < a.length(); i++) loadProduct(a.getJSONObject(i));
        a = seed.getJSONArray("customers");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Customer c = new Customer();
            c.id = o.getString("id");
            c.email = o.getString("email");
            c.password = o.getString("password");
            c.firstname = o.getString("firstname");
            c.lastname = o.getString("lastname");
            c.phone = o.optString("phone");
            c.subscribed = o.optBoolean("subscribed");
            JSONArray addresses = o.getJSONArray("addresses");
            for (int j = 0; j < addresses.length(); j++) {
                JSONObject s = addresses.getJSONObject(j);
                Address ad = new Address();
                ad.id = s.getString("id");
                ad.street = s.getString("street");
                ad.city = s.getString("city");
                ad.postcode = s.getString("postcode");
                ad.countryId = s.getString("country");
                ad.regionId = s.optString("region");
                ad.region = country(ad.countryId).states.getOrDefault(ad.regionId, "");
                ad.telephone = s.getString("telephone");
                ad.defaultBilling = s.optBoolean("default_billing");
                ad.defaultShipping = s.optBoolean("default_shipping");
                c.addresses.add(ad);
            }
            customers.add(c);
        }
        a = seed.getJSONArray("coupons");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Coupon c = new Coupon();
            c.code = o.getString("code");
            c.type = o.getString("type");
            c.amount = o.getDouble("amount");
            coupons.add(c);
        }
        loadMethods(seed.getJSONArray("shipping_methods"), shippingMethods);
        loadMethods(seed.getJSONArray("payment_methods"), paymentMethods);
        a = seed.getJSONArray("orders");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Order order = new Order();
            order.id = o.getString("id");
            order.customerId = o.getString("customer");
            order.createdAt = o.getString("created_at");
            order.status = o.getString("status");
            order.payment = o.getString("payment");
            order.shippingCode = o.getString("shipping");
            Method ship = method(shippingMethods, order.shippingCode);
            order.shipping = ship.price;
            JSONArray items = o.getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                OrderItem item = new OrderItem();
                item.product = product(items.getJSONObject(j).getString("product"));
                item.qty = items.getJSONObject(j).getInt("qty");
                item.price = items.getJSONObject(j).getDouble("price");
                order.items.add(item);
                order.subtotal += item.price * item.qty;
            }
            order.grandTotal = order.subtotal + order.shipping;
            orders.add(order);
        }
        a = seed.getJSONArray("cms_pages");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            CmsPage p = new CmsPage();
            p.id = o.getInt("id");
            p.identifier = o.getString("identifier");
            p.title = o.getString("title");
            p.content = o.getString("content");
            pages.add(p);
        }
        a = seed.getJSONArray("notifications");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Notification n = new Notification();
            n.id = o.getString("id");
            n.type = o.getString("type");
            n.title = o.getString("title");
            n.text = o.getString("text");
            n.target = o.getString("target");
            notifications.add(n);
        }
    }

    private void loadProduct(JSONObject o) throws JSONException {
        Product p = new Product();
        p.id = o.getString("id");
        p.sku = o.getString("sku");
        p.name = o.getString("name");
        p.price = o.getDouble("price");
        p.specialPrice = o.has("special_price") ? o.getDouble("special_price") : null;
        p.specialFrom = date(o, "special_from");
        p.specialTo = date(o, "special_to");
        p.newsFrom = date(o, "news_from");
        p.newsTo = date(o, "news_to");
        p.stock = o.optInt("stock");
        p.description = o.getString("description");
        p.shortDescription = o.getString("short_description");
        JSONArray a = o.getJSONArray("categories");
        for (int i = 0; i < a.length(); i++) p.categories.add(a.getInt(i));
        a = o.getJSONArray("images");
        for (int i = 0; i < a.length(); i++) p.images.add(a.getString(i));
        a = o.getJSONArray("specs");
        for (int i = 0; i < a.length(); i++) p.specs.add(new String[] {a.getJSONArray(i).getString(0), a.getJSONArray(i).getString(1)});
        a = o.optJSONArray("options");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            Option opt = new Option();
            opt.id = s.getString("id");
            opt.type = s.getString("type");
            opt.title = s.getString("title");
            opt.price = s.optDouble("price", 0);
            opt.required = s.getBoolean("required");
            JSONArray values = s.optJSONArray("values");
            for (int j = 0; values != null && j < values.length(); j++) {
                Value v = new Value();
                v.id = values.getJSONObject(j).getString("id");
                v.title = values.getJSONObject(j).getString("title");
                v.price = values.getJSONObject(j).getDouble("price");
                opt.values.add(v);
            }
            p.options.add(opt);
        }
        products.put(p.id, p);
        a = o.optJSONArray("children");
        for (int i = 0; a != null && i < a.length(); i++) {
            Product child = new Product();
            child.parent = p;
            child.id = a.getJSONObject(i).getString("id");
            child.label = a.getJSONObject(i).getString("label");
            child.stock = a.getJSONObject(i).getInt("stock");
            child.sku = p.sku + "-" + child.label;
            child.name = p.name + " (" + child.label + ")";
            child.price = p.price;
            child.specialPrice = p.specialPrice;
            child.specialFrom = p.specialFrom;
            child.specialTo = p.specialTo;
            child.description = p.description;
            child.shortDescription = p.shortDescription;
            child.images.addAll(p.images);
            p.children.add(child);
            products.put(child.id, child);
        }
    }

    private static void loadMethods(JSONArray a, List<Method> into) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Method m = new Method();
            m.code = o.getString("code");
            m.title = o.getString("title");
            m.price = o.optDouble("price", 0);
            m.fee = o.optDouble("fee", 0);
            m.minSubtotal = o.optDouble("min_subtotal", 0);
            m.orderStatus = o.optString("order_status");
            into.add(m);
        }
    }

    Country country(String id) {
        for (Country c : countries) if (c.id.equalsIgnoreCase(id)) return c;
        return null;
    }
}
